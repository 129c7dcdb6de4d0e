package fr.pelnenia.xtools.dn.dnadapters;

import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IWithProgressValuedInstance;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.asynchvaluenode.IAsynchValuedInstance;

/**
 * This IROValueNode of IWithProgressValuedInstance is based on a IROValueNode of IAsynchValuedInstance.
 *
 * @param <V> the value type of the output value.
 */
final class ROAsynchNodeToROWithProgressNode<V> extends AROValueNode<IWithProgressValuedInstance<V>> {

	private final IROValueNode<? extends IAsynchValuedInstance<V>> asynchNode;

	/**
	 * Constructs an instance of ROAsynchNodeToROWithProgressNode.
	 * @param asynchNode is the output node.
	 */
	public ROAsynchNodeToROWithProgressNode(final IROValueNode<? extends IAsynchValuedInstance<V>> asynchNode) {

		if (asynchNode == null) {
			throw new IllegalArgumentException("asynchNode can't be null.");
		}

		this.asynchNode = asynchNode;

		listenTo(asynchNode);
		// Invalidates the node so that the first wrapper is built through postProcessTransaction.
		cancelInstance();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {

		// Does not start the computation; it only wraps the current instance, so each change of
		// the source yields a new wrapper.
		final IAsynchValuedInstance<V> instance = asynchNode.getValue();

		final IWithProgressValuedInstance<V> withProgressInstance = new AsynchInstanceToWithProgressInstance<>(instance);

		changeCurrentValue(withProgressInstance);
	}

}
