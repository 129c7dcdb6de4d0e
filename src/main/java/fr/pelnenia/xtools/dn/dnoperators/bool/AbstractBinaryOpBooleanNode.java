/*
 * Base for boolean nodes computed from two operands. The constructor listens to both non-null
 * operand nodes. Each postProcessTransaction reads both current values and stores op's result with
 * changeCurrentValue. Subclasses supply op and must accept null inputs, since operand values are
 * passed to it unchecked.
 */
package fr.pelnenia.xtools.dn.dnoperators.bool;

import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;

public abstract class AbstractBinaryOpBooleanNode extends AROValueNode<Boolean> {
	private final IROValueNode<Boolean> node1;
	private final IROValueNode<Boolean> node2;


	public AbstractBinaryOpBooleanNode(final IROValueNode<Boolean> node1, final IROValueNode<Boolean> node2) {

		if(node1==null) {
			throw new IllegalArgumentException("node1 can't be null.");
		}
		if(node2==null) {
			throw new IllegalArgumentException("node2 can't be null.");
		}

		this.node1 = node1;
		this.node2 = node2;

		listenTo(node1);
		listenTo(node2);
		cancelInstance();
	}


	@Override
	protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
		final Boolean value1 = node1.getValue();
		final Boolean value2 = node2.getValue();

		Boolean res = null;

		// Both values have already been read before op runs, even when the first alone would
		// settle the result.
		res = op(value1, value2);

		changeCurrentValue(res);
	}

	protected abstract Boolean op(final Boolean value1, final Boolean value2);
}
