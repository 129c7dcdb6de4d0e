/*
 * Keeps the reactive node graph through which a soft-gate editor reads and edits the selected
 * gate. Per-gate sources are switched by the selected gate key: shot index, minimum and maximum
 * time, and raypath provider. From these it derives distance and depth bounds, which clamp the
 * gate's soundpath, depth and 2D range nodes; values are then converted to display units. entry()
 * registers every gate's sources and takes a deepClone snapshot of each soft gate, which undo()
 * reapplies and isModified() compares against. leave() unregisters and closes the switched sources
 * and drops the snapshots, so it expects entry() to have run first.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.access.EmbeddedControlUS;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ConvertedDoubleNode;
import fr.pelnenia.impact.core.node.ConvertedNumberNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.DoubleValidatorNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListElementRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.MaxNumberNode;
import fr.pelnenia.impact.core.node.MinNumberNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.NodeUtil;
import fr.pelnenia.impact.core.node.NumberValidatedNode;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.core.node.SwitchedRONode;
import fr.pelnenia.impact.core.node.model.IGateNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.node.model.SoftGateMapNode;
import fr.pelnenia.impact.core.node.model.SoftGateNode;
import fr.pelnenia.impact.core.node.operators.SubstractionNode;
import fr.pelnenia.impact.core.node.operators.SummationNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.algo.common.UVGateAlgo;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.node.AmplitudeImpactUnitNode;
import fr.pelnenia.impact.presenter.calibration.portes.GateGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.RaypathInputNode;
import fr.pelnenia.impact.presenter.controle.SoftRaypathDirectListNode;
import fr.pelnenia.impact.presenter.controle.SynchronizedRaypathNode;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.ICursorNode;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewUtilities;
import fr.pelnenia.impact.presenter.converter.node.ImperialUnitConverterNode;
import fr.pelnenia.impact.presenter.converter.node.UnitConverterNode;
import fr.pelnenia.impact.uimodel.DepthRange;
import fr.pelnenia.impact.uimodel.DistanceAndDepthRange;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Range;
import fr.pelnenia.impact.uimodel.SoftGate;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.pelnenia.impact.util.GateKey;
import fr.pelnenia.impact.util.GateNodeTools;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.jdesktop.beansbinding.Converter;

/**
 * Each getter builds its node on first call and caches it in a field. The selected-gate nodes
 * follow gateNodeManager's selected gate key, so one instance serves whichever gate is selected.
 */
public class SoftGateContext implements IGateContext {

    /**
     * Read only in entry(): it gives the salvo and gate ids, and the first Shot-dimension cursor
     * per (salvo, gate, skew), whose index node becomes that gate's shot index source.
     */
    private final CursorGrObjNodeManager cursorNodeManager;

    /**
     * Supplies the selected gate key, the selected gate node and salvo id, every salvo and gate
     * id, and the per-gate minimum and maximum time lists that entry() turns into switched
     * sources.
     */
    private final GateGrObjNodeManager<SoftGate> gateNodeManager;

    /**
     * Passed to the computed and switched nodes, which also register themselves with it through
     * addActivityUpdate in their initializers.
     */
    private final IActivity activity;

    /**
     * Switched on the selected gate key; entry() adds one source per (salvo, gate), namely the
     * element of that gate's minimum time list at the current shot index.
     */
    private SwitchedRONode<GateKey, Double> minTimeNode;

    /**
     * Same structure as minTimeNode, fed from each gate's maximum time list.
     */
    private SwitchedRONode<GateKey, Double> maxTimeNode;

    /**
     * Written in entry() with the same provider nodes that are registered on
     * selectedRaypathProviderNode, keyed by (salvo, gate); cleared in leave().
     */
    private final Map<GateKey, IRONode<IRaypathProvider>> raypathProviderNodeMap = new HashMap<>();

    /**
     * Switched on the selected gate key; its sources are the raypath provider nodes of the replay
     * controls, registered in entry() and removed in leave().
     */
    private SwitchedRONode<GateKey, IRaypathProvider> selectedRaypathProviderNode;

    /**
     * Sources are keyed by three-part keys (salvo, gate, skew) in entry(), whereas the time and
     * raypath provider sources use two-part keys; all switch on the same selected gate key node.
     */
    private SwitchedRONode<GateKey, Integer> shotIndexNode;

    /**
     * Stores the three collaborators only; no node is built until a getter or entry() asks for it.
     */
    public SoftGateContext(final CursorGrObjNodeManager cursorNodeManager, final GateGrObjNodeManager<SoftGate> gateNodeManager, final IActivity activity) {
        this.cursorNodeManager = cursorNodeManager;
        this.gateNodeManager = gateNodeManager;
        this.activity = activity;
    }

    /**
     * Looked up from the global context on every call, not cached.
     */
    @Override
    public PreferencesNode getPreferencesNode() {
        return DefaultContext.getGlobalContext().getPreferencesNode();
    }

    /**
     * Cached converter for amplitude values, built from the current salvo's amplitude unit; only
     * the threshold node uses it.
     */
    private IRONode<? extends Converter<Double, Double>> ampConverterNode;

    /**
     * The one-constant node is the second input of AmplitudeImpactUnitNode; the result is wrapped
     * in a UnitConverterNode once and reused.
     */
    private IRONode<? extends Converter<Double, Double>> getAmpConverterNode() {
        if (ampConverterNode == null) {
            ampConverterNode = new UnitConverterNode(new AmplitudeImpactUnitNode(
                    DefaultContext.getGlobalContext().getCurrentRafaleAmpUnitNode(),
                    NodeFactory.getInstance().getOneConstNode()
            ));
        }
        return ampConverterNode;
    }

    /**
     * Synchronisation input derived from the rafale node; both the synchronised raypath and the
     * soundpath builders take it.
     */
    private IRONode<Integer> raypathInputNode;

    /**
     * Built from getRafaleNode() once; later changes in which salvo is selected reach it only
     * through that property node.
     */
    private IRONode<Integer> getRaypathInputNode() {
        if (raypathInputNode == null) {
            raypathInputNode = new RaypathInputNode(this.getRafaleNode());
        }
        return raypathInputNode;
    }

    /**
     * List of raypaths for the selected gate; the min/max distance and depth nodes scan all of it,
     * and getRaypathNode() picks one element by shot index.
     */
    private IListRONode<RayPath3D> raypathListNode;

    /**
     * Combines the selected raypath provider with the parametric specimen node, reached by the
     * same path that getPieceNode() uses.
     */
    private IListRONode<RayPath3D> getRaypathListNode() {
        if (raypathListNode == null) {
            PieceParametriqueNode specimenNode = getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
            raypathListNode = new SoftRaypathDirectListNode(getSelectedRaypathProviderNode(), specimenNode);
        }
        return raypathListNode;
    }

