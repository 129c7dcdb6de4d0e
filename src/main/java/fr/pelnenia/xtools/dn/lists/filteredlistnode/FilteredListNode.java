/*
 * Keeps a local list holding the elements of a global list node that the current filter accepts,
 * each passed through the filter's convert, and writes local edits back into the global list.
 * Local insertions, deletions and replacements are first applied to the global list and then to
 * the local list. Global changes are recorded from content events and replayed onto the local list
 * when the global node's transaction ends. The two flags stop changes from bouncing between the
 * lists: while one direction is being applied, the other direction's propagation is skipped. A
 * change of filter rebuilds the whole local list.
 */
package fr.pelnenia.xtools.dn.lists.filteredlistnode;

import fr.pelnenia.check.ConditionUtil;
import fr.pelnenia.util.interval.IInterval;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.lists.listnode.IListNode;
import fr.pelnenia.xtools.dn.lists.listnode.ListNode;
import fr.pelnenia.xtools.dn.lists.listnode.change.IntervalWithElements;
import fr.pelnenia.xtools.dn.lists.listnode.event.ListNodePropertyChangeEvent;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class FilteredListNode<E> extends ListNode<E> {

	private final IListNode<E> globalListNode;
	private final IROValueNode<IFilter<E>> filterNode;
	private final GlobalListNodeListener globalListNodeListener;
	private final FilterNodeListener filterNodeListener;
	/**
	 * True while global changes or a rebuild are being copied into the local list; local write
	 * paths then neither push back to the global list nor check the filter.
	 */
	private boolean flagGlobalListChanging = false;
	/**
	 * True while a local change is being forwarded to the global list; the public addAll,
	 * removeAll and replaceAll overrides ignore calls made during that window.
	 */
	private boolean flagLocalListChanging = false;

	public FilteredListNode(IListNode<E> globalListNode, IROValueNode<IFilter<E>> filterNode) {
		if (globalListNode == null) {
			throw new IllegalArgumentException("globalListNode can't be null.");
		}
		if (filterNode == null) {
			throw new IllegalArgumentException("filterNode can't be null.");
		}

		this.globalListNode = globalListNode;
		this.filterNode = filterNode;

		// Fills the local list before any listener is attached, so the initial content is taken
		// straight from the current filter.
		rebuildFilteredListNode();

		globalListNodeListener = new GlobalListNodeListener();
		globalListNodeListener.listenTo(globalListNode);

		filterNodeListener = new FilterNodeListener();
		filterNodeListener.listenTo(filterNode);

		// Events from globalListNode that reach this node's own handler are dropped by the
		// handlePropertyChangeEvent override below.
		this.listenTo(globalListNode);
	}

	@Override
	public void addAll(int index, Collection<? extends E> elements) {
		if (!flagLocalListChanging) {
			super.addAll(index, elements);
		}
	}

	@Override
	protected void insertElements(int index, Collection<? extends E> elements) {
		// Throws IllegalArgumentException unless every element passes the filter, except during a
		// global replay.
		checkElementsAccepted(elements);

		flagLocalListChanging = true;
		try {
			if (!flagGlobalListChanging) {
				// An empty local list gives no neighbour to anchor on, so the elements are
				// appended at the end of the global list.
				if (getElementsCount() == 0) {
					globalListNode.addAll(elements);
				} else if (index < getElementsCount()) {
					E elementAfterInsertion = get(index);
					int indexInsertion = globalListNode.indexOf(elementAfterInsertion);
					globalListNode.addAll(indexInsertion, elements);
				} else {
					// Appending locally: inserts right after the global position of the current
					// last local element.
					assert (index == getElementsCount());
					E elementBeforeInsertion = get(index - 1);
					int indexBeforeInsertion = globalListNode.indexOf(elementBeforeInsertion);
					int indexInsertion = indexBeforeInsertion + 1;
					globalListNode.addAll(indexInsertion, elements);
				}
			}
		} finally {
			flagLocalListChanging = false;
		}
		// The local list changes only after the global list has been updated.
		super.insertElements(index, elements);
	}

	@Override
	public boolean remove(E element) {
		// Rejected elements cannot be in the local list, so removing one is refused with an
		// exception.
		checkElementsAccepted(Collections.singletonList(element));
		return super.remove(element);
	}

	@Override
	public boolean removeAll(Collection<? extends E> elementsToRemove) {
		boolean res;
		if (!flagLocalListChanging) {
			res = super.removeAll(elementsToRemove);
		} else {
			res = false;
		}
		return res;
	}

	@Override
	public boolean removeAll(final int fromIndex, final int toIndex) {
		boolean res;
		if (!flagLocalListChanging) {
			res = super.removeAll(fromIndex, toIndex);
		} else {
			res = false;
		}
		return res;
	}

	@Override
	protected boolean deleteElements(Collection<? extends E> elements) {
		checkElementsAccepted(elements);

		flagLocalListChanging = true;
		try {
			if (!flagGlobalListChanging) {
				// Removes the same elements from the global list by value.
				globalListNode.removeAll(elements);
			}
		} finally {
			flagLocalListChanging = false;
		}

		return super.deleteElements(elements);
	}

	@Override
	protected boolean deleteElements(final int fromIndex, final int toIndex) {
		// A view of the local elements, read before super removes them, so the global list is
		// given exactly the elements about to leave the local list.
		List<E> elementsToRemove = getElements().subList(fromIndex, toIndex);
		checkElementsAccepted(elementsToRemove);

		flagLocalListChanging = true;
		try {
			if (!flagGlobalListChanging) {
				globalListNode.removeAll(elementsToRemove);
			}
		} finally {
			flagLocalListChanging = false;
		}
		return super.deleteElements(fromIndex, toIndex);
	}

	@Override
	public void replaceAll(final int fromIndex, final List<? extends E> elementsToSet) {
		if (!flagLocalListChanging) {
			// Runs the local replacement inside the global node's executeAtomic, so the global
			// sets it causes fall in one global transaction.
			globalListNode.executeAtomic(new Runnable() {
				@Override
				public void run() {
					FilteredListNode.super.replaceAll(fromIndex, elementsToSet);
				}
			});
		}
	}

	@Override
	protected void replaceElements(int fromIndex, Collection<? extends E> elements) {
		checkElementsAccepted(elements);

		flagLocalListChanging = true;
		try {
			if (!flagGlobalListChanging) {
				// Walks the global list once, matching each replaced element by identity and
				// setting its replacement there; the search resumes after the last match, so
				// duplicates map to successive global occurrences. E.g. local [a, c], global [a,
				// b, c], replacing from 0 with [x, y]: a matches at 0 and becomes x, the scan
				// resumes at 1, and c matches at 2 and becomes y.
				List<E> listToReplace = getElements().subList(fromIndex, fromIndex + elements.size());
				int globalIndex = 0;
				int globalElementsCount = globalListNode.getElements().size();
				int i = 0;
				for (E elementToSet : elements) {
					E elementToReplace = listToReplace.get(i);
					for (; globalIndex < globalElementsCount; globalIndex++) {
						if (globalListNode.get(globalIndex) == elementToReplace) {
							globalListNode.set(globalIndex, elementToSet);
							globalIndex++;
							break;
						}
					}
					i += 1;
				}
			}
		} finally {
			flagLocalListChanging = false;
		}

		super.replaceElements(fromIndex, elements);
	}

	@Override
	public void executeAtomic(final Runnable runnable) {
		// The local atomic block runs nested inside the global one.
		globalListNode.executeAtomic(new Runnable() {
			@Override
			public void run() {
				FilteredListNode.super.executeAtomic(runnable);
			}
		});
	}

	/**
	 * Skipped during global replay because incoming global content has already been filtered;
	 * otherwise the first rejected element raises IllegalArgumentException.
	 */
	private boolean checkElementsAccepted(Collection<? extends E> elements) {
		assert ConditionUtil.checkDoNotContainNullValue(elements, "elements");
		if (flagGlobalListChanging) {
			return true;
		}

		IFilter<E> filter = filterNode.getValue();
		for (E element : elements) {
			if (!filter.accept(element)) {
				throw new IllegalArgumentException("element (" + element + ") is not accepted.");
			}
		}

		return true;
	}

	private void rebuildFilteredListNode() {
		// With the flag set, replaceAll only rewrites the local list and neither checks the filter
		// nor writes back to the global list.
		flagGlobalListChanging = true;
		try {
			List<E> filteredElements = filterAcceptedElements(globalListNode.getElements());
			replaceAll(filteredElements);
		} finally {
			flagGlobalListChanging = false;
		}
	}

	private List<E> filterAcceptedElements(List<E> elements) {
		assert ConditionUtil.checkDoNotContainNullValue(elements, "elements");
		IFilter<E> filter = filterNode.getValue();
		List<E> filteredAcceptedElements = new ArrayList<E>();
		for (E element : elements) {
			if (filter.accept(element)) {
				// Only accepted elements are converted, and the converted value is what the local
				// list stores.
				E convertedElement = filter.convert(element);
				filteredAcceptedElements.add(convertedElement);
			}
		}
		return filteredAcceptedElements;
	}

	@Override
	protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
		// Global changes are handled by GlobalListNodeListener instead.
		if (evt.getSource() == globalListNode) {
			return;
		}

		super.handlePropertyChangeEvent(evt);
	}

	/**
	 * Rebuilds the whole local list at the end of each transaction on the filter node.
	 */
	private class FilterNodeListener extends ANodeListener {

		@Override
		protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
			rebuildFilteredListNode();
		}
	}

	private class GlobalListNodeListener extends ANodeListener {

		/**
		 * The content event recorded during the current global transaction, replayed in
		 * postProcessTransaction.
		 */
		private ListNodePropertyChangeEvent<E> globalListEvent = null;
		/**
		 * Global size after the last replay; processInsertion compares against it to detect
		 * appends.
		 */
		private int globalListSize;

		public GlobalListNodeListener() {
			globalListSize = globalListNode.size();
		}

		@Override
		protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
			// Content events are recorded unless the local list is already being rebuilt or
			// replayed.
			if (evt.getPropertyName() == "DataNodeContent") {
				if (flagGlobalListChanging) {
					return;
				}
				flagGlobalListChanging = true;
				try {
					globalListEvent = (ListNodePropertyChangeEvent<E>) evt;
				} finally {
					flagGlobalListChanging = false;
				}
			}

			super.handlePropertyChangeEvent(evt);
		}

		@Override
		protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
			if (flagGlobalListChanging) {
				return;
			}
			flagGlobalListChanging = true;
			try {

				// Handle filtered list of insertion, deletion and replace.
				if (globalListEvent != null) {

					// Process deletions from high-indices to low-indices.
					List<IntervalWithElements<E>> deletions = globalListEvent.getDeletions();
					for (int i = deletions.size() - 1; i >= 0; i--) {
						IntervalWithElements<E> deletion = deletions.get(i);
						processDeletion(deletion);
					}

					// Process insertions from low-indices to high-indices.
					for (IInterval insertion : globalListEvent.getInsertions()) {
						processInsertion(insertion);
					}

					// Process replacements.
					for (IntervalWithElements<E> replacement : globalListEvent.getReplacements()) {
						processReplacement(replacement);
					}
				}

				// Recorded after the replay so the next transaction's insertions are compared with
				// the size the local list now reflects.
				globalListSize = globalListNode.size();
			} finally {
				flagGlobalListChanging = false;
			}
		}

		private void processDeletion(IntervalWithElements<E> deletion) {
			assert (deletion != null);

			List<E> deletedElements = deletion.getElements();
			// Removal is by value, using the elements the event recorded as deleted from the
			// global list.
			removeAll(deletedElements);
		}

		private void processInsertion(IInterval insertion) {
			assert (insertion != null);

			// The inserted elements are read from the global list as it now stands, then filtered
			// and converted.
			List<E> insertedElements = globalListNode.getElements().subList(insertion.getFrom(), insertion.getTo());
			List<E> filteredInsertedElements = filterAcceptedElements(insertedElements);
			processInsertion(insertion.getFrom(), filteredInsertedElements);
		}

		private void processReplacement(IntervalWithElements<E> replacement) {
			assert (replacement != null);
			// 0 - Get replacing elements
			List<E> resAcceptedReplacingElements = new ArrayList<E>();
			List<E> resReplacedElementsForAcceptedReplacingElement = new ArrayList<E>();
			List<E> resNotAcceptedReplacingElements = new ArrayList<E>();
			List<E> resReplacedElementsForNotAcceptedReplacingElement = new ArrayList<E>();
			filterReplacingElements(replacement, resAcceptedReplacingElements, resReplacedElementsForAcceptedReplacingElement, resNotAcceptedReplacingElements,
					resReplacedElementsForNotAcceptedReplacingElement);

			assert (resAcceptedReplacingElements.size() == resReplacedElementsForAcceptedReplacingElement.size());
			assert (resNotAcceptedReplacingElements.size() == resReplacedElementsForNotAcceptedReplacingElement.size());
			// 1 - Remove all replaced not accepted elements
			removeAll(resReplacedElementsForNotAcceptedReplacingElement);

			// 2 - Update affected elements.
			int lastLocalChangeIndex = -1;
			for (int i = 0; i < resReplacedElementsForAcceptedReplacingElement.size(); i++) {
				E replacedElement = resReplacedElementsForAcceptedReplacingElement.get(i);
				E replacingElement = resAcceptedReplacingElements.get(i);
				// Searches only past the last updated local index, so duplicates are taken in
				// order. indexOf gives -1 when the element is absent, making index equal
				// lastLocalChangeIndex; e.g. with lastLocalChangeIndex -1, a hit at local 2 gives
				// 2, while a miss gives -1 and falls to the else branch.
				int index = lastLocalChangeIndex + 1 + FilteredListNode.this.getElements().subList(lastLocalChangeIndex + 1, FilteredListNode.this.getElementsCount()).indexOf(replacedElement);
				if (index > lastLocalChangeIndex) {
					FilteredListNode.this.set(index, replacingElement);
					lastLocalChangeIndex = index;
				} else {
					// Not in the local list: inserted right after the last accepted element located
					// before it in the global list.
					int globalIndex = replacement.getFrom() + globalListNode.getElements().subList(replacement.getFrom(), replacement.getTo()).indexOf(replacingElement);
					E filteredElementBefore = lastFilteredElement(globalIndex - 1);
					// With no accepted element before it in the global list, the element goes to
					// the front of the local list.
					lastLocalChangeIndex = filteredElementBefore == null ? 0 : FilteredListNode.this.lastIndexOf(filteredElementBefore) + 1;
					FilteredListNode.this.add(lastLocalChangeIndex, replacingElement);
				}
			}
		}

		/**
		 * Scans the global list backward from from and returns the first accepted raw element, or
		 * null when none exists (from -1 returns null at once).
		 */
		private E lastFilteredElement(int from) {
			IFilter<E> filter = filterNode.getValue();
			E res = null;
			for (int i = from; i >= 0; i--) {
				E element = globalListNode.get(i);
				if (filter.accept(element)) {
					res = element;
					break;
				}
			}
			return res;
		}

		private void processInsertion(int from, List<E> filteredInsertedElements) {
			assert (ConditionUtil.checkDoNotContainNullValue(filteredInsertedElements, "filteredInsertedElements"));

			if (filteredInsertedElements.isEmpty()) {
				return;
			}

			int oldGlobalListSize = globalListSize;
			// An insertion starting at or past the previous global size lies after every old
			// element, so it is appended locally.
			if (from >= oldGlobalListSize) {
				// Insertion at the end of the global list.
				FilteredListNode.this.addAll(filteredInsertedElements);
			} else {
				// Otherwise the block goes right after the last local occurrence of the nearest
				// accepted global element before from.
				E filteredElementBeforeInsertion = lastFilteredElement(from - 1);

				int filteredIndexInsertion;
				if (filteredElementBeforeInsertion != null) {
					int filteredIndexBeforeInsertion = FilteredListNode.this.lastIndexOf(filteredElementBeforeInsertion);
					assert (filteredIndexBeforeInsertion >= 0);
					filteredIndexInsertion = filteredIndexBeforeInsertion + 1;
				} else {
					// filteredIndexBeforeInsertion = -1
					filteredIndexInsertion = 0;
				}

				FilteredListNode.this.addAll(filteredIndexInsertion, filteredInsertedElements);
			}
		}

		/**
		 * Pairs each replacing element from the global list with the element it replaced, at the
		 * same index i, and sorts each pair by whether the filter accepts the replacing element.
		 * Accepted replacing elements are stored converted and rejected ones raw. Any result list
		 * may be null and is then not filled.
		 */
		private void filterReplacingElements(IntervalWithElements<E> replacement, List<E> resAcceptedReplacingElements, List<E> resReplacedElementsForAcceptedReplacingElements,
				List<E> resNotAcceptedReplacingElements, List<E> resReplacedElementsForNotAcceptedReplacingElements) {
			assert (replacement != null);
			assert (resAcceptedReplacingElements == null || resAcceptedReplacingElements.isEmpty());
			assert (resReplacedElementsForAcceptedReplacingElements == null || resReplacedElementsForAcceptedReplacingElements.isEmpty());
			assert (resNotAcceptedReplacingElements == null || resNotAcceptedReplacingElements.isEmpty());
			assert (resReplacedElementsForNotAcceptedReplacingElements == null || resReplacedElementsForNotAcceptedReplacingElements.isEmpty());
			IFilter<E> filter = filterNode.getValue();

			List<E> replacingElements = globalListNode.getElements().subList(replacement.getFrom(), replacement.getTo());
			List<E> replacedElements = replacement.getElements();
			assert (replacingElements.size() == replacedElements.size());

			for (int i = 0; i < replacingElements.size(); i++) {
				E replacingElement = replacingElements.get(i);
				E replacedElement = replacedElements.get(i);
				if (filter.accept(replacingElement)) {
					if (resAcceptedReplacingElements != null) {
						E convertedReplacingElement = filter.convert(replacingElement);
						resAcceptedReplacingElements.add(convertedReplacingElement);
					}
					if (resReplacedElementsForAcceptedReplacingElements != null) {
						resReplacedElementsForAcceptedReplacingElements.add(replacedElement);
					}
				} else {
					if (resNotAcceptedReplacingElements != null) {
						resNotAcceptedReplacingElements.add(replacingElement);
					}
					if (resReplacedElementsForNotAcceptedReplacingElements != null) {
						resReplacedElementsForNotAcceptedReplacingElements.add(replacedElement);
					}
				}
			}
		}
	}
}
