/*
 * Computed node that adds up the values of the given nodes and skips null values, so no nodes or
 * only null values give 0.0.
 */
package fr.pelnenia.impact.core.node.operators;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.TrueActivity;

import java.util.ArrayList;
import java.util.List;

public class SummationNode extends AComputeNode<Double> {
	
	/**
	 * The nodes handed to the constructor, kept in the same order. The summation reads this list,
	 * while the same array is also passed to the superclass.
	 */
	protected final List<IRONode<Double>> listNode = new ArrayList<>();

	@SafeVarargs
	public SummationNode(IRONode<Double>... nodes)
	{
		this(TrueActivity.get(), nodes);
	}

	@SafeVarargs
	public SummationNode(IActivity activity, IRONode<Double>... nodes)
	{
		super(Double.class, activity, nodes);
		for(IRONode<Double> node : nodes) {
			listNode.add(node);
		}
	}

	@Override
	protected Double computePropertyValue()
	{
		double total = 0.0d;
		for(IRONode<Double> node : listNode) {
			// Null values are skipped; for example, 2.0, null and 3.5 sum to 5.5.
			if(node.getValue() != null) { 
				total += node.getValue();
			}
		}
		return total;
	}
}
