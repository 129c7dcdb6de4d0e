/*
 * Base renderer for table cells: one panel reused for every cell, taking its gap, font size and
 * resting background from the theme singletons when it is built. getTableCellRendererComponent
 * only sets the background, using the primary colour on selected rows and the stored background
 * otherwise. Subclasses call it first, then fill in their own content.
 */
package priroVio.gui.table;

import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.panels.IPanelResourceManager;
import priroVio.gui.panels.PanelResourceManager;
import priroVio.gui.renderer.CVRenderer;
import priroVio.gui.ribbons.IRibbonResourceManager;
import priroVio.gui.ribbons.RibbonResourceManager;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Base of the gui toolkit table cell renderers: a grid panel laid out by the subclass, painted in
 * the primary colour on the selected row.
 */
public abstract class ACVTableCellRenderer extends CVRenderer implements TableCellRenderer {

    /**
     * Padding width is read once at construction and is final, so later theme changes do not reach
     * an existing renderer.
     */
    protected final int gap = (Integer) PanelResourceManager.getSingleton().getPropertyValue(IPanelResourceManager.PanelProperty.PaddingWidth);
    protected ICVFontBundle.EnumFontStyleProperty style = ICVFontBundle.EnumFontStyleProperty.Regular;
    /**
     * Starts at the central panel font size; setFontSize only stores the new value for subclasses
     * to read.
     */
    protected int fontSize = (Integer) RibbonResourceManager.getSingleton().getPropertyValue(IRibbonResourceManager.RibbonProperty.CentralPanel.FontSize);
    protected Color backgroundColor = ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumGrayColor.Gray050);

    protected ACVTableCellRenderer() {
        setOpaque(true);
    }

    public void setFontSize(final int fontSize) {
        this.fontSize = fontSize;
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
            final boolean hasFocus, final int row, final int column) {
        // The colour is looked up at each call; focus, row and column never change the background.
        setBackground(isSelected ? ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumPrimaryColor.Orange300)
                : backgroundColor);
        return this;
    }
}
