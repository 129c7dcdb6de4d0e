package fr.pelnenia.xtools.dn.propertyvaluenode;

import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IDataNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.converter.IBidirectionalDataConverter;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This class stores bidirectional listeners. These listeners are stored and
 * considered as symetric. Each listener is indexed by both
 * {@link IPropertyValueNode} it listens.
 * 
 * Each {@link BidirectionalListener} listen two {@link IPropertyValueNode}.
 */
final class BidirectionalListeners {

	///// Singleton ///////////////////////////////////////////////////

	private static final BidirectionalListeners instance = new BidirectionalListeners();

	/**
	 * A single registry is shared by all property value nodes, so bindings made from either side
	 * are visible to both.
	 */
	public static BidirectionalListeners getInstance() {
		return instance;
	}

	///// Attributes /////////////////////////////////////////////////

	/**
	 * Each listener is indexed once per property value node it listens to.
	 */
	private final Map<IPropertyValueNode<?>, Set<BidirectionalListener<?, ?>>> mapPropertyValueNodeToBidirectionalListener = new HashMap<>();

	///// Constructor ////////////////////////////////////////////////

	private BidirectionalListeners() {
	}

	///// API ////////////////////////////////////////////////////////

	public <V, T> void bindBidirectional(IPropertyValueNode<V> propertyValueNode1,
			IPropertyValueNode<T> propertyValueNode2, IBidirectionalDataConverter<T, V> dataConverter) {
		if (propertyValueNode1 == null) {
			throw new IllegalArgumentException("propertyValueNode1 can't be null.");
		}
		if (propertyValueNode2 == null) {
			throw new IllegalArgumentException("propertyValueNode2 can't be null.");
		}
		// Binding a node to itself would make it propagate its value to itself.
		if (propertyValueNode1 == propertyValueNode2) {
			throw new IllegalArgumentException("propertyValueNode1 must differ from propertyValueNode2.");
		}
		// Assertions only. Binding two nodes that are already linked, even indirectly, is not
		// rejected at run time.
		assert (getBidirectionalSiblings(propertyValueNode1).contains(propertyValueNode2)) == false;
		assert (getBidirectionalSiblings(propertyValueNode2).contains(propertyValueNode1)) == false;
		// The listener starts listening to both nodes as soon as it is built.
		BidirectionalListener<V, T> bidirectionalListener = new BidirectionalListener<>(propertyValueNode1,
				propertyValueNode2, dataConverter);

		// store bidirectional listener in maps, indexed by each propertyValueNode.
		mapPropertyValueNodeToBidirectionalListener.computeIfAbsent(propertyValueNode1, k -> new HashSet<>())
				.add(bidirectionalListener);
		mapPropertyValueNodeToBidirectionalListener.computeIfAbsent(propertyValueNode2, k -> new HashSet<>())
				.add(bidirectionalListener);
	}

	/**
	 * Removes the bidirectional link between two propertyValueNode.
	 */
	public <V> void unbindBidirectional(IPropertyValueNode<?> propertyValueNode1,
			IPropertyValueNode<?> propertyValueNode2) {
		if (propertyValueNode1 == null) {
			throw new IllegalArgumentException("propertyValueNode1 can't be null.");
		}
		// Node 2 is not null-checked. If the nodes are not directly bound, findAny().get() throws
		// NoSuchElementException, and a missing map entry throws NullPointerException.
		assert getBidirectionalSiblings(propertyValueNode1).contains(propertyValueNode2);
		// remove assoiated bidirectional listener
		Set<BidirectionalListener<?, ?>> bidirectionalListeners1 = mapPropertyValueNodeToBidirectionalListener
				.get(propertyValueNode1);
		Set<BidirectionalListener<?, ?>> bidirectionalListeners2 = mapPropertyValueNodeToBidirectionalListener
				.get(propertyValueNode2);
		// The listener for the pair is the one found in both nodes' sets.
		BidirectionalListener<?, ?> bidirectionalListener = bidirectionalListeners1.stream()
				.filter(bidirectionalListeners2::contains).findAny().get();

		// The listener stops listening before it is taken out of the index.
		bidirectionalListener.dispose();
		bidirectionalListeners1.remove(bidirectionalListener);
		bidirectionalListeners2.remove(bidirectionalListener);
	}

