/*
 * Import presenter whose label key and file controller both come from the popup component, so one
 * presenter class serves several kinds of choice-base import.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import priroVio.gui.comboBox.CVCbbListModel;

import fr.pelnenia.impact.gui.tools.popup.browse.ImportChoixBaseBrowsePopup;

import java.io.File;
import java.util.List;

/**
 * Presenter of the popup to import choice base
 *
 */
public class ImportChoixBaseBrowsePopupPr extends AImportDataFileBrowsePopupPr<ImportChoixBaseBrowsePopup> {

	public ImportChoixBaseBrowsePopupPr(ImportChoixBaseBrowsePopup component) {
		// The root folder name is built from the component's own property key.
		super(component, createLS(component.getPropertyKey()), true);
	}
	
	@Override
	public void install() {
		super.install();
		this.setBrowseFileController(getComponent().getBrowseFileController());
	}
	
	@Override
	protected CVCbbListModel<File> createListModel(File fileSelected) {
		CVCbbListModel<File> defaultListModel = new CVCbbListModel<File>();
		// Files under the selected entry come from the component's controller; a null list gives
		// an empty model.
		List<File> files = getComponent().getBrowseFileController().getFileList(fileSelected);
		if (files != null) {
			for (File file : files) {
				defaultListModel.addElement(file);
			}
		}
		return defaultListModel;
	}
}
