package fr.pelnenia.impact.presenter.controle.acquisition;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.tools.ACVScanPresenter;
import priroVio.gui.tools.CVModelUtilities;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.DependenciesTools;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.controle.acquisition.UiAcquisitionDepart;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.IViewTDS;
import fr.pelnenia.impact.imagerie.vue.view0d.IAutoStop;
import fr.pelnenia.impact.measurements.CaptureMeasUtil;
import fr.pelnenia.impact.presenter.controle.acquisition.remote.IRemoteServerTask;
import fr.pelnenia.impact.presenter.controle.acquisition.remote.RemoteServerTask;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanInvertionConverter;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.ScanAScan;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Présenter pour l'onglet control des acquisitions sur départ règle.
 */
public class UiAcquisitionDepartPr extends ACVScanPresenter<UiAcquisitionDepart,IFullSettingsData> implements IAutoStop {
    /** Listener for the delay depth dispatcher */
    private PresenterPropertyChangeListener updateBoundsPCL;
    /** Réagis lorsque l'index courant de la Rafle est modifié */
    private PropertyChangeListener currentRafaleIndexPCL;
    /** Mise à jour du nom du layout */
    private PresenterPropertyChangeListener updateLayoutsNamePCL;
    /** map of invalidate laws pcl */
    private final Map<RafaleNode, PresenterPropertyChangeListener> invalidateLawPPCLMap = new HashMap<>();

    private final CaptureMeasUtil.SkewViewAcqNode skewViewAcqNode;

    private final IRemoteServerTask remoteServerTask = RemoteServerTask.getInstance();

    /** Listener to invalidate laws on ftp info changed */
    private PresenterPropertyChangeListener getInvalidateLawsPPCL(RafaleNode rafaleNode) {
        // One listener per salvo node, so asking again for the same salvo returns the instance
        // already registered instead of adding a duplicate.
        return invalidateLawPPCLMap.computeIfAbsent(rafaleNode, (k) -> {
            // The FTP node is resolved once, when the listener is first created, and that same
            // node is reused on every later event.
            FTPNode ftpNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().<Balayage>getBalayageNode().getFTPNode();
            return new PresenterPropertyChangeListener(UiAcquisitionDepartPr.this) {
                @Override
                protected void propertyChangeRoutine(final PropertyChangeEvent evt) {
                    // Any change to the FTP info marks the laws as no longer valid; they stay
                    // invalid until something else sets the flag back.
                    ftpNode.getLawsValidityNode().setValue(false);
                }
            };
        });
    }

    /**
     * @return the currentRafaleIndexPCL
     */
    private PropertyChangeListener getCurrentRafaleIndexPCL() {
        // Created lazily and cached, so the same listener instance is shared by the three
        // registrations in install().
        if (currentRafaleIndexPCL == null) {
            currentRafaleIndexPCL = new PresenterPropertyChangeListener(this) {
                @Override
                protected void propertyChangeRoutine(final PropertyChangeEvent evt) {
                    // Both old and new values must be non-null, so the first assignment of an
                    // index (old value null) never moves the current transducer.
                    if (evt.getNewValue() != null && evt.getOldValue() != null) {
                        // The new value is used as a salvo index; only the Integer index
                        // properties supply a usable value here.
                        RafaleNode rafaleNode = getRafaleNodeAt((Integer) evt.getNewValue());
                        if (rafaleNode.getValue() != null) {
                            int transId = 0;
                            // transId counts every transducer in list order, so the index set
                            // below is the position in this list, not the transducer ID itself.
                            for (Transducer trans : getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode()) {
                                // No break: if several transducers share the emission ID, the last
                                // match in the list wins.
                                if (rafaleNode.getTransducerEmissionNode().getTransducerIdNode().getValue().equals(trans.getTransducerID())) {
                                    getGlobalContext().getCurrentTransducerIndexProperty().setValue(transId);
                                }
                                transId++;
                            }
                        }
                    }
                }
            };
        }
        return currentRafaleIndexPCL;
    }

