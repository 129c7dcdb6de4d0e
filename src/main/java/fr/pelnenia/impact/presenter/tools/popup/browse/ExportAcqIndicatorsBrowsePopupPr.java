/*
 * Presenter for ExportAcqIndicatorsBrowsePopup that reuses ExportIndicatorsBrowsePopupPr with no
 * added behaviour.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.gui.tools.popup.browse.ExportAcqIndicatorsBrowsePopup;

public class ExportAcqIndicatorsBrowsePopupPr extends ExportIndicatorsBrowsePopupPr
{
	public ExportAcqIndicatorsBrowsePopupPr(ExportAcqIndicatorsBrowsePopup component)
	{
		super(component);
	}
}
