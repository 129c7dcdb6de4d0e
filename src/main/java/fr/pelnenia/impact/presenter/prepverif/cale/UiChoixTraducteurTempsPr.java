/*
 * Presenter for the transducer-selection popup of the time calibration. In install() each popup
 * button is tied to an EventBus topic, and the annotated handlers for those topics hand cancel,
 * validate, delete, new-folder, cut and paste to the file-browser base class, while rename works
 * directly on the file system. The chosen transducer is stored in the calibration-time transducer
 * node of the global context. Validation clears the creation version and date, runs the base
 * validation, then gives the node's value a fresh random identifier. Files are browsed in the
 * probe repository, filtered by the transducer data-file controller's default extension.
 */
package fr.pelnenia.impact.presenter.prepverif.cale;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.core.utils.io.TransducerDataFile;
import fr.pelnenia.impact.core.utils.io.TransducerDataFileController;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.TransducerTreeNode;
import fr.pelnenia.impact.gui.prepverif.cale.UiChoixTraducteurTemps;
import fr.pelnenia.impact.gui.tools.popup.saveas.RenameFilePopup;
import fr.pelnenia.impact.presenter.infos.InfoTransducer;
import fr.pelnenia.impact.presenter.tools.UiChoixBasePr;
import fr.pelnenia.impact.presenter.tools.synchro.ImageConverterService;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.privenex.capture.repository.IRepository;

import java.awt.Image;
import java.io.File;
import java.nio.file.Paths;
import java.util.UUID;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter attaché à la GUI UiChoixTraducteurTemps. Il attend les actions
 * utilisateurs et valide l'entrée utilisateur
 */
public class UiChoixTraducteurTempsPr extends UiChoixBasePr<Transducer, TransducerNode> {
    /**
     * Static, so one validator node is shared by every instance of this presenter; it is created
     * on the first call to getPojoValidatorNode.
     */
    private static IMultiValidatorNode traducteurValidatorNode;

    public UiChoixTraducteurTempsPr(UiChoixTraducteurTemps component) {
        super(component);
    }

    /**
     * Annuler pour le popup de charge de transducer
     * 
     * @param topic L'evenement EventBus
     * @param data  Donnees associees a l'evenement
     */
    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Cancel")
    public final void onChoixTraducteurAnnuler(String topic, Object data) {
        annuler();
    }

