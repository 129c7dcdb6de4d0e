/*
 * Drives the wedge zero calibration step. install binds the buttons and fields to the current
 * transducer's zero calibration node. preInitModel chooses the connector and channels and restarts
 * the measure unless it is already calibrated for the wedge height. createScans builds the A-scan
 * view, its measure gate graphics and a peak view that fills the shared peakResult. The measure
 * button runs a peak search on an A-scan snapshot and hands the echoes to MeasureNPoints, which
 * sets the height and, once done, the calibrated flag. Validate or Cancel then returns to the
 * transducer wizard. Most nodes are built on first call and cached in fields.
 */
package fr.pelnenia.impact.presenter.prepverif.sabot;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.SPA;
import priroVio.gui.lang.localized._C;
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
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NCopyListRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.ScanAssistantSelectedNode;
import fr.pelnenia.impact.core.node.model.EnumSignalFormNode;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.core.node.model.GeometrieSabotNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.ScanTransformNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.ZeroCalibrationNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.prepverif.UiEquipment;
import fr.pelnenia.impact.gui.prepverif.sabot.UiZeroCalibration;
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
import fr.pelnenia.impact.imagerie.vue.view2d.AScanViewEssential;
import fr.pelnenia.impact.model.data.EnumGateDefaultOneShotNoLaw;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.presenter.calibration.portes.AGateNodeContext;
import fr.pelnenia.impact.presenter.calibration.portes.GateVisibilityNode;
import fr.pelnenia.impact.presenter.calibration.portes.IGateGrObjNodeContext;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.IZoomNodeContext;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.presenter.converter.PlusOneConverter;
import fr.pelnenia.impact.presenter.prepverif.sonde.ListIntToEnumChannelConverter;
import fr.pelnenia.impact.presenter.tools.AlgoAScanPeaks;
import fr.pelnenia.impact.presenter.tools.ConnectorUtils;
import fr.pelnenia.impact.presenter.tools.ISettingsDataProducer;
import fr.pelnenia.impact.presenter.tools.MeasureNPoints;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerGeneric;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.AScanGateGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.AScanPeakGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IAScanGateGrObjNodeProvider;
import fr.pelnenia.impact.scanServices.ScanServicesFactory;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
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
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.position.FixedPositionAccessor;
import fr.pelnenia.impact.core.node.model.IGateNode;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import fr.pelnenia.xtools.dn.IROValueNode;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeoutException;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Zero calibration of a conventional probe on its wedge: two successive echoes of the wedge
 * bottom are picked in the measure gate, and the wedge height is deduced from their time
 * difference and the wedge velocity. Validating writes that height to the wedge and marks its zero
 * calibrated.
 */
public class UiZeroCalibrationPr extends ACVScanPresenter<UiZeroCalibration, IFullSettingsData> {

    /**
     * Upper bound on the number of echoes asked from the peak search in the gate snapshot.
     */
    private static final int COUNT_MAX_OF_ECHO_MAX = 10;

    /**
     * Null whenever no A-scan exists: deleteScans clears it, and
     * onSettingsTriggerInvalidation_mustCreateScans treats null as a request to build the scans
     * again.
     */
    private IView viewAscan;
    /**
     * One instance for the presenter's whole life: the peak view fills it, the measure button node
     * depends on its validity node, and getPeakListNode reads its peak node.
     */
    private final PeakResult peakResult = new PeakResult();
    /**
     * Created by getMeasureNPoints; resetMeasure tests the field for null instead of calling that
     * getter, so a reset never creates it.
     */
    private MeasureNPoints measureNPoints;

    /**
     * Both validators are built on first use; validatorNode contains localSettingsValidatorNode,
     * so the two share the same settings checks.
     */
    private IMultiValidatorNode validatorNode;
    private IMultiValidatorNode localSettingsValidatorNode;
    private AComputeNode<Boolean> enabledBtnMeasureNode;

    /**
     * Both channel lists follow the connector node, and channelBtnTrigger keeps the two selected
     * channels within them.
     */
    private IRONode<List<Integer>> emissionAvailableChannelsNode;
    private IRONode<List<Integer>> receptionAvailableChannelsNode;
    private AMultiInvalidationTrigger channelBtnTrigger;

    /**
     * The zoom manager survives leaveRoutine, which only uninstalls it, while the zoom context is
     * cleared there and rebuilt on the next createScans.
     */
    private ZoomNodeManager zoomNodeManager;
    private IZoomNodeContext zoomNodeContext;
    private IRONode<Integer> shotCountNode;
    private IListRONode<IPeak> peakListNode;

    /**
     * Built once by getViewContext and shared by the cursor manager, the A-scan data accessor and
     * both views.
     */
    private IIbstViewContextImpact viewContext;
    /**
     * Built once by getGateNodeContext and installed into the gate node manager at each
     * createScans.
     */
    private IGateGrObjNodeContext<Porte> gateNodeContext;

    /**
     * Placeholder returned for every navigation gate, since this step declares none.
     */
    private final PorteNode emptyGateNode = new PorteNode(null, null, Porte.class);

    public UiZeroCalibrationPr(UiZeroCalibration component) {
        super(component);
    }

