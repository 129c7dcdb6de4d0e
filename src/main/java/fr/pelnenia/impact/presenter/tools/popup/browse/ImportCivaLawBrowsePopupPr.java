/*
 * Import presenter for Civa law files, labelled from the Civa law key. install sets the Civa law
 * controller for browsing, and getBrowseCellController returns that same singleton, so both uses
 * share one controller.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import priroVio.gui.lang.LocalizedResources;

import fr.pelnenia.impact.core.utils.io.CivaLawDataFileController;
import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportCivaLawBrowsePopup;

/**
 * Presenter of the popup to import Civa law file
 * 
 */
public class ImportCivaLawBrowsePopupPr extends AImportDataFileBrowsePopupPr<ImportCivaLawBrowsePopup> {
	
	public ImportCivaLawBrowsePopupPr(ImportCivaLawBrowsePopup component) {
		super(component, createLS(LocalizedResources.General.PopUp.Browse.LBL_CIVA_LAW), true);
	}
	
	@Override
	public void install() {
		super.install();
		this.setBrowseFileController(CivaLawDataFileController.getSingleton());
	}
	
	@Override
	public IBrowseFileController getBrowseCellController() {
		return CivaLawDataFileController.getSingleton();
	}
}
