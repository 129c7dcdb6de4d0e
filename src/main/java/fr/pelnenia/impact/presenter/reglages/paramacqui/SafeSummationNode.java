/*
 * SummationNode variant that returns null instead of a sum whenever any operand has no value, and
 * otherwise delegates to the parent's sum.
 */
package fr.pelnenia.impact.presenter.reglages.paramacqui;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.operators.SummationNode;
import fr.pelnenia.impact.core.utils.IActivity;

public class SafeSummationNode extends SummationNode
{
	@SafeVarargs
	public SafeSummationNode(IRONode<Double>... nodes)
	{
		super(nodes);
	}
	
	@SafeVarargs
	public SafeSummationNode(IActivity activity, IRONode<Double>... nodes)
	{
		super(activity, nodes);
	}
	
	// The sum is undefined (null) as soon as one operand has no value
	@Override
	protected Double computePropertyValue()
	{
		// With no operands, the loop does nothing and the parent computes the sum.
		for (IRONode<Double> node : listNode)
		{
			if (node.getValue() == null)
				return null;
		}
		
		return super.computePropertyValue();
	}
}
