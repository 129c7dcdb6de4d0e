/*
 * Presents a chooser for wedge (sabot) files, built on a shared choice-screen base. In install,
 * each popup button is bound to a named event topic, and each topic handler either forwards to a
 * base operation (cancel, validate, delete, new folder, cut, paste) or handles rename itself. The
 * overrides at the end point the base at the wedge repository, the wedge file controller with its
 * default extension, a wedge tree root, the info tool class and an image converter. Validation
 * clears creation data on the edited wedge, then stores the chosen folder and name for the save
 * popup's WEDGE mode.
 */
package fr.pelnenia.impact.presenter.prepverif.sabot;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.SabotNode;
import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.core.utils.io.WedgeDataFile;
import fr.pelnenia.impact.core.utils.io.WedgeDataFileController;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.WedgeTreeNode;
import fr.pelnenia.impact.gui.prepverif.sabot.UiChoixSabot;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.gui.tools.popup.saveas.RenameFilePopup;
import fr.pelnenia.impact.presenter.infos.InfoSabot;
import fr.pelnenia.impact.presenter.tools.UiChoixBasePr;
import fr.pelnenia.impact.presenter.tools.synchro.ImageConverterService;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.privenex.capture.repository.IRepository;

import java.awt.Image;
import java.io.File;
import java.nio.file.Paths;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter de l'écran de sélection du sabot
 */
public class UiChoixSabotPr extends UiChoixBasePr<Sabot, SabotNode> {
    /**
     * This field is static, so every instance of this presenter shares one validator node, which
     * getPojoValidatorNode creates on its first call.
     */
    private static IMultiValidatorNode sabotValidatorNode;

    public UiChoixSabotPr(UiChoixSabot component) {
        super(component);
    }
    // region Action install()

    /**
     * {@inheritDoc}
     */
    @Override
    public void install() {
        // The base install runs first. Each binding below ties a button to a topic string that
        // must match exactly the topic of one subscriber method in this class, or a click on that
        // button reaches no handler.
        super.install();

        addAction("Equipment_Probe_WedgeTab_LoadWedgePopup_Cancel", getComponent().getBtnCancel());
        addAction("Equipment_Probe_WedgeTab_LoadWedgePopup_Validate", getComponent().getBtnOk());
        addAction("Equipment_Probe_WedgeTab_LoadWedgePopup_Delete", getComponent().getBtnDelete());

        addAction("Equipment_Probe_WedgeTab_LoadWedgePopup_DeletePopup_Validate",
            getComponent().getDeleteFilePopup().getBtnOk());
        addAction("Equipment_Probe_WedgeTab_LoadWedgePopup_DeletePopup_Cancel",
            getComponent().getDeleteFilePopup().getBtnCancel());

        addAction("Equipment_Probe_WedgeTab_LoadWedgePopup_NewFolder", getComponent().getBtnNewFolder());
        addAction("Equipment_Probe_WedgeTab_LoadWedgePopup_NewFolderPopup_Validate",
            getComponent().getNewFolderPopup().getBtnOk());
        addAction("Equipment_Probe_WedgeTab_LoadWedgePopup_NewFolderPopup_Cancel",
            getComponent().getNewFolderPopup().getBtnCancel());

        addAction("Equipment_Probe_WedgeTab_LoadWedgePopup_Cut", getComponent().getBtnCut());
        addAction("Equipment_Probe_WedgeTab_LoadWedgePopup_Paste", getComponent().getBtnPaste());
        addAction("Equipment_Probe_WedgeTab_LoadWedgePopup_Rename", getComponent().getBtnRename());
        addAction("Equipment_Probe_WedgeTab_LoadWedgePopup_Rename_Validate", getComponent().getRenameFilePopup().getBtnOk());
        addAction("Equipment_Probe_WedgeTab_LoadWedgePopup_Rename_Cancel", getComponent().getRenameFilePopup().getBtnCancel());
    }

    // endregion
    /**
     * @return sabotValidatorNode
     */
    @Override
    protected IMultiValidatorNode getPojoValidatorNode() {
        // The node is created lazily: the first call, from any instance, builds it through the
        // factory, and every later call returns that same node.
        if (sabotValidatorNode == null) {
            sabotValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
        }
        return sabotValidatorNode;
    }




    // region Nouveau dossier