    /**
     * The anonymous subclass exists only to register itself with the activity in its initializer;
     * its sources come from entry().
     */
    private SwitchedRONode<GateKey, IRaypathProvider> getSelectedRaypathProviderNode() {
        if (selectedRaypathProviderNode == null) {
            selectedRaypathProviderNode = new SwitchedRONode<GateKey, IRaypathProvider>(IRaypathProvider.class, gateNodeManager.getSelectedGateKeyNode(), activity) {
                { activity.addActivityUpdate(this); }
            };
        }
        return selectedRaypathProviderNode;
    }

    /**
     * Raypath of the current shot for the selected gate.
     */
    private IRONode<RayPath3D> raypathNode;

    /**
     * Indexes the raypath list with the shot index node, so changing either the selected gate or
     * the shot cursor changes the result.
     */
    @Override
    public IRONode<RayPath3D> getRaypathNode() {
        if (raypathNode == null) {
            this.raypathNode = new ListElementRONode<>(
                    RayPath3D.class, this.getRaypathListNode(), this.getShotIndexNode()
            );
        }
        return this.raypathNode;
    }

    /**
     * Raypath adjusted by SynchronizedRaypathNode; used only by the synchronised branches of the
     * soundpath start and end nodes.
     */
    private IRONode<RayPath3D> synchronizedRaypathNode;

    @Override
    public IRONode<RayPath3D> getSynchronizedRaypathNode() {
        if (synchronizedRaypathNode == null) {
            synchronizedRaypathNode = new SynchronizedRaypathNode(
                    this.getRaypathNode(),
                    this.getRaypathInputNode()
            );
        }
        return synchronizedRaypathNode;
    }

    /**
     * Lazily built switched source of the selected gate's minimum time; empty until entry()
     * registers gate sources.
     */
    private SwitchedRONode<GateKey, Double> getMinTimeNode() {
        if (minTimeNode == null) {
            this.minTimeNode = new SwitchedRONode<GateKey, Double>(
                    Double.class, gateNodeManager.getSelectedGateKeyNode(), activity) {
                { activity.addActivityUpdate(this); }
            };
        }
        return minTimeNode;
    }

    /**
     * Lazily built switched source of the selected gate's maximum time, filled by entry() like the
     * minimum.
     */
    private SwitchedRONode<GateKey, Double> getMaxTimeNode() {
        if (maxTimeNode == null) {
            this.maxTimeNode = new SwitchedRONode<GateKey, Double>(
                    Double.class, gateNodeManager.getSelectedGateKeyNode(), activity) {
                { activity.addActivityUpdate(this); }
            };
        }
        return maxTimeNode;
    }

    /**
     * Smallest Cartesian distance reached at the minimum time over all raypaths of the selected
     * gate.
     */
    private IRONode<Double> minDistanceNode;

    /**
     * Recomputes when the raypath list or the minimum time changes. A null minimum time gives
     * null; null raypaths are skipped. Example: distances 12.0 and 9.5 at the minimum time give
     * 9.5. An empty list, or one holding only nulls, leaves the start value, positive infinity.
     */
    @Override
    public IRONode<Double> getMinDistanceNode() {
        if (minDistanceNode == null) {
            minDistanceNode = new AComputeNode<Double>(Double.class, activity) {
                {
                    activity.addActivityUpdate(this);
                    update(activity);
                    addDependency(getRaypathListNode());
                    addDependency(getMinTimeNode());
                }

                @Override
                protected Double computePropertyValue() {
                    final List<RayPath3D> raypathList = getRaypathListNode().getValue();
                    final Double minTime = getMinTimeNode().getValue();
                    if (minTime == null) {
                        return null;
                    }
                    double minDistance = Double.POSITIVE_INFINITY;
                    for (final RayPath3D raypath : raypathList) {
                        if (raypath != null) {
                            final double distance = UVGateAlgo.computeCartesianDistance(raypath, minTime);
                            minDistance = Math.min(minDistance, distance);
                        }
                    }
                    return minDistance;
                }
            };
        }
        return minDistanceNode;
    }

    /**
     * Largest Cartesian distance reached at the maximum time over all raypaths of the selected
     * gate.
     */
    private IRONode<Double> maxDistanceNode;

    /**
     * Mirror of getMinDistanceNode using the maximum time and Math.max. Example: distances 40.0
     * and 44.2 give 44.2. With no non-null raypath the result stays negative infinity, and a null
     * maximum time gives null.
     */
    @Override
    public IRONode<Double> getMaxDistanceNode() {
        if (maxDistanceNode == null) {
            maxDistanceNode = new AComputeNode<Double>(Double.class, activity) {
                {
                    activity.addActivityUpdate(this);
                    update(activity);
                    addDependency(getRaypathListNode());
                    addDependency(getMaxTimeNode());
                }

                @Override
                protected Double computePropertyValue() {
                    final List<RayPath3D> raypathList = getRaypathListNode().getValue();
                    final Double maxTime = getMaxTimeNode().getValue();
                    if (maxTime == null) {
                        return null;
                    }
                    double maxDistance = Double.NEGATIVE_INFINITY;
                    for (final RayPath3D raypath : raypathList) {
                        if (raypath != null) {
                            final double distance = UVGateAlgo.computeCartesianDistance(raypath, maxTime);
                            maxDistance = Math.max(maxDistance, distance);
                        }
                    }
                    return maxDistance;
                }
            };
        }
        return maxDistanceNode;
    }

    /**
     * Smallest Cartesian depth at the minimum time over the selected gate's raypaths.
     */
    private IRONode<Double> minDepthNode;

    /**
     * Same scan as the minimum distance but with computeCartesianDepth. Example: depths 8.0 and
     * 6.5 give 6.5. A null time gives null, and no usable raypath gives positive infinity.
     */
    @Override
    public IRONode<Double> getMinDepthNode() {
        if (minDepthNode == null) {
            minDepthNode = new AComputeNode<Double>(Double.class, activity) {
                {
                    activity.addActivityUpdate(this);
                    update(activity);
                    addDependency(getRaypathListNode());
                    addDependency(getMinTimeNode());
                }

                @Override
                protected Double computePropertyValue() {
                    final List<RayPath3D> raypathList = getRaypathListNode().getValue();
                    final Double minTime = getMinTimeNode().getValue();
                    if (minTime == null) {
                        return null;
                    }
                    double minDepth = Double.POSITIVE_INFINITY;
                    for (final RayPath3D raypath : raypathList) {
                        if (raypath != null) {
                            final double depth = UVGateAlgo.computeCartesianDepth(raypath, minTime);
                            minDepth = Math.min(minDepth, depth);
                        }
                    }
                    return minDepth;
                }
            };
        }
        return minDepthNode;
    }

    /**
     * Largest Cartesian depth at the maximum time over the selected gate's raypaths.
     */
    private IRONode<Double> maxDepthNode;