	/**
	 * Unbinds propertyValueNode of all its bidirectional siblings. In the
	 * {@link BidirectionalListeners}, propertyValueNode is no more listened by
	 * bidirectional listeners of propertyValueNode.
	 */
	public void unbindBidirectionalSiblings(IPropertyValueNode<?> propertyValueNode) {
		if (propertyValueNode == null) {
			throw new IllegalArgumentException("propertyValueNode can't be null.");
		}
		internalUnbindBidirectionalSiblings(propertyValueNode);
	}

	public void unbindBidirectionalSiblingsRecursive(IPropertyValueNode<?> propertyValueNode) {
		if (propertyValueNode == null) {
			throw new IllegalArgumentException("propertyValueNode can't be null.");
		}
		Collection<BidirectionalListener<?, ?>> bidirectionalListeners = internalUnbindBidirectionalSiblings(
				propertyValueNode);
		// Null means the node had no bidirectional link, so there is nothing to walk.
		if (bidirectionalListeners == null) {
			return;
		}

		// Sibling sets are emptied before recursing, so each node is visited only while it still
		// has listeners, which ends the recursion on cycles.
		for (BidirectionalListener<?, ?> l : bidirectionalListeners) {
			IPropertyValueNode<?> node1 = l.getNode1();
			IPropertyValueNode<?> node2 = l.getNode2();
			if (node1 != propertyValueNode) {
				unbindBidirectionalSiblingsRecursive(node1);
			}
			if (node2 != propertyValueNode) {
				unbindBidirectionalSiblingsRecursive(node2);
			}
		}
	}

	/**
	 * @return Modifiable set of all bidirectional siblings.
	 */
	public Set<IPropertyValueNode<?>> getBidirectionalSiblings(IPropertyValueNode<?> propertyValueNode) {
		Set<IPropertyValueNode<?>> siblings = new HashSet<>();
		fillBidirectionalSiblings(propertyValueNode, siblings);
		return siblings;
	}

	///// Internal ///////////////////////////////////////////////////

	/**
	 * Unbinds propertyValueNode to all its bidirectional siblings. In the
	 * {@link BidirectionalListeners}, propertyValueNode is no more listened by
	 * bidirectional listeners of propertyValueNode.
	 * 
	 * @return removed bidirectional link (listeners of propertyValueNode), null if
	 *         there is no biderectional link.
	 */
	@SuppressWarnings("unused")
	private Collection<BidirectionalListener<?, ?>> internalUnbindBidirectionalSiblings(
			IPropertyValueNode<?> propertyValueNode) {
		assert propertyValueNode != null;
		// Removes the listeners of propertyValueNode from the sets of the other
		// nodes, then disposes them.
		Set<BidirectionalListener<?, ?>> bidirectionalListeners = mapPropertyValueNodeToBidirectionalListener
				.get(propertyValueNode);
		Collection<BidirectionalListener<?, ?>> removedListeners = null;
		if (bidirectionalListeners != null) {
			// Each listener is removed from the set of the other node. The node's own set is
			// cleared afterwards, so it is not edited during this loop.
			for (BidirectionalListener<?, ?> l : bidirectionalListeners) {
				IPropertyValueNode<?> node1 = l.getNode1();
				IPropertyValueNode<?> node2 = l.getNode2();
				if (node1 != propertyValueNode) {
					// removes from the set associated with node1
					mapPropertyValueNodeToBidirectionalListener.get(node1).remove(l);
					continue;
				}
				if (node2 != propertyValueNode) {
					mapPropertyValueNodeToBidirectionalListener.get(node2).remove(l);
				}
			}
			for (BidirectionalListener<?, ?> l : bidirectionalListeners) {
				l.dispose();
			}
			// The copy is taken before clearing, so the caller still gets the removed listeners
			// while the map entry remains as an empty set.
			removedListeners = new ArrayList<>(bidirectionalListeners);
			bidirectionalListeners.clear();
		}
		return removedListeners;
	}