    @EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_LoadWedgePopup_NewFolder")
    public void onChoixBaseNewFolder(String topic, Object data) {
        putNewFolderPopup();
    }

    @EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_LoadWedgePopup_NewFolderPopup_Validate")
    public void onChoixBaselNewFolderValider(String topic, Object data) {
        validNewFolder();
    }

    @EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_LoadWedgePopup_NewFolderPopup_Cancel")
    public void onChoixBaseNewFolderAnnuler(String topic, Object data) {
        // Cancelling only takes the new-folder popup off the frame, and no folder is created.
        getFrameImpact().removePanel(getComponent().getNewFolderPopup());
    }

    // endregion
    // region couper/coller et nouveau dossier/fichier

    @EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_LoadWedgePopup_Cut")
    public void onChoixBaseCut(String topic, Object data) {
        cutFile();
    }

    @EventTopicSubscriber(topic="Equipment_Probe_WedgeTab_LoadWedgePopup_Paste")
    public void onChoixBasePaste(String topic, Object data) {
        pasteFile();
    }

    // endregion

    // region Renommer

    @EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_LoadWedgePopup_Rename")
    public void onChoixSabotRename(String topic, Object data) {
        // The selected entry's name is turned into a File so that its parent folder, its plain
        // name and whether it is a regular file can be read.
        File file = Paths.get(getFileSelectedNode().getFileSelectedName()).toFile();

        RenameFilePopup renameFilePopup = getComponent().getRenameFilePopup();

        // Mise à jour du répertoire source du popup de renommage
        renameFilePopup.setRootPath(file.getParentFile().getAbsolutePath());

        // Préparation des informations
        String popupfileName = file.getName();
        String extension = getFileExtension();

        // On détermine l'extension de fichier dans le cas où le fichier est bien un fichier
        String popupFileExtension = "";
        if (file.isFile()) {
            popupFileExtension = extension;

            // For example, a name made of "abcd" followed by a 4-character extension has length 8,
            // and substring(0, 8 - 4) leaves "abcd", so the popup shows the extension apart from
            // the name. For a folder, isFile is false, so the full name is shown with an empty
            // extension.
            if (popupfileName.endsWith(extension)) {
                popupfileName = popupfileName.substring(0, popupfileName.length() - extension.length());
            }
        }

        // Mise à jour de l'extension de fichier
        renameFilePopup.setFileExtension(popupFileExtension);

        // Mise à jour du nom de fichier
        renameFilePopup.setFilename(popupfileName);

        // This handler only shows the popup. The rename itself happens when the popup's OK topic
        // reaches onChoixSabotRenameValider.
        getFrameImpact().putPanel(renameFilePopup);
    }

    @EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_LoadWedgePopup_Rename_Validate")
    public void onChoixSabotRenameValider(String topic, Object data) {
        RenameFilePopup renameFilePopup = getComponent().getRenameFilePopup();

        try {
            File file = Paths.get(getFileSelectedNode().getFileSelectedName()).toFile();
            String fileName = renameFilePopup.getFileName();
            String extension = getFileExtension();

            // On vérifie l'extension du fichier fourni par l'utilisateur
            if (file.isFile() && !fileName.endsWith(extension)) {
                // A file name typed without the extension, such as "abcd", gets the extension
                // appended, so the file keeps the extension the controller uses. Folder names are
                // used exactly as typed.
                fileName += extension;
            }

            File targetFile = new File(file.getParentFile(), fileName);
            // renameTo reports failure by returning false rather than throwing, and both outcomes
            // are only logged.
            if (file.renameTo(targetFile)) {
                LogSettings.printLn(String.format("File %s successfuly renamed to %s", file, targetFile));
            } else {
                LogSettings.printLn(String.format("Failed to rename file %s to %s", file, targetFile));
            }

        } finally {
            // This runs in finally, so the popup closes even if reading the selection or building
            // the target file throws.
            getFrameImpact().removePanel(renameFilePopup);
        }
    }

    @EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_LoadWedgePopup_Rename_Cancel")
    public void onChoixSabotRenameAnnuler(String topic, Object data) {
        getFrameImpact().removePanel(getComponent().getRenameFilePopup());
    }

    // endregion Renommer

    // region Annuler / valider

