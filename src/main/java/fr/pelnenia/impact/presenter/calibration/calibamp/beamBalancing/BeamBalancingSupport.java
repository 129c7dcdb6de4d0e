/*
 * Derives enabled and valid flags, scale values and formatters for beam balancing from input nodes
 * given to the constructor plus a persistence state node that this support owns. startPersistence,
 * stopPersistence and resetPersistence move that state between INITIAL, RUNNING and STOPPED, and
 * the first two also stop acquisition and restart it in the matching mode. Each node getter builds
 * its node on first call and caches it, and most flags branch on isAllBeams versus the per-beam
 * modes. Persistence grids are registered per salvo, gate and scan type so they can be reset
 * together. setViewCtx must precede the formatter nodes and getRawAmp.
 */
package fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.app.IAcquisitionController;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.MapKey3;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANumberNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.BeamBalancingNode;
import fr.pelnenia.impact.core.node.model.BeamNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.imagerie.algo.common.EnumPersistenceState;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpDecibelUnit;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.UnitFormatterBuilder;
import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;
import fr.pelnenia.impact.presenter.calibration.portes.GateGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.uimodel.Beam;
import fr.pelnenia.impact.uimodel.EnumBeamBalancingMode;
import fr.pelnenia.impact.uimodel.EnumDisplayDac;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.EAcquisitionMode;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The Class BeamBalancingSupport.
 */
public class BeamBalancingSupport implements IBeamBalancingSupport {

    /// Activity
    private final IActivity activity;

    /// AcquisitionController
    private final IAcquisitionController acqController;

    /// EnumPersistenceState Node
    private final INode<EnumPersistenceState> persistenceStateNode;

    /// Persistence grids
    private final Map<MapKey3<Integer, Integer, EnumScanType>, IFrameGrid> persistenceGrids = new HashMap<>();

    /// View context
    IIbstViewContext viewCtx;

    /// nodes from other supports
    private final GateGrObjNodeManager<? extends Pojo> gateNodeManager;
    private final CursorGrObjNodeManager cursorManager;

    /// ListBeamNode
    private final ListPropertyNode<? extends Beam> listBeamNode;

    /// BeamBalancing node
    private final BeamBalancingNode beamBalancingNode;

    /// Beam node
    private final BeamNode beamNode;

    /// IdBeam node
    private final INode<Integer> selectedBeamIdNode;

    /// Computed BeamBalancing Node
    final IRONode<Boolean> computedNode;

    /// Boolean Next Node
    private final IRONode<Boolean> nextNode;

    /// ShotId Node
    private final IRONode<Integer> currentShotIdNode;

    /// BeamBalancing valid node
    private final IMultiValidatorNode validatorNode;

    /// Boolean Linearized Node
    private final IRONode<Boolean> linearizedNode;

    /// Synchro Peak Node
    private final IRONode<IPeak> synchroPeakNode;

    /// Next Valid node
    private IRONode<Boolean> nextValidNode;

    /// Add node
    private IRONode<Boolean> addEnabledNode;

    /// Add beam node
    private IRONode<Boolean> addValidNode;

    /// Start scale node
    private INumberNode<Double> startScaleNode;

    /// Range scale node
    private INumberNode<Double> rangeScaleNode;

    /// Edit Enabled node
    private IRONode<Boolean> enableEditNode;

    /// Delete Enabled node
    private IRONode<Boolean> enabledDeleteNode;

    /// Gain Enabled node
    private INode<Boolean> enabledGainNode;

    /// ConfigEnabled node
    private INode<Boolean> enabledConfigNode;

    /// Delay / Depth Enabled node
    private INode<Boolean> enabledDelayDepthNode;

    /// Reset All Enabled Node
    private IRONode<Boolean> resetAllEnabledNode;

    /// RafaleNode
    private final RafaleNode rafaleNode;

    /// Persistence start Valid Node
    private IRONode<Boolean> persistenceStartValidNode;

    /// Persistence stop Valid Node
    private IRONode<Boolean> persistenceStopValidNode;

    /// Persistence start Enabled Node
    private IRONode<Boolean> persistenceStartEnabledNode;

    /// Persistence stop Enabled Node
    private IRONode<Boolean> persistenceStopEnabledNode;

    /// Persistence reset Enabled Node
    private IRONode<Boolean> persistenceResetEnabledNode;

    /// persistence table Next Enabled Node
    private IRONode<Boolean> nextEnabledNode;

    /// Detect Valid Node
    private IRONode<Boolean> detectValidNode;

    /// Detect Enabled node
    private IRONode<Boolean> detectEnabledNode;

    /// Amp Formatter Node
    private IRONode<IUnitFormatter> ampFormatterNode;

    /// Tof L0 Formatter Node
    private IRONode<IUnitFormatter> tofFormatterNode;

    /// Balance Enabled Node
    private IRONode<Boolean> balanceEnabledNode;

    /// Balance Valid Node
    private IRONode<Boolean> balanceValidNode;

    /// BeamBalancing valid node
    private IRONode<Boolean> beamBalancingValidEnableNode;

    /// T0 node
    private INumberNode<Double> t0Node;

    /// Enabled beam selector mode
    private IRONode<Boolean> enabledBeamSelectorModeNode;

    /// Decimation factor applied to the sampling period
    private int decimationFactor = 1;

    /**
     * Instantiates a new beam balancing support.
     *
     * @param activity activity
     * @param acqController acqController
     * @param gateNodeManager gateNodeManager
     * @param cursorManager cursorManager
     * @param computedNode computedNode
     * @param nextNode nextNode
     * @param beamBalancingNode beamBalancingNode
     * @param selectedBeamIdNode selectedBeamIdNode
     * @param beamNode beamNode
     * @param currentShotIdNode currentShotIdNode
     * @param rafaleNode rafaleNode
     * @param linearizedNode linearizedNode
     * @param synchroPeakNode synchroPeakNode
     * @param validatorNode validatorNode
     */
    public BeamBalancingSupport(
    final IActivity activity,
    final IAcquisitionController acqController,
    final GateGrObjNodeManager<? extends Pojo> gateNodeManager,
    final CursorGrObjNodeManager cursorManager,
    final IRONode<Boolean> computedNode,
    final IRONode<Boolean> nextNode,
    final BeamBalancingNode beamBalancingNode,
    final INode<Integer> selectedBeamIdNode,
    final BeamNode beamNode,
    final IRONode<Integer> currentShotIdNode,
    final RafaleNode rafaleNode,
    final IRONode<Boolean> linearizedNode,
    final IRONode<IPeak> synchroPeakNode,
    final IMultiValidatorNode validatorNode
    ) {
        // The constructor only stores references and creates the state node. No derived node is
        // built here: each one is created lazily by its getter the first time it is requested.
        this.acqController = acqController;
        this.gateNodeManager = gateNodeManager;
        this.cursorManager = cursorManager;
        this.rafaleNode = rafaleNode;

        // The persistence state is owned here and starts at INITIAL. The derived nodes treat
        // INITIAL as the idle case, before any persistence has run or after resetPersistence.
        this.persistenceStateNode = NodeFactory.getInstance().createExternalNode(EnumPersistenceState.INITIAL);
        // listBeamNode is the beams child of the given balancing node. selectedBeamIdNode is used
        // throughout as a position in this list, and the nodes below check 0 <= id < size before
        // calling get with it.
        this.listBeamNode = beamBalancingNode.getBeamsNode();
        this.beamBalancingNode = beamBalancingNode;
        this.activity = activity;
        this.computedNode = computedNode;
        this.nextNode = nextNode;
        this.linearizedNode = linearizedNode;
        this.validatorNode = validatorNode;
        this.selectedBeamIdNode = selectedBeamIdNode;
        this.currentShotIdNode = currentShotIdNode;
        this.beamNode = beamNode;
        this.synchroPeakNode = synchroPeakNode;
    }

