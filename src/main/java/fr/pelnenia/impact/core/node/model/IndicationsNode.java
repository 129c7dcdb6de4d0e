/*
 * Node for an Indications value with no accessors of its own; everything it offers comes from
 * APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.Indications;

public class IndicationsNode extends APropertyNode<Indications> {

	public IndicationsNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Indications> cl) {
		super(parentNode, keyProperty, cl);
		
	}
}
