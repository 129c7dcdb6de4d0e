/*
 * Presenter for ExportComponentBrowsePopup that reuses ExportChoixBaseBrowsePopupPr unchanged.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.gui.tools.popup.browse.ExportComponentBrowsePopup;

public class ExportComponentBrowsePopupPr extends ExportChoixBaseBrowsePopupPr
{
	public ExportComponentBrowsePopupPr(ExportComponentBrowsePopup component)
	{
		super(component);
	}
}
