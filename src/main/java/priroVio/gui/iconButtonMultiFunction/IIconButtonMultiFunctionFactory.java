package priroVio.gui.iconButtonMultiFunction;

import priroVio.gui.comboBox.IComboBoxListCellRenderer;

/**
 * Builds the multi-function icon buttons.
 */
public interface IIconButtonMultiFunctionFactory {

    /**
     * Direction the list of choices opens in.
     */
    enum DropDirection {
        /**
         * HORIZONTAL lays all choices out in a single row; VERTICAL keeps the list's default
         * layout.
         */
        VERTICAL, HORIZONTAL
    }

    <E> IconButtonMultiFunction<E> createIconButtonMultiFunction(IComboBoxListCellRenderer<E> renderer, int width,
            int height, DropDirection dropDirection);
}
