package priroVio.gui.textFields;

import priroVio.gui.bases.IGui;
import priroVio.gui.fonts.ICVFontBundle;

/**
 * Text field holding a string value (its text).
 */
public class CVStringTextField extends CVTextField {

    /**
     * Same keypad-edited field as CVTextField.
     */
    public CVStringTextField(final ICVFontBundle.EnumFontStyleProperty style, final IGui.EAlignment alignment,
            final int width, final int height) {
        super(style, alignment, width, height);
    }
}
