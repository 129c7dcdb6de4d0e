/*
 * Node whose value is a mutable observable list. Every mutating method changes the list in place
 * and then invalidates the node, so dependents see the change. Reads go straight to the list
 * without invalidating. The size node is created lazily as a compute node over this list node and
 * reads whichever list is current.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.ObservableListCore;

import java.util.Arrays;
import java.util.Collection;
import java.util.function.Predicate;

public class ListNode<T> extends ANode<ObservableListCore<T>> implements IListNode<T> {

	private IRONode<Integer> sizeNode;
	/**
	 * Replaced only through the property manager, and only by a non-null list.
	 */
	private ObservableListCore<T> list = new ObservableListCore<>();

	public ListNode(Class<T> type, T... values) {
		super(null);
		addAll(values);
	}

	public ListNode(Class<T> type, Collection<T> values) {
		super(null);
		addAll(values);
	}

	public void add(T value) {
		list.add(value);
		invalidate();
	}

	public void addAll(@SuppressWarnings("unchecked") T... values) {
		addAll(Arrays.asList(values));
	}

	public void addAll(Collection<T> values) {
		list.addAll(values);
		invalidate();
	}

	public void replaceAll(Collection<? extends T> newList) {
		list.replaceAll(newList);
		invalidate();
	}

	public void removeAt(int index) {
		list.remove(index);
		invalidate();
	}

	public void removeIf(Predicate<? super T> filter) {
		list.removeIf(filter);
		invalidate();
	}

	@Override
	public void clear() {
		list.clear();
		invalidate();
	}

	@Override
	public void setValueAt(int index, T value) {
		list.set(index, value);
		invalidate();
	}

	@Override
	public T getValueAt(int index) {
		// Reads do not invalidate; an out-of-range index fails the same way the list's get does.
		return list.get(index);
	}

	@Override
	protected IPropertyManager<ObservableListCore<T>> createPropertyManager() {
		return new IPropertyManager<ObservableListCore<T>>() {
			@Override
			public ObservableListCore<T> getPropertyValue() {
				return list;
			}

			@Override
			public void setPropertyValue(ObservableListCore<T> value) {
				// A null value is ignored, so the node's list is never null.
				if (value != null) {
					list = value;
					invalidate();
				}
			}
		};
	}

	@Override
	public IRONode<Integer> getSizeNode() {
		if (sizeNode == null) {
			// Built with this list node as argument; it reads the list field at compute time, so
			// after the list is replaced the size reflects the new list.
			sizeNode = new AComputeNode<Integer>(Integer.class, this) {
				@Override
				protected Integer computePropertyValue() {
					return list.size();
				}
			};
		}
		return sizeNode;
	}
}
