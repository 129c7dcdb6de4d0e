/*
 * Presenter for a popup that lets the user browse, choose and manage material files. install pairs
 * each popup button with a topic string, and the subscriber methods below listen on those same
 * strings. Most subscribers hand straight off to inherited operations such as annuler, valider,
 * deleteFileSelected, cutFile and pasteFile. Renaming is handled here in two steps: the first
 * event fills the rename popup, and the validate event renames the file on disk. The remaining
 * overrides supply the material-specific settings: the repository and its path, the file extension
 * and controller, the tree root, the context pair and the import/export labels.
 */
package fr.pelnenia.impact.presenter.prepverif.piece;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.context.MaterialChoiceContext;
import fr.pelnenia.impact.context.SpecimenContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.core.utils.io.MaterialDataFile;
import fr.pelnenia.impact.core.utils.io.MaterialDataFileController;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.MaterialTreeNode;
import fr.pelnenia.impact.gui.prepverif.piece.UiChoixMateriau;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.gui.tools.popup.saveas.RenameFilePopup;
import fr.pelnenia.impact.presenter.infos.InfoMateriau;
import fr.pelnenia.impact.presenter.tools.CalibrationUtils;
import fr.pelnenia.impact.presenter.tools.UiChoixBaseContextPr;
import fr.pelnenia.impact.presenter.tools.synchro.ImageConverterService;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.privenex.capture.repository.IRepository;

import java.io.File;
import java.nio.file.Paths;
import java.util.function.Consumer;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Typed on the material view, the Materiau model and MaterialChoiceContext, so the inherited
 * choice logic works on material files.
 */
public class UiChoixMateriauPr extends UiChoixBaseContextPr<UiChoixMateriau, Materiau, MaterialChoiceContext>{

    /**
     * Static, so one validator node is shared by every instance of this presenter once
     * getPojoValidatorNode has created it.
     */
    private static IMultiValidatorNode materiauValidatorNode = null;

    public UiChoixMateriauPr(UiChoixMateriau uiChoixMateriau) {
        super(uiChoixMateriau);
    }

    @Override
    public void install() {
        // The base install runs first, then the material buttons are bound. Each topic string must
        // match a subscriber annotation below exactly, or the button's event reaches no handler.
        super.install();

        addAction("Equipment_Specimen_MaterialTab_LoadMaterialPopup_Cancel", getComponent().getBtnCancel());
        addAction("Equipment_Specimen_MaterialTab_LoadMaterialPopup_Validate", getComponent().getBtnOk());
        addAction("Equipment_Specimen_MaterialTab_LoadMaterialPopup_Delete", getComponent().getBtnDelete());
        addAction("Equipment_Specimen_MaterialTab_LoadMaterialPopup_DeletePopup_Validate", getComponent().getDeleteFilePopup().getBtnOk());
        addAction("Equipment_Specimen_MaterialTab_LoadMaterialPopup_DeletePopup_Cancel", getComponent().getDeleteFilePopup().getBtnCancel());
        addAction("Equipment_Specimen_MaterialTab_LoadMaterialPopup_NewFolder", getComponent().getBtnNewFolder());
        addAction("Equipment_Specimen_MaterialTab_LoadMaterialPopup_NewFolderPopup_Validate", getComponent().getNewFolderPopup().getBtnOk());
        addAction("Equipment_Specimen_MaterialTab_LoadMaterialPopup_NewFolderPopup_Cancel", getComponent().getNewFolderPopup().getBtnCancel());
        addAction("Equipment_Specimen_MaterialTab_LoadMaterialPopup_Cut", getComponent().getBtnCut());
        addAction("Equipment_Specimen_MaterialTab_LoadMaterialPopup_Paste", getComponent().getBtnPaste());
        addAction("Equipment_Specimen_MaterialTab_LoadMaterialPopup_Rename", getComponent().getBtnRename());
        addAction("Equipment_Specimen_MaterialTab_LoadMaterialPopup_Rename_Validate", getComponent().getRenameFilePopup().getBtnOk());
        addAction("Equipment_Specimen_MaterialTab_LoadMaterialPopup_Rename_Cancel", getComponent().getRenameFilePopup().getBtnCancel());
    }

