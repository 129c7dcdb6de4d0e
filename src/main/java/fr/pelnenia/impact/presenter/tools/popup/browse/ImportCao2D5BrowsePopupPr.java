/*
 * Import presenter for 2D5 DXF files that lists files through the controller set in install and
 * shows or hides its popup on specimen geometry tab topics. install must have run before
 * createListModel is used, because the list is read from browseFileController.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.lang.localized.LocalizedStringEmpty;

import fr.pelnenia.impact.core.utils.io.DXFDataFileController;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportCao2D5BrowsePopup;

import java.io.File;
import java.util.List;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the popup to import a 2D5 DXF
 *
 */
public class ImportCao2D5BrowsePopupPr extends AImportDataFileBrowsePopupPr<ImportCao2D5BrowsePopup> {

	public ImportCao2D5BrowsePopupPr(ImportCao2D5BrowsePopup component) {
		super(component, LocalizedStringEmpty.INSTANCE, true);
	}
	
	@Override
	public void install() {
		super.install();
		this.setBrowseFileController(DXFDataFileController.getSingleton());
	}
	
	@Override
	protected CVCbbListModel<File> createListModel(File fileSelected) {
		CVCbbListModel<File> defaultListModel = new CVCbbListModel<File>();
		// A null file list yields an empty model rather than an error.
		List<File> files = browseFileController.getFileList(fileSelected);
		if(files != null) {
			files.forEach(f -> {
				defaultListModel.addElement(f);
			});
		}
		return defaultListModel;
	}
	
	@EventTopicSubscriber(topic = "Equipment_Specimen_GeometryTab_ImportCao2D5")
	public void onImportCao2D5(String topic, Object data) {
		// The open topic adds the component as a frame panel; the cancel topic removes that same
		// panel.
		getFrameImpact().putPanel(getComponent());
	}
	
	@EventTopicSubscriber(topic = "Equipment_Specimen_GeometryTab_ImportCao2D5Popup_Cancel")
	public void onImportCao2D5Annuler(String topic, Object data) {
		getFrameImpact().removePanel(getComponent());
	}
	
}
