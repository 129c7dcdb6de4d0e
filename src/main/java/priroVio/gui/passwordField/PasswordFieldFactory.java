/*
 * Shared factory that builds password fields with fixed choices, so a caller gives only the font
 * style and the size.
 */
package priroVio.gui.passwordField;

import priroVio.gui.bases.IGui;
import priroVio.gui.colors.ColorResourceManager;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.passwordField.states.PasswordFieldStateFactory;

/**
 * Builds the password fields.
 */
public class PasswordFieldFactory {

    private static final PasswordFieldFactory SINGLETON = new PasswordFieldFactory();

    public static PasswordFieldFactory getSingleton() {
        return SINGLETON;
    }

    public ACVPasswordField createPasswordField(final ICVFontBundle.EnumFontStyleProperty style, final int width,
            final int height) {
        // Fields are centred, padded 4 on the left and right and 0 at top and bottom, and coloured
        // by the shared PasswordFieldStateFactory; a height of 40 gives font size 16 in the base
        // class.
        return new CVPasswordField(style, IGui.EAlignment.CENTER, 4, 0, width, height,
                PasswordFieldResourceManager.getSingleton(), ColorResourceManager.getSingleton(),
                LocalizationResourceManager.getSingleton().getLangManager(), PasswordFieldStateFactory.getSingleton());
    }
}