    /**
     * Built on the first call and reused afterwards. The anonymous subclass makes isPrepVerif
     * return true, and the child-gain wrapper is given the zero constant node.
     */
    private IIbstViewContextImpact getViewContext() {
        if (viewContext == null) {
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
     * Settings that must be valid before an acquisition can run.
     */
    private IMultiValidatorNode getLocalSettingsValidatorNode() {
        if (localSettingsValidatorNode == null) {
            localSettingsValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
            // Checks start, range and gain; the start and range nodes are the same ones that
            // getStartNode and getRangeNode return.
            localSettingsValidatorNode.addValidatorNode(getZeroCalibrationNode().getDepartNode().getValidatorNode());
            localSettingsValidatorNode.addValidatorNode(getZeroCalibrationNode().getProfondeurNode().getValidatorNode());
            localSettingsValidatorNode.addValidatorNode(getZeroCalibrationNode().getGainNode().getValidatorNode());
        }
        return localSettingsValidatorNode;
    }

    /**
     * Behind the OK button: valid settings, a valid height and a finished measure.
     */
    private IMultiValidatorNode getValidatorNode() {
        if (validatorNode == null) {
            validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
            validatorNode.addValidatorNode(getZeroCalibrationNode().getHauteurNode().getValidatorNode());
            // The settings validator is nested rather than rebuilt, so checkConfiguration and the
            // OK button read the same checks.
            validatorNode.addValidatorNode(getLocalSettingsValidatorNode());
            validatorNode.addValidatorNode(getMeasureNPoints().getMeasureModeValidatorNode());
        }
        return validatorNode;
    }

    @Override
    protected boolean checkConfiguration() {
        // An acquisition runs only while start, range and gain all validate.
        return getLocalSettingsValidatorNode().getValue();
    }

    @Override
    protected boolean checkGateConfiguration() {
        // The gate settings count as ready once the frame reader provides a gate data accessor.
        return GekkoUtil.getApplication().getFrameReaderManager().getDataAccessorProvider().getGateDataAccessor() != null;
    }

    @Override
    protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes() {
        return new IScanLayeredPane[] {getComponent().getAscan()};
    }

    private void deleteScans() {
        // Does nothing when no view exists. createScans adds the peak-validity dependency on each
        // call, so removing it here keeps a single registration per built view.
        if (viewAscan != null) {
            getEnabledBtnMeasureNode().removeDependencies(peakResult.getValidityNode());
            viewAscan.clearGrObjs();
            viewAscan = null;
        }
    }

    @Override
    protected void leaveRoutine() {
        // The view and its graphics go first, then the cursor, gate and zoom managers. Clearing
        // zoomNodeContext makes the next createScans build a fresh one through getZoomNodeContext.
        deleteScans();
        getCursorNodeManager().uninstall();
        getGateNodeManager().uninstall();
        getZoomNodeManager().uninstall();
        zoomNodeContext = null;
        super.leaveRoutine();
    }

    @Override
    protected Collection<IRONode<?>> getGainSettingsTriggerDependencies() {
        // A change of the gain or of either of its two sub-gains fires the gain settings trigger.
        GainNode gainNode = getGainNode();
        return Arrays.asList(gainNode, gainNode.getGainAnaElementaireNode(), gainNode.getGainNumSommeNode());
    }

    @Override
    protected Collection<IRONode<?>> getGatesSettingsTriggerDependencies() {
        // getMeasureGateNode maps every id to the step's own gate node, so the gate dependencies
        // are those of that node.
        return getDefaultGatesDependencies(getMeasureGateNode(EnumGateDefaultOneShotNoLaw.ASCAN_GATE.getIdSoft()));
    }

    @Override
    protected Collection<IRONode<?>> getSettingsTriggerDependencies() {
        // A change of any of these nodes, the signal form included, fires the settings trigger.
        // The height is not among them, so editing it does not restart the acquisition.
        return Arrays.<IRONode<?>> asList(getZeroCalibrationNode().getProfondeurNode(),
                                          getZeroCalibrationNode().getDepartNode(),
                                          getZeroCalibrationNode().getGainNode().getConvAttenuatorNode(),
                                          getZeroCalibrationNode().getEmissionChannelNode(),
                                          getZeroCalibrationNode().getReceptionChannelNode(),
                                          getZeroCalibrationNode().getEnumConnectorNode(),
                                          getZeroCalibrationNode().getPRFNode(),
                                          getEnumSignalFormNode());
    }

    @Override
    protected EnumSignalFormNode getEnumSignalFormNode() {
        // The signal form shared by the prep-verif steps, read from the global context.
        return getGlobalContext().getPrepVerifSignalFormNode();
    }

    /**
     * Keeps the gate inside the acquired range; there is nothing to acquire without a zero
     * calibration value.
     */
    @Override
    protected boolean onSettingsTriggerInvalidation_cancel() {
        // The gate range is fitted to the current start and range before the cancel decision, so
        // the refit happens even when the acquisition is cancelled.
        PorteNode porteNode = getZeroCalibrationNode().getPorteNode();
        ForEachProcedures.updateGateRange(getZeroCalibrationNode().getDepartNode().getValue(),
                                          getZeroCalibrationNode().getProfondeurNode().getValue(),
                                          porteNode.getRangeNode());
        return getZeroCalibrationNode().getValue() == null;
    }

    @Override
    protected boolean onSettingsTriggerInvalidation_mustCreateScans() {
        // True when either the view or the measure is missing, so a half-built state is rebuilt in
        // full.
        return viewAscan == null || measureNPoints == null;
    }

    /**
     * Two echoes of the wedge bottom are one round trip apart: height = velocity × |tof2 − tof1| /
     * 2000 (m/s and µs give mm). For example, 2330 m/s and 17.17 µs give 20.0 mm. The result is
     * rounded to 0.01 mm and must stay within the height validator bounds.
     */
    public MeasureNPoints getMeasureNPoints() {
        if (measureNPoints == null) {
            // The measure writes its result into the height node it is built on.
            measureNPoints = new MeasureNPoints(getZeroCalibrationNode().getHauteurNode()) {
                @Override
                public double computeMeasure(double tof1, double tof2) {
                    // The wedge velocity is read at each measure, so a change of the current
                    // geometry made after construction is taken into account.
                    return computeWedgeHeight(getCurrentGeometrieSabotNode().getVitesseNode().getValue(), tof1, tof2);
                }

                @Override
                public boolean checkMeasureValidity(double measureValue) {
                    DoublePropertyNode heightNode = getZeroCalibrationNode().getHauteurNode();
                    // Both bounds are inclusive: a height equal to the validator's minimum or
                    // maximum is accepted.
                    return measureValue >= heightNode.getDefaultValidator().getMinValue() && measureValue <= heightNode.getDefaultValidator().getMaxValue();
                }

                @Override
                public double roundMeasure(double measureValue) {
                    // Rounds to two decimals: 20.003 becomes 20.0 (2000.3 rounds to 2000), and
                    // 19.996 also becomes 20.0 (1999.6 rounds to 2000).
                    return Math.round(measureValue * 100.) / 100.;
                }

                @Override
                protected void setMeasureMode(MeasureNPoints.EnumMeasureMode measureMode) {
                    super.setMeasureMode(measureMode);
                    // Only a finished measure sets the calibrated flag; other modes leave it as it
                    // is, and resetMeasure is what clears it.
                    if (measureMode == MeasureNPoints.EnumMeasureMode.MeasureDone) {
                        getCalibratedNode().setValue(true);
                    }
                }
            };
        }
        return measureNPoints;
    }

    /**
     * Wedge height in mm from the wedge velocity (m/s) and two successive echo times (µs).
     */
    static double computeWedgeHeight(double wedgeVelocity, double tof1, double tof2) {
        // The absolute difference makes the order of the two echoes irrelevant: at 2700 m/s, tof1
        // 30 µs and tof2 10 µs give 2700 × 20 / 2000 = 27.0 mm, as the swapped times do.
        return wedgeVelocity * Math.abs(tof2 - tof1) / 2000.;
    }

    protected int getNumPlan() {
        // Plan index 0, used both to install the cursor manager and to find the shot cursor in
        // createScans.
        return 0;
    }

    @Override
    public ZoomNodeManager getZoomNodeManager() {
        if (zoomNodeManager == null) {
            // Built once around the cursor node manager; leaveRoutine only uninstalls it, so the
            // same manager is reinstalled at each createScans.
            zoomNodeManager = new ZoomNodeManager(getCursorNodeManager());
        }
        return zoomNodeManager;
    }

    private IZoomNodeContext getZoomNodeContext() {
        if (zoomNodeContext == null) {
            // Rebuilt after leaveRoutine sets the field back to null.
            zoomNodeContext = new ZeroCalibrationZoomNodeContext(this, getGlobalContext());
        }
        return zoomNodeContext;
    }

    /**
     * Same order as the other wedge steps: node managers first, then the A-scan view, its gate and
     * peak graphics, and last the measure button dependency.
     */
    @Override
    protected void createScans() {
        getCursorNodeManager().install(getViewContext(), getNumPlan());
        getGateNodeManager().install(getGateNodeContext());
        getZoomNodeManager().install(getZoomNodeContext());

        // Salvo 0 and the A-scan display gate identify both the shot cursor and the A-scan data,
        // so the view shows the shot that this cursor selects.
        int salvoId = 0;
        int gateId = EnumGateDefaultOneShotNoLaw.ASCAN_DISPLAY.getIdSoft();
        IRONode<Integer> shotIndexNode = getCursorNodeManager().getFirstCursorNode(salvoId, gateId, getNumPlan(), EnumDimension.Shot).getIndexNode();

        // The accessor reads frames for that salvo, gate and shot index, in the current signal
        // form.
        IAScanAccessorFactory iaScanAccessorFactory = new AScanAccessorFactory(getModelImpact(),
                                                                               getViewContext(),
                                                                               getApplication().getHAL().getPlatformTools(),
                                                                               getFrameReaderManager(),
                                                                               shotIndexNode,
                                                                               getEnumSignalFormNode(),
                                                                               salvoId,
                                                                               gateId);
        // The view is built from its essentials with a fixed FALSE external node; createView
        // returns the IView kept in viewAscan.
        viewAscan = new AScanViewEssential(getViewContext(),
                                           iaScanAccessorFactory,
                                           getCursorNodeManager(),
                                           getZoomNodeManager(),
                                           NodeFactory.getInstance().createExternalNode(Boolean.FALSE),
                                           salvoId,
                                           gateId,
                                           ViewType.AScan,
                                           false).createView();
        addCaptureZoomInService(viewAscan);

        // The measure reads its peaks on this view and formats amplitudes on y and sound-path
        // distances on x.
        getMeasureNPoints().setView(viewAscan);
        getMeasureNPoints().setYFormatter(getAmpUnitFormatter());
        getMeasureNPoints().setXFormatter(getDepthUnitFormatter());

        // The pane identifies the view as "AScan", the only id that getIdFromView knows.
        getComponent().getAscan().setScanView(viewAscan, getIdFromView(viewAscan), new ScanAssistantSelectedNode(viewAscan));
        getComponent().getAscan().setServices(ScanServicesFactory.createServices(getComponent().getAscan(), EnumScanType.A_SCAN, getEnumSignalFormNode()));

        // An identity transform, so the scan is displayed as acquired; the same node is given to
        // the assistant cursor below.
        ScanTransformNode scanTransformNode = ScanServicesFactory.createIdentityScanTransformNode();
        getComponent().getAscan().addServices(ScanServicesFactory.createTransformationServices(getComponent().getAscan(), scanTransformNode, this));

        // The view and the measure are registered with the resource manager, like the gate
        // graphics in createAScanGateGrObj.
        getResourceManager().add(viewAscan);
        getResourceManager().add(measureNPoints);

        getCursorNodeManager().setAssistantCursorGrObj(viewAscan, ViewType.AScan, scanTransformNode);

        // Adds gate and peak graphics for the measure gate, on the same shot index and a fixed
        // skew index of 0.
        createAScanGateGrObj(viewAscan, EnumGateDefaultOneShotNoLaw.ASCAN_GATE.getIdSoft(), shotIndexNode, NodeFactory.getInstance().createExternalNode(0));

        // The peak view fills peakResult from the measure gate (cursor dimension 3 of the view context).
        IView viewAscanPeak = new PeakViewEssentials(getModelImpact(), getViewContext(), getFrameReaderManager(), 0, EnumGateDefaultOneShotNoLaw.PIC.getIdSoft(),
                new XToolsValueNode((IROValueNode<Integer>) getViewContext().getCurseurs()[3], Integer.class), getEnumSignalFormNode(), peakResult).createView();
        // Invalidating right after adding the dependency recomputes the measure button's state
        // from the new peak view, without waiting for a change.
        getEnabledBtnMeasureNode().addDependency(peakResult.getValidityNode());
        getEnabledBtnMeasureNode().invalidate();

        // Both views are handed over together, though only the A-scan has an id and a pane.
        setViews(viewAscan, viewAscanPeak);

        // The A-scan becomes the selected view of the global context.
        DefaultContext.getGlobalContext().getSelectedViewNode().setValue(viewAscan);
    }

    protected void createAScanGateGrObj(IView ascan, int idGate, IRONode<Integer> shotIndexNode, IRONode<Integer> skewIndexNode) {
        // The id goes through getMeasureGateNode, so whatever id is passed, the graphics use the
        // step's gate node, colored as a measure gate.
        PorteNode gateNode = getMeasureGateNode(idGate);
        gateNode.getColorNode().setValue(UiColorFactory.General.Gate.MEASURE_GATE.getRGB());
        GateVisibilityNode gateVisibleNode = new GateVisibilityNode(gateNode);

        // Salvo 0, always enabled through the true constant node; the provider is marked selected
        // right away.
        IAScanGateGrObjNodeProvider gateNodeProvider = getGateNodeManager().createGateNodeProvider(0, idGate, shotIndexNode, skewIndexNode, NodeFactory.getInstance().getTrueConstNode());
        gateNodeProvider.getSelectedNode().setValue(true);

        // The gate and peak graphics share the provider and the visibility node, so they show and
        // hide together.
        IGekkoGrObj ascanGateGrObj = new AScanGateGrObj(gateNodeProvider, getEnumSignalFormNode(), gateVisibleNode);
        IGekkoGrObj ascanPeakGrObj = new AScanPeakGrObj(gateNodeProvider, getEnumSignalFormNode(), gateVisibleNode);

        ascan.addGrObj(ascanGateGrObj);
        ascan.addGrObj(ascanPeakGrObj);

        // All three objects are registered with the resource manager alongside the view.
        getResourceManager().add(ascanGateGrObj);
        getResourceManager().add(ascanPeakGrObj);
        getResourceManager().add(gateNodeProvider);
    }

    public IUnitFormatter getAmpUnitFormatter() {
        // Each call builds a new formatter on the amplitude unit node of salvo 0 and the A-scan
        // display gate; getDepthUnitFormatter does the same with the sound-path unit.
        return UnitFormatterBuilder.build(getCursorNodeManager().getAmpUnitNode(0, EnumGateDefaultOneShotNoLaw.ASCAN_DISPLAY.getIdSoft()));
    }

    public IUnitFormatter getDepthUnitFormatter() {
        return UnitFormatterBuilder.build(getCursorNodeManager().getSoundpathUnitNode(0, EnumGateDefaultOneShotNoLaw.ASCAN_DISPLAY.getIdSoft()));
    }

    @Override
    protected void createEmptyScans() {
    }

    @Override
    protected ModelMode getCurrentMode() {
        return ModelMode.PrepVerif_ZeroCalibration;
    }

    @Override
    public void install() {
        // super.install runs first. The actions below publish the topics that this class's
        // @EventTopicSubscriber methods receive.
        super.install();
        addAction("Equipment_ProbeConv_ReferenceTab_ZeroCalibration_Cancel", getComponent().getBtnCancel());
        addAction("Equipment_ProbeConv_ReferenceTab_ZeroCalibration_Validate", getComponent().getBtnOk());
        addAction("Equipment_ProbeConv_ReferenceTab_ZeroCalibration_Measure", getComponent().getBtnCompute());
        addAction("Equipment_ProbeConv_ReferenceTab_ZeroCalibration_Reset", getComponent().getBtnReset());
        addAction("Equipment_ProbeConv_ReferenceTab_ZeroCalibration_Instructions", getComponent().getBtnInstructions());
        addAction("_InstructionsPopUp_Validate", getComponent().getZeroCalibrationInstructions().getBtnOk());

        // The configuration part of the component is always visible.
        addSynchro(NodeFactory.getInstance().getTrueConstNode().createUniSynchro(getComponent(), "configVisibility"));

        // The height field edits the zero calibration height through a mm/inch node, so it shows
        // the preferred distance unit while the node keeps millimetres, as MmInchConverter is
        // applied in entryRoutine.
        addSynchro(NodeFactory.getInstance().createMmInchNode(getZeroCalibrationNode().getHauteurNode()).createSynchro(getComponent().getFtfHeight(), "value"));
        // The preference decimal format and distance unit drive the height field's format and its
        // unit label.
        addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(1, 3).createSynchro(getComponent().getFtfHeight(), "decimalFormat"));
        addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblHeightUnit(), "value"));

