/*
 * Negates a boolean node's value; a null operand value gives null rather than a boolean.
 */
package fr.pelnenia.xtools.dn.dnoperators.bool;

import fr.pelnenia.xtools.dn.IROValueNode;

public final class NotBooleanNode extends AbstractUnaryOpBooleanNode {
	public NotBooleanNode(final IROValueNode<Boolean> node) {
		super(node);
	}

	@Override
	protected Boolean op(final Boolean value) {
		final Boolean res;

		if(value != null) {
			res = !value;
		}else {
			res = null;
		}
		
		return res;
	}
}
