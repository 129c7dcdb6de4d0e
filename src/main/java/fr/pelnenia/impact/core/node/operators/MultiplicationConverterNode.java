/*
 * Computed node whose value is a MultiplicationConverter built from the current value of a factor
 * node. The factor node is registered as its only dependency.
 */
package fr.pelnenia.impact.core.node.operators;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.converter.MultiplicationConverter;

public class MultiplicationConverterNode extends AComputeNode<MultiplicationConverter>
{
	private final IRONode<Double> factorNode;

	public MultiplicationConverterNode(IRONode<Double> factorNode)
	{
		super(MultiplicationConverter.class);

		this.factorNode = factorNode;
		addDependency(factorNode);
	}

	@Override
	protected MultiplicationConverter computePropertyValue()
	{
		// Builds a new converter on each computation and passes the factor value through
		// unchanged, including null.
		return new MultiplicationConverter(factorNode.getValue());
	}

}
