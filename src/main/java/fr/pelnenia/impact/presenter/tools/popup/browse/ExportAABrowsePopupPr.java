/*
 * Presenter for ExportAABrowsePopup that reuses ExportChoixBaseBrowsePopupPr unchanged.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.gui.tools.popup.browse.ExportAABrowsePopup;

public class ExportAABrowsePopupPr extends ExportChoixBaseBrowsePopupPr
{
	public ExportAABrowsePopupPr(ExportAABrowsePopup component)
	{
		super(component);
	}
}
