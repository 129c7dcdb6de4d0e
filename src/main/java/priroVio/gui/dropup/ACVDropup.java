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

    protected ACVDropup(final Class<E> itemClass, final CVCbbListModel<E> listModel,
            final IComboBoxListCellRenderer<E> renderer, final int width, final int height, final int fontSize,
            final boolean bSeparator) {
        super(renderer, width, height, fontSize, bSeparator, ArrowDirection.UP);
        this.itemClass = itemClass;
        setListModel(listModel);
    }

    public Class<E> getItemClass() {
        return itemClass;
    }
}
