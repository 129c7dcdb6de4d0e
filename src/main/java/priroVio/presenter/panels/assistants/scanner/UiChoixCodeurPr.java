/*
 * Runs the scanner (codeur) chooser popup on top of a generic repository chooser base. This class
 * supplies the codeur-specific parts: the pojo class, folder, file extension, repository, preview
 * image, tree root, post-load step and a context that pairs two codeur nodes. install() binds each
 * button to an event topic, and the subscriber methods handle cancel, validate, delete, new
 * folder, cut, paste and rename. A selection counts as valid only if it is a CodeurMeca that
 * matches the specimen, every transducer and the application family. On validation the handler may
 * reset the motion step, commits, adjusts the cylinder trajectory, remembers the directory and
 * name for the save dialog, and sets the coder step state.
 */
package priroVio.presenter.panels.assistants.scanner;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.assistants.scanner.UiChoixCodeur;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.comparator.ConfigCodeurTypeComparator;
import fr.pelnenia.impact.context.CoderChoiceContext;
import fr.pelnenia.impact.context.ScannerContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.utils.io.CoderDataFile;
import fr.pelnenia.impact.core.utils.io.CoderDataFileController;
import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.CoderTreeNode;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.gui.tools.popup.saveas.RenameFilePopup;
import fr.pelnenia.impact.presenter.infos.InfoCodeur;
import fr.pelnenia.impact.presenter.tools.CalibrationUtils;
import fr.pelnenia.impact.presenter.tools.UiChoixBaseContextPr;
import fr.pelnenia.impact.presenter.tools.synchro.ImageConverterService;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumFamilleAppType;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;
import fr.privenex.capture.repository.IRepository;

