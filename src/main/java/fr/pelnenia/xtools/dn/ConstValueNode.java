/*
 * Value node that always reports itself as not settable.
 */
package fr.pelnenia.xtools.dn;

public class ConstValueNode<V> extends ValueNode<V> {
	public ConstValueNode(V value) {
		super(value);
	}

	@Override
	public boolean isSettable() {
		return false;
	}
}
