package priroVio.gui.dropup;

import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.comboBox.IComboBoxListCellRenderer;

/**
 * Combo box whose list opens above it (drop-up), listing values of E shown as P (their
 * localized names).
 */
public abstract class ACVDropup<E, P> extends ACVComboBox<E> {

    private final Class<E> itemClass;
    /**
     * True only while setSelectedItem runs for a call made with the list open.
     */
    private boolean listChoice;

    protected ACVDropup(final Class<E> itemClass, final CVCbbListModel<E> listModel,
            final IComboBoxListCellRenderer<E> renderer, final int width, final int height, final int fontSize,
            final boolean bSeparator) {
        // The arrow always points up, since the list opens above.
        super(renderer, width, height, fontSize, bSeparator, ArrowDirection.UP);
        this.itemClass = itemClass;
        setListModel(listModel);
    }

    /**
     * A choice made in the open list closes the list before it is written: the mode it writes
     * may take this drop-up's bar off the frame, whose layered pane also holds the open list.
     */
    @Override
    public void setSelectedItem(final Object item) {
        // Read before the next line closes the list, which would make this always false.
        listChoice = isPopupVisible();
        setPopupVisible(false);
        super.setSelectedItem(item);
        // Reset so that selections set later from outside fire no action.
        listChoice = false;
    }

    /**
     * Only a choice made in the list is an action, not a selection set from outside (the mode's
     * binding sets it as a bar is shown).
     */
    @Override
    protected void fireActionEvent() {
        if (listChoice) {
            super.fireActionEvent();
        }
    }

    public Class<E> getItemClass() {
        return itemClass;
    }
}