    /**
     * Valider pour le popup de charge de transducer
     * 
     * @param topic L'evenement EventBus
     * @param data  Donnees associees a l'evenement
     */
    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Validate")
    public final void onChoixTraducteurValider(String topic, Object data) {
    	// valider runs first so that the new identifier lands on the value the node holds after
    	// validation; each validation sets a new UUID string, even when the same file is chosen
    	// again.
    	valider();
    	Transducer newValue = getNode().getValue();
    	newValue.setTransducerID(String.valueOf(UUID.randomUUID()));
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Delete")
    public void onChoixTraducteurSupprimer(String topic, Object data) {
        showDeletePopup();
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_DeletePopup_Validate")
    public void onChoixTraducteurSupprimerYes(String topic, Object data) {
        deleteFileSelected();
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_DeletePopup_Cancel")
    public void onChoixTraducteurSupprimerNo(String topic, Object data) {
        closeDeletePopup();
    }

    @Override
    public void install() {
        super.install();
        // Each topic string here is the one a handler below subscribes to, so a button and its
        // handler stay paired only while both strings match exactly.
        addAction("Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Cancel", getComponent().getBtnCancel());
        addAction("Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Validate", getComponent().getBtnOk());
        addAction("Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Delete", getComponent().getBtnDelete());
        addAction("Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_DeletePopup_Validate",
                getComponent().getDeleteFilePopup().getBtnOk());
        addAction("Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_DeletePopup_Cancel",
                getComponent().getDeleteFilePopup().getBtnCancel());
        addAction("Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_NewFolder", getComponent().getBtnNewFolder());
        addAction("Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_NewFolderPopup_Validate",
                getComponent().getNewFolderPopup().getBtnOk());
        addAction("Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_NewFolderPopup_Cancel",
                getComponent().getNewFolderPopup().getBtnCancel());
        addAction("Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Cut", getComponent().getBtnCut());
        addAction("Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Paste", getComponent().getBtnPaste());
        addAction("Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Rename", getComponent().getBtnRename());
        addAction("Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Rename_Validate", getComponent().getRenameFilePopup().getBtnOk());
        addAction("Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Rename_Cancel", getComponent().getRenameFilePopup().getBtnCancel());
    }

    @Override
    protected IMultiValidatorNode getPojoValidatorNode() {
        // Built on the first call and then reused, so every later call returns the same node.
        if (traducteurValidatorNode == null) {
            traducteurValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
        }
        return traducteurValidatorNode;
    }
    
    /**
     * Affiche le popup de creation d'un nouveau dossier dans l'explorateur visuel
     *
     * @param topic L'evenement EventBus
     * @param data  Donnees associees a l'evenement
     */
    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_NewFolder")
    public void onChoixBaseNewFolder(String topic, Object data) {
        putNewFolderPopup();
    }

    /**
     * Valid le nom du nouveau dossier au sein de l'explorateur visuel
     *
     * @param topic L'evenement EventBus
     * @param data  Donnees associees a l'evenement
     */
    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_NewFolderPopup_Validate")
    public void onChoixBaselNewFolderValider(String topic, Object data) {
        validNewFolder();
    }

    /**
     * Cancel de l'entree du nom du nouveau dossier dans l'explorateur visuel
     *
     * @param topic L'evenement EventBus
     * @param data  Donnees associees a l'evenement
     */
    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_NewFolderPopup_Cancel")
    public void onChoixBaseNewFolderAnnuler(String topic, Object data) {
        // Cancelling only removes the popup panel; no folder is created.
        getFrameImpact().removePanel(getComponent().getNewFolderPopup());
    }
    
    /**
     * Coupe le fichier selectionne dans l'explorateur visuel
     *
     * @param topic L'evenement EventBus
     * @param data  Donnees associees a l'evenement
     */
    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Cut")
    public void onChoixBaseCut(String topic, Object data) {
        cutFile();
    }

    /**
     * Colle le fichier coupe dans l'explorateur visuel
     *
     * @param topic L'evenement EventBus
     * @param data  Donnees associees a l'evenement
     */
    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Paste")
    public void onChoixBasePaste(String topic, Object data) {
        pasteFile();
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Rename")
    public void onChoixTraducteurTempsRename(String topic, Object data) {
        // The selected node's name is used as a path, and its parent folder becomes the root shown
        // by the rename popup.
        File file = Paths.get(getFileSelectedNode().getFileSelectedName()).toFile();
        RenameFilePopup renameFilePopup = getComponent().getRenameFilePopup();
        renameFilePopup.setRootPath(file.getParentFile().getAbsolutePath());
        String popupfileName = file.getName();
        String extension = getFileExtension();
        String popupFileExtension = "";
        // Only a regular file has its extension split off; a folder keeps its full name and gets
        // an empty extension. For example, if the extension were ".ext", "probeA.ext" would show
        // as "probeA" with ".ext" beside it.
        if (file.isFile()) {
            popupFileExtension = extension;
            // A file whose name does not end with the extension is shown with its whole name.
            if (popupfileName.endsWith(extension)) {
                popupfileName = popupfileName.substring(0, popupfileName.length() - extension.length());
            }
        }
        renameFilePopup.setFileExtension(popupFileExtension);
        renameFilePopup.setFilename(popupfileName);
        getFrameImpact().putPanel(renameFilePopup);
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Rename_Validate")
    public void onChoixTraducteurTempsRenameValider(String topic, Object data) {
        RenameFilePopup renameFilePopup = getComponent().getRenameFilePopup();
        try {
            File file = Paths.get(getFileSelectedNode().getFileSelectedName()).toFile();
            String fileName = renameFilePopup.getFileName();
            String extension = getFileExtension();
            // This mirrors the split made when the popup opened: the extension is added back only
            // for a file whose new name lacks it, and the target stays in the same parent folder.
            if (file.isFile() && !fileName.endsWith(extension)) {
                fileName += extension;
            }
            File targetFile = new File(file.getParentFile(), fileName);
            // renameTo signals failure by returning false rather than by throwing, so both
            // outcomes are only written to the log.
            if (file.renameTo(targetFile)) {
                LogSettings.printLn(String.format("File %s successfuly renamed to %s", file, targetFile));
            } else {
                LogSettings.printLn(String.format("Failed to rename file %s to %s", file, targetFile));
            }
        } finally {
            // Runs in finally so the popup closes even when resolving the selection or renaming
            // throws.
            getFrameImpact().removePanel(renameFilePopup);
        }
    }
    
    /**
     * Annule le renommage du fichier selectionne dans l'explorateur visuel
     *
     * @param topic L'evenement EventBus
     * @param data  Donnees associees a l'evenement
     */
    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Rename_Cancel")
    public void onChoixTraducteurTempsRenameAnnuler(String topic, Object data) {
        getFrameImpact().removePanel(getComponent().getRenameFilePopup());
    }

    /**
     * Recupere le node du transducteur de la calibration temps
     *
     * @return node
     */
    @Override
    protected TransducerNode getNode() {
        // Walks from the global context through the prep-verif node to the calibration-time node's
        // transducer node; the base class reads and writes the chosen transducer here.
        return getGlobalContext().getImpactNode().getPrepVerifNode().getCalibrationTempsNode().getTransducerNode();
    }

    @Override
    protected Class<InfoTransducer> getInfoToolClass() {
        return InfoTransducer.class;
    }

    @Override
    protected Class<Transducer> getPojoClass() {
        return Transducer.class;
    }

    @Override
    protected ImageConverterService<Transducer> getImageConverterService() {
        // Only convertForward is overridden. The image depends on both the transducer and the
        // current parametric piece.
        return new ImageConverterService<Transducer>() {
            @Override
            public Image convertForward(Transducer value) {
                return ResourceService.getDefault().getTransducerImage(value, getPieceParametrique());
            }
        };
    }

    private PieceParametrique getPieceParametrique() {
    	// Read again on each conversion, so the image follows whatever piece is set at that
    	// moment.
    	return getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue();
	}

	@Override
	protected String getFolderName() {
		return "transducer";
	}

	@Override
	protected void preInitModel() {
	}

	@Override
    protected final String getRepoFolder() {
    	// The browsing root is the external path of the probe repository returned by
    	// getRepository.
    	return getRepository().getExternalPath();
    }

	@Override
	protected final IRepository getRepository() {
		return getAppProperties().getProbeRepository();
	}
	
	@Override
	protected AImpactTreeNode createImpactTreeNode(boolean useFormatDateTime) {
        // The tree root has no parent and wraps the repository's root file as a transducer data
        // file; the flag is passed through to decide the date-time format.
        return new TransducerTreeNode(null, new TransducerDataFile(getRepository().createRepositoryRootFile()), useFormatDateTime);
	}

	@Override
	protected final String getFileExtension() {
		// The same controller singleton is returned by getBrowseFileController, so the extension
		// and the browsing come from one source.
		return TransducerDataFileController.getSingleton().getDefaultExtension();
	}
	
    @Override
    protected void valider() {
    	// Both fields are set to null on the visualized node's value before the base validation
    	// runs, so the value handed on carries neither.
    	getNodeVisualized().getValue().setCreationVersion(null);
    	getNodeVisualized().getValue().setCreationDate(null);
        super.valider();
    }

    @Override
    protected IBrowseFileController getBrowseFileController() {
        return TransducerDataFileController.getSingleton();
    }

	@Override
	protected IResourcePropertyKey getExportKey() {
		return LocalizedResources.Specific.Home.PopUpExport.LBL_EXPORT_TRANSDUCER;
	}

	@Override
	protected IResourcePropertyKey getImportKey() {
		return LocalizedResources.Specific.Home.PopUpImport.LBL_IMPORT_TRANSDUCER;
	}
}
