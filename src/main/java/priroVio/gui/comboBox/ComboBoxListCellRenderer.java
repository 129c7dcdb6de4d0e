/*
 * Base renderer that paints every combo box item with one opaque label. The text comes from
 * getTextFor, which subclasses supply. The background is the Orange300 colour for the selected row
 * and Gray050 for the others, and the text is always Black500. Both icon lookups return null here.
 */
package priroVio.gui.comboBox;

import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.properties.IResourcePropertyKey;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Combo box renderer showing each item's text; the selected item is drawn in the primary colour.
 */
public abstract class ComboBoxListCellRenderer<E> extends JLabel implements IComboBoxListCellRenderer<E> {

    public ComboBoxListCellRenderer() {
        // JLabel is not opaque by default, so without this the background set for each cell would
        // not be painted.
        setOpaque(true);
        // 8 pixels of padding on the left and right, none above or below.
        setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
        setFontSize(14);
    }

    @Override
    public IResourcePropertyKey getIconNameFor(final E item) {
        return null;
    }

    @Override
    public Color getIconColorFor(final E item) {
        return null;
    }

    @Override
    public void setFontSize(final int fontSize) {
        setFont(ICVFontBundle.EnumFontStyleProperty.Regular.getFont(fontSize));
    }

    @Override
    public Component getListCellRendererComponent(final JList<? extends E> list, final E value, final int index,
            final boolean isSelected, final boolean cellHasFocus) {
        // A null item skips getTextFor; a null item and a null text both end up as an empty
        // string.
        final ILocalizedString text = value == null ? null : getTextFor(value);
        setText(text == null ? "" : text.getValue());
        final ColorDictionaryManager colors = ColorDictionaryManager.getSingleton();
        setBackground(isSelected ? colors.getColor(IColorResourceManager.EnumPrimaryColor.Orange300)
                : colors.getColor(IColorResourceManager.EnumGrayColor.Gray050));
        setForeground(colors.getColor(IColorResourceManager.EnumBlackColor.Black500));
        // Follows the list's enabled state; with no list the label stays enabled.
        setEnabled(list == null || list.isEnabled());
        // The same label is returned for every cell and reconfigured on each call, so every
        // property that varies per cell has to be set again here.
        return this;
    }
}
