package priroVio.gui.labels.fixed;

import priroVio.gui.bases.IGui;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.localized.ILocalizedString;

import java.awt.Dimension;

import javax.swing.BorderFactory;

/**
 * Label of fixed size, its text inset by the given padding.
 */
public class FixedCVLabel extends ACVLabel {

    public FixedCVLabel(final ILocalizedString localizedString, final IGui.EAlignment alignment,
            final ICVFontBundle.EnumFontStyleProperty style, final int padX, final int padY, final int width,
            final int height, final int fontSize) {
        super(localizedString, alignment, style, fontSize);
        // The padding sits inside the fixed size: a width of 100 with padX 8 leaves 84 pixels for
        // text.
        setBorder(BorderFactory.createEmptyBorder(padY, padX, padY, padX));
        // Preferred, minimum and maximum sizes are equal so layouts neither stretch nor shrink the
        // label.
        final Dimension size = new Dimension(width, height);
        setPreferredSize(size);
        setMinimumSize(size);
        setMaximumSize(size);
    }
}
