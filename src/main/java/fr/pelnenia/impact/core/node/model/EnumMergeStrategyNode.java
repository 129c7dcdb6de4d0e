/*
 * Property node typed to EnumMergeStrategy; all behaviour comes from APropertyNode, which gets
 * parent, key property and class as given.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumMergeStrategy;

public class EnumMergeStrategyNode extends APropertyNode<EnumMergeStrategy> {

	public EnumMergeStrategyNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumMergeStrategy> cl) {
		super(parentNode, keyProperty, cl);
	}
}