    /**
     * Uses computeCartesianDepth with Math.max. Example: depths 20.0 and 23.1 give 23.1. A null
     * time gives null, and no usable raypath gives negative infinity.
     */
    @Override
    public IRONode<Double> getMaxDepthNode() {
        if (maxDepthNode == null) {
            maxDepthNode = new AComputeNode<Double>(Double.class, activity) {
                {
                    activity.addActivityUpdate(this);
                    update(activity);
                    addDependency(getRaypathListNode());
                    addDependency(getMaxTimeNode());
                }

                @Override
                protected Double computePropertyValue() {
                    final List<RayPath3D> raypathList = getRaypathListNode().getValue();
                    final Double maxTime = getMaxTimeNode().getValue();
                    if (maxTime == null) {
                        return null;
                    }
                    double maxDepth = Double.NEGATIVE_INFINITY;
                    for (final RayPath3D raypath : raypathList) {
                        if (raypath != null) {
                            final double depth = UVGateAlgo.computeCartesianDepth(raypath, maxTime);
                            maxDepth = Math.max(maxDepth, depth);
                        }
                    }
                    return maxDepth;
                }
            };
        }
        return maxDepthNode;
    }

    /**
     * Despite its name, this field holds the node returned by getSoundpathUnitNode.
     */
    private IRONode<EnumUnit> depthUnitNode;

