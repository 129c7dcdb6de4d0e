package fr.pelnenia.impact.gui.tools;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import priroVio.gui.comboBox.CVCbbListModel;

/**
 * Combo box model that keeps its elements in the order of a comparator: {@link #addElement} inserts
 * at the sorted place, {@link #sort()} orders the model again (after a language change, for
 * labels).
 *
 * @param <E> type of the elements
 */
public class ImpactSortableComboBoxModel<E> extends CVCbbListModel<E> {

	private static final long serialVersionUID = 1L;

	private final Comparator<? super E> comparator;

	public ImpactSortableComboBoxModel(Comparator<? super E> comparator) {
		this.comparator = comparator;
	}

	@Override
	public void addElement(E element) {
		int index = 0;
		// Also steps past equal elements, so a new element goes after those that compare equal to
		// it, and equal elements keep the order they were added in.
		while (index < getSize() && comparator.compare(getElementAt(index), element) <= 0) {
			index++;
		}
		insertElementAt(element, index);
	}

	/** Orders the elements again, keeping the selected one. */
	public void sort() {
		// Read before the model is emptied, then selected again at the end.
		Object selected = getSelectedItem();
		List<E> elements = new ArrayList<>(getSize());
		for (int i = 0; i < getSize(); i++) {
			elements.add(getElementAt(i));
		}
		elements.sort(comparator);
		removeAllElements();
		for (E element : elements) {
			// super.addElement appends without a search. The list is already sorted, and List.sort
			// is stable, so equal elements keep their relative order.
			super.addElement(element);
		}
		setSelectedItem(selected);
	}
}
