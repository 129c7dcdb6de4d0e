/*
 * Runs the wedge-speed check step for the current transducer. The user acquires an A-scan through
 * the wedge and picks echoes, and a speed is derived from the wedge thickness and the time between
 * two echoes; Validate copies that speed into the wedge geometry. preInitModel seeds the
 * connector, channels, transducer, thickness and gate range on the VerificationSabotVitesseNode.
 * install binds widgets and triggers to that node. createScans builds the A-scan view, gate
 * graphics, peak view and the MeasureNPoints helper, and the event handlers drive measuring,
 * resetting, cancelling and validating. Several nodes are built lazily on first call, and two
 * validator aggregates are static.
 */
package fr.pelnenia.impact.presenter.prepverif.sabot;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.SPA;
import priroVio.gui.lang.localized._SPlus;
import priroVio.gui.ribbon.WorkflowRibbon;
import priroVio.gui.tools.ACVScanPresenter;
import priroVio.gui.tools.CVModelUtilities;

import fr.pelnenia.impact.app.viewEssentials.common.others.PeakViewEssentials;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.NCopyListRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.ScanAssistantSelectedNode;
import fr.pelnenia.impact.core.node.model.EnumSignalFormNode;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.core.node.model.GeometrieSabotNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.ScanTransformNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.VerificationSabotVitesseNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.gui.prepverif.UiEquipment;
import fr.pelnenia.impact.gui.prepverif.sabot.UiVerifSpeed;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.acq.AScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.algo.pic.Peak;
import fr.pelnenia.impact.imagerie.algo.pic.PeakResult;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChildGainPreferences;
import fr.pelnenia.impact.imagerie.ibst.SrcNodeFactory;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.UnitFormatterBuilder;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view0d.IViewPeakResult;
import fr.pelnenia.impact.imagerie.vue.view2d.AScanViewEssential;
import fr.pelnenia.impact.model.data.EnumGateDefaultOneShotNoLaw;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.presenter.calibration.portes.EquipmentGateNodeForVerifSpeedContext;
import fr.pelnenia.impact.presenter.calibration.portes.GateVisibilityNode;
import fr.pelnenia.impact.presenter.calibration.portes.IGateGrObjNodeContext;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.IZoomNodeContext;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.converter.PlusOneConverter;
import fr.pelnenia.impact.presenter.converter.unit.SpeedUnitConverter;
import fr.pelnenia.impact.presenter.prepverif.sonde.ListIntToEnumChannelConverter;
import fr.pelnenia.impact.presenter.tools.AlgoAScanPeaks;
import fr.pelnenia.impact.presenter.tools.ConnectorUtils;
import fr.pelnenia.impact.presenter.tools.GainUtils;
import fr.pelnenia.impact.presenter.tools.ISettingsDataProducer;
import fr.pelnenia.impact.presenter.tools.MeasureNPoints;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerGeneric;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.AScanGateGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.AScanPeakGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IAScanGateGrObjNodeProvider;
import fr.pelnenia.impact.scanServices.ScanServicesFactory;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactConverterFactory;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.m2m.hal.fw.properties.IGekkoGenericFwGenericProperties;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;

import java.beans.PropertyChangeEvent;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeoutException;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter de la vérification de la vitesse dans un traducteur
 */
public class UiVerifSpeedPr extends ACVScanPresenter<UiVerifSpeed, IFullSettingsData> {

    /**
     * Passed as the echo-count limit to AlgoAScanPeaks.findEchosFromAscanSnapshot when the Measure
     * button is pressed.
     */
    private static final int COUNT_MAX_OF_ECHO_MAX = 10;
    
    /**
     * Built by createScans and set back to null by deleteScans;
     * onSettingsTriggerInvalidation_mustCreateScans tests it for null to decide whether the scans
     * must be rebuilt.
     */
    private IView viewAscan;
    /**
     * Peak view over the PIC gate. Its PeakResult supplies the validity and amplitude that enable
     * the Measure and 80% buttons, and the amplitude read by the 80% handler. deleteScans leaves
     * it assigned, so the remove-dependency methods still reach the previous result.
     */
    private IViewPeakResult viewAscanPeak;

    /**
     * One result object, passed to createAScanPeak and also wrapped by getPeakListNode, so the
     * peak view and the peak list read the same peak.
     */
    private final PeakResult peakResult = new PeakResult();

    /**
     * Created lazily by getMeasureNPoints and given to the resource manager in createScans. A null
     * value here also makes onSettingsTriggerInvalidation_mustCreateScans ask for new scans.
     */
    private MeasureNPoints measureNPoints;
    /**
     * True while the verification transducer is a clone made by setCurrentTransducer; Validate
     * then clears that transducer from the verification node. Validating the load popup sets it
     * back to false.
     */
    private boolean currentTransducer = false;
    
    /**
     * Keeps the element count in line with the decoupage of the verification transducer; see
     * getDecoupagePCL.
     */
    private PresenterPropertyChangeListener decoupagePCL;

    /**
     * Static and built on first use, so every later call, from any instance of this presenter,
     * reuses the aggregate made the first time.
     */
    private static IMultiValidatorNode validatorNode;
    /**
     * Static like validatorNode; it groups the acquisition-setting validators and gates
     * checkConfiguration and both button-enable nodes.
     */
    private static IMultiValidatorNode localSettingsValidatorNode;
    
    /**
     * Enabled state of the Measure button; see getEnabledBtnMeasureNode.
     */
    private AComputeNode<Boolean> enabledBtnMeasureNode;
    /**
     * Enabled state of the 80% gain button; see getEnabledBtnPercentNode.
     */
    private AComputeNode<Boolean> enabledBtnPercentNode;
    
    /**
     * Channel numbers offered for emission with the selected connector, shown on the channel panel
     * through ListIntToEnumChannelConverter.
     */
    private IRONode<List<Integer>> emissionAvailableChannelsNode;
    /**
     * Channel numbers offered for reception with the selected connector, built like the emission
     * list.
     */
    private IRONode<List<Integer>> receptionAvailableChannelsNode;
    
    /**
     * Built on the cursor node manager, installed in createScans and uninstalled in leaveRoutine.
     */
    private ZoomNodeManager zoomNodeManager;
    /**
     * Dropped in leaveRoutine so that the next createScans installs a freshly built context.
     */
    private IZoomNodeContext zoomNodeContext;
    /**
     * Constant shot count of 1 that sizes the list made by getPeakListNode.
     */
    private IRONode<Integer> shotCountNode;
    
    /**
     * Built lazily by getViewContext and shared by the cursor install, the A-scan accessor, the
     * A-scan view and the peak view.
     */
    private IIbstViewContextImpact viewContext;
    /**
     * Context installed into the gate node manager at the start of createScans.
     */
    private IGateGrObjNodeContext<Porte> gateNodeContext;
    
    /**
     * Gate node built with null arguments. getGateNode returns it for every index and
     * getSynchroGateNode returns it too, while getGateCountNode reports 0 gates.
     */
    private final PorteNode emptyGateNode = new PorteNode(null, null, Porte.class);
    
    /**
     * Bounds the emission channel by the platform PA channel count; see
     * getChannelEmissionValidatorNode.
     */
    private IValidatorNode<Integer> channelEmissionValidatorNode;
    /**
     * Bounds the reception channel in the same way as the emission one.
     */
    private IValidatorNode<Integer> channelReceptionValidatorNode;

