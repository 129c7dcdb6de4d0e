package priroVio.gui.list;

import fr.m2m.resources.IResourceBundle;
import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.lang.ILangManager;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.panels.ACVPanel;
import priroVio.gui.panels.IPanelResourceManager;
import priroVio.gui.panels.PanelFactory;
import priroVio.gui.panels.PanelResourceManager;
import priroVio.gui.ribbons.IRibbonResourceManager;
import priroVio.gui.ribbons.RibbonResourceManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
 * Base of the gui toolkit list renderers: a grid panel laid out by the subclass; an opaque
 * renderer paints the selected cell in the primary colour.
 */
public abstract class ACVListCellRenderer<E> extends ACVPanel implements ListCellRenderer<E> {

    /**
     * Read once for each renderer, when it is constructed.
     */
    protected final int gap = (Integer) PanelResourceManager.getSingleton().getPropertyValue(IPanelResourceManager.PanelProperty.PaddingWidth);
    /**
     * Defaults to the ribbon's central panel font size; setFontSize overrides it.
     */
    protected int fontSize = (Integer) RibbonResourceManager.getSingleton().getPropertyValue(IRibbonResourceManager.RibbonProperty.CentralPanel.FontSize);
    protected final ILangManager langManager = LocalizationResourceManager.getSingleton().getLangManager();
    /** Index of the row being rendered. */
    protected int index = -1;

    protected ACVListCellRenderer() {
        this(false);
    }

    protected ACVListCellRenderer(final boolean opaque) {
        super(EnumPanelState.BORDERLESS);
        // A renderer that is not opaque does not paint its background, so the selection colour
        // only shows when opaque is true.
        setOpaque(opaque);
    }

    public void setFontSize(final int fontSize) {
        this.fontSize = fontSize;
    }

    public void setIndex(final int index) {
        this.index = index;
    }

    /**
     * Background of the row: the primary colour when selected, else the light gray.
     */
    protected Color background(final int index, final boolean isSelected) {
        final ColorDictionaryManager colors = ColorDictionaryManager.getSingleton();
        return isSelected ? colors.getColor(IColorResourceManager.EnumPrimaryColor.Orange300)
                : colors.getColor(IColorResourceManager.EnumGrayColor.Gray050);
    }

    /**
     * Fonts of the current language.
     */
    protected IResourceBundle getFontFactory() {
        // Looked up on every call, so a language change takes effect on the next render.
        return langManager.getCurrentResourceBundle().getFontFactory();
    }

    protected JPanel createNonOpaquePanel() {
        return PanelFactory.getSingleton().createNonOpaquePanel();
    }

    /**
     * A mouse event on the cell of the value at index, hitPoint being relative to the top of that
     * cell; returns true when the renderer handles it itself (the list then does not select the
     * row). By default the renderer handles none.
     */
    public boolean checkMouseEvent(final MouseEvent e, final Point hitPoint, final E value, final int index) {
        // Return true to keep the row from being selected.
        return false;
    }

    @Override
    public Component getListCellRendererComponent(final JList<? extends E> list, final E value, final int index,
            final boolean isSelected, final boolean cellHasFocus) {
        // One component renders every row. Index, background and enabled state are reset on each
        // call because the previous row's values are still set.
        setIndex(index);
        setBackground(background(index, isSelected));
        // A null list counts as enabled.
        setEnabled(list == null || list.isEnabled());
        // Subclasses fill the content and then return this same component.
        return this;
    }
}
