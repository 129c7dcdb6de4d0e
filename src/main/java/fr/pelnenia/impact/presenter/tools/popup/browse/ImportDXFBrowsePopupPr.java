/*
 * Import presenter for DXF files that enables OK only while the selected list entry is a file the
 * DXF controller accepts. The button starts disabled on each entry, and a selection listener added
 * in install keeps it in step. Specimen geometry tab topics open and cancel the popup as a frame
 * panel or go to the parent folder.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.lang.LocalizedResources;

import fr.pelnenia.impact.core.utils.io.DXFDataFileController;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportDXFBrowsePopup;

import java.io.File;
import java.util.List;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the popup to import DXF
 * 
 */
public class ImportDXFBrowsePopupPr extends AImportDataFileBrowsePopupPr<ImportDXFBrowsePopup> {
	
	public ImportDXFBrowsePopupPr(ImportDXFBrowsePopup component) {
		super(component, createLS(LocalizedResources.General.PopUp.Browse.LBL_DXF), false);
	}
	
	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		// Runs after the base entry: no valid file is selected yet, and the listener reacts only
		// to later selection changes.
		getComponent().getBtnOk().setEnabled(false);
	}
	
	@Override
	public void install() {
		super.install();
		this.setBrowseFileController(DXFDataFileController.getSingleton());
		getComponent().getSliderList().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// An index of -1 means nothing is selected, so OK is disabled without calling
				// getSelectedFile.
				if(getComponent().getSliderList().getSelectedIndex()!=-1) {
					File f = getSelectedFile();
					// Validity is decided by DXFDataFileController.isValid, so a selected folder
					// or rejected file leaves OK disabled.
					if (DXFDataFileController.getSingleton().isValid(f)) {
						getComponent().getBtnOk().setEnabled(true);
					} else {
						getComponent().getBtnOk().setEnabled(false);
					}
				} else {
					getComponent().getBtnOk().setEnabled(false);
				}
			}
		});
	}
	
	@EventTopicSubscriber(topic = "Equipment_Specimen_GeometryTab_ImportDXFPopup_GotoParent")
	public void onImportApplicationBrowsePopupBack(String topic, Object data) {
		// Goes to the parent folder with no showing check, unlike the export handlers.
		goBack();
	}

	@Override
	protected CVCbbListModel<File> createListModel(File fileSelected) {
		CVCbbListModel<File> defaultListModel = new CVCbbListModel<File>();
		// Reads straight from the DXF singleton; a null list gives an empty model.
		List<File> files = DXFDataFileController.getSingleton().getFileList(fileSelected);
		if (files != null) {
			for (File file : files) {
				defaultListModel.addElement(file);
			}
		}
		return defaultListModel;
	}
	
	@EventTopicSubscriber(topic = "Equipment_Specimen_GeometryTab_ImportDXF")
	public void onImportDXF(String topic, Object data) {
		getFrameImpact().putPanel(getComponent());
	}
	
	@EventTopicSubscriber(topic = "Equipment_Specimen_GeometryTab_ImportDXFPopup_Cancel")
	public void onImportDXFAnnuler(String topic, Object data) {
		getFrameImpact().removePanel(getComponent());
	}
	
}
