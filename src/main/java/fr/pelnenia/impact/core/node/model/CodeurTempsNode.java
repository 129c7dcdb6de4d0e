/*
 * Node for a time coder model; it adds nothing to ACodeurNode and passes its constructor arguments
 * straight to it.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.CodeurTemps;

public class CodeurTempsNode extends ACodeurNode<CodeurTemps>
{
	public CodeurTempsNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<CodeurTemps> type) 
	{
		super(parentNode, keyProperty, type);
	}

}
