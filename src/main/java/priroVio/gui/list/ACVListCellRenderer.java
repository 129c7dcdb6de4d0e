package priroVio.gui.list;

import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.lang.ILangManager;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.panels.ACVPanel;
import priroVio.gui.panels.IPanelResourceManager;
import priroVio.gui.panels.PanelResourceManager;
import priroVio.gui.ribbons.IRibbonResourceManager;
import priroVio.gui.ribbons.RibbonResourceManager;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Base of the gui toolkit list renderers: a grid panel laid out by the subclass; an opaque
 * renderer paints the selected cell in the primary colour.
 */
public abstract class ACVListCellRenderer<E> extends ACVPanel implements ListCellRenderer<E> {

    protected final int gap = (Integer) PanelResourceManager.getSingleton().getPropertyValue(IPanelResourceManager.PanelProperty.PaddingWidth);
    protected int fontSize = (Integer) RibbonResourceManager.getSingleton().getPropertyValue(IRibbonResourceManager.RibbonProperty.CentralPanel.FontSize);
    protected final ILangManager langManager = LocalizationResourceManager.getSingleton().getLangManager();

    protected ACVListCellRenderer() {
        this(false);
    }

    protected ACVListCellRenderer(final boolean opaque) {
        super(EnumPanelState.BORDERLESS);
        setOpaque(opaque);
    }

    public void setFontSize(final int fontSize) {
        this.fontSize = fontSize;
    }

    @Override
    public Component getListCellRendererComponent(final JList<? extends E> list, final E value, final int index,
            final boolean isSelected, final boolean cellHasFocus) {
        final ColorDictionaryManager colors = ColorDictionaryManager.getSingleton();
        setBackground(isSelected ? colors.getColor(IColorResourceManager.EnumPrimaryColor.Orange300)
                : colors.getColor(IColorResourceManager.EnumGrayColor.Gray050));
        setEnabled(list == null || list.isEnabled());
        return this;
    }
}
