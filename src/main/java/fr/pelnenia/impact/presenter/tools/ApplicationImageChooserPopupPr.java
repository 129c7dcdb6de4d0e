/*
 * Presenter for the application image chooser popup. It binds the import, cancel and validate
 * buttons to event topics. The matching subscribers open or close the import sub-popup, or pass
 * the chosen folder to the inherited import routine, targeting the application repository's
 * external path.
 */
package fr.pelnenia.impact.presenter.tools;

import priroVio.gui.lang.LocalizedResources;

import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.gui.tools.ApplicationImageChooserPopup;

import java.io.File;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class ApplicationImageChooserPopupPr extends ImageChooserPopupPr<ApplicationImageChooserPopup> {

	public ApplicationImageChooserPopupPr(ApplicationImageChooserPopup component) {
		super(component);
	}

	@Override
	protected void installBtnAction() {
		// These topic strings must match the EventTopicSubscriber topics below, or the buttons
		// trigger no handler.
		addAction("Application_ImageSelectionPopup_Import", getComponent().getBtnImport());
		addAction("Application_ImageSelectionPopup_ImportPopup_Cancel", getComponent().getImportImageBrowsePopup().getBtnCancel());
		addAction("Application_ImageSelectionPopup_ImportPopup_Validate", getComponent().getImportImageBrowsePopup().getBtnOk());
	}

	@EventTopicSubscriber(topic = "Application_ImageSelectionPopup_Import")
	public void onLogoImportImageBrowsePopup(String topic, Object data) {
		// Show sub popup to import the image
		getFrameImpact().putPanel(getComponent().getImportImageBrowsePopup());
	}


	@EventTopicSubscriber(topic = "Application_ImageSelectionPopup_ImportPopup_Cancel")
	public void onLogoImportImageBrowsePopupAnnuler(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getImportImageBrowsePopup());
	}

	@EventTopicSubscriber(topic = "Application_ImageSelectionPopup_ImportPopup_Validate")
	public void onLogoImportImageValider(String topic, Object data) {
		// The folder comes from the base class and is passed last to onImportValider with the
		// waiting popup.
		File folder = getFolderContainsImages();
		onImportValider(ApplicationImpactDataFile.class,
				LocalizedResources.General.PopUp.Image.LBL_IMPORT_IMAGE,
				getAppProperties().getApplicationRepository().getExternalPath(),
				getComponent().getImportImageBrowsePopup(),
				getComponent().getMessageWaitingPopup(), folder);
	}
}
