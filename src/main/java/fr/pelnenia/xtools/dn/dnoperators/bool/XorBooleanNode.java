/*
 * Exclusive or of two boolean nodes; unlike and and or, one known value never settles it, so any
 * null operand gives null.
 */
package fr.pelnenia.xtools.dn.dnoperators.bool;

import fr.pelnenia.xtools.dn.IROValueNode;

public final class XorBooleanNode extends AbstractBinaryOpBooleanNode {
	public XorBooleanNode(final IROValueNode<Boolean> node1, final IROValueNode<Boolean> node2) {
		super(node1, node2);
	}
	
	@Override
	protected Boolean op(final Boolean value1, final Boolean value2) {
		final Boolean res;

		if((value1 == null) || (value2 == null)) {
			res = null;
		}else { 
			// For example true xor false gives true, and true xor true gives false.
			res = value1 ^ value2;
		}
		
		return res;
	}
}
