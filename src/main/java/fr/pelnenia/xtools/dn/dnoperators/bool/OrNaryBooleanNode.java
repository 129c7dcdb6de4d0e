/*
 * N-ary or over the operand values: the first true gives true at once and stops the scan.
 */
package fr.pelnenia.xtools.dn.dnoperators.bool;

import fr.pelnenia.xtools.dn.IROValueNode;

import java.util.List;

public final class OrNaryBooleanNode extends AbstractNaryOpBooleanNode {
	public OrNaryBooleanNode(final List<? extends IROValueNode<Boolean>> nodes) {
		super(nodes);
	}


	@Override
	protected Boolean op(final Iterable<Boolean> values) {
		Boolean res = Boolean.FALSE;

		boolean nullFound = false;
		for (final Boolean value : values) {

			if(value==null) {
				nullFound = true;
			}else if(value) {
				res = Boolean.TRUE;
				break;
			}
		}

		// With no true found, any null makes the result null, and an empty list gives false; for
		// example false, null gives null.
		if(!res && nullFound) {
			res = null;
		}

		return res;
	}
}
