package priroVio.gui.textFields;

import priroVio.gui.bases.IGui;
import priroVio.gui.fonts.ICVFontBundle;

/**
 * Text field holding free text, edited on the keypad.
 */
public class CVTextField extends ACVTextField {

    public CVTextField(final ICVFontBundle.EnumFontStyleProperty style, final IGui.EAlignment alignment,
            final int width, final int height) {
        super(style, alignment, width, height);
        // Every free-text field, subclasses included, is edited on the keypad.
        setEditor(CVEnumEditor.KEYPAD);
    }
}
