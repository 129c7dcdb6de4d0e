/*
 * Shows multi-function choices as icons. The superclass first prepares the cell, then its icon is
 * replaced with one loaded from the item's key, and the text stays empty unless a subclass
 * overrides getTextFor.
 */
package priroVio.gui.iconButtonMultiFunction;

import priroVio.gui.comboBox.ComboBoxListCellRenderer;
import priroVio.gui.images.IconFactory;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.properties.IResourcePropertyKey;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JList;

/**
 * Renders the choices of a multi-function button by their icons (and their texts, if any).
 */
public abstract class IconButtonMultiFunctionListCellRenderer<E> extends ComboBoxListCellRenderer<E> {

    @Override
    public ILocalizedString getTextFor(final E item) {
        return LocalizedStringEmpty.INSTANCE;
    }

    @Override
    public Component getListCellRendererComponent(final JList<? extends E> list, final E value, final int index,
            final boolean isSelected, final boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // A null value or a null key clears any icon the superclass set, so a row never keeps the
        // icon of an earlier row.
        final IResourcePropertyKey icon = value == null ? null : getIconNameFor(value);
        setIcon(icon == null ? null : new ImageIcon(IconFactory.getSingleton().getIcon(icon).getImg()));
        return this;
    }
}
