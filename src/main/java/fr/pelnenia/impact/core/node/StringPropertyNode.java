/*
 * String-typed property node; passes parent, key and class straight to APropertyNode.
 */
package fr.pelnenia.impact.core.node;

public class StringPropertyNode extends APropertyNode<String> {

	public StringPropertyNode(IRONode<?> parentNode, IRONode<?> keyProperty,Class<String> cl) {
		super(parentNode, keyProperty,cl);
	}
}
