/*
 * Base for boolean nodes computed from a list of operands. The constructor keeps and listens to
 * only the operands that are not yet closed. When an operand later reports DataNodeClosed,
 * handlePropertyChangeEvent stops listening to it and drops it from the list, while the same event
 * from the owner node goes to the superclass. On each postProcessTransaction, op receives a lazy
 * Iterable that reads an operand's value only when iteration reaches it, so a subclass that stops
 * early never queries the rest.
 */
package fr.pelnenia.xtools.dn.dnoperators.bool;

import fr.pelnenia.check.ConditionUtil;
import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.IDataNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IWithSettableOwnershipNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractNaryOpBooleanNode extends AROValueNode<Boolean> implements IWithSettableOwnershipNode {
	private final List<IROValueNode<Boolean>> nodes;
	
	/**
	 * Owner set through setOwnerCloseableNode; its close event is passed to the superclass instead
	 * of being treated as an operand closing.
	 */
	private IDataNode ownerCloseableNode;
	
	
	public AbstractNaryOpBooleanNode(final List<? extends IROValueNode<Boolean>> nodes) {

		ConditionUtil.checkDoNotContainNullValue(nodes, "nodes");
		
		this.nodes = new ArrayList<IROValueNode<Boolean>>();
		for(final IROValueNode<Boolean> node : nodes) {
			// Operands closed at construction are neither listened to nor stored; if all are
			// closed, op sees an empty iterable.
			if(! node.isClosed()) {
				listenTo(node);
				this.nodes.add(node);
			}
		}
		
		cancelInstance();
	}

	
	@Override
	public void setOwnerCloseableNode(final IDataNode ownerCloseableNode) {
		// The previous owner is unregistered before the new one is stored; on the first call the
		// field is still null.
		stopListening(this.ownerCloseableNode);
		this.ownerCloseableNode = ownerCloseableNode;
		listenTo(ownerCloseableNode);
	}
	
	@Override
	protected void handlePropertyChangeEvent(final PropertyChangeEvent evt) {
		
		// Only DataNodeClosed events are intercepted here; every other event goes to the
		// superclass unchanged.
		if(evt.getPropertyName()=="DataNodeClosed") {
			// we clean the list of nodes when one of the underlining nodes is closed
			final Object source = evt.getSource();
			if(source==ownerCloseableNode) {
				super.handlePropertyChangeEvent(evt);
			}else {
				// Any other closing source is taken to be an operand and cast to IDataNode;
				// removing it means later transactions no longer read it.
				final IDataNode node = (IDataNode) source;
				stopListening(node);
				nodes.remove(node);
			}
		}else {
			super.handlePropertyChangeEvent(evt);
		}
	}

	@Override
	protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {

		// A new iterable is built each transaction but reads the live operand list, so operands
		// removed on close are already left out.
		final Iterable<Boolean> values = buildValuesIterable();

		Boolean res = op(values);

		changeCurrentValue(res);
	}

	protected abstract Boolean op(final Iterable<Boolean> values);


	private Iterable<Boolean> buildValuesIterable() {
		return new Iterable<Boolean>() {

			@Override
			public Iterator<Boolean> iterator() {
				// Each call to iterator starts a new pass over the current operand list, so op may
				// iterate more than once.
				return new BooleanValuesIterator(nodes);
			}
		};
	}

	private static class BooleanValuesIterator implements Iterator<Boolean> {
		private final Iterator<IROValueNode<Boolean>> it;


		public BooleanValuesIterator(final List<IROValueNode<Boolean>> nodes) {
			assert nodes != null;

			this.it = nodes.iterator();
		}

		@Override
		public boolean hasNext() {
			return it.hasNext();
		}

		@Override
		public Boolean next() {
			final IROValueNode<Boolean> node = it.next();
			// getValue is called here during iteration rather than up front, which lets a
			// subclass's early break skip the remaining operands.
			return node.getValue();
		}

		/**
		 * Removal is rejected so op cannot alter the operand list through the iterator.
		 */
		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}

	}

}
