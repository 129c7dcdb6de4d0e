package fr.pelnenia.impact.presenter.prepverif.sonde;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.EnumFamilleAppTypeNode;
import fr.pelnenia.impact.core.node.model.MapAcquisitionTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.MapTransducerPositionningNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.core.utils.io.TransducerDataFile;
import fr.pelnenia.impact.core.utils.io.TransducerDataFileController;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.TransducerTreeNode;
import fr.pelnenia.impact.gui.prepverif.sonde.UiChoixTraducteur;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.gui.tools.popup.saveas.RenameFilePopup;
import fr.pelnenia.impact.presenter.infos.InfoTransducer;
import fr.pelnenia.impact.presenter.prepverif.cale.UiChoixTraducteurTempsExPr;
import fr.pelnenia.impact.presenter.tools.CancelProcedures;
import fr.pelnenia.impact.presenter.tools.UiChoixBasePr;
import fr.pelnenia.impact.presenter.tools.synchro.ImageConverterService;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumFamilleAppType;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.coherency.ModelCoherency_3_3_to_3_4;
import fr.pelnenia.impact.util.coherency.ModelCoherency_x_to_2_3;
import fr.privenex.capture.repository.IRepository;

import java.awt.Image;
import java.io.File;
import java.nio.file.Paths;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 *
 * Presenter for the transducer choice popup
 */
