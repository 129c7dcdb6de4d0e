/*
 * Renders each choice as a square colour swatch from getIconColorFor, with empty text, so the
 * popup shows colours only.
 */
package priroVio.gui.iconButtonMultiFunction;

import priroVio.gui.comboBox.ComboBoxListCellRenderer;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringEmpty;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JList;

/**
 * Renders the choices of a colour button as colour swatches.
 */
public abstract class IconColorButtonMultiFunctionListCellRenderer<E> extends ComboBoxListCellRenderer<E> {

    /**
     * Side of the swatch in pixels. getIconWidth and getIconHeight report it, so the label lays
     * out room for the full square.
     */
    private static final int SWATCH = 24;

    @Override
    public ILocalizedString getTextFor(final E item) {
        return LocalizedStringEmpty.INSTANCE;
    }

    @Override
    public Component getListCellRendererComponent(final JList<? extends E> list, final E value, final int index,
            final boolean isSelected, final boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // A null colour leaves the cell without an icon, so nothing is painted for that row.
        final Color color = getIconColorFor(value);
        // Each call builds a new icon bound to this value's colour, because the single renderer
        // component, returned as this, is reused for every row.
        setIcon(color == null ? null : new Icon() {
            @Override
            public void paintIcon(final Component c, final Graphics g, final int x, final int y) {
                g.setColor(color);
                g.fillRect(x, y, SWATCH, SWATCH);
            }

            @Override
            public int getIconWidth() {
                return SWATCH;
            }

            @Override
            public int getIconHeight() {
                return SWATCH;
            }
        });
        return this;
    }
}
