package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.uimodel.AnalysisOffset;
import fr.pelnenia.impact.uimodel.GroupReference;
import fr.pelnenia.impact.uimodel.MapAnalysisTransducerReference;
import fr.pelnenia.impact.uimodel.MotionTrajectory;

/**
 * Step holding analysis offsets: a group reference, per-transducer references, time delays and a
 * trajectory.
 */
public class AnalysisOffsetNode extends EtapeNode<AnalysisOffset> {

	/**
	 * Constructor
	 * 
	 * @param parentNode
	 * @param keyProperty
	 * @param cl
	 */
	public AnalysisOffsetNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<AnalysisOffset> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Return the groupReference node of the current analysis offset
	 * 
	 * @return groupReference node
	 */
	public GroupReferenceNode getGroupReferenceNode() {
		return (GroupReferenceNode) getChildNode("groupReference", GroupReference.class);
	}
	
	/**
	 * Return the timeDelay list node of the current analysis offset
	 * 
	 * @return timeDelay list node
	 */
	public ListPropertyNode<Double> getTimeDelayListNode() {
		return getChildListNode("timeDelay", Double.class);
	}
	
	/**
	 * Return the mapTransducerReference node of the current analysis offset
	 * 
	 * @return mapTransducerReference node
	 */
	public MapAnalysisTransducerReferenceNode getMapTransducerReferenceNode() {
		return (MapAnalysisTransducerReferenceNode) getChildNode("mapTransducerReference", MapAnalysisTransducerReference.class);
	}
	
	/**
	 * Return the trajectory node of the current analysis offset
	 * 
	 * @return trajectory node
	 */
	public MotionTrajectoryNode getTrajectoryNode() {
		return (MotionTrajectoryNode) getChildNode("trajectory", MotionTrajectory.class);	
	}
	
}
