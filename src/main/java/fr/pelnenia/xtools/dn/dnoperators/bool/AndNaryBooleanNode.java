/*
 * N-ary and over the operand values: the first false gives false at once and stops the scan, so
 * later operands are not read.
 */
package fr.pelnenia.xtools.dn.dnoperators.bool;

import fr.pelnenia.xtools.dn.IROValueNode;

import java.util.List;

public final class AndNaryBooleanNode extends AbstractNaryOpBooleanNode {
	public AndNaryBooleanNode(final List<? extends IROValueNode<Boolean>> nodes) {
		super(nodes);
	}

	@Override
	protected Boolean op(final Iterable<Boolean> values) {
		Boolean res = Boolean.TRUE;

		boolean nullFound = false;
		for (final Boolean value : values) {
			
			if(value==null) {
				nullFound = true;
			}else if(! value) {
				res = Boolean.FALSE;
				break;
			}
		}

		// With no false found, any null makes the result null, and an empty operand list gives
		// true; for example true, null, true gives null.
		if(res && nullFound) {
			res = null;
		}
		
		return res;
	}
}
