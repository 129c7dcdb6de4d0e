/*
 * One shared, stateless factory: each call builds a new IconButtonMultiFunction from the given
 * renderer, size and drop direction, so buttons share a renderer only when the caller passes the
 * same one.
 */
package priroVio.gui.iconButtonMultiFunction;

import priroVio.gui.comboBox.IComboBoxListCellRenderer;

/**
 * Builds the multi-function icon buttons.
 */
public class IconButtonMultiFunctionFactory implements IIconButtonMultiFunctionFactory {

    private static final IconButtonMultiFunctionFactory SINGLETON = new IconButtonMultiFunctionFactory();

    public static IconButtonMultiFunctionFactory getSingleton() {
        return SINGLETON;
    }

    @Override
    public <E> IconButtonMultiFunction<E> createIconButtonMultiFunction(final IComboBoxListCellRenderer<E> renderer,
            final int width, final int height, final DropDirection dropDirection) {
        return new IconButtonMultiFunction<>(renderer, width, height, dropDirection);
    }
}
