/*
 * Shared factory for drop-ups and their item buttons, sized from the same combo box theme keys
 * that ComboBoxFactory uses. createDropup picks height and font size from the size and pairs the
 * given model with a new CVComboBoxListCellRenderer. createItemButton builds one item at the Small
 * height and font size.
 */
package priroVio.gui.dropup;

import priroVio.gui.bases.IGui;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.comboBox.CVComboBoxListCellRenderer;
import priroVio.gui.comboBox.ComboBoxResourceManager;
import priroVio.gui.comboBox.IComboBoxResourceManager;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.properties.IResourcePropertyKey;

/**
 * Builds the drop-up menus; values are shown by their localized names.
 */
public class DropupFactory implements IDropupFactory {

    private static final DropupFactory SINGLETON = new DropupFactory();

    public static DropupFactory getSingleton() {
        return SINGLETON;
    }

    /**
     * As in ComboBoxFactory, the value is cast to Integer and unboxed: a non-Integer value throws
     * ClassCastException and a null value throws NullPointerException.
     */
    private static int get(final IResourcePropertyKey key) {
        return (Integer) ComboBoxResourceManager.getSingleton().getPropertyValue(key);
    }

    @Override
    public <E> ACVDropup<E, ILocalizedString> createDropup(final Class<E> itemClass, final CVCbbListModel<E> listModel,
            final IGui.ESize size, final int width, final boolean bSeparator) {
        final int height;
        final int fontSize;
        // Height and font size always come from the same branch. default covers SMALL, so with no
        // theme values SMALL gives height 40 and font size 14; a null size throws
        // NullPointerException.
        switch (size) {
            case LARGE:
                height = get(IComboBoxResourceManager.ComboBoxProperty.Button.Large.Height);
                fontSize = get(IComboBoxResourceManager.ComboBoxProperty.Button.Large.FontSize);
                break;
            case MEDIUM:
                height = get(IComboBoxResourceManager.ComboBoxProperty.Button.Medium.Height);
                fontSize = get(IComboBoxResourceManager.ComboBoxProperty.Button.Medium.FontSize);
                break;
            default:
                height = get(IComboBoxResourceManager.ComboBoxProperty.Button.Small.Height);
                fontSize = get(IComboBoxResourceManager.ComboBoxProperty.Button.Small.FontSize);
        }
        // Each drop-up gets its own renderer instance.
        return new CVDropup<>(itemClass, listModel, new CVComboBoxListCellRenderer<E>(), width, height, fontSize, bSeparator);
    }

    /**
     * The cast only satisfies the compiler: generics are erased, so nothing checks P at run time,
     * and the item's display type is ILocalizedString whatever P the caller names.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <E, P> ACVDropupItem<E, P> createItemButton(final E key) {
        // A fresh renderer is built only to turn the key into the text shown on the button.
        final ILocalizedString text = new CVComboBoxListCellRenderer<E>().getTextFor(key);
        // Width 0 is passed through unchanged; only height and font size come from the theme.
        return (ACVDropupItem<E, P>) new CVDropupItem<>(key, text, 0,
                get(IComboBoxResourceManager.ComboBoxProperty.Button.Small.Height),
                get(IComboBoxResourceManager.ComboBoxProperty.Button.Small.FontSize));
    }
}
