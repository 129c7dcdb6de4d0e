/*
 * Presents a node whose value is an ObservableListCore as a list in its own right. The list
 * methods forward to the current core list and fall back to empty answers when there is none. The
 * node listens to the core list and passes each change on to its own listeners, which include the
 * lazily built Swing list model; before doing so it invalidates itself and marks itself modified.
 * When the node's value is replaced, updateObservableListListener moves the subscription to the
 * new list and announces the swap as a removal of every old element followed by an addition of
 * every new one. Per-index value and transaction access goes through child nodes looked up by
 * index and element type.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.ObservableListCore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;

import org.jdesktop.observablecollections.ObservableList;
import org.jdesktop.observablecollections.ObservableListListener;

public class ListPropertyNode<T> extends APropertyNode<ObservableListCore<T>> implements IListPropertyNode<T>,ObservableList<T>,ObservableListListener{
	
	/**
	 * Element class used by the index-based value and transaction methods to look up child nodes.
	 */
	private final Class<T> elementType;
	/**
	 * Shared iterators returned when no list is attached; they report no elements, next and
	 * previous return null, and remove, add and set throw RuntimeException.
	 */
	private final Iterator<T> iteratorEmpty;
	private final ListIterator<T> listIteratorEmpty;
	private ListModel<T> listModel;
	/**
	 * Core list currently subscribed to. It is compared with getValue() to detect a value change,
	 * so it lags behind the value until updateObservableListListener runs.
	 */
	private ObservableListCore<T> observableList;
	private final List<ObservableListListener> listChangeListeners = new CopyOnWriteArrayList<ObservableListListener>();
	/**
	 * True only when the node is built by the list-taking constructor; the parent/key constructor
	 * leaves it false.
	 */
	private boolean settable;
	private INode<Integer> listSizeNode;

	/**
	 * Delegates with no parent or key node, then marks the node settable and stores the given list
	 * as its value.
	 */
	public ListPropertyNode(ObservableListCore<T> list, Class<T> type) {
		this(null, null, type);
		this.settable=true;
		setValue(list);
	}
	

	public ListPropertyNode(IRONode<?> parentRONode, IRONode<?> keyNode, Class<T> type) {
		super(parentRONode, keyNode, null);
		elementType = type;
		// Any invalidation of this node, including a replaced value, re-checks which core list to
		// follow.
		addListener(new InvalidationListener() {

			@Override
			public void invalidated(Observable pO) {
				updateObservableListListener();
			}
		});
		// Runs once directly so the initial value is subscribed to without waiting for a first
		// invalidation.
		updateObservableListListener();
		iteratorEmpty = createIteratorEmpty();
		listIteratorEmpty = createListIteratorEmpty();
	}
	
	private Iterator<T> createIteratorEmpty() {
		return new Iterator<T>() {

			public boolean hasNext() {
				return false;
			}

			public T next() {
				return null;
			}

			public void remove() {
				throw new RuntimeException();
			}
		};
	}

	private ListIterator<T> createListIteratorEmpty() {
		return new ListIterator<T>() {
			public void add(T pE) {
				throw new RuntimeException();
			}

			public boolean hasNext() {
				return false;
			}

			public boolean hasPrevious() {
				return false;
			}

			public T next() {
				return null;
			}

			public int nextIndex() {
				return 0;
			}

			public T previous() {
				return null;
			}

			public int previousIndex() {
				return 0;
			}

			public void remove() {
				throw new RuntimeException();
			}

			public void set(T pE) {
				throw new RuntimeException();
			}
		};
	}
	public ObservableListCore<T> getObservableList() {
		return observableList;
	}

	@Override
	public void save() {
		// Lists are neither saved nor undone through this node; both calls only write a message to
		// standard error.
		System.err.println("No save is allowed on the ListPropertyNode as there are no setters for lists in the Model elements");
	}

	@Override
	public void undo() {
		System.err.println("No undo is allowed on the ListPropertyNode as there are no setters for lists in the Model elements");
	}

	/**
	 * Does anything only when the followed list differs from the value. The order matters. First
	 * the listener leaves the old list. Then the old elements are captured with subList while
	 * observableList still points at the old list; with no old list, subList returns null and the
	 * removal event carries null. Only after that does the field switch, so size() measures the
	 * new list. Example: old [a,b] and new [c,d,e] give one removal of [a,b] at 0, a full refresh
	 * of the list model, and one addition of length 3 at 0. Subscribing last keeps the new list's
	 * own events out of this announcement.
	 */
	private void updateObservableListListener() {
		if (observableList != getValue()) {
			if (observableList != null) {
				observableList.removeObservableListListener(this);
			}
			List<T> removedlist=this.subList(0, size());
			observableList = getValue();
			fireElementsRemoved(this, 0, removedlist);
			((NodeListModel) getListModel()).doFireContentsChanged();
			int added=size();
			// No addition is announced for an empty or absent new list.
			if(added>0)fireElementsAdded(this, 0, added);
			if (observableList != null) {
				observableList.addObservableListListener(this);
			}
		}
	}
	
	/**
	 * Callbacks from the core list: each one is fired again with the core list as source, then
	 * marks the node modified.
	 */
	@Override
	public void listElementsAdded(ObservableList list, int index, int length) {
		this.fireElementsAdded(list, index, length);
		setAsModified();
	}

	@Override
	public void listElementsRemoved(ObservableList list, int index, List oldElements) {
		this.fireElementsRemoved(list, index, oldElements);
		setAsModified();
	}

	@Override
	public void listElementReplaced(ObservableList list, int index, Object oldElement) {
		this.fireElementReplaced(list, index, oldElement);
		setAsModified();
	}

	@Override
	public void listElementPropertyChanged(ObservableList list, int index) {
		this.fireElementPropertyChanged(list, index);
		setAsModified();
	}
	/**
	 * Each fire method invalidates this node first, then calls every registered listener in
	 * registration order.
	 */
	public void fireElementsAdded(ObservableList list, int index, int length) {
		invalidate();
		for (int i = 0; i < listChangeListeners.size(); i++) {
			listChangeListeners.get(i).listElementsAdded(list, index, length);
		}
	}

	public void fireElementsRemoved(ObservableList list, int index, List oldList) {
		invalidate();
		for (int i = 0; i < listChangeListeners.size(); i++) {
			listChangeListeners.get(i).listElementsRemoved(list, index, oldList);
		}
	}

	public void fireElementReplaced(ObservableList list, int index, Object old) {
		invalidate();
		for (int i = 0; i < listChangeListeners.size(); i++) {
			listChangeListeners.get(i).listElementReplaced(list, index, old);
		}
	}

	public void fireElementPropertyChanged(ObservableList list, int index) {
		invalidate();
		for (int i = 0; i < listChangeListeners.size(); i++) {
			listChangeListeners.get(i).listElementPropertyChanged(list, index);
		}
	}

	/**
	 * Requires an attached list; unlike the other delegating methods, it has no fallback for a
	 * null core.
	 */
	public boolean supportsElementPropertyChanged() {
		return observableList.supportsElementPropertyChanged();
	}

	/**
	 * Single-element add and remove do not invalidate here, while addAll and clear call invalidate
	 * themselves. Without a list, mutators do nothing and report false or null.
	 */
	public void add(int pIndex, T pElement) {
		if (getObservableList() != null) {
			getObservableList().add(pIndex, pElement);
		}
	}

	public boolean add(T pE) {
		if (getObservableList() != null) {
			return getObservableList().add(pE);
		}
		return false;
	}

	public boolean addAll(Collection<? extends T> pC) {
		if (getObservableList() != null) {
			boolean result = getObservableList().addAll(pC);
			if (result) {
				invalidate();
			}
			return result;
		}
		return false;
	}

	public boolean addAll(int pIndex, Collection<? extends T> pC) {
		if (getObservableList() != null) {
			boolean result = getObservableList().addAll(pIndex, pC);
			if (result) {
				invalidate();
			}
			return result;
		}
		return false;
	}

	public void clear() {
		if (getObservableList() != null) {
			getObservableList().clear();
			invalidate();
		}
	}

	public boolean contains(Object pO) {
		if (getObservableList() != null) {
			return getObservableList().contains(pO);
		}
		return false;
	}

	public boolean containsAll(Collection<?> pC) {
		if (getObservableList() != null) {
			return getObservableList().containsAll(pC);
		}
		return false;
	}

	public T get(int pIndex) {
		if (getObservableList() != null) {
			return getObservableList().get(pIndex);
		}
		return null;
	}

	/**
	 * Hash of the core list, or -1 when none is attached.
	 */
	public int hashCode() {
		if (getObservableList() != null) {
			return getObservableList().hashCode();
		}
		return -1;
	}

	public int indexOf(Object pO) {
		if (getObservableList() != null) {
			return getObservableList().indexOf(pO);
		}
		return -1;
	}

	public boolean isEmpty() {
		if (getObservableList() != null) {
			return getObservableList().isEmpty();
		}
		return true;
	}

	/**
	 * Without a list, returns the shared empty iterator, whose next() returns null instead of
	 * throwing.
	 */
	public Iterator<T> iterator() {
		if (getObservableList() != null) {
			return getObservableList().iterator();
		}
		return iteratorEmpty;
	}

	public int lastIndexOf(Object pO) {
		if (getObservableList() != null) {
			return getObservableList().lastIndexOf(pO);
		}
		return -1;
	}

	public ListIterator<T> listIterator() {
		if (getObservableList() != null) {
			return getObservableList().listIterator();
		}
		return listIteratorEmpty;
	}

	/**
	 * Unlike listIterator(), returns null instead of the empty iterator when no list is attached.
	 */
	public ListIterator<T> listIterator(int pIndex) {
		if (getObservableList() != null) {
			return getObservableList().listIterator(pIndex);
		}
		return null;

	}

	public T remove(int pIndex) {
		if (getObservableList() != null) {
			return getObservableList().remove(pIndex);
		}
		return null;
	}

	public boolean remove(Object pO) {
		if (getObservableList() != null) {
			return getObservableList().remove(pO);
		}
		return false;
	}

	public boolean removeAll(Collection<?> pC) {
		if (getObservableList() != null) {
			return getObservableList().removeAll(pC);
		}
		return false;
	}

	public boolean retainAll(Collection<?> pC) {
		if (getObservableList() != null) {
			return getObservableList().retainAll(pC);
		}
		return false;
	}

	/**
	 * Invalidates only when the replaced element was non-null, so overwriting a null slot does not
	 * invalidate here.
	 */
	public T set(int pIndex, T pElement) {
		if (getObservableList() != null) {
			T result = getObservableList().set(pIndex, pElement);
			if (result != null) {
				invalidate();
			}
			return result;
		}
		return null;
	}

	public int size() {
		if (getObservableList() != null) {
			return getObservableList().size();
		}
		return 0;
	}

	/**
	 * Returns null without a list; updateObservableListListener passes that null on as the old
	 * element list.
	 */
	public List<T> subList(int pFromIndex, int pToIndex) {
		if (getObservableList() != null) {
			return getObservableList().subList(pFromIndex, pToIndex);
		}
		return null;
	}

	/**
	 * Both toArray forms return null, not an empty array, when no list is attached.
	 */
	public Object[] toArray() {
		if (getObservableList() != null) {
			return getObservableList().toArray();
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public <R> R[] toArray(R[] pA) {
		if (getObservableList() != null) {
			return getObservableList().toArray(pA);
		}
		return null;
	}

	/**
	 * Empty string when no list is attached.
	 */
	public String toString() {
		if (getObservableList() != null) {
			return getObservableList().toString();
		}
		return "";
	}

	/**
	 * NodeListModel subscribes through this method when it is constructed.
	 */
	public void addObservableListListener(ObservableListListener pListener) {
		listChangeListeners.add(pListener);
	}

	public void removeObservableListListener(ObservableListListener pListener) {
		listChangeListeners.remove(pListener);
	}

	/**
	 * Created on the first call and then cached; its constructor subscribes it to this node.
	 */
	public ListModel<T> getListModel() {
		if (listModel == null) {
			listModel = createListModel();
		}
		return listModel;
	}
	
	/**
	 * Built once on first request. Its value is 0 with no list and the list size otherwise, read
	 * through getValue() and not through the subscribed field.
	 */
	public IRONode<Integer> getSizeNode() {
		if(listSizeNode==null) {
			listSizeNode = new AComputeNode<Integer>(Integer.class,this) {
	
				@Override
				protected Integer computePropertyValue() {
					int returnedValue;
					if (ListPropertyNode.this.getValue() == null) {
						returnedValue = 0;
					} else {
						returnedValue = ListPropertyNode.this.getValue().size();
					}
					return returnedValue;
				}
			};
		}
		return listSizeNode;
	}
	public ListModel<T> createListModel() {
		return new NodeListModel();
	}

	/**
	 * Swing adapter over this node. Size and elements are read live from the node, and every list
	 * event is reported as a contents change with -1 bounds instead of exact indexes.
	 */
	private class NodeListModel extends AbstractListModel<T> {

		public NodeListModel() {
			super();
			// The event source passed to fireContentsChanged is this anonymous listener, not the
			// model.
			ListPropertyNode.this.addObservableListListener(new ObservableListListener() {

				@Override
				public void listElementsRemoved(ObservableList pList, int pIndex, List pOldElements) {
					NodeListModel.this.fireContentsChanged(this, -1, -1);
				}

				@Override
				public void listElementsAdded(ObservableList pList, int pIndex, int pLengh) {
					NodeListModel.this.fireContentsChanged(this, -1, -1);

				}

				@Override
				public void listElementReplaced(ObservableList pList, int pIndex, Object pOldElement) {
					NodeListModel.this.fireContentsChanged(this, -1, -1);
				}

				@Override
				public void listElementPropertyChanged(ObservableList pList, int pIndex) {
					NodeListModel.this.fireContentsChanged(this, -1, -1);
				}
			});
		}
		/**
		 * Lets the outer class force a full refresh when the followed list is swapped.
		 */
		private final void doFireContentsChanged() {
			fireContentsChanged(this, -1, -1);
		}

		public int getSize() {
			return ListPropertyNode.this.size();
		}

		public T getElementAt(int pIndex) {
			return ListPropertyNode.this.get(pIndex);
		}
	}
	
	/**
	 * Builds one child node per current index, in order; the returned list is a new ArrayList and
	 * does not follow later size changes.
	 */
	public List<APropertyNode<T>> createListOfNode(Class<T> cl) {
		List<APropertyNode<T>> listNode = new ArrayList<APropertyNode<T>>();
		for (int i = 0; i < size(); i++) {
			listNode.add(i,getChildNode(i, cl));
		}
		return listNode;
	}
	
	public <E, N extends APropertyNode<E>> N getNodeAt(Class<E> cl,int i) {
		return getChildNode(i,cl);
	}
	
	@Override
	public boolean isSettable() {
		return this.settable;
	}
	
	/**
	 * Value access and transactions by index go through the child node for that index, not through
	 * the core list directly.
	 */
	@Override
	public T getValueAt(int i) {
		return getNodeAt(elementType,i).getValue();
	}
	
	@Override
	public void setValueAt(int i,T value) {
		getNodeAt(elementType,i).setValue(value);
	}
	
	@Override
	public void openTransactionAt(int i) {
		getNodeAt(elementType,i).openTransaction();
	}
	
	@Override
	public void closeTransactionAt(int i) {
		getNodeAt(elementType,i).closeTransaction();
	}

}
