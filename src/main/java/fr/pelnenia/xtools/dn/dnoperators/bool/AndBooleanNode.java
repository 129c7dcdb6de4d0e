/*
 * And of two boolean nodes where null propagates unless the one known operand alone decides the
 * result.
 */
package fr.pelnenia.xtools.dn.dnoperators.bool;

import fr.pelnenia.xtools.dn.IROValueNode;

public final class AndBooleanNode extends AbstractBinaryOpBooleanNode{
	public AndBooleanNode(final IROValueNode<Boolean> node1, final IROValueNode<Boolean> node2) {
		super(node1, node2);
	}

	@Override
	protected Boolean op(final Boolean value1, final Boolean value2) {
		final Boolean res;

		// With a null input, a known false still gives false, while a known true or a second null
		// gives null; for example null and false gives false, and null and true gives null.
		if((value1 == null) || (value2 == null)) {
			Boolean tmp=null;

			if(value1!=null) {
				if(value1) {
				}else {
					tmp = Boolean.FALSE;
				}
			}else if(value2!= null) {
				if(value2) {
				}else {
					tmp = Boolean.FALSE;
				}
			}
			
			res = tmp;
		}else {
			res = value1 && value2;
		} 
		
		return res;
	}
}
