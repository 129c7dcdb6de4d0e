/*
 * Exposes an increment trajectory axis's start, end, step, preset, reset-scan flag and unit as
 * child nodes by property name. It reuses the encoded axis node's static builders for its cached
 * inverted and distance nodes, so both axis kinds derive them the same way.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;

public class TrajectoryIncrementAxisNode extends APropertyNode<TrajectoryIncrementAxis> {

	private IRONode<Boolean> invertedNode;
	private IRONode<Double> distanceNode;

	public TrajectoryIncrementAxisNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<TrajectoryIncrementAxis> cl) {
		super(parentNode, keyProperty, cl);
	}

	public IRONode<Double> getDistanceNode() {
		if (distanceNode==null) 
			distanceNode = addToInternal(TrajectoryEncodedAxisNode.buildDistanceNode(getStartNode(), getEndNode()));
		return distanceNode;
	}

	public DoublePropertyNode getStartNode() {
		return getDoubleNode("start");
	}

	public DoublePropertyNode getEndNode() {
		return getDoubleNode("end");
	}

	
	/**
	 * TrajectoryAxisNode's step switch forwards here for the Increment type, and a newly created
	 * increment axis may have its step seeded by initStep there.
	 */
	public DoublePropertyNode getStepNode() {
		return getDoubleNode("step");
	}

	public DoublePropertyNode getPresetNode() {
		return getDoubleNode("preset");
	}

	public IRONode<Boolean> getInvertedNode() {
		if (invertedNode==null) 
			invertedNode = addToInternal(TrajectoryEncodedAxisNode.buildInvertedNode(getStartNode(), getEndNode()));
		return invertedNode;
	}

	public BooleanPropertyNode getResetScanNode() {
		return getBooleanNode("resetScan");
	}

	public EnumUnitNode getUnitNode() {
		return (EnumUnitNode) getChildNode("unit", EnumUnit.class);
	}

}