    /**
     * Rebuilds the scans whenever the verification speed changes.
     */
    private AMultiInvalidationTrigger speedTrigger;
    /**
     * Recomputes the available channel lists when the connector changes; invalidated once at
     * install.
     */
    private AMultiInvalidationTrigger channelBtnTrigger;

    /**
     * Shows the channel-panel sections that match the connector of the verification transducer.
     */
    private AMultiInvalidationTrigger visiblePannelTrigger;
    
    /**
     * Built lazily by getPeakListNode over the shared peakResult.
     */
    private IListRONode<IPeak> peakListNode;

    public UiVerifSpeedPr(UiVerifSpeed component) {
        super(component);
    }

    /**
     * Builds the context on the first call: a SrcNodeFactory over this presenter and its
     * reset-scans node, wrapped in IbstViewContextImpact, then in the child-gain-preferences
     * context with the zero constant node. Later calls return the same object, so all views and
     * cursors share one context.
     */
    private IIbstViewContextImpact getViewContext() {
        if (viewContext == null) {
            // Anonymous subclass whose only change is that isPrepVerif answers true.
            viewContext = new IbstViewContextImpactChildGainPreferences(new IbstViewContextImpact(new SrcNodeFactory(this, getResetScansNode(), true)), NodeFactory.getInstance().getZeroConstNode()) {
                @Override
                protected boolean isPrepVerif() {
                    return true;
                }
            };
        }
        return viewContext;
    }

    /**
     * Aggregate bound to the OK button's enabled state in install. It adds the speed and thickness
     * validators, the local-settings aggregate and the measure-mode validator of the
     * MeasureNPoints helper, creating that helper if needed.
     */
    private IMultiValidatorNode getValidatorNode() {
        if (validatorNode == null) {
            validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
            validatorNode.addValidatorNode(getVerificationSabotVitesseNode().getVitesseNode().getValidatorNode());
            validatorNode.addValidatorNode(getVerificationSabotVitesseNode().getEpaisseurNode().getValidatorNode());
            validatorNode.addValidatorNode(getLocalSettingsValidatorNode());
            validatorNode.addValidatorNode(getMeasureNPoints().getMeasureModeValidatorNode());
        }
        return validatorNode;
    }

    /**
     * Groups the validators of start, depth, gain, element count, transducer and both channel
     * numbers. checkConfiguration returns its value, and both button-enable nodes turn false while
     * it is false.
     */
    private IMultiValidatorNode getLocalSettingsValidatorNode() {
        if (localSettingsValidatorNode == null) {
            localSettingsValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
            localSettingsValidatorNode.addValidatorNode(getVerificationSabotVitesseNode().getDepartNode().getValidatorNode());
            localSettingsValidatorNode.addValidatorNode(getVerificationSabotVitesseNode().getProfondeurNode().getValidatorNode());
            localSettingsValidatorNode.addValidatorNode(getVerificationSabotVitesseNode().getGainNode().getValidatorNode());
            localSettingsValidatorNode.addValidatorNode(getVerificationSabotVitesseNode().getNbElementsNode().getValidatorNode());
            localSettingsValidatorNode.addValidatorNode(getVerificationSabotVitesseNode().getTransducerNode().getValidatorNode());
            localSettingsValidatorNode.addValidatorNode(getChannelEmissionValidatorNode());
            localSettingsValidatorNode.addValidatorNode(getChannelReceptionValidatorNode());
        }
        return localSettingsValidatorNode;
    }

    /**
     * Accepts a null channel; otherwise the value must be strictly below getMaxValue. For example,
     * with a maximum of 64, channel 63 passes and channel 64 fails.
     */
    public IValidatorNode<Integer> getChannelEmissionValidatorNode() {
        if (channelEmissionValidatorNode == null) {
            channelEmissionValidatorNode = new AValidatorNode<Integer>(getVerificationSabotVitesseNode().getEmissionChannelNode()) {
                @Override
                public boolean verify(Integer value) {
                    if (value == null) {
                        return true; 
                    }
                    return value < UiVerifSpeedPr.this.getMaxValue();
                }
            };
        }
        return channelEmissionValidatorNode;
    }

    /**
     * Same rule as the emission validator, applied to the reception channel node.
     */
    public IValidatorNode<Integer> getChannelReceptionValidatorNode() {
        if (channelReceptionValidatorNode == null) {
            channelReceptionValidatorNode = new AValidatorNode<Integer>(getVerificationSabotVitesseNode().getReceptionChannelNode()) {
                @Override
                public boolean verify(Integer value) {
                    if (value == null) {
                        return true; 
                    }
                    return value < UiVerifSpeedPr.this.getMaxValue();
                }
            };
        }
        return channelReceptionValidatorNode;
    }
    
    /**
     * PA channel maximum from the platform properties. It is the exclusive upper bound of both
     * channel validators, and install reads the same property to list the available connectors.
     */
    public Integer getMaxValue() {
        return getApplication().getHAL().getPlatformProperties().getCountOfPAChannelMax();
    }

    /**
     * The configuration counts as valid exactly when the local-settings aggregate is valid; speed,
     * thickness and measure mode are left out of this check.
     */
    @Override
    protected boolean checkConfiguration() {
        return getLocalSettingsValidatorNode().getValue();
    }
    
    /**
     * Valid when the frame reader's data accessor provider returns a gate data accessor.
     */
    @Override
    protected boolean checkGateConfiguration() {
        return ((GekkoUtil.getApplication().getFrameReaderManager().getDataAccessorProvider().getGateDataAccessor()) != null) ;
    }

    /**
     * A single internal pane, the A-scan one.
     */
    @Override
    protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes() {
        return new IScanLayeredPane[] {getComponent().getAScanLayeredPane()};
    }

    /**
     * Does nothing when no view exists. The button-enable nodes drop their dependencies on the
     * peak result before the graphic objects are cleared and the view reference is released.
     */
    private void deleteScans() {
        if (viewAscan != null) {

            removeDependencyEnabledBtnMeasure();
            removeDependencyEnabledBtnPercent();
            
            viewAscan.clearGrObjs();
            viewAscan = null;
        }
    }

    /**
     * Tears down in a fixed order: scans and their button dependencies, then the cursor, gate and
     * zoom managers. The zoom context is dropped before the parent routine runs.
     */
    @Override
    protected void leaveRoutine() {
        deleteScans();
        getCursorNodeManager().uninstall();
        getGateNodeManager().uninstall();

        getZoomNodeManager().uninstall();
        if (zoomNodeContext != null) {
            zoomNodeContext = null;
        }
        super.leaveRoutine();
    }

    @Override
    protected Collection<IRONode<?>> getGainSettingsTriggerDependencies() {
        GainNode gainNode = getGainNode();
        return Arrays.asList(gainNode, gainNode.getGainAnaElementaireNode(), gainNode.getGainNumSommeNode());
    }

    @Override
    protected Collection<IRONode<?>> getGatesSettingsTriggerDependencies() {
        return getDefaultGatesDependencies(getMeasureGateNode(EnumGateDefaultOneShotNoLaw.ASCAN_GATE.getIdSoft()));
    }

    @Override
    protected Collection<IRONode<?>> getSettingsTriggerDependencies() {
        return Arrays.<IRONode<?>> asList(getVerificationSabotVitesseNode().getProfondeurNode(),
                                          getVerificationSabotVitesseNode().getDepartNode(),
                                          getVerificationSabotVitesseNode().getGainNode().getConvAttenuatorNode(),
                                          getVerificationSabotVitesseNode().getNbElementsNode(),
                                          getVerificationSabotVitesseNode().getEmissionChannelNode(),
                                          getVerificationSabotVitesseNode().getReceptionChannelNode(),
                                          getVerificationSabotVitesseNode().getTransducerNode(),
                                          getVerificationSabotVitesseNode().getPRFNode(),
                                          getEnumSignalFormNode());
    }

