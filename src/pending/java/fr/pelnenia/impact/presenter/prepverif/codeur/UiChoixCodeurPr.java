/*
 * Presenter for the popup that browses the Codeur file repository, filters its entries and loads
 * the chosen one. install() binds each popup button to an event topic, and the matching subscriber
 * methods below either open and close popups or hand off to the base class's file operations (new
 * folder, cut, paste, delete, validate, cancel). Renaming is handled here: the base name is edited
 * without its extension, and the extension is restored before the file is renamed on disk. On
 * validation the choice is applied, the cylinder trajectory is adjusted, the folder and name are
 * remembered for later saves, and the Codeur step state is updated. The remaining overrides give
 * the base class its folder name, repository path, preview image, context and post-load
 * calibration step.
 */
package fr.pelnenia.impact.presenter.prepverif.codeur;

import fr.pelnenia.impact.comparator.ConfigCodeurTypeComparator;
import fr.pelnenia.impact.context.CoderChoiceContext;
import fr.pelnenia.impact.context.CodeurContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.CoderTreeNode;
import fr.pelnenia.impact.gui.prepverif.codeur.UiChoixCodeur;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.gui.tools.popup.saveas.RenameFilePopup;
import fr.pelnenia.impact.presenter.infos.InfoCodeur;
import fr.pelnenia.impact.presenter.tools.CalibrationUtils;
import fr.pelnenia.impact.presenter.tools.UiChoixBaseExPr;
import fr.pelnenia.impact.presenter.tools.synchro.ImageConverterService;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumFamilleAppType;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.resources.IResourceBundle;