import java.awt.Image;
import java.io.File;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.Consumer;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiChoixCodeurPr extends UiChoixBaseContextPr<UiChoixCodeur, Codeur, CoderChoiceContext> {

	public UiChoixCodeurPr(final UiChoixCodeur component) {
		super(component);
	}

	
	@Override
	public void install() {
		// Each button publishes the topic named here, and the matching @EventTopicSubscriber
		// method below listens on the same string, so the two literals must stay identical.
		super.install();

		// Scanner CRUD
		addAction("Equipment_LoadScannerPopup_Cancel", getComponent().getBtnCancel());
		addAction("Equipment_LoadScannerPopup_Validate", getComponent().getBtnOk());
		addAction("Equipment_LoadScannerPopup_Delete", getComponent().getBtnDelete());
		// Scanner delete
		addAction("Equipment_LoadScannerPopup_DeletePopup_Validate", getComponent().getDeleteFilePopup().getBtnOk());
		addAction("Equipment_LoadScannerPopup_DeletePopup_Cancel", getComponent().getDeleteFilePopup().getBtnCancel());
		addAction("Equipment_LoadScannerPopup_NewFolder", getComponent().getBtnNewFolder());

		// Scanner folder
		addAction("Equipment_LoadScannerPopup_NewFolderPopup_Validate", getComponent().getNewFolderPopup().getBtnOk());
		addAction("Equipment_LoadScannerPopup_NewFolderPopup_Cancel", getComponent().getNewFolderPopup().getBtnCancel());
		
		addAction("Equipment_LoadScannerPopup_Cut", getComponent().getBtnCut());
		addAction("Equipment_LoadScannerPopup_Paste", getComponent().getBtnPaste());
		addAction("Equipment_LoadScannerPopup_Rename", getComponent().getBtnRename());
		// Scanner rename
		addAction("Equipment_LoadScannerPopup_Rename_Validate", getComponent().getRenameFilePopup().getBtnOk());
		addAction("Equipment_LoadScannerPopup_Rename_Cancel", getComponent().getRenameFilePopup().getBtnCancel());
	}

	// Champ modifié: validation obligatoire
	@Override
	protected IMultiValidatorNode getPojoValidatorNode() {
		// On first use this builds a multi-validator holding one filter on the visualized Codeur.
		// The validator is then returned on every later call.
		if (codeurValidatorNode == null) {
			codeurValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
			// Modèle source
			AValidatorNode<Codeur> codeurFilterNode = new AValidatorNode<Codeur>(getNodeVisualized()) {
				@Override
				public boolean verify(final Codeur value) {
					// C'est bon: ya pas de modele selectionné
					if (value == null) {
						return true;
					}
					// Seuls les codeurs mécaniques sont acceptés
					if (!(value instanceof CodeurMeca)) {
						return false;
					}
					// The specimen, transducer list and family type are read on every verify call,
					// so the result follows their current values. The specimen comes from this
					// popup's context, while the transducers and family type come from the global
					// context.
					PieceParametrique specimen = getContext().getPieceNode().getPieceParametriqueNode().getValue();
					List<Transducer> transducerList = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode();
					EnumFamilleAppType config = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getTypeNode().getValue();

					boolean valid = true;
					valid &= ImpactTools.matchSpecimenWithScanner(specimen, value);
					// An empty transducer list adds no constraint.
					for (Transducer transducer: transducerList) {
						valid &= ImpactTools.matchScannerWithProbe(value, transducer);
					}
					valid &= ImpactTools.matchScannerWithConfig(value, config);
					return valid;
				}
			};
			codeurValidatorNode.addValidatorNode(codeurFilterNode);
		}
		return codeurValidatorNode;
	}

	/**
	 * Because this field is static, the validator is built once for the class and returned to
	 * every instance from then on.
	 */
	private static IMultiValidatorNode codeurValidatorNode;

	@EventTopicSubscriber(topic = "Equipment_LoadScannerPopup_NewFolder")
	public void onChoixBaseNewFolder(String topic, Object data) {
		putNewFolderPopup();
	}

	@EventTopicSubscriber(topic = "Equipment_LoadScannerPopup_NewFolderPopup_Validate")
	public void onChoixBaselNewFolderValider(String topic, Object data) {
		validNewFolder();
	}

	@EventTopicSubscriber(topic = "Equipment_LoadScannerPopup_NewFolderPopup_Cancel")
	public void onChoixBaseNewFolderAnnuler(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getNewFolderPopup());
	}
	
	
	@EventTopicSubscriber(topic = "Equipment_LoadScannerPopup_Cut")
	public void onChoixBaseCut(String topic, Object data) {
		cutFile();
	}

	@EventTopicSubscriber(topic = "Equipment_LoadScannerPopup_Paste")
	public void onChoixBasePaste(String topic, Object data) {
		pasteFile();
	}

	@EventTopicSubscriber(topic = "Equipment_LoadScannerPopup_Rename")
	public void onChoixCodeurRename(String topic, Object data) {
		// Fills the rename popup from the selected path: its parent directory becomes the root.
		// For a regular file, the extension is passed separately and stripped from the name when
		// present, so "scan" plus the codeur extension shows as "scan". A directory keeps its full
		// name with an empty extension.
		File file = Paths.get(getFileSelectedNode().getFileSelectedName()).toFile();
		RenameFilePopup renameFilePopup = getComponent().getRenameFilePopup();
		renameFilePopup.setRootPath(file.getParentFile().getAbsolutePath());
		
		String popupfileName = file.getName();
		String extension = getFileExtension();
		String popupFileExtension = "";
		if (file.isFile()) {
			popupFileExtension = extension;
			// A file whose name lacks the extension keeps its whole name, but the popup still
			// shows the extension.
			if (popupfileName.endsWith(extension)) {
				popupfileName = popupfileName.substring(0, popupfileName.length() - extension.length());
			}
		}
		
		renameFilePopup.setFileExtension(popupFileExtension);
		renameFilePopup.setFilename(popupfileName);
		getFrameImpact().putPanel(renameFilePopup);
	}
	
	@EventTopicSubscriber(topic = "Equipment_LoadScannerPopup_Rename_Validate")
	public void onChoixCodeurRenameValider(String topic, Object data) {
		RenameFilePopup renameFilePopup = getComponent().getRenameFilePopup();
		try {
			// The selected path is read again here, not taken from the popup. For a regular file
			// the extension is appended when the typed name lacks it, so the user may type the
			// name with or without it. Directory names are used as typed.
			File file = Paths.get(getFileSelectedNode().getFileSelectedName()).toFile();
			String fileName = renameFilePopup.getFileName();
			String extension = getFileExtension();
			if (file.isFile() && !fileName.endsWith(extension)) {
				fileName += extension;
			}
			
			File targetFile = new File(file.getParentFile(), fileName);
			
			// File.renameTo reports failure by returning false, not by throwing, and the result
			// here is only logged. The finally block closes the popup whatever happens, including
			// when an exception is thrown.
			if (file.renameTo(targetFile)) {
				LogSettings.printLn(String.format("File %s successfuly renamed to %s", file, targetFile));
			} else {
				LogSettings.printLn(String.format("Failed to rename file %s to %s", file, targetFile));
			}
		} finally {
			getFrameImpact().removePanel(renameFilePopup);
		}
	}
	
	@EventTopicSubscriber(topic = "Equipment_LoadScannerPopup_Rename_Cancel")
	public void onChoixCodeurRenameAnnuler(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getRenameFilePopup());
	}
	
	@EventTopicSubscriber(topic = "Equipment_LoadScannerPopup_Cancel")
	public void onChoixCodeurAnnuler(String topic, Object data) {
		annuler();
	}

	@EventTopicSubscriber(topic = "Equipment_LoadScannerPopup_Validate")
	public void onChoixCodeurValider(String topic, Object data) {
		// The context is compared using ConfigCodeurTypeComparator. Only when that comparison
		// reports a change is the motion step set back to ENATTENTE, and this happens before
		// valider() commits the choice.
		boolean contextModified = getContext().isModified(ConfigCodeurTypeComparator.get());
		if (contextModified) {
			// Each modification on scanner reset alignment
			DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getEtatNode().setValue(EnumEtatEtape.ENATTENTE);
		}
		valider();

		// auto adjust cylinder trajectory
		MotionNode motionNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode();
		PieceParametriqueNode pieceNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
		CodeurMecaNode codeurMecaNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode().getCodeurMecaNode();
		UiScannerPr.adjustCylinderTrajectory(pieceNode, codeurMecaNode, motionNode);

		// Stores the chosen directory and the coder's id name under the SCANNER mode, so the save
		// dialog's maps hold them for that mode.
		getFrameImpact().getUiImpact().getSaveFileFolderPopup().getLastSavedDirMap().put(SaveFileFolderPopup.EnumSaveFileMode.SCANNER,
				getFileSelectedNode().getDirNode().getValue());
		getFrameImpact().getUiImpact().getSaveFileFolderPopup().getLastSavedFilenameMap().put(SaveFileFolderPopup.EnumSaveFileMode.SCANNER, getNodeVisualized().getValue().getIdNom());
		// The coder step becomes VALIDE or NONVALIDE depending on UiScannerPr's validator, read
		// after the commit above.
		DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode().getEtatNode().setValue(
				UiScannerPr.getValidatorNode().getValue() ? EnumEtatEtape.VALIDE : EnumEtatEtape.NONVALIDE);
	}
	
	@EventTopicSubscriber(topic = "Equipment_LoadScannerPopup_Delete")
	public void onChoixCodeurSupprimer(String topic, Object data) {
		showDeletePopup();
	}

	@EventTopicSubscriber(topic = "Equipment_LoadScannerPopup_DeletePopup_Validate")
	public void onChoixCodeurSupprimerYes(String topic, Object data) {
		deleteFileSelected();
	}

	@EventTopicSubscriber(topic = "Equipment_LoadScannerPopup_DeletePopup_Cancel")
	public void onChoixCodeurSupprimerNo(String topic, Object data) {
		closeDeletePopup();
	}

	@Override
	protected Class<InfoCodeur> getInfoToolClass() {
		return InfoCodeur.class;
	}

	@Override
	protected Class<Codeur> getPojoClass() {
		return Codeur.class;
	}

	@Override
	protected ImageConverterService<Codeur> getImageConverterService() {
		// Each call returns a new converter that delegates to ResourceService for the scanner
		// image of the given Codeur.
		return new ImageConverterService<Codeur>() {

			@Override
			public Image convertForward(final Codeur value) {
				return ResourceService.getDefault().getScannerImage(value);
			}
		};
	}

	@Override
	protected String getFolderName() {
		return "codeur";
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected String getRepoFolder() {
		// The repository folder is the external path of the scanner repository returned by
		// getRepository().
		return getRepository().getExternalPath();
	}

	@Override
	protected final IRepository getRepository() {
		return getAppProperties().getScannerRepository();
	}

	@Override
	protected final String getFileExtension() {
		return CoderDataFileController.getSingleton().getDefaultExtension();
	}

	@Override
	public CoderChoiceContext createContext() {
		// Pairs the global prep-verif codeur node (external) with the codeur node from
		// UiScannerPr's presenter context (internal). That presenter must already be registered
		// when this runs.
		CodeurNode externalNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode();
		CodeurNode internalNode = ACVPresenter.getPresenter(UiScannerPr.class).getContext().getCodeurNode();
		return new CoderChoiceContext(externalNode, internalNode);
	}

	@Override
	protected AImpactTreeNode createImpactTreeNode(boolean useFormatDateTime) {
		// The tree is rooted at the scanner repository's root file, wrapped in a CoderDataFile and
		// created with a null parent.
		return new CoderTreeNode(null, new CoderDataFile(getRepository().createRepositoryRootFile()), useFormatDateTime);
	}

	@Override
	protected Consumer<Codeur> getPostLoadConsumer() {
		// The base class hands each loaded Codeur to CalibrationUtils.initCodeur after loading.
		return CalibrationUtils::initCodeur;
	}

	@Override
	protected IBrowseFileController getBrowseFileController() {
		// This is the same singleton that supplies getFileExtension(), so browsing and renaming
		// use the same extension.
		return CoderDataFileController.getSingleton();
	}
	
	@Override
	protected IResourcePropertyKey getExportKey() {
		// These are the localized label keys for coder export and import.
		return LocalizedResources.Specific.Home.PopUpExport.LBL_EXPORT_CODER;
	}
	
	@Override
	protected IResourcePropertyKey getImportKey() {
		return LocalizedResources.Specific.Home.PopUpImport.LBL_IMPORT_CODER;
	}

}
