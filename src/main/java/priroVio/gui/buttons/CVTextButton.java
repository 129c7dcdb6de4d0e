package priroVio.gui.buttons;

import priroVio.gui.bases.IGui;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.localized.ILocalizedString;

/**
 * Text button; a width or height of 0 sizes it to its text.
 */
public class CVTextButton extends ACVTextButton {

    /**
     * Passes every argument to ACVTextButton unchanged; this class adds no behaviour of its own.
     */
    public CVTextButton(final ILocalizedString localizedString, final IGui.EAlignment alignment, final int width,
            final int height, final ICVFontBundle.EnumFontStyleProperty style, final int fontSize) {
        super(localizedString, alignment, width, height, style, fontSize);
    }
}
