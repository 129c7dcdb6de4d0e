package priroVio.gui.comboBox;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * List model of the gui toolkit combo boxes.
 */
public class CVCbbListModel<E> extends DefaultComboBoxModel<E> {

    public CVCbbListModel() {
        super();
    }

    @SafeVarargs
    public CVCbbListModel(final E... items) {
        super(items);
    }

    public CVCbbListModel(final Collection<? extends E> items) {
        // Copies the collection, since the superclass takes a Vector. Unlike addElement, this
        // constructor and the array one select the first item when there is one.
        super(new Vector<>(items));
    }

    /**
     * Appends the item without selecting it: a model that rebuilds its list leaves the selection
     * to its owner (one that passes its selection to a node would otherwise write its first item).
     */
    @Override
    public void addElement(final E item) {
        // insertElementAt leaves the selection unchanged, even when the list was empty.
        insertElementAt(item, getSize());
    }

    /**
     * The items of the list, in order.
     */
    public List<E> getAvailableItems() {
        // A copy: later changes to the model do not alter the returned list.
        final List<E> items = new ArrayList<>(getSize());
        for (int i = 0; i < getSize(); i++) {
            items.add(getElementAt(i));
        }
        return items;
    }

    /**
     * Index of the item in the list.
     *
     * @throws java.util.NoSuchElementException when the list does not hold it
     */
    public int getElementIndex(final E item) {
        // getIndexOf matches with equals, so the first equal item is found.
        final int index = getIndexOf(item);
        if (index < 0) {
            throw new java.util.NoSuchElementException(String.valueOf(item));
        }
        return index;
    }

    public boolean contains(final E item) {
        return getIndexOf(item) >= 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public E getSelectedItem() {
        // Unchecked: the result is an E only as long as only E values are set as the selection.
        return (E) super.getSelectedItem();
    }
}
