package priroVio.gui.dropup;

import priroVio.gui.bases.IGui;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.lang.localized.ILocalizedString;

/**
 * Builds the drop-up menus and their items.
 */
public interface IDropupFactory {

    <E> ACVDropup<E, ILocalizedString> createDropup(Class<E> itemClass, CVCbbListModel<E> listModel, IGui.ESize size,
            int width, boolean bSeparator);

    <E, P> ACVDropupItem<E, P> createItemButton(E key);
}
