package priroVio.gui.tabButtons;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ACVTextButton;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.resizables.IResizable;

import java.awt.Dimension;

/**
 * Tab of a tabbed panel, identified by its key, of the theme tab height and as wide as its text
 * (up to a maximum width when one is set).
 */
public abstract class ACVTabButton<K> extends ACVTextButton implements IResizable {

    private final K key;
    private int widthMax;

    protected ACVTabButton(final K key, final ILocalizedString localizedString, final int fontSize) {
        super(localizedString, IGui.EAlignment.CENTER, 0, 0, ICVFontBundle.EnumFontStyleProperty.Bold, fontSize);
        this.key = key;
        setHasBorder(false);
        updateSize();
    }

    public K getKey() {
        return key;
    }

    /**
     * Maximum width (0 for none).
     */
    public void setWidthMax(final int widthMax) {
        this.widthMax = widthMax;
        updateSize();
    }

    @Override
    public void updateSize() {
        // Clears the size set last time, so that the width below is measured from the current text
        // rather than returned as before.
        setPreferredSize(null);
        // 16 pixels of padding beyond the text; e.g. text 84 wide gives 100, cut to 90 when
        // widthMax is 90.
        final int width = super.getPreferredSize().width + 16;
        setPreferredSize(new Dimension(widthMax > 0 ? Math.min(width, widthMax) : width,
                TabButtonResourceManager.getSingleton().getHeight()));
        revalidate();
    }
}
