/*
 * Mirrors a read-only node into a ValueNode. Each source change triggers postProcessTransaction,
 * which copies the source's current value into this node.
 */
package fr.pelnenia.xtools.dn.dnadapters;

import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.ValueNode;

public final class ROValueNodeToValueNode<V> extends ValueNode<V> {
	private final IROValueNode<V> roValueNode;

	public ROValueNodeToValueNode(final IROValueNode<V> roValueNode) {
		//Arguments check
		if (roValueNode == null) {
			throw new IllegalArgumentException("roValueNode can't be null.");
		}
		
		//Init fields
		this.roValueNode = roValueNode;
		
		//Listens to roValueNode
		this.listenTo(roValueNode);
		
		//Forces recomputation
		this.cancelInstance();
	}
	
	/**
	 * @see fr.pelnenia.xtools.dn.ValueNode#isSettable()
	 */
	@Override
	public boolean isSettable() {
		// Reports unsettable, since any value here would be overwritten from the source on its
		// next change.
		return false;
	}
	
	@Override
	protected void postProcessTransaction()
			throws UnavailableValueException, InterruptedException {
		V newValue = this.roValueNode.getValue();
		this.changeCurrentValue(newValue);
	}
}
