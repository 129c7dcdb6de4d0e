package priroVio.gui.comboBox;

import javax.swing.DefaultComboBoxModel;

/**
 * List model of the gui toolkit combo boxes.
 */
public class CVCbbListModel<E> extends DefaultComboBoxModel<E> {

    public CVCbbListModel() {
        super();
    }

    public CVCbbListModel(final E[] items) {
        super(items);
    }

    /**
     * Index of the item in the list.
     *
     * @throws java.util.NoSuchElementException when the list does not hold it
     */
    public int getElementIndex(final E item) {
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
        return (E) super.getSelectedItem();
    }
}
