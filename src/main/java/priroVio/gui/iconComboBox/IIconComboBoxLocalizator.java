package priroVio.gui.iconComboBox;

import priroVio.gui.properties.IResourcePropertyKey;

/**
 * Gives the icon standing for each choice of an icon combo box.
 */
public interface IIconComboBoxLocalizator<E> {

    /**
     * May return null: the popup list then shows no icon for that item.
     */
    IResourcePropertyKey getIconNameFor(E item);
}
