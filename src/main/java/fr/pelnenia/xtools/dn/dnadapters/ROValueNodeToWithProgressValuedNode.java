package fr.pelnenia.xtools.dn.dnadapters;

import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IWithProgressValuedInstance;
import fr.pelnenia.xtools.dn.UnavailableValueException;

/**
 * Adapter from an IROValueNode to a node of IWithProgressValuedInstance.
 */
final class ROValueNodeToWithProgressValuedNode<V> extends AROValueNode<IWithProgressValuedInstance<V>>{
	/**
	 * Source node; each of its values is wrapped in a finished with-progress instance.
	 */
	private final IROValueNode<V> valueNode;
	
	/**
	 * Constructs a Value node to valued node.
	 * @param valueNode The wrapped value node.
	 */
	public ROValueNodeToWithProgressValuedNode(final IROValueNode<V> valueNode) {
		//Parameters test
		if (valueNode==null){
			throw new IllegalArgumentException("valueNode can't be null.");
		}
		
		//Init fields
		this.valueNode = valueNode;
		
		//change listening
		this.listenTo(valueNode);
		
		//Reset
		this.cancelInstance();
	}


	/**
	 * A new instance is created per recomputation, so a value change always yields a new current
	 * value object.
	 */
	@Override
	protected void postProcessTransaction() throws UnavailableValueException,
			InterruptedException {
		V value = valueNode.getValue();
		IWithProgressValuedInstance<V> withProgressInstance = new ValueToWithProgressInstance<V>(value);
		this.changeCurrentValue(withProgressInstance);
	}
}
