package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.ContextCursor;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.AnalysisOffsetNode;
import fr.pelnenia.impact.core.node.model.AnalysisTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.GroupReferenceNode;
import fr.pelnenia.impact.core.node.model.MapAnalysisTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.MapTransducerPositionningNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.MotionReferencesNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.SpecimenReferenceNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.node.model.TransducersNode;
import fr.pelnenia.impact.core.node.model.WeldSTSNode;
import fr.pelnenia.impact.uimodel.AnalysisOffset;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.Transducers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This context class gives access to the
 * analysis offset in an inverted way
 * so we only need to apply the final value
 * and not the variations during the edition of the values
 * in the panel tab.
 */
public class AnalysisOffsetContext extends AInvertedContext<AnalysisOffset> {

	/**
	 * The original motion node
	 */
	private final MotionNode motionNode;

	/**
	 * The original motion trajectory node
	 */
	private final MotionTrajectoryNode trajectoryNode;

	/**
	 * Local node for the Transducers
	 */
	private TransducersNode localTransducersNode;

	/**
	 * The node of the current transducer
	 */
	private TransducerNode localCurrentTransducerNode;

	/**
	 * the node of the current index of the transducer in the rail
	 */
	private INode<Integer> localTransducerIndexNode;
	
	/**
	 * Is All Transducers is selected?
	 */
	private IRONode<Boolean> isTransducerAllNode;
		
	/**
	 * Is the current transducer selection handles several transducers?
	 */
	private IRONode<Boolean> isMultiTransducerNode;

	/**
	 * Axis unit map
	 */
	private final Map<Integer, IRONode<EnumUnit>> axisUnitNodeMap = new HashMap<Integer, IRONode<EnumUnit>>();

	/**
	 * Default axis unit node
	 */
	private final INode<EnumUnit> defaultAxisUnitNode = NodeFactory.getInstance().createExternalNode(EnumUnit.NONE); 
	
	/**
	 * The current rafale node : the node from the soft part tree (the calibration's rafales)
	 */
	private RafaleNode currentRafaleNode;
	
