/*
 * Concrete password field whose constructor hands style, alignment, padding, size and state
 * factory to ACVPasswordField, which does all the styling; the other arguments are not kept.
 */
package priroVio.gui.passwordField;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.IButtonStateFactory;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.ILangManager;
import priroVio.gui.properties.IResourceManager;

/**
 * Password field of the gui toolkit.
 */
public class CVPasswordField extends ACVPasswordField {

    public CVPasswordField(final ICVFontBundle.EnumFontStyleProperty style, final IGui.EAlignment alignment,
            final int padX, final int padY, final int width, final int height, final IResourceManager resourceManager,
            final IColorResourceManager colorResourceManager, final ILangManager langManager,
            final IButtonStateFactory stateFactory) {
        // A width or height of zero leaves the preferred size to Swing's own computation.
        super(style, alignment, padX, padY, width, height, stateFactory);
    }
}
