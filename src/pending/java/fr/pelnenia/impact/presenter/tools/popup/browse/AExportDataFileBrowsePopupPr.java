/*
 * Presents a popup for choosing a directory, with navigation back to the parent, creation of
 * subfolders and deletion of files or folders. install routes each button to a named event topic,
 * and the annotated handlers below receive these topics. Every handler does nothing unless
 * isActive() is true. Enabled states come from lazily built compute nodes bound one way to the
 * buttons, and they recompute when the displayed directory or selected file changes. The
 * add-folder and delete confirmations are extra panels that are put on and removed from the main
 * frame.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.io.ImpactIOUtils;
import fr.pelnenia.impact.core.utils.string.StringUtil;
import fr.pelnenia.impact.gui.tools.popup.browse.ExportDataFileBrowsePopup;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringFormattedConstantArg;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FilenameUtils;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public abstract class AExportDataFileBrowsePopupPr<C extends ExportDataFileBrowsePopup> extends ABrowsePopupPr<C> {
    /**
     * Drives the validate button: true only when a directory is displayed and no file is selected.
     */
    private AComputeNode<Boolean> btnValiderEnabledNode;
    /**
     * Drives both the delete and the new-folder buttons: true whenever a directory is displayed.
     */
    private AComputeNode<Boolean> btnGestionEnabledNode;

    public AExportDataFileBrowsePopupPr(IGlobalContext context,
                                        C component,
                                        ILocalizedString rootFolderName) {
        super(context, component, rootFolderName);
    }

    @Override
    public void install() {
        super.install();

        // These topic strings must match the EventTopicSubscriber topics below exactly, or a
        // button press reaches none of those handlers.
        addAction("_ExportFilePopup_GotoParent", getComponent().getBtnBack());
        addAction("_ExportFileNewFolderPopup", getComponent().getBtnNew());
        addAction("_ExportFileNewFolderPopup_Validate", getComponent().getAddNewFolderPopup().getBtnValider());
        addAction("_ExportFileDelete_Popup", getComponent().getBtnDelete());
        addAction("_ExportFileDeletePopup_Validate", getComponent().getDeletePopup().getBtnValider());

        this.addSynchro(getBtnValiderEnabledNode().createUniSynchro(getComponent().getBtnValider(),
                                                                    "enabled"));
        this.addSynchro(getBtnGestionEnabledNode().createUniSynchro(getComponent().getBtnDelete(),
                                                                    "enabled"));
        this.addSynchro(getBtnGestionEnabledNode().createUniSynchro(getComponent().getBtnNew(),
                                                                    "enabled"));

        // Re-evaluates the add-folder popup's validate button each time the name field's "value"
        // property changes.
        PropertyChangeListener addFolderValidityListener = new PresenterPropertyChangeListener(this) {
            @Override
            public void propertyChangeRoutine(PropertyChangeEvent evt) {
                updateAddNewFolderButtonValidity();
            }
        };

        getComponent().getAddNewFolderPopup().getFtfName().addPropertyChangeListener("value",
                                                                                     addFolderValidityListener);
    }

    @EventTopicSubscriber(topic = "_ExportFilePopup_GotoParent")
    public void onExportDataFileBrowsePopupBack(String topic, Object data) {
        if (isActive()) {
            goBack();
        }
    }

    @EventTopicSubscriber(topic = "_ExportFileNewFolderPopup")
    public void onExportDataFileBrowsePopupNewFolder(String topic, Object data) {
        if (isActive()) {
            displayAddNewFolderPopup();
        }
    }

    @EventTopicSubscriber(topic = "_ExportFileNewFolderPopup_Validate")
    public void onExportDataFileBrowsePopupNewFolderValider(String topic, Object data) {
        if (isActive()) {
            addNewFolder();
            getFrameImpact().removePanel(getComponent().getAddNewFolderPopup());
        }
    }

    @EventTopicSubscriber(topic = "_ExportFileDelete_Popup")
    public void onExportDataFileBrowsePopupDelete(String topic, Object data) {
        if (isActive()) {
            displayDeleteFolderPopup();
        }
    }

    @EventTopicSubscriber(topic = "_ExportFileDeletePopup_Validate")
    public void onExportDataFileBrowsePopupDeleteValider(String topic, Object data) {
        if (isActive()) {
            // A selected file takes precedence; only when no file is selected is the displayed
            // directory itself deleted.
            if (getCurrentFileSelectedNode().getValue() != null) {
                deleteFile();
            } else {
                deleteFolder();
            }

            getFrameImpact().removePanel(getComponent().getDeletePopup());
            this.refresh();
        }
    }

    /**
     * Returns the displayed directory rather than any selected file.
     */
    public File getSelectedDirectory() {
        return this.getCurrentDirDisplayedNode().getValue();
    }

    /**
     * Created once on the first call. The dependencies make the node recompute when either the
     * displayed directory or the selected file changes.
     */
    private AComputeNode<Boolean> getBtnValiderEnabledNode() {
        if (btnValiderEnabledNode == null) {
            btnValiderEnabledNode = new AComputeNode<Boolean>(Boolean.class,
                                                              this) {
                @Override
                protected Boolean computePropertyValue() {
                    return computeEnabledValidButton();
                }
            };
            btnValiderEnabledNode.addDependency(getCurrentDirDisplayedNode());
            btnValiderEnabledNode.addDependency(getCurrentFileSelectedNode());
            this.addActivityUpdate(btnValiderEnabledNode);
        }

        return btnValiderEnabledNode;
    }

    /**
     * Example: with /out displayed and nothing selected the result is true. Selecting /out/a.csv
     * makes it false, and so does having no directory displayed.
     */
    private Boolean computeEnabledValidButton() {
        return (getCurrentDirDisplayedNode().getValue() != null) && (getCurrentFileSelectedNode().getValue()
                                                                     == null);
    }

    private AComputeNode<Boolean> getBtnGestionEnabledNode() {
        if (btnGestionEnabledNode == null) {
            btnGestionEnabledNode = new AComputeNode<Boolean>(Boolean.class,
                                                              this) {
                @Override
                protected Boolean computePropertyValue() {
                    return (getCurrentDirDisplayedNode().getValue() != null);
                }
            };
            btnGestionEnabledNode.addDependency(getCurrentDirDisplayedNode());
            this.addActivityUpdate(btnGestionEnabledNode);
        }

        return btnGestionEnabledNode;
    }

    /**
     * The parent path shown in the popup is the component's selected file, which addNewFolder also
     * uses as the new folder's parent.
     */
    private void displayAddNewFolderPopup() {
        this.getComponent().getAddNewFolderPopup().setRootPath(this.getComponent()
                                                                   .getSelectedFile()
                                                                   .getAbsolutePath());
        this.getFrameImpact().putPanel(this.getComponent().getAddNewFolderPopup());
    }

    private void addNewFolder() {
        String folderName = StringUtil.rtrim(this.getComponent().getAddNewFolderPopup().getFtfName().getText());
        File dst = new File(this.getComponent().getSelectedFile(), folderName);

        // The finally block always closes the add-folder popup and displays dst, whether mkdir
        // created it, returned false or threw. A Throwable is rethrown unchecked after that.
        try {
            dst.mkdir();
        } catch (Throwable t) {
            throw new RuntimeException(t);
        } finally {
            this.getFrameImpact().removePanel(this.getComponent().getAddNewFolderPopup());
            this.setDirectoryDisplayed(dst);
        }
    }

    /**
     * Enables the add-folder validate button only when the name field's value is non-null and its
     * string form is non-empty; an empty or absent value disables it. This check reads getValue,
     * while addNewFolder reads getText.
     */
    private void updateAddNewFolderButtonValidity() {
        if ((this.getComponent().getAddNewFolderPopup().getFtfName().getValue() != null) &&
            !this.getComponent().getAddNewFolderPopup().getFtfName().getValue().toString().isEmpty()) {
            this.getComponent().getAddNewFolderPopup().getBtnValider().setEnabled(true);
        } else {
            this.getComponent().getAddNewFolderPopup().getBtnValider().setEnabled(false);
        }
    }

    /**
     * The confirmation message names the selected file, or else the displayed directory, without
     * its extension: "report.csv" becomes "report". When no file is selected it relies on a
     * directory being displayed, which the delete button's enabled binding requires.
     */
    private void displayDeleteFolderPopup() {
        String filename = "";
        if (this.getCurrentFileSelectedNode().getValue() != null) {
            filename = FilenameUtils.removeExtension(this.getCurrentFileSelectedNode().getValue().getName());
        } else {
            filename = FilenameUtils.removeExtension(this.getCurrentDirDisplayedNode().getValue().getName());
        }
        this.getComponent().getDeletePopup().setMessage(new LocalizedStringFormattedConstantArg(ResourceService.getDefault()
                                                                                                     .getBundle(),
                                                                                               LocalizedResources.Specific.Configuration.JobDetails.Interior.PopupsInformations.LBL_DELETE_FIELD_MSG,
                                                                                               filename));
        this.getFrameImpact().putPanel(this.getComponent().getDeletePopup());
    }

    /**
     * Subclasses may override this; the default calls File.delete on the selected file.
     */
    protected void deleteFile() {
        this.getCurrentFileSelectedNode().getValue().delete();
    }

    /**
     * Deletes the displayed directory with ImpactIOUtils and then calls goBack. On IOException the
     * stack trace is printed and goBack is skipped. The delete popup is removed in both cases.
     */
    private void deleteFolder() {
        try {
            ImpactIOUtils.deleteDirectory(this.getSelectedDirectory());
            goBack();
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.getFrameImpact().removePanel(this.getComponent().getDeletePopup());
    }
}
