/*
 * Sets up a browse popup for importing several data files. The constructor passes the title to the
 * parent, sets the selection mode and relabels the OK button. The selected file and the list cell
 * rendering both come from the presenter, which must be an AImportDataFileBrowsePopupPr, or the
 * cast in getSelectedFile throws.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import fr.pelnenia.impact.presenter.tools.popup.browse.ABrowsePopupPr;
import fr.pelnenia.impact.presenter.tools.popup.browse.AImportDataFileBrowsePopupPr;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;

import java.io.File;

/**
 * Popup d'importation de plusieurs fichiers.
 * 
 */
public class ImportMultipleDataFileBrowsePopup extends ABrowsePopup {

	/**
	 * Creates a new Browse popup.
	 *
	 * @param localizedString the localized string
	 */
	public ImportMultipleDataFileBrowsePopup(ILocalizedString localizedString) {
		super(localizedString);
		// The selection mode is fixed during construction, before the OK button is relabelled.
		setSelectionMode(2);
		initComponents();
	}
	
	/**
	 * Inits the components.
	 */
	private void initComponents() {		
		this.getBtnOk().setLocalizedString(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.ImportExport.BTN_IMPORT_DATAFILE));
	}
	

	/* (non-Javadoc)
	 * @see fr.pelnenia.impact.gui.tools.popup.browse.ABrowsePopup#getSelectedFile()
	 */
	@Override
	public File getSelectedFile() {
		// The presenter must be an AImportDataFileBrowsePopupPr here; any other presenter type
		// makes this cast throw a ClassCastException.
		return ((AImportDataFileBrowsePopupPr)getPresenter()).getSelectedFile();
	}


	/* (non-Javadoc)
	 * @see fr.pelnenia.impact.gui.tools.popup.browse.ABrowsePopup#setCellRenderer()
	 */
	@Override
	public void setCellRenderer() {
		// The renderer is built around the presenter's browse cell controller, so getPresenter()
		// must already return an ABrowsePopupPr when this is called.
		ImportMultipleDataFileRenderer browseCellRenderer = new ImportMultipleDataFileRenderer(((ABrowsePopupPr)getPresenter()).getBrowseCellController());
		list.setCellRenderer(browseCellRenderer);
	}

}
