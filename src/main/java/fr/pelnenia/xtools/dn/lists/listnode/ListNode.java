package fr.pelnenia.xtools.dn.lists.listnode;

import fr.pelnenia.check.ConditionUtil;
import fr.pelnenia.util.interval.Interval;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.IDataNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValidatorCallback;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.lists.closewatcher.ICloseWatcher;
import fr.pelnenia.xtools.dn.lists.closewatcher.IElementCloseListener;
import fr.pelnenia.xtools.dn.lists.listnode.change.IntervalWithElements;
import fr.pelnenia.xtools.dn.lists.listnode.change.ListNodeChange;
import fr.pelnenia.xtools.dn.lists.listnode.change.ListNodeChangeBuilder;
import fr.pelnenia.xtools.dn.lists.listnode.event.ListNodePropertyChangeEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import javax.swing.SwingUtilities;

/**
 * Provides a generic implementation of IListNode.  Validates the parameters, records the changes made during a 
 * transaction and notifies them as a single list node change event at the end of the transaction.
 *
 * @param <E> Type of elements in the list node.
 */
public class ListNode<E>
extends ADataNode
implements IListNode<E> {

	// Elements list
	private List<E> elements = new ArrayList<>();

	// Builder of changes during the transaction with deletions of elements. 
	private ListNodeChangeBuilder<E> listNodeChangeBuilder ;

	// The validatorCallback hook.
	private IROValueNode<IValidatorCallback<IListNode<E>>> validatorCallbackNode = null ;

	// The watcher of element closings.
	private final ICloseWatcher<E> closeWatcher;

	// Listener of element close to remove it from the list.
	private final CloseListener closeListener;
	
	// The node which controls the list node (closed event of the owner calls a dispose of the list node).
	private IDataNode ownerCloseableNode;

	/**
	 * Creates an empty list node.  
	 */
	public ListNode() {
		this(Collections.<E>emptyList());
	}

	/**
	 * Construct an empty list node with close watcher.
	 * @param closeWatcher The watcher of destroyed items in the list node.
	 */
	public ListNode(ICloseWatcher<E> closeWatcher) {
		this(Collections.<E>emptyList(), closeWatcher);
	}

	/**
	 * Constructs a list node with the specified collection.
	 * @param elements Initial elements. Must be non null, not nulled elements and UI Thread.
	 */
	public ListNode(Collection<E> elements) {
		this(elements, null);
	}

	/**
	 * Constructs the list node by registering each element in iteration order.
	 * @param elements Initial elements.  Must be non null, not nulled elements and UI Thread.
	 * @param closeWatcher The watcher of destroyed elements in the list node. 
	 */
	public ListNode(Collection<E> elements, ICloseWatcher<E> closeWatcher) {
		ConditionUtil.checkDoNotContainNullValue(elements, "elements");

		// The builder starts from the pre-addAll size; addAll below records the initial elements
		// as an insertion into an empty list.
		this.listNodeChangeBuilder = new ListNodeChangeBuilder<>(0);
		this.closeWatcher = closeWatcher ;
		if ( closeWatcher!=null ) {
			// The listener removes a closed element through remove(E), which records the deletion
			// and notifies like any other removal.
			this.closeListener = new CloseListener() ;
			closeWatcher.addElementCloseListener(closeListener) ;
			// Listening to the watcher ties this node to the watcher's lifecycle, as with the
			// validator and owner nodes.
			this.listenTo(closeWatcher) ;
		} else {
			this.closeListener = null ;
		}
		// Runs every initial element through the same path as a later addAll, so each one is
		// registered with the close watcher.
		addAll(elements) ;
	}

	/** Add the hooked node. */
	@Override
	public void setValidatorCallbackNode(IROValueNode<IValidatorCallback<IListNode<E>>> newValidatorCallbackNode) {
		IROValueNode<IValidatorCallback<IListNode<E>>> oldValidatorCallbackNode = validatorCallbackNode ;
		if ( oldValidatorCallbackNode!=null ) {
			stopListening(oldValidatorCallbackNode) ;
		}
		if ( newValidatorCallbackNode!=null ) {
			listenTo(newValidatorCallbackNode) ;
		}
		validatorCallbackNode = newValidatorCallbackNode ;
	}

	// *** IROValueNode methods ***

	/** Returns the list of values. */
	@Override
	public List<E> getValue() throws UnavailableValueException {
		return getElements();
	}

	// *** IListNode methods ***

	@Override
	public int size() {
		assert SwingUtilities.isEventDispatchThread() ; // Inside the thread, there are no interferences life accesses and transactions.
		return this.elements.size();
	}

	@Override
	public boolean isEmpty() {
		return getElementsCount()==0;
	}

	@Override
	public boolean contains(E element) {
		if ( element==null ) {
			throw new IllegalArgumentException("element can't be null.");
		}
		return this.elements.contains(element) ;
	}

	@Override
	public boolean containsAll(Collection<? extends E> elements) {
		ConditionUtil.checkDoNotContainNullValue(elements, "elements");
		return this.elements.containsAll(elements) ;
	}

	@Override
	public List<E> getElements() {
		return Collections.unmodifiableList(this.elements);
	}

	@Override
	public E get(int index) {
		ConditionUtil.checkInFromTo(index, "index", 0, "0", getElementsCount(), "getElementsCount()");
		return this.elements.get(index);
	}

	@Override
	public int indexOf(E element) {
		if ( element==null ) {
			throw new IllegalArgumentException("element can't be null.");
		}
		return this.elements.indexOf(element);
	}

	@Override
	public int indexOf(int from, E element) {
		ConditionUtil.checkInFromTo(from, "from", 0, "0", size(), "size()");
		if ( element==null ) {
			throw new IllegalArgumentException("element can't be null.");
		}
		for ( ListIterator<E> it=this.elements.listIterator(from) ; it.hasNext() ; ) {
			if ( element.equals(it.next() ) ) {
				return it.previousIndex() ;
			}
		}
		return -1 ;
	}

	@Override
	public int lastIndexOf(E element) {
		if ( element==null ) {
			throw new IllegalArgumentException("element can't be null.");
		}
		return this.elements.lastIndexOf(element);
	}

	@Override
	public int lastIndexOf(int from, E element) {
		ConditionUtil.checkInFromTo(from, "from", 0, "0", size(), "size()");
		if ( element==null ) {
			throw new IllegalArgumentException("element can't be null.");
		}
		// Starts one past from so that from itself is the first element examined; nextIndex after
		// previous() gives the matched position.
		for ( ListIterator<E> it=this.elements.listIterator(from+1) ; it.hasPrevious() ; ) {
			if ( element.equals(it.previous() ) ) {
				return it.nextIndex() ;
			}
		}
		return -1 ;
	}

	@Override
	public ListNode<E> subList(final int fromIndex, final int toIndex) {
		// Only the order of the two bounds is checked here; the bound range itself is checked by
		// subList on the backing list.
		ConditionUtil.checkInferior(fromIndex, "fromIndex", toIndex, "toIndex");

		List<E> subElements = this.elements.subList(fromIndex, toIndex) ;
		// The new node copies the range at construction; later changes to either node are not seen
		// by the other.
		return new ListNode<>(subElements) ;
	}

	// ***** ADataNode methods *****

	/**
	 * Sets the list as the specified one and send a list node change event. 
	 * Requires UI thread. 
	 */
	@Override
	public void setValue(List<E> value) {
		replaceAll(value);
	}

	/** Return true by default. */
	@Override
	public boolean isSettable() {
		return true ;
	}

	@Override
	public void setAjusting(boolean ajusting) {
		assert ensureValidThread();
		changeAjusting(ajusting);
	}

	// @see IListNode

	/** Add the element to the underlying list if it is not null and fire a PropertyChangeEvent. */
	@Override
	public void add(E element) {
		assert SwingUtilities.isEventDispatchThread() ; // Inside the thread, there are no interferences life accesses and transactions.
		if ( element==null ) {
			throw new IllegalArgumentException("element can't be null.");
		}
		addAll(this.getElementsCount(), Collections.singletonList(element));
	}
	
	@Override
	public final void add(int index, E element) {
		assert SwingUtilities.isEventDispatchThread() ; // Inside the thread, there are no interferences life accesses and transactions.
		ConditionUtil.checkInMinMax(index, "index", 0, "0", getElementsCount(), "getElementsCount()");
		if ( element==null ) {
			throw new IllegalArgumentException("element can't be null.");
		}
		addAll(index, Collections.singletonList(element));
	}

	/** Add all the elements of the collection (without notification if the collection is empty).  Checks elements has no null value. */
	@Override
	public final void addAll(Collection<? extends E> elements) {
		assert SwingUtilities.isEventDispatchThread() ; // Inside the thread, there are no interferences life accesses and transactions.
		ConditionUtil.checkDoNotContainNullValue(elements, "elements");
		if ( elements.isEmpty() ) {
			return ;
		}

		this.addAll(this.getElementsCount(), elements);
	}

	@Override
	public void addAll(int index, Collection<? extends E> elements) {
		assert SwingUtilities.isEventDispatchThread() ; // Inside the thread, there are no interferences life accesses and transactions.
		// An empty collection returns before the index check, so any index is accepted when there
		// is nothing to insert.
		if ( elements.isEmpty() ) {
			return ;
		}
		ConditionUtil.checkInMinMax(index, "index", 0, "0", getElementsCount(), "getElementsCount()");
		// The null-element check sits in an assert and only runs with assertions enabled;
		// insertElements checks again regardless.
		assert ConditionUtil.checkDoNotContainNullValue(elements, "elements");

		insertElements(index, elements);
		int fromIndex = index ;
		int toIndex = fromIndex+elements.size() ;
		this.listNodeChangeBuilder.addInsertion(new Interval(fromIndex, toIndex));
		
		cancelInstance();
	}

	@Override
	public boolean remove(E element) {
		assert SwingUtilities.isEventDispatchThread() ; // Inside the thread, there are no interferences life accesses and transactions.
		if ( element==null ) {
			throw new IllegalArgumentException("element can't be null.");
		}
		int index = indexOf(element);
		boolean found = index>=0 ;
		if ( found ) {
			this.remove(index);
		}
		return found ;
	}

	@Override
	public E remove(int index) {
		assert SwingUtilities.isEventDispatchThread() ; // Inside the thread, there are no interferences life accesses and transactions.
		ConditionUtil.checkInFromTo(index, "index", 0, "0", getElementsCount(), "getElementsCount()");

		E elementToRemove = get(index);
		removeAll(index, index+1) ;
		return elementToRemove ;
	}

	@Override
	public boolean removeAll(Collection<? extends E> elements) {
		assert SwingUtilities.isEventDispatchThread() ; // Inside the thread, there are no interferences life accesses and transactions.
		assert ConditionUtil.checkDoNotContainNullValue(elements, "elements") ;

		if ( elements.isEmpty() ) {
			return false ;
		}
		// Intervals come back in ascending order and are recorded last-first, so each recorded
		// deletion still has its original start index; recording them first-first would shift
		// later intervals once earlier ones are removed.
		List<IntervalWithElements<E>> deletions = buildDeletionsReplacements(elements, true) ;
		// Delete the intervals from values to keep the other indexes
		for ( int i = deletions.size()-1 ; i>=0 ; i-- ) {
			IntervalWithElements<E> deletion = deletions.get(i) ;
			this.listNodeChangeBuilder.addDeletion(deletion) ;
		}
		// Removes by equality, so every occurrence of a given element goes, and the watcher stops
		// listening to each element of the given collection even if it is absent from the list.
		boolean changed = deleteElements(elements) ;
		if ( changed ) {
			cancelInstance();
		}
		return changed ;

	}

	@Override
	public boolean removeAll(int fromIndex, int toIndex) {
		assert SwingUtilities.isEventDispatchThread() ; // Inside the thread, there are no interferences life accesses and transactions.
		ConditionUtil.checkRangeInRange(fromIndex, "fromIndex", toIndex, "toIndex", 0, "0", getElementsCount(), "getElementsCount()");
		// An empty range returns false without recording a change or notifying anyone.
		if ( toIndex-fromIndex<=0 ) {
			return false ;
		}else {
			// This view must be read before deleteElements runs; afterwards the backing list
			// changes or is replaced and the view no longer describes the removed elements.
			List<E> elementsToRemove = this.elements.subList(fromIndex, toIndex) ;
			IntervalWithElements<E> deletion = new IntervalWithElements<>(fromIndex, elementsToRemove);
			this.listNodeChangeBuilder.addDeletion(deletion) ;
			boolean changed = deleteElements(fromIndex, toIndex) ;
			if ( changed ) {
				cancelInstance();
			}
			return changed ;
		}
	}

	@Override
	public boolean retainAll(Collection<? extends E> elements) {
		assert SwingUtilities.isEventDispatchThread() ; // Inside the thread, there are no interferences life accesses and transactions.
		assert ConditionUtil.checkDoNotContainNullValue(elements, "elements") ;

		List<E> elementsToDelete = new ArrayList<E>() ;
		List<IntervalWithElements<E>> deletions = buildDeletionsReplacements(elements, false) ;
		// Delete the intervals from values to keep the other indexes
		for ( int i = deletions.size()-1 ; i>=0 ; i-- ) {
			IntervalWithElements<E> deletion = deletions.get(i) ;
			this.listNodeChangeBuilder.addDeletion(deletion) ;
			elementsToDelete.addAll(deletion.getElements());
		}
		// Deletion is by equality, so an element kept at one index is still removed if an equal
		// element elsewhere falls in a deletion interval.
		boolean changed = deleteElements(elementsToDelete) ;
		if ( changed ) {
			cancelInstance();
		}
		return changed ;
	}
	
	@Override
	public boolean clear() {
		assert SwingUtilities.isEventDispatchThread() ; // Inside the thread, there are no interferences life accesses and transactions.
		return removeAll(0, getElementsCount());
	}

	@Override
	public E set(int index, E element) {
		assert SwingUtilities.isEventDispatchThread() ; // Inside the thread, there are no interferences life accesses and transactions.
		ConditionUtil.checkInFromTo(index, "index", 0, "0", getElementsCount(), "getElementsCount()");
		if ( element==null ) {
			throw new IllegalArgumentException("element can't be null.");
		}

		E oldElement = get(index);		
		replaceAll(index, Collections.singletonList(element));
		return oldElement;
	}

	/**
	 * Replace all the elements in the list node by added the specified ones.
	 * @param elements Collection of elements to add.  Checks elements has no null value. 
	 */
	@Override
	public void replaceAll(Collection<? extends E> elements) {
		assert SwingUtilities.isEventDispatchThread() ; // Inside the thread, there are no interferences life accesses and transactions.
		ConditionUtil.checkDoNotContainNullValue(elements, "elements");

		// The transaction groups the clear and the add, so listeners get one change event instead
		// of a deletion followed by an insertion.
		pushTransaction();
		try{
			clear();
			this.addAll(elements);
		} 
		finally{
			popTransaction();
		}
	}

	@Override
	public void replaceAll(int fromIndex, List<? extends E> replacingElements) {
		assert SwingUtilities.isEventDispatchThread() ; // Inside the thread, there are no interferences life accesses and transactions.
		ConditionUtil.checkInFromTo(fromIndex, "fromIndex", 0, "0", getElementsCount(), "getElementsCount()");
		ConditionUtil.checkDoNotContainNullValue(replacingElements, "replacingElements");

		pushTransaction();
		try{
			// Replace at all existing indexes
			int replacedElementsCount = 0 ;
			if ( fromIndex<getElementsCount() ) {
				// Only existing positions are overwritten: with 5 elements, fromIndex 3 and 4
				// replacing elements, positions 3 and 4 are replaced and the other 2 are appended.
				int toRelacementIndex = Math.min(fromIndex+replacingElements.size(), getElementsCount()) ;
				// Copied because replaceElements overwrites these positions right after, and the
				// recorded replacement must keep the old elements.
				List<E> replacedElements = new ArrayList<E>(this.elements.subList(fromIndex, toRelacementIndex));
				replacedElementsCount = replacedElements.size();
				this.listNodeChangeBuilder.addReplacement(new IntervalWithElements<E>(fromIndex, replacedElements));			
				replaceElements(fromIndex, replacingElements.subList(0, replacedElementsCount)) ;
			}
			// Add missing indexes
			if ( fromIndex+replacingElements.size()>getElementsCount() ) {
				List<? extends E> nodesToAdd = new ArrayList<>(replacingElements.subList(replacedElementsCount, replacingElements.size())) ;
				// Continuing the example above, the insertion interval is [5,7[, the two elements
				// appended after the 5 existing ones.
				this.listNodeChangeBuilder.addInsertion(new Interval(getElementsCount(),fromIndex+replacingElements.size())) ;

				insertElements(getElementsCount(), nodesToAdd) ;
			}
			// Called once for both the replacement and the appended tail; the transaction pushed
			// above makes both go out as a single change event.
			cancelInstance();
		} finally{
			popTransaction();
		}
	}

	@Override
	public void executeAtomic(Runnable runnable) {
		if ( runnable==null ) {
			throw new IllegalArgumentException("runnable can't be null.");
		}
		pushTransaction();
		try{
			runnable.run();
		}finally{
			popTransaction();
		}
	}

	@Override
	public void setOwnerCloseableNode(IDataNode ownerCloseableNode) {
		// The previous owner is unregistered first, so only one owner close can dispose this node.
		this.stopListening(this.ownerCloseableNode);
		this.ownerCloseableNode = ownerCloseableNode;
		this.listenTo(ownerCloseableNode);
	}
	
	// **** locale methods ***
	/** Return the number of elements in the list node.  If this list node contains more than Integer.MAX_VALUE elements, 
	 * returns Integer.MAX_VALUE. */
	protected int getElementsCount() {
		return this.elements.size() ;
	}

	/** 
	 * Performs an insertion of the elements at the specified index by shifting the nodes after. 
	 * Doesn't fire any list event nor check if elements are not already in the list. 
	 * @param index Index from where the elements will be inserted.
	 * @param elements Nodes to insert.
	 */
	protected void insertElements(int index, Collection<? extends E> elements) {
		ConditionUtil.checkInMinMax(index, "index", 0, "0", getElementsCount(), "getElementsCount()");
		ConditionUtil.checkDoNotContainNullValue(elements, "elements");

		// Registered before insertion, so the close listener is already attached once the element
		// is visible in the list.
		if ( this.closeWatcher!=null ) {
			// listen all elements contained (closeListener is called when one of them is closed)
			for ( E element : elements ) {
				closeWatcher.listenToElement(element) ;
			}
		}
		this.elements.addAll(index, elements) ;
	}

	/** 
	 * Performs a deletion of nodes which are in 'elements'. All other nodes are preserved.
	 * Doesn't fire any list event. 
	 * @param elements Non-null collection of elements which must be deleted from the list node.
	 * @return true if the list node changed, false otherwise.
	 */
	protected boolean deleteElements(Collection<? extends E> elements) {
		ConditionUtil.checkDoNotContainNullValue(elements, "elements");

		if ( this.closeWatcher!=null ) {
			// stop listening all elements which will be deleted
			for ( E element : elements ) {
				closeWatcher.stopListeningElement(element) ;
			}
		}
		return this.elements.removeAll(elements) ;
	}

	/** 
	 * Performs a deletion of the list in [fromIndex, toIndex[ (fromIndex included and toIndex excluded). 
	 * Preserves the order of the remaining elements.
	 * Doesn't fire any list event.
	 * @param fromIndex Index included from which there will be delete.
	 * @param toIndex Index excluded from which there will be delete.
	 * @return true if the list node changed, false otherwise.
	 * */
	protected boolean deleteElements(int fromIndex, int toIndex) {
		ConditionUtil.checkRangeInRange(fromIndex, "fromIndex", toIndex, "toIndex", 0, "0", getElementsCount(), "getElementsCount()");
		if ( fromIndex==toIndex ) {
			return false ;
		}

		if ( this.closeWatcher!=null ) {
			// stop listening all elements which will be deleted
			for ( int i=fromIndex ; i<toIndex ; i++ ) {
				E element = this.elements.get(i) ;
				closeWatcher.stopListeningElement(element) ;
			}
		}

		// A single index is removed in place; a wider range rebuilds the list from the kept prefix
		// and suffix, so the elements field may refer to a new list after this call.
		if ( fromIndex==toIndex-1 ) {
			this.elements.remove(fromIndex) ;
		} else {
			List<E> newElements = new ArrayList<>() ;
			newElements.addAll(this.elements.subList(0, fromIndex)) ;
			newElements.addAll(this.elements.subList(toIndex, this.elements.size())) ;
			// The previous list is discarded here, so any earlier subList view of it stops
			// tracking this node.
			this.elements = newElements ;
		}

		return true ;
	}

	/** 
	 * Replace the elements of the list node by the specified ones in the same order
	 * Doesn't fire any list event. 
	 * @param elements Non-null collection of elements which replace the nodes contained in the list.
	 */
	protected void replaceElements(int fromIndex, Collection<? extends E> elements) {
		ConditionUtil.checkRangeInRange(fromIndex, "fromIndex", fromIndex+elements.size(), "fromIndex + elements.size()", 0, "0", getElementsCount(), "getElementsCount()");
		ConditionUtil.checkDoNotContainNullValue(elements, "elements");

		// The old elements stop being watched before the new ones start, so an element put back at
		// its own index keeps its listener.
		if ( this.closeWatcher!=null ) {
			int toIndex = fromIndex+elements.size() ;
			
			// stop listening all elements which will be replaced
			for ( int i=fromIndex ; i<toIndex ; i++ ) {
				E element = this.elements.get(i) ;
				closeWatcher.stopListeningElement(element) ;
			}		
			// listen all elements which will be added
			for ( E element : elements ) {
				closeWatcher.listenToElement(element) ;
			}
		}

		int i=0 ;
		for ( E element : elements ) {
			int destIndex = fromIndex+i ;
			this.elements.set(destIndex, element) ;
			i++ ;
		}
	}

	/**
	 * Groups the elements whose membership in the given collection equals 'complement' into contiguous intervals.
	 */
	private List<IntervalWithElements<E>> buildDeletionsReplacements(Collection<? extends E> elementsToRemove, boolean complement) {
		assert ConditionUtil.checkDoNotContainNullValue(elementsToRemove, "elementsToRemove") ;

		List<IntervalWithElements<E>> deletions = new ArrayList<IntervalWithElements<E>>() ;
		for ( int i=0 ; i<this.elements.size() ; i++ ) {
			E element = this.elements.get(i) ;
			// Membership uses the given collection's contains, so each check costs whatever that
			// collection's lookup costs; for example, a list of m elements makes the scan O(n*m).
			boolean contains = elementsToRemove.contains(element) ;
			if ( contains==complement ) {
				if ( deletions.isEmpty() ) {
					IntervalWithElements<E> newDeletion = new IntervalWithElements<>(i, Collections.singletonList(element)) ;
					deletions.add(newDeletion) ;
				} else {
					int lastDeletionIndex = deletions.size()-1 ;
					IntervalWithElements<E> lastDeletion = deletions.get(lastDeletionIndex) ;
					// An element whose index equals the end of the last interval extends it: with
					// matches at 2, 3 and 5 the result is [2,4[ holding two elements, then [5,6[
					// holding one.
					if ( lastDeletion.getTo()==i ) {
						// merge elements
						List<E> elementsOfInterval = new ArrayList<E>() ;
						elementsOfInterval.addAll(lastDeletion.getElements()) ;
						elementsOfInterval.add(element) ;
						IntervalWithElements<E> newDeletion = new IntervalWithElements<E>(lastDeletion.getFrom(), elementsOfInterval) ;
						deletions.set(lastDeletionIndex, newDeletion) ;
					} else {
						IntervalWithElements<E> newDeletion = new IntervalWithElements<E>(i, Collections.singletonList(element)) ;
						deletions.add(newDeletion) ;
					}
				}
			}
		}
		return deletions ;
	}

	/**
	 * Build and notify the change of the set of nodes.
	 */
	@Override
	protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
		assert SwingUtilities.isEventDispatchThread() ; // Inside the thread, there are no interferences life accesses and transactions.

		// The validator runs before the change event is built, so it sees the final state of the
		// transaction's changes.
		if ( this.validatorCallbackNode!=null ) {
			IValidatorCallback<IListNode<E>> validatorCallback = validatorCallbackNode.getValue() ;
			if ( validatorCallback!=null ) {
				validatorCallback.validate(this);
			}
		}

		if ( this.listNodeChangeBuilder.containsChanges() ) {
			ListNodeChange<E> listNodeChange = this.listNodeChangeBuilder.build() ;
			ListNodePropertyChangeEvent<E> evt = new ListNodePropertyChangeEvent<E>(this,listNodeChange);
			notifyDataNodeChange(evt) ;
		}
		// A fresh builder sized to the current list starts the next transaction; without it,
		// changes would be notified again.
		this.listNodeChangeBuilder = new ListNodeChangeBuilder<>(size());
	}

	
	private final class CloseListener implements IElementCloseListener<E> {

		@Override
		public void elementClosed(Object source, E element) {
			// Removes only the first equal occurrence; duplicates of a closed element stay in the
			// list.
			ListNode.this.remove(element) ;
		}
	}
}