    private IRONode<ILocalizedString> viewSelectedNameNode;

    private IRONode<ILocalizedString> getViewSelectedNameNode() {
        if (viewSelectedNameNode == null) {
            // Title of the selected view, recomputed when the current salvo, current gate, skew
            // view or selected view changes.
            viewSelectedNameNode = new AComputeNode<ILocalizedString>(ILocalizedString.class,this){
                @Override
                protected ILocalizedString computePropertyValue() {
                    return CVModelUtilities.getTitleView(getGlobalContext());
                }
                {
                    addDependencies(new INodeBinding[]{getGlobalContext().getCurrentRafaleNode()});
                    addDependencies(new INodeBinding[]{getGlobalContext().getCurrentPorteNode()});
                    addDependencies(new INodeBinding[]{skewViewAcqNode});
                    addDependencies(new INodeBinding[]{DefaultContext.getGlobalContext().getSelectedViewNode()});
                    // Registered for activity updates so the title can refresh when the presenter
                    // becomes active.
                    UiAcquisitionDepartPr.this.addActivityUpdate(this);
                }

            };
        }
        return viewSelectedNameNode;
    }

    /**
     * @return the updateLayoutsNamePCL
     */
    private PresenterPropertyChangeListener getUpdateLayoutsNamePCL() {
        // Created lazily and cached so the frame-size registration always reuses one instance.
        if (updateLayoutsNamePCL == null) {
            updateLayoutsNamePCL = new PresenterPropertyChangeListener(this) {
                @Override
                protected void propertyChangeRoutine(final PropertyChangeEvent evt) {
                    // Layout names depend on the frame size, so they are rebuilt on each
                    // frame-size change.
                    CVModelUtilities.updateLayoutsName(getGlobalContext(), getComponent().getTabbedCardPanelScans(), getFrameImpact().getFrameSize());
                }
            };
        }
        return updateLayoutsNamePCL;
    }

