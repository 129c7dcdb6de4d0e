/*
 * Node for an Indication value with no accessors of its own; everything it offers comes from
 * APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.Indication;

public class IndicationNode extends APropertyNode<Indication> {

	public IndicationNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Indication> cl) {
		super(parentNode, keyProperty, cl);
		
	}
}
