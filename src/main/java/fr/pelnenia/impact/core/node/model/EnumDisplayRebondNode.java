/*
 * Property node typed to EnumDisplayRebond; all behaviour is inherited from APropertyNode, which
 * gets parent, key property and class unchanged.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumDisplayRebond;

public class EnumDisplayRebondNode extends APropertyNode<EnumDisplayRebond> {

	public EnumDisplayRebondNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumDisplayRebond> cl) {
		super(parentNode, keyProperty, cl);
	}
}
