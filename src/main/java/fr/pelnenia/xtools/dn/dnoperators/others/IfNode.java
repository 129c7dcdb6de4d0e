/*
 * Chooses between two value nodes according to a boolean node. It listens to all three, and after
 * each transaction it takes the value of the true or the false branch, depending on the current
 * condition, as its own value.
 */
package fr.pelnenia.xtools.dn.dnoperators.others;

import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;

public final class IfNode<V>
extends AROValueNode<V> {

	private final IROValueNode<Boolean> conditionNode;
	private final IROValueNode<V> trueNode;
	private final IROValueNode<V> falseNode;
	
	@SuppressWarnings("synthetic-access")
	public IfNode(final IROValueNode<Boolean> conditionNode, IROValueNode<V> trueNode, IROValueNode<V> falseNode) {
		super();
		this.conditionNode = conditionNode;
		this.trueNode = trueNode;
		this.falseNode = falseNode;
		// All three nodes are listened to, not only the branch currently chosen.
		listenTo(conditionNode);
		listenTo(trueNode);
		listenTo(falseNode);		
		cancelInstance();
	}

	@Override
	protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
		// The condition is read first on each transaction, so a change of condition switches which
		// branch value is copied.
		if (this.conditionNode.getValue().booleanValue()) {
			changeCurrentValue(this.trueNode.getValue());
		}
		else {
			changeCurrentValue(this.falseNode.getValue());
		}
	}

}
