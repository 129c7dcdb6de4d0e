/*
 * Presenter for a popup that browses, loads and manages TCG files in the amplitude calibration
 * repository, built on UiChoixBasePr with Impact as the file content. install binds each popup
 * button to a topic. Most topic handlers call inherited file operations such as new folder, cut,
 * paste, delete and cancel, while rename is handled here. A class-wide validator accepts a TCG
 * only when its first rafale matches the current rafale for the popup's choice and type modes.
 * valider copies the loaded amplitude calibration into the current rafale, keeping the rafale's
 * start and depth. It then updates gate ranges and records the file's folder and name for the TCG
 * save popup.
 */
package fr.pelnenia.impact.presenter.calibration;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.context.AChoiceContext;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.CalibrationAmplitudeNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.core.utils.io.TCGDataFile;
import fr.pelnenia.impact.core.utils.io.TCGFileController;
import fr.pelnenia.impact.exceptions.UnknownModeException;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.TCGTreeNode;
import fr.pelnenia.impact.gui.calibration.UiChoixTcg;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.gui.tools.popup.saveas.RenameFilePopup;
import fr.pelnenia.impact.presenter.calibration.calibamp.ICalibrationAmplitudeSupport;
import fr.pelnenia.impact.presenter.calibration.calibamp.UiCalibrationAmplitudePr;
import fr.pelnenia.impact.presenter.calibration.calibamp.mono.UiCalibrationAmplitudeMonoPr;
import fr.pelnenia.impact.presenter.infos.InfoTcg;
import fr.pelnenia.impact.presenter.tools.UiChoixBasePr;
import fr.pelnenia.impact.presenter.tools.synchro.ImageConverterService;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMulti;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.privenex.capture.repository.IRepository;

import java.io.File;
import java.nio.file.Paths;