        // The OK button follows the combined validator.
        addSynchro(getValidatorNode().createUniSynchro(getComponent().getBtnOk(), "enabled"));
        // The Reset button follows the measure mode through the measure-mode converter, and the
        // status label shows that mode.
        addSynchro(getMeasureNPoints().getMeasureModeNode().createUniSynchro(getComponent().getBtnReset(), "enabled", ImpactConverterFactory.get().getMeasureModeConverter()));
        addSynchro(getMeasureNPoints().getMeasureModeNode().createSynchro(getComponent().getLblMeasureStatus(), "value"));
        // The Measure button follows getEnabledBtnMeasureNode.
        addSynchro(getEnabledBtnMeasureNode().createSynchro(getComponent().getBtnCompute(), "enabled"));

        // Registers, as an activity update, the pulse tension trigger built from the transducer,
        // the chosen connector and the transducer's hardware settings.
        addActivityUpdate(ConnectorUtils.buildPulseTensionTrigger(this, getCurrentTransducerNode(), getZeroCalibrationNode().getEnumConnectorNode(), getCurrentTransducerNode().getReglageHardTransducerNode()));

        addActivityUpdate(getChannelBtnTrigger());
        // Invalidated right after registration, so the channel lists and selected channels are
        // brought in line once at install.
        getChannelBtnTrigger().invalidate();

