/*
 * A ConvertedDoubleNode whose converter node wraps the factor node in a
 * MultiplicationConverterNode. The three-argument constructor also passes a resolution node and
 * the shared TrueActivity.
 */
package fr.pelnenia.impact.core.node.operators;

import fr.pelnenia.impact.core.node.ConvertedDoubleNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.TrueActivity;

public class MultiplicationNode extends ConvertedDoubleNode
{
	public MultiplicationNode(INumberNode<Double> refNode, IRONode<Double> factorNode)
	{
		super(refNode, new MultiplicationConverterNode(factorNode));
	}

	public MultiplicationNode(INumberNode<Double> refNode, IRONode<Double> resolutionNode, IRONode<Double> factorNode)
	{
		super(refNode, resolutionNode, new MultiplicationConverterNode(factorNode), TrueActivity.get());
	}
}