    @Override
    public void install() {
        super.install();
        addGuiConstraints();
        // server
        getApplication().getAppPropertyNodesProvider().getRemoteServerEnableNode().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(final ObservableValue<? extends Boolean> observable, final Boolean oldValue,
                    final Boolean newValue) {
                // The task is only started when it is not running and only stopped when it is
                // running, so repeated toggles with the same value have no effect.
                if (newValue) {
                    if (!remoteServerTask.isStarted()) {
                        remoteServerTask.start();
                    }
                } else {
                    if (remoteServerTask.isStarted()) {
                        remoteServerTask.stop();
                    }
                }
            }
        });

        addComponentListener();

        /* ---------------------------------------------------------------------------------------
         * 						Register listener
         * -------------------------------------------------------------------------------------*/
        getGlobalContext().getCurrentRafaleIndexProperty().addPropertyChangeListener("value", getCurrentRafaleIndexPCL());
        // The gate index and the skew view also trigger the salvo-index routine; it then reads
        // their event values as a salvo index.
        getGlobalContext().getCurrentPorteIndexProperty().addPropertyChangeListener("value", getCurrentRafaleIndexPCL());
        skewViewAcqNode.addPropertyChangeListener("value", getCurrentRafaleIndexPCL());

        /* ---------------------------------------------------------------------------------------
         *  Actions des écrans tactiles
         * -------------------------------------------------------------------------------------*/
        addSynchro(getViewSelectedNameNode().createUniSynchro(getComponent().getThirdRibbon(), "localizedString"));

        addAction("Inspection_EndPopup_Home", getComponent().getUiAcquisitionEndPopup().getHomeButton());
        addAction("Inspection_EndPopup_Equipment", getComponent().getUiAcquisitionEndPopup().getEquipmentButton());
        addAction("Inspection_EndPopup_Settings", getComponent().getUiAcquisitionEndPopup().getSettingsButton());
        addAction("Inspection_EndPopup_Configuration", getComponent().getUiAcquisitionEndPopup().getConfigurationButton());
        addAction("Inspection_EndPopup_Resume", getComponent().getUiAcquisitionEndPopup().getResumeButton());
        addAction("Inspection_EndPopup_GoAgain", getComponent().getUiAcquisitionEndPopup().getGoAgainButton());
        addAction("Inspection_EndPopup_SaveInspection", getComponent().getUiAcquisitionEndPopup().getSaveInspectionButton());
        addAction("Inspection_EndPopup_Analysis", getComponent().getUiAcquisitionEndPopup().getAnalysisButton());
        addAction("Inspection_Percent", getComponent().getBtnPercent());
        addAction("Inspection_InspectionTooManySamples_PopupOK", getComponent().getTooManySamplesPopupOk().getBtnOk());

        /*------------------------------------------------------------------------------------------------------
         * Register change listener for dispatching MM in case of axis or configuration changing
         * ----------------------------------------------------------------------------------------------------*/

        // Update delay depth when delay, depth or wedge delay are changed
        updateBoundsPCL = new PresenterPropertyChangeListener(this) {
            @Override
            protected void propertyChangeRoutine(final PropertyChangeEvent evt) {
                ForEachProcedures.updateAllDelayDepth(getCurrentMode());
            }
        };
        // Listeners are registered for every possible salvo up to the maximum, not only the salvos
        // in use, so later salvos are covered without registering again.
        for (int salvoIndex : (Iterable<Integer>) (Iterable) MathUtil.count(getAppProperties().getCountOfSalvoMax())) {
            final RafaleNode salvoNode = getRafaleNodeAt(salvoIndex);

            // Start, depth and wedge delay all change the delay depth, so each one recomputes it
            // for the current mode.
            salvoNode.getRafaleParamAcqNode().getDepartNode().addPropertyChangeListener("value", updateBoundsPCL);
            salvoNode.getRafaleParamAcqNode().getProfondeurNode().addPropertyChangeListener("value", updateBoundsPCL);
            salvoNode.getAcquisitionWedgeDelayNode().addPropertyChangeListener("value", updateBoundsPCL);
            // Changing the FTP info of this salvo invalidates only this salvo's laws.
            salvoNode.getCalibrationTirsNode().getCalibrationBalayageNode().<Balayage> getBalayageNode().getFTPNode().getFtpInfoNode()
            .addPropertyChangeListener("value", getInvalidateLawsPPCL(salvoNode));
            /*---------------------------------------------------------------------------------------------------
             * Register le type de signal de la rafale de la layoutAcquisition
             *---------------------------------------------------------------------------------------------------*/
            ListPropertyNode<EnumSignalForm> enumSignalFormListNode =
            getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumSignalFormListNode();
            // The layout's signal form list drives each salvo; a null entry is ignored so it never
            // clears the salvo's form.
            enumSignalFormListNode.getNodeAt(EnumSignalForm.class, salvoIndex).addListener(new ChangeListener<EnumSignalForm>() {
                @Override
                public void changed(ObservableValue<? extends EnumSignalForm> observable,
                        EnumSignalForm oldValue, EnumSignalForm newValue) {
                    if (newValue != null) {
                        salvoNode.getEnumSignalFormNode().setValue(newValue);
                    }
                }
            });
            // Initial copy, because the listener above only fires on later changes.
            if (enumSignalFormListNode.getNodeAt(EnumSignalForm.class, salvoIndex).getValue() != null) {
                salvoNode.getEnumSignalFormNode().setValue((EnumSignalForm) enumSignalFormListNode.getNodeAt(EnumSignalForm.class, salvoIndex).getValue());
            }
        }

        /* ---------------------------------------------------------------------------------------
         *  Synchronisation du NavigationWidget avec le modèle
         * -------------------------------------------------------------------------------------*/

        addSynchro(getRecordInProgressNode().createUniSynchro(getComponent(),"activityIndicatorEnabled",new ForwardBooleanConverterWithNullSource()));
        // Only axis 1's position drives the increment listener.
        getGlobalContext().getAxisPositionNode(1).addPropertyChangeListener( "value", getIncrementListener() );
        getFrameImpact().getFrameSizeNode().addPropertyChangeListener("value", getUpdateLayoutsNamePCL());

        initAxisInversionTrigger();

        /*------------------------------------------------------------------------------------------------------
         * Register change listener à la vérification
         * ----------------------------------------------------------------------------------------------------*/
        getCheckFrequencyTrigger();

        /*------------------------------------------------------------------------------------------------------------
         * Synchronise le node MAXLabel
         *------------------------------------------------------------------------------------------------------------*/
        addSynchro(getMechanicalSpeedNode().createUniSynchro(getComponent().getLblSpeed(), "localizedString"));
        addSynchro(getMechanicalSpeedMaxLabelNode().createUniSynchro(getComponent().getLblActive(),"localizedString"));
        addSynchro(getMechanicalStateSpeedNode().createUniSynchro(getComponent(),"stateAnimation",
                new AForwardConverterWithNullSource<UiAcquisitionDepart.SpeedState,UiAcquisitionDepart.SpeedState>(){

            @Override
            public UiAcquisitionDepart.SpeedState getValueIfSourceNull() {
                return UiAcquisitionDepart.SpeedState.Normal;
            }

            @Override
            public UiAcquisitionDepart.SpeedState convertForward(UiAcquisitionDepart.SpeedState sourceValue) {
                return sourceValue;
            }
        }));

        // The sensitivity label trigger is refreshed when the presenter becomes active.
        addActivityUpdate(getDisplaySensitivityLabelTrigger());
        addGuiConstraints();

        // delay visibility
        addSynchro(getGlobalContext().getCurrentRafaleNode().getIsTfmNode().createUniSynchro(getComponent(), "delayVisibility", new ForwardBooleanInvertionConverter()));
        // depth visibility
        addSynchro(getGlobalContext().getCurrentRafaleNode().getIsTfmNode().createUniSynchro(getComponent(), "depthVisibility", new ForwardBooleanInvertionConverter()));
        // update LBL_GAIN_REF
        getComponent().getGainRefParameters().getLblField().setLocalizedString(createLS(LocalizedResources.Specific.Navigation.LBL_GAIN_REF));
        // The same depth-visibility binding is made again here, using getCurrentRafaleNode()
        // instead of the global context.
        addSynchro(getCurrentRafaleNode().getIsTfmNode().createUniSynchro(getComponent(), "depthVisibility", new ForwardBooleanInvertionConverter()));
        addSynchro(getVisibleGainRefNode().createUniSynchro(getComponent(), "gainRefVisibility"));
        addSynchro(getVisibleGainRefNode().createUniSynchro(getComponent(), "gainAdjVisibility"));
        // The numeric gain field is shown exactly when the reference gain is hidden.
        addSynchro(getVisibleGainRefNode().createUniSynchro(getComponent(), "gainNumVisibility", new ForwardBooleanInvertionConverter()));
        addSynchro(getVisibleBtnConfigNode().createUniSynchro(getComponent(), "configVisibility"));
        // The switch is always visible because it is bound to the constant true node.
        addSynchro(NodeFactory.getInstance().getTrueConstNode().createUniSynchro(getComponent(), "switchVisibility"));
        // Two-way binding, so edits in the field write back to the current salvo's summed numeric
        // gain.
        addSynchro(getCurrentRafaleNode().getRafaleParamAcqNode().getGainNode().getGainNumSommeNode().createSynchro(getComponent().getGainNumField(), "value"));
    }

    @Override
    protected Collection<IRONode<?>> getSamplingDelaySettingsTriggerDependencies() {
        List<IRONode<?>> nodeList = new ArrayList<>();
        // Wedge delay of every possible salvo triggers the sampling-delay settings.
        for (int salvoIndex : (Iterable<Integer>) (Iterable) MathUtil.count(getAppProperties().getCountOfSalvoMax())) {
            nodeList.add(getRafaleNodeAt(salvoIndex).getAcquisitionWedgeDelayNode());
        }
        return nodeList;
    }

    @Override
    protected Collection<IRONode<?>> getGainSettingsTriggerDependencies() {
        List<IRONode<?>> nodeList = new ArrayList<>();
        // Three gain components per salvo, for every salvo up to the maximum.
        for (int salvoIndex : (Iterable<Integer>) (Iterable) MathUtil.count(getAppProperties().getCountOfSalvoMax())) {
            final GainNode gainNode = getRafaleNodeAt(salvoIndex).getRafaleParamAcqNode().getGainNode();
            nodeList.add(gainNode.getGainAnaElementaireNode());
            nodeList.add(gainNode.getGainNumSommeNode());
            nodeList.add(gainNode.getGainNumAjustementNode());
        }
        return nodeList;
    }

    @Override
    protected Collection<IRONode<?>> getSettingsTriggerDependencies() {
        List<IRONode<?>> nodeList = new ArrayList<>();
        for (int salvoIndex : (Iterable<Integer>) (Iterable) MathUtil.count(getAppProperties().getCountOfSalvoMax())) {
            final RafaleNode salvo = getRafaleNodeAt(salvoIndex);
            nodeList.add(salvo.getRafaleParamAcqNode().getDepartNode());
            nodeList.add(salvo.getRafaleParamAcqNode().getProfondeurNode());
            nodeList.add(salvo.getRafaleParamAcqNode().getGainNode().getConvAttenuatorNode());
            BalayageNode<Balayage> balayageNode = salvo.getCalibrationTirsNode().getCalibrationBalayageNode().<Balayage> getBalayageNode();
            nodeList.add(balayageNode.getRaypathsNode());
            nodeList.add(balayageNode.getLawsValidityNode());
            nodeList.add(balayageNode.getTypeOndeNode());
            // The layout-wide skip count and reflexion display node are added once per salvo, so
            // they appear in the list several times.
            nodeList.add(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode());
            nodeList.add(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode());
            nodeList.add(salvo.getPortesNode().getLinearizeNode());
            nodeList.addAll(DependenciesTools.getAcquisitionOffsetDependencies(salvo, getGlobalContext().getImpactNode().getReglageNode().getMotionNode()));
            nodeList.add(getRafaleNodeAt(salvoIndex).getEnumSignalFormNode());
            // Rapport de compression
            nodeList.add(salvo.getRafaleParamAcqNode().getFactorCompressionNode());
            // Frequence d'échantillonage
            nodeList.add(salvo.getTransducerReceptionNode().getReglageHardTransducerNode().getSamplingFrequencyNode());
        }
        // Turning the remote server on or off, or changing the maximum D-scan sample count, also
        // re-triggers the settings.
        nodeList.add(getApplication().getAppPropertyNodesProvider().getRemoteServerEnableNode());
        nodeList.add(getApplication().getAppPropertyNodesProvider().getMaxDScanSampleCountNode());
        return nodeList;
    }

    @Override
    protected Collection<IRONode<? extends Boolean>> getSettingsTriggerValidatorDependencies() {
        // The settings trigger runs only while both the settings and the PRF are valid.
        return Arrays.asList(getSettingsValidityNode(), getPrfValidityNode());
    }

    @Override
    protected Collection<IRONode<?>> getGatesSettingsTriggerDependencies() {
        List<IRONode<?>> nodeList = new ArrayList<>();
        for (int salvoIndex : (Iterable<Integer>) (Iterable) MathUtil.count(getAppProperties().getCountOfSalvoMax())) {
            final PortesNode gatesNode = getRafaleNodeAt(salvoIndex).getPortesNode();
            final PorteNode synchroGateNode = gatesNode.getPorteSynchroNode();
            nodeList.addAll(getDefaultGatesDependencies(synchroGateNode));
            final ListPropertyNode<Porte> gateListNode = gatesNode.getListPorteNode();
            // Every gate slot up to the hardware maximum is watched, as well as the synchro gate,
            // whether or not the slot is in use.
            for (int i = 0 ; i < HardwarePropertiesManager.getCountOfGateMax() ; i++) {
                PorteNode gateNode = (PorteNode) gateListNode.getNodeAt(Porte.class, i);
                nodeList.addAll(getDefaultGatesDependencies(gateNode));
            }
        }
        return nodeList;
    }

    @Override
    protected IRONode<?>[] getUtSettingsTriggerDependencies() {
        List<IRONode<?>> nodeList = new ArrayList<>();
        // Every transducer slot up to the maximum, then PRF and its calculation mode for every
        // salvo.
        for(int transId : (Iterable<Integer>) (Iterable) MathUtil.count(getAppProperties().getCountOfTransducerMax())){
            final TransducerNode transducerNode = getTransducerNodeAt(transId);
            addUtTransducerDependencies(nodeList, transducerNode);
        }
        for(int salvoId : (Iterable<Integer>) (Iterable) MathUtil.count(getAppProperties().getCountOfSalvoMax())){
            final RafaleNode salvoNode = getRafaleNodeAt(salvoId);
            nodeList.add(salvoNode.getRafaleParamAcqNode().getPRFNode());
            nodeList.add(salvoNode.getRafaleParamAcqNode().getPrfCalculationModeNode());
        }
        // This override returns an array, while the other dependency methods return collections.
        return nodeList.toArray(new IRONode<?>[nodeList.size()]);
    }

    private void addUtTransducerDependencies(List<IRONode<?>> nodeList, TransducerNode transducerNode) {
        nodeList.add(transducerNode.getReglageHardTransducerNode().getLargeurPicNode());
        nodeList.add(transducerNode.getReglageHardTransducerNode().getTensionEmetteurNode());
        nodeList.add(transducerNode.getReglageHardTransducerNode().getMoyennageNode());
        // Pulse width, emitter voltage, averaging and FIR settings of one transducer.
        nodeList.addAll(DependenciesTools.getFirDependencies(transducerNode));
    }

    @Override
    protected Collection<IRONode<?>> getPRFSettingsTriggerDependencies() {
        List<IRONode<?>> nodeList = new ArrayList<>();
        for (int salvoIndex : (Iterable<Integer>) (Iterable) MathUtil.count(getAppProperties().getCountOfSalvoMax())) {
            final RafaleNode salvo = getRafaleNodeAt(salvoIndex);
            nodeList.add(salvo.getRafaleParamAcqNode().getPRFNode());
            nodeList.add(salvo.getRafaleParamAcqNode().getPrfCalculationModeNode());
        }
        return nodeList;
    }

    /*------------------------------------------------------------------------------------------------------------
     * Update Scan Configuration for LayoutScan.
     * ------------------------------------------------------------------------------------------------------------*/

    private void updateLayoutScanConfiguration() {
        for (Map.Entry<IView, Scan> entry : getScanViewMap().entrySet()) {
            IView view = entry.getKey();
            Scan scan = entry.getValue();
            // update scan values
            if (scan instanceof ScanAScan) {
                ScanAScan scanAScan = (ScanAScan) scan;
                boolean rectified = false;
                if ((view instanceof IViewTDS) && scanAScan.isRectified()) {
                    rectified = ((IViewTDS) view).isAbsAmpEnable();
                }
                // Any other A-scan, including non-TDS views, is forced to not rectified.
                scanAScan.setRectified(rectified);
            }
        }
    }
}
