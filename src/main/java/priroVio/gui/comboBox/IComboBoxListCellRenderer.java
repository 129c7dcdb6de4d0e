package priroVio.gui.comboBox;

import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.properties.IResourcePropertyKey;

import java.awt.Color;

import javax.swing.ListCellRenderer;

/**
 * Renders the items of a gui toolkit combo box: the text, and optionally the icon or colour,
 * shown for an item.
 */
public interface IComboBoxListCellRenderer<E> extends ListCellRenderer<E> {

    /**
     * Called only with non-null items by the base renderer.
     */
    ILocalizedString getTextFor(E item);

    /**
     * The base renderer returns null here and from getIconColorFor.
     */
    IResourcePropertyKey getIconNameFor(E item);

    Color getIconColorFor(E item);

    /**
     * Icon shown on the selector itself (the face of a multi-function button) while the item is
     * selected: by default the item's own icon.
     */
    default IResourcePropertyKey getIconNameForSelector(final E item) {
        return getIconNameFor(item);
    }

    /**
     * Called with the font size of the box that owns the renderer.
     */
    void setFontSize(int fontSize);
}
