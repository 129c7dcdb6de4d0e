/*
 * Presenter for choice-based export popups, whose root folder label is built by createLS from the
 * component's own bundle key.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.gui.tools.popup.browse.ExportChoixBaseBrowsePopup;

public class ExportChoixBaseBrowsePopupPr extends ExportDataFileBrowsePopupPr<ExportChoixBaseBrowsePopup>
{
	public ExportChoixBaseBrowsePopupPr(ExportChoixBaseBrowsePopup component)
	{
		super(component, createLS(component.getBundleKey()));
	}
}
