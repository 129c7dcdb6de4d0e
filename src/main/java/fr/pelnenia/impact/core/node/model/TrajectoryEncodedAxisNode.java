/*
 * Exposes an encoded trajectory axis's start, end, step, preset, input and unit as child nodes
 * looked up by property name. It also derives two read-only nodes from start and end: whether the
 * axis runs reversed, and its distance. Both derived nodes are built on first request, registered
 * through addToInternal and cached. The static builders are shared with the increment axis node,
 * so changing them changes both axis kinds.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.util.ImpactTools;

/**
 * <code>TrajectoryEncodedAxisNode</code> is an extension of <code>APropertyNode</code> to TrajectoryEncodedAxis objects.
 * Its manages a node to calculate reversed value of inverted and compute distance
 *
 */
public class TrajectoryEncodedAxisNode extends APropertyNode<TrajectoryEncodedAxis>  {

	/**
	 * Cached derived nodes; each getter builds its node once from the start and end child nodes.
	 */
	private IRONode<Boolean> invertedNode;
	private IRONode<Double> distanceNode;

	public TrajectoryEncodedAxisNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<TrajectoryEncodedAxis> cl) {
		super(parentNode, keyProperty, cl);
	}

	public IRONode<Double> getDistanceNode() {
		if (distanceNode==null) 
			distanceNode = addToInternal(buildDistanceNode(getStartNode(), getEndNode()));
		return distanceNode;
	}

	public DoublePropertyNode getStartNode() {
		return getDoubleNode("start");
	}

	public DoublePropertyNode getEndNode() {
		return getDoubleNode("end");
	}


	public INumberNode<Double> getStepNode() {
		return getDoubleNode("step");
	}

	public DoublePropertyNode getPresetNode() {
		return getDoubleNode("preset");
	}

	public IRONode<Boolean> getInvertedNode() {
		if (invertedNode==null) 
			invertedNode = addToInternal(buildInvertedNode(getStartNode(), getEndNode()));
		return invertedNode;
	}

	/**
	 * Yields false, not null, while start or end is missing; otherwise ImpactTools.computeInverted
	 * decides.
	 */
	protected static IRONode<Boolean> buildInvertedNode(IRONode<Double> startNode, IRONode<Double> endNode) {
		return new AComputeNode<Boolean>(Boolean.class, startNode, endNode) {

			@Override
			protected Boolean computePropertyValue() {
				boolean inverted = false;
				Double end = endNode.getValue();
				Double start = startNode.getValue();
				if (start!=null && end!=null) {
					inverted = ImpactTools.computeInverted(start, end);					
				}
				return inverted;
			}

		};
	}

	public IntegerPropertyNode getInputNode() {
		return getIntegerNode("input");
	}

	public EnumUnitNode getUnitNode() {
		return (EnumUnitNode) getChildNode("unit", EnumUnit.class);
	}

	/**
	 * Unlike the inverted node, this yields null while start or end is missing; passed to
	 * TrajectoryAxisNode.computeMaxStep, a null makes it fall back to the validator maximum.
	 */
	protected static IRONode<Double> buildDistanceNode(IRONode<Double> startNode, IRONode<Double> endNode) {
		return new AComputeNode<Double>(Double.class, startNode, endNode) {
			@Override
			protected Double computePropertyValue() {
				Double value = null;
				Double end = endNode.getValue();
				Double start = startNode.getValue();
				if (start!=null && end!=null) {
					value = ImpactTools.computeDistance(start, end);
				}
				return value;
			}

		};
	}

}
