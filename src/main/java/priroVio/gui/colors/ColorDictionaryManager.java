package priroVio.gui.colors;

import fr.pelnenia.impact.core.utils.validator.IValidityStateSupport;

import java.awt.Color;

/**
 * Gives the colours of the theme palette (gray, primary, danger, success…).
 */
public class ColorDictionaryManager {

    private static final ColorDictionaryManager SINGLETON = new ColorDictionaryManager();

    public static ColorDictionaryManager getSingleton() {
        return SINGLETON;
    }

    public Color getColor(final IColorResourceManager.IColorResourcePropertyKey key) {
        // The key is read on each call, so the colour follows the current theme; a null key throws
        // NullPointerException.
        return key.getColor();
    }

    /**
     * Background of a field showing a value of the given validity: danger colour when invalid,
     * primary colour on a warning, light gray otherwise.
     */
    public Color getValidityBackground(final IValidityStateSupport.EnumValidityState state) {
        // Null is treated as UNKNOWN, so it, like every state other than INVALID or WARNING, gets
        // Gray050.
        switch (state == null ? IValidityStateSupport.EnumValidityState.UNKNOWN : state) {
            case INVALID:
                return getColor(IColorResourceManager.EnumDangerColor.Red200);
            case WARNING:
                return getColor(IColorResourceManager.EnumPrimaryColor.Orange300);
            default:
                return getColor(IColorResourceManager.EnumGrayColor.Gray050);
        }
    }

}