import java.awt.Image;
import java.io.File;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.Consumer;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiChoixCodeurPr extends UiChoixBaseExPr<UiChoixCodeur, Codeur, CoderChoiceContext> {
   
	private static final IResourceBundle RESOURCE_BUNDLE = ResourceService.getDefault().getBundle();
	
    /**
     * Static, so it is built once and shared by all instances; its filter node captures the
     * presenter instance that first called getPojoValidatorNode and reads that instance's context.
     */
    private static IMultiValidatorNode codeurValidatorNode;
    
	public UiChoixCodeurPr(UiChoixCodeur component) {
        super(component);
    }
	
	@Override
    public void install() {
        // The base install runs first. Each topic passed to addAction below has a matching
        // @EventTopicSubscriber method in this class, so pressing the button publishes the topic
        // that method handles.
        super.install();
        addAction("Equipment_LoadScannerPopup_Cancel", getComponent().getBtnAnnuler());
        addAction("Equipment_LoadScannerPopup_Validate", getComponent().getBtnValider());
        addAction("Equipment_LoadScannerPopup_Delete", getComponent().getBtnDelete());
        addAction("Equipment_LoadScannerPopup_DeletePopup_Validate", getComponent().getDeleteFilePopup().getBtnValider());
        addAction("Equipment_LoadScannerPopup_DeletePopup_Cancel", getComponent().getDeleteFilePopup().getBtnAnnuler());
        addAction("Equipment_LoadScannerPopup_NewFolder", getComponent().getBtnNewFolder());
        addAction("Equipment_LoadScannerPopup_NewFolderPopup_Validate", getComponent().getNewFolderPopup().getBtnOk());
        addAction("Equipment_LoadScannerPopup_NewFolderPopup_Cancel", getComponent().getNewFolderPopup().getBtnCancel());
        addAction("Equipment_LoadScannerPopup_Cut", getComponent().getBtnCut());
        addAction("Equipment_LoadScannerPopup_Paste",  getComponent().getBtnPaste());
        addAction("Equipment_LoadScannerPopup_Rename", getComponent().getBtnRename());
        addAction("Equipment_LoadScannerPopup_Rename_Validate", getComponent().getRenameFilePopup().getBtnOk());
        addAction("Equipment_LoadScannerPopup_Rename_Cancel", getComponent().getRenameFilePopup().getBtnCancel());
    }
    
	@Override
	protected IMultiValidatorNode getPojoValidatorNode() {
		// Lazy creation means the filter is built on first use and then reused on every later
		// call.
		if(codeurValidatorNode == null) {
			codeurValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		
			AValidatorNode<Codeur> codeurFilterNode = new AValidatorNode<Codeur>(getVisualizedNode()) {
				@Override
				public boolean verify(Codeur value) {
					// A null value passes the filter, so an empty selection is never rejected; any
					// value that is not a CodeurMeca fails straight away.
					if (value == null) return true;
					if (!(value instanceof CodeurMeca)) return false;
					// The scanner must match the specimen, every probe and the application config
					
					// enhance me: not the best to cast to concrete class
					PieceParametrique specimen = ((CoderChoiceContext)UiChoixCodeurPr.this.getContext()).getPieceNode().getPieceParametriqueNode().getValue();
					List<Transducer> transducerList = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode();
					EnumFamilleAppType config = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getTypeNode().getValue();
					// The checks are combined with &= instead of returning early, so every check
					// runs and a single mismatch makes the result false. With an empty transducer
					// list the loop adds nothing, and only the specimen and config checks decide
					// the result.
					boolean valid = true;
					valid &= ImpactTools.matchSpecimenWithScanner(specimen, value);
					for (Transducer transducer : transducerList) {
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


	@EventTopicSubscriber(topic="Equipment_LoadScannerPopup_NewFolder")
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
		File file = Paths.get(getFileSelectedNode().getFileSelectedName()).toFile();
		RenameFilePopup renameFilePopup = getComponent().getRenameFilePopup();
		renameFilePopup.setRootPath(file.getParentFile().getAbsolutePath());
		
		String popupfileName = file.getName();
		String extension = getFileExtension();
		String popupFileExtension = "";
		
		// Only files get the extension stripped and passed to the popup; a folder keeps its full
		// name and gets an empty extension. For example, with extension ".ext", "probe.ext" is
		// shown as "probe" and ".ext" is shown separately.
		if (file.isFile()) {
			popupFileExtension = extension;

			if (popupfileName.endsWith(extension)) {
				popupfileName = popupfileName.substring(0, popupfileName.length() - extension.length());
			}
		}
		
		
		// The root path, the extension and the name must all be set before the popup is put on
		// screen.
		renameFilePopup.setFileExtension(popupFileExtension);
		renameFilePopup.setFilename(popupfileName);

		getFrameImpact().putPanel(renameFilePopup);
	}
	
	 @EventTopicSubscriber(topic="Equipment_LoadScannerPopup_Rename_Validate")
	  public void onChoixCodeurRenameValider(String topic, Object data) {
	    final RenameFilePopup renameFilePopup = getComponent().getRenameFilePopup();

	    try {
	      final File file = Paths.get(getFileSelectedNode().getFileSelectedName()).toFile();
	      String fileName = renameFilePopup.getFileName();
	      String extension = getFileExtension();

	      // The extension is added back only when a file's new name lacks it, so typing "probe" or
	      // "probe.ext" both give "probe.ext". Folder names are used exactly as typed.
	      if(file.isFile()&&!fileName.endsWith(extension)) {
	        fileName += extension;
	      }

	      // The target stays in the same parent folder, so this only renames and never moves.
	      File targetFile = new File(file.getParentFile(), fileName);

	      // renameTo reports failure through its return value, for example when the target already
	      // exists on some platforms. A failure is only logged and the user is not shown any
	      // error.
	      if(file.renameTo(targetFile)) {
	        LogSettings.printLn(String.format("File %s successfuly renamed to %s", file, targetFile));
	      }
	      else {
	        LogSettings.printLn(String.format("Failed to rename file %s to %s", file, targetFile));
	      }
	    }
	    finally {
	      // The finally block closes the popup on success, on failure and when an exception is
	      // thrown.
	      getFrameImpact().removePanel(renameFilePopup);
	    }
	  }

	@EventTopicSubscriber(topic = "Equipment_LoadScannerPopup_Rename_Cancel")
	 public void onChoixCodeurRenameAnnuler(String topic, Object data) {
		 getFrameImpact().removePanel(getComponent().getRenameFilePopup());
	}

    @EventTopicSubscriber(topic="Equipment_LoadScannerPopup_Cancel")
    public void onChoixCodeurAnnuler(String topic, Object data) {
        annuler();
    }
    
    @EventTopicSubscriber(topic="Equipment_LoadScannerPopup_Validate")
    public void onChoixCodeurValider(String topic, Object data) {
    	// The comparison with ConfigCodeurTypeComparator runs before valider(). When it reports a
    	// change, the motion step is reset to ENATTENTE so that it has to be done again.
    	boolean contextModified = ((CoderChoiceContext)getContext()).isModified(ConfigCodeurTypeComparator.get());
    	
		if (contextModified) {
			DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getEtatNode().setValue(EnumEtatEtape.ENATTENTE);
		}

    	valider();
  
    	// These nodes are read from the global context after valider(), and the cylinder
    	// trajectory is then recomputed from the specimen and the Codeur mechanics.
    	MotionNode motionNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode();
        PieceParametriqueNode pieceNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
        CodeurMecaNode codeurMecaNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode().getCodeurMecaNode();
        UiCodeurPr.adjustCylinderTrajectory(pieceNode, codeurMecaNode, motionNode);
    
        // The chosen folder and the Codeur's id name are stored under the SCANNER mode, so the
        // save popup can offer them the next time it is used in that mode.
        getFrameImpact().getUiImpact().getSaveFileFolderPopup().getLastSavedDirMap().put(SaveFileFolderPopup.EnumSaveFileMode.SCANNER, getFileSelectedNode().getDirNode().getValue());
        getFrameImpact().getUiImpact().getSaveFileFolderPopup().getLastSavedFilenameMap().put(SaveFileFolderPopup.EnumSaveFileMode.SCANNER, getVisualizedNode().getValue().getIdNom());
        
        // The step state comes from UiCodeurPr's validator: VALIDE when it holds and NONVALIDE
        // otherwise.
        DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode().getEtatNode().setValue(UiCodeurPr.getValidatorNode().getValue() ? EnumEtatEtape.VALIDE : EnumEtatEtape.NONVALIDE);
    }

    @EventTopicSubscriber(topic="Equipment_LoadScannerPopup_Delete")
    public void onChoixCodeurSupprimer(String topic, Object data) {
        showDeletePopup();
    }

    @EventTopicSubscriber(topic="Equipment_LoadScannerPopup_DeletePopup_Validate")
    public void onChoixCodeurSupprimerYes(String topic, Object data) {
        deleteFileSelected();
    }

    @EventTopicSubscriber(topic="Equipment_LoadScannerPopup_DeletePopup_Cancel")
    public void onChoixCodeurSupprimerNo(String topic, Object data) {
    	closeDeletePopup();
    }
    
	@Override
	protected IResourceBundle getResourceBundle() {
		return RESOURCE_BUNDLE;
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
		// Builds a preview image for a Codeur entry, using the scanner image that ResourceService
		// returns for it.
		return new ImageConverterService<Codeur>() {
			@Override
			public Image convertForward(Codeur value) {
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
		return getAppProperties().getScannerRepository().getExternalPath();
	}

	@Override
	public CoderChoiceContext createContext() {
		// Pairs the global Codeur node (external) with the node held by the UiCodeurPr presenter's
		// context (internal). This means the UiCodeurPr presenter must already exist when the
		// context is created.
		CodeurNode externalNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode();
		CodeurNode internalNode = ((CodeurContext)getPresenter(UiCodeurPr.class).getContext()).getCodeurNode();
		return new CoderChoiceContext(externalNode, internalNode);
	}
	

	@Override
	protected AImpactTreeNode createImpactTreeNode(String rootName, boolean useFormatDateTime) {
		return  new CoderTreeNode(rootName);
	}

	@Override
	protected Consumer<Codeur> getPostLoadConsumer() {
		// After a Codeur is loaded, CalibrationUtils.initCodeur is applied to it.
		return CalibrationUtils::initCodeur;
	}
}
