/*
 * Keeps an editing context over a Motion node: a local transducer list with an optional 'All'
 * marker, per-axis unit nodes built on demand, and a trigger that pushes reference offsets into
 * the calibration positioning. The constructor registers the trigger with the activity; it watches
 * group, specimen, trajectory and per-transducer reference nodes, and on invalidation applyOffset
 * writes summed index offsets and orientations into each transducer's positioning node. entry()
 * rebuilds the local list each time the context is entered. reference() moves the current
 * transducer's offsets into the group offsets and subtracts them from every transducer.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.ContextCursor;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.AcquisitionTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.GroupReferenceNode;
import fr.pelnenia.impact.core.node.model.MapAcquisitionTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.MapTransducerPositionningNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.MotionReferencesNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.SpecimenReferenceNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.node.model.TransducersNode;
import fr.pelnenia.impact.core.node.model.WeldSTSNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.Transducers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AcquisitionOffsetContext extends AInvertedContext<Motion> {

    /**
     * Built by initTrigger during construction and registered with the activity there, so offsets
     * are applied for the whole life of the context.
     */
    private AMultiInvalidationTrigger applyTrigger;

    private TransducersNode localTransducersNode;
    private TransducerNode localCurrentTransducerNode;
    private INode<Integer> localTransducerIndexNode;

    private IRONode<Boolean> isTransducerAllNode;
    private IRONode<Boolean> isMultiTransducerNode;

    /**
     * Cache of unit nodes per axis index; only indices 0 and 1 are ever stored, so each of those
     * axes gets a single compute node.
     */
    private final Map<Integer, IRONode<EnumUnit>> axisUnitNodeMap = new HashMap<Integer, IRONode<EnumUnit>>();
    /**
     * Fixed at EnumUnit.NONE and shared by every index other than 0 and 1; it is never put in the
     * map.
     */
    private final INode<EnumUnit> defaultAxisUnitNode;

    /**
     * Built on first call of getCurrentRafaleNode and then reused.
     */
    private RafaleNode currentRafaleNode;

    public AcquisitionOffsetContext(MotionNode motionNode, IActivity activity) {
        super(motionNode, Motion.class);

        defaultAxisUnitNode = NodeFactory.getInstance().createExternalNode(EnumUnit.NONE);

        // Listeners
        initTrigger(activity);
    }

    @Override
    public void entry() {
        super.entry();

        // construit la liste interne des transducer
        Transducers localTransducers = new Transducers();
        List<Transducer> localTransducerList = localTransducers.getTransducer();

        // la liste interne commence par le marqueur 'All' s'il y a plusieurs transducers
        {
            TransducersNode globalTransducersNode = getImpactNode().getPrepVerifNode().getTransducersNode();

            // The marker goes first, so with three global transducers the local list is [All, t0,
            // t1, t2], and with one it is just [t0].
            if( globalTransducersNode.getValue().getTransducer().size() > 1 ) {
                localTransducerList.add(MotionContext.TRANSDUCER_ALL);
            }
            localTransducerList.addAll(globalTransducersNode.cloneValue().getTransducer());
        }

        getLocalTransducersNode().setValue(localTransducers);

        // s'assure que currentAcquisitionTransducer est positionné si la liste vient juste de se remplir
        if (getLocalTransducerIndexNode().getValue() >= localTransducerList.size()) {
            getLocalTransducerIndexNode().setValue(0);
        }
    }

    @Override
    public void undo() {
        super.undo();
    }

    /**
     * Index 0 maps to the trajectory's first axis and 1 to the second, both tied to the preferred
     * distance unit. A null idx misses the map lookup and then throws NullPointerException when
     * the switch unboxes it.
     */
    public IRONode<EnumUnit> getAxisUnitNode(Integer idx) {
        IRONode<EnumUnit> axisUnitNode = axisUnitNodeMap.get(idx);
        if (axisUnitNode == null) {
            // gros switch, pas beau, la conversion d'axe devrait être factorisée..
            switch (idx) {
                case 0:
                    axisUnitNode = createAxisUnitNode(getTrajectoryNode().getFirstAxisNode(), getPreferencesNode().getDistanceUnitNode());
                    axisUnitNodeMap.put(idx, axisUnitNode);
                    break;

                case 1:
                    axisUnitNode = createAxisUnitNode(getTrajectoryNode().getSecondAxisNode(), getPreferencesNode().getDistanceUnitNode());
                    axisUnitNodeMap.put(idx, axisUnitNode);
                    break;

                default:
                    axisUnitNode = defaultAxisUnitNode;
            }
        }

        return axisUnitNode;
    }

    /**
     * Retourne un noeud représentant l'unité d'un axe de trajectoire.
     */
    public static IRONode<EnumUnit> createAxisUnitNode(final TrajectoryAxisNode axisNode, final IRONode<EnumUnit> prefUnitNode) {
        // Lists as dependencies the axis's time, encoded and increment nodes plus the two sub-axis
        // units and the preference unit, then delegates the choice of unit to
        // MotionContext.computeAxisUnit.
        return new AComputeNode<EnumUnit>(EnumUnit.class) {
            {
                addDependencies(axisNode.getTimeAxisNode());
                addDependencies(axisNode.getEncodedAxisNode());
                addDependencies(axisNode.getEncodedAxisNode().getUnitNode());
                addDependencies(axisNode.getIncrementAxisNode());
                addDependencies(axisNode.getIncrementAxisNode().getUnitNode());
                addDependencies(prefUnitNode);
            }

            @Override
            public EnumUnit computePropertyValue() {
                return MotionContext.computeAxisUnit(axisNode, prefUnitNode);
            }
        };
    }


    // BLOC DE DEFINITION DES NOEUDS D'ACCES AUX DONNEES ENCAPSULEES

    public DoublePropertyNode getTimeDelayNode() {
        // Reads the rafale from the global context, not this context's own currentRafaleNode.
        return DefaultContext.getGlobalContext().getCurrentRafaleNode().getAcquisitionWedgeDelayNode();
    }

    @Override
    public PieceParametriqueNode getPieceParametriqueNode() {
        return DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
    }

    public ListPropertyNode<Transducer> getTransducerListNode() {
        return DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode();
    }

    /**
     * Selects an entry of the calibration rafale list through the global current rafale index, so
     * the node follows that index rather than holding one fixed rafale.
     */
    public RafaleNode getCurrentRafaleNode() {
        if (currentRafaleNode == null)
            currentRafaleNode = (RafaleNode) NodeFactory.getInstance().createPropertyNode(
                            getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode(),
                            DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty(),
                            Rafale.class);

        return currentRafaleNode;
    }

    public SpecimenReferenceNode getSpecimenReferenceNode() {
        return getReferencesNode().getSpecimenReferenceNode();
    }

    public GroupReferenceNode getGroupReferenceNode() {
        return getReferencesNode().getGroupReferenceNode();
    }

    public MapAcquisitionTransducerReferenceNode getMapTransducerReferenceNode() {
        return getReferencesNode().getMapTransducerReferenceNode();
    }

    public MapTransducerPositionningNode getMapTransducerPositionningNode() {
        return getImpactNode().getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode();
    }

    public AcquisitionTransducerReferenceNode getCurrentTransducerReferenceNode() {
        // The reference is the one of the current rafale's emission transducer, not of the
        // transducer chosen in the local list.
        return getTransducerReferenceNode(getCurrentRafaleNode().getTransducerEmissionNode());
    }

    public AcquisitionTransducerReferenceNode getTransducerReferenceNode(TransducerNode transducerNode) {
        return getMapTransducerReferenceNode().getElementNode(transducerNode);
    }

    public GeometrieNode getGeometrieNode() {
        return getPieceParametriqueNode().getGeometrieNode();
    }

    public WeldSTSNode getWeldNode() {
        return getPieceParametriqueNode().getWeldNode().getWeldSTSNode();
    }

    public CodeurNode getCodeurNode() {
        return DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode();
    }

    public CodeurMecaNode getCodeurMecaNode() {
        return getCodeurNode().getCodeurMecaNode();
    }

    protected void initTrigger(IActivity activity) {
        applyTrigger = new AMultiInvalidationTrigger(activity) {
            @Override
            protected void invalidated() {
                applyOffset();
            }
        };

        // Group offsets, specimen origin and both orientations join the dependency set; any of
        // them invalidating runs applyOffset.
        applyTrigger.addDependencies(getGroupReferenceNode().getIndexOffsetNode());
        applyTrigger.addDependencies(getGroupReferenceNode().getScanOffsetNode());
        applyTrigger.addDependencies(getSpecimenReferenceNode().getOriginNode());
        // Bound to the reference node returned at construction time for the then-current rafale's
        // emission transducer.
        applyTrigger.addDependencies(getCurrentTransducerReferenceNode().getOrientationNode());
        applyTrigger.addDependencies(getTrajectoryNode().getOrientationNode());

        // Loops over slot indices up to the configured maximum transducer count, regardless of how
        // many transducers the list holds when this runs.
        for (int i = 0; i < GekkoUtil.getApplication().getAppProperties().getCountOfTransducerMax(); ++i) {
            TransducerNode transducerNode = (TransducerNode) DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode().getNodeAt(Transducer.class, i);
            AcquisitionTransducerReferenceNode transducerReferenceNode = getMapTransducerReferenceNode().getElementNode(transducerNode);

            applyTrigger.addDependencies(transducerReferenceNode.getScanOffsetNode());
            applyTrigger.addDependencies(transducerReferenceNode.getIndexOffsetNode());
            applyTrigger.addDependencies(transducerReferenceNode.getOrientationNode());
        }

        // Registered with the activity so that the trigger's invalidation is handled through the
        // activity's updates.
        activity.addActivityUpdate(applyTrigger);
    }

    private MotionReferencesNode getReferencesNode() { return ((MotionNode) getOriginalNode()).getReferencesNode(); }

    public MotionTrajectoryNode getTrajectoryNode() { return ((MotionNode) getOriginalNode()).getTrajectoryNode(); }

    /**
     * For each global transducer, positioning offset = group index offset + that transducer's
     * index offset, e.g. 5.0 + 2.0 gives 7.0; its orientation is copied from its reference node.
     */
    protected void applyOffset() {
        GroupReferenceNode groupReferenceNode = getGroupReferenceNode();

        ForEachProcedures.forEachNodes(Transducer.class, getTransducerListNode(), new ForEachProcedures.IForEachProcess<TransducerNode>() {
            @Override
            public ForEachProcedures.IForEachProcess.ProcessState processItem(TransducerNode transducerNode) {
                AcquisitionTransducerReferenceNode transducerReferenceNode = getMapTransducerReferenceNode().getElementNode(transducerNode);
                TransducerPositionningNode transducerPositionningNode = getMapTransducerPositionningNode().getElementNode(transducerNode);
                transducerPositionningNode.getOffsetNode().setValue(groupReferenceNode.getIndexOffsetNode().getValue() + transducerReferenceNode.getIndexOffsetNode().getValue());
                transducerPositionningNode.getOrientationNode().setValue(transducerReferenceNode.getOrientationNode().getValue());

                // Returning CONTINUE means every transducer in the list is visited.
                return ProcessState.CONTINUE;
            }
        });

        // The rafales' orientation follows the trajectory orientation.
        getImpactNode().getCalibrationNode().getRafalesNode().getOrientationNode().setValue(getTrajectoryNode().getOrientationNode().getValue());
    }

    /**
     * Keeps each transducer's group + own offset sum unchanged while zeroing the current
     * transducer. E.g. current scan 3/index 1, group 10/4: group becomes 13/5, the current one
     * 0/0, and another at 5/2 becomes 2/1 (10+5 = 13+2 = 15).
     */
    public void reference() {
        // Read once before any write: the current transducer is also in the loop and is zeroed
        // there, so re-reading would change the amount subtracted from the others.
        double scanning = getCurrentTransducerReferenceNode().getScanOffsetNode().getValue();
        double increment = getCurrentTransducerReferenceNode().getIndexOffsetNode().getValue();

		// on ajoute les offsets pour la zone de reference
        getGroupReferenceNode().getScanOffsetNode().setValue(getGroupReferenceNode().getScanOffsetNode().getValue() + scanning);
        getGroupReferenceNode().getIndexOffsetNode().setValue(getGroupReferenceNode().getIndexOffsetNode().getValue() + increment);

        // on retranche ces offsets des decalages de chaque transducteur
		int size = getTransducerListNode().getSizeNode().getValue();
        // Walks the global transducer list up to the size read just before the loop.
        for( int i = 0; i < size; ++i ) {
            AcquisitionTransducerReferenceNode transducerReferenceNode = getMapTransducerReferenceNode().getElementNode((TransducerNode) getTransducerListNode().getNodeAt(Transducer.class, i));
            transducerReferenceNode.getScanOffsetNode().setValue(transducerReferenceNode.getScanOffsetNode().getValue() - scanning);
            transducerReferenceNode.getIndexOffsetNode().setValue(transducerReferenceNode.getIndexOffsetNode().getValue() - increment);
        }
    }

    // Local properties

    public ContextCursor getCurrentTransducerIndexProperty() { return DefaultContext.getGlobalContext().getCurrentTransducerIndexProperty(); }

    /**
     * Created on first use with value 0; entry() clamps it back to 0 when it falls outside the
     * rebuilt list.
     */
    public INode<Integer> getLocalTransducerIndexNode() {
        if (localTransducerIndexNode == null) {
            localTransducerIndexNode = NodeFactory.getInstance().createExternalNode(0);
        }

        return localTransducerIndexNode;
    }

    public TransducersNode getLocalTransducersNode() {
        if (localTransducersNode == null) {
            // Created empty on first use; entry() sets its value each time the context is entered.
            localTransducersNode = new TransducersNode(null, null, Transducers.class);
        }

        return localTransducersNode;
    }

    /**
     * Index 0 holds the 'All' marker whenever the global list has more than one transducer.
     */
    public TransducerNode getLocalFirstTransducerNode() { return (TransducerNode) getLocalTransducersNode().getListTransducerNode().getNodeAt(Transducer.class, 0); }

    public TransducerNode getLocalCurrentTransducerNode() {
        if (localCurrentTransducerNode == null) {
            // Follows the local index into the local list, so changing the index changes which
            // transducer this node exposes.
            localCurrentTransducerNode = (TransducerNode) NodeFactory.getInstance().createPropertyNode(
                    getLocalTransducersNode().getListTransducerNode(),
                    getLocalTransducerIndexNode(),
                    Transducer.class);
        }

        return localCurrentTransducerNode;
    }

    /**
     * Retourne un booléen indiquant si le transducer courant est un transducer factice ''All'' correspondant à l'utilisation de tous les transducers ensemble.
     */
    public IRONode<Boolean> getIsTransducerAllNode() {
        if (isTransducerAllNode == null) {
            final TransducerNode transducerNode = getLocalCurrentTransducerNode();
            isTransducerAllNode = new AComputeNode<Boolean>(Boolean.class, transducerNode) {
                @Override
                protected Boolean computePropertyValue() {
                    // Compares by identity with the shared TRANSDUCER_ALL instance, so only the
                    // marker itself matches, not an equal-looking transducer.
                    return transducerNode.getValue() == MotionContext.TRANSDUCER_ALL;
                }
            };
        }

        return isTransducerAllNode;
    }

    public IRONode<Boolean> getIsMultiTransducerNode() {
        if (isMultiTransducerNode == null) {
            // Built on the local list, which includes the 'All' marker when present.
            isMultiTransducerNode = MotionContext.buildIsMultiTransducerNode(getLocalTransducersNode().getListTransducerNode());
        }

        return isMultiTransducerNode;
    }

    public AcquisitionTransducerReferenceNode getLocalCurrentTransducerReferenceNode() {
        // Looks the reference up from the locally selected transducer, unlike
        // getCurrentTransducerReferenceNode, which uses the rafale's emission transducer.
        return getMapTransducerReferenceNode().getElementNode(getLocalCurrentTransducerNode());
    }
}