    @EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_LoadWedgePopup_Cancel")
    public void onChoixSabotAnnuler(String topic, Object data) {
        annuler();
    }

    @EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_LoadWedgePopup_Validate")
    public void onChoixSabotValider(String topic, Object data) {
        // This calls the valider override at the end of this class, so the wedge's creation
        // version and date are cleared before the base validation runs.
        valider();

        // Mise à jour de la configuration pour l'explorateur de fichiers
        getFrameImpact().getUiImpact().getSaveFileFolderPopup().getLastSavedDirMap().put(
            SaveFileFolderPopup.EnumSaveFileMode.WEDGE,getFileSelectedNode().getDirNode().getValue());
        // The stored file name is the id name of the visualized wedge, read after validation. It
        // is kept next to the folder as the last-saved entries for WEDGE mode.
        getFrameImpact().getUiImpact().getSaveFileFolderPopup().getLastSavedFilenameMap().put(
            SaveFileFolderPopup.EnumSaveFileMode.WEDGE, getNodeVisualized().getValue().getIdNom());
    }

    @EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_LoadWedgePopup_Delete")
    public void onChoixSabotSupprimer(String topic, Object data) {
        showDeletePopup();
    }

    @EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_LoadWedgePopup_DeletePopup_Validate")
    public void onChoixSabotSupprimerYes(String topic, Object data) {
        // Deletion runs only from the confirm popup's OK topic. The Delete button only opens that
        // popup.
        deleteFileSelected();
    }

    @EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_LoadWedgePopup_DeletePopup_Cancel")
    public void onChoixSabotSupprimerNo(String topic, Object data) {
        closeDeletePopup();
    }

    // endregion

    @Override
    protected Class<InfoSabot> getInfoToolClass() {
        return InfoSabot.class;
    }

    @Override
    protected Class<Sabot> getPojoClass() {
        return Sabot.class;
    }

    @Override
    protected SabotNode getNode() {
        // The edited wedge is the one held by the current transducer node in the global context,
        // so this screen acts on whichever transducer is current when it is called.
        return getGlobalContext().getCurrentTransducerNode().getSabotNode();
    }

    @Override
    protected void preInitModel() {
    }

    @Override
    protected ImageConverterService<Sabot> getImageConverterService() {
        // Each call returns a new anonymous converter. Only the forward direction is defined, and
        // it maps a wedge to its image through the default resource service.
        return new ImageConverterService<Sabot>() {

            @Override
            public Image convertForward(Sabot value) {
                return ResourceService.getDefault().getWedgeImage(value);
            }
        };
    }


    @Override
    protected String getFolderName() {
        return "sabot";
    }

    @Override
    protected final IRepository getRepository() {
        return getAppProperties().getWedgeRepository();
    }

    // region browse file controller environment

    @Override
    protected final String getRepoFolder() {
        // The repository folder is the external path of the wedge repository returned by
        // getRepository.
        return getRepository().getExternalPath();
    }

    @Override
    protected AImpactTreeNode createImpactTreeNode(boolean useFormatDateTime) {
        // The tree root has no parent and wraps the wedge repository's root file as wedge data.
        return new WedgeTreeNode(null, new WedgeDataFile(getRepository().createRepositoryRootFile()), useFormatDateTime);
    }

    @Override
    protected final String getFileExtension() {
        // The extension and the browse controller come from the same wedge file controller
        // singleton, so the extension that rename strips and appends is the controller's default
        // one.
        return WedgeDataFileController.getSingleton().getDefaultExtension();
    }

    @Override
    protected IBrowseFileController getBrowseFileController() {
        return WedgeDataFileController.getSingleton();
    }

    @Override
    protected IResourcePropertyKey getExportKey() {
        return LocalizedResources.Specific.Home.PopUpExport.LBL_EXPORT_WEDGE;
    }

    @Override
    protected IResourcePropertyKey getImportKey() {
        return LocalizedResources.Specific.Home.PopUpImport.LBL_IMPORT_WEDGE;
    }

    // endregion

    @Override
    protected void valider() {
        // Les informations de création ne sont pas conservées
        getNodeVisualized().getValue().setCreationVersion(null);
        getNodeVisualized().getValue().setCreationDate(null);
        // The creation data is cleared in place on the visualized value before super.valider, so
        // the base validation sees the wedge without a creation version or date.
        super.valider();
    }
}
