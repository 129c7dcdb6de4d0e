/*
 * Builds the validator for the combined reference gain. Its bounds are the sums of the analog and
 * digital gains' own bounds. Each bound lives in a compute node that depends on both sub-gain
 * validator nodes, so a change in either range recomputes it.
 */
package fr.pelnenia.impact.presenter.tools.navigation.node;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.DoubleValidatorNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.utils.IActivity;

/**
 * Give validator of gain ref node.
 */
public class GainRefValidatorNode extends DoubleValidatorNode {

    public GainRefValidatorNode(final INumberNode<Double> gainAnaNode, final INumberNode<Double> gainDigitNode,
	    final IActivity activity) {
	// The first compute node sums the two maxima; for example, an analog max of 40 and a digital
	// max of 20 give 60.
	super(new AComputeNode<Double>(Double.class, gainAnaNode.getValidatorNode(), gainDigitNode.getValidatorNode()) {

	    @Override
	    protected Double computePropertyValue() {
		return gainAnaNode.getDefaultValidator().getMaxValue() + gainDigitNode.getDefaultValidator().getMaxValue();
	    }
	}, new AComputeNode<Double>(Double.class, gainAnaNode.getValidatorNode(), gainDigitNode.getValidatorNode()) {

	    @Override
	    protected Double computePropertyValue() {
		// The second sums the two minima in the same way; for example, minima of 0 and 0 give 0.
		return gainAnaNode.getDefaultValidator().getMinValue() + gainDigitNode.getDefaultValidator().getMinValue();
	    }
	}, NodeFactory.getInstance().getZeroOneConstNode(), activity);
    }
}
