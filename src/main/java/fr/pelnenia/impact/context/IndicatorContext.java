/*
 * Binds an Indicators choice to AChoiceContext, passing the external node, internal node and class
 * through unchanged.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.uimodel.Indicators;

public class IndicatorContext 
extends AChoiceContext<Indicators>{

	public IndicatorContext(INode<Indicators> externalNode, INode<Indicators> internalNode, Class<Indicators> cl) {
		super(externalNode, internalNode, cl);
	}

}
