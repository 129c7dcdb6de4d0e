/*
 * Presenter for the indication image chooser popup in analysis. It binds its import and
 * browse-cancel buttons to topics, and the handlers on those topics show or remove the import
 * browse panel. The validate topic starts an import of images into the application repository.
 */
package fr.pelnenia.impact.presenter.tools;

import priroVio.gui.lang.LocalizedResources;

import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.gui.tools.IndicationImageChooserPopup;

import java.io.File;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class IndicationImageChooserPopupPr extends ImageChooserPopupPr<IndicationImageChooserPopup> {


    public IndicationImageChooserPopupPr(IndicationImageChooserPopup component) {
        super(component);

    }

    /**
     * Each button is tied to a topic name that must equal the matching subscriber topic below.
     */
    @Override
    protected void installBtnAction() {
        addAction("Analysis_IndicationsPopup_Import", getComponent().getBtnImport());

        addAction("Analysis_IndicationsPopup_ImportImagesPopup_Cancel", getComponent().getImportImageBrowsePopup().getBtnCancel());

    }

    @EventTopicSubscriber(topic = "Analysis_IndicationsPopup_Import")
    public void onIndicationImportImageBrowsePopup(String topic, Object data) {
        getFrameImpact().putPanel(getComponent().getImportImageBrowsePopup());
    }

    @EventTopicSubscriber(topic = "Analysis_IndicationsPopup_ImportImagesPopup_Cancel")
    public void onIndicationImportImageBrowsePopupAnnuler(String topic, Object data) {
        getFrameImpact().removePanel(getComponent().getImportImageBrowsePopup());
    }

    /**
     * Passes the image folder, the repository's external path and both popups to the shared
     * onImportValider.
     */
    @EventTopicSubscriber(topic = "Analysis_IndicationsPopup_ImportImagesPopup_Validate")
    public void onIndicationImportImageValider(String topic, Object data) {
        File folder = getFolderContainsImages();
        onImportValider(ApplicationImpactDataFile.class, LocalizedResources.General.PopUp.Image.LBL_IMPORT_IMAGE
                , getAppProperties().getApplicationRepository().getExternalPath(), getComponent().getImportImageBrowsePopup(), getComponent().getMessageWaitingPopup(), folder);

    }

}