    /**
     * Recomputes when the current salvo's distance unit, the selected gate key or the selected
     * salvo id changes.
     */
    @Override
    public IRONode<EnumUnit> getSoundpathUnitNode() {
        if (depthUnitNode == null) {
            depthUnitNode = new AComputeNode<EnumUnit>(EnumUnit.class) {
                {
                    addDependency(DefaultContext.getGlobalContext().getCurrentRafaleNode().getDistanceUnitNode());
                    addDependency(gateNodeManager.getSelectedGateKeyNode());
                    addDependency(gateNodeManager.getSelectedSalvoIdNode());
                }
                @Override
                protected EnumUnit computePropertyValue() {
                    // No selected gate means no unit; the lookup below is not attempted.
                    if (gateNodeManager.getSelectedGateKeyNode().getValue() == null) {
                        return null;
                    }
                    // The salvo looked up here is the selected one in the calibration list, while
                    // the fallback on the last line reads the global current salvo.
                    RafaleNode rafaleNode = (RafaleNode) DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, gateNodeManager.getSelectedSalvoIdNode().getValue());
                    // TFM salvos follow the user's preferred distance unit; CIVA-law scan imports
                    // always report microseconds.
                    if (rafaleNode.getIsTfmNode().getValue()) {
                        return DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode().getValue();
                    } else {
                        if (ImpactTools.isBalayageImportCivaLaws(rafaleNode.getValue())) {
                            return EnumUnit.MICROSECONDS;
                        }
                    }
                    return DefaultContext.getGlobalContext().getCurrentRafaleNode().getDistanceUnitNode().getValue();
                }
            };
        }
        return depthUnitNode;
    }

    /**
     * Same preference node that getDepthUnitNode returns; both axes share the preferred distance
     * unit.
     */
    @Override
    public IRONode<EnumUnit> getDistanceUnitNode() {
        return DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode();
    }

    @Override
    public IRONode<EnumUnit> getDepthUnitNode() {
        return DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode();
    }

    /**
     * Cached start of the selected gate's soundpath range, clamped and switched on the gate's
     * synchronisation type.
     */
    private INumberNode<Double> soundpathStartNode;

    /**
     * A-scan unit resolution, in order: TFM gives TRUEDEPTH; a CIVA-law scan import or TOFD mode
     * gives TOF; a longitudinal cylinder with a TRUEDEPTH preference gives SOUNDPATH; otherwise
     * the preference is used.
     */
    @Override
    public INumberNode<Double> getSoundpathStartNode() {
        if (soundpathStartNode == null) {
            IRONode<EnumAscanUnit> depthUnitNode = new AComputeNode<EnumAscanUnit>(EnumAscanUnit.class, getPreferencesNode().getEnumAScanUnitNode(),
                    getPieceNode().getGeometrieNode(), DefaultContext.getGlobalContext().getCurrentRafaleNode()) {
                @Override
                protected EnumAscanUnit computePropertyValue() {
                    RafaleNode rafaleNode = DefaultContext.getGlobalContext().getCurrentRafaleNode();
                    if (rafaleNode.getIsTfmNode().getValue()) {
                        return EnumAscanUnit.TRUEDEPTH;
                    } else if (ImpactTools.isBalayageImportCivaLaws(rafaleNode.getValue())
                            || ImpactTools.isTOFDMode(rafaleNode.getValue())) {
                        return EnumAscanUnit.TOF;
                    }
                    if (ImpactTools.isCylinderLongi(getPieceNode().getValue()) && getPreferencesNode().getEnumAScanUnitNode().getValue() == EnumAscanUnit.TRUEDEPTH) {
                        return EnumAscanUnit.SOUNDPATH;
                    }
                    return getPreferencesNode().getEnumAScanUnitNode().getValue();
                }
            };
            IRONode<EnumUnit> distanceUnitNode = getPreferencesNode().getDistanceUnitNode();
            INumberNode<Double> startNode = gateNodeManager.getSelectedGateNode().getRangeNode().getSoundpathRangeNode().getStartNode();
            INumberNode<Double> endNode = gateNodeManager.getSelectedGateNode().getRangeNode().getSoundpathRangeNode().getEndNode();
            IRONode<Double> minTimeNode = getMinTimeNode();
            // The start's upper bound is the smaller of the maximum time and the gate end minus
            // the getZeroZeroOneConstNode constant, which keeps the start below the end. Example:
            // with maximum time 40 and end 30, the bound is 30 minus that constant.
            IRONode<Double> maxTimeNode = new MinNumberNode<>(Double.class, getMaxTimeNode(), new SubstractionNode(endNode, NodeFactory.getInstance().getZeroZeroOneConstNode()));
            // Unsynchronised variant: the current shot's raypath, bounded by the gate's minimum
            // time and the clamp above.
            INumberNode<Double> unsynchronizedSoundpathStartNode = GateNodeTools.createGateSoundpathNode(getPieceNode(), getRafaleNode(), startNode,
                    depthUnitNode, distanceUnitNode, getRaypathNode(), getRaypathInputNode(), minTimeNode, maxTimeNode, activity);
            // Synchronised variant: the synchronised raypath, bounded by zero and the gate end,
            // with no time bound from the shot lists.
            INumberNode<Double> synchronizedSoundpathStartNode = GateNodeTools.createGateSoundpathNode(getPieceNode(), getRafaleNode(), startNode,
                    depthUnitNode, distanceUnitNode, getSynchronizedRaypathNode(), getRaypathInputNode(),
                    NodeFactory.getInstance().getZeroConstNode(), endNode, activity);
            // Synchronising gates (SYNCHRONISANTE) behave like independent gates (NON); only
            // synchronised gates (SYNCHRONISEE) use the synchronised variant.
            soundpathStartNode = (INumberNode<Double>) new SwitchedNumberNode<EnumTypeSynchronisation, Double>(
                    Double.class, gateNodeManager.getSelectedGateNode().getSynchronizationNode()) {
                {
                    addRefNode(EnumTypeSynchronisation.NON, unsynchronizedSoundpathStartNode);
                    addRefNode(EnumTypeSynchronisation.SYNCHRONISANTE, unsynchronizedSoundpathStartNode);
                    addRefNode(EnumTypeSynchronisation.SYNCHRONISEE, synchronizedSoundpathStartNode);
                }
            };
        }
        return soundpathStartNode;
    }

    /**
     * Cached end of the selected gate's soundpath range; it mirrors the start node with the bounds
     * reversed.
     */
    private INumberNode<Double> soundpathEndNode;

    @Override
    public INumberNode<Double> getSoundpathEndNode() {
        if (this.soundpathEndNode == null) {
            // This node resolves the A-scan unit by the same rules as the one in
            // getSoundpathStartNode, but it is a separate instance.
            IRONode<EnumAscanUnit> depthUnitNode = new AComputeNode<EnumAscanUnit>(EnumAscanUnit.class, getPreferencesNode().getEnumAScanUnitNode(),
                    getPieceNode().getGeometrieNode(), DefaultContext.getGlobalContext().getCurrentRafaleNode()) {
                @Override
                protected EnumAscanUnit computePropertyValue() {
                    RafaleNode rafaleNode = DefaultContext.getGlobalContext().getCurrentRafaleNode();
                    if (rafaleNode.getIsTfmNode().getValue()) {
                        return EnumAscanUnit.TRUEDEPTH;
                    } else if (ImpactTools.isBalayageImportCivaLaws(rafaleNode.getValue())
                            || ImpactTools.isTOFDMode(rafaleNode.getValue())) {
                        return EnumAscanUnit.TOF;
                    }
                    if (ImpactTools.isCylinderLongi(getPieceNode().getValue()) && getPreferencesNode().getEnumAScanUnitNode().getValue() == EnumAscanUnit.TRUEDEPTH) {
                        return EnumAscanUnit.SOUNDPATH;
                    }
                    return getPreferencesNode().getEnumAScanUnitNode().getValue();
                }
            };
            IRONode<EnumUnit> distanceUnitNode = getPreferencesNode().getDistanceUnitNode();
            INumberNode<Double> startNode = gateNodeManager.getSelectedGateNode().getRangeNode().getSoundpathRangeNode().getStartNode();
            INumberNode<Double> endNode = gateNodeManager.getSelectedGateNode().getRangeNode().getSoundpathRangeNode().getEndNode();
            // The end's lower bound is the larger of the minimum time and the gate start plus the
            // getZeroZeroOneConstNode constant, so the end stays above the start.
            IRONode<Double> minTimeNode = new MaxNumberNode<>(Double.class, getMinTimeNode(), new SummationNode(startNode, NodeFactory.getInstance().getZeroZeroOneConstNode()));
            IRONode<Double> maxTimeNode = getMaxTimeNode();
            INumberNode<Double> unsynchronizedSoundpathEndNode = GateNodeTools.createGateSoundpathNode(getPieceNode(), getRafaleNode(), endNode,
                    depthUnitNode, distanceUnitNode, getRaypathNode(), getRaypathInputNode(), minTimeNode, maxTimeNode, activity);
            // Width of the time window, used as the synchronised end's upper bound. Example:
            // minimum 10 and maximum 50 give 40; if either is null the result is null.
            IRONode<Double> maxSynchronizedTimeNode = new AComputeNode<Double>(Double.class, activity) {
                { activity.addActivityUpdate(this); addDependencies(new INodeBinding[]{getMinTimeNode()}); addDependencies(new INodeBinding[]{getMaxTimeNode()}); }
                @Override
                protected Double computePropertyValue() {
                    if (getMaxTimeNode().getValue() == null || getMinTimeNode().getValue() == null) {
                        return null;
                    }
                    return getMaxTimeNode().getValue() - getMinTimeNode().getValue();
                }
            };
            // In the synchronised variant the lower bound is the gate start itself, with no added
            // margin.
            INumberNode<Double> synchronizedSoundpathEndNode = GateNodeTools.createGateSoundpathNode(getPieceNode(), getRafaleNode(), endNode,
                    depthUnitNode, distanceUnitNode, getSynchronizedRaypathNode(), getRaypathInputNode(), startNode,
                    maxSynchronizedTimeNode, activity);
            // Switching rules are the same as for the start node: NON and SYNCHRONISANTE share the
            // unsynchronised node.
            this.soundpathEndNode = (INumberNode<Double>) new SwitchedNumberNode<EnumTypeSynchronisation, Double>(
                    Double.class, gateNodeManager.getSelectedGateNode().getSynchronizationNode()) {
                {
                    addRefNode(EnumTypeSynchronisation.NON, unsynchronizedSoundpathEndNode);
                    addRefNode(EnumTypeSynchronisation.SYNCHRONISANTE, unsynchronizedSoundpathEndNode);
                    addRefNode(EnumTypeSynchronisation.SYNCHRONISEE, synchronizedSoundpathEndNode);
                }
            };
        }
        return this.soundpathEndNode;
    }

    /**
     * Cached start of the selected gate's depth range, always expressed with the TRUEDEPTH A-scan
     * unit.
     */
    private INumberNode<Double> depthStartNode;

    @Override
    public INumberNode<Double> getDepthStartNode() {
        // The depth start is bounded by the raypath minimum depth and by the smaller of the
        // maximum depth and the gate end. Example: maximum depth 25 and end 20 give an upper bound
        // of 20.
        if (depthStartNode == null) {
            IRONode<EnumUnit> distanceUnitNode = getPreferencesNode().getDistanceUnitNode();
            IRONode<EnumAscanUnit> constTrueDepthNode = NodeFactory.getInstance().createExternalNode(EnumAscanUnit.TRUEDEPTH);
            INumberNode<Double> startNode = gateNodeManager.getSelectedGateNode().getRangeNode().getDepthRangeNode().getStartNode();
            INumberNode<Double> endNode = gateNodeManager.getSelectedGateNode().getRangeNode().getDepthRangeNode().getEndNode();
            IRONode<Double> minDepthNode = getMinDepthNode();
            // Unlike the soundpath case, no margin is subtracted, so start may equal end.
            IRONode<Double> maxDepthNode = new MinNumberNode<>(Double.class, getMaxDepthNode(), endNode);
            // This builder reads the raypath through getRaypathNode.
            depthStartNode = GateNodeTools.createGateDepthNode(startNode, constTrueDepthNode, distanceUnitNode, getRaypathNode(), getRaypathInputNode(), minDepthNode, maxDepthNode, activity);

        }
        return depthStartNode;
    }

    /**
     * Cached end of the selected gate's depth range.
     */
    private INumberNode<Double> depthEndNode;

    @Override
    public INumberNode<Double> getDepthEndNode() {
        // Lower bound is the larger of the minimum depth and the gate start; upper bound is the
        // raw maximum depth. Example: minimum depth 3 and start 5 give 5.
        if (depthEndNode == null) {
            IRONode<EnumUnit> distanceUnitNode = getPreferencesNode().getDistanceUnitNode();
            IRONode<EnumAscanUnit> constTrueDepthNode = NodeFactory.getInstance().createExternalNode(EnumAscanUnit.TRUEDEPTH);
            INumberNode<Double> startNode = gateNodeManager.getSelectedGateNode().getRangeNode().getDepthRangeNode().getStartNode();
            INumberNode<Double> endNode = gateNodeManager.getSelectedGateNode().getRangeNode().getDepthRangeNode().getEndNode();
            IRONode<Double> minDepthNode = new MaxNumberNode<>(Double.class, getMinDepthNode(), startNode);
            IRONode<Double> maxDepthNode = getMaxDepthNode();
            // This builder reads the raypath through getRaypathNode.
            depthEndNode = GateNodeTools.createGateDepthNode(endNode, constTrueDepthNode, distanceUnitNode, getRaypathNode(), getRaypathInputNode(), minDepthNode, maxDepthNode, activity);
        }
        return depthEndNode;
    }

    /**
     * Cached start distance of a distance-and-depth range, validated against raypath distances and
     * converted into the preferred unit.
     */
    private INumberNode<Double> distance2DStartNode;

    @Override
    public INumberNode<Double> getDistance2DStartNode() {
        // DoubleValidatorNode takes the upper bound, the lower bound, then the zero constant.
        // Example: minimum distance 5, maximum 80 and end 60 give an accepted range of 5 to 60.
        if (distance2DStartNode == null) {
            IRONode<EnumUnit> distanceUnitNode = getPreferencesNode().getDistanceUnitNode();
            INumberNode<Double> startNode = gateNodeManager.getSelectedGateNode().getRangeNode().getDistanceAndDepthRangeNode().getStartDistanceNode();
            INumberNode<Double> endNode = gateNodeManager.getSelectedGateNode().getRangeNode().getDistanceAndDepthRangeNode().getEndDistanceNode();
            IRONode<Double> minDistanceNode = getMinDistanceNode();
            // Math-wise, the argument order of the minimum does not matter; the bound is whichever
            // of end and maximum distance is smaller.
            IRONode<Double> maxDistanceNode = new MinNumberNode<>(Double.class, endNode, getMaxDistanceNode());
            DoubleValidatorNode validatorStartNode = new DoubleValidatorNode(
                    maxDistanceNode, minDistanceNode, NodeFactory.getInstance().getZeroConstNode(), activity) {
                { activity.addActivityUpdate(this); update(activity); }
            };
            // Validation runs on the raw model value before conversion; the converter only changes
            // how the validated value is displayed and entered.
            INumberNode<Double> validatedNode = new NumberValidatedNode<>(startNode, validatorStartNode, activity);
            IRONode<? extends Converter<Double, Double>> converterNode = new ImperialUnitConverterNode(distanceUnitNode);
            distance2DStartNode = new ConvertedNumberNode<>(Double.class, validatedNode, converterNode);
        }
        return distance2DStartNode;
    }

    /**
     * Cached end distance of a distance-and-depth range.
     */
    private INumberNode<Double> distance2DEndNode;

    @Override
    public INumberNode<Double> getDistance2DEndNode() {
        // Bounds run from the larger of the start and the minimum distance up to the maximum
        // distance. Example: start 12 and minimum 5 give a lower bound of 12.
        if (distance2DEndNode == null) {
            IRONode<EnumUnit> distanceUnitNode = getPreferencesNode().getDistanceUnitNode();
            INumberNode<Double> startNode = gateNodeManager.getSelectedGateNode().getRangeNode().getDistanceAndDepthRangeNode().getStartDistanceNode();
            INumberNode<Double> endNode = gateNodeManager.getSelectedGateNode().getRangeNode().getDistanceAndDepthRangeNode().getEndDistanceNode();
            IRONode<Double> minDistanceNode = new MaxNumberNode<>(Double.class, startNode, getMinDistanceNode());
            IRONode<Double> maxDistanceNode = getMaxDistanceNode();
            DoubleValidatorNode validatorNode = new DoubleValidatorNode(
                    maxDistanceNode, minDistanceNode, NodeFactory.getInstance().getZeroConstNode(), activity) {
                { activity.addActivityUpdate(this); update(activity); }
            };
            INumberNode<Double> validatedEndNode = new NumberValidatedNode<>(endNode, validatorNode, activity);
            IRONode<? extends Converter<Double, Double>> converterNode = new ImperialUnitConverterNode(distanceUnitNode);
            distance2DEndNode = new ConvertedNumberNode<>(Double.class, validatedEndNode, converterNode);
        }
        return distance2DEndNode;
    }

    /**
     * Cached start depth of a distance-and-depth range; it uses the same scheme as the start
     * distance but with depth bounds.
     */
    private INumberNode<Double> depth2DStartNode;

    @Override
    public INumberNode<Double> getDepth2DStartNode() {
        // Bounds run from the minimum depth up to the smaller of the gate's end depth and the
        // maximum depth. Example: end 18 and maximum 25 give 18.
        if (depth2DStartNode == null) {
            IRONode<EnumUnit> distanceUnitNode = getPreferencesNode().getDistanceUnitNode();
            INumberNode<Double> startNode = gateNodeManager.getSelectedGateNode().getRangeNode().getDistanceAndDepthRangeNode().getStartDepthNode();
            INumberNode<Double> endNode = gateNodeManager.getSelectedGateNode().getRangeNode().getDistanceAndDepthRangeNode().getEndDepthNode();
            IRONode<Double> minDepthNode = getMinDepthNode();
            IRONode<Double> maxDepthNode = new MinNumberNode<>(Double.class, endNode, getMaxDepthNode());
            DoubleValidatorNode validatorStartNode = new DoubleValidatorNode(
                    maxDepthNode, minDepthNode, NodeFactory.getInstance().getZeroConstNode(), activity) {
                { activity.addActivityUpdate(this); update(activity); }
            };
            INumberNode<Double> validatedNode = new NumberValidatedNode<>(startNode, validatorStartNode, activity);
            IRONode<? extends Converter<Double, Double>> converterNode = new ImperialUnitConverterNode(distanceUnitNode);
            depth2DStartNode = new ConvertedNumberNode<>(Double.class, validatedNode, converterNode);
        }
        return depth2DStartNode;
    }

    /**
     * Cached end depth of a distance-and-depth range.
     */
    private INumberNode<Double> depth2DEndNode;

    @Override
    public INumberNode<Double> getDepth2DEndNode() {
        // Bounds run from the larger of the start depth and the minimum depth up to the maximum
        // depth.
        if (depth2DEndNode == null) {
            IRONode<EnumUnit> distanceUnitNode = getPreferencesNode().getDistanceUnitNode();
            INumberNode<Double> startNode = gateNodeManager.getSelectedGateNode().getRangeNode().getDistanceAndDepthRangeNode().getStartDepthNode();
            INumberNode<Double> endNode = gateNodeManager.getSelectedGateNode().getRangeNode().getDistanceAndDepthRangeNode().getEndDepthNode();
            IRONode<Double> minDepthNode = new MaxNumberNode<>(Double.class, startNode, getMinDepthNode());
            IRONode<Double> maxDepthNode = getMaxDepthNode();
            DoubleValidatorNode validatorNode = new DoubleValidatorNode(
                    maxDepthNode, minDepthNode, NodeFactory.getInstance().getZeroConstNode(), activity) {
                { activity.addActivityUpdate(this); update(activity); }
            };
            INumberNode<Double> validatedEndNode = new NumberValidatedNode<>(endNode, validatorNode, activity);
            IRONode<? extends Converter<Double, Double>> converterNode = new ImperialUnitConverterNode(distanceUnitNode);
            depth2DEndNode = new ConvertedNumberNode<>(Double.class, validatedEndNode, converterNode);
        }
        return depth2DEndNode;
    }

    /**
     * Cached threshold level of the selected gate, seen through the amplitude unit converter.
     */
    private INumberNode<Double> thresholdLevelNode;

    /**
     * Because the wrapped level node belongs to the selected gate node, the converted value
     * follows selection changes without being rebuilt.
     */
    @Override
    public INumberNode<Double> getThresholdNode() {
        if (thresholdLevelNode == null) {
            thresholdLevelNode = new ConvertedDoubleNode(
                    gateNodeManager.getSelectedGateNode().getThresholdNode().getLevelNode(), getAmpConverterNode(), activity) {
                { activity.addActivityUpdate(this); update(activity); }
            };
        }
        return thresholdLevelNode;
    }

    /**
     * The remaining selection getters delegate directly to gateNodeManager; no node is built or
     * cached for them.
     */
    @Override
    public IGateNode<?> getGateNode() {
        return gateNodeManager.getSelectedGateNode();
    }

    @Override
    public INode<Integer> getSelectedSalvoIdNode() {
        return gateNodeManager.getSelectedSalvoIdNode();
    }

    @Override
    public INode<Integer> getSelectedGateIdNode() {
        return gateNodeManager.getSelectedGateIdNode();
    }

    /**
     * Reads the synchro id from the selected gate node rather than from the manager.
     */
    @Override
    public INode<Integer> getSelectedSynchroGateIdNode() {
        return gateNodeManager.getSelectedGateNode().getSynchroIdNode();
    }

    /**
     * Cached set of gate ids belonging to the selected salvo.
     */
    private IRONode<Set<Integer>> selectedSalvoGateIdSetNode;

    /**
     * Recomputes when the selected salvo or the current gate keys change. Example: keys (1,2),
     * (1,0) and (3,1) with salvo 1 selected give {0, 2}.
     */
    @Override
    public IRONode<Set<Integer>> getSelectedSalvoGateIdSetNode() {
        if (selectedSalvoGateIdSetNode == null) {
            final IRONode<Integer> selectedSalvoIdNode = gateNodeManager.getSelectedSalvoIdNode();
            final IRONode<Set<GateKey>> currentGateKeysNode = gateNodeManager.getCurrentGateKeysNode();
            selectedSalvoGateIdSetNode = new AComputeNode<Set<Integer>>(null, activity) {
                { activity.addActivityUpdate(this); addDependencies(new INodeBinding[]{selectedSalvoIdNode}); addDependencies(new INodeBinding[]{currentGateKeysNode}); }
                @Override
                protected Set<Integer> computePropertyValue() {
                    // TreeSet keeps ids ascending and collapses several keys that share a gate id;
                    // a null salvo yields an empty set.
                    Set<Integer> gateIdSet = new TreeSet<>();
                    Integer salvoId = selectedSalvoIdNode.getValue();
                    if (salvoId != null) {
                        for (GateKey gateKey : currentGateKeysNode.getValue()) {
                            if (gateKey.getSalvoId() == salvoId) {
                                gateIdSet.add(gateKey.getGateId());
                            }
                        }
                    }
                    return gateIdSet;
                }
            };
        }
        return selectedSalvoGateIdSetNode;
    }

    /**
     * Looks up the gate by salvo and gate id directly, independently of the current selection.
     */
    @Override
    public Color getGateColor(final int salvoId, final int gateId) {
        final IGateNode<SoftGate> gateNode = gateNodeManager.getGateNode(salvoId, gateId);
        // The stored integer is passed to Color(int), which takes its red, green and blue bits and
        // makes an opaque colour; a gate without a colour is drawn black.
        if (gateNode.getColorNode().getValue() != null) {
            return new Color(gateNode.getColorNode().getValue());
        }
        return Color.black;
    }

    /**
     * Reached through the global context on every call; the getters below start from it.
     */
    public ImpactNode getImpactNode() {
        return DefaultContext.getGlobalContext().getImpactNode();
    }

    /**
     * Parametric specimen node; the soundpath builders and their A-scan unit nodes use it for the
     * geometry.
     */
    public PieceParametriqueNode getPieceNode() {;
        return getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
    }

    public RafalesNode getRafalesNode() {
        return getImpactNode().getCalibrationNode().getRafalesNode();
    }

    /**
     * Property node over the salvo list, indexed by the selected salvo id; it is requested from
     * NodeFactory and cast to RafaleNode on every call.
     */
    @Override
    public RafaleNode getRafaleNode() {
        return (RafaleNode)NodeFactory.getInstance().createPropertyNode(
                getRafalesNode().getListRafaleNode(), getSelectedSalvoIdNode(), Rafale.class);
    }

    public PortesNode getPortesNode() {
        return getRafaleNode().getPortesNode();
    }

    public PorteNode getPorteSynchroNode() {
        return getPortesNode().getPorteSynchroNode();
    }

    /**
     * SYNCHRO_GATE_ID maps to the dedicated synchro gate node; any other id indexes the list of
     * gates of the selected salvo.
     */
    public PorteNode getPorteNode(int gateId) {
        // 31 : porte synchro
        if (gateId == ModelConstants.SYNCHRO_GATE_ID) {
            return getPortesNode().getPorteSynchroNode();
        }
        return (PorteNode) getPortesNode().getListPorteNode().getNodeAt(Porte.class, gateId);
    }

    /**
     * Per-salvo list of software gains from the acquisition layout.
     */
    public ListPropertyNode<Double> getGainSoftListNode() {
        return getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getGainSoftListNode();
    }

    /**
     * Gain of the selected salvo, taken from the list above by salvo id and requested from
     * NodeFactory on each call.
     */
    public DoublePropertyNode getGainSoftNode() {
        return (DoublePropertyNode)NodeFactory.getInstance().createPropertyNode(
                getGainSoftListNode(), getSelectedSalvoIdNode(), Double.class);
    }

    /**
     * Snapshots taken in entry(), keyed by (salvo, gate); undo() reapplies them and isModified()
     * compares against them. A second gate with the same key replaces the first.
     */
    private final Map<MapKey2<Integer, Integer>, SoftGate> savedGateMap = new HashMap<>();

    /**
     * Public because entry() and the time sources depend on it; it is created on first use like
     * the other switched nodes.
     */
    public SwitchedRONode<GateKey, Integer> getShotIndexNode() {
        if (this.shotIndexNode == null) {
            this.shotIndexNode = new SwitchedRONode<GateKey, Integer>(
                    Integer.class, gateNodeManager.getSelectedGateKeyNode(), activity) {
                { activity.addActivityUpdate(this); }
            };
        }
        return this.shotIndexNode;
    }

    /**
     * Registration must come before reading: until this runs, the switched nodes have no sources
     * for any gate key.
     */
    @Override
    public void entry() {
        // The salvo id -1 is excluded from the cursor context's set. Each remaining salvo
        // contributes one shot-index source per gate and skew, using the skews built from that
        // salvo's rafale.
        for (final int salvoId : CollectionUtil.exclude(cursorNodeManager.getContext().getSalvoIdSet(), -1)) {
            final Rafale rafale = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().get(salvoId);
            final List<Integer> skews = GateTools.buildListSkews(rafale);
            for (int gateId : cursorNodeManager.getContext().getGateIdSet(salvoId)) {
                for (Integer skew : skews) {
                    final GateKey gateKey = new GateKey(salvoId, gateId, skew);
                    // A missing Shot cursor leaves that (salvo, gate, skew) key without a source.
                    final ICursorNode<Double> cursorNode = cursorNodeManager.getFirstCursorNode(salvoId, gateId, skew, EnumDimension.Shot);
                    if (cursorNode != null) {
                        getShotIndexNode().addRefNode(gateKey, cursorNode.getIndexNode());
                    }
                }
            }
        }
        for (final int salvoId : gateNodeManager.getAllSalvoIds()) {
            for (int gateId : gateNodeManager.getAllGateIds(salvoId)) {
                final GateKey gateKey = new GateKey(salvoId, gateId);
                final IListRONode<Double> minTimeListNode = gateNodeManager.getMinTimeListNode(salvoId, gateId);
                // Each time source indexes the gate's time list with the shared shot index node,
                // so moving the shot cursor moves both bounds together.
                getMinTimeNode().addRefNode(gateKey, new ListElementRONode<>(Double.class, minTimeListNode, getShotIndexNode()));
                final IListRONode<Double> maxTimeListNode = gateNodeManager.getMaxTimeListNode(salvoId, gateId);
                getMaxTimeNode().addRefNode(gateKey, new ListElementRONode<>(Double.class, maxTimeListNode, getShotIndexNode()));
            }
        }
        final RelectureViewUtilities relectureUtilities = RelectureViewProvider.getSingleton().getUtilities();
        final int salvoCount = relectureUtilities.getControlNumber();
        // Replay controls are visited for each id produced by MathUtil.count over the control
        // count; every gate of a control gets its raypath provider registered under (salvo, gate).
        for (final int salvoId : MathUtil.count(salvoCount)) {
            final EmbeddedControlUS control = relectureUtilities.getControl(salvoId);
            for (int gateId : control.getGateIds()) {
                final IRONode<IRaypathProvider> raypathProviderNode = control.getRaypathProviderNode(gateId);
                this.raypathProviderNodeMap.put(new GateKey(salvoId, gateId), raypathProviderNode);
                this.getSelectedRaypathProviderNode().addRefNode(new GateKey(salvoId, gateId), raypathProviderNode);
            }
        }
        // Each stored soft gate is saved as a deepClone, so undo() and isModified() work from the
        // state at entry time.
        final SoftGateMapNode softGateMapNode = getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSoftGateMapNode();
        for (SoftGate softGate : softGateMapNode.getValue().getSoftGate()) {
            final int salvoId = softGate.getSalvoId();
            final int gateId = softGate.getGateId();
            savedGateMap.put(new MapKey2<Integer, Integer>(salvoId, gateId), softGate.deepClone());
        }
    }

    /**
     * Undoes entry(): the snapshots are cleared first, so afterwards isModified() returns false
     * and undo() does nothing. The switched node fields keep their closed instances, so the
     * getters return them instead of building new ones.
     */
    public void leave() {
        savedGateMap.clear();
        this.getShotIndexNode().removeAllRefNode();
        shotIndexNode.close();
        for (final int salvoId : gateNodeManager.getAllSalvoIds()) {
            for (int gateId : gateNodeManager.getAllGateIds(salvoId)) {
                final GateKey gateKey = new GateKey(salvoId, gateId);
                // The source registered under each (salvo, gate) key is removed and then closed;
                // the switched nodes themselves are closed after the loop.
                this.getMinTimeNode().removeRefNode(gateKey).close();
                this.getMaxTimeNode().removeRefNode(gateKey).close();
            }
        }
        minTimeNode.close();
        maxTimeNode.close();
        selectedRaypathProviderNode.removeAllRefNode();
        raypathProviderNodeMap.clear();
    }

    /**
     * True only when a gate is selected and its current value differs from the default that
     * GateTools builds for it with the GATE_1 colour; false when nothing is selected.
     */
    public boolean isSelectedGateResetable() {
        GateKey gateKey = gateNodeManager.getSelectedGateKeyNode().getValue();
        if (gateKey != null) {
            final int salvoId = gateKey.getSalvoId();
            final int gateId = gateKey.getGateId();
            final SoftGateMapNode softGateMapNode = getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSoftGateMapNode();
            SoftGateNode softGateNode = softGateMapNode.getElementNodeAt(salvoId, gateId);
            return !softGateNode.getValue().deepEquals(GateTools.buildSoftGate(getImpactNode().getValue(),
                    salvoId, gateId, UiColorFactory.General.Gate.GATE_1.getRGB()));
        }
        return false;
    }

    /**
     * Writes every editable part of a saved gate into its live node; the salvo and gate ids are
     * not written, since they are what selected the node.
     */
    private static void applyValues(final SoftGateNode softGateNode, final SoftGate softGate) {
        softGateNode.getColorNode().setValue(softGate.getColor());
        softGateNode.getDetectionNode().setValue(softGate.getDetection());
        // Floating gate, range and threshold are passed through deepClone, while colour,
        // detection, synchro id and synchronisation are set directly.
        softGateNode.getFloatingGateNode().setValue(softGate.getFloatingGate().deepClone());
        softGateNode.getRangeNode().setValue(softGate.getRange().deepClone());
        softGateNode.getSynchroIdNode().setValue(softGate.getSynchroId());
        softGateNode.getSynchronizationNode().setValue(softGate.getSynchonization());
        softGateNode.getThresholdNode().setValue(softGate.getThreshold().deepClone());
    }

    /**
     * Reapplies every snapshot to its live node. Gates missing from the snapshot map are left as
     * they are, and an empty map makes this a no-op.
     */
    @Override
    public void undo() {
        final SoftGateMapNode softGateMapNode = getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSoftGateMapNode();
        for (SoftGate softGate : savedGateMap.values()) {
            final int salvoId = softGate.getSalvoId();
            final int gateId = softGate.getGateId();
            applyValues(softGateMapNode.getElementNodeAt(salvoId, gateId), softGate);
        }
    }

    /**
     * Takes no action; the snapshots stay until leave() clears them.
     */
    @Override
    public void validate() {
    }

    /**
     * Method verifying if the gate setting have changed
     *
     * @return boolean, true if the gate is modified
     */
    @Override
    public boolean isModified() {
        // On vérifie que toutes les gates sont dans leur état initial
        SoftGateMapNode softGateMapNode = getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSoftGateMapNode();
        // Only gates present in the snapshot are checked; the first difference found returns true.
        // Colour is compared separately because compareSoftGates leaves it out.
        for (SoftGate savedGate : savedGateMap.values()) {
            int salvoId = savedGate.getSalvoId();
            int gateId = savedGate.getGateId();
            SoftGate softGate = softGateMapNode.getElementNodeAt(salvoId, gateId).getValue();

            // Comparaison de l'ensemble des porties de la gate
            if (!compareSoftGates(savedGate, softGate) || !NodeUtil.isEqual(savedGate.getColor(), softGate.getColor())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Return true if the 2 soft gates have the same settings, color excluded
     *
     * @param softGate1
     * @param softGate2
     * @return boolean, true if the 2 soft gates have the same settings, false otherwise
     */
    private boolean compareSoftGates(SoftGate softGate1, SoftGate softGate2) {
        // Range modificate
        if (!compareRanges(softGate1.getRange(), softGate2.getRange())) {
            // A range of a different kind, or any changed bound, counts as a modification.
            return false;
        }

        // Threshold modifiate
        if (!compareThresholds(softGate1.getThreshold(), softGate2.getThreshold())) {
            return false;
        }

        // Detection modifiate
        if (softGate1.getDetection() != softGate2.getDetection()) {
            return false;
        }

        // FloatingGate modifiate
        if (!softGate1.getFloatingGate().deepEquals(softGate2.getFloatingGate())) {
            // The floating gate settings are compared as a whole with deepEquals rather than field
            // by field.
            return false;
        }

        // SynchroId modifiate
        if (!(softGate1.getSynchroId() == softGate2.getSynchroId())) {
            return false;
        }

        // Synchronization modifiate
        if (!(softGate1.getSynchonization() == softGate2.getSynchonization())) {
            return false;
        }

        // Reached only when range, threshold, detection, floating gate, synchro id and
        // synchronisation all match.
        return true;
    }

    /**
     * Both ranges must be of the same subtype; mixed kinds or a null range fall through to false.
     */
    private boolean compareRanges(Range range1, Range range2) {
        if (range1 instanceof SoundpathRange && range2 instanceof SoundpathRange) {
            return compareSoundpathRanges((SoundpathRange) range1, (SoundpathRange) range2);
        } else if (range1 instanceof DepthRange && range2 instanceof DepthRange) {
            return compareDepthRanges((DepthRange) range1, (DepthRange) range2);
        } else if ((Object) range1 instanceof DistanceAndDepthRange && (Object) range2 instanceof DistanceAndDepthRange) {
            return compareDistanceAndDepthRanges((DistanceAndDepthRange) (Object) range1, (DistanceAndDepthRange) (Object) range2);
        }
        return false;
    }

    /**
     * Start is compared first, then end; the first mismatch returns false.
     */
    private boolean compareSoundpathRanges(SoundpathRange soundpathRange1, SoundpathRange soundpathRange2) {
        // Comparaison du début
        if (soundpathRange1.getStart() != soundpathRange2.getStart()) {
            return false;
        }

        // Comparaison de la fin
        if (soundpathRange1.getEnd() != soundpathRange2.getEnd()) {
            return false;
        }
        return true;
    }

    private boolean compareDepthRanges(DepthRange depthRange1, DepthRange depthRange2) {
        // Comparaison du début
        if (depthRange1.getStart() != depthRange2.getStart()) {
            return false;
        }

        // Comparaison de la fin
        if (depthRange1.getEnd() != depthRange2.getEnd()) {
            return false;
        }
        return true;
    }

    /**
     * Compares the four bounds in order: start distance, end distance, start depth, end depth.
     */
    private boolean compareDistanceAndDepthRanges(DistanceAndDepthRange distanceAndDepthRange1, DistanceAndDepthRange distanceAndDepthRange2) {
        // Comparaison de la distance initiale
        if (distanceAndDepthRange1.getStartDistance() != distanceAndDepthRange2.getStartDistance()) {
            return false;
        }

        // Comparaison de la distance finale
        if (distanceAndDepthRange1.getEndDistance() != distanceAndDepthRange2.getEndDistance()) {
            return false;
        }

        // Comparaison de la profondeur initiale de la gate
        if (distanceAndDepthRange1.getStartDepth() != distanceAndDepthRange2.getStartDepth()) {
            return false;
        }

        // Comparaison de la profondeur finale de la gate
        if (distanceAndDepthRange1.getEndDepth() != distanceAndDepthRange2.getEndDepth()) {
            return false;
        }
        return true;
    }

    /**
     * Type and level must both match; the threshold colour or any other field is not considered
     * here.
     */
    private boolean compareThresholds(Threshold threshold1, Threshold threshold2) {
        // Comparaison du type
        if (threshold1.getType() != threshold2.getType()) {
            return false;
        }

        // Comparaison du niveau
        if (threshold1.getLevel() != threshold2.getLevel()) {
            return false;
        }
        return true;
    }
}
