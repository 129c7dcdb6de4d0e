/*
 * Mirrors a read-only source node into a settable ValueNode. The constructor listens to the source
 * and calls cancelInstance. Each postProcessTransaction then reads the source's current value and
 * installs it with changeCurrentValue.
 */
package fr.pelnenia.xtools.dn.dnadapters;

import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.ValueNode;

public final class VolatileSettableValueNode<V> extends ValueNode<V> {
	private final IROValueNode<V> sourceValueNode;


	
	public VolatileSettableValueNode(final IROValueNode<V> sourceValueNode) {
		
		if(sourceValueNode==null) {
			throw new IllegalArgumentException("sourceValueNode can't be null.");
		}
		this.sourceValueNode = sourceValueNode;
		listenTo(sourceValueNode);
		cancelInstance();
	}

	@Override
	protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
		// The source is read inside the transaction, so an UnavailableValueException or
		// interruption from it ends this update without changing the current value.
		V newValue = sourceValueNode.getValue();
		changeCurrentValue(newValue);
	}
}
