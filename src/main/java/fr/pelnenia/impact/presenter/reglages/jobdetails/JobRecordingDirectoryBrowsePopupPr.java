/*
 * Presents a browse popup for choosing the job recording directory, reusing the export data file
 * browse presenter with a localized acquisition label.
 */
package fr.pelnenia.impact.presenter.reglages.jobdetails;

import priroVio.gui.lang.LocalizedResources;

import fr.pelnenia.impact.gui.reglages.jobdetails.JobRecordingDirectoryBrowsePopup;
import fr.pelnenia.impact.presenter.tools.popup.browse.ExportDataFileBrowsePopupPr;

public class JobRecordingDirectoryBrowsePopupPr extends ExportDataFileBrowsePopupPr<JobRecordingDirectoryBrowsePopup> {

	/**
	 * Constructeur
	 * @param component JobRecordingDirectoryBrowsePopup - popup managed by this presenter
	 */
	public JobRecordingDirectoryBrowsePopupPr(JobRecordingDirectoryBrowsePopup component) {
		super(component, createLS(LocalizedResources.General.PopUp.Browse.LBL_ACQUISITION));
	}
	
	@Override
	public void install(){
		super.install();		
		 // Runs after the parent install and roots the browser at the external path of the
		 // inspection repository from the application properties.
		 setRootDirectory(getAppProperties().getInspectionRepository().getExternalPath());
	}

}