	public AnalysisOffsetContext(AnalysisOffsetNode analysisOffsetNode, MotionNode motionNode, MotionTrajectoryNode trajectoryNode) {
		super(analysisOffsetNode, AnalysisOffset.class);
		this.motionNode = motionNode;
		this.trajectoryNode = trajectoryNode;
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Fills the local transducer list, with TRANSDUCER_ALL first when there are several transducers.
	 */
	@Override
	public void entry() {
		super.entry();
		Transducers localTransducers = new Transducers();
		List<Transducer> localTransducerList = localTransducers.getTransducer();
		TransducersNode globalTransducersNode = getImpactNode().getPrepVerifNode()
				.getTransducersNode();
		// TRANSDUCER_ALL is put first only when there are at least two transducers; with one or
		// none the list holds just the real transducers.
		if(globalTransducersNode.getValue().getTransducer().size()>1) {
			localTransducerList.add(MotionContext.TRANSDUCER_ALL);
		}
		// The transducers are cloned, so edits in the local list do not touch the prep verif
		// transducers.
		localTransducerList.addAll(globalTransducersNode.cloneValue().getTransducer());
		getLocalTransducersNode().setValue(localTransducers);

		// Keeps the index inside the rebuilt list, which can shrink between entries. If the list
		// is empty the index is reset to 0 even though no element 0 exists.
		if(getLocalTransducerIndexNode().getValue() >= localTransducerList.size()) {
			getLocalTransducerIndexNode().setValue(0);
		}
	}
	
	/**
	 * Return the unit node for the specified axis.
	 * @param idx The index of the axis to specify.
	 * @return The unit node for the specified axis.
	 */
	public IRONode<EnumUnit> getAxisUnitNode(Integer idx) {
		IRONode<EnumUnit> axisUnitNode = axisUnitNodeMap.get(idx);
		if (axisUnitNode == null) {
			// Only axes 0 and 1 get a unit node built from the trajectory and cached. Any other
			// index gets the shared default node with unit NONE, which is not cached.
			switch (idx) {
			case 0:
				axisUnitNode = AcquisitionOffsetContext.createAxisUnitNode(getTrajectoryNode().getFirstAxisNode(), getPreferencesNode().getDistanceUnitNode());
				axisUnitNodeMap.put(idx, axisUnitNode);
				break;
			case 1:
				axisUnitNode = AcquisitionOffsetContext.createAxisUnitNode(getTrajectoryNode().getSecondAxisNode(), getPreferencesNode().getDistanceUnitNode());
				axisUnitNodeMap.put(idx, axisUnitNode);
				break;
			default:
				axisUnitNode = defaultAxisUnitNode;
			}
		}
		return axisUnitNode;
	}
	
	
	public RafaleNode getCurrentRafaleNode() {
		if (currentRafaleNode == null) {
			// Built once on the calibration rafale list and the global current rafale index, so it
			// follows later changes of that index.
			currentRafaleNode = (RafaleNode) NodeFactory.getInstance().createPropertyNode(getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode(), DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty(), Rafale.class);
		}		
		return currentRafaleNode;
	}
	
	public DoublePropertyNode getTimeDelayNode() {
		return getCurrentRafaleNode().getAnalysisWedgeDelayNode();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void undo() {
		super.undo();
		// In this inverted context the clone holds the last validated value, so undo puts it back
		// into the original.
		getOriginalNode().setValue(getCloneNode().getValue());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void validate() {
		// The edited original becomes the new reference for undo, then the offsets are pushed into
		// the calibration.
		getCloneNode().setValue(getOriginalNode().getValue());
		applyOffset();
	}
	
	/**
	 * Return the analysis offset node of the prep verif.
	 * @return the analysis offset node of the prep verif.
	 */
	private AnalysisOffsetNode getAnalysisOffsetNode() {
		return (AnalysisOffsetNode) getOriginalNode();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public PieceParametriqueNode getPieceParametriqueNode() {
		return DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
	}
	
	/**
	 * Return the transducer list node of the prep verif.
	 * @return the transducer list node of the prep verif.
	 */
	public ListPropertyNode<Transducer> getTransducerListNode() {
		return DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode();
	}
	
	/**
	 * Return the specimen reference node of the motion.
	 * @return the specimen reference node of the motion.
	 */
	public SpecimenReferenceNode getSpecimenReferenceNode() {
		return getReferencesNode().getSpecimenReferenceNode();
	}

	/**
	 * Return the group reference node
	 * @return The group reference node
	 */
	public GroupReferenceNode getGroupReferenceNode() {
		return getAnalysisOffsetNode().getGroupReferenceNode();
	}

	/**
	 * Shortcut method to access the MapTransducerReferenceNode
	 * @return The MapTransducerReferenceNode
	 */
	public MapAnalysisTransducerReferenceNode getMapTransducerReferenceNode() {
		return getAnalysisOffsetNode().getMapTransducerReferenceNode();
	}

	/**
	 * Shortcut method to access the original MapTransducerPositioningNode
	 * @return The original MapTransducerPositioningNode
	 */
	public MapTransducerPositionningNode getMapTransducerPositionningNode() {
		return getImpactNode().getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode();
	}

	/**
	 * Return the AnalysisTransducerReferenceNode of the emission transducer of the current rafale.
	 * @return the AnalysisTransducerReferenceNode of the emission transducer of the current rafale.
	 */
	public AnalysisTransducerReferenceNode getCurrentTransducerReferenceNode() {
		return getTransducerReferenceNode(getCurrentRafaleNode().getTransducerEmissionNode());
	}
	/**
	 * Return the AnalysisTransducerReferenceNode of the specified transducer.
	 * @param transducerNode The node of the specified transducer.
	 * @return the AnalysisTransducerReferenceNode of the specified transducer.
	 */
	public AnalysisTransducerReferenceNode getTransducerReferenceNode(TransducerNode transducerNode) {
		return getMapTransducerReferenceNode().getElementNode(transducerNode);
	}
	
	/**
	 * Return the GeometrieNode for this position.
	 * @return the GeometrieNode for this position.
	 */
	public GeometrieNode getGeometrieNode() {
		return getPieceParametriqueNode().getGeometrieNode();
	}
	
	/**
	 * Return the WeldSTSNode for this position.
	 * @return the weldSTSNode for this position.
	 */
	public WeldSTSNode getWeldNode() {
		return getPieceParametriqueNode().getWeldNode().getWeldSTSNode();
	}
		
	/**
	 * Returns the codeur node of the codeur.
	 * @return The codeur node of the codeur.
	 */
	public CodeurNode getCodeurNode() {
		return DefaultContext.getGlobalContext().getImpactNode()
				.getPrepVerifNode().getCodeurNode();
	}

	/**
	 * Returns the CodeurMeca node of the codeur mecanique.
	 * @return The Codeur Meca node.
	 */
	public CodeurMecaNode getCodeurMecaNode() {
		return getCodeurNode().getCodeurMecaNode();
	}
	
	/**
	 * @return the referencesNode
	 */
	private MotionReferencesNode getReferencesNode() {
		return motionNode.getReferencesNode();
	}
	
	/**
	 * Return the trajectoryNode
	 * @return The trajectoryNode
	 */
	public MotionTrajectoryNode getTrajectoryNode() {
		return trajectoryNode;
	}
	
	protected void applyOffset() {
		// Each transducer positionning gets the group index offset plus its own index offset,
		// and its own orientation
		final GroupReferenceNode groupReferenceNode = getGroupReferenceNode();
		// Every prep verif transducer needs an entry in both maps; a missing one would give a null
		// node here.
		ForEachProcedures.forEachNodes(Transducer.class, getTransducerListNode(), new ForEachProcedures.IForEachProcess<TransducerNode>() {
			@Override
			public ProcessState processItem(TransducerNode transducerNode) {							
				AnalysisTransducerReferenceNode transducerReferenceNode = getMapTransducerReferenceNode().getElementNode(transducerNode);
				TransducerPositionningNode transducerPositionningNode = getMapTransducerPositionningNode().getElementNode(transducerNode);
				
				// Only the index offsets are summed: for example a group offset of 5 and a
				// transducer offset of 2 give 7. Scan offsets are not applied here.
				transducerPositionningNode.getOffsetNode().setValue(groupReferenceNode.getIndexOffsetNode().getValue()+ transducerReferenceNode.getIndexOffsetNode().getValue());
				transducerPositionningNode.getOrientationNode().setValue(transducerReferenceNode.getOrientationNode().getValue());
				return ProcessState.CONTINUE;
			}
		});
		
		// The rafales orientation is copied from the trajectory after the loop, whatever the
		// per-transducer orientations are.
		getImpactNode().getCalibrationNode().getRafalesNode().getOrientationNode().setValue(getTrajectoryNode().getOrientationNode().getValue());
	}

	/**
	 * Moves the offsets of the current transducer into the group reference
	 * and shifts every transducer reference by the same amount,
	 * so the current transducer becomes the origin.
	 */
	public void reference() {
		// Both values are read before any write, because the loop below also shifts the current
		// transducer, whose offsets end at 0.
		double scanning = getCurrentTransducerReferenceNode().getScanOffsetNode().getValue();
		double increment = getCurrentTransducerReferenceNode().getIndexOffsetNode().getValue();

		/* Add the offset of the current transducer to the group offset */
		getGroupReferenceNode().getScanOffsetNode().setValue(getGroupReferenceNode().getScanOffsetNode().getValue() + scanning);
		getGroupReferenceNode().getIndexOffsetNode().setValue(getGroupReferenceNode().getIndexOffsetNode().getValue() + increment);

		// Example: with a group scan offset of 10 and a current transducer at 3, the group becomes
		// 13 and a transducer at 5 becomes 2. Each absolute position, group plus transducer, stays
		// the same.
		int size = getTransducerListNode().getSizeNode().getValue();
		for(int i = 0; i<size;i++) {
			AnalysisTransducerReferenceNode transducerReferenceNode = getMapTransducerReferenceNode().getElementNode((TransducerNode) getTransducerListNode().getNodeAt(Transducer.class, i));
			transducerReferenceNode.getScanOffsetNode().setValue(transducerReferenceNode.getScanOffsetNode().getValue() - scanning); 
			transducerReferenceNode.getIndexOffsetNode().setValue(transducerReferenceNode.getIndexOffsetNode().getValue() - increment); 
		}
	}
	
	/**
	 * Return the context property corresponding to the current transducer index.
	 * @return the context property corresponding to the current transducer index.
	 */
	public ContextCursor getCurrentTransducerIndexProperty() {
		return DefaultContext.getGlobalContext().getCurrentTransducerIndexProperty();
	}

	/**
	 * @return the localTransducerIndexNode
	 */
	public INode<Integer> getLocalTransducerIndexNode() {
		if (localTransducerIndexNode == null) {
			// Created lazily with 0 so entry can compare it with the list size before anything
			// else sets it.
			localTransducerIndexNode = NodeFactory.getInstance().createExternalNode(0);
		}
		return localTransducerIndexNode;
	}

	/**
	 * @return the localTransducersNode
	 */
	public TransducersNode getLocalTransducersNode() {
		if (localTransducersNode == null) {
			localTransducersNode = new TransducersNode(null, null, Transducers.class);
		}
		return localTransducersNode;
	}

	/**
	 * @return the first transducer node of the rail
	 */
	public TransducerNode getLocalFirstTransducerNode() {
		// When TRANSDUCER_ALL was added by entry, element 0 is that marker and not a real
		// transducer.
		return (TransducerNode) getLocalTransducersNode().getListTransducerNode().getNodeAt(Transducer.class, 0);
	}

	/**
	 * @return the current transducer of the rail {@link #getLocalTransducerIndexNode()} (warning : current is calculated here by index)
	 */
	public TransducerNode getLocalCurrentTransducerNode() {
		if (localCurrentTransducerNode == null) {
			// A property node on the local list and local index, so it follows both of them rather
			// than the global transducer index.
			localCurrentTransducerNode = (TransducerNode) NodeFactory.getInstance().createPropertyNode(getLocalTransducersNode().getListTransducerNode(), getLocalTransducerIndexNode(), Transducer.class);
		}
		return localCurrentTransducerNode;
	}
	
	public IRONode<Boolean> getIsTransducerAllNode() {
	if(isTransducerAllNode==null) {
			final TransducerNode transducerNode = getLocalCurrentTransducerNode();
			isTransducerAllNode =  new AComputeNode<Boolean>(Boolean.class, transducerNode) {
				@Override
				protected Boolean computePropertyValue() {
					// An identity test: only the TRANSDUCER_ALL instance itself matches, not an
					// equal copy.
					return  transducerNode.getValue()==MotionContext.TRANSDUCER_ALL;
				}
			};
		}
	return isTransducerAllNode;
	}
	
	public IRONode<Boolean> getIsMultiTransducerNode() {
		if(isMultiTransducerNode==null) {
			isMultiTransducerNode = MotionContext.buildIsMultiTransducerNode(getLocalTransducersNode().getListTransducerNode());
		}
		return isMultiTransducerNode;
	}
	
	public AnalysisTransducerReferenceNode getLocalCurrentTransducerReferenceNode() {
		// When TRANSDUCER_ALL is selected, the marker is used as the map key.
		return getMapTransducerReferenceNode().getElementNode(getLocalCurrentTransducerNode());
	}
}
