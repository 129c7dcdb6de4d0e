/*
 * Keeps an ordered list of value nodes together with a parallel list of their values, and
 * publishes each batch of changes as one ValueNodeListNodePropertyChangeEvent. Mutators change the
 * node list at once, start or stop listening to the nodes involved, and record each insertion,
 * deletion or replacement in a ValueNodeListNodeChangeBuilder. Content-change events from
 * contained nodes are recorded there as sub-node changes. The postProcessTransaction override
 * builds the change, replays it onto the value list, fires the event and starts a new builder, so
 * until then getValues and getValue show the previous state. Compound mutators group their steps
 * with pushTransaction/popTransaction.
 */
package fr.pelnenia.xtools.dn.lists.valuenodelistnode;

import fr.pelnenia.check.ConditionUtil;
import fr.pelnenia.util.interval.IInterval;
import fr.pelnenia.util.interval.Interval;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.IDataNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.lists.listnode.change.IntervalWithElements;
import fr.pelnenia.xtools.dn.lists.valuenodelistnode.change.ValueNodeListNodeChange;
import fr.pelnenia.xtools.dn.lists.valuenodelistnode.change.ValueNodeListNodeChangeBuilder;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import javax.swing.SwingUtilities;

/**
 * Default implementation for {@link IValueNodeListNode}.
 * 
 * @see IValueNodeListNode
 * 
 * @param <N>
 * @param <V>
 */
