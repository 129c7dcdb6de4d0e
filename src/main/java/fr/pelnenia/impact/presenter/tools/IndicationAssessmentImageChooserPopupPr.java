/*
 * Presenter for the image chooser popup used in indication assessment. It builds on the shared
 * image chooser presenter by binding the import and browse-cancel buttons to event-bus topics. Its
 * subscribers open or close the import browse panel and, on validation, import the chosen images.
 */
package fr.pelnenia.impact.presenter.tools;

import priroVio.gui.lang.LocalizedResources;

import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.gui.tools.IndicationAssessmentImageChooserPopup;

import java.io.File;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class IndicationAssessmentImageChooserPopupPr extends ImageChooserPopupPr<IndicationAssessmentImageChooserPopup> {


    public IndicationAssessmentImageChooserPopupPr(IndicationAssessmentImageChooserPopup component) {
        super(component);

    }

    @Override
    protected void installBtnAction() {
        addAction("Indications_Assessment_Popup_Import", getComponent().getBtnImport());

        addAction("Indications_Assessment_Popup_ImportImagesPopup_Cancel", getComponent().getImportImageBrowsePopup().getBtnCancel());

    }

    @EventTopicSubscriber(topic = "Indications_Assessment_Popup_Import")
    public void onIndicationImportImageBrowsePopup(String topic, Object data) {
        getFrameImpact().putPanel(getComponent().getImportImageBrowsePopup());
    }

    @EventTopicSubscriber(topic = "Indications_Assessment_Popup_ImportImagesPopup_Cancel")
    public void onIndicationImportImageBrowsePopupAnnuler(String topic, Object data) {
        getFrameImpact().removePanel(getComponent().getImportImageBrowsePopup());
    }

    /**
     * Imports from the current image folder into the application repository's external path, using
     * the browse popup and the waiting popup.
     */
    @EventTopicSubscriber(topic = "Indications_Assessment_Popup_ImportImagesPopup_Validate")
    public void onIndicationImportImageValider(String topic, Object data) {
        File folder = getFolderContainsImages();
        onImportValider(ApplicationImpactDataFile.class, LocalizedResources.General.PopUp.Image.LBL_IMPORT_IMAGE
                , getAppProperties().getApplicationRepository().getExternalPath(), getComponent().getImportImageBrowsePopup(), getComponent().getMessageWaitingPopup(), folder);

    }

}
