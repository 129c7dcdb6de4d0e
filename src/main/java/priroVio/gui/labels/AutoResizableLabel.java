package priroVio.gui.labels;

import priroVio.gui.bases.IGui;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringEmpty;

import java.awt.Dimension;

/**
 * Label sized to its text; a width above 0 fixes its width.
 */
public class AutoResizableLabel extends ACVLabel {

    private final int width;

    public AutoResizableLabel() {
        // Empty text, left aligned, width 0 so it follows the text, regular font of size 14.
        this(LocalizedStringEmpty.INSTANCE, IGui.EAlignment.LEFT, 0, ICVFontBundle.EnumFontStyleProperty.Regular, 14);
    }

    public AutoResizableLabel(final ILocalizedString localizedString, final IGui.EAlignment alignment, final int width,
            final ICVFontBundle.EnumFontStyleProperty style, final int fontSize) {
        super(localizedString, alignment, style, fontSize);
        this.width = width;
    }

    /**
     * Width the label takes: the fixed width, or else that of its text.
     */
    public int getTextWidth() {
        // Uses super's preferred size, since this class's getPreferredSize calls here and would
        // recurse.
        return width > 0 ? width : super.getPreferredSize().width;
    }

    @Override
    public Dimension getPreferredSize() {
        // The height always comes from the text and font.
        return new Dimension(getTextWidth(), super.getPreferredSize().height);
    }
}
