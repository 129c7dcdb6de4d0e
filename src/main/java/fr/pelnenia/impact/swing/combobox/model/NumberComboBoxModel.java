/*
 * Every method that adds values re-sorts the backing list, and the binary searches below rely on
 * that order to find entries. The selection is stored apart from the list and is never checked
 * against it.
 */
package fr.pelnenia.impact.swing.combobox.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

/**
 * Model keeping its numbers sorted ascending, duplicates allowed; adding or removing numbers fires
 * no list event, selecting one fires a contents change.
 */
public class NumberComboBoxModel<N extends Number & Comparable<N>> extends AbstractListModel<N> implements MutableComboBoxModel<N>{

	private final List<N> availableNumbers = new ArrayList<>();
	private N selectedNumber;

	@Override
	public void setSelectedItem(Object number) {
		this.selectedNumber = (N)number;
		fireContentsChanged(this, -1, -1);
	}

	@Override
	public Object getSelectedItem() {
		return selectedNumber;
	}

	@Override
	public int getSize() {
		return availableNumbers.size();
	}

	@Override
	public N getElementAt(int index) {
		return availableNumbers.get(index);
	}

	@Override
	public void addElement(N number) {
		availableNumbers.add(number);
		Collections.sort(availableNumbers);
	}
	
	public void addAllElement(List<N> numbers) {
		availableNumbers.addAll(numbers);
		Collections.sort(availableNumbers);
	}

	@Override
	public void removeElement(Object number) {
		// An absent number gives a negative result, so remove throws IndexOutOfBoundsException.
		// Among duplicates, any one matching copy is removed.
		int index = Collections.binarySearch(availableNumbers, (N)number);
		availableNumbers.remove(index);
	}
	
	public void removeAllElements(List<N> numbers) {
		for(N number : numbers) {
			// Removes one copy per listed number. An absent number throws midway and keeps the
			// earlier removals.
			int index = Collections.binarySearch(availableNumbers, number);
			availableNumbers.remove(index);
		}
	}
	
	public void removeAllElements() {
		availableNumbers.clear();
	}

	@Override
	public void insertElementAt(N number, int index) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void removeElementAt(int index) {
		availableNumbers.remove(index);
	}
	
	public int getElementIndex(N number) {
		// An absent number gives -(insertion point) - 1: in [1, 3, 5], searching 4 returns -3.
		return Collections.binarySearch(availableNumbers, number);
	}

}
