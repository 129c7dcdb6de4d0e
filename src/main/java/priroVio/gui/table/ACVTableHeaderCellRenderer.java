/*
 * Base header renderer: a panel with a right border, and with gap, bold style, font size and
 * header background taken from the theme when it is built. Unlike the cell renderer base, it sets
 * its background once in the constructor and leaves getTableCellRendererComponent to subclasses.
 */
package priroVio.gui.table;

import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.panels.ACVPanel;
import priroVio.gui.panels.IPanelResourceManager;
import priroVio.gui.panels.PanelResourceManager;
import priroVio.gui.ribbons.IRibbonResourceManager;
import priroVio.gui.ribbons.RibbonResourceManager;

import java.awt.Color;

import javax.swing.table.TableCellRenderer;

/**
 * Base of the gui toolkit table header renderers: a grid panel laid out by the subclass, with the
 * theme gap, font and header background.
 */
public abstract class ACVTableHeaderCellRenderer extends ACVPanel implements TableCellRenderer {

    /**
     * Padding read once and final; subclasses use it for their insets.
     */
    protected final int gap = (Integer) PanelResourceManager.getSingleton().getPropertyValue(IPanelResourceManager.PanelProperty.PaddingWidth);
    protected ICVFontBundle.EnumFontStyleProperty style = ICVFontBundle.EnumFontStyleProperty.Bold;
    protected int fontSize = (Integer) RibbonResourceManager.getSingleton().getPropertyValue(IRibbonResourceManager.RibbonProperty.CentralPanel.FontSize);
    protected Color backgroundColor = ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumGrayColor.Gray075);

    protected ACVTableHeaderCellRenderer() {
        super(EnumPanelState.BORDER_RIGHT);
        setOpaque(true);
        // backgroundColor is set before the constructor body runs, so the grey applies here;
        // changing the field later has no effect unless setBackground is called again.
        setBackground(backgroundColor);
    }

    public void setFontSize(final int fontSize) {
        // Only stores the size; a subclass must apply it to its own labels.
        this.fontSize = fontSize;
    }
}
