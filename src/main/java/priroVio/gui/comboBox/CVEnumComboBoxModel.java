/*
 * List model backed by an EnumSet, so its elements stay in the enum's declaration order and each
 * appears once; the selected item is held separately. Positions are found by walking the set's
 * iterator. Every add or remove fires its event over index range 0 to 0, whatever positions were
 * affected, and insertion or removal by index is unsupported.
 */
package priroVio.gui.comboBox;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

@SuppressWarnings("serial")
public class CVEnumComboBoxModel<E extends Enum<E>> extends CVCbbListModel<E> {
	
	private final Set<E> availableItems ;
	private E selectedItem ;
	
	public CVEnumComboBoxModel( Class<E> cl ) {
		availableItems = EnumSet.allOf(cl) ;
		// Selects the first constant in declaration order; an enum with no constants makes next()
		// throw NoSuchElementException.
		selectedItem = availableItems.iterator().next() ;
	}
	
	@SuppressWarnings("unchecked")
	public CVEnumComboBoxModel( E item, E ... items ) {
		// The first item becomes the selection, whatever its position in the set.
		availableItems = EnumSet.of(item, items) ;
		selectedItem = item ;
	}

	
	@Override
	public E getElementAt(int index) {
		Iterator<E> it = availableItems.iterator() ;
		// Skips index elements before reading the next one. Index 2 advances twice and returns the
		// third element; a negative index never equals cnt, so the iterator runs out and
		// IndexOutOfBoundsException is thrown.
		for (int cnt=0; it.hasNext() && cnt!=index; ++cnt) it.next() ;
		if (it.hasNext())
			return it.next() ;
		throw new IndexOutOfBoundsException() ;
	}

	@Override
	public int getElementIndex( E item ) {
		int cnt = 0 ;
		// The loop stops once next() returns the item by identity, so cnt is the number of
		// elements before it. In {A,C}, item C gives 1; an absent item runs cnt up to the size and
		// throws.
		for (Iterator<E> it=availableItems.iterator(); it.hasNext() && item!=it.next(); ++cnt) ;
		if (cnt<availableItems.size())
			return cnt ;
		throw new NoSuchElementException() ;
	}

	@Override
	public boolean contains(E item) {
		return availableItems.contains( item ) ;
	}

	@Override
	public int getSize() {
		return availableItems.size() ;
	}

	@Override
	public E getSelectedItem() {
		return selectedItem ;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setSelectedItem( Object item ) {
		// The value is stored unchecked, even if it is not in availableItems.
		selectedItem = (E)item ;
		// Range -1 to -1 follows the Swing convention for a selection change rather than a change
		// to the list.
		fireContentsChanged(this, -1, -1) ;
	}

	@Override
	public void addElement( E item ) {
		availableItems.add(item) ;
		fireIntervalAdded(this, 0, 0);
	}
	
	public void addAllElement( Collection<E> items ) {
		availableItems.addAll(items) ;
		fireIntervalAdded(this, 0, 0);
	}

	@Override
	public void removeElement(Object item) {
		availableItems.remove( item ) ;
		fireIntervalRemoved(this, 0, 0);
	}
	
	public void removeAllElements( Set<E> items ) {
		availableItems.removeAll( items ) ;
		fireIntervalRemoved(this, 0, 0);
	}
	
	@Override
	public void removeAllElements() {
		availableItems.clear() ;
		fireIntervalRemoved(this, 0, 0);
	}

	@Override
	public void insertElementAt(E item, int index) {
		throw new UnsupportedOperationException() ;
	}

	@Override
	public void removeElementAt(int index) {
		throw new UnsupportedOperationException() ;
	}

}