    @Override
    protected EnumSignalFormNode getEnumSignalFormNode() {
        return getGlobalContext().getPrepVerifSignalFormNode();
    }
    
    @Override
    protected boolean onSettingsTriggerInvalidation_cancel() {
        adjustGateBound();
        if (getVerificationSabotVitesseNode().getValue() == null) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onSettingsTriggerInvalidation_mustCreateScans() {
        return viewAscan == null || measureNPoints == null;
    }

    /**
     * Changes the thickness only while the step is not VALIDE: a flat wedge gives its height and
     * an inclined wedge gives its width. With neither shape set, the thickness is left alone. Once
     * validated, the stored thickness is kept.
     */
    private void adjustWedgeThickness() {
        if (getVerificationSabotVitesseNode().getEtatNode().getValue() != EnumEtatEtape.VALIDE) {
            GeometrieSabotNode<GeometrieSabot> geometrieSabotNode = getCurrentGeometrieSabotNode();
            if (geometrieSabotNode.getSabotPlatNode().getValue() != null) {
                getVerificationSabotVitesseNode().getEpaisseurNode().setValue(geometrieSabotNode.getSabotPlatNode().getHauteurNode().getValue()); // surcharge avec l'epaisseur specifique des sabots plats
            } else if (geometrieSabotNode.getSabotInclineNode().getValue() != null) {
                getVerificationSabotVitesseNode().getEpaisseurNode().setValue(geometrieSabotNode.getSabotInclineNode().getLargeurNode().getValue());  // surcharge avec l'epaisseur specifique des sabots inclinés
            }
        }
    }

    /**
     * Clamps the element count to the count computed from the verification transducer. For
     * example, with a 16-element transducer, 0 or 20 become 16 and 8 stays. The current count is
     * unboxed to int, so the node must hold a value.
     */
    private void adjustElementaryChannels() {
        int elementCount = ImpactTools.computeNbElements(getVerifSpeedTransducerNode().getValue());
        int currentNb = getVerificationSabotVitesseNode().getNbElementsNode().getValue();
        if (currentNb <= 0 || currentNb > elementCount) {
            getVerificationSabotVitesseNode().getNbElementsNode().setValue(elementCount);
        }
    }

    /**
     * Sets the verification gate's range from the start and depth values through
     * ForEachProcedures.updateGateRange. It is called by the settings-cancel hook and at the end
     * of preInitModel.
     */
    private void adjustGateBound() {
        PorteNode porteNode = getVerificationSabotVitesseNode().getPorteNode();
        ForEachProcedures.updateGateRange(getVerificationSabotVitesseNode().getDepartNode().getValue(),
                                     getVerificationSabotVitesseNode().getProfondeurNode().getValue(),
                                     porteNode.getRangeNode());
    }

    /**
     * Creates the helper once, writing into the speed node, with step-specific formula, validity,
     * rounding and mode handling.
     */
    public MeasureNPoints getMeasureNPoints() {
        if (measureNPoints == null) {
            measureNPoints = new MeasureNPoints(getVerificationSabotVitesseNode().getVitesseNode()) {
                @Override
                public double computeMeasure(double tof1, double tof2) {
                    double thickness = getVerificationSabotVitesseNode().getEpaisseurNode().getValue();
                    if (tof2 == tof1) {
                        throw new RuntimeException("Tof2 = Tof1");
                    }
                    return thickness * 2. / Math.abs(tof2 - tof1) * 1000.;
                }

                @Override
                public boolean checkMeasureValidity(double measureValue) {
                    DoublePropertyNode speedNode = getVerificationSabotVitesseNode().getVitesseNode();
                    return measureValue >= speedNode.getDefaultValidator().getMinValue() && measureValue <= speedNode.getDefaultValidator().getMaxValue();
                }

                @Override
                public double roundMeasure(double measureValue) {
                    return Math.round(measureValue);
                }
                
                @Override
                protected void setMeasureMode(MeasureNPoints.EnumMeasureMode measureMode) {
                    super.setMeasureMode(measureMode);
                    if (measureMode == MeasureNPoints.EnumMeasureMode.MeasureDone) {
                        getCalibratedNode().setValue(true);
                    }
                } 
            };
        }
        return measureNPoints;
    }
    
    /**
     * Plane 0, used both for the cursor install and for the shot-cursor lookup in createScans.
     */
    protected int getNumPlan() {
        return 0;
    }

    @Override
    public ZoomNodeManager getZoomNodeManager() {
        if (zoomNodeManager == null) {
            zoomNodeManager = new ZoomNodeManager(getCursorNodeManager());
        }
        return zoomNodeManager;
    }
    
    /**
     * Rebuilt on the next call after leaveRoutine clears it.
     */
    private IZoomNodeContext getZoomNodeContext() {
        if (zoomNodeContext == null) {
            zoomNodeContext = new VerifSpeedZoomNodeContext(this, getGlobalContext());
        }
        return zoomNodeContext;
    }

    @Override
    protected void createScans() {
        
        //Cursor
        getCursorNodeManager().install(getViewContext(), getNumPlan());
        
        //Gates
        getGateNodeManager().install(getGateNodeContext());
        getZoomNodeManager().install(getZoomNodeContext());
        
        // Salvo 0 and the A-scan display gate are shared by the accessor factory and the view.
        int salvoId = 0;
        int gateId = EnumGateDefaultOneShotNoLaw.ASCAN_DISPLAY.getIdSoft();
        // The shot shown follows the index of the first Shot cursor of the display gate on plane
        // 0.
        IRONode<Integer> shotIndexNode = getCursorNodeManager().getFirstCursorNode(0, EnumGateDefaultOneShotNoLaw.ASCAN_DISPLAY.getIdSoft(), getNumPlan(), EnumDimension.Shot).getIndexNode();

        IAScanAccessorFactory iaScanAccessorFactory = new AScanAccessorFactory(getModelImpact(),
                                                                               getViewContext(),
                                                                               getApplication().getHAL().getPlatformTools(),
                                                                               getFrameReaderManager(),
                                                                               shotIndexNode,
                                                                               getEnumSignalFormNode(),
                                                                               salvoId,
                                                                               gateId);
        viewAscan = new AScanViewEssential(getViewContext(),
                                           iaScanAccessorFactory,
                                           getCursorNodeManager(),
                                           getZoomNodeManager(),
                                           NodeFactory.getInstance().createExternalNode(Boolean.FALSE),
                                           salvoId,
                                           gateId,
                                           ViewType.AScan,
                                           false).createView();
        // Registers the new view with the capture-zoom service.
        addCaptureZoomInService(viewAscan);

        // The helper needs the view it measures on, plus amplitude and sound-path formatters for
        // its readouts.
        getMeasureNPoints().setView(viewAscan);
        getMeasureNPoints().setYFormatter(getAmpUnitFormatter());
        getMeasureNPoints().setXFormatter(getDepthUnitFormatter());

        // The view is registered under the id from getIdFromView, which is "AScan".
        getComponent().getAScanLayeredPane().setScanView(viewAscan, getIdFromView(viewAscan), new ScanAssistantSelectedNode(viewAscan));
        getComponent().getAScanLayeredPane().setServices(ScanServicesFactory.createServices(getComponent().getAScanLayeredPane(), EnumScanType.A_SCAN, getEnumSignalFormNode()));

        // One identity transform is shared by the transformation services and the assistant
        // cursor, so both use the same coordinates.
        ScanTransformNode scanTransformNode = ScanServicesFactory.createIdentityScanTransformNode();
        getComponent().getAScanLayeredPane().addServices((
                ScanServicesFactory.createTransformationServices(getComponent().getAScanLayeredPane(), scanTransformNode, this)
        ));

        getResourceManager().add(viewAscan);
        // The field is non-null here because getMeasureNPoints was called earlier in this method.
        getResourceManager().add(measureNPoints);

        getCursorNodeManager().setAssistantCursorGrObj(viewAscan, ViewType.AScan, scanTransformNode);

        // Gate and peak markers for the measurement gate follow the shot index with a constant
        // skew index of 0.
        createAScanGateGrObj(viewAscan, EnumGateDefaultOneShotNoLaw.ASCAN_GATE.getIdSoft(), shotIndexNode, NodeFactory.getInstance().createExternalNode(0));
        // Peak view on cursor dimension 3 and the PIC gate, filling the shared peakResult; its
        // visibility follows the measure helper's visible node.
        viewAscanPeak = createAScanPeak(viewAscan, 3, EnumGateDefaultOneShotNoLaw.PIC.getIdSoft(), peakResult, getMeasureNPoints().getVisibleNode());

        // This must follow the assignment of viewAscanPeak, because both methods read its
        // PeakResult.
        addDependencyEnabledBtnMeasure();
        addDependencyEnabledBtnPercent();

        setViews(viewAscan, viewAscanPeak);
        
        // Marks the A-scan as the globally selected view.
        DefaultContext.getGlobalContext().getSelectedViewNode().setValue(viewAscan);
    }

    /**
     * Builds a peak view for salvo 0 on the given gate. The cursor at index dimension of the view
     * context's cursor array is cast to an integer value node and wrapped in an XToolsValueNode.
     * The view is registered with the resource manager and returned.
     */
    protected IViewPeakResult createAScanPeak(IView viewAscan, int dimension, int gateId, PeakResult peakResult, IRONode<Boolean> visibleNode) {
        EnumSignalFormNode signalFormNode = getEnumSignalFormNode();

        PeakViewEssentials viewAScanPeakEssentials = new PeakViewEssentials(getModelImpact(), getViewContext(), getFrameReaderManager(), 0, gateId, new XToolsValueNode((IROValueNode<Integer>) getViewContext().getCurseurs()[dimension], Integer.class), signalFormNode, peakResult);
        IViewPeakResult viewAscanPeak = viewAScanPeakEssentials.createView();

        getResourceManager().add(viewAscanPeak);
        
        return viewAscanPeak;
    }
    
    /**
     * Colours the measurement gate, builds a visibility node from it and a selected gate-node
     * provider. It creates gate and peak graphic objects that share both, adds them to the view
     * and registers the provider and both objects with the resource manager.
     */
    protected void createAScanGateGrObj(IView ascan, int idGate, IRONode<Integer> shotIndexNode, IRONode<Integer> skewIndexNode) {
        // L'objet creation
        PorteNode gateNode = getMeasureGateNode(idGate);
        gateNode.getColorNode().setValue(UiColorFactory.General.Gate.MEASURE_GATE.getRGB());
        GateVisibilityNode gateVisibleNode = new GateVisibilityNode(gateNode);

        IAScanGateGrObjNodeProvider gateNodeProvider = getGateNodeManager().createGateNodeProvider(0,idGate, shotIndexNode, skewIndexNode, NodeFactory.getInstance().getTrueConstNode());
        gateNodeProvider.getSelectedNode().setValue(true);
        
        IGekkoGrObj ascanGateGrObj = new AScanGateGrObj(gateNodeProvider, getEnumSignalFormNode(), gateVisibleNode);
        IGekkoGrObj ascanPeakGrObj = new AScanPeakGrObj(gateNodeProvider, getEnumSignalFormNode(), gateVisibleNode);
        
        ascan.addGrObj(ascanGateGrObj);
        ascan.addGrObj(ascanPeakGrObj);
        
        getResourceManager().add(ascanGateGrObj);
        getResourceManager().add(ascanPeakGrObj);
        getResourceManager().add(gateNodeProvider);
    }

    /**
     * Formats amplitudes in the unit that the cursor manager holds for the numerization gate of
     * salvo 0.
     */
    public IUnitFormatter getAmpUnitFormatter() {
        int salvoId = 0;    
        int gateId = ModelConstants.NUMERIZATION_GATE_ID;    
        return UnitFormatterBuilder.build(getCursorNodeManager().getAmpUnitNode(salvoId, gateId));
    }
    
    /**
     * Formats the x axis in the sound-path unit of the numerization gate of salvo 0.
     */
    public IUnitFormatter getDepthUnitFormatter() {
        int salvoId = 0;
        int gateId = ModelConstants.NUMERIZATION_GATE_ID;    
        return UnitFormatterBuilder.build(getCursorNodeManager().getSoundpathUnitNode(salvoId, gateId)); 
    }
    
    /**
     * This step builds no empty scans.
     */
    @Override
    protected void createEmptyScans() {

    }

    @Override
    protected ModelMode getCurrentMode() {
        return ModelMode.PrepVerif_VerificationSabotVitesse;
    }
    
    @Override
	public void install() {
        super.install();
        addAction("Equipment_Probe_WedgeTab_WedgeVelocity_Cancel", getComponent().getBtnCancel());
        addAction("Equipment_Probe_WedgeTab_WedgeVelocity_Validate", getComponent().getBtnOk());
        addAction("Equipment_Probe_WedgeTab_WedgeVelocity_Reset", getComponent().getBtnRAZ());
        addAction("Equipment_Probe_WedgeTab_WedgeVelocity_Measure", getComponent().getBtnMeasure());
        addAction("Equipment_Probe_WedgeTab_WedgeVelocity_80Percent", getComponent().getBtnPercent());
        addAction("Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducer", getComponent().getBtnLoadTransducer());
        addAction("Equipment_Probe_WedgeTab_WedgeVelocity_ReloadTransducer", getComponent().getBtnCurrentTransducer());
        addAction("Equipment_Probe_WedgeTab_WedgeVelocity_Instructions", getComponent().getBtnInstructions());
        addAction("_InstructionsPopUp_Validate", getComponent().getVerifSpeedInstructions().getBtnOk());

        
        // The configuration area is always visible.
        addSynchro(NodeFactory.getInstance().getTrueConstNode().createUniSynchro(getComponent(), "configVisibility"));
        
        // Speed and thickness are edited through meter/inch and mm/inch converter nodes, so the
        // fields show the preferred unit while the model keeps its own.
        addSynchro(NodeFactory.getInstance().createSpeedMeterInchNode(getVerificationSabotVitesseNode().getVitesseNode()).createSynchro(getComponent().getTxtSpeed(), "value"));
        addSynchro(NodeFactory.getInstance().createMmInchNode(getVerificationSabotVitesseNode().getEpaisseurNode()).createSynchro(getComponent().getTxtThickness(), "value"));
        // Speed uses decimal-format preference (2, 3) and thickness uses (1, 3).
        addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getTxtSpeed(), "decimalFormat"));
        addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(1, 3).createSynchro(getComponent().getTxtThickness(), "decimalFormat"));
        
        // OK is enabled only while the full validator aggregate holds.
        addSynchro(getValidatorNode().createUniSynchro(getComponent().getBtnOk(), "enabled"));
        addSynchro(getVerificationSabotVitesseNode().getNbElementsNode().createSynchro(getComponent().getNumNbElements(), "value"));
        addSynchro(getVerificationSabotVitesseNode().getEmissionChannelNode().createSynchro(getComponent().getChannelEmissionRdBtnGroup(), "selectedItem"));
        addSynchro(getVerificationSabotVitesseNode().getReceptionChannelNode().createSynchro(getComponent().getChannelReceptionRdBtnGroup(), "selectedItem"));
        addSynchro(getGlobalContext().getPreferencesNode().getSpeedDFNode().createSynchro(getComponent().getLblSpeedWedge(), "decimalFormat"));
        
        // One-way display of the speed currently stored on the wedge geometry, for comparison with
        // the measured one.
        addSynchro(NodeFactory.getInstance().createSpeedMeterInchNode(getCurrentGeometrieSabotNode().getVitesseNode()).createUniSynchro(getComponent().getLblSpeedWedge(), "number"));
        addSynchro(getVerificationSabotVitesseNode().getTransducerNode().getIdNomNode().createUniSynchro(getComponent().getLblTranducerName(), "text"));

        // Each change of the decoupage resets the element count to the full count of the
        // transducer. The listener is also tied to the activity and run once now, so the count is
        // right from the start.
        getVerifSpeedTransducerNode().getSondeNode().getDecoupageNode().addPropertyChangeListener("value", getDecoupagePCL());
        addActivityUpdate(getDecoupagePCL());
        getDecoupagePCL().update(this);
        
        // DecMono shows the conventional layout and DecMulti the PA one. Any other value, null
        // included, throws UnsupportedOperationException.
        addSynchro(getVerifSpeedTransducerNode().getSondeNode().getDecoupageNode().createUniSynchro(getComponent(), "transducerType", new AForwardConverter<Decoupage, UiVerifSpeed.EnumTransducerType>() {
            @Override
            public UiVerifSpeed.EnumTransducerType convertForward(Decoupage dec) {
                if (dec instanceof DecMono) {
                    return UiVerifSpeed.EnumTransducerType.CONV;
                } else if (dec instanceof DecMulti) {
                    return UiVerifSpeed.EnumTransducerType.PA;
                }
                throw new UnsupportedOperationException();
            }
        }));
        
        // RAZ enablement and the status label both follow the helper's measure mode.
        addSynchro(getMeasureModeNode().createUniSynchro(getComponent().getBtnRAZ(), "enabled", ImpactConverterFactory.get().getMeasureModeConverter()));
        addSynchro(getMeasureModeNode().createSynchro(getComponent().getLblMeasureStatus(), "value"));
        addSynchro(getEnabledBtnMeasureNode().createSynchro(getComponent().getBtnMeasure(), "enabled"));
        addSynchro(getEnabledBtnPercentNode().createUniSynchro(getComponent().getBtnPercent(), "enabled"));

        // The speed unit label is derived from the distance unit through SpeedUnitConverter, and
        // the thickness label shows the distance unit directly.
        addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitSpeed(), "value", SpeedUnitConverter.get()));
        addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitThickness(), "value"));


        // Registered so that a change of the verification speed rebuilds the scans.
        addActivityUpdate(getSpeedTrigger());

        // Pulse-voltage trigger built from the verification transducer, the selected connector and
        // the transducer's hard settings.
        addActivityUpdate(ConnectorUtils.buildPulseTensionTrigger(this, getVerifSpeedTransducerNode(), getVerificationSabotVitesseNode().getEnumConnectorNode(), getVerifSpeedTransducerNode().getReglageHardTransducerNode()));

        addActivityUpdate(getChannelBtnTrigger());
        getChannelBtnTrigger().invalidate();
        
        // Conventional connectors are offered only when the platform has at least one conventional
        // channel; the PA channel maximum and the desktop flag also shape the list.
        boolean connectorConvAvailable = getApplication().getHAL().getPlatformProperties().getCountOfConvChannelMax() > 0;
        getComponent().getSubERChannelPanel().setAvailableConnectors(
                ImpactTools.getAvailableConnectors(connectorConvAvailable,
                        getApplication().getHAL().getPlatformProperties().getCountOfPAChannelMax(),
                        getApplication().getHAL().getPlatform().isDesktop()));
        addSynchro(getEmissionAvailableChannelsNode().createUniSynchro(getComponent().getSubERChannelPanel(), "visibleButtonsE", ListIntToEnumChannelConverter.INSTANCE));
        addSynchro(getReceptionAvailableChannelsNode().createUniSynchro(getComponent().getSubERChannelPanel(), "visibleButtonsR", ListIntToEnumChannelConverter.INSTANCE));
        addSynchro(getVerificationSabotVitesseNode().getEnumConnectorNode().createSynchro(getComponent().getConnectorSelector(), "selectedItem"));

        // The connector selector panel is hidden, while the emission and reception channel fields
        // stay bound through PlusOneConverter.
        getComponent().getSubERChannelPanel().setVisibleConnectorPanel(false);
        addSynchro(getVerificationSabotVitesseNode().getEmissionChannelNode().createSynchro(getComponent().getFtfEmissionChannel(), "value", PlusOneConverter.INSTANCE));
        addSynchro(getVerificationSabotVitesseNode().getReceptionChannelNode().createSynchro(getComponent().getFtfReceptionChannel(), "value", PlusOneConverter.INSTANCE));

        addActivityUpdate(getVisiblePannelTrigger());
        getVisiblePannelTrigger().invalidate();

    }

    /**
     * Built once through ConnectorUtils from both list nodes, the connector node and both channel
     * nodes.
     */
    public AMultiInvalidationTrigger getChannelBtnTrigger() {
        if (channelBtnTrigger == null) {
            channelBtnTrigger = ConnectorUtils.buildAvailableChannelsTrigger(this, getEmissionAvailableChannelsNode(), getReceptionAvailableChannelsNode(),
                    getVerificationSabotVitesseNode().getEnumConnectorNode(), getVerificationSabotVitesseNode().getEmissionChannelNode(), getVerificationSabotVitesseNode().getReceptionChannelNode());
        }
        return channelBtnTrigger;
    }

    /**
     * Shows the instructions panel on the frame.
     */
    @EventTopicSubscriber(topic="Equipment_Probe_WedgeTab_WedgeVelocity_Instructions")
    public final void onVerificationVitesseInstructions(String topic, Object data) {
        getFrameImpact().putPanel(getComponent().getVerifSpeedInstructions());

    }
    /**
     * Removes the instructions panel shown by the handler above.
     */
    @EventTopicSubscriber(topic="_InstructionsPopUp_Validate")
    public void onUiPopUpInstructionsOK(String topic, Object data) {
        getFrameImpact().removePanel(getComponent().getVerifSpeedInstructions());

    }
    

    /**
     * Created once; any change of the verification speed calls resetScans.
     */
    public AMultiInvalidationTrigger getSpeedTrigger() {
        if (speedTrigger == null) {
            speedTrigger = new AMultiInvalidationTrigger(this) {
                @Override
                protected void invalidated() {
                    resetScans();
                }
            };

            speedTrigger.addDependencies(getVerificationSabotVitesseNode().getVitesseNode());
        }
        return speedTrigger;
    }

    /**
     * The listener's entry and every change both set the element count to the full count computed
     * from the verification transducer. This overrides a value the user typed, which
     * adjustElementaryChannels would otherwise only clamp.
     */
    private PresenterPropertyChangeListener getDecoupagePCL() {
        if (decoupagePCL == null) {
            decoupagePCL = new PresenterPropertyChangeListener(this) {
                @Override
                protected void propertyChangeRoutine(PropertyChangeEvent evt) {
                    update();
                }

                @Override
                protected void entryRoutine() {
                    update();
                }

                private void update() {
                    getVerificationSabotVitesseNode().getNbElementsNode().setValue(ImpactTools.computeNbElements(getVerifSpeedTransducerNode().getValue()));
                }
            };
        }
        return decoupagePCL;
    }

    /**
     * Wedge geometry of the globally current transducer, which Validate writes and resetMeasure
     * reads.
     */
    private static GeometrieSabotNode<GeometrieSabot> getCurrentGeometrieSabotNode() {
        return getGlobalContext().getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode();
    }

    /**
     * Every static helper goes through this lookup, so the node follows whichever transducer is
     * current in the global context.
     */
    public static VerificationSabotVitesseNode getVerificationSabotVitesseNode() {
        return getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode();
    }

    /**
     * Transducer used for the measurement. It can be a clone made by setCurrentTransducer or one
     * loaded through the popup.
     */
    private static TransducerNode getVerifSpeedTransducerNode() {
        return getVerificationSabotVitesseNode().getTransducerNode();
    }

    /**
     * Returns the verification transducer, not the global current one.
     */
    public TransducerNode getCurrentTransducerNode() {
        return getVerifSpeedTransducerNode();
    }
    
    /**
     * The verification node doubles as the navigation parameters.
     */
    public INavigationParameterNodes getNavigationParameterNodes() {
        return getVerificationSabotVitesseNode();
    }

    @EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_WedgeVelocity_Cancel")
    public void onVerificationVitesseAnnuler(String topic, Object data) {
        setListening(false);
        getCursorNodeManager().uninstall();
        getVerificationSabotVitesseNode().undo();
        getVerificationSabotVitesseNode().discard();
        getMeasureNPoints().reset();
        getFrameImpact().getUiEquipment().showProcess(UiEquipment.EquipmentWizardType.Transducer, true);
    }

    @EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_WedgeVelocity_Validate")
    public void onVerificationVitesseValider(String topic, Object data) {
        Double newWedgeVelocity = getVerificationSabotVitesseNode().getVitesseNode().getValue();
        if (newWedgeVelocity > 0) {
            Double oldWedgeVelocity = getCurrentGeometrieSabotNode().getVitesseNode().getValue();
            if (oldWedgeVelocity == null || Double.compare(newWedgeVelocity.doubleValue(), oldWedgeVelocity.doubleValue()) != 0) {
                getCurrentGeometrieSabotNode().getZeroCalibratedNode().setValue(false);
            }
            getCurrentGeometrieSabotNode().getVitesseNode().setValue(newWedgeVelocity);
            getCurrentGeometrieSabotNode().getVitesseCalibratedNode().setValue(getCalibratedNode().getValue());
        }
        setListening(false);
        // A cloned transducer is removed from the verification node; a transducer chosen through
        // the popup is kept.
        if (currentTransducer) {
            getVerifSpeedTransducerNode().setValue(null);
        }
        getVerificationSabotVitesseNode().discard();
        // Setting VALIDE stops adjustWedgeThickness from overwriting the thickness on later
        // entries.
        getVerificationSabotVitesseNode().getEtatNode().setValue(EnumEtatEtape.VALIDE);
       
        getFrameImpact().getUiEquipment().showProcess(UiEquipment.EquipmentWizardType.Transducer, true);
    }
    
    
    @EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_WedgeVelocity_Reset")
    public void onVerificationVitesseRAZ(String topic, Object data) {
        resetMeasure();
    }

    /**
     * Also called from preInitModel, possibly before the helper exists, hence the null check. The
     * stored wedge speed, when present, becomes the working speed, and the calibrated flag is
     * always cleared.
     */
    private void resetMeasure() {
        if (measureNPoints != null) {
            measureNPoints.reset();
        }
        Double vitesse = getCurrentGeometrieSabotNode().getVitesseNode().getValue();
        if (vitesse != null) {
            getVerificationSabotVitesseNode().getVitesseNode().setValue(vitesse);
        }

        getCalibratedNode().setValue(false);
    }

    @EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_WedgeVelocity_Measure")
    public void onVerificationVitesseMesurer(String topic, Object data) {
        try {
            List<IPeak> results = AlgoAScanPeaks.findEchosFromAscanSnapshot(getFrameReaderManager(), getAppController(), getGlobalContext(), getVerificationSabotVitesseNode().getPorteNode(), 0, EnumGateDefaultOneShotNoLaw.ASCAN_GATE.getIdSoft(),
                    COUNT_MAX_OF_ECHO_MAX, getModelImpact());
            IPeak[] peakResults = new Peak[results.size()];
            results.toArray(peakResults);
            measureNPoints.computeMeasure(peakResults, getEnumSignalFormNode());
        } catch (TimeoutException e) {
            LogSettings.printLn(e.getMessage());
        }
    }
    

    @EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_Validate")
    public final void onChoixTraducteurSpeedValider(String topic, Object data) {
        currentTransducer = false;
   
    }

    @EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_WedgeVelocity_80Percent")
    public void onVerificationVitessePercent(String topic, UiVerifSpeedPr data) {
        double amp = viewAscanPeak.getPeakResult().getAmpNode().getValue();
        
        double gainAna = 40.0;
        double gainNum = 80.0;
        IGekkoGenericFwGenericProperties fwGenericProperties = getApplication().getHAL().getFirmwareProperties().asFwGenericProperties();
        if (fwGenericProperties != null) {
            gainAna = ImpactTools.isMono(getModelImpact().getTransducer(IImmutableModelImpact.EnumModeER.RECEPTION)) ? fwGenericProperties.getAnalogGainConvMax() : fwGenericProperties.getAnalogGainPAMax();
            gainNum = fwGenericProperties.getNumericGainMax();
        }
        
        GainUtils.distributeGainForAlgoPercent(getGainNode(), DefaultContext.getGlobalContext().getPreferencesNode().getSeuilGainNode().getValue() / 100, amp, getModelImpact(), false, gainAna, gainNum);
    }

    @EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducer")
    public void onVerificationVitesseChargerTraducteur(String topic, Object data) {
        getFrameImpact().putPanel(getComponent().getUiChoixTraducteurPopUp());
    }

    @EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_WedgeVelocity_ReloadTransducer")
    public void onVerificationVitesseChargerTraducteurCourant(String topic, Object data) {
        setCurrentTransducer();
    }

    /**
     * Deep-clones the global current transducer, clears its ID and makes it the verification
     * transducer. The flag makes Validate remove the clone afterwards.
     */
    private void setCurrentTransducer() {
        currentTransducer = true; // chargement du traducteur courant
        Transducer transducer = getGlobalContext().getCurrentTransducerNode().getValue().deepClone();
        transducer.setTransducerID(null);
        getVerifSpeedTransducerNode().setValue(transducer);
    }

    @Override
    public Gain getGain() {
        return getVerificationSabotVitesseNode().getGainNode().getValue();
    }

    @Override
    protected void preInitModel() {

        EnumConnector connector = getGlobalContext().getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMonoNode().getEnumConnectorNode().getValue();
        if (GekkoUtil.getApplication().getHAL().getPlatform().isDesktop()) {
            if (connector == EnumConnector.UT_LEMO_CHANNELS || connector == null) {
                connector = EnumConnector.PANTHER_LEMO_CHANNELS;
            }
        } else {
            if (connector == EnumConnector.PANTHER_LEMO_CHANNELS || connector == null) {
                connector = EnumConnector.UT_LEMO_CHANNELS;
            }
        }
        
        getVerificationSabotVitesseNode().getEnumConnectorNode().setValue(connector);
        
        List<Integer> emissionAvailableChannels = ConnectorUtils.getEmissionAvailableChannels(connector);
        List<Integer> receptionAvailableChannels = ConnectorUtils.getReceptionAvailableChannels(connector);
        int channelOffset = ConnectorUtils.getChannelOffset(connector);
        
        IntegerPropertyNode channelNumberENode = getVerificationSabotVitesseNode().getEmissionChannelNode();
        // The emission channel defaults to the first channel available for the connector.
        Integer channelNumberE = emissionAvailableChannels.get(0);
        channelNumberENode.setValue(channelNumberE);
        
        IntegerPropertyNode channelNumberRNode = getVerificationSabotVitesseNode().getReceptionChannelNode();
        // Reception takes the entry at (index of the emission channel in the reception list +
        // offset) modulo the list size. For example, with list [0,1,2,3], emission 0 and offset 1,
        // index 1 gives channel 1.
        int channelR =  (receptionAvailableChannels.indexOf(channelNumberE) + channelOffset) % receptionAvailableChannels.size(); 
        Integer channelNumberR = receptionAvailableChannels.get(channelR);
        channelNumberRNode.setValue(channelNumberR);

        // A connector stored on the current transducer's mono decoupage replaces the defaults
        // above, together with its stored emission and reception channels.
        if (getGlobalContext().getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMonoNode().getEnumConnectorNode().getValue() != null) {
            getVerificationSabotVitesseNode().getEnumConnectorNode().setValue(getGlobalContext().getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMonoNode().getEnumConnectorNode().getValue());
            getVerificationSabotVitesseNode().getEmissionChannelNode().setValue(getGlobalContext().getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMonoNode().getEmissionChannelNode().getValue());
            getVerificationSabotVitesseNode().getReceptionChannelNode().setValue(getGlobalContext().getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMonoNode().getReceptionChannelNode().getValue());
        }


        // A fresh measure is forced when the step is not calibrated or its speed differs from the
        // wedge speed; a wedge with no stored speed counts as different.
        if (!getVerificationSabotVitesseNode().getCalibratedNode().getValue() || !getVerificationSabotVitesseNode().getVitesseNode().getValue()
                .equals(getCurrentGeometrieSabotNode().getVitesseNode().getValue())) {
            resetMeasure();
        }

        // Without a verification transducer, a clone of the current transducer is loaded.
        if (getVerificationSabotVitesseNode().getTransducerNode().getValue() == null) {
            setCurrentTransducer();
        }

        // These run after the transducer is ensured, because the element count is computed from
        // it.
        adjustElementaryChannels();
        adjustWedgeThickness();
        adjustGateBound();
    }

    private void addDependencyEnabledBtnPercent() {
        // Requires viewAscanPeak; the percent node then also recomputes when the peak's validity
        // or amplitude changes.
        getEnabledBtnPercentNode().addDependency(viewAscanPeak.getPeakResult().getValidityNode());
        getEnabledBtnPercentNode().addDependency(viewAscanPeak.getPeakResult().getAmpNode());
    }

    private void removeDependencyEnabledBtnPercent() {
        // Removes the same two dependencies that addDependencyEnabledBtnPercent added.
        getEnabledBtnPercentNode().removeDependencies(viewAscanPeak.getPeakResult().getValidityNode());
        getEnabledBtnPercentNode().removeDependencies(viewAscanPeak.getPeakResult().getAmpNode());
    }
    
    private INode<MeasureNPoints.EnumMeasureMode> getMeasureModeNode() {
        // Calling this creates the measure helper if it does not exist yet.
        return getMeasureNPoints().getMeasureModeNode();
    }

    private void addDependencyEnabledBtnMeasure() {
        // Only the validity dependency is added; the amplitude does not affect the Measure button.
        getEnabledBtnMeasureNode().addDependency(viewAscanPeak.getPeakResult().getValidityNode());
    }
    
    private void removeDependencyEnabledBtnMeasure() {
        // Guarded because deleteScans can run before any peak view exists.
        if (viewAscanPeak != null) {
            getEnabledBtnMeasureNode().removeDependencies(viewAscanPeak.getPeakResult().getValidityNode());
        }
    }
    
    private AComputeNode<Boolean> getEnabledBtnMeasureNode() {
        // Enabled only when the percent node is true, local settings are valid and the mode is
        // neither null, MeasureDone nor MeasureFailed. The percent node already requires one of
        // the two echo-selection modes, so the Measure button is enabled in exactly the same cases
        // as the 80% button.
        if (enabledBtnMeasureNode == null) {
            enabledBtnMeasureNode = new AComputeNode<Boolean>(Boolean.class) {
                @Override
                protected Boolean computePropertyValue() {
                    if (!getEnabledBtnPercentNode().getValue()) {
                        return false;
                    }
                    if (!getLocalSettingsValidatorNode().getValue()) {
                        return false;
                    } else {
                        MeasureNPoints.EnumMeasureMode measureMode = getMeasureModeNode().getValue();
                        return measureMode != null && measureMode != MeasureNPoints.EnumMeasureMode.MeasureDone && measureMode != MeasureNPoints.EnumMeasureMode.MeasureFailed;
                    }
                }
            };
            enabledBtnMeasureNode.addDependency(getEnabledBtnPercentNode());
            enabledBtnMeasureNode.addDependency(getMeasureModeNode());
            enabledBtnMeasureNode.addDependency(getLocalSettingsValidatorNode());
            addActivityUpdate(enabledBtnMeasureNode);
        }
        return enabledBtnMeasureNode;
    }

    public AComputeNode<Boolean> getEnabledBtnPercentNode() {
        if (enabledBtnPercentNode == null) {
            // True only while local settings are valid, the mode is SelectOneOrManyEcho or
            // SelectSecondEcho, and a peak view exists whose result is valid. Every other case
            // returns false.
            enabledBtnPercentNode = new AComputeNode<Boolean>(Boolean.class, this) {

                @Override
                protected Boolean computePropertyValue() {

                    if (!getLocalSettingsValidatorNode().getValue()) {
                        return false;
                    } else {
                        if (getMeasureModeNode().getValue() == MeasureNPoints.EnumMeasureMode.SelectOneOrManyEcho || getMeasureModeNode().getValue() == MeasureNPoints.EnumMeasureMode.SelectSecondEcho) {
                            if (viewAscanPeak != null) {
                                return viewAscanPeak.getPeakResult().getValidityNode().getValue();
                            }
                        }
                        return false;
                    }
                }
            };
            enabledBtnPercentNode.addDependency(getMeasureModeNode());
            enabledBtnPercentNode.addDependency(getLocalSettingsValidatorNode());
        }
        return enabledBtnPercentNode;
    }
    
    @Override
    protected final ISettingsDataProducer<IFullSettingsData, IImmutableModelImpact[]> createDataProducer() {
        return new SettingsGeneratorDataProducerGeneric();
    }

    @Override
    protected GainNode getGainNode() {
        return getVerificationSabotVitesseNode().getGainNode();
    }

    @Override
    protected INode<Double> getStartNode() {
        return getVerificationSabotVitesseNode().getDepartNode();
    }

    @Override
    protected INode<Double> getRangeNode() {
        return getVerificationSabotVitesseNode().getProfondeurNode();
    }

    public Set<Integer> getAllGateIds() {
        // The A-scan gate is the only gate id of this step.
        return Collections.singleton(EnumGateDefaultOneShotNoLaw.ASCAN_GATE.getIdSoft());
    }
    
    public IRONode<Integer> getShotCountNode() {
        // Built once as a constant node holding 1.
        if (shotCountNode == null) {
            shotCountNode = NodeFactory.getInstance().createExternalNode(1);
        }
        return shotCountNode;
    }
    
    public IListRONode<IPeak> getPeakListNode(int gateId) {
        // The gate id is ignored: a single list of copies of the shared peak, sized by the shot
        // count, is built once.
        if (peakListNode == null) {
            peakListNode = new NCopyListRONode<>(peakResult.getPeakNode(), getShotCountNode());
        }
        return peakListNode;
    }

    /**
     * Calibrated flag of the verification node, set by MeasureDone and cleared by resetMeasure.
     */
    private static BooleanPropertyNode getCalibratedNode() {
        return getVerificationSabotVitesseNode().getCalibratedNode();
    }

    @Override
    public IView getViewFromId(String idView) {
        if (idView.equals("AScan"))
            return viewAscan;
        throw new UnsupportedOperationException();
    }

    @Override
    public String getIdFromView(IView view) {
        if (view == viewAscan) 
            return "AScan";
        throw new UnsupportedOperationException();
    }

    private IRONode<List<Integer>> getEmissionAvailableChannelsNode() {
        // Built once from the connector node through ConnectorUtils.
        if (emissionAvailableChannelsNode == null) {
            emissionAvailableChannelsNode = ConnectorUtils.buildEmissionAvailableChannelsNode(this, getVerificationSabotVitesseNode().getEnumConnectorNode());
        }
        return emissionAvailableChannelsNode;
    }

    private IRONode<List<Integer>> getReceptionAvailableChannelsNode() {
        // Built once from the connector node through ConnectorUtils, like the emission list.
        if (receptionAvailableChannelsNode == null) {
            receptionAvailableChannelsNode = ConnectorUtils.buildReceptionAvailableChannelsNode(this, getVerificationSabotVitesseNode().getEnumConnectorNode());
        }
        return receptionAvailableChannelsNode;
    }

    @Override
    protected WorkflowRibbon.StepNavigation getStepNavigation() {
        return WorkflowRibbon.StepNavigation.PREPVERIF_WEDGE_VELOCITY;
    }
    
    public AMultiInvalidationTrigger getVisiblePannelTrigger() {
        // Depends on the mono connector of the verification transducer. On each change, the
        // channel panel sections are set from that connector and the probe configuration.
        if (visiblePannelTrigger == null) {
            visiblePannelTrigger = new AMultiInvalidationTrigger() {
                {
                    addDependencies(getVerifSpeedTransducerNode().getSondeNode().getDecoupageNode().getDecMonoNode().getEnumConnectorNode());
                }
                @Override
                protected void invalidated() {
                    getComponent().getSubERChannelPanel().setVisiblePanels(getVerifSpeedTransducerNode().getSondeNode().getDecoupageNode().getDecMonoNode().getEnumConnectorNode().getValue(),
                            getVerifSpeedTransducerNode().getSondeNode().getConfigurationSondeNode().getValue(), false);
                }
            };
        }
        return visiblePannelTrigger;
    }
    
    @Override
    public INavigationParameterNodes getNavigationParametersNode() {
        return getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode();
    }
    
    @Override
    protected IRONode<Double> buildTimeStartMinNode() {
        return NodeFactory.getInstance().getZeroConstNode();
    }
    
    @Override
    protected IRONode<Boolean> getLinearizedNode() {
        return NodeFactory.getInstance().getFalseConstNode();
    }
    
    @Override
    protected IRONode<Double> getSynchroStartNode() {
        return NodeFactory.getInstance().getZeroConstNode();
    }
    
    @Override
    protected IRONode<Double> getSynchroLengthNode() {
        return NodeFactory.getInstance().getZeroConstNode();
    }
    
    @Override
    protected IRONode<Integer> getGateCountNode() {
        return NodeFactory.getInstance().createExternalNode(Integer.valueOf(0));    // On retourne 0 portes
    }

    @Override
    protected PorteNode getGateNode(int gateIndex) {
        return emptyGateNode;
    }
    
    @Override
    protected PorteNode getSynchroGateNode() {
        return emptyGateNode;
    }
    
    @Override
    protected IActivity getActivity() {
        return this;
    }

    public PieceParametriqueNode getPieceNode() {
        // Parametric piece node from the prep-verif part of the impact model.
        return getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
    }
    
    protected IGateGrObjNodeContext<Porte> getGateNodeContext() {
        // Built once: the selected salvo follows the current salvo index, the selected gate is
        // fixed to the A-scan gate, and the firmware properties come from the platform provider.
        if (gateNodeContext == null) {
            INode<Integer> selectedSalvoIdNode = getCurrentRafaleIndexProperty();

            INode<Integer> selectedGateIdNode = NodeFactory.getInstance().createExternalNode(EnumGateDefaultOneShotNoLaw.ASCAN_GATE.getIdSoft());
            IRONode<IHALFirmwareProperties> fwPropertiesNode = getFacade().getGlobalContext().getPlatformPropertyNodesProvider().getCurrentHALFwPropertiesNode();
            gateNodeContext = new EquipmentGateNodeForVerifSpeedContext(this, fwPropertiesNode, selectedSalvoIdNode, selectedGateIdNode);
        }
        return gateNodeContext;
    }
    
    public PorteNode getMeasureGateNode(int gateId) {
        // Whatever the id, the verification gate node is returned.
        return getVerificationSabotVitesseNode().getPorteNode();
    }

    @Override
    protected IRONode<Double> getSamplingFrequencyNode() {
        return getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode().getReglageHardTransducerNode().getSamplingFrequencyNode();
    }

    @Override
    public void entryRoutine() {
        super.entryRoutine();
        getVerificationSabotVitesseNode().getPorteNode().getColorNode().setValue(UiColorFactory.General.Gate.MEASURE_GATE.getRGB());
        
        getComponent().getBtnPercent().setVisible(true);
        
        updateAssistantName();
        
    }
    
    private void updateAssistantName() {
        // The transducer name is resolved against the prep-verif transducers and the calibration
        // salvos, then joined with SPA.CE and the wedge-velocity label.
        List<Transducer> transducers = getGlobalContext().getImpactNode().getValue().getPrepVerif().getTransducers().getTransducer();
        List<Rafale> rafales = getGlobalContext().getImpactNode().getValue().getCalibration().getRafales().getRafale();
        Transducer t = getGlobalContext().getCurrentTransducerNode().getValue();
        getComponent().setPanelTitle(
                new _SPlus(new ILocalizedString[] {CVModelUtilities.getTransducerName(t, transducers, rafales), SPA.CE,
                        createLS(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Velocity.LBL_WEDGE_VELOCITY)}));

    }
    
    @Override
    protected boolean isEquipment() {
        return true;
    }
}
