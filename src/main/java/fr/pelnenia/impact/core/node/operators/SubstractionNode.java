/*
 * Computed node giving first minus second, with a null operand counted as zero. Both operands are
 * registered as dependencies, and the activity defaults to TrueActivity.
 */
package fr.pelnenia.impact.core.node.operators;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.TrueActivity;

public class SubstractionNode extends AComputeNode<Double>
{
	private final IRONode<Double> first;
	private final IRONode<Double> second;

	public SubstractionNode(IRONode<Double> first, IRONode<Double> second)
	{
		this(first, second, TrueActivity.get());
	}

	public SubstractionNode(IRONode<Double> first, IRONode<Double> second, IActivity activity)
	{
		super(Double.class, activity);
		this.first = first;
		this.second = second;
		addDependencies(first, second);
	}

	@Override
	protected Double computePropertyValue()
	{
		// Covers each null case: null and 3 gives -3, null and null gives 0, 5 and null gives 5,
		// and 5 and 3 gives 2.
		if (first.getValue() == null)
		{
			if (second.getValue() != null)
			{
				return -second.getValue();
			}
			return 0d;
		}
		if (second.getValue() == null)
		{
			return first.getValue();
		}
		return first.getValue() - second.getValue();
	}
}
