/*
 * Checks a value against lower and upper bounds read live from two other nodes. The value is
 * accepted when it or either bound is null.
 */
package fr.pelnenia.impact.presenter.calibration.calibbal.validators;

import fr.pelnenia.impact.core.node.BoundedNumberFieldValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.utils.IActivity;

public class PrfBoundsValidatorNode extends BoundedNumberFieldValidatorNode<Double>
{
	/**
	 * Placeholders holding 0; the constructor replaces both with the supplied bound nodes.
	 */
	IRONode<Double> minValueNode = NodeFactory.getInstance().createExternalNode(0.);
	IRONode<Double> maxValueNode = NodeFactory.getInstance().createExternalNode(0.);
	
	public PrfBoundsValidatorNode(final IRONode<Double> node, IRONode<Double> minNode, IRONode<Double> maxNode, final IActivity activity) {
		super(node,activity,null);
		minValueNode = minNode;
		maxValueNode = maxNode;
		// The validated node and both bound nodes are registered on the property validator node
		// rather than on this node.
		getPropertyValidatorNode().addDependency(node);
		getPropertyValidatorNode().addDependency(minNode);
		getPropertyValidatorNode().addDependency(maxNode);
	}

	@Override
	public boolean verify(final Double value) {
		if ((value == null) || (getMinValue() == null) || (getMaxValue() == null)) return true;
		// Example: bounds of 100 and 5000 accept 100 and 5000 and reject 99.5.
		return ((value >= getMinValue()) && (value <= getMaxValue()));
	}

	@Override
	public Double getMinValue() {
		return minValueNode.getValue();
	}
	
	@Override
	public Double getMaxValue() {
		return maxValueNode.getValue();
	}
	
	@Override
	public Double getResolution() {
		return 1.;
	}

	@Override
	public Class<? extends Double> getClassType() {
		return Double.class;
	}

	@Override
	public Double formatValue(final Number value) {
		return (Double) value;
	}

}