    /**
     * Exposes the balancing node given to the constructor, the same one whose beams child backs
     * listBeamNode.
     */
    public BeamBalancingNode getBeamBalancingNode() {
        return beamBalancingNode;
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.IBeamBalancingSupport#setViewCtx(fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext)
     */
    @Override
    public void setViewCtx(final IIbstViewContext viewCtx) {
        // Dropping both formatter nodes makes the next getter call build new ones against this
        // context. AmpFormatterNode reads the context only when it is constructed, so without this
        // reset it would stay attached to the previous context's amplitude unit node.
        this.viewCtx = viewCtx;
        this.tofFormatterNode = null;
        this.ampFormatterNode = null;
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.IBeamBalancingSupport#setPersistenceGrid(int, int, fr.pelnenia.impact.uimodel.EnumScanType, fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid)
     */
    @Override
    public void setPersistenceGrid(final int salvoId, final int gateId, final EnumScanType scanType, final IFrameGrid grid) {
        // Grids are kept by salvo, gate and scan type so that resetPersistence can reset all of
        // them in a single pass over the map values.
        this.persistenceGrids.put(new MapKey3<Integer, Integer, EnumScanType>(salvoId, gateId, scanType), grid);
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.IBeamBalancingSupport#clear()
     */
    @Override
    public void clear() {
        // This only forgets the registered grids. They are not reset, and the persistence state
        // node keeps its current value.
        this.persistenceGrids.clear();
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.IBeamBalancingSupport#startPersistence()
     */
    @Override
    public void startPersistence() {
        // Acquisition is stopped before the state changes and is restarted afterwards in the
        // lossless visualization mode, so the state switches while no acquisition runs.
        // stopPersistence follows the same stop, set, start order, with STOPPED and the plain
        // visualization mode.
        this.acqController.stop();
        this.persistenceStateNode.setValue(EnumPersistenceState.RUNNING);
        this.acqController.start(EAcquisitionMode.VISUALIZATION_WITH_LOSSLESS);
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.IBeamBalancingSupport#stopPersistence()
     */
    @Override
    public void stopPersistence() {
        // STOPPED leaves the registered grids untouched; only resetPersistence calls reset on
        // them.
        this.acqController.stop();
        this.persistenceStateNode.setValue(EnumPersistenceState.STOPPED);
        this.acqController.start(EAcquisitionMode.VISUALIZATION);
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.IBeamBalancingSupport#resetPersistence()
     */
    @Override
    public void resetPersistence() {

        // Every registered grid is reset before the state returns to INITIAL. The acquisition
        // controller is not called, so the current acquisition mode is kept.
        for (final IFrameGrid persistenceGrid : this.persistenceGrids.values()) {
            persistenceGrid.reset();
        }
        this.persistenceStateNode.setValue(EnumPersistenceState.INITIAL);
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.IBeamBalancingSupport#getPersistenceStartValidNode()
     */
    @Override
    public IRONode<Boolean> getPersistenceStartValidNode() {
        // As in every node getter here, the node is built on the first call and the same instance
        // is returned afterwards, so its dependencies and logic are fixed at first use.
        if(null == this.persistenceStartValidNode){
            this.persistenceStartValidNode = new AComputeNode<Boolean>(Boolean.class, this.activity) {
                {
                    // Each node read by the computation is listed here, including the measured and
                    // interpolated flags of beamNode and the selected index, so the flag is tied
                    // to changes in any of them.
                    this.addDependencies(BeamBalancingSupport.this.beamBalancingNode.getEnumBeamBalancingModeNode(),
                        BeamBalancingSupport.this.beamBalancingNode.getBalancedNode(),
                        BeamBalancingSupport.this.persistenceStateNode,
                        BeamBalancingSupport.this.listBeamNode.getSizeNode(),
                        BeamBalancingSupport.this.nextNode,
                        BeamBalancingSupport.this.computedNode,
                        BeamBalancingSupport.this.beamNode.getMeasuredNode(),
                        BeamBalancingSupport.this.beamNode.getInterpolatedNode(),
                        BeamBalancingSupport.this.selectedBeamIdNode);

                    // Registers the node with the activity, as the boolean compute nodes in this
                    // class do. The ANumberNode scale nodes and the time-of-flight formatter node
                    // are not registered.
                    BeamBalancingSupport.this.activity.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {

                    // A missing balancing value makes the flag false before any other check.
                    if (BeamBalancingSupport.this.beamBalancingNode.getValue() == null)
                        return false;


                    // An empty beam list, or a selected index outside 0..size-1, makes the start
                    // valid in every mode because this test runs before the ALL_BEAMS branch. For
                    // example, 3 beams with index 3 gives true.
                    if (BeamBalancingSupport.this.listBeamNode.size() == 0 ||
                            BeamBalancingSupport.this.selectedBeamIdNode.getValue() < 0 ||
                            BeamBalancingSupport.this.selectedBeamIdNode.getValue() >= BeamBalancingSupport.this.listBeamNode.size()) {
                        return true;
                    }

                    // The selected beam comes from beamNode, not from the list at the selected
                    // index as in getPersistenceStartEnabledNode.
                    Beam selected = BeamBalancingSupport.this.beamNode.getValue();

                    // In ALL_BEAMS mode the only false case is INITIAL with neither balanced nor
                    // computed set. Balanced or computed returns true early, INITIAL then returns
                    // the balanced flag, which is already false at that point, and STOPPED or
                    // RUNNING give true.
                    if (BeamBalancingSupport.this.isAllBeams()) {

                        if(BeamBalancingSupport.this.beamBalancingNode.getBalancedNode().getValue()){
                            return true;
                        }

                        if (BeamBalancingSupport.this.computedNode.getValue()){
                            return true;
                        }

                        // The mode is IDLE
                        if (BeamBalancingSupport.this.persistenceStateNode.getValue() == EnumPersistenceState.INITIAL) {
                            // The balancing is validated
                            return BeamBalancingSupport.this.beamBalancingNode.getBalancedNode().getValue();
                        }
                        // computed is already known to be false here, so this expression always
                        // yields true.
                        if (BeamBalancingSupport.this.persistenceStateNode.getValue() == EnumPersistenceState.STOPPED) {
                            return !BeamBalancingSupport.this.nextNode.getValue() || !BeamBalancingSupport.this.computedNode.getValue();

                        }

                    }
                    else if (selected != null && !BeamBalancingSupport.this.beamNode.getInterpolatedNode().getValue()) {

                        // This is the per-beam case for a selected, non-interpolated beam.
                        // Balanced gives true, INITIAL gives the beam's measured flag, STOPPED is
                        // false only when next and computed are both true, and RUNNING falls
                        // through to true. An interpolated or missing selection also ends at true.
                        if(BeamBalancingSupport.this.beamBalancingNode.getBalancedNode().getValue()){
                            return true;
                        }

                        if (BeamBalancingSupport.this.persistenceStateNode.getValue() == EnumPersistenceState.INITIAL) {
                            return BeamBalancingSupport.this.beamNode.getMeasuredNode().getValue();
                        }
                        if (BeamBalancingSupport.this.persistenceStateNode.getValue() == EnumPersistenceState.STOPPED) {
                            return !BeamBalancingSupport.this.nextNode.getValue() || !BeamBalancingSupport.this.computedNode.getValue();
                        }
                    }
                    return true;

                }
            };
        }
        return this.persistenceStartValidNode;
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.IBeamBalancingSupport#getPersistenceStopValidNode()
     */
    @Override
    public IRONode<Boolean> getPersistenceStopValidNode() {
        // The stop is valid in every persistence state except RUNNING, whatever the mode or beams.
        if(null == this.persistenceStopValidNode){
            this.persistenceStopValidNode = new AComputeNode<Boolean>(Boolean.class, this.activity, this.persistenceStateNode, this.listBeamNode
                    .getSizeNode()) {
                {
                    BeamBalancingSupport.this.activity.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    // acquisition
                    if (BeamBalancingSupport.this.persistenceStateNode.getValue() == EnumPersistenceState.RUNNING) {
                        return false;
                    }
                    return true;
                }
            };
        }
        return this.persistenceStopValidNode;
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.IBeamBalancingSupport#getPersistenceResetEnabledNode()
     */
    @Override
    public IRONode<Boolean> getPersistenceResetEnabledNode() {
        if(null == this.persistenceResetEnabledNode){
            this.persistenceResetEnabledNode = new AComputeNode<Boolean>(Boolean.class, this.activity) {
                {

                    this.addDependencies(BeamBalancingSupport.this.beamBalancingNode.getEnumBeamBalancingModeNode(),
                        BeamBalancingSupport.this.beamNode.getMeasuredNode(), BeamBalancingSupport.this.persistenceStateNode, BeamBalancingSupport.this.beamBalancingNode.getBalancedNode(), BeamBalancingSupport.this.computedNode);

                    BeamBalancingSupport.this.activity.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    if (BeamBalancingSupport.this.beamBalancingNode.getValue() == null)
                        return false;

                    // Reset is never enabled once the balancing is validated.
                    if(BeamBalancingSupport.this.beamBalancingNode.getBalancedNode().getValue()){
                        return false;
                    }

                    Beam selected = BeamBalancingSupport.this.beamNode.getValue();
                    // With a selected beam, reset is enabled once a persistence has left INITIAL
                    // or when the beam is already measured; for example, INITIAL with an
                    // unmeasured beam gives false. Without a selection, only a non-INITIAL state
                    // enables it.
                    if (selected!=null){
                        return BeamBalancingSupport.this.persistenceStateNode.getValue() != EnumPersistenceState.INITIAL || BeamBalancingSupport.this.beamNode.getMeasuredNode().getValue();
                    }
                    else{
                        return !(BeamBalancingSupport.this.persistenceStateNode.getValue() == EnumPersistenceState.INITIAL );
                    }
                }
            };
        }
        return this.persistenceResetEnabledNode;
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.IBeamBalancingSupport#getResetAllEnabledNode()
     */
    @Override
    public IRONode<Boolean> getResetAllEnabledNode() {
        if(null == this.resetAllEnabledNode){
            // Listing getConfigEnabledNode() as a dependency builds the config node at this point
            // if no caller has requested it yet.
            this.resetAllEnabledNode = new AComputeNode<Boolean>(Boolean.class, this.activity, this.getConfigEnabledNode(),
                    this.beamBalancingNode.getEnumBeamBalancingModeNode(), this.listBeamNode.getSizeNode(),
                    this.persistenceStateNode, this.beamNode.getInterpolatedNode(), this.beamBalancingNode.getAllMeasuredNode(),
                    this.computedNode) {
                {
                    BeamBalancingSupport.this.activity.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    if (BeamBalancingSupport.this.beamBalancingNode.getValue() == null)
                        return false;

                    // In ALL_BEAMS mode, reset-all is enabled when balanced or once the state has
                    // left INITIAL. Per-beam modes also allow a computed result while still
                    // INITIAL, so there only INITIAL with neither balanced nor computed disables
                    // it.
                    if (BeamBalancingSupport.this.isAllBeams()) {
                        if(BeamBalancingSupport.this.beamBalancingNode.getBalancedNode().getValue()) {
                            return true;
                        }
                        if (BeamBalancingSupport.this.persistenceStateNode.getValue() == EnumPersistenceState.INITIAL){
                            return false;
                        }
                        return true;
                    }

                    if(BeamBalancingSupport.this.beamBalancingNode.getBalancedNode().getValue()){
                        return true;
                    }

                    if(BeamBalancingSupport.this.persistenceStateNode.getValue() == EnumPersistenceState.INITIAL &&
                            !BeamBalancingSupport.this.computedNode.getValue()){
                        return false;
                    }


                    return true;
                }
            };
        }
        return this.resetAllEnabledNode;
    }


    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.IBeamBalancingSupport#getPersistenceStartEnabledNode()
     */
    @Override
    public IRONode<Boolean> getPersistenceStartEnabledNode() {
        if(null == this.persistenceStartEnabledNode){
            // The persistence state and the validator are given as constructor arguments, and the
            // remaining inputs are added in the initializer. The computation below reads all of
            // them.
            this.persistenceStartEnabledNode = new AComputeNode<Boolean>(Boolean.class, this.activity, this.persistenceStateNode, this.validatorNode) {
                {
                    this.addDependencies(BeamBalancingSupport.this.selectedBeamIdNode,
                        BeamBalancingSupport.this.listBeamNode,
                        BeamBalancingSupport.this.beamNode.getMeasuredNode(),
                        BeamBalancingSupport.this.beamBalancingNode.getInterpolationCountNode(),
                        BeamBalancingSupport.this.beamBalancingNode.getEnumBeamBalancingModeNode(),
                        BeamBalancingSupport.this.beamBalancingNode.getBalancedNode(), BeamBalancingSupport.this.computedNode);
                    BeamBalancingSupport.this.activity.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    if (BeamBalancingSupport.this.beamBalancingNode.getValue() == null)
                        return false;

                    // A false validator disables the start in every mode, ahead of the
                    // mode-specific checks.
                    if (!BeamBalancingSupport.this.validatorNode.getValue()) {
                        return false;
                    }

                    // In ALL_BEAMS mode, start is enabled only from INITIAL or when balanced.
                    // RUNNING, or STOPPED without a balance, disables it.
                    if (BeamBalancingSupport.this.isAllBeams()) {

                        // Cas où table vide ou bXe réinitialisée
                        if(BeamBalancingSupport.this.persistenceStateNode.getValue() == EnumPersistenceState.INITIAL){
                            return true;
                        }

                        // Rebalancement possible
                        if(BeamBalancingSupport.this.beamBalancingNode.getBalancedNode().getValue()){
                            return true;
                        }

                        return false;

                    }


                    // Per-beam modes need a valid selection. An empty list or an index outside
                    // 0..size-1 disables the start, which is the reverse of
                    // getPersistenceStartValidNode, where the same case yields true.
                    if (BeamBalancingSupport.this.listBeamNode.size() == 0 ||
                            BeamBalancingSupport.this.selectedBeamIdNode.getValue() < 0 ||
                            BeamBalancingSupport.this.selectedBeamIdNode.getValue() >= BeamBalancingSupport.this.listBeamNode.size()) {
                        return false;
                    }

                    // The beam is read from the list at the range-checked index rather than from
                    // beamNode. A null entry leaves the start enabled.
                    final Beam beam = BeamBalancingSupport.this.listBeamNode.get(BeamBalancingSupport.this.selectedBeamIdNode.getValue());
                    if (beam != null) {

                        // Start requires an unmeasured beam while no persistence is running.
                        // N_BEAMS also excludes interpolated beams: a STOPPED, unmeasured,
                        // interpolated beam gives false in N_BEAMS but true in the other per-beam
                        // modes.
                        final boolean result = !beam.isMeasured() && (
                                BeamBalancingSupport.this.persistenceStateNode.getValue() == EnumPersistenceState.INITIAL ||
                                BeamBalancingSupport.this.persistenceStateNode.getValue() == EnumPersistenceState.STOPPED);

                        if(BeamBalancingSupport.this.beamBalancingNode.getEnumBeamBalancingModeNode().getValue() == EnumBeamBalancingMode.N_BEAMS) {
                            return result && !beam.isInterpolated();
                        }

                        return result;
                    }
                    return true;
                }
            };
        }
        return this.persistenceStartEnabledNode;
    }



    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.IBeamBalancingSupport#getPersistenceStopEnabledNode()
     */
    @Override
    public IRONode<Boolean> getPersistenceStopEnabledNode() {
        if(null == this.persistenceStopEnabledNode){
            this.persistenceStopEnabledNode = new AComputeNode<Boolean>(Boolean.class, this.activity, this.persistenceStateNode, this.validatorNode) {
                {
                    BeamBalancingSupport.this.activity.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    // Stop is enabled only while the state is RUNNING and the validator holds.
                    if (!BeamBalancingSupport.this.validatorNode.getValue()) {
                        return false;
                    }

                    return BeamBalancingSupport.this.persistenceStateNode.getValue() == EnumPersistenceState.RUNNING;
                }
            };
        }
        return this.persistenceStopEnabledNode;
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.IBeamBalancingSupport#getDetectValidNode()
     */
    @Override
    public IRONode<Boolean> getDetectValidNode() {
        if(null == this.detectValidNode){
            // getPersistenceStateNode() returns the same persistenceStateNode field that other
            // nodes read directly.
            this.detectValidNode = new AComputeNode<Boolean>(Boolean.class, this.activity, this.getPersistenceStateNode(), this.computedNode, this.listBeamNode.getSizeNode()) {
                {
                    BeamBalancingSupport.this.activity.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    // Detection is invalid only in STOPPED before a result has been computed.
                    // INITIAL and RUNNING are always valid, in any mode.
                    if (BeamBalancingSupport.this.getPersistenceStateNode().getValue() == EnumPersistenceState.STOPPED){
                        if(!BeamBalancingSupport.this.computedNode.getValue()) {
                            return false;
                        }
                        return true;
                    }
                    return true;
                }
            };
        }
        return this.detectValidNode;
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.IBeamBalancingSupport#getDetectEnabledNode()
     */
    @Override
    public IRONode<Boolean> getDetectEnabledNode() {
        if(null == this.detectEnabledNode){
            this.detectEnabledNode = new AComputeNode<Boolean>(Boolean.class, this.activity) {
                {
                    this.addDependencies(BeamBalancingSupport.this.beamBalancingNode.getEnumBeamBalancingModeNode(),
                        BeamBalancingSupport.this.selectedBeamIdNode,
                        BeamBalancingSupport.this.getPersistenceStateNode(),
                        BeamBalancingSupport.this.listBeamNode.getSizeNode(),
                        BeamBalancingSupport.this.beamNode.getMeasuredNode(),
                        BeamBalancingSupport.this.beamBalancingNode.getInterpolationCountNode() ,
                        BeamBalancingSupport.this.synchroPeakNode,
                        BeamBalancingSupport.this.beamBalancingNode.getBalancedNode(),
                        BeamBalancingSupport.this.computedNode);
                    BeamBalancingSupport.this.activity.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    if (BeamBalancingSupport.this.beamBalancingNode.getValue() == null)
                        return false;

                    // In per-beam modes, a selected beam that is already measured or interpolated
                    // disables detection. A null beamNode value skips that test and goes straight
                    // to the state, list and synchro peak conditions.
                    if(!BeamBalancingSupport.this.isAllBeams()) {
                        Beam selected = BeamBalancingSupport.this.beamNode.getValue();
                        // La mesure est déja réalisée
                        if(selected != null && (BeamBalancingSupport.this.beamNode.getMeasuredNode().getValue() || BeamBalancingSupport.this.beamNode.getInterpolatedNode().getValue()))
                            return false;

                        // Acquisition arrêtée, table non vide et pic de synchro valide
                        return BeamBalancingSupport.this.getPersistenceStateNode().getValue() == EnumPersistenceState.STOPPED
                                && BeamBalancingSupport.this.listBeamNode.getValue() != null &&
                                    BeamBalancingSupport.this.listBeamNode.getSizeNode().getValue() > 0 &&
                                    BeamBalancingSupport.this.synchroPeakNode.getValue() != null &&
                                    BeamBalancingSupport.this.synchroPeakNode.getValue().isValid();
                    }

                    //Permet de lancer le calcul
                    if(BeamBalancingSupport.this.getPersistenceStateNode().getValue() == EnumPersistenceState.STOPPED){
                        // In ALL_BEAMS mode, while STOPPED, detection stays enabled until a result
                        // is computed and is disabled afterwards.
                        if(BeamBalancingSupport.this.computedNode.getValue()){
                            return false;
                        }
                        return true;
                    }

                    // In INITIAL, ALL_BEAMS detection needs a computed result that is not yet
                    // balanced; for example, computed true and balanced false gives true. RUNNING
                    // disables detection in ALL_BEAMS mode.
                    if(BeamBalancingSupport.this.getPersistenceStateNode().getValue() == EnumPersistenceState.INITIAL){
                        if(!BeamBalancingSupport.this.computedNode.getValue()){
                            return false;
                        }

                        // Il faut encore valider le réglage des bXe
                        return !BeamBalancingSupport.this.beamBalancingNode.getBalancedNode().getValue();
                    }

                    return false;
                }
            };
        }
        return this.detectEnabledNode;
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.IBeamBalancingSupport#getNextValidNode()
     */
    @Override
    public IRONode<Boolean> getNextValidNode() {
        if(null == this.nextValidNode){
            this.nextValidNode = new AComputeNode<Boolean>(Boolean.class, this.activity) {
                {
                    this.addDependencies(BeamBalancingSupport.this.getPersistenceStateNode(), BeamBalancingSupport.this.listBeamNode.getSizeNode(),
                        BeamBalancingSupport.this.beamBalancingNode.getAllMeasuredNode(), BeamBalancingSupport.this.beamNode.getInterpolatedNode(),
                        BeamBalancingSupport.this.computedNode, BeamBalancingSupport.this.nextNode);
                    BeamBalancingSupport.this.activity.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    // Apart from a null balancing, Next is invalid only when a result is computed,
                    // next is false, some non-interpolated beam is unmeasured and the selected
                    // beam is not interpolated.
                    if (BeamBalancingSupport.this.beamBalancingNode.getValue() == null)
                        return false;


                    // On valide à partir du moment ou toutes les mesures sont faites
                    if(ImpactCalibrationTools.areAllMeasured(ImpactCalibrationTools.getNonInterpolatedBeams(BeamBalancingSupport.this.beamBalancingNode.getValue()))){
                        return true;
                    }

                    if(BeamBalancingSupport.this.beamNode.getValue() != null && BeamBalancingSupport.this.beamNode.getInterpolatedNode().getValue()) {
                        return true;
                    }

                    // While a result is computed, validity follows nextNode. With no computed
                    // result, Next stays valid.
                    if(BeamBalancingSupport.this.computedNode.getValue()) {
                        return BeamBalancingSupport.this.nextNode.getValue();
                    }

                    return true;
                }
            };
        }
        return this.nextValidNode;
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.IBeamBalancingSupport#getNextEnabledNode()
     */
    @Override
    public IRONode<Boolean> getNextEnabledNode() {
        if (this.nextEnabledNode == null) {
            this.nextEnabledNode = new AComputeNode<Boolean>(Boolean.class, this.activity) {
                {
                    this.addDependencies(BeamBalancingSupport.this.validatorNode, BeamBalancingSupport.this.nextNode,
                            BeamBalancingSupport.this.selectedBeamIdNode, BeamBalancingSupport.this.listBeamNode,
                            BeamBalancingSupport.this.computedNode,
                            BeamBalancingSupport.this.nextNode,
                            BeamBalancingSupport.this.beamBalancingNode.getAllMeasuredNode(),
                            BeamBalancingSupport.this.beamBalancingNode.getInterpolationCountNode());

                    BeamBalancingSupport.this.activity.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    if (BeamBalancingSupport.this.beamBalancingNode.getValue() == null)
                        return false;

                    // With a true validator, Next is enabled in exactly the cases where
                    // getNextValidNode is false: a real beam is still unmeasured, the selection is
                    // not interpolated, computed is true and next is false.
                    if (!BeamBalancingSupport.this.validatorNode.getValue()) {
                        return false;
                    }

                    // Le bouton suivant est désactivé une fois toutes les mesures faites
                    if(ImpactCalibrationTools.areAllMeasured(ImpactCalibrationTools.getNonInterpolatedBeams(BeamBalancingSupport.this.beamBalancingNode.getValue()))){
                        return false;
                    }

                    if(BeamBalancingSupport.this.beamNode.getValue() != null && BeamBalancingSupport.this.beamNode.getInterpolatedNode().getValue()) {
                        return false;
                    }

                    // For example, computed true and next false gives true, computed and next both
                    // true gives false, and computed false always gives false.
                    return !BeamBalancingSupport.this.nextNode.getValue() && (BeamBalancingSupport.this.computedNode.getValue());

                }
            };
        }
        return this.nextEnabledNode;
    }




    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.IBeamBalancingSupport#getGainEnabledNode()
     */
    @Override
    public IRONode<Boolean> getGainEnabledNode() {
        if (this.enabledGainNode == null) {
            this.enabledGainNode = new AComputeNode<Boolean>(Boolean.class, this.activity, this.computedNode, this.getPersistenceStateNode(),
                    this.beamBalancingNode.getEnumBeamBalancingModeNode(), this.beamBalancingNode.getBalancedNode()) {
                {
                    BeamBalancingSupport.this.activity.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    if (BeamBalancingSupport.this.beamBalancingNode.getValue() == null)
                        return false;

                    // In ALL_BEAMS mode, gain editing is allowed in INITIAL before any result is
                    // computed, and after a computation only once balanced. Per-beam modes allow
                    // it only in INITIAL, balanced or not. getDelayDepthEnabledNode applies the
                    // same rule.
                    if(BeamBalancingSupport.this.isAllBeams()) {

                        if(!BeamBalancingSupport.this.computedNode.getValue())
                            return BeamBalancingSupport.this.getPersistenceStateNode().getValue() == EnumPersistenceState.INITIAL;
                        else
                            if(BeamBalancingSupport.this.beamBalancingNode.getBalancedNode().getValue()) {
                                return true;
                            }
                            else {
                                return false;
                            }
                    }

                    return BeamBalancingSupport.this.getPersistenceStateNode().getValue() == EnumPersistenceState.INITIAL;
                }
            };
        }
        return this.enabledGainNode;
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.IBeamBalancingSupport#getConfigEnabledNode()
     */
    @Override
    public IRONode<Boolean> getConfigEnabledNode() {
        if (this.enabledConfigNode == null) {
            this.enabledConfigNode = new AComputeNode<Boolean>(Boolean.class, this.activity) {
                {
                    this.addDependencies(BeamBalancingSupport.this.beamBalancingNode.getEnumBeamBalancingModeNode(),
                        BeamBalancingSupport.this.beamBalancingNode.getInterpolationCountNode(),
                        BeamBalancingSupport.this.getPersistenceStateNode(),
                        BeamBalancingSupport.this.beamBalancingNode.getBalancedNode(),
                        BeamBalancingSupport.this.computedNode);
                    BeamBalancingSupport.this.activity.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    if (BeamBalancingSupport.this.beamBalancingNode.getValue() == null)
                        return false;

                    // Config editing is always allowed once balanced, in every state and mode,
                    // unlike the gain node. Without a balance, ALL_BEAMS allows it only in INITIAL
                    // before a result is computed, and per-beam modes only in INITIAL.
                    if(!BeamBalancingSupport.this.beamBalancingNode.getBalancedNode().getValue()){
                        if(BeamBalancingSupport.this.isAllBeams()){
                            if(!BeamBalancingSupport.this.computedNode.getValue()){
                                return BeamBalancingSupport.this.getPersistenceStateNode().getValue() == EnumPersistenceState.INITIAL;
                            }
                            else
                                if(BeamBalancingSupport.this.beamBalancingNode.getBalancedNode().getValue()){
                                    return true;
                                }
                                else {
                                    // This is reached whenever a result is computed in ALL_BEAMS
                                    // mode, because the outer test has already excluded a
                                    // validated balance.
                                    return false;
                                }
                        }
                        return BeamBalancingSupport.this.getPersistenceStateNode().getValue() == EnumPersistenceState.INITIAL;
                    }
                    else{
                        return true;
                    }
                }
            };
        }
        return this.enabledConfigNode;
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.IBeamBalancingSupport#getDelayDepthEnabledNode()
     */
    @Override
    public IRONode<Boolean> getDelayDepthEnabledNode() {
        if (this.enabledDelayDepthNode == null) {
            // Uses the same decision table as getGainEnabledNode, with the same inputs plus the
            // selected beam id.
            this.enabledDelayDepthNode = new AComputeNode<Boolean>(Boolean.class, this.activity, this.computedNode, this.getPersistenceStateNode(),
                    this.selectedBeamIdNode, this.beamBalancingNode.getBalancedNode(),
                    this.beamBalancingNode.getEnumBeamBalancingModeNode()) {
                {
                    BeamBalancingSupport.this.activity.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    if (BeamBalancingSupport.this.beamBalancingNode.getValue() == null)
                        return false;

                    if(BeamBalancingSupport.this.isAllBeams()) {

                        if(!BeamBalancingSupport.this.computedNode.getValue())
                            return BeamBalancingSupport.this.getPersistenceStateNode().getValue() == EnumPersistenceState.INITIAL;
                        else
                            if(BeamBalancingSupport.this.beamBalancingNode.getBalancedNode().getValue()) {
                                return true;
                            }
                            else {
                                return false;
                            }
                    }

                    return BeamBalancingSupport.this.getPersistenceStateNode().getValue() == EnumPersistenceState.INITIAL;
                }
            };
        }
        return this.enabledDelayDepthNode;
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.IBeamBalancingSupport#getEditEnabledNode()
     */
    @Override
    public IRONode<Boolean> getEditEnabledNode() {
        if (this.enableEditNode == null) {
            this.enableEditNode = new AComputeNode<Boolean>(Boolean.class, this.activity) {
                {
                    this.addDependencies(BeamBalancingSupport.this.beamBalancingNode.getEnumBeamBalancingModeNode(),
                        BeamBalancingSupport.this.listBeamNode,
                        BeamBalancingSupport.this.selectedBeamIdNode,
                        BeamBalancingSupport.this.beamNode.getMeasuredNode(),
                        BeamBalancingSupport.this.beamBalancingNode.getBalancedNode(),
                        BeamBalancingSupport.this.computedNode
                    );
                    BeamBalancingSupport.this.activity.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {

                    if (BeamBalancingSupport.this.beamBalancingNode.getValue() == null)
                        return false;

                    // In all-beams mode, a computed result enables editing.
                    if(BeamBalancingSupport.this.isAllBeams() && BeamBalancingSupport.this.computedNode.getValue()){
                        return true;
                    }

                    // Apart from ALL_BEAMS with a computed result, editing needs a validated
                    // balance and then a selected index in 0..size-1 whose list entry is measured.
                    // An out-of-range index or a null entry gives false. For example, a balanced
                    // per-beam setup with index 2 of 3 beams can edit only if the beam at index 2
                    // is measured.
                    if (!BeamBalancingSupport.this.beamBalancingNode.getBalancedNode().getValue())
                        return false;

                    // On autorise si le Beam a été mesuré

                    if (BeamBalancingSupport.this.selectedBeamIdNode.getValue() < 0 ||
                            BeamBalancingSupport.this.listBeamNode.size() <=0 ||
                            BeamBalancingSupport.this.selectedBeamIdNode.getValue() >= BeamBalancingSupport.this.listBeamNode.size()) {
                        return false;
                    }
                    else {
                        final Beam beam = BeamBalancingSupport.this.listBeamNode.get(BeamBalancingSupport.this.selectedBeamIdNode.getValue());

                        if (beam != null) {
                            return beam.isMeasured();
                        }
                    }
                    return false;
                }
            };
        }
        return this.enableEditNode;
    }

    /**
     * Checks for shot id.
     *
     * @param shotId
     *            shotId
     * @return true, if successful
     */
    private boolean hasShotId(final int shotId) {
        // Only the first beam carrying shotId is checked: it yields true when that beam is not
        // interpolated. If no beam matches, the result is false.
        for (final Beam beam : this.listBeamNode) {
            if (beam.getShotId() == shotId) {
                return !beam.isInterpolated();
            }
        }
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.IBeamBalancingSupport#getBeamId(int)
     */
    @Override
    public int getBeamId(final int shotId) {
        // Returns the list position of the first beam with this shot id, or -1 when none has it.
        // The position counts every beam, interpolated ones included.
        int i = 0;
        for (final Beam beam : this.listBeamNode) {
            if (beam.getShotId() == shotId) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.IBeamBalancingSupport#getAddEnabledNode()
     */
    @Override
    public IRONode<Boolean> getAddEnabledNode() {
        if(null == this.addEnabledNode){
            this.addEnabledNode = new AComputeNode<Boolean>(Boolean.class, this.activity) {
                {
                    this.addDependencies(BeamBalancingSupport.this.selectedBeamIdNode ,BeamBalancingSupport.this.beamNode,
                            BeamBalancingSupport.this.persistenceStateNode,
                            BeamBalancingSupport.this.beamBalancingNode.getBalancedNode(),
                            BeamBalancingSupport.this.beamBalancingNode.getInterpolationCountNode(),
                            BeamBalancingSupport.this.listBeamNode.getSizeNode(),
                            BeamBalancingSupport.this.currentShotIdNode,
                            BeamBalancingSupport.this.beamBalancingNode.getEnumBeamBalancingModeNode());
                    BeamBalancingSupport.this.activity.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    if (BeamBalancingSupport.this.beamBalancingNode.getValue() == null)
                        return false;

                    // Adding is never allowed in ALL_BEAMS mode or once balanced, and in other
                    // modes only when the state is neither RUNNING nor STOPPED.
                    if(BeamBalancingSupport.this.isAllBeams() || BeamBalancingSupport.this.beamBalancingNode.getBalancedNode().getValue()){
                        return false;
                    }

                    if (BeamBalancingSupport.this.persistenceStateNode.getValue() != EnumPersistenceState.RUNNING &&
                            BeamBalancingSupport.this.persistenceStateNode.getValue() != EnumPersistenceState.STOPPED) {
                        // Enabled while the shot id set from getShotIds, called with false as its
                        // second argument, has fewer entries than the beam list. For example, 5
                        // beams and a set of 3 ids gives true, while a set of 5 ids gives false.
                        final Set<Integer> shotIds = ImpactCalibrationTools.getShotIds(BeamBalancingSupport.this.beamBalancingNode.getValue(), false);
                        return (shotIds.size() < BeamBalancingSupport.this.listBeamNode.size());
                    }


                    return false;

                }
            };
        }
        return this.addEnabledNode;
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.IBeamBalancingSupport#getAddValidNode()
     */
    @Override
    public IRONode<Boolean> getAddValidNode() {
        if(null == this.addValidNode){
            this.addValidNode = new AComputeNode<Boolean>(Boolean.class, this.activity) {
                {
                    this.addDependencies(BeamBalancingSupport.this.beamBalancingNode.getEnumBeamBalancingModeNode(), BeamBalancingSupport.this.computedNode, BeamBalancingSupport.this.currentShotIdNode,
                            BeamBalancingSupport.this.listBeamNode, BeamBalancingSupport.this.listBeamNode.getSizeNode(),
                            BeamBalancingSupport.this.getPersistenceStateNode(), BeamBalancingSupport.this.beamBalancingNode.getInterpolationCountNode(),
                            BeamBalancingSupport.this.validatorNode);
                    BeamBalancingSupport.this.activity.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    if (BeamBalancingSupport.this.beamBalancingNode.getValue() == null)
                        return false;

                    // Balanced or ALL_BEAMS makes the add valid outright. Otherwise a non-empty
                    // list requires the current shot id to belong, at its first occurrence, to a
                    // non-interpolated beam through hasShotId, and an empty list is valid.
                    if(BeamBalancingSupport.this.beamBalancingNode.getBalancedNode().getValue() || BeamBalancingSupport.this.isAllBeams()){
                        return true;
                    }

                    if (BeamBalancingSupport.this.listBeamNode.size() > 0) {
                        return BeamBalancingSupport.this.hasShotId(BeamBalancingSupport.this.currentShotIdNode.getValue());
                    }

                    return true;
                }
            };
        }
        return this.addValidNode;
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.IBeamBalancingSupport#getPersistenceStateNode()
     */
    @Override
    public INode<EnumPersistenceState> getPersistenceStateNode() {
        // Returns the owned node itself, so a value set through it is seen by every derived node
        // that reads persistenceStateNode.
        return this.persistenceStateNode;
    }

    /**
     * Builds the beam balancing validator node.
     *
     * @param rafaleNode
     *            rafaleNode
     * @return IValidatorNode<?>
     */
    public static IValidatorNode<?> buildBeamBalancingValidatorNode(final RafaleNode rafaleNode) {
        // This static factory is independent of any instance. It validates the rafale value with
        // hasBalancedBeam and also depends on the balanced flag reached through the rafale's
        // calibration amplitude multi node.
        return new AValidatorNode<Rafale>(rafaleNode) {
            {
                this.addDependency(
                    rafaleNode.getCalibrationAmplitudeNode().getCalibrationAmplitudeMultiNode().getBeamBalancingNode().getBalancedNode());
            }

            @Override
            public boolean verify(final Rafale rafale) {
                return ImpactCalibrationTools.hasBalancedBeam(rafale);
            }
        };
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.IBeamBalancingSupport#getDt()
     */
    @Override
    public double getDt() {
        // The base sampling period from the transducer emission is multiplied by decimationFactor.
        // With the default factor 1 it is unchanged; for example, a base of 0.01 with factor 4
        // gives 0.04.
        return ImpactTools.getDt(this.rafaleNode.getTransducerEmissionNode().getValue()) * this.decimationFactor;
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.IBeamBalancingSupport#getAmpFormatterNode()
     */
    @Override
    public IRONode<IUnitFormatter> getAmpFormatterNode() {
        if (this.ampFormatterNode == null) {
            // AmpFormatterNode reads viewCtx in its constructor, so setViewCtx must already have
            // been called. setViewCtx clears this field so that the next call rebuilds the node.
            this.ampFormatterNode = new AmpFormatterNode(this, IUnitFormatter.class, this.activity);
        }
        return this.ampFormatterNode;
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.IBeamBalancingSupport#getTofFormatterNode()
     */
    @Override
    public IRONode<IUnitFormatter> getTofFormatterNode() {
        if (this.tofFormatterNode == null) {
            // Unlike the amplitude node, this one reads viewCtx only when it computes, taking the
            // depth-for-A-scan unit node from whatever context is set at that moment.
            this.tofFormatterNode = new AComputeNode<IUnitFormatter>(IUnitFormatter.class, this.activity) {

                @Override
                protected IUnitFormatter computePropertyValue() {
                    return UnitFormatterBuilder.build(BeamBalancingSupport.this.viewCtx.getDepthForAScanUnitNode());
                }
            };
        }
        return this.tofFormatterNode;
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.IBeamBalancingSupport#getRawAmp(fr.pelnenia.common.util.units.IUnit, double)
     */
    @Override
    public double getRawAmp(final IUnit unit, final double gain) {
        // dbRef comes from the global seuil gain preference through getAmpDbMax. A decibel unit
        // passes gain straight to displayedToRaw, while any other unit passes dbRef - gain; for
        // example, dbRef 80 and gain 20 give displayedToRaw(60, ampRef). Both paths read the view
        // context's amplitude reference, so viewCtx must be set.
        final double dbRef = ImpactCalibrationTools.getAmpDbMax(DefaultContext.getGlobalContext().getPreferencesNode().getSeuilGainNode().getValue());

        double amp = 0;

        if (unit instanceof AmpDecibelUnit) {
            amp = ImpactCalibrationTools.displayedToRaw(gain, this.viewCtx.getAmpRefNode().getValue());
        } else {
            amp = ImpactCalibrationTools.displayedToRaw(dbRef - gain, this.viewCtx.getAmpRefNode().getValue());
        }

        return amp;

    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.IBeamBalancingSupport#isPercent()
     */
    @Override
    public boolean isPercent() {
        // Only a mono rafale can report percent, and only when its mono calibration displays DAC.
        // Any other rafale returns false.
        if (ImpactTools.isMono(this.rafaleNode.getValue())) {
            return this.rafaleNode.getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getEnumDisplayDacNode()
                    .getValue() == EnumDisplayDac.DAC;
        }
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.IBeamBalancingSupport#getViewCtx()
     */
    @Override
    public IIbstViewContext getViewCtx() {
        return this.viewCtx;
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.IBeamBalancingSupport#releaseResources()
     */
    @Override
    public void releaseResources() {

    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.IBeamBalancingSupport#getDeleteEnabledNode()
     */
    @Override
    public IRONode<Boolean> getDeleteEnabledNode() {
        if(null == this.enabledDeleteNode){
            this.enabledDeleteNode = new AComputeNode<Boolean>(Boolean.class, this.activity) {
                {

                    this.addDependencies(BeamBalancingSupport.this.selectedBeamIdNode, BeamBalancingSupport.this.listBeamNode.getSizeNode(),
                            BeamBalancingSupport.this.beamBalancingNode.getBalancedNode(),
                            BeamBalancingSupport.this.beamBalancingNode.getInterpolationCountNode(),
                            BeamBalancingSupport.this.persistenceStateNode,
                            BeamBalancingSupport.this.beamBalancingNode.getEnumBeamBalancingModeNode()) ;
                    BeamBalancingSupport.this.activity.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    if (BeamBalancingSupport.this.beamBalancingNode.getValue() == null)
                        return false;

                    // Deletion is disabled in ALL_BEAMS mode, once balanced, and in RUNNING or
                    // STOPPED, which are the same exclusions as the add rule.
                    if(BeamBalancingSupport.this.isAllBeams() || BeamBalancingSupport.this.beamBalancingNode.getBalancedNode().getValue()){
                        return false;
                    }

                    if (BeamBalancingSupport.this.persistenceStateNode.getValue() != EnumPersistenceState.RUNNING &&
                            BeamBalancingSupport.this.persistenceStateNode.getValue() != EnumPersistenceState.STOPPED) {

                        // On a besoin de trois beams pour supprimer un beam : 3 BXe réels
                        if(ImpactCalibrationTools.getNonInterpolatedBeams(BeamBalancingSupport.this.beamBalancingNode.getValue()).size() > 2){
                            // With more than two non-interpolated beams, deletion also needs a
                            // non-negative selected id and a selected beam that is present and not
                            // interpolated. For example, 3 real beams allow it, while 2 real beams
                            // plus any number of interpolated ones do not.
                            return BeamBalancingSupport.this.selectedBeamIdNode.getValue() >= 0 &&
                                BeamBalancingSupport.this.beamNode.getValue() != null &&
                                !BeamBalancingSupport.this.beamNode.getInterpolatedNode().getValue();
                        }

                    }

                    return false;
                }
            };
        }
        return this.enabledDeleteNode;
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.IBeamBalancingSupport#getBalanceEnabledNode()
     */
    @Override
    public IRONode<Boolean> getBalanceEnabledNode() {
        if(null == this.balanceEnabledNode){
            // The inputs are passed to the constructor, including nextNode, which only the
            // ALL_BEAMS branch reads.
            this.balanceEnabledNode = new AComputeNode<Boolean>(Boolean.class, this.activity,
                    this.beamBalancingNode.getBalancedNode(),
                    this.beamBalancingNode.getAllMeasuredNode(),
                    this.beamBalancingNode.getInterpolationCountNode(),
                    this.selectedBeamIdNode,
                    this.beamBalancingNode.getEnumBeamBalancingModeNode(),
                    this.computedNode, this.nextNode) {
                {
                    BeamBalancingSupport.this.activity.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    if (BeamBalancingSupport.this.beamBalancingNode.getValue() != null) {

                        // Per-beam modes enable balancing once every non-interpolated beam is
                        // measured, and only while the balance is not yet validated.
                        if(!BeamBalancingSupport.this.isAllBeams()){
                            if(ImpactCalibrationTools.areAllMeasured(ImpactCalibrationTools.getNonInterpolatedBeams(BeamBalancingSupport.this.beamBalancingNode.getValue()))){
                                return !BeamBalancingSupport.this.beamBalancingNode.getBalancedNode().getValue();
                            }
                            else{
                                return false;
                            }
                        }

                        // Cas de la balance 1 click
                        else{
                            // ALL_BEAMS enables the one-click balance only when computed and next
                            // are both set, isBalanceable accepts the balancing and no balance is
                            // validated yet. Every other path ends at false.
                            if(BeamBalancingSupport.this.computedNode.getValue() && BeamBalancingSupport.this.nextNode.getValue()){

                                if(ImpactCalibrationTools.isBalanceable(BeamBalancingSupport.this.beamBalancingNode.getValue())){
                                    return !BeamBalancingSupport.this.beamBalancingNode.getBalancedNode().getValue();
                                }
                            }
                        }
                    }
                    return false;
                }
            };
        }
        return this.balanceEnabledNode;
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.IBeamBalancingSupport#getBalanceValidNode()
     */
    @Override
    public IRONode<Boolean> getBalanceValidNode() {
        if(null == this.balanceValidNode){
            this.balanceValidNode = new AComputeNode<Boolean>(Boolean.class, this.activity,
                    this.beamBalancingNode.getEnumBeamBalancingModeNode(),
                    this.beamBalancingNode.getBalancedNode(),
                    this.beamBalancingNode.getAllMeasuredNode(),
                    this.beamBalancingNode.getInterpolationCountNode(),
                    this.persistenceStateNode,
                    this.computedNode) {
                {
                    BeamBalancingSupport.this.activity.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    if (BeamBalancingSupport.this.beamBalancingNode.getValue() == null)
                        return false;

                    // In ALL_BEAMS mode, a validated balance makes this valid; otherwise it is
                    // valid only before a result is computed.
                    if(BeamBalancingSupport.this.isAllBeams()){

                        //La balance est validée donc on enclenche un neutre
                        if(BeamBalancingSupport.this.beamBalancingNode.getBalancedNode().getValue()){
                            return true;
                        }
                        else{
                            return !BeamBalancingSupport.this.computedNode.getValue();
                        }
                    }
                    else{
                        // Per-beam modes become invalid once every non-interpolated beam is
                        // measured but the balance is not validated. Before that point they stay
                        // valid.
                        if(ImpactCalibrationTools.isAllNonInterpolatedBeamsMeasured(BeamBalancingSupport.this.beamBalancingNode.getValue())){
                            return BeamBalancingSupport.this.beamBalancingNode.getBalancedNode().getValue();
                        }
                    }
                    return true;
                }
            };
        }
        return this.balanceValidNode;
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.IBeamBalancingSupport#getBeamBalancingValidEnableNode()
     */
    @Override
    public IRONode<Boolean> getBeamBalancingValidEnableNode() {
        if(null == this.beamBalancingValidEnableNode){
            this.beamBalancingValidEnableNode = new AComputeNode<Boolean>(Boolean.class, this.activity,
                    this.persistenceStateNode,
                    this.beamBalancingNode.getBalancedNode(),
                    this.beamBalancingNode.getEnumBeamBalancingModeNode(),
                    this.beamBalancingNode.getAllMeasuredNode()) {

                {
                    BeamBalancingSupport.this.activity.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    if (BeamBalancingSupport.this.beamBalancingNode.getValue() == null)
                        return false;

                    // When any beam in the list is measured, ALL_BEAMS needs a setup that is both
                    // balanceable and balanced. Per-beam modes need areAllMeasured to hold on the
                    // whole list, rather than on the non-interpolated subset used elsewhere. With
                    // no measured beam, only INITIAL enables it.
                    if(ImpactCalibrationTools.areAnyMeasured(BeamBalancingSupport.this.listBeamNode)){

                        if(BeamBalancingSupport.this.isAllBeams()){
                            return ImpactCalibrationTools.isBalanceable(BeamBalancingSupport.this.beamBalancingNode.getValue())
                                    && BeamBalancingSupport.this.beamBalancingNode.getBalancedNode().getValue();
                        }
                        return ImpactCalibrationTools.areAllMeasured(BeamBalancingSupport.this.listBeamNode);
                    }

                    if(BeamBalancingSupport.this.persistenceStateNode.getValue() == EnumPersistenceState.INITIAL){
                        return true;
                    }

                    return false;
                }
            };
        }
        return this.beamBalancingValidEnableNode;
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.IBeamBalancingSupport#getStartScaleNode()
     */
    @Override
    public INumberNode<Double> getStartScaleNode() {
        if(null == this.startScaleNode){
            // This is a plain ANumberNode whose getValue is overridden, so the value is derived on
            // every read, and it is not registered with the activity.
            this.startScaleNode = new ANumberNode<Double>(Double.class) {
                {
                    this.addDependency(BeamBalancingSupport.this.beamBalancingNode.getDepartNode());

                    this.addDependency(BeamBalancingSupport.this.linearizedNode);

                    this.addDependency(BeamBalancingSupport.this.synchroPeakNode);
                    this.addDependency(BeamBalancingSupport.this.synchroPeakNode.getValidatorNode());
                    this.addDependency(BeamBalancingSupport.this.rafaleNode.getPortesNode().getPorteSynchroNode());
                    this.addDependency(BeamBalancingSupport.this.rafaleNode.getPortesNode().getPorteSynchroNode()
                            .getRangeNode().getSoundpathRangeNode().getStartNode());
                }

                @Override
                public Double getValue() {

                    // A missing balancing value yields 0 instead of reading the depart node.
                    if (BeamBalancingSupport.this.beamBalancingNode.getValue() == null)
                        return 0.;

                    // When linearized and a synchro gate exists, the start is shifted by the
                    // synchro gate start; for example, depart 12.0 and synchro start 2.5 give 9.5.
                    // Unlike getT0Node, a valid synchro peak is not required here.
                    if (BeamBalancingSupport.this.linearizedNode.getValue() &&
                            BeamBalancingSupport.this.rafaleNode.getPortesNode().getPorteSynchroNode().getValue() != null) {

                        final double synchroStart = BeamBalancingSupport.this.rafaleNode.getPortesNode().getPorteSynchroNode()
                                .getRangeNode().getSoundpathRangeNode().getStartNode().getValue();
                        return BeamBalancingSupport.this.beamBalancingNode.getDepartNode().getValue() - synchroStart;
                    }

                    return BeamBalancingSupport.this.beamBalancingNode.getDepartNode().getValue();
                }

                @Override
                public INumberValidator<Double> getDefaultValidator() {
                    return BasicDoubleValidator.defaultValidator;
                }
            };
        }
        return this.startScaleNode;
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.IBeamBalancingSupport#getRangeScaleNode()
     */
    @Override
    public INumberNode<Double> getRangeScaleNode() {
        if(null == this.rangeScaleNode){
            // Built like the start scale node, with the profondeur node added. getValue derives
            // the range on every read.
            this.rangeScaleNode = new ANumberNode<Double>(Double.class) {
                {
                    this.addDependency(BeamBalancingSupport.this.beamBalancingNode.getDepartNode());

                    this.addDependency(BeamBalancingSupport.this.beamBalancingNode.getProfondeurNode());
                    this.addDependency(BeamBalancingSupport.this.linearizedNode);
                    this.addDependency(BeamBalancingSupport.this.synchroPeakNode);
                    this.addDependency(BeamBalancingSupport.this.synchroPeakNode.getValidatorNode());
                    this.addDependency(BeamBalancingSupport.this.rafaleNode.getPortesNode().getPorteSynchroNode());
                    this.addDependency(BeamBalancingSupport.this.rafaleNode.getPortesNode().getPorteSynchroNode()
                            .getRangeNode().getSoundpathRangeNode().getStartNode());

                }

                @Override
                public Double getValue() {
                    if (BeamBalancingSupport.this.beamBalancingNode.getValue() == null)
                        return 0.;
                    // With TCG synchro and linearized data, the range loses the synchro gate width
                    // (end - start); for example, profondeur 50 with a gate from 2 to 7 gives 45.
                    // Without TCG synchro, profondeur is returned unchanged, linearized or not.
                    if (BeamBalancingSupport.this.hasTcgSynchro()) {
                        final double synchroRange = BeamBalancingSupport.this.rafaleNode.getPortesNode().getPorteSynchroNode()
                                .getRangeNode().getSoundpathRangeNode().getEndNode().getValue() -
                                BeamBalancingSupport.this.rafaleNode.getPortesNode().getPorteSynchroNode()
                                .getRangeNode().getSoundpathRangeNode().getStartNode().getValue();
                        if (BeamBalancingSupport.this.linearizedNode.getValue()) {
                            return BeamBalancingSupport.this.beamBalancingNode.getProfondeurNode().getValue() - synchroRange;
                        }
                    }
                    return BeamBalancingSupport.this.beamBalancingNode.getProfondeurNode().getValue();
                }

                @Override
                public INumberValidator<Double> getDefaultValidator() {
                    return BasicDoubleValidator.defaultValidator;
                }
            };
        }
        return this.rangeScaleNode;
    }

    /**
     * Checks for tcg synchro.
     *
     * @return true, if successful
     */
    private boolean hasTcgSynchro() {
        // TCG synchro requires a synchro L0 gate on the rafale and a synchro peak that is present
        // and valid. getRangeScaleNode and getT0Node both depend on it.
        return GateTools.hasSynchroL0(this.rafaleNode.getValue()) && this.synchroPeakNode.getValue() != null
                && this.synchroPeakNode.getValue().isValid();
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.IBeamBalancingSupport#getT0Node()
     */
    @Override
    public INumberNode<Double> getT0Node() {
        if(null == this.t0Node){
            // Built like the start scale node, and recomputed from the depart node on every read.
            this.t0Node = new ANumberNode<Double>(Double.class) {
                {
                    this.addDependency(BeamBalancingSupport.this.beamBalancingNode.getDepartNode());
                    this.addDependency(BeamBalancingSupport.this.linearizedNode);
                    this.addDependency(BeamBalancingSupport.this.synchroPeakNode);
                    this.addDependency(BeamBalancingSupport.this.synchroPeakNode.getValidatorNode());
                    this.addDependency(BeamBalancingSupport.this.rafaleNode.getPortesNode().getPorteSynchroNode());
                    this.addDependency(BeamBalancingSupport.this.rafaleNode.getPortesNode().getPorteSynchroNode()
                            .getRangeNode().getSoundpathRangeNode().getStartNode());
                }

                @Override
                public Double getValue() {
                    // t0 is the depart value, shifted by the synchro gate start only when
                    // hasTcgSynchro and linearized both hold; for example, depart 10 and synchro
                    // start 3 give 7.
                    if (BeamBalancingSupport.this.hasTcgSynchro()) {
                        final double synchroStart = BeamBalancingSupport.this.rafaleNode.getPortesNode().getPorteSynchroNode().getRangeNode()
                                .getSoundpathRangeNode().getStartNode().getValue();

                        // Cas où la TCG est présente et que l'on a besoin de convertir le départ en milieu linéarisé
                        if (BeamBalancingSupport.this.linearizedNode.getValue()) {
                            return BeamBalancingSupport.this.beamBalancingNode.getDepartNode().getValue() - synchroStart;
                        }
                    }
                    return BeamBalancingSupport.this.beamBalancingNode.getDepartNode().getValue();
                }

                @Override
                public INumberValidator<Double> getDefaultValidator() {
                    return BasicDoubleValidator.defaultValidator;
                }
            };
        }

        return this.t0Node;
    }

    @Override
    public IRONode<Boolean> getEnabledBeamSelectorModeNode() {
        if(null == this.enabledBeamSelectorModeNode){
            this.enabledBeamSelectorModeNode = new AComputeNode<Boolean>(Boolean.class, this.activity) {
                {

                    this.addDependencies(BeamBalancingSupport.this.persistenceStateNode,
                            BeamBalancingSupport.this.computedNode,
                            BeamBalancingSupport.this.beamBalancingNode.getBalancedNode()) ;
                    BeamBalancingSupport.this.activity.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    if (BeamBalancingSupport.this.beamBalancingNode.getValue() == null){
                        return false;
                    }

                    // The beam selector mode can change only in INITIAL, with no validated balance
                    // and no computed result. Failing any one of these three conditions disables
                    // it.
                    if(BeamBalancingSupport.this.persistenceStateNode.getValue() != EnumPersistenceState.INITIAL)
                        return false;

                    if(BeamBalancingSupport.this.beamBalancingNode.getBalancedNode().getValue()) {
                        return false;
                    }
                    return !BeamBalancingSupport.this.computedNode.getValue();
                }
            };
        }
        return this.enabledBeamSelectorModeNode;
    }

    @Override
    public boolean isAllBeams() {
        // A null balancing value counts as not ALL_BEAMS, so any caller that skips its own null
        // check falls into its per-beam branch.
        return this.beamBalancingNode.getValue() != null && this.beamBalancingNode.getEnumBeamBalancingModeNode().getValue() == EnumBeamBalancingMode.ALL_BEAMS;
    }

    @Override
    public boolean isBalanced() {
        // A null balancing value counts as not balanced.
        return this.beamBalancingNode.getValue() != null && this.beamBalancingNode.getBalancedNode().getValue();
    }

    @Override
    public void setDecimationFactor(final int decimationFactor) {
        // The factor affects only getDt and is stored as given, so 0 would make getDt return 0.
        this.decimationFactor = decimationFactor;
    }
}
