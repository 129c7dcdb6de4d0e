/*
 * Concrete drop-up whose display type P is fixed to ILocalizedString. It only forwards its
 * arguments to ACVDropup, which opens the list upward and fires actions only for choices made in
 * the list.
 */
package priroVio.gui.dropup;

import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.comboBox.IComboBoxListCellRenderer;
import priroVio.gui.lang.localized.ILocalizedString;

/**
 * Drop-up listing values by their localized names.
 */
public class CVDropup<E> extends ACVDropup<E, ILocalizedString> {

    public CVDropup(final Class<E> itemClass, final CVCbbListModel<E> listModel,
            final IComboBoxListCellRenderer<E> renderer, final int width, final int height, final int fontSize,
            final boolean bSeparator) {
        super(itemClass, listModel, renderer, width, height, fontSize, bSeparator);
    }
}