import org.apache.commons.io.FilenameUtils;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiChoixTcgPr extends UiChoixBasePr<Impact, ImpactNode>{
   /**
    * This field is static and is built once, by the first instance that asks for it. Its anonymous
    * validator then reads the visualized node, the modes and the current rafale of that instance
    * for every later check.
    */
   private static IMultiValidatorNode			tcgValidatorNode;
   /**
    * Amplitude calibration support taken from the mono or multi amplitude presenter in
    * entryRoutine; it stays null until the first entry.
    */
   ICalibrationAmplitudeSupport support;
	
	
	public UiChoixTcgPr(final UiChoixTcg component) {
		super(component);
	}

	@Override
	public void install() {
	    super.install();
        // These topic names are the ones the @EventTopicSubscriber handlers below subscribe to; a
        // renamed topic must change in both places.
        this.addAction("Settings_AmplitudeCalibration_LoadTCGPopup_Cancel", getComponent().getBtnCancel());
        this.addAction("Settings_AmplitudeCalibration_LoadTCGPopup_Validate", getComponent().getBtnOk());
        this.addAction("Settings_AmplitudeCalibration_LoadTCGPopup_Delete", getComponent().getBtnDelete());
        this.addAction("Settings_AmplitudeCalibration_LoadTCGPopup_DeletePopup_Validate", getComponent().getDeleteFilePopup().getBtnOk());
        this.addAction("Settings_AmplitudeCalibration_LoadTCGPopup_DeletePopup_Cancel", getComponent().getDeleteFilePopup().getBtnCancel());
		this.addAction("Settings_AmplitudeCalibration_LoadTCGPopup_NewFolder", getComponent().getBtnNewFolder());
		this.addAction("Settings_AmplitudeCalibration_LoadTCGPopup_NewFolderPopup_Validate", getComponent().getNewFolderPopup().getBtnOk());
        this.addAction("Settings_AmplitudeCalibration_LoadTCGPopup_NewFolderPopup_Cancel", getComponent().getNewFolderPopup().getBtnCancel());

		this.addAction("Settings_AmplitudeCalibration_LoadTCGPopup_Cut", getComponent().getBtnCut());
		this.addAction("Settings_AmplitudeCalibration_LoadTCGPopup_Paste", getComponent().getBtnPaste());

		this.addAction("Settings_AmplitudeCalibration_LoadTCGPopup_Rename", getComponent().getBtnRename());
		this.addAction("Settings_AmplitudeCalibration_LoadTCGPopup_Rename_Validate", getComponent().getRenameFilePopup().getBtnOk());
		this.addAction("Settings_AmplitudeCalibration_LoadTCGPopup_Rename_Cancel", getComponent().getRenameFilePopup().getBtnCancel());

	}
	
	@Override
	protected Class<InfoTcg> getInfoToolClass() {
		return InfoTcg.class;
	}

	@Override
	protected ImageConverterService<Impact> getImageConverterService() {
		return new ImageConverterService<>();
	}

	@Override
	protected INode<Impact> getNode() {
		return getGlobalContext().getImpactNode();
	}

	@Override
	protected String getFolderName() {
		return "tcg";
	}

	@Override
	final protected String getRepoFolder() {
		return this.getRepository().getExternalPath();
	}

	@Override
	final protected String getFileExtension() {
		// The extension comes from the same TCG file controller singleton that
		// getBrowseFileController returns, so renaming and browsing use one extension.
		return TCGFileController.getSingleton().getDefaultExtension();
	}

	@Override
	final protected IRepository getRepository() {
		return getAppProperties().getAmplitudeCalibrationRepository();
	}

	@Override
	protected Class<Impact> getPojoClass() {
		return Impact.class;
	}

	@Override
	protected IMultiValidatorNode getPojoValidatorNode() {
		if (tcgValidatorNode == null) {
			tcgValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
			// Validateur de compatibilite du TCG avec la rafale courante
			final AValidatorNode<Impact> nbShotValidatorNode = new AValidatorNode<Impact>(getNodeVisualized()) {
				@Override
				public boolean verify(Impact value) {
					// A null value counts as valid. Otherwise only the first rafale of the TCG is
					// compared, with external true in EXTERNAL choice mode, and any result other
					// than COMPATIBLE rejects the file.
					if (value == null) { return true; }
				    final boolean external = getChoiceMode() == AChoiceContext.ChoiceMode.EXTERNAL;
					return ImpactCalibrationTools.matchTcg(external, getTypeMode(), getCurrentRafaleNode().getValue(), value.getCalibration().getRafales().getRafale().get(0)) == ImpactCalibrationTools.EnumCompatibleTcg.COMPATIBLE;
				}
			};
			tcgValidatorNode.addValidatorNode(nbShotValidatorNode);
		}
		return tcgValidatorNode;
	}

	@Override
	protected void preInitModel() {
	}

    @Override
    protected void entryRoutine() {
        super.entryRoutine();
        // The support is resolved on each entry from the current rafale's mono state. A mono
        // rafale uses the mono amplitude view's presenter, and any other rafale uses the amplitude
        // presenter under CalibAmpHome.
        if (isMono())
          support = ACVPresenter.getUiPresenter(this.getFrameImpact().getUiCalibration().getUiCalibrationAmplitudeMono(), UiCalibrationAmplitudeMonoPr.class).getSupport();
        else
           support = ACVPresenter.getUiPresenter(this.getFrameImpact().getUiCalibration().getUiCalibAmpHome().getUiCalibrationAmplitude(), UiCalibrationAmplitudePr.class).getSupport();
     }
    
	private boolean isMono() {
	       return ImpactTools.isMono(getCurrentRafaleNode().getValue());
	    }

	@EventTopicSubscriber(topic ="Settings_AmplitudeCalibration_LoadTCGPopup_NewFolder")
	public void onChoixBaseNewFolder(final String topic, final Object data) {
		this.putNewFolderPopup();
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_LoadTCGPopup_NewFolderPopup_Validate")
	public void onChoixBaselNewFolderValider(final String topic, final Object data) {
		this.validNewFolder();
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_LoadTCGPopup_NewFolderPopup_Cancel")
	public void onChoixBaseNewFolderAnnuler(final String topic, final Object data) {
		this.getFrameImpact().removePanel(getComponent().getNewFolderPopup());
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_LoadTCGPopup_Cut")
	public void onChoixBaseCut(final String topic, final Object data) {
		this.cutFile();		
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_LoadTCGPopup_Paste")
	public void onChoixBasePaste(final String topic, final Object data) {
		this.pasteFile();		
	}

  @EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_LoadTCGPopup_Rename")
  public void onChoixTcgRename(final String topic, final Object data) {
    // The popup edits the name without the repository extension. With an extension of ".x", a file
    // "probe.x" shows as "probe". A directory keeps its full name and gets an empty extension.
    File file = Paths.get(getFileSelectedNode().getFileSelectedName()).toFile();
    final RenameFilePopup renameFilePopup = getComponent().getRenameFilePopup();
    renameFilePopup.setRootPath(file.getParentFile().getAbsolutePath());
    String popupfileName = file.getName();
    String extension = this.getFileExtension();
    String popupFileExtension = "";
    if (file.isFile()) {
        popupFileExtension = extension;
        if (popupfileName.endsWith(extension)) {
            popupfileName = popupfileName.substring(0, popupfileName.length() - extension.length());
        }
    }
    renameFilePopup.setFileExtension(popupFileExtension);
    renameFilePopup.setFilename(popupfileName);
    this.getFrameImpact().putPanel(renameFilePopup);     
  }

  @EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_LoadTCGPopup_Rename_Validate")
  public void onChoixTcgRenameValider(final String topic, final Object data) {
    final RenameFilePopup renameFilePopup = getComponent().getRenameFilePopup();
    try {
        File file = Paths.get(getFileSelectedNode().getFileSelectedName()).toFile();

        String fileName = renameFilePopup.getFileName();
        String extension = this.getFileExtension();
        
        // The extension is re-added only for files whose new name lacks it, so typing "probe" or
        // "probe.x" both give "probe.x". Folders are renamed exactly as typed, and the target
        // always stays in the original parent directory.
        if (file.isFile() && !fileName.endsWith(extension)) {
            fileName += extension;
        }
        File targetFile = new File(file.getParentFile(), fileName);

        // File.renameTo reports failure by returning false, so success and failure are both only
        // logged. The finally block closes the popup in every case, including when an exception
        // escapes.
        if (file.renameTo(targetFile))
            LogSettings.printLn(String.format("File %s successfuly renamed to %s", file, targetFile));
        else
            LogSettings.printLn(String.format("Failed to rename file %s to %s", file, targetFile));
    } finally {
        this.getFrameImpact().removePanel(renameFilePopup);
    }          
  }
  
  @EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_LoadTCGPopup_Rename_Cancel")
  public void onChoixTcgRenameAnnuler(final String topic, final Object data) {
    this.getFrameImpact().removePanel(getComponent().getRenameFilePopup());
  }

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_LoadTCGPopup_Cancel")
	public void onChoixTcgAnnuler(final String topic, final Object data) {
		this.annuler();
	}

	
	@Override
	protected void valider() {
		
		// Nothing is copied when no node is visualized or its value is null. The sampling-zone
		// reset and the last-directory bookkeeping below still run.
		if (getNodeVisualized() != null) {
		    // Si TCG correctement charge depuis le lecteur
			if (getNodeVisualized().getValue() != null) {
				// Working on a deep clone leaves the visualized TCG unchanged while the copy is
				// edited and stored in the rafale.
				final Impact tcg = getNodeVisualized().getValue().deepClone();
				final CalibrationAmplitude ca = ImpactCalibrationTools.getCalibrationAmplitude(tcg);
    			final CalibrationAmplitudeNode<CalibrationAmplitude> caNode = getGlobalContext().getCurrentRafaleNode().getCalibrationAmplitudeNode();
    			// The current rafale's start and depth overwrite the loaded ones. For example, a
    			// rafale at depart 10 and profondeur 50 keeps 10 and 50, whatever the file held.
    			double start = caNode.getDepartNode().getValue().doubleValue();
    			double range = caNode.getProfondeurNode().getValue().doubleValue();
		        ca.setDepart(start);
    			ca.setProfondeur(range);
    			
				ca.setEtat(EnumEtatEtape.VALIDE);

				// EXTERNAL keeps the manual flag as loaded. INTERNAL sets it from the type mode:
				// MANUAL sets it true and runs validTcgManual, MULTI sets it false, and MONO
				// leaves it unchanged. Any other choice mode throws UnknownModeException. MANUAL
				// and MULTI require the TCG to hold a CalibrationAmplitudeMulti.
				switch (getChoiceMode()) {
				case EXTERNAL:
					break;
				case INTERNAL:
				    switch (getTypeMode()) {
				    case MONO:
				        break;
				    case MANUAL:
						((CalibrationAmplitudeMulti) ca).setManual(true);
						ImpactCalibrationTools.validTcgManual(ca);
				        break;
				    case MULTI:
						((CalibrationAmplitudeMulti) ca).setManual(false);
				        break;
				    }
				    break;
				default:
					throw new UnknownModeException();
				}
				caNode.setValue(ca);
				// In MONO mode the mono gate range always follows start and range. Every other
				// mode treats the calibration as CalibrationAmplitudeMulti and updates its gate
				// only when a gate exists and its synchronisation is NON, so a synchronised gate
				// keeps its range.
				switch (getTypeMode()) {
					case MONO:					
						ForEachProcedures.updateGateRange(start, range, caNode.getCalibrationAmplitudeMonoNode().getPorteNode().getRangeNode());
						break;
					default:
						final CalibrationAmplitudeMulti caMulti = (CalibrationAmplitudeMulti)ca;
		    			if (caMulti.getPorte() != null && caMulti.getPorte().getSynchronisation() == EnumTypeSynchronisation.NON) 
		    				ForEachProcedures.updateGateRange(start, range, caNode.getCalibrationAmplitudeMultiNode().getPorteNode().getRangeNode());				
						break;
				}
			}
		}
		// "Reset" vue de l'echantillonage
		if (!isMono())
		   getUiCalibrationAmplitudePr().getCurrentZone2DIndex().setValue(-1);
		
		// Stores the selected folder and the file name without extension as the TCG defaults of
		// the save popup. removeExtension drops only the last suffix, so "probe.v2.x" becomes
		// "probe.v2". This runs even when no TCG was loaded.
		this.getFrameImpact().getUiImpact().getSaveFileFolderPopup().getLastSavedDirMap().put(SaveFileFolderPopup.EnumSaveFileMode.TCG,  getFileSelectedNode().getDirNode().getValue());
		File file = new File(getFileSelectedNode().getFileSelectedName());
		this.getFrameImpact().getUiImpact().getSaveFileFolderPopup().getLastSavedFilenameMap().put(SaveFileFolderPopup.EnumSaveFileMode.TCG,  FilenameUtils.removeExtension(file.getName()));
		
		this.getFrameImpact().removePanel(getComponent());
	}

    /**
     * Always returns the multi-element presenter under CalibAmpHome; valider only calls it when
     * the current rafale is not mono.
     */
    private UiCalibrationAmplitudePr getUiCalibrationAmplitudePr() {
        return ACVPresenter.getUiPresenter(this.getFrameImpact().getUiCalibration().getUiCalibAmpHome().getUiCalibrationAmplitude(), UiCalibrationAmplitudePr.class);
    }

    @EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_LoadTCGPopup_Validate")
	public void onChoixTcgValider(final String topic, final Object data) {
		this.valider();
	}

	@EventTopicSubscriber(topic ="Settings_AmplitudeCalibration_LoadTCGPopup_Delete")
	public void onChoixTcgSupprimer(final String topic, final Object data) {
	    this.showDeletePopup();
	}
	 
    @EventTopicSubscriber(topic ="Settings_AmplitudeCalibration_LoadTCGPopup_DeletePopup_Validate")
    public void onChoixTcgSupprimerYes(final String topic, final Object data) {
        this.deleteFileSelected();
    }
	
   @EventTopicSubscriber(topic ="Settings_AmplitudeCalibration_LoadTCGPopup_DeletePopup_Cancel")
    public void onChoixTcgSupprimerNo(final String topic, final Object data) {
        this.closeDeletePopup();
    }
	
	@Override
	protected boolean useFormatDateTime() {
		return false;
	}
	

		
	public ICalibrationAmplitudeSupport getSupport() {
       return support;
    }
	
	/**
	 * The type and choice modes are read from the view on each call, so the validator and valider
	 * follow whatever mode the popup holds at that moment.
	 */
	public ImpactCalibrationTools.TypeMode getTypeMode() {
        return ((UiChoixTcg) getComponent()).getTypeMode();
    }
	
	private AChoiceContext.ChoiceMode getChoiceMode() {
		return ((UiChoixTcg) getComponent()).getChoiceMode();
	}

	@Override
	protected AImpactTreeNode createImpactTreeNode(boolean useFormatDateTime) {
		// The tree root has no parent and wraps the repository's root file as a TCGDataFile,
		// passing the date-time flag through unchanged.
		return new TCGTreeNode(null, new TCGDataFile(getRepository().createRepositoryRootFile()), useFormatDateTime);
	}

	@Override
	protected IBrowseFileController getBrowseFileController() {
		return TCGFileController.getSingleton();
	}
	
	@Override
	protected IResourcePropertyKey getExportKey() {
	  return LocalizedResources.Specific.Home.PopUpExport.LBL_EXPORT_TCG;
	}

  @Override
  protected IResourcePropertyKey getImportKey() {
    return LocalizedResources.Specific.Home.PopUpImport.LBL_IMPORT_TCG;
  }

}