    @Override
    protected IMultiValidatorNode getPojoValidatorNode() {
        // The node is created on the first call only; later calls, from any instance, return the
        // same node.
        if (materiauValidatorNode==null) {
            materiauValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
        }
        return materiauValidatorNode;
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_LoadMaterialPopup_Cancel")
    public void onChoixMateriauAnnuler(String topic, Object event) {annuler();}

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_LoadMaterialPopup_Validate")
    public void onChoixMateriauValider(String topic, Object event) {
        // The choice is validated first. Then the selected file's folder and the visualized
        // material's idNom are stored in the save popup's last-saved maps under the MATERIAL mode.
        valider();
        getFrameImpact().getUiImpact().getSaveFileFolderPopup().getLastSavedDirMap().put(SaveFileFolderPopup.EnumSaveFileMode.MATERIAL, getFileSelectedNode().getDirNode().getValue());
        getFrameImpact().getUiImpact().getSaveFileFolderPopup().getLastSavedFilenameMap().put(SaveFileFolderPopup.EnumSaveFileMode.MATERIAL, getNodeVisualized().getValue().getIdNom());
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_LoadMaterialPopup_Delete")
    public void onChoixMateriauSupprimer(String topic, Object event) {showDeletePopup();}

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_LoadMaterialPopup_DeletePopup_Validate")
    public void onChoixMateriauSupprimerYes(String topic, Object event) {deleteFileSelected();}

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_LoadMaterialPopup_DeletePopup_Cancel")
    public void onChoixMateriauSupprimerNo(String topic, Object event) {closeDeletePopup();}

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_LoadMaterialPopup_NewFolder")
    public void onChoixBaseNewFolder(String topic, Object event) {putNewFolderPopup();}

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_LoadMaterialPopup_NewFolderPopup_Validate")
    public void onChoixBaselNewFolderValider(String topic, Object event) {validNewFolder();}

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_LoadMaterialPopup_NewFolderPopup_Cancel")
    public void onChoixBaseNewFolderAnnuler(String topic, Object event) {getFrameImpact().removePanel(getComponent().getNewFolderPopup());}

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_LoadMaterialPopup_Cut")
    public void onChoixMateriauCut(String topic, Object event) {cutFile();}

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_LoadMaterialPopup_Paste")
    public void onChoixMateriauPaste(String topic, Object event) {pasteFile();}

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_LoadMaterialPopup_Rename")
    public void onChoixMateriauRename(String topic, Object event) {
        // The selected name is turned into a File so that its parent folder and its type (file or
        // folder) can be read.
        File file = Paths.get(getFileSelectedNode().getFileSelectedName()).toFile();
        RenameFilePopup renameFilePopup = getComponent().getRenameFilePopup();
        renameFilePopup.setRootPath(file.getParentFile().getAbsolutePath());
        String popupfileName = file.getName();
        String extension = getFileExtension();
        String popupFileExtension = "";
        // Only regular files have the extension split off. For example, with an extension of
        // ".mat", "steel.mat" is shown as "steel" with ".mat" passed separately. A folder keeps
        // its full name and gets an empty extension.
        if (file.isFile()) {
            popupFileExtension = extension;
            // The extension is cut only when the name really ends with it, so a file with another
            // suffix keeps its whole name.
            if (popupfileName.endsWith(extension)) {
                popupfileName = popupfileName.substring(0, popupfileName.length() - extension.length());
            }
        }
        renameFilePopup.setFileExtension(popupFileExtension);
        renameFilePopup.setFilename(popupfileName);
        getFrameImpact().putPanel(renameFilePopup);
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_LoadMaterialPopup_Rename_Validate")
    public void onChoixMateriauRenameValider(String topic, Object event) {
        RenameFilePopup renameFilePopup = getComponent().getRenameFilePopup();
        try {
            // The source path is read again from the current selection, not from any value kept by
            // the earlier rename event.
            File file = Paths.get(getFileSelectedNode().getFileSelectedName()).toFile();
            String fileName = renameFilePopup.getFileName();
            String extension = getFileExtension();
            // For a regular file the extension is added back unless the user already typed it, so
            // "steel" and "steel.mat" both give "steel.mat". A folder gets no extension.
            if (file.isFile() && !fileName.endsWith(extension)) {
                fileName += extension;
            }
            // The target stays in the same parent folder; only the name changes.
            File targetFile = new File(file.getParentFile(), fileName);
            // renameTo reports failure by returning false rather than throwing, so a failed rename
            // is only logged and the popup still closes.
            if (file.renameTo(targetFile)) {
                LogSettings.printLn(String.format("File %s successfuly renamed to %s", file, targetFile));
            } else {
                LogSettings.printLn(String.format("Failed to rename file %s to %s", file, targetFile));
            }
        } finally {
            // The popup is removed in finally, so it closes even when reading the selection or
            // renaming throws.
            getFrameImpact().removePanel(renameFilePopup);
        }
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_LoadMaterialPopup_Rename_Cancel")
    public void onChoixMateriauRenameAnnuler(String topic, Object event) {getFrameImpact().removePanel(getComponent().getRenameFilePopup());}

    @Override
    protected Class<InfoMateriau> getInfoToolClass() {
        return InfoMateriau.class;
    }

    @Override
    protected Class<Materiau> getPojoClass() {
        return Materiau.class;
    }

    @Override
    protected ImageConverterService<Materiau> getImageConverterService() {
        // The material view shows no image, so any call to this method throws.
        throw new UnsupportedOperationException("This view does not contain any image, no image converter should be called.");
    }

    @Override
    protected String getFolderName() {
        // Name of the folder used for material files.
        return "materiau";
    }

    /**
     * Left empty: the material model needs no preparation before initialisation.
     */
    @Override
    protected void preInitModel() {}

    @Override
    protected final String getRepoFolder() {
        // The folder root is the material repository's external path.
        return getRepository().getExternalPath();
    }

    @Override
    public MaterialChoiceContext createContext() {
        // The external node is the material node from the global context's part parameters.
        MateriauNode externalNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode();
        // The internal node is the material node held in the UiMaterialPr presenter's context.
        // Both nodes are passed to the new choice context.
        MateriauNode internalNode = ACVPresenter.getPresenter(UiMaterialPr.class).getContext().getPieceParametriqueNode().getMateriauNode();
        return new MaterialChoiceContext(externalNode, internalNode);
    }

    @Override
    protected AImpactTreeNode createImpactTreeNode(boolean useFormatDateTime) {
        // The tree root has a null parent and wraps the material repository's root file.
        return new MaterialTreeNode(null, new MaterialDataFile(getRepository().createRepositoryRootFile()), useFormatDateTime);
    }

    @Override
    protected final String getFileExtension() {
        // The extension comes from the material file controller, the same controller returned by
        // getBrowseFileController.
        return MaterialDataFileController.getSingleton().getDefaultExtension();
    }

    @Override
    protected final IRepository getRepository() {
        // Both getRepoFolder and createImpactTreeNode read from this repository.
        return getAppProperties().getMaterialRepository();
    }

    @Override
    protected Consumer<Materiau> getPostLoadConsumer() {
        // The returned consumer runs CalibrationUtils.initMateriau on a Materiau.
        return CalibrationUtils::initMateriau;
    }

    @Override
    protected IBrowseFileController getBrowseFileController() {
        return MaterialDataFileController.getSingleton();
    }

    @Override
    protected IResourcePropertyKey getExportKey() {
        // Label key for exporting materials.
        return LocalizedResources.Specific.Home.PopUpExport.LBL_EXPORT_MATERIAL;
    }

    @Override
    protected IResourcePropertyKey getImportKey() {
        // Label key for importing materials.
        return LocalizedResources.Specific.Home.PopUpImport.LBL_IMPORT_MATERIAL;
    }
}