	/**
	 * Recursively adds the nodes bidirectionally linked to propertyValueNode into
	 * siblings.
	 */
	private void fillBidirectionalSiblings(IPropertyValueNode<?> propertyValueNode,
			Set<IPropertyValueNode<?>> siblings) {
		assert propertyValueNode != null;
		assert siblings != null;
		Collection<BidirectionalListener<?, ?>> bidirectionalListeners = mapPropertyValueNodeToBidirectionalListener
				.get(propertyValueNode);
		// A node that was never bound has no entry in the map.
		if (bidirectionalListeners == null) {
			return;
		}

		for (BidirectionalListener<?, ?> bidirectionalListener : bidirectionalListeners) {
			IPropertyValueNode<?> node1 = bidirectionalListener.getNode1();
			IPropertyValueNode<?> node2 = bidirectionalListener.getNode2();
			// The sibling set doubles as the visited set and stops cycles. The start node is added
			// to its own sibling set too.
			if (!siblings.contains(node1)) {
				siblings.add(node1);
				fillBidirectionalSiblings(node1, siblings);
			}
			if (!siblings.contains(node2)) {
				siblings.add(node2);
				fillBidirectionalSiblings(node2, siblings);
			}
		}
	}

	///// BidirectionalListener //////////////////////////////////////

	/**
	 * When node1 or node2 value changes, it is set on its sibling node node2 (if
	 * node1 value changes) or node1 (if node2 values changes).
	 */
	private static class BidirectionalListener<V, T> extends ANodeListener {

		final IPropertyValueNode<V> node1;
		final IPropertyValueNode<T> node2;
		final IBidirectionalDataConverter<T, V> dataConverter;

		/**
		 * null (no changes scheduled), node1 (for node1 change), node2 (for node2
		 * change).
		 */
		private Object source = null;

		/**
		 * Instantiates bidirectional listener and activates listening on node1 and
		 * node2.
		 */
		public BidirectionalListener(IPropertyValueNode<V> node1, IPropertyValueNode<T> node2,
				IBidirectionalDataConverter<T, V> dataConverter) {
			super();
			assert node1 != null;
			assert node2 != null;
			assert dataConverter != null;
			this.node1 = node1;
			this.node2 = node2;
			this.dataConverter = dataConverter;
			listenTo(node1);
			listenTo(node2);
		}

		/**
		 * Stops listening to node1 and node2.
		 */
		public void dispose() {
			stopListening(node1);
			stopListening(node2);
		}

		public IPropertyValueNode<V> getNode1() {
			return node1;
		}

		public IPropertyValueNode<T> getNode2() {
			return node2;
		}

		@Override
		protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {

			String propertyName = evt.getPropertyName();

			// Property names are compared by reference, so this works only if the events use the
			// same interned constant strings.
			if (propertyName == "DataNodeClosed") {
				// Stop listening to DataNode that is closing.
				Object closingSource = evt.getSource();
				if (closingSource instanceof IDataNode) {
					IDataNode closingNode = (IDataNode) closingSource;
					// Stops listening only to the closing node. The listener stays in the registry
					// maps.
					stopListening(closingNode);
				}
				return;
			}

			// Events arriving after the first source is recorded are ignored until the transaction
			// ends.
			if (source == null) {
				// Records the first node whose content changed; its value is
				// propagated at the end of the transaction.
				Object evtsrc = evt.getSource();
				if (evtsrc instanceof IDataNode && propertyName == "DataNodeContent") {
					source = evt.getSource();
					// Asks for postProcessTransaction to be called when the transaction ends.
					setChanging();
				}
				return;
			}
		}

		@Override
		protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
			// Propagates the value of the changed node to its sibling
			if (source == node1) {
				// Node 1 values become node 2 values through getRawValue. The other direction uses
				// getConvertedValue.
				node2.setValue(dataConverter.getRawValue(node1.getValue()));
			} else if (source == node2) {
				node1.setValue(dataConverter.getConvertedValue(node2.getValue()));
			}
			// Cleared so that the next transaction can record a new source.
			source = null;
		}
	}

}
