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

    ILocalizedString getTextFor(E item);

    IResourcePropertyKey getIconNameFor(E item);

    Color getIconColorFor(E item);

    void setFontSize(int fontSize);
}
