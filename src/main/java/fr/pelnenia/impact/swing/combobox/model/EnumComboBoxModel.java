/*
 * Keeps a mutable subset of one enum's constants in an EnumSet, so positions follow declaration
 * order and duplicates collapse. Index lookups walk the set's iterator. The selection is stored
 * apart from the set, and only setSelectedItem changes it.
 */
package fr.pelnenia.impact.swing.combobox.model;

import java.util.EnumSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

public class EnumComboBoxModel<E extends Enum<E>> extends AbstractListModel<E> implements MutableComboBoxModel<E>{

	private final Set<E> availableItems;
	private E selectedItem;

	public EnumComboBoxModel(Class<E> cl){
		this.availableItems = EnumSet.allOf(cl);
		// An enum with no constants makes next() throw NoSuchElementException here.
		selectedItem = availableItems.iterator().next();
	}
	
	public EnumComboBoxModel(E item, @SuppressWarnings("unchecked") E... items) {
		this.availableItems = EnumSet.of(item, items);
		selectedItem = item;
	}

	@Override
	public E getElementAt(int index) {
		Iterator<E> it = availableItems.iterator();
		// A negative or too large index runs the iterator dry and reaches the throw below.
		for(int cnt=0; it.hasNext() && cnt!=index; cnt++)
			it.next();
		if(it.hasNext())
			return it.next();
		throw new IndexOutOfBoundsException();
	}
	
	public int getElementIndex(E item) {
		int cnt = 0;
		// The loop stops before counting the identity match, so cnt is its position: in {A, C},
		// item C gives 1. If nothing matches, cnt ends at size.
		for(Iterator<E> it = availableItems.iterator(); it.hasNext() && item != it.next(); cnt++); 
		if(cnt < availableItems.size())
			return cnt;
		throw new NoSuchElementException();
	}
	
	public boolean contains(E item) {
		return availableItems.contains(item);
	}

	@Override
	public int getSize() {
		return availableItems.size();
	}

	@Override
	public Object getSelectedItem() {
		return selectedItem;
	}

	@Override
	public void setSelectedItem(Object item) {
		selectedItem = (E)item;
		// The -1, -1 range marks a change of selection rather than a change to particular rows.
		fireContentsChanged(this, -1, -1);
	}

	@Override
	public void addElement(E item) {
		availableItems.add(item);
		fireIntervalAdded(this, 0, 0);
	}
	
	public void addAllElement(Set<E> items) {
		availableItems.addAll(items);
		fireIntervalAdded(this, 0, 0);
	}

	@Override
	public void removeElement(Object item) {
		availableItems.remove(item);
		fireIntervalRemoved(this, 0, 0);
	}
	
	public void removeAllElements(Set<E> items) {
		availableItems.removeAll(items);
		fireIntervalRemoved(this, 0, 0);
	}
	
	public void removeAllElements() {
		availableItems.clear();
		fireIntervalRemoved(this, 0, 0);
	}

	@Override
	public void insertElementAt(E item, int index) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void removeElementAt(int index) {
		throw new UnsupportedOperationException();
	}

}
