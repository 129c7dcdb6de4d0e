package priroVio.gui.selectors;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ACVTextButton;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.localized.ILocalizedString;

/**
 * Text button of a selector group, drawn in the primary colour while selected.
 */
public abstract class ACVSelector extends ACVTextButton {

    /**
     * CVSelectorGroup passes a width of 0 until a common width is set, then fits each button to
     * its text.
     */
    protected ACVSelector(final ILocalizedString localizedString, final IGui.EAlignment alignment, final int width,
            final int height, final ICVFontBundle.EnumFontStyleProperty style, final int fontSize) {
        super(localizedString, alignment, width, height, style, fontSize);
    }
}
