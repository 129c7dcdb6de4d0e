/*
 * Combo box that caps how many rows its open list shows, using the popup height divided by the row
 * height.
 */
package priroVio.gui.comboBox;

/**
 * Combo box whose list, at most popupHeight high, scrolls through its items.
 */
public class SliderComboBox<E> extends ACVComboBox<E> {

    public SliderComboBox(final IComboBoxListCellRenderer<E> renderer, final int width, final int height,
            final int popupHeight, final int fontSize) {
        // Short form: separator on, arrow pointing down.
        this(renderer, width, height, popupHeight, fontSize, true, ArrowDirection.DOWN);
    }

    public SliderComboBox(final IComboBoxListCellRenderer<E> renderer, final int width, final int height,
            final int popupHeight, final int fontSize, final boolean bSeparator, final ArrowDirection arrowDirection) {
        super(renderer, width, height, fontSize, bSeparator, arrowDirection);
        // Integer division floors, so popupHeight 400 over height 48 gives 8 rows. A height of 0
        // or less divides by 40 instead, and any result under 1, for example 30 / 48, becomes 1.
        setMaximumRowCount(Math.max(1, height > 0 ? popupHeight / height : popupHeight / 40));
    }
}
