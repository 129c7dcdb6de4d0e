/*
 * Concrete subclass of ACVComboBox that passes renderer, width, height, font size, separator flag
 * and arrow direction straight to it and adds nothing of its own.
 */
package priroVio.gui.comboBox;

/**
 * Combo box of the gui toolkit.
 */
public class ComboBox<E> extends ACVComboBox<E> {

    public ComboBox(final IComboBoxListCellRenderer<E> renderer, final int width, final int height, final int fontSize,
            final boolean bSeparator, final ArrowDirection arrowDirection) {
        super(renderer, width, height, fontSize, bSeparator, arrowDirection);
    }
}
