/*
 * Base for boolean nodes computed from a single operand. The constructor listens to the non-null
 * operand node. Each postProcessTransaction reads the operand's current value, passes it to op
 * even when null, and stores the result with changeCurrentValue.
 */
package fr.pelnenia.xtools.dn.dnoperators.bool;

import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;

public abstract class AbstractUnaryOpBooleanNode extends AROValueNode<Boolean> {
	private final IROValueNode<Boolean> node;
	
	
	public AbstractUnaryOpBooleanNode(final IROValueNode<Boolean> node) {
		
		if(node==null) {
			throw new IllegalArgumentException("node can't be null.");
		}
		
		this.node = node;

		listenTo(node);
		cancelInstance();
	}

	
	@Override
	protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
		final Boolean value = node.getValue();

		final Boolean res = op(value);

		changeCurrentValue(res);
	}

	protected abstract Boolean op(final Boolean value);
}