        // The conventional connector is offered only when the platform has at least one
        // conventional channel; the PA channel count and the desktop flag also shape the connector
        // list.
        boolean connectorConvAvailable = getApplication().getHAL().getPlatformProperties().getCountOfConvChannelMax() > 0;
        getComponent().getSubERChannelPanel().setAvailableConnectors(
                ImpactTools.getAvailableConnectors(connectorConvAvailable,
                        getApplication().getHAL().getPlatformProperties().getCountOfPAChannelMax(),
                        getApplication().getHAL().getPlatform().isDesktop()));
        // The channel buttons shown follow the channel lists available for the chosen connector.
        addSynchro(getEmissionAvailableChannelsNode().createUniSynchro(getComponent().getSubERChannelPanel(), "visibleButtonsE", ListIntToEnumChannelConverter.INSTANCE));
        addSynchro(getReceptionAvailableChannelsNode().createUniSynchro(getComponent().getSubERChannelPanel(), "visibleButtonsR", ListIntToEnumChannelConverter.INSTANCE));
        // The connector and both channels are two-way synchros with the selector and the radio
        // button groups.
        addSynchro(getZeroCalibrationNode().getEnumConnectorNode().createSynchro(getComponent().getConnectorSelector(), "selectedItem"));
        addSynchro(getZeroCalibrationNode().getEmissionChannelNode().createSynchro(getComponent().getChannelEmissionRdBtnGroup(), "selectedItem"));
        addSynchro(getZeroCalibrationNode().getReceptionChannelNode().createSynchro(getComponent().getChannelReceptionRdBtnGroup(), "selectedItem"));
        // The text fields show channels one-based, while the node stores them zero-based.
        addSynchro(getZeroCalibrationNode().getEmissionChannelNode().createSynchro(getComponent().getFtfEmissionChannel(), "value", PlusOneConverter.INSTANCE));
        addSynchro(getZeroCalibrationNode().getReceptionChannelNode().createSynchro(getComponent().getFtfReceptionChannel(), "value", PlusOneConverter.INSTANCE));
    }

    /**
     * Keeps the available channel lists and both selected channels consistent with the chosen
     * connector.
     */
    public AMultiInvalidationTrigger getChannelBtnTrigger() {
        if (channelBtnTrigger == null) {
            channelBtnTrigger = ConnectorUtils.buildAvailableChannelsTrigger(this, getEmissionAvailableChannelsNode(), getReceptionAvailableChannelsNode(),
                    getZeroCalibrationNode().getEnumConnectorNode(), getZeroCalibrationNode().getEmissionChannelNode(), getZeroCalibrationNode().getReceptionChannelNode());
        }
        return channelBtnTrigger;
    }

    @EventTopicSubscriber(topic = "Equipment_ProbeConv_ReferenceTab_ZeroCalibration_Instructions")
    public final void onZeroCalibrationInstructions(String topic, Object data) {
        // Shows the instructions panel; its OK button publishes the topic handled by
        // onUiPopUpInstructionsOK, which removes the panel.
        getFrameImpact().putPanel(getComponent().getZeroCalibrationInstructions());
    }

    @EventTopicSubscriber(topic = "_InstructionsPopUp_Validate")
    public void onUiPopUpInstructionsOK(String topic, Object data) {
        getFrameImpact().removePanel(getComponent().getZeroCalibrationInstructions());
    }

    /**
     * Listening stops before the edits are undone, so the reverts do not fire the settings
     * triggers.
     */
    @EventTopicSubscriber(topic = "Equipment_ProbeConv_ReferenceTab_ZeroCalibration_Cancel")
    public void onZeroCalibrationAnnuler(String topic, Object data) {
        setListening(false);
        // After listening stops, the cursor manager is uninstalled. The node's undo runs before
        // discard, and the measure is reset before the wizard returns to the transducer process.
        getCursorNodeManager().uninstall();
        getZeroCalibrationNode().undo();
        getZeroCalibrationNode().discard();
        getMeasureNPoints().reset();
        getFrameImpact().getUiEquipment().showProcess(UiEquipment.EquipmentWizardType.Transducer, true);
    }

    /**
     * A measured height is written to the wedge height of its geometry (for an inclined wedge, the
     * height of its reference convention), then the wedge zero takes this step's calibrated state.
     */
    @EventTopicSubscriber(topic = "Equipment_ProbeConv_ReferenceTab_ZeroCalibration_Validate")
    public void onZeroCalibrationValider(String topic, Object data) {
        Double height = getZeroCalibrationNode().getHauteurNode().getValue();
        // The wedge height changes only for a positive height with the calibrated flag set;
        // otherwise it keeps its value.
        if (height != null && height > 0 && getCalibratedNode().getValue()) {
            getWedgeHeightNode().setValue(height);
        }
        // This runs in every case, so validating without a finished measure marks the wedge zero
        // as not calibrated.
        getCurrentGeometrieSabotNode().getZeroCalibratedNode().setValue(getCalibratedNode().getValue());
        // As in cancel, listening stops before discard, but there is no undo, and the step state
        // becomes VALIDE.
        setListening(false);
        getZeroCalibrationNode().discard();
        getZeroCalibrationNode().getEtatNode().setValue(EnumEtatEtape.VALIDE);
        getFrameImpact().getUiEquipment().showProcess(UiEquipment.EquipmentWizardType.Transducer, true);
    }

    @EventTopicSubscriber(topic = "Equipment_ProbeConv_ReferenceTab_ZeroCalibration_Reset")
    public void onZeroCalibrationRAZ(String topic, Object data) {
        resetMeasure();
    }

    /**
     * Restores the wedge height as the current value and clears the calibrated flag.
     */
    private void resetMeasure() {
        // The field may still be null; testing it avoids creating the measure only to reset it.
        if (measureNPoints != null) {
            measureNPoints.reset();
        }
        // Copying the wedge height back makes the height field show the value in use, which is
        // also the value preInitModel compares against.
        getZeroCalibrationNode().getHauteurNode().setValue(getWedgeHeightNode().getValue());
        getCalibratedNode().setValue(false);
    }

    /**
     * A timeout is only logged and leaves the measure state unchanged.
     */
    @EventTopicSubscriber(topic = "Equipment_ProbeConv_ReferenceTab_ZeroCalibration_Measure")
    public void onZeroCalibrationMesurer(String topic, Object data) {
        try {
            // The peak search runs on an A-scan snapshot in the step's gate, for salvo 0 and the
            // A-scan gate id, and asks for at most COUNT_MAX_OF_ECHO_MAX echoes.
            List<IPeak> results = AlgoAScanPeaks.findEchosFromAscanSnapshot(getFrameReaderManager(), getAppController(), getGlobalContext(), getZeroCalibrationNode().getPorteNode(), 0, EnumGateDefaultOneShotNoLaw.ASCAN_GATE.getIdSoft(),
                    COUNT_MAX_OF_ECHO_MAX, getModelImpact());
            // The echoes are placed in an array in the order the search returned them;
            // MeasureNPoints then derives the height from them in the current signal form.
            IPeak[] peakResults = new Peak[results.size()];
            results.toArray(peakResults);
            getMeasureNPoints().computeMeasure(peakResults, getEnumSignalFormNode());
        } catch (TimeoutException e) {
            LogSettings.printLn(e.getMessage());
        }
    }

    /**
     * Height node of the current wedge: the flat wedge height, or for an inclined wedge the height
     * named by its reference convention.
     */
    private INode<Double> getWedgeHeightNode() {
        GeometrieSabotNode<GeometrieSabot> geometrieSabotNode = getCurrentGeometrieSabotNode();
        // A null inclined-wedge value means a flat wedge. Both branches return a node of the
        // current geometry, so setValue on the result, as in onZeroCalibrationValider, updates
        // that wedge's height.
        if (geometrieSabotNode.getSabotInclineNode().getValue() == null) {
            return geometrieSabotNode.getSabotPlatNode().getHauteurNode();
        }
        return geometrieSabotNode.getSabotInclineNode().getAngledWedgeHeightNode();
    }

    @Override
    public Gain getGain() {
        // The gain comes from the zero calibration node, as does the one from getGainNode.
        return getZeroCalibrationNode().getGainNode().getValue();
    }

    /**
     * The connector and channels follow the probe's mono cutting when it names a connector, else
     * the platform default connector and its first channels; the measure restarts unless the step
     * is calibrated for the current wedge height.
     */
    @Override
    protected void preInitModel() {
        // The connector of the probe's mono cutting decides: when it is set, the connector and
        // both channels are copied from that cutting.
        EnumConnector probeConnector = getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMonoNode().getEnumConnectorNode().getValue();
        if (probeConnector != null) {
            getZeroCalibrationNode().getEnumConnectorNode().setValue(probeConnector);
            getZeroCalibrationNode().getEmissionChannelNode().setValue(getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMonoNode().getEmissionChannelNode().getValue());
            getZeroCalibrationNode().getReceptionChannelNode().setValue(getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMonoNode().getReceptionChannelNode().getValue());
        } else {
            // Without it, a desktop platform uses PANTHER_LEMO_CHANNELS and any other platform
            // uses UT_LEMO_CHANNELS.
            EnumConnector connector = GekkoUtil.getApplication().getHAL().getPlatform().isDesktop() ? EnumConnector.PANTHER_LEMO_CHANNELS : EnumConnector.UT_LEMO_CHANNELS;
            getZeroCalibrationNode().getEnumConnectorNode().setValue(connector);
            List<Integer> emissionAvailableChannels = ConnectorUtils.getEmissionAvailableChannels(connector);
            List<Integer> receptionAvailableChannels = ConnectorUtils.getReceptionAvailableChannels(connector);
            // Emission takes the first available channel of that connector.
            Integer channelE = emissionAvailableChannels.get(0);
            getZeroCalibrationNode().getEmissionChannelNode().setValue(channelE);
            // Reception takes the emission channel's position in the reception list plus the
            // connector offset, wrapped by the list size. With reception channels [0, 1, 2, 3],
            // emission channel 0 and offset 2, (0 + 2) % 4 = 2 picks channel 2; an emission
            // channel at index 3 with offset 2 wraps to index 1.
            int channelR = (receptionAvailableChannels.indexOf(channelE) + ConnectorUtils.getChannelOffset(connector)) % receptionAvailableChannels.size();
            getZeroCalibrationNode().getReceptionChannelNode().setValue(receptionAvailableChannels.get(channelR));
        }

        Double height = getZeroCalibrationNode().getHauteurNode().getValue();
        // The measure is kept only when calibrated and when the stored height equals the wedge
        // height exactly: 20.0 against 20.01 differs, so the measure restarts.
        if (!getCalibratedNode().getValue() || height == null
                || Double.compare(height, getWedgeHeightNode().getValue()) != 0) {
            resetMeasure();
        }
    }

    private AComputeNode<Boolean> getEnabledBtnMeasureNode() {
        if (enabledBtnMeasureNode == null) {
            enabledBtnMeasureNode = new AComputeNode<Boolean>(Boolean.class, this) {
                // The button is off without valid settings or without valid peaks. Otherwise it is
                // on while a measure mode exists that is neither MeasureDone nor MeasureFailed.
                @Override
                protected Boolean computePropertyValue() {
                    if (!getLocalSettingsValidatorNode().getValue() || !peakResult.getValidityNode().getValue()) {
                        return false;
                    }
                    MeasureNPoints.EnumMeasureMode measureMode = getMeasureNPoints().getMeasureModeNode().getValue();
                    return measureMode != null && measureMode != MeasureNPoints.EnumMeasureMode.MeasureDone && measureMode != MeasureNPoints.EnumMeasureMode.MeasureFailed;
                }
            };
            // The peak-validity dependency is not added here: createScans adds it once the peak
            // view exists, and deleteScans removes it.
            enabledBtnMeasureNode.addDependency(getMeasureNPoints().getMeasureModeNode());
            enabledBtnMeasureNode.addDependency(getLocalSettingsValidatorNode());
        }
        return enabledBtnMeasureNode;
    }

    @Override
    protected final ISettingsDataProducer<IFullSettingsData, IImmutableModelImpact[]> createDataProducer() {
        // Each call returns a new generic settings producer.
        return new SettingsGeneratorDataProducerGeneric();
    }

    @Override
    protected GainNode getGainNode() {
        return getZeroCalibrationNode().getGainNode();
    }

    @Override
    protected INode<Double> getStartNode() {
        // Start and range are the step's own nodes, the same ones the local settings validator
        // checks.
        return getZeroCalibrationNode().getDepartNode();
    }

    @Override
    protected INode<Double> getRangeNode() {
        return getZeroCalibrationNode().getProfondeurNode();
    }

    public Set<Integer> getAllGateIds() {
        // Only the measure gate; the gate node context returns this same set for any salvo.
        return Collections.singleton(EnumGateDefaultOneShotNoLaw.ASCAN_GATE.getIdSoft());
    }

    /**
     * One shot: a conventional probe fires once.
     */
    public IRONode<Integer> getShotCountNode() {
        if (shotCountNode == null) {
            shotCountNode = NodeFactory.getInstance().createExternalNode(1);
        }
        return shotCountNode;
    }

    public IListRONode<IPeak> getPeakListNode(int gateId) {
        // Built once from peakResult's peak node and the one-shot count node; every gate id gets
        // the same cached node.
        if (peakListNode == null) {
            peakListNode = new NCopyListRONode<>(peakResult.getPeakNode(), getShotCountNode());
        }
        return peakListNode;
    }

    /**
     * These helpers read the global context on each call, so they follow the current transducer
     * rather than the one present at construction.
     */
    private static ZeroCalibrationNode getZeroCalibrationNode() {
        return getGlobalContext().getCurrentTransducerNode().getZeroCalibrationNode();
    }

    private static BooleanPropertyNode getCalibratedNode() {
        return getZeroCalibrationNode().getCalibratedNode();
    }

    private static GeometrieSabotNode<GeometrieSabot> getCurrentGeometrieSabotNode() {
        // The current transducer's wedge geometry: its velocity feeds the height computation, and
        // its flat or inclined height receives the result.
        return getGlobalContext().getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode();
    }

    public TransducerNode getCurrentTransducerNode() {
        return getGlobalContext().getCurrentTransducerNode();
    }

    public INavigationParameterNodes getNavigationParameterNodes() {
        // Both navigation getters return the zero calibration node itself.
        return getZeroCalibrationNode();
    }

    @Override
    public IView getViewFromId(String idView) {
        // Only "AScan" is known, and any other id throws UnsupportedOperationException;
        // getIdFromView likewise throws for any view but viewAscan, compared by reference.
        if (idView.equals("AScan")) {
            return viewAscan;
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public String getIdFromView(IView view) {
        if (view == viewAscan) {
            return "AScan";
        }
        throw new UnsupportedOperationException();
    }

    private IRONode<List<Integer>> getEmissionAvailableChannelsNode() {
        if (emissionAvailableChannelsNode == null) {
            // Built once from the connector node by ConnectorUtils; the reception list is built
            // the same way.
            emissionAvailableChannelsNode = ConnectorUtils.buildEmissionAvailableChannelsNode(this, getZeroCalibrationNode().getEnumConnectorNode());
        }
        return emissionAvailableChannelsNode;
    }

    private IRONode<List<Integer>> getReceptionAvailableChannelsNode() {
        if (receptionAvailableChannelsNode == null) {
            receptionAvailableChannelsNode = ConnectorUtils.buildReceptionAvailableChannelsNode(this, getZeroCalibrationNode().getEnumConnectorNode());
        }
        return receptionAvailableChannelsNode;
    }

    @Override
    protected WorkflowRibbon.StepNavigation getStepNavigation() {
        return WorkflowRibbon.StepNavigation.PREPVERIF_WEDGE_ZERO_CALIB;
    }

    @Override
    public INavigationParameterNodes getNavigationParametersNode() {
        return getZeroCalibrationNode();
    }

    @Override
    protected IRONode<Double> buildTimeStartMinNode() {
        // The minimum start time, the synchro start and the synchro length are all the zero
        // constant node, and the signal is never linearized.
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
        // This step has no navigation gates: the count is 0, with a new node on each call, and
        // getGateNode and getSynchroGateNode return emptyGateNode for any index.
        return NodeFactory.getInstance().createExternalNode(Integer.valueOf(0));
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
        // The presenter is its own activity.
        return this;
    }

    public PieceParametriqueNode getPieceNode() {
        return getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
    }

    public PorteNode getMeasureGateNode(int gateId) {
        // Every gate id maps to the zero calibration gate node.
        return getZeroCalibrationNode().getPorteNode();
    }

    /**
     * Single salvo, single measure gate; the amplitude reference is the conventional one.
     */
    protected IGateGrObjNodeContext<Porte> getGateNodeContext() {
        if (gateNodeContext == null) {
            // The salvo follows the current salvo index property, while the gate stays fixed on
            // the A-scan measure gate.
            final INode<Integer> selectedSalvoIdNode = getCurrentRafaleIndexProperty();
            final INode<Integer> selectedGateIdNode = NodeFactory.getInstance().createExternalNode(EnumGateDefaultOneShotNoLaw.ASCAN_GATE.getIdSoft());
            // Firmware properties of the current platform, read when the amplitude reference is
            // computed.
            final IRONode<IHALFirmwareProperties> fwPropertiesNode = getFacade().getGlobalContext().getPlatformPropertyNodesProvider().getCurrentHALFwPropertiesNode();
            gateNodeContext = new AGateNodeContext<Porte>() {
                // The amplitude reference is built on first call and shared by every salvo id; it
                // takes the conventional amplitude reference of the firmware properties.
                private IRONode<Double> ampRefNode;
                // A placeholder salvo node and a constant sampling frequency node, returned for
                // any salvo id.
                private final RafaleNode rafaleNode = new RafaleNode(null, null, Rafale.class);
                private final IRONode<Double> samplingFreqencyNode = NodeFactory.getInstance().createExternalNode(100.);

                @Override
                public Set<Integer> getAllSalvoIds() {
                    // Exactly one salvo: the one currently selected, read at each call.
                    return Collections.singleton(selectedSalvoIdNode.getValue());
                }

                @Override
                public Set<Integer> getAllGateIds(int salvoId) {
                    return UiZeroCalibrationPr.this.getAllGateIds();
                }

                @Override
                public INode<Integer> getSelectedSalvoIdNode() {
                    return selectedSalvoIdNode;
                }

                @Override
                public INode<Integer> getSelectedGateIdNode() {
                    return selectedGateIdNode;
                }

                @Override
                public IRONode<Double> getAmpRefNode(int salvoId) {
                    if (ampRefNode == null) {
                        ampRefNode = new AComputeNode<Double>(Double.class, fwPropertiesNode) {
                            @Override
                            protected Double computePropertyValue() {
                                return fwPropertiesNode.getValue().asFwGenericProperties().getConvAmplitudeRefValue();
                            }
                        };
                    }
                    return ampRefNode;
                }

                @Override
                public PieceParametriqueNode getPieceNode() {
                    return UiZeroCalibrationPr.this.getPieceNode();
                }

                @Override
                public IGateNode<Porte> getGateNode(int salvoId, int gateId) {
                    // Routes through getMeasureGateNode, so every salvo id and gate id reach the
                    // step's gate node.
                    return getMeasureGateNode(gateId);
                }

                @Override
                public IRONode<IAxisPositionAccessor> getScanPositionAccessorNode(int salvoId, int gateId) {
                    // The scan position is fixed at 0, with a new node on each call.
                    return NodeFactory.getInstance().createExternalNode(new FixedPositionAccessor(0.), false);
                }

                @Override
                public IListRONode<IPeak> getPeakListNode(int salvoId, int gateId) {
                    // Peaks, shot count, unit formatters and navigation nodes all delegate to the
                    // presenter, so every salvo id shares them.
                    return UiZeroCalibrationPr.this.getPeakListNode(gateId);
                }

                @Override
                public IUnitFormatter getAmpUnitFormatter(int salvoId, int gateId) {
                    return UiZeroCalibrationPr.this.getAmpUnitFormatter();
                }

                @Override
                public IUnitFormatter getTofUnitFormatter(int salvoId, int gateId) {
                    return UiZeroCalibrationPr.this.getDepthUnitFormatter();
                }

                @Override
                protected INavigationParameterNodes getNavigationParameterNodes(int salvoId) {
                    return UiZeroCalibrationPr.this.getNavigationParameterNodes();
                }

                @Override
                protected RafaleNode getRafaleNode(int salvoId) {
                    return rafaleNode;
                }

                @Override
                public IRONode<Integer> getShotCountNode(int salvoId, int gateId) {
                    return UiZeroCalibrationPr.this.getShotCountNode();
                }

                @Override
                public IRONode<Double> getSamplingFrequencyNode(int salvoId) {
                    return samplingFreqencyNode;
                }
            };
        }
        return gateNodeContext;
    }

    @Override
    protected IRONode<Double> getSamplingFrequencyNode() {
        // For the presenter itself, the sampling frequency comes from the current salvo's emission
        // transducer hardware settings, unlike the constant node of the gate context.
        return getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode().getReglageHardTransducerNode().getSamplingFrequencyNode();
    }

    /**
     * The title names the transducer, and the grey label recalls the wedge height the measure
     * replaces.
     */
    @Override
    public void entryRoutine() {
        // super.entryRoutine runs first; the gate is then given the measure-gate color again, as
        // createAScanGateGrObj does.
        super.entryRoutine();
        getZeroCalibrationNode().getPorteNode().getColorNode().setValue(UiColorFactory.General.Gate.MEASURE_GATE.getRGB());

        // The label is empty when the wedge has no height; otherwise the height is converted to
        // the preferred unit and formatted with the preference decimal format.
        Double wedgeHeight = getWedgeHeightNode().getValue();
        getComponent().getLblDefaultHeight().setLocalizedString(new _C(wedgeHeight == null ? ""
                : getGlobalContext().getPreferencesNode().getDecimalFormatNode(1, 3).getValue().format(MmInchConverter.get().convertForward(wedgeHeight))));

        // The transducer name is resolved against the prep-verif transducers and the calibration
        // salvos, then joined to the step label to form the title.
        List<Transducer> transducers = getGlobalContext().getImpactNode().getValue().getPrepVerif().getTransducers().getTransducer();
        List<Rafale> rafales = getGlobalContext().getImpactNode().getValue().getCalibration().getRafales().getRafale();
        Transducer t = getGlobalContext().getCurrentTransducerNode().getValue();
        getComponent().setPanelTitle(
                new _SPlus(new ILocalizedString[] {CVModelUtilities.getTransducerName(t, transducers, rafales), SPA.CE,
                        createLS(LocalizedResources.Specific.Equipment.Probe.Interior.References.ZeroCalibration.LBL_ZERO_CALIBRATION)}));
    }

    @Override
    protected boolean isEquipment() {
        // This step reports itself as an equipment step.
        return true;
    }
}
