/*
 * Presenter for choosing a job logo. It adds a delete flow to the shared image chooser: the delete
 * button opens a confirmation popup, and validating it removes the file and selects the image that
 * now holds the same position. The default logo is always kept at the head of the image list and
 * can never be deleted. On entry, the logo currently set in the job details presenter is
 * preselected.
 */
package fr.pelnenia.impact.presenter.tools;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.gui.tools.LogoChooserPopup;
import fr.pelnenia.impact.presenter.reglages.jobdetails.UiRecordingPr;

import java.io.File;
import java.util.List;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class LogoChooserPopupPr extends ImageChooserPopupPr<LogoChooserPopup> {


    /**
     * The delete button is shown for this chooser; whether it is enabled is handled by
     * updateEnableDeleteBtn.
     */
    public LogoChooserPopupPr(LogoChooserPopup component) {
        super(component);
        getComponent().getBtnDelete().setVisible(true);
    }

    /**
     * Binds the delete, confirm and cancel buttons and the logo import buttons to the topics
     * handled below.
     */
    @Override
    protected void installBtnAction() {
        addAction("_ImportImagesPopup_Delete", getComponent().getBtnDelete());
        addAction("_ImportImagesPopup_DeletePopup_Validate", getComponent().getDeletePopup().getBtnOk());
        addAction("_ImportImagesPopup_DeletePopup_Cancel", getComponent().getDeletePopup().getBtnCancel());
        this.getComponent().getDeletePopup().setVisible(true);
        addAction("Configuration_JobDetails_Logo_ImageSelectionPopup_Import", getComponent().getBtnImport());
        addAction("Configuration_JobDetails_Logo_ImageSelectionPopup_ImportPopup_Cancel", getComponent().getImportImageBrowsePopup().getBtnCancel());
        addAction("Configuration_JobDetails_Logo_ImageSelectionPopup_ImportPopup_Validate", getComponent().getImportImageBrowsePopup().getBtnOk());

    }

    @EventTopicSubscriber(topic = "Configuration_JobDetails_Logo_ImageSelectionPopup_Import")
    public void onLogoImportImageBrowsePopup(String topic, Object data) {
        getFrameImpact().putPanel(getComponent().getImportImageBrowsePopup());
    }

    @EventTopicSubscriber(topic = "Configuration_JobDetails_Logo_ImageSelectionPopup_ImportPopup_Cancel")
    public void onLogoImportImageBrowsePopupAnnuler(String topic, Object data) {
        getFrameImpact().removePanel(getComponent().getImportImageBrowsePopup());
    }

    @EventTopicSubscriber(topic = "Configuration_JobDetails_Logo_ImageSelectionPopup_ImportPopup_Validate")
    public void onLogoImportImageValider(String topic, Object data) {
        File folder = getFolderContainsImages();
        onImportValider(ApplicationImpactDataFile.class, LocalizedResources.General.PopUp.Image.LBL_IMPORT_IMAGE
                , getAppProperties().getLogoRepository().getExternalPath(), getComponent().getImportImageBrowsePopup(), getComponent().getMessageWaitingPopup(), folder);

    }

    /**
     * The index is taken before deleting so the image that moves into that slot gets selected:
     * with files a, b, c, deleting b (index 1) leaves [a, c] and selects c, while deleting c
     * (index 2) finds only two files and clears the selection.
     */
    private void deleteImage() {
        String baseName = getComponent().getImpactImageGroup().getSelectedItem();
        // The file on disk is expected to be the selected base name with a .png extension.
        File fileToDelete = new File(getFolderContainsImages(), baseName + ".png");
        int idx = getFileIndex(baseName);
        fileToDelete.delete();
        updatePageLayeredPaneContent();
        List<File> files = getCurrentImageFiles();
        if (idx < files.size()) {
            selectImage(getBaseName(files.get(idx)));
        } else {
            selectImage(null);
        }
    }

    /**
     * Only acts while this presenter is active, and puts the selected file's name into the
     * confirmation message before showing the popup.
     */
    @EventTopicSubscriber(topic = "_ImportImagesPopup_Delete")
    public void onDeleteImportImageAction(String topic, Object data) {
        if (isActive()) {
            String toDelete = getComponent().getSelectedFile().getName();
            getComponent().getDeletePopup().setMessage(createLSFCA(LocalizedResources.Specific.Configuration.JobDetails.Interior.PopupsInformations.LBL_DELETE_FIELD_MSG, toDelete));
            getFrameImpact().putPanel(getComponent().getDeletePopup());
        }
    }

    /**
     * The cancel button stays disabled after a deletion until entryRoutine enables it again.
     */
    @EventTopicSubscriber(topic = "_ImportImagesPopup_DeletePopup_Validate")
    public void onDeleteImportImageActionValid(String topic, Object data) {
        deleteImage();
        getComponent().getBtnCancel().setEnabled(false);
        getFrameImpact().removePanel(getComponent().getDeletePopup());
    }

    @EventTopicSubscriber(topic = "_ImportImagesPopup_DeletePopup_Cancel")
    public void onDeleteImportImageActionCancel(String topic, Object data) {
        getFrameImpact().removePanel(getComponent().getDeletePopup());
    }

    /**
     * Delete is enabled only when a file is selected and its base name differs, ignoring case,
     * from the default logo's base name.
     */
    private void updateEnableDeleteBtn(boolean fileSelected) {
        if (fileSelected && !getBaseName(getComponent().getSelectedFile()).equalsIgnoreCase(getBaseName(new File(getAppProperties().getLogoRepository().getDefaultLogoPath())))) {
            getComponent().getBtnDelete().setEnabled(true);
        } else {
            getComponent().getBtnDelete().setEnabled(false);
        }
    }

    /**
     * Re-enables cancel, then selects the job's logo if that file exists in the image folder, and
     * otherwise clears the selection.
     */
    @Override
    protected void entryRoutine() {
        super.entryRoutine();
        getComponent().getBtnCancel().setEnabled(true);
        UiRecordingPr jobDetailsPr = ACVPresenter.getUiPresenter(getFrameImpact().getUiImpact().getUiReglage().getUiJobDetails(), UiRecordingPr.class);
        File imgFile = new File(getFolderContainsImages(), jobDetailsPr.getContext().getJobDetailsNode().getJobLogoPathNode().getValue());
        if (imgFile.exists()) {
            selectImage(getBaseName(imgFile));
        } else {
            selectImage(null);
        }
    }

    /**
     * Adds the default logo at index 0 when no listed file has its base name (ignoring case); the
     * scan stops at the first match.
     */
    @Override
    protected List<File> getCurrentImageFiles() {
        List<File> result = super.getCurrentImageFiles();
        String defaultLogoGekko = getBaseName(new File(getAppProperties().getLogoRepository().getDefaultLogoPath()));
        boolean foundLogoGekko = false;
        for (int idx = 0; idx < result.size() && !foundLogoGekko; idx++) {
            if (getBaseName(result.get(idx)).equalsIgnoreCase(defaultLogoGekko)) {
                foundLogoGekko = true;
            }
        }
        if (!foundLogoGekko) {
            result.add(0, new File(getAppProperties().getLogoRepository().getDefaultLogoPath()));
        }

        return result;
    }

    /**
     * Keeps the delete button's state in step with every selection change.
     */
    @Override
    protected void onImageSelectedChanged(boolean selected) {
        super.onImageSelectedChanged(selected);
        updateEnableDeleteBtn(selected);
    }

    /**
     * Gives the base name of the logo path stored in the job details.
     */
    @Override
    protected String getCurrentLogoImageName() {
        UiRecordingPr jobDetailsPr = ACVPresenter.getUiPresenter(getFrameImpact().getUiImpact().getUiReglage().getUiJobDetails(), UiRecordingPr.class);
        return getBaseName(new File(jobDetailsPr.getContext().getJobDetailsNode().getJobLogoPathNode().getValue()));
    }
}