public class ValueNodeListNode<N extends IROValueNode<? extends V>, V> extends ADataNode
	implements IValueNodeListNode<N, V> {
	
	/**
	 * Reassigned to a new ArrayList when a range of several nodes is deleted, so no reference to
	 * this list should be kept across calls.
	 */
	private List<N> nodes = new ArrayList<N>();	
	/**
	 * Automatically updated list containing the values of this list's nodes.
	 */
	private List<V> values = new ArrayList<V>();

	
	/**
	 * Collects the changes made since the last postProcessTransaction; its constructor argument is
	 * the size of the list those changes start from.
	 */
	private ValueNodeListNodeChangeBuilder<N, V> valueNodeListNodeChangeBuilder;
	
	// Owner node whose closing is propagated to this node
	private IDataNode ownerCloseableNode;

	/**
	 * @see {@link ValueNodeListNode#ValueNodeListNode(Collection)}
	 */
	public ValueNodeListNode() {
		// An empty list starts from size 0.
		valueNodeListNodeChangeBuilder = new ValueNodeListNodeChangeBuilder<N, V>(0);
	}

	/**
	 * Constructor for a ValueNodeListNode node with elements from <code>nodes</code>.<br>
	 * Note the contained values are immutable, but their containing nodes are not because data nodes are mutable, whether
     * their containing node is mutable too. Warning : Because of this, if a nested node list node is mutated during
     * a transaction which also mutates it, results of {@link ValueNodeListNode#getValues()}
     * may be inconsistent. See specification {@link IROValueNodeListNode} for details.
     * 
	 * @param nodes
	 */
	public ValueNodeListNode(Collection<N> nodes) {
		// Nulls are rejected here with a real check, not an assert, before any node is added.
		ConditionUtil.checkDoNotContainNullValue(nodes, "nodes");
		// Seeded with 0 so that addAllNodes records the given nodes as an insertion; it goes
		// through the public, overridable addAllNodes.
		valueNodeListNodeChangeBuilder = new ValueNodeListNodeChangeBuilder<N, V>(0);
		addAllNodes(nodes);
		// A fresh builder seeded with the number of given nodes replaces the one holding the
		// insertion that addAllNodes just recorded.
		valueNodeListNodeChangeBuilder = new ValueNodeListNodeChangeBuilder<N, V>(nodes.size());

	}

	@Override
	public final int size() {
        assert SwingUtilities.isEventDispatchThread();
		// With assertions enabled, checks that the node list and the value list have the same
		// length.
		assert (getNodesCount() == getValuesCount());
		
		return nodes.size();
	}

	@Override
	public boolean isEmpty() {
		return nodes.isEmpty();
	}

	/**
	 * @return the number of nodes.
	 */
	protected int getNodesCount() {
		return nodes.size();
	}
	
	@Override
	public boolean containsNode(N node) {
		if (node == null)
			throw new IllegalArgumentException("node can't be null.");

		// Membership uses equals, through ArrayList.contains.
		return nodes.contains(node);
	}

	@Override
	public boolean containsAllNodes(Collection<? extends N> nodes) {
		// The parameter shadows the field, hence this.nodes; there is no null check here, unlike
		// containsNode.
		return this.nodes.containsAll(nodes);
	}

	@Override
	public List<N> getNodes() {
		// A copy, so callers can change it without touching this list or bypassing change
		// recording.
		return new ArrayList<N>(nodes);
	}
	
	@Override
	public N getNode(int index) {
		// checkInFromTo is used for positions of existing nodes; checkInMinMax is used for
		// insertion points, where addNode passes getNodesCount() to append.
		ConditionUtil.checkInFromTo(index, "index", 0, "0",
				getNodesCount(), "getNodesCount()");

		return nodes.get(index);
	}
	
	@Override
	public int indexOfNode(N node) {
		if (node == null)
			throw new IllegalArgumentException("node can't be null.");
		return nodes.indexOf(node);
	}

	@Override
	public int indexOfNode(int from, N node) {
		ConditionUtil.checkInFromTo(from, "from", 0, "0", size(), "size()");
		if (node == null)
			throw new IllegalArgumentException("node can't be null.");
		
		// The iterator starts at from; after next() matches, previousIndex() is that node's index,
		// e.g. [a,b,a] with from 1 and node a gives 2.
		ListIterator<N> it = nodes.listIterator(from);
		while (it.hasNext()) {
			if (node.equals(it.next())) {
				return it.previousIndex();
			}
		}
		return -1;
	}
	
	@Override
	public int lastIndexOfNode(N node) {
		if (node == null)
			throw new IllegalArgumentException("node can't be null.");
		return nodes.lastIndexOf(node);
	}

	@Override
	public int lastIndexOfNode(int from, N node) {
		ConditionUtil.checkInFromTo(from, "from", 0, "0", size(), "size()");
		if (node == null)
			throw new IllegalArgumentException("node can't be null.");
		
		// Starting at from + 1 lets previous() return the node at from first; after a match
		// nextIndex() is its index, e.g. [a,b,a] with from 1 and node a gives 0.
		ListIterator<N> it = nodes.listIterator(from + 1);
		while (it.hasPrevious()) {
			if (node.equals(it.previous())) {
				return it.nextIndex();
			}
		}
		return -1;		
	}

	@Override
	public ValueNodeListNode<N, V> subList(int fromIndex, int toIndex) {
		List<N> subNodes = nodes.subList(fromIndex, toIndex);	
		// The new list node copies the nodes into its own list through the constructor and listens
		// to them itself.
		return new ValueNodeListNode<N, V>(subNodes);
	}

	@Override
	public void addNode(N node) {
        assert SwingUtilities.isEventDispatchThread();
		if (node == null)
			throw new IllegalArgumentException("node can't be null.");

		// Appends by inserting at the current count.
		addAllNodes(getNodesCount(), Collections.singletonList(node));
	}

	@Override
	public final void addNode(int index, N node) {
        assert SwingUtilities.isEventDispatchThread();
		ConditionUtil.checkInMinMax(index, "index", 0, "0",
				getNodesCount(), "getNodesCount()");

		if (node == null)
			throw new IllegalArgumentException("node can't be null.");
		
		addAllNodes(index, Collections.singletonList(node));
	}

	@Override
	public final void addAllNodes(Collection<? extends N> nodes) {
        assert SwingUtilities.isEventDispatchThread();
		// The indexed overload only asserts this, but insertNodes checks it again before anything
		// changes.
		ConditionUtil.checkDoNotContainNullValue(nodes, "nodes");
		addAllNodes(getNodesCount(), nodes);
	}

	@Override
	public void addAllNodes(int index, Collection<? extends N> nodes) {
        assert SwingUtilities.isEventDispatchThread();
		ConditionUtil.checkInMinMax(index, "index", 0, "0", getNodesCount(), "getElementsCount()");
		
		assert ConditionUtil.checkDoNotContainNullValue(nodes, "nodes");
		
		// Insertion in elements list
		insertNodes(index, nodes);
		
		// Notification of insertions
		int fromIndex = index;
		// Inserting 2 nodes at index 1 records Interval(1, 3).
		int toIndex = fromIndex + nodes.size();
		valueNodeListNodeChangeBuilder.addInsertion(new Interval(fromIndex, toIndex));
		
		cancelInstance();
	}	

	@Override
	public boolean removeNode(N node) {
		assert SwingUtilities.isEventDispatchThread();
		if (node == null)
			throw new IllegalArgumentException("node can't be null.");
		
		// Only the first occurrence is removed.
		int index = indexOfNode(node);
		boolean found = index >= 0;
		if (found)
			removeNode(index);
		// return whether this node was deleted.
		return found;
	}

	@Override
	public N removeNode(int index) {
		assert SwingUtilities.isEventDispatchThread();
		ConditionUtil.checkInFromTo(index, "index", 0, "0",
				getNodesCount(), "getNodesCount()");
		
		// Captured before the range is deleted so it can be returned.
		N nodeToRemove = getNode(index);
		removeAllNodes(index, index + 1);
		return nodeToRemove;
	}

	@Override
	public boolean removeAllNodes(Collection<? extends N> nodes) {
		assert SwingUtilities.isEventDispatchThread();
		assert ConditionUtil.checkDoNotContainNullValue(nodes, "nodes");
		
		// Runs of consecutive matching nodes, e.g. [a,b,c,d,e] minus {b,c,e} gives (1,[b,c]) and
		// (4,[e]).
		List<IntervalWithElements<N>> deletions = buildDeletionsReplacements(nodes, true);
		// Recorded from the last run back to the first, so each run's start index is not shifted
		// by runs already recorded, which all lie after it.
		for (int i = deletions.size() - 1; i >= 0; i--) {
			IntervalWithElements<N> deletion = deletions.get(i);
			valueNodeListNodeChangeBuilder.addDeletion(deletion);
		}
		
		// removeAll drops every occurrence of each given node, matching the runs recorded above.
		boolean changed = deleteNodes(nodes);
		
		if (changed)
			cancelInstance();		
		return changed;
	}
	
	@Override
	public boolean removeAllNodes(int fromIndex, int toIndex) {
		assert SwingUtilities.isEventDispatchThread();
		ConditionUtil.checkRangeInRange(
				fromIndex, "fromIndex",
				toIndex, "toIndex",
				0, "0",
				getNodesCount(), "getNodesCount()");
		
		// Register removal notification
		List<N> nodesToRemove = nodes.subList(fromIndex, toIndex);
		// Recorded before the deletion, while the range still holds the nodes being removed; an
		// empty range is recorded too, but then changed is false.
		IntervalWithElements<N> deletion = new IntervalWithElements<N>(fromIndex, nodesToRemove);
		valueNodeListNodeChangeBuilder.addDeletion(deletion);	
		
		// Remove all indicated nodes
		boolean changed = deleteNodes(fromIndex, toIndex);
		
		if (changed)
			cancelInstance();	
		return changed;
	}	

	@Override
	public boolean retainAllNodes(Collection<? extends N> nodes) {
		assert SwingUtilities.isEventDispatchThread();
		assert ConditionUtil.checkDoNotContainNullValue(nodes, "nodes");
		
		List<N> nodesToDelete = new ArrayList<N>();
		// Runs of nodes not in the given collection, e.g. [a,b,c,d] retaining {b} gives (0,[a])
		// and (2,[c,d]).
		List<IntervalWithElements<N>> replacements = buildDeletionsReplacements(nodes, false);
		for (int i = replacements.size() - 1; i >= 0; i--) {
			IntervalWithElements<N> deletion = replacements.get(i);
			// Dropped runs are recorded as deletions, from the highest index down.
			valueNodeListNodeChangeBuilder.addDeletion(deletion);
			nodesToDelete.addAll(deletion.getElements());		
		}
		
		boolean changed = deleteNodes(nodesToDelete);
		
		if (changed)
			cancelInstance();	
		
		return changed;
	}
	
	@Override
	public boolean clearNodes() {
		assert SwingUtilities.isEventDispatchThread();
		// Returns false on an empty list, since deleteNodes reports no change for an empty range.
		return removeAllNodes(0, getNodesCount());
	}

	@Override
	public N setNode(int index, N node) {
		assert SwingUtilities.isEventDispatchThread();
		ConditionUtil.checkInFromTo(index, "index", 0, "0",
				getNodesCount(), "getNodesCount()");

		if (node == null)
			throw new IllegalArgumentException("node can't be null.");
		
		N oldNode = getNode(index);
		// index is below the count, so this is a pure replacement with no insertion.
		replaceAllNodes(index, Collections.singletonList(node));
		return oldNode;
	}
	
	@Override
	public void replaceAllNodes(Collection<? extends N> nodes) {
		assert SwingUtilities.isEventDispatchThread();
		ConditionUtil.checkDoNotContainNullValue(nodes, "nodes");
		
		// Both steps run inside one pushed transaction; popTransaction is in finally so the
		// transaction is closed even if a step throws.
		pushTransaction();
		try {
			clearNodes();
			addAllNodes (nodes);
		} finally {
			popTransaction();
		}
	}

	@Override
	public void replaceAllNodes(int fromIndex, List<? extends N> replacingNodes) {
		assert SwingUtilities.isEventDispatchThread();
		// fromIndex must address an existing node.
		ConditionUtil.checkInFromTo(fromIndex, "fromIndex", 0, "0", getNodesCount(), "getNodesCount()");
		ConditionUtil.checkDoNotContainNullValue(replacingNodes, "replacingNodes");
 	
	    pushTransaction();
		try {
			int replacedElementsCount = 0;
			// replacement
			if (fromIndex < getNodesCount()) {
				int toRelacementIndex = Math.min(fromIndex + replacingNodes.size(), getNodesCount());
				// Copied because replaceNodes overwrites these positions and the recorded
				// replacement must keep the old nodes; an empty replacingNodes records a
				// zero-length replacement.
				List<N> replacedNodes = new ArrayList<N>(nodes.subList(fromIndex, toRelacementIndex));
				replacedElementsCount = replacedNodes.size();
				// Notification of element replacement
				valueNodeListNodeChangeBuilder.addReplacement(new IntervalWithElements<N>(fromIndex, replacedNodes));
				// Only as many replacing nodes as there were positions to overwrite.
				replaceNodes(fromIndex, replacingNodes.subList(0, replacedElementsCount));
			}
			// In the example 1 + 3 > 3, so [z] is inserted at 3 and Interval(3, 4) is recorded,
			// computed from the count before insertion.
			if (fromIndex + replacingNodes.size() > getNodesCount()) {
				// addition
				List<? extends N> nodesToAdd = new ArrayList<N>(replacingNodes.subList(replacedElementsCount, replacingNodes.size()));
				// Notification of insertions
				valueNodeListNodeChangeBuilder.addInsertion(new Interval(getNodesCount(), fromIndex + replacingNodes.size()));
				insertNodes(getNodesCount(), nodesToAdd);
			}			
			cancelInstance();
		} finally {
			popTransaction();
		}
	}
	@Override
	public void executeAtomic(Runnable runnable) {
		if (runnable == null)
			throw new IllegalArgumentException("runnable can't be null.");
		
		pushTransaction();
		try {
			// Every change made by runnable falls inside the same pushed transaction.
			runnable.run();
		} finally {
			popTransaction();
		}
	}

	/////////////////////////////////////////////////////////////////////////////
	///////////////////////////// ValueNodeList  ///////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////
	
	@Override
	public List<V> getValue() throws UnavailableValueException {
		// Returns the values as of the last postProcessTransaction, as a copy.
		return getValues();
	}

	/**
	 * @return the number of value contained in this node.
	 */
	protected int getValuesCount() {
		return values.size();
	}
	
	@Override
	public List<V> getValues() {
		return new ArrayList<V>(values);
	}
	
	@Override
	public V getValue(int index) {
		// No explicit range check; an out-of-range index makes ArrayList throw
		// IndexOutOfBoundsException.
		return values.get(index);
	}

	
	/////////////////////////////////////////////////////////////////////////////
	///////////////////////////// IWithSettableOwnershipNode  //////////////////////////////
	/////////////////////////////////////////////////////////////////////////////
	
	@Override
	public void setOwnerCloseableNode(IDataNode ownerCloseableNode) {
		// The previous owner is dropped before the new one is listened to, so close events come
		// from one owner at a time.
		stopListening(this.ownerCloseableNode);
		this.ownerCloseableNode = ownerCloseableNode;
		listenTo(ownerCloseableNode);
	}

	protected void insertValues(int index, List<? extends V> values) {
		ConditionUtil.checkInMinMax(index, "index", 0, "0",
				getValuesCount(), "getValuesCount()");

		if (values == null)
			throw new IllegalArgumentException("values can't be null.");

		// The parameter shadows the field, hence this.values.
		this.values.addAll(index, values);
	}

	protected void setValue(int index, V value) {
		ConditionUtil.checkInFromTo(index, "index", 0, "0",
				getValuesCount(), "getValuesCount()");

		values.set(index, value);
	}

	protected void deleteValues(int fromIndex, int toIndex) {
		ConditionUtil.checkRangeInRange(
				fromIndex, "fromIndex",
				toIndex, "toIndex",
				0, "0",
        getValuesCount(), "getValuesCount()");

		// A single index is removed in place; any other range rebuilds the list, e.g.
		// [v0,v1,v2,v3,v4] with (1,3) gives [v0,v3,v4], and an empty range rebuilds it unchanged.
		if (fromIndex == toIndex - 1) {
			values.remove(fromIndex);
		} else {
			List<V> newListValue = new ArrayList<V>();
			newListValue.addAll(getValues().subList(0, fromIndex));
			newListValue.addAll(values.subList(toIndex, values.size()));
			values = newListValue;
		}
	}	
	
	/**
	 * Modify {@link ValueNodeListNode#nodes} without registering the change.<br>
	 * Note: Must be accompanied with a call to <code>addInsertion</code> on
	 * <code>valueNodeListNodeChangeBuilder</code>.
	 *  
	 * @param index
	 * @param nodes
	 */
	protected void insertNodes(int index, Collection<? extends N> nodes) {
		ConditionUtil.checkInMinMax(index, "index", 0, "0",
				getNodesCount(), "getNodesCount()");
		
		ConditionUtil.checkDoNotContainNullValue(nodes, "nodes");
		
		// Closed nodes are still inserted; they are only not listened to.
		for (N node : nodes) {
			// Nodes that are closed are ignored
			if (!node.isClosed())
				listenTo(node);
		}

		this.nodes.addAll(index, nodes);
	}

	/**
	 * @see {@link ValueNodeListNode#deleteNodes(int, int)}<br>
	 * Note: Must be accompanied with a call to <code>addDeletion</code> or <code>addReplacement</code> on
	 * <code>valueNodeListNodeChangeBuilder</code>.
	 * @param nodes
	 */
	protected boolean deleteNodes(Collection<? extends N> nodes) {
		ConditionUtil.checkDoNotContainNullValue(nodes, "elements");

		// Stops listening to each given node, whether or not it is in the list.
		for (N node : nodes) {
			stopListening(node);
		}
		return this.nodes.removeAll(nodes);
	}

	/**
	 * Modify {@link ValueNodeListNode#nodes} without registering the change.<br>
	 * Note: Must be accompanied with a call to <code>addDeletion</code> on
	 * <code>valueNodeListNodeChangeBuilder</code>.
	 * 
	 * @param fromIndex
	 * @param toIndex
	 */
	protected boolean deleteNodes(int fromIndex, int toIndex) {
		ConditionUtil.checkRangeInRange(
				fromIndex, "fromIndex",
				toIndex, "toIndex",
				0, "0",
				getNodesCount(), "getNodesCount()");

		// An empty range changes nothing and reports false, which callers use to skip
		// cancelInstance.
		if (fromIndex == toIndex) {
			// do nothing
			return false;
		} else {
			// Listening stops before removal, while getNode can still reach the nodes.
			for (int i = fromIndex; i < toIndex; i++) {
				N node = getNode(i);
				stopListening(node);
			}
			if (fromIndex == toIndex - 1) {
				nodes.remove(fromIndex);
			} else {
				// Same rebuild as deleteValues, e.g. [a,b,c,d] with (1,3) gives [a,d].
				List<N> newNodes = new ArrayList<N>();
				newNodes.addAll(nodes.subList(0, fromIndex));
				newNodes.addAll(nodes.subList(toIndex, nodes.size()));
				nodes = newNodes;
			}
			
			return true;
		}
	}
	
	/**
	 * Replace the nodes of {@link ValueNodeListNode#nodes} starting at <code>fromIndex</code> without registering
	 * the change.<br>
	 * Note: Must be accompanied with a call to <code>addReplacement</code> on
	 * <code>valueNodeListNodeChangeBuilder</code>.
	 * @param fromIndex
	 * @param nodes
	 */
	protected void replaceNodes(int fromIndex, Collection<? extends N> nodes) {
		// The whole replaced range must lie inside the list, so this only overwrites and never
		// grows the list.
		ConditionUtil.checkRangeInRange(
				fromIndex, "fromIndex",
				fromIndex + nodes.size(), "fromIndex + elements.size()",
				0, "0",
				getNodesCount(), "getNodesCount()");
		
		ConditionUtil.checkDoNotContainNullValue(nodes, "elements");
		
		// All old nodes are released before any new one is listened to, so a node kept at its own
		// position ends up listened to again.
		for (int i = fromIndex; i < fromIndex + nodes.size(); i++) {
			N oldNode = getNode(i);
			stopListening(oldNode);
		}
		int i = 0;
		for (N node : nodes) {
			// Nodes that are closed are ignored
			if (!node.isClosed())
				listenTo(node);
			int destIndex = fromIndex + i;
			this.nodes.set(destIndex, node);
			i++;
		}	
		
	}
	
	/**
	 * With complement true, collects runs of nodes contained in nodesToRemove; with false, runs of
	 * nodes not contained; runs come out in ascending index order.
	 */
	private List<IntervalWithElements<N>> buildDeletionsReplacements(
			Collection<? extends N> nodesToRemove, boolean complement) {
		
		assert ConditionUtil.checkDoNotContainNullValue(nodesToRemove, "nodesToRemove");
		
		List<IntervalWithElements<N>> deletions = new ArrayList<IntervalWithElements<N>>();
		for (int i = 0; i < nodes.size(); i++) {
			N node = nodes.get(i);
			
			if (nodesToRemove.contains(node) == complement) {
				if (deletions.isEmpty()) {
					IntervalWithElements<N> newDeletion = new IntervalWithElements<N>(i, Collections.singletonList(node));
					deletions.add(newDeletion);
				} else {
					// if the last interval ends just before the current node => add the node to the interval
					int lastDeletionIndex = deletions.size() - 1;
					IntervalWithElements<N> lastDeletion = deletions.get(lastDeletionIndex);
					// A run ends right before i, so it is extended, e.g. [a,b,c,d] with {a,b,d}
					// gives (0,[a,b]) then, since c breaks it, a new run (3,[d]).
					if (lastDeletion.getTo() == i) {
						List<N> newNodesOfInterval = new ArrayList<N>();
						newNodesOfInterval.addAll(lastDeletion.getElements());
						newNodesOfInterval.add(node);
						IntervalWithElements<N> newDeletion
							= new IntervalWithElements<N>(lastDeletion.getFrom(), newNodesOfInterval);
						deletions.set(lastDeletionIndex, newDeletion);	
					} else {
						IntervalWithElements<N> newDeletion = new IntervalWithElements<N>(i, Collections.singletonList(node));
						deletions.add(newDeletion);
					}
				}
			}
		}
		return deletions;
	}
	
	/////////////////////////////////////////////////////////////////////////////
	// ADataNode
	/////////////////////////////////////////////////////////////////////////////	
		@Override
		protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
			assert SwingUtilities.isEventDispatchThread();
			
			if (evt.getPropertyName() == "DataNodeClosed") {
				Object source = evt.getSource();
				// Only the owner's close is passed to super; a closed contained node is removed
				// instead, and close events from any other source stop here.
				if (source == ownerCloseableNode) {
					super.handlePropertyChangeEvent(evt);
				} else if (nodes.contains(source)) {
					N node = (N) source;
					stopListening(node);
					removeNode(node);
				}
				return;
			} 
			
			String prop = evt.getPropertyName();
			if (prop == IROValueNodeListNode.CONTENT_PROPERTY_CHANGE){
					N node = (N) evt.getSource();
					
					// Matches by identity and records one sub-node change per position holding the
					// node.
					for (int i = 0 ; i < size(); i ++) {
					N nodeInList = getNode(i);
					if (nodeInList == node) {
						
						// Compute index in current version value of this list
						int indexInOrigin = valueNodeListNodeChangeBuilder.getIndexInOrigins(i);
						assert indexInOrigin != -1;
						
						// The value from before the nested change, since values is updated only in
						// postProcessTransaction.
						V value = getValue(indexInOrigin);
	
						// Notification of sub instance modification
						List<V> values = Collections.singletonList(value);
						valueNodeListNodeChangeBuilder.addSubNodeChange(new IntervalWithElements<V>(i, values));

					}
					}
			
			}
			// All events other than close events, content changes included, are passed on to
			// super.
			super.handlePropertyChangeEvent(evt);
			
		}

		@Override
		protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
			assert SwingUtilities.isEventDispatchThread();	       

	        ValueNodeListNodeChange<N,V> valueNodeListNodeChange = valueNodeListNodeChangeBuilder.build();
	        
	        // Update ValueNodeList
	        
	        // Deletions
	        List<IntervalWithElements<N>> deletions = valueNodeListNodeChange.getDeletions();
	        // Deletions are applied from the last to the first, so earlier ranges keep their
	        // indices.
	        for (int i = deletions.size() - 1; i >= 0; i--) {
	            IntervalWithElements<N> deletion = deletions.get(i);
	            deleteValues(deletion.getFrom(), deletion.getTo());
	        }
	        
	        // Insertions
	        for (IInterval insertion : valueNodeListNodeChange.getInsertions()) {
	        	List<V> valuesToInsert = new ArrayList<V>();
	        	// Insertion ranges index into the current node list, and each value is read from
	        	// its node now.
	        	for (int i = insertion.getFrom(); i < insertion.getTo(); i++) {
	               N node = getNode(i);
	               valuesToInsert.add(node.getValue());
	        	}
	            insertValues(insertion.getFrom(), valuesToInsert);      
	        }
	        // Replacements
	        for (IntervalWithElements<N> replacement : valueNodeListNodeChange.getReplacements()) {
	        	// Replaced positions reread the value of the node now at that position.
	        	for (int i = replacement.getFrom(); i < replacement.getTo(); i++) {
	        		N node = getNode(i);
	        		V value = node.getValue();
	        		setValue(i, value);
	        	}
	        }
	        // SubInstance changes
	        for (IntervalWithElements<V> change : valueNodeListNodeChange.getSubNodeChanges()) {
	        	// Sub-node changes also reread the node's current value; the old value stored in
	        	// the change is not used here.
	        	for (int i = change.getFrom(); i < change.getTo(); i++) {
	        		N node = getNode(i);
					V value = node.getValue();
	        		setValue(i, value);
	        	}
	        }
	        // Event firing to notify this node's list updating
	        ValueNodeListNodePropertyChangeEvent<N, V> evt = new ValueNodeListNodePropertyChangeEvent<N, V>(this, valueNodeListNodeChange);
			// Fired after values is updated, so listeners calling getValues see the new state;
			// afterwards a new builder starts from the current size for the next transaction.
			notifyDataNodeChange(evt);
			
	        // ValueNodeListNodeChangeBuilder update
			valueNodeListNodeChangeBuilder = new ValueNodeListNodeChangeBuilder<N, V>(size());
		}

}
