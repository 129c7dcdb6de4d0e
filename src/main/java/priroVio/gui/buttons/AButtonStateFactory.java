/*
 * Maps a button state to its theme colours, read from the shared colour dictionary at each call
 * rather than cached.
 */
package priroVio.gui.buttons;

import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;

import java.awt.Color;

/**
 * State colours of the theme: light background, primary colour when selected, gray text when
 * disabled.
 */
public abstract class AButtonStateFactory implements IButtonStateFactory {

    @Override
    public Color getBackgroundColor(final EnumButtonState state) {
        final ColorDictionaryManager colors = ColorDictionaryManager.getSingleton();
        // Only SELECTED gets the primary colour; every other state, DISABLED included, gets the
        // light gray background.
        return state == EnumButtonState.SELECTED ? colors.getColor(IColorResourceManager.EnumPrimaryColor.Orange300)
                : colors.getColor(IColorResourceManager.EnumGrayColor.Gray050);
    }

    @Override
    public Color getForegroundColor(final EnumButtonState state) {
        final ColorDictionaryManager colors = ColorDictionaryManager.getSingleton();
        // Only DISABLED dims the text to gray; all other states, SELECTED included, keep the black
        // text.
        return state == EnumButtonState.DISABLED ? colors.getColor(IColorResourceManager.EnumGrayColor.Gray400)
                : colors.getColor(IColorResourceManager.EnumBlackColor.Black500);
    }
}
