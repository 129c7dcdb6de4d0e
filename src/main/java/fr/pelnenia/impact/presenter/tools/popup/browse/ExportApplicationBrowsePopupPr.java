/*
 * Presenter for the application export browse popup: its root is labelled with the applications
 * resource string, and entries are deleted through ApplicationImpactDataFile.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import priroVio.gui.lang.LocalizedResources;

import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.gui.tools.popup.browse.ExportApplicationBrowsePopup;

import java.io.File;

public class ExportApplicationBrowsePopupPr extends ExportDataFileBrowsePopupPr<ExportApplicationBrowsePopup>
{
	
	public ExportApplicationBrowsePopupPr(ExportApplicationBrowsePopup component)
	{
		super(component, createLS(LocalizedResources.General.PopUp.Browse.LBL_APPLICATIONS));
	}
	
	@Override
	protected void deleteFile()
	{
		// Wraps the selected file in ApplicationImpactDataFile and calls its delete, instead of
		// the inherited File.delete.
		ApplicationImpactDataFile fileApp = new ApplicationImpactDataFile(getCurrentFileSelectedNode().getValue());
		fileApp.delete();
	}
	
}
