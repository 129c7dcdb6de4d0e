package fr.pelnenia.xtools.dn.dnadapters;

import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.IWithProgressValuedInstance;
import fr.pelnenia.xtools.dn.UnavailableValueException;

/**
 * Adapter from an IROValuedNode to a node of IWithProgressValuedInstance.
 */
final class ROValuedNodeToWithProgressValuedNode<V> extends AROValueNode<IWithProgressValuedInstance<V>> {
	/**
	 * Source node holding valued instances; each one is wrapped rather than read here, so no
	 * computation happens on this thread.
	 */
	private final IROValueNode<? extends IValuedInstance<V>> valuedNode;

	/**
	 * Constructs an adapter from the provided valued node to a node of IWithProgressValuedInstance.
	 * @param valuedNode The roValueNode which holds the IValuedInstance.
	 */
	public ROValuedNodeToWithProgressValuedNode(final IROValueNode<? extends IValuedInstance<V>> valuedNode) {
		//Parameters test
		if (valuedNode==null){
			throw new IllegalArgumentException("valuedNode can't be null.");
		}

		//Init fields
		this.valuedNode = valuedNode;

		//change listening
		this.listenTo(valuedNode);
		
		//Reset
		this.cancelInstance();
	}


	/**
	 * The instance is only wrapped here; its value is computed later, when the with-progress
	 * instance is read.
	 */
	@Override
	protected void postProcessTransaction()  throws UnavailableValueException, InterruptedException {
		IValuedInstance<V> instance = valuedNode.getValue();
		IWithProgressValuedInstance<V> withProgressInstance = new InstanceToWithProgressInstance<V>(instance);
		this.changeCurrentValue(withProgressInstance);
	}
}