public class UiChoixTraducteurPr
				extends UiChoixBasePr<Transducer, TransducerNode> {

  /**
   * Cached for the whole class and built only once, so the filter keeps the configuration node and
   * the specimen lookup captured when the first instance asked for it.
   */
  private static IMultiValidatorNode traducteurValidatorNode;

  /**
   * constructor
   *
   * @param component the graphical component associated to this presenter
   */
  public UiChoixTraducteurPr(UiChoixTraducteur component) {
    super(component);
  }

  @Override
  public void install() {
    super.install();
    addAction("Equipment_LoadProbePopup_Cancel",
        getComponent().getBtnCancel());
    addAction("Equipment_LoadProbePopup_Validate",
        getComponent().getBtnOk());
    addAction("Equipment_LoadProbePopup_Delete",
        getComponent().getBtnDelete());
    addAction("Equipment_LoadProbePopup_DeletePopup_Validate",
        getComponent().getDeleteFilePopup().getBtnOk());
    addAction("Equipment_LoadProbePopup_DeletePopup_Cancel",
        getComponent().getDeleteFilePopup().getBtnCancel());
    addAction("Equipment_LoadProbePopup_NewFolder",
        getComponent().getBtnNewFolder());
    addAction("Equipment_LoadProbePopup_NewFolderPopup_Validate",
        getComponent().getNewFolderPopup().getBtnOk());
    addAction("Equipment_LoadProbePopup_NewFolderPopup_Cancel",
        getComponent().getNewFolderPopup().getBtnCancel());
    addAction("Equipment_LoadProbePopup_Cut",
        getComponent().getBtnCut());
    addAction("Equipment_LoadProbePopup_Paste",
        getComponent().getBtnPaste());
    addAction("Equipment_LoadProbePopup_Rename",
        getComponent().getBtnRename());
    addAction("Equipment_LoadProbePopup_Rename_Validate",
        getComponent().getRenameFilePopup().getBtnOk());
    addAction("Equipment_LoadProbePopup_Rename_Cancel",
        getComponent().getRenameFilePopup().getBtnCancel());
  }

  @Override
  protected IMultiValidatorNode getPojoValidatorNode() {
    // Built lazily because the global context and the visualized node must exist before the filter
    // can be attached; later calls return the same instance.
    if (traducteurValidatorNode == null) {
      traducteurValidatorNode = NodeFactory.getInstance()
          .createMultiValidatorNode();
      final EnumFamilleAppTypeNode configNode =
          getGlobalContext().getImpactNode().getApplicationNode()
              .getFamilleAppNode().getTypeNode();
      AValidatorNode<Transducer> transducerFilterNode =
          new AValidatorNode<Transducer>(getNodeVisualized()) {
            @Override
            public boolean verify(Transducer value) {
              // A null transducer counts as valid, so an empty selection is never flagged by this
              // filter.
              if (value == null) {
                return true;
              }
              // A transducer passes only if it fits both the application family configuration and
              // the current parametric specimen; either mismatch rejects it.
              boolean valid = true;
              valid &= ImpactTools
                .matchProbeWithConfig(value, configNode.getValue());
              valid &= ImpactTools
                .matchSpecimenWithProbe(getPieceParametrique(), value);
              return valid;
            }
          };
      traducteurValidatorNode.addValidatorNode(transducerFilterNode);
    }
    return traducteurValidatorNode;
  }

  /**
   * handler of Equipment_LoadProbePopup_NewFolder event<br> This method is called
   * when a user clicks on "create new folder" in the transducer popup
   *
   * @param topic the registered topic for this subscriber
   * @param data optional data argument
   */
  @EventTopicSubscriber(topic = "Equipment_LoadProbePopup_NewFolder")
  public void onChoixBaseNewFolder(String topic, Object data) {
    putNewFolderPopup();
  }

  /**
   * handler of Equipment_LoadProbePopup_NewFolderPopup_Validate event<br> This
   * method is called when a user clicks on Validate in the "new folder" popup
   * 
   * @param topic the registered topic for this subscriber
   * @param data optional data argument
   */
  @EventTopicSubscriber(topic = "Equipment_LoadProbePopup_NewFolderPopup_Validate")
  public void onChoixBaselNewFolderValider(String topic, Object data) {
    validNewFolder();
  }

  /**
   * handler of Equipment_LoadProbePopup_NewFolderPopup_Cancel event<br> This
   * method is called when a user clicks on Cancel in the "new folder" popup
   * 
   * @param topic the registered topic for this subscriber
   * @param data optional data argument
   */
  @EventTopicSubscriber(topic = "Equipment_LoadProbePopup_NewFolderPopup_Cancel")
  public void onChoixBaseNewFolderAnnuler(String topic, Object data) {
    getFrameImpact().removePanel(getComponent().getNewFolderPopup());
  }

  @EventTopicSubscriber(topic = "Equipment_LoadProbePopup_Cut")
  public void onChoixBaseCut(String topic, Object data) {
    cutFile();
  }

  @EventTopicSubscriber(topic = "Equipment_LoadProbePopup_Paste")
  public void onChoixBasePaste(String topic, Object data) {
    pasteFile();
  }

  @EventTopicSubscriber(topic = "Equipment_LoadProbePopup_Rename")
  public void onChoixTraducteurRename(String topic, Object data) {
    // Uses the selected path as it stands; a file or a folder may be renamed, and only files get
    // the extension handling below.
    File file = Paths.get(getFileSelectedNode().getFileSelectedName()).toFile();
    RenameFilePopup renameFilePopup = getComponent().getRenameFilePopup();
    renameFilePopup.setRootPath(file.getParentFile().getAbsolutePath());
    String popupfileName = file.getName();
    String extension = getFileExtension();
    String popupFileExtension = "";

    // For a file the extension is stripped from the editable name and shown apart, so "probe" plus
    // the extension is offered instead of the full file name; a folder gets an empty extension.
    if (file.isFile()) {
      popupFileExtension = extension;
      if (popupfileName.endsWith(extension)) {
        popupfileName = popupfileName
            .substring(0, popupfileName.length() - extension.length());
      }
    }

    renameFilePopup.setFileExtension(popupFileExtension);
    renameFilePopup.setFilename(popupfileName);
    getFrameImpact().putPanel(renameFilePopup);
  }

  @EventTopicSubscriber(topic = "Equipment_LoadProbePopup_Rename_Validate")
  public void onChoixTraducteurRenameValider(String topic, Object data) {
    final RenameFilePopup renameFilePopup =
        getComponent().getRenameFilePopup();
    try {
      File file =
          Paths.get(getFileSelectedNode().getFileSelectedName()).toFile();
      String fileName = renameFilePopup.getFileName();
      final String extension = getFileExtension();
      // Appends the extension back when the user left it off, so a renamed file keeps the
      // transducer extension; folder names are used as typed.
      if (file.isFile() && !fileName.endsWith(extension)) {
        fileName += extension;
      }
      File targetFile = new File(file.getParentFile(), fileName);
      // A failed rename is only logged; the popup still closes in the finally block, so no error
      // reaches the user.
      if (file.renameTo(targetFile)) {
        LogSettings.printLn(
            String.format("File %s successfuly renamed to %s", file, targetFile));
      } else {
        LogSettings.printLn(
            String.format("Failed to rename file %s to %s", file, targetFile));
      }
    } finally {
      getFrameImpact().removePanel(renameFilePopup);
    }
  }

  @EventTopicSubscriber(topic = "Equipment_LoadProbePopup_Rename_Cancel")
  public void onChoixTraducteurRenameAnnuler(String topic, Object data) {
    getFrameImpact().removePanel(getComponent().getRenameFilePopup());
  }

  /**
   * handler of Equipment_LoadProbePopup_Cancel event<br> This method is called
   * when a user clicks on Cancel to discard the transducer choice.
   *
   * @param topic the registered topic for this subscriber
   * @param data optional data argument
   */
  @EventTopicSubscriber(topic = "Equipment_LoadProbePopup_Cancel")
  public void onChoixTraducteurAnnuler(String topic, Object data) {
    annuler();
    // Transducer nodes are discarded only when the probe screen is not showing, since that screen
    // may still be working with unsaved transducers.
    if (!getFrameImpact().getUiEquipment().getUiSonde().getPresenter()
        .isPresenterShowing()) {
      //Discard all unused and unsaved transducers
      ForEachProcedures.transducerNodes(new ForEachProcedures.IForEachProcess<TransducerNode>() {
        @Override
        public ForEachProcedures.IForEachProcess.ProcessState processItem(TransducerNode transducerNode) {
          transducerNode.discard();
          return ForEachProcedures.IForEachProcess.ProcessState.CONTINUE;
        }
      });
    }
  }

  /**
   * handler of Equipment_LoadProbePopup_Validate<br> This method is called when
   * a user clicks on Validate button in the transducer popup
   *
   * @param topic the registered topic for this subscriber
   * @param data optional data argument
   */
  @EventTopicSubscriber(topic = "Equipment_LoadProbePopup_Validate")
  public void onChoixTraducteurValider(String topic, Object data) {
    validerChoixTraducteur();
  }

  /**
   * Order matters: the old transducer leaves the positioning and reference maps before the clone
   * is added, and the rafales are repointed before the current node receives the new value.
   */
  @Override
  protected void valider() {
    //Get old Transducer
    Transducer oldValue = getNode().getValue();
    //Remove the old probes from the maps of the MOTION module
    getMapTransducerPositionningNode().removeElement(oldValue);
    // The old transducer is matched by the value held in the current node, so it must be read
    // before the node is overwritten below.
    getMapTransducerReferenceNode().removeElement(oldValue);

    //Change transducer
    final Transducer newValue = getNodeVisualized().getValue().deepClone();
    // The clone gets a fresh random ID so it is never confused with the source file's transducer
    // or with the one it replaces.
    newValue.setTransducerID(String.valueOf(UUID.randomUUID()));
    ModelCoherency_x_to_2_3.checkTransducer(newValue);
    // Creation version and date are cleared so the replacement is treated as a new, unsaved
    // transducer.
    newValue.setCreationVersion(null);
    newValue.setCreationDate(null);
    // Keep the emitter voltage of the old transducer
    newValue.getReglageHardTransducer().setTensionEmetteur(oldValue
            .getReglageHardTransducer()
            .getTensionEmetteur());
    //Add the new transducer to the maps
    getMapTransducerPositionningNode().addElement(newValue);
    // The new transducer must be in both maps before the node change is published, or the motion
    // and calibration modules would reference a missing probe.
    getMapTransducerReferenceNode().addElement(newValue);

    //Also affect everything in rafale nodes
    updateRafaleContext(oldValue, newValue);

    // A newly chosen transducer always starts as not validated, forcing the step to be checked
    // again.
    newValue.setEtat(EnumEtatEtape.NONVALIDE);

    // AutoFIR and AutoPW are propagated to new transducer
    newValue.setAutoFir(getGlobalContext().getImpactNode().getPrepVerifNode()
            .getTransducersNode().getValue()
            .isAutoFir()
    );
    newValue.setAutoPulseWidth(getGlobalContext().getImpactNode().getPrepVerifNode()
            .getTransducersNode().getValue()
            .isAutoPulseWidth()
    );

    // check the sampling period of the new transducer
    UiChoixTraducteurTempsExPr.checkSamplingPeriod(getGlobalContext().getImpactNode().getPrepVerifNode()
            .getTransducersNode().getValue(), newValue);

    // Only mono-element cuttings carry a connector choice that the hardware helper can check.
    if (newValue.getSonde().getDecoupage() instanceof DecMono) {
      // Check the connector of DecMono as connection may have changed
      GekkoUtil.getApplication().getHALHelper()
              .checkConnector((DecMono) newValue.getSonde().getDecoupage());
    }

    // stop listening to transducer changes while the value is replaced
    getUiSondePr().setActivity(false);

    // Listening is switched off around this assignment so the probe screen does not react to a
    // half-replaced transducer.
    getNode().setValue(newValue);

    // restart listening to transducer changes
    getUiSondePr().setActivity(true);

    getFrameImpact().removePanel(getComponent());
  }

  private UiSondePr getUiSondePr() {
    return ACVPresenter
        .getUiPresenter(getFrameImpact().getUiImpact()
            .getUiPrepVerif().getUiSonde(), UiSondePr.class);
  }

  /**
   * Applies the choice, then brings the current transducer up to date with the newer model and
   * recomputes offsets for the current specimen.
   */
  private void validerChoixTraducteur() {
    valider();
    TransducerNode transducerNode = getGlobalContext().getCurrentTransducerNode();
    ModelCoherency_3_3_to_3_4.checkConvChannel(transducerNode.getValue());
    transducerNode.setAsModified();
    ImpactTools.initOffset(getFacade().getImpactNode().getValue(), DefaultContext.getGlobalContext().getImpactNode()
                    .getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue(),
            transducerNode.getValue());

    // Calibration is reset only when the probe screen is not showing; otherwise that screen
    // handles validation itself.
    if (!getFrameImpact().getUiEquipment().getUiSonde().getPresenter()
        .isPresenterShowing()) {
      //If there are Rafale whith Transducer changed
      List<Rafale> listRafales = UiSondePr.checkModifiedTransducers();
      if (listRafales.size() > 0) {
        // Every rafale that uses a changed transducer loses its TCG and AVG amplitude
        // calibrations, and FTP scans also lose their grid verification.
        for (Rafale r : listRafales) {
          CancelProcedures.cancelCalibrationAmplitudeTCG(r);
          CancelProcedures.cancelCalibrationAmplitudeAVG(r);
          if (ImpactTools.isBalayageFTP(r)) {
            // Only FTP scans reach here, so the calibration shots are a CalibrationBalayage whose
            // scan is an FTP.
            Balayage balayage = ((CalibrationBalayage) r.getCalibTirs())
                .getBalayage();
            CancelProcedures.cancelGridVerification((FTP) balayage);
          }
        }
      }
      UiSondePr.valider();
      //Discard all unused and unsaved transducers
      ForEachProcedures.transducerNodes(new ForEachProcedures.IForEachProcess<TransducerNode>() {
        @Override
        public ForEachProcedures.IForEachProcess.ProcessState processItem(TransducerNode transducerNode) {
          transducerNode.discard();
          return ForEachProcedures.IForEachProcess.ProcessState.CONTINUE;
        }
      });
    }
    //Last SavedfileFolder initialization
    getFrameImpact().getUiImpact().getSaveFileFolderPopup()
        .getLastSavedDirMap()
        .put(SaveFileFolderPopup.EnumSaveFileMode.TRANSDUCER,
          getFileSelectedNode().getDirNode().getValue());
    // The next transducer save defaults to the folder and name of the file just chosen.
    getFrameImpact().getUiImpact().getSaveFileFolderPopup()
        .getLastSavedFilenameMap().put(SaveFileFolderPopup.EnumSaveFileMode.TRANSDUCER,
          getNodeVisualized().getValue().getIdNom());
    updateCalibrationBalayageEtat(transducerNode);
    UiSondePr.fixWizardEtatNodeValue();
  }

  /**
   * @param oldValue
   *          The probe being replaced
   * @param newValue
   *          The new probe that replace the old
   */
  private void updateRafaleContext(final Transducer oldValue,
		  final Transducer newValue) {
    ForEachProcedures.rafaleNodes(new ForEachProcedures.IForEachProcess<RafaleNode>() {
      @Override
      public ForEachProcedures.IForEachProcess.ProcessState processItem(RafaleNode rafaleNode) {
        TransducerNode emissionTransducerNode =
            rafaleNode.getTransducerEmissionNode();
        TransducerNode receptionTransducerNode =
            rafaleNode.getTransducerReceptionNode();
        // Emission and reception are checked apart, since one rafale may use the replaced
        // transducer on either side or on both.
        if (oldValue.getTransducerID()
            .equals(emissionTransducerNode.getValue().getTransducerID())) {
          emissionTransducerNode.setValue(newValue);
        }
        if (oldValue.getTransducerID()
            .equals(receptionTransducerNode.getValue().getTransducerID())) {
          receptionTransducerNode.setValue(newValue);
        }
        return ForEachProcedures.IForEachProcess.ProcessState.CONTINUE;
      }
    });
  }

  /**
   * Sets the CalibrationBalayage state to EnumEtatEtape.ENATTENTE in the
   * sectorial, compound and electronic rafales of the transducer
   *
   * @param transducerNode the transducer whose rafales are updated
   */
  private void updateCalibrationBalayageEtat(TransducerNode transducerNode) {
    ForEachProcedures.rafaleNodes(transducerNode,
        new ForEachProcedures.IForEachProcess<RafaleNode>() {
          @Override
          public ForEachProcedures.IForEachProcess.ProcessState processItem(RafaleNode rafaleNode) {
            //Reset CalibrationBalayage state
            if (ImpactTools.isBalayageSectoriel(rafaleNode.getValue())
                || ImpactTools.isBalayageCompound(rafaleNode.getValue())
                || ImpactTools.isBalayageElectronique(rafaleNode.getValue())) {
              // Only sectorial, compound and electronic scans depend on the transducer geometry,
              // so only their scan calibration goes back to waiting.
              rafaleNode.getCalibrationTirsNode()
                  .getCalibrationBalayageNode().getEtatNode()
                  .setValue(EnumEtatEtape.ENATTENTE);
            }
            return ForEachProcedures.IForEachProcess.ProcessState.CONTINUE;
          }
        });
  }

  /**
   * handler of Equipment_LoadProbePopup_Delete<br> This method is called when a
   * user clicks on Delete button in the transducer popup
   *
   * @param topic the registered topic for this subscriber
   * @param data optional data argument
   */
  @EventTopicSubscriber(topic = "Equipment_LoadProbePopup_Delete")
  public void onChoixTraducteurSupprimer(String topic, Object data) {
    showDeletePopup();
  }

  /**
   * handler of Equipment_LoadProbePopup_DeletePopup_Validate<br> This method is
   * called when a user clicks on yes button in the delete popup
   *
   * @param topic the registered topic for this subscriber
   * @param data optional data argument
   */
  @EventTopicSubscriber(topic = "Equipment_LoadProbePopup_DeletePopup_Validate")
  public void onChoixTraducteurSupprimerYes(String topic, Object data) {
    deleteFileSelected();
  }

  /**
   * handler of Equipment_LoadProbePopup_DeletePopup_Cancel<br> This method is
   * called when a user clicks on no button in the delete popup
   *
   * @param topic the registered topic for this subscriber
   * @param data optional data argument
   */
  @EventTopicSubscriber(topic = "Equipment_LoadProbePopup_DeletePopup_Cancel")
  public void onChoixTraducteurSupprimerNo(String topic, Object data) {
    closeDeletePopup();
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
    return new ImageConverterService<Transducer>() {
      @Override
      public Image convertForward(Transducer value) {
        return ResourceService.getDefault().getTransducerImage(value, getPieceParametrique());
      }
    };
  }

  private PieceParametrique getPieceParametrique() {
    return getGlobalContext().getImpactNode()
        .getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue();
  }

  @Override
  protected TransducerNode getNode() {
    return getGlobalContext().getCurrentTransducerNode();
  }

  @Override
  protected String getFolderName() {
    return "transducer";
  }

  @Override
  protected void preInitModel() {
  }

  //Get the nodes configured on the ImpactNode

  private static MapTransducerPositionningNode
      getMapTransducerPositionningNode() {
    return DefaultContext.getGlobalContext().getImpactNode()
        .getCalibrationNode()
        .getRafalesNode().getMapTransducerPositionningNode();
  }

  private static MapAcquisitionTransducerReferenceNode
      getMapTransducerReferenceNode() {
    return DefaultContext.getGlobalContext().getImpactNode()
        .getReglageNode().getMotionNode().getReferencesNode()
        .getMapTransducerReferenceNode();
  }

  @Override
  protected String getRepoFolder() {
    return getRepository().getExternalPath();
  }

  @Override
  protected final IRepository getRepository() {
    return getAppProperties().getProbeRepository();
  }

  @Override
  protected AImpactTreeNode createImpactTreeNode(boolean useFormatDateTime) {
    return new TransducerTreeNode(
            null,
            new TransducerDataFile(getRepository().createRepositoryRootFile()),
            useFormatDateTime);
  }

  @Override
  protected final String getFileExtension() {
    return TransducerDataFileController.getSingleton().getDefaultExtension();
  }

  @Override
  protected Consumer<Transducer> getPostLoadConsumer() {
    // No extra step runs after a transducer file is loaded.
    return null;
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
