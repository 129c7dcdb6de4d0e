package fr.pelnenia.impact.presenter.controle.acquisition;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.ACVScanPresenter;
import priroVio.presenter.inspection.AcquisitionZoomNodeContext;
import priroVio.presenter.panels.assistants.gates.AGatesPr;
import fr.pelnenia.impact.access.PeakUtils;
import fr.pelnenia.impact.access.dataAccess.data.ARegularSignalData;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.controle.acquisition.UiAcquisitionDepart;
import fr.pelnenia.impact.imagerie.IReleaseResources;
import fr.pelnenia.impact.imagerie.algo.common.TDS;
import fr.pelnenia.impact.imagerie.vue.view0d.IAutoStop;
import fr.pelnenia.impact.measurements.CaptureMeasGlobalManager;
import fr.pelnenia.impact.model.data.frame.data.GateDataAccessor;
import fr.pelnenia.impact.moteur.scheduler.GraphicTaskFactory;
import fr.pelnenia.impact.presenter.calibration.calibamp.avg.AvgThreadManager;
import fr.pelnenia.impact.presenter.controle.acquisition.fsm.EnumAcquisitionState;
import fr.pelnenia.impact.presenter.controle.acquisition.remote.IRemoteServerTask;
import fr.pelnenia.impact.presenter.controle.acquisition.remote.RemoteServerTask;
import fr.pelnenia.impact.presenter.controle.acquisition.viewContextMgr.IViewContextManager;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.IZoomNodeContext;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.presenter.tools.GainUtils;
import fr.pelnenia.impact.scanServices.ScanServiceUtils;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.EnumMoyennage;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Rafales;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.hal.fw.properties.IGekkoGenericFwGenericProperties;
import fr.m2m.hal.settings.data.interfaces.IGate;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeoutException;
import java.util.stream.Collectors;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiAcquisitionDepartPr extends ACVScanPresenter<UiAcquisitionDepart, IFullSettingsData> implements IAutoStop {
   // Mapping gérant les associations entre rafale et scan pour la configuration courante
   private final IViewContextManager viewContextManager;
   private final Map<Object, Integer> rafaleAssociationMap = new HashMap<>();

   // Validateurs
   private IMultiValidatorNode utSettingsValidatorNode;
   private IMultiValidatorNode settingsValidityNode;
   private IMultiValidatorNode prfValidityNode;
   // Flag d'erreur de lancement de l'acquisition
   private boolean errorFlag;

   // Serveur distant
   private final IRemoteServerTask remoteServerTask = RemoteServerTask.getInstance();
   // Liste des resources pouvant être libérées
   private final List<IReleaseResources> releaseableResources = new LinkedList<IReleaseResources>();

   // Contexts associés aux scans
   private IZoomNodeContext zoomNodeContext;


   @EventTopicSubscriber(topic = "Inspection_Back")
    public void onAcquisitionDepartAnnuler(String topic, Object data) {
        // Back returns the acquisition to the holding state.
        setState(EnumAcquisitionState.EHoldingState);
    }

    @EventTopicSubscriber(topic = "Inspection_Freeze")
    public void onAcquisitionDepartFreeze(String topic, Object data) {
        // Freeze toggles between freeze and timed play, only while this presenter is active and no
        // popup is shown.
        if (isActive() && !getFrameImpact().isPopupOver()) {
            if (getState() == EnumAcquisitionState.EFreezeState) {
                setState(EnumAcquisitionState.ETimerPlayState);
            } else {
                setState(EnumAcquisitionState.EFreezeState);
            }
        }
    }

    @EventTopicSubscriber(topic = "Inspection_Percent")
    public void onAcquisitionDepartRefPercent(String topic, Object data) {
      try {

         // ATFM scanning is checked before FTP; only the remaining scan types use the gate-based
         // peak search below.
         if (ImpactTools.isBalayageATFM(getCurrentRafaleNode().getValue())) {
            adjustGainATFM();
         } else if (ImpactTools.isBalayageFTP(getCurrentRafaleNode().getValue())) {
            adjustGainTFM();
         } else {

            float[][] dest = new float[1][];
            // Only the first gate of the current salvo is used for the peak search.
            int salvoIdx = getCurrentRafaleIndexProperty().getValue();
            int portIdx = 0;

            GateDataAccessor gateDataAccessor = getFrameReaderManager().getDataAccessorProvider().getGateDataAccessor();
            IGate gatesData = gateDataAccessor.getGate(salvoIdx, portIdx);
            int indexNode = getCursorNodeManager().getFirstCursorNode(salvoIdx, portIdx, 0, EnumDimension.Shot).getIndexNode().getValue();

            // The snapshot task fills dest[0] as an out parameter; pushTaskAndWait blocks until it
            // completes or throws TimeoutException, which is caught at the end of this method.
            getAppController().pushTaskAndWait(GraphicTaskFactory.getSamplesSnapShot(getFrameReaderManager(), salvoIdx, portIdx, 1, 0, getModelImpact(salvoIdx).getCompressionFactor(), dest));

            final float gateStart = (float) gatesData.getStart(indexNode);
            final float gateEnd = (float) gatesData.getEnd(indexNode);
            final int tabSize = dest[0].length;
            // Sample spacing spreads the gate length over tabSize - 1 intervals so the last sample
            // lands on the gate end; e.g. a length of 10 with 11 samples gives a step of 1. With a
            // single sample the divisor is zero and the double division gives infinity or NaN
            // rather than an exception.
            final float y_step = (float) (gatesData.getLength(indexNode) / (tabSize - 1));

            // The signal view reads straight from the snapshot buffer, so dest must already be
            // filled by the waited task above before any sample is requested.
            ISignalData data1 = new ARegularSignalData(gateStart, y_step, tabSize) {
               @Override
               protected float getSampleValue(int indexElement) {
                  return dest[0][indexElement];
               }
            };

            double gainAnaElt = getGainNode().getGainAnaElementaireNode().getValue().doubleValue();
            // The general gain is the sum of the elementary analog gain and the summed numeric
            // gain, both in the same unit; e.g. 20 + 12 gives 32.
            double gainGeneral = gainAnaElt + getGainNode().getGainNumSommeNode().getValue().doubleValue();

            PorteNode porteNode = (PorteNode) getCurrentRafaleNode().getPortesNode().getListPorteNode().getNodeAt(Porte.class, portIdx);
            float prevThresOld = porteNode.getThresholdNode().getLevelNode().getValue().floatValue();

            ISampleData sampleFound = PeakUtils.computePeakData(data1, porteNode.getDetectionNode().getValue(),
                  gateStart, gateEnd,
                  prevThresOld,
                  porteNode.getThresholdNode().getTypeNode().getValue(),
                  (float) gainGeneral,
                  (float) getModelImpact(salvoIdx).getAmplitudeRefValue());

            // Aucun pic trouvé au-dessus du seuil : nouvelle recherche avec un seuil nul
            if (sampleFound.getValue() == 0) {
               sampleFound = PeakUtils.computePeakData(data1, porteNode.getDetectionNode().getValue(),
                     gateStart, gateEnd,
                     0,
                     porteNode.getThresholdNode().getTypeNode().getValue(),
                     (float) gainGeneral,
                     (float) getModelImpact(salvoIdx).getAmplitudeRefValue());
            }

            final IGekkoGenericFwGenericProperties fwGenericProperties = getApplication().getHAL()
                  .getFirmwareProperties().asFwGenericProperties();

            // The preference threshold is stored as a percentage and divided by 100 to obtain a
            // fraction; e.g. a setting of 80 becomes 0.8 of the screen.
            GainUtils.distributeGainForAlgoPercent(getGainNode(), DefaultContext.getGlobalContext().getPreferencesNode().getSeuilGainNode().getValue().doubleValue() / 100.0,
               sampleFound.getValue(), getModelImpact(), false, fwGenericProperties.getAnalogGainConvMax(), fwGenericProperties.getNumericGainMax());
         }

      } catch (TimeoutException e) {
          LogSettings.printLn(e.getMessage());
      }

    }

    /**
     * Ajuste le gain à partir de l'amplitude maximale des données FTP.
     * <p>
     * {@link DefaultContext}, via le noeud de seuil de gain des préférences, fournit le pourcentage d'écran à obtenir.
     *
     * @throws TimeoutException si la capture des données n'aboutit pas à temps
     */
    private void adjustGainTFM() throws TimeoutException {

      float[][] dest = new float[1][];

      getAppController().pushTaskAndWait(GraphicTaskFactory.getFTPDataSnapShot(getFrameReaderManager(), dest));

      // Recherche de l'amplitude max
      float iMax = 0;
      // When the snapshot returns no data the maximum stays 0 and is passed on as is.
      if (dest[0] != null) {
         iMax = TDS.getMaxOnHFData(dest[0]);
      }
      // These defaults apply only when the firmware exposes no generic properties; otherwise the
      // firmware maxima replace them.
      double AnalogGainPA = 40;
      double NumericGain = 80;
      final IGekkoGenericFwGenericProperties fwGenericProperties = getApplication().getHAL()
            .getFirmwareProperties().asFwGenericProperties();
      if (fwGenericProperties != null) {
         AnalogGainPA = fwGenericProperties.getAnalogGainPAMax();
         NumericGain = fwGenericProperties.getNumericGainMax();
      }

      // Ajustement de tous les gains
      GainUtils.distributeGainForAlgoPercent(getGainNode(), DefaultContext.getGlobalContext().getPreferencesNode().getSeuilGainNode().getValue().doubleValue() / 100.0,
         iMax, getModelImpact(), getModelImpact().isPCI(), AnalogGainPA, NumericGain);
   }

   /**
    * Adjusts the profile and material numeric gains independently from the maximum amplitude of
    * each ATFM channel, keeping the elementary analog gain unchanged.
    */
   private void adjustGainATFM() throws TimeoutException {
      float[][] profile = new float[1][];
      float[][] matInsp = new float[1][];

      getAppController().pushTaskAndWait(GraphicTaskFactory.getATFMDataSnapShot(getFrameReaderManager(), profile, matInsp));

      // Recherche de l'amplitude max sur la voie de mesure de profile
      float iMaxProfile = 0;
      if (profile[0] != null) {
         iMaxProfile = TDS.getMaxOnHFData(profile[0]);
      }

      // Recherche de l'amplitude max sur la voie de mesure du materiau
      float iMaxMateriau = 0;
      if (matInsp[0] != null) {
         iMaxMateriau = TDS.getMaxOnHFData(matInsp[0]);
      }


      // On calcule le nouveau gain numérique de profile

      // On lit le gain en cours
      double gainAnaElt = getCalibrationBalayageNode().getGainNode().getGainAnaElementaireNode().getValue().doubleValue();
      // The profile channel gain adds the ATFM profile zone numeric gain to the same elementary
      // analog gain used for the material channel.
      double genralGain = gainAnaElt + getCalibrationBalayageNode().getBalayageNode().getATFMNode().getGainNumZoneProfileNode().getValue().doubleValue();

      // Ajustement su gain
      double newGainGeneral = GainUtils.computeGain(genralGain, DefaultContext.getGlobalContext().getPreferencesNode().getSeuilGainNode().getValue().doubleValue() / 100.0,
         iMaxProfile, getModelImpact(), true);

      // Extraction du gain numérique
      newGainGeneral -= gainAnaElt;

      // et clamp des valeurs min et max
      double newGainNumProfile = newGainGeneral < -80 ? -80 : (newGainGeneral > 80 ? 80 : newGainGeneral);


      // On calcule le nouveau gain numérique du materiau
      // On lit le gain en cours
      genralGain = gainAnaElt + getGainNode().getGainNumSommeNode().getValue().doubleValue();

      // Ajustement su gain
      newGainGeneral = GainUtils.computeGain(genralGain, DefaultContext.getGlobalContext().getPreferencesNode().getSeuilGainNode().getValue().doubleValue() / 100.0,
         iMaxMateriau, getModelImpact(), true);

      // Extraction du gain numérique
      newGainGeneral -= gainAnaElt;

      // et clamp des valeurs min et max
      double newGainNumMateriau = newGainGeneral < -80 ? -80 : (newGainGeneral > 80 ? 80 : newGainGeneral);

      // Rafraichissement des UIs en une seule fois
      getCalibrationBalayageNode().getGainNode().getGainAnaElementaireNode().setValue(gainAnaElt);
      // All four nodes are written together after both gains are computed, so the material
      // computation above still reads the summed gain from before this update. The adjustment gain
      // is reset to zero so the summed gain alone carries the new value.
      getCalibrationBalayageNode().getGainNode().getGainNumSommeNode().setValue(newGainNumMateriau);
      getCalibrationBalayageNode().getGainNode().getGainNumAjustementNode().setValue(0d);
      getCalibrationBalayageNode().getBalayageNode().getATFMNode().getGainNumZoneProfileNode().setValue(newGainNumProfile);
   }

   @Override
    protected void leaveRoutine() {
      ScanServiceUtils.stopFullScreen();
      // Changement d'état
      setState(EnumAcquisitionState.EInitialState);
      // Arrêt des services AVG
      stopAvgServices();

      // Mise à jour des gains post-acquisition et supression des scans du layout
       ForEachProcedures.updateAllGain(ModelMode.Acquisition_Enregistrement);
       deleteLayoutScans();
       // Nettoyage des vues sur indicateurs
      deleteIndicatorViews();
      // Nettoyage des vues sur encodeurs
      deleteEncoderViews();
      // Mapping des associations entre rafale et scan
      rafaleAssociationMap.clear();
      // Appel de la routine parent
      super.leaveRoutine();

      // Vide le contexte courant
      viewContextManager.clear();
      // Clear la map rangeant les associations entre scan et layer
      getScanLayerMap().clear();

      // Clear sur le resetNode
      resetNode = null;
      // Libère les resources de rendu 
      getViewScanProvider().releaseResources();

      // Relache les resources liées
      releaseableResources.forEach(IReleaseResources::releaseResources);
      // The list is emptied after release so each resource is released only once across successive
      // leaves.
      releaseableResources.clear();

      // Nettoyage du manager de zoom association
      getSelectedViewZoomLinkedNode().removeAllRefNode();
      getSelectedViewPaletteShowedNode().removeAllRefNode();

      // Arrêt du serveur
      if (remoteServerTask.isStarted()) {
         // Stopping the remote server also restores the maximum scan sample count from the
         // application properties.
         remoteServerTask.stop();
         getApplication().getAppPropertyNodesProvider().getMaxDScanSampleCountNode()
            .setValue(getAppProperties().getMaxDScanSampleCount());
      }

      // Fermeture de l'édition des mesures en cours
      if (CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager()
         .getMeasGeneralContext().getEditionInProgressNode().getValue()) {
         getFrameImpact().removePanel(getComponent().getCVAcqIndicatorMeasurementPopup());
         getComponent().getCVAcqIndicatorMeasurementPopup();
         CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager()
            .getMeasGeneralContext().getEditionInProgressNode().setValue(false);
      }

      // Désactivation du mode édition en cours
      getGlobalContext().getEditionModeNode().setValue(EditionMode.None);
    }

    /**
     * Arrêt des services AVG.
     */
    private void stopAvgServices() {
        AvgThreadManager.getSingleton().stopAll();
    }

    /**
     * @param activity Contrôle d’activité de l’IHM
     * @param timeRangeNode Nœud contenant la valeur à contrôler.
     * @param sampleFrequencyNode Nœud contenant la valeur de la fréquence d'échantillonage à utiliser pour le contrôle.
     * @return La cohérence entre la profondeur et la capcité d'enregistrement en fonction de la fréquence d'échantillonage.
     **/
    private static IValidityNode buildTimeRangeValidatorNode(final IActivity activity,
            final INumberNode<Double> timeRangeNode, final IRONode<Double> sampleFrequencyNode) {
        return new AValidatorNode<Double>(timeRangeNode, activity) {
            {
                // The validator depends on the frequency node so it is re-evaluated whenever the
                // sampling frequency changes, not just when the checked value changes.
                addDependencies(new INodeBinding[]{sampleFrequencyNode});
                activity.addActivityUpdate(this);
            }

            @Override
            public boolean verify(Double value) {
                // A null value is accepted; only a present value is range-checked. A missing
                // sampling frequency collapses the range to [0, 0], so only zero passes.
                if (value == null)
                    return true;
                final int minCapacity = GekkoUtil.getApplication().getHAL().getFirmwareProperties().getDigitWindowMinCapacity();
                final int maxCapacity = GekkoUtil.getApplication().getHAL().getFirmwareProperties().getDigitWindowMaxCapacity();
                final Double sampleFrequency = sampleFrequencyNode.getValue();
                // The allowed depth is the capture window capacity divided by the sampling
                // frequency; e.g. capacities of 100 and 10000 at a frequency of 100 give a range
                // from 1 to 100.
                final double min = (sampleFrequency == null ? 0 : minCapacity / sampleFrequency.doubleValue());
                final double max = (sampleFrequency == null ? 0 : maxCapacity / sampleFrequency.doubleValue());
                return (value >= min) && (value <= max);
            }
        };
    }

    private static IValidityNode buildStartTimeValidatorNode(final IActivity activity,
            final INumberNode<Double> timeStartNode, final IRONode<Double> sampleFrequencyNode) {
        return new AValidatorNode<Double>(timeStartNode, activity) {
            {
                addDependencies(new INodeBinding[]{sampleFrequencyNode});
                activity.addActivityUpdate(this);
            }

            @Override
            public boolean verify(Double value) {
                if (value == null)
                    return true;
                final int maxCapacity = GekkoUtil.getApplication().getHAL().getFirmwareProperties().getDigitWindowMaxCapacity();
                final Double sampleFrequency = sampleFrequencyNode.getValue();

                // The start time may begin at zero but cannot exceed the maximum window capacity
                // divided by the sampling frequency.
                final double min = 0;
                final double max = (sampleFrequency == null ? 0 : maxCapacity / sampleFrequency.doubleValue());
                return (value >= min) && (value <= max);
            }
        };
    }

    @Override
    protected boolean checkUTSettings() {
        return getUTSettingsValidatorNode().getValue();
    }

    /**
     * @return Le validateur des réglages US du modèle IMPACT.
     */
    private IMultiValidatorNode getUTSettingsValidatorNode() {
        // Built lazily once and then reused; later calls return the same validator.
        if (utSettingsValidatorNode == null) {
            utSettingsValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
            // Ajout le contrôle de validité de la cohérence entre les emetteurs
            utSettingsValidatorNode.addValidatorNode(buildVoltageValidatorNode(
                    getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode(), this));
        }
        return utSettingsValidatorNode;
    }

    /**
     * Construit un validateur vérifiant que les emetteurs soient homogènes en tension.
     *  
     * @param rafalesNode {@link  RafalesNode} contenant l'ensemble des rafales du modèle.
     * @param activity    {@link IActivity}   fournissant le contrôle de l'activité de la couche PrÉsentation.
     * @return Un validateur vérifiant que les emetteurs soient homogènes en tension.
     */
    public static IValidatorNode<Rafales> buildVoltageValidatorNode(final RafalesNode rafalesNode,
            final IActivity activity) {
        final ListPropertyNode<Rafale> rafalesListNode = rafalesNode.getListRafaleNode();
        return new AValidatorNode<Rafales>(rafalesNode, activity) {
            {
                // One dependency is registered for each possible salvo up to the configured
                // maximum, plus the list size, so that adding, removing or retuning a salvo
                // triggers re-validation.
                MathUtil.count(ACVPresenter.getAppProperties().getCountOfSalvoMax()).forEach(
                        i -> addDependency(((RafaleNode) rafalesListNode.getNodeAt(Rafale.class, i)).getTransducerEmissionNode().getReglageHardTransducerNode().getTensionEmetteurNode()));
                addDependency(rafalesListNode.getSizeNode());
                activity.addActivityUpdate(this);
            }

            @Override
            public boolean verify(Rafales rafales) {
                Set<Integer> tensions = rafales.getRafale().stream()
                        .map(r -> r.getTransducerEmission())
                        .filter(t -> ImpactTools.isPA(t))
                        .map(t -> t.getReglageHardTransducer().getTensionEmetteur())
                      .collect(Collectors.toSet());
                // Valid when all PA emitters share one voltage or there are none; non-PA emitters
                // are ignored.
                return tensions.size() < 2;
            }
        };

    }

   /**
    * @return Le manager de validation des réglages d'acquistion d'IMPACT.
    */
   public final IValidityNode getSettingsValidityNode() {
      // Built once with validators for every possible salvo and gate, not only for those currently
      // in use.
      if (settingsValidityNode == null) {
         settingsValidityNode = NodeFactory.getInstance().createMultiValidatorNode();

         for (int iRafale : MathUtil.count(getAppProperties().getCountOfSalvoMax())) {
            RafaleNode salvoNode = getRafaleNodeAt(iRafale);
            // DataRange
            INumberNode<Double> timeRangeNode = salvoNode.getRafaleParamAcqNode().getProfondeurNode();
            INumberNode<Double> startTimeNode = salvoNode.getRafaleParamAcqNode().getDepartNode();
            IRONode<Double> samplingFrequencyNode = salvoNode.getTransducerEmissionNode()
                  .getReglageHardTransducerNode().getSamplingFrequencyNode();
            settingsValidityNode.addValidatorNode(buildTimeRangeValidatorNode(this, timeRangeNode, samplingFrequencyNode));
            settingsValidityNode.addValidatorNode(buildStartTimeValidatorNode(this, startTimeNode, samplingFrequencyNode));
            // Gate Checks
            for (int iGate : MathUtil.count(HardwarePropertiesManager.getCountOfGateMax())) {
               PorteNode porteNode = (PorteNode) salvoNode.getPortesNode().getListPorteNode().getNodeAt(Porte.class,
                     iGate);
               settingsValidityNode.addValidatorNode(AGatesPr.buildGateSoundpathRangeValidator(porteNode, salvoNode));
            }
         }

      }
      return settingsValidityNode;
   }

    /** @return Le validateur des fréquences de répétition possible du modèle IMPACT. */
    public IMultiValidatorNode getPrfValidityNode() {
        if (prfValidityNode == null) {
            prfValidityNode = NodeFactory.getInstance().createMultiValidatorNode();
            prfValidityNode.addValidatorNode(getPrfValidatorNode());
            prfValidityNode.addValidatorNode(getPrfLicenseValidatorNode());
        }
        return prfValidityNode;
    }

    @Override
    protected boolean checkConfiguration() {
        // A launch error vetoes the configuration regardless of the validators.
        return !errorFlag && getSettingsValidityNode().getValue().booleanValue();
    }

    @Override
    protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes() {
        return null;
    }

    @Override
    protected void createScans() {
        // Installation du manger de curseur
      getViewScanProvider().getCursorNodeManager().uninstall();
        // The cursor manager is uninstalled before the cursors are installed again, so repeated
        // scan creation does not stack installations.
        installCursors();
      getViewScanProvider().getGateNodeManager().install(getGateNodeContext());
      // Installation du mnager de zoom
      getViewScanProvider().getZoomNodeManager().install(getZoomNodeContext());

        // Construction des vues sur indicateurs
        buildIndicatorViews();
        // Construction des vues sur encodeurs
        buildEncoderViews();
        // Construction des scans du layout
        // Mise à  jour des bornes après ajout/suppression d'un scan
        buildLayoutScans(true);
      // Bounds are refreshed after the layout scans are built because adding or removing a scan
      // changes them.
      refreshScanBound();
        // Construction des vues d'enregistrement automatique
        buildAutoRecordingViews();
    }

   @Override
   protected ZoomNodeManager getZoomNodeManager() {
      return getViewScanProvider().getZoomNodeManager();
   }

   private IZoomNodeContext getZoomNodeContext() {
      // The zoom context is created on first use and kept for later installs.
      if (zoomNodeContext == null) {
         zoomNodeContext = new AcquisitionZoomNodeContext(getGlobalContext().getImpactNode());
      }
      return zoomNodeContext;
   }

    @Override
    protected void createEmptyScans() {
        // Acquisition, l'empty view correpond au createScans()
        createScans();
    }

   /**
    * TODO à  déprécier pour utiliser les nodes à  la place
    */
   @Override
   public Gain getGain() {
      // Only the per-salvo overload is supported here.
      throw new UnsupportedOperationException();
   }

   /**
    * TODO à  déprécier pour utiliser les nodes à  la place
    */
   @Override
   public Gain getGain(int numRafale) {
      final RafalesNode rafalesNode = getFacade().getImpactNode().getCalibrationNode().getRafalesNode();
      final ListPropertyNode<Rafale> rafaleList = rafalesNode.getListRafaleNode();
      // numRafale indexes the calibration salvo list and must lie within its size.
      Rafale rafale = rafaleList.get(numRafale);
      return rafale.getRafaleParamAcq().getGain();
   }

   /**
    * TODO à  déprécier pour utiliser les nodes à  la place
    */
   @Override
   public EnumMoyennage getMoyennage() {
      throw new UnsupportedOperationException();
   }

   /**
    * TODO à  déprécier pour utiliser les nodes à  la place
    */
   @Override
   public EnumMoyennage getMoyennage(int numRafale) {
      final RafalesNode rafalesNode = getFacade().getImpactNode().getCalibrationNode().getRafalesNode();
      final ListPropertyNode<Rafale> rafaleList = rafalesNode.getListRafaleNode();
      Rafale rafale = rafaleList.get(numRafale);
      return rafale.getTransducerReception().getReglageHardTransducer().getMoyennage();
   }

}
