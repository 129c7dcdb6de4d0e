/*
 * Handles the folder browser of an export popup by answering event-bus topics for going to the
 * parent folder, creating a folder and deleting a file or folder. install pairs each button with a
 * topic string, and the annotated handlers below subscribe to those same strings, so a renamed
 * topic must change on both sides. Most handlers act only while this presenter is showing or
 * active, since every subclass inherits the same topic subscriptions. Each validation closes its
 * sub-popup through the frame.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import priroVio.gui.lang.localized.ILocalizedString;

import fr.pelnenia.impact.gui.tools.popup.browse.DataFileBrowsePopup;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the popup to export the data file
 * 
 * @param <C> the type of the popup
 */
public class ExportDataFileBrowsePopupPr<C extends DataFileBrowsePopup> extends DataFileBrowsePopupPr<C> {

	public ExportDataFileBrowsePopupPr(C component, ILocalizedString rootFolderName) {
		super(component, rootFolderName);
	}

	@Override
	public void install() {
		// The base install runs before the export-specific button bindings are added.
		super.install();
		this.addAction("_ExportFilePopup_GotoParent", getComponent().getBtnBack());
		this.addAction("_ExportFileNewFolderPopup", getComponent().getBtnNew());
		this.addAction("_ExportFileNewFolderPopup_Validate", getComponent().getAddNewFolderPopup().getBtnOk());
		this.addAction("_ExportFileDelete_Popup", getComponent().getBtnDelete());
		this.addAction("_ExportFileDeletePopup_Validate", getComponent().getDeletePopup().getBtnOk());
	}

	
	@EventTopicSubscriber(topic = "_ExportFilePopup_GotoParent")
	public void onExportDataFileBrowsePopupBack(String topic, Object data) {
		if (isPresenterShowing()) {
			goBack();
		}
	}

	@EventTopicSubscriber(topic = "_ExportFileNewFolderPopup")
	public void onExportDataFileBrowsePopupNewFolder(String topic, Object data) {
		// Unlike the other handlers, this one makes no showing check before delegating to the
		// inherited handler.
		onSaveFilePopupNewFolderPopupInternal(topic, data);
	}

	@EventTopicSubscriber(topic = "_ExportFileNewFolderPopup_Validate")
	public void onExportDataFileBrowsePopupNewFolderValider(String topic, Object data) {
		if (isPresenterShowing()) {
			// The folder is created first, then its name prompt panel is removed from the frame.
			addNewFolder();
			getFrameImpact().removePanel(getComponent().getAddNewFolderPopup());
		}
	}

	@EventTopicSubscriber(topic = "_ExportFileDelete_Popup")
	public void onExportDataFileBrowsePopupDelete(String topic, Object data) {
		if (isPresenterShowing()) {
			displayDeleteFolderPopup();
		}
	}

	@EventTopicSubscriber(topic = "_ExportFileDeletePopup_Validate")
	public void onExportDataFileBrowsePopupDeleteValider(String topic, Object data) {
		if (isActive()) {
			// A non-null value on the selected file node means a file is chosen; otherwise the
			// current folder is deleted.
			if (getCurrentFileSelectedNode().getValue() != null) {
				deleteFile();
			} else {
				deleteFolder();
			}
			getFrameImpact().removePanel(getComponent().getDeletePopup());
			// Reloads the listing after the confirmation panel is closed, so the deleted entry no
			// longer appears.
			refresh();
		}
	}
}
