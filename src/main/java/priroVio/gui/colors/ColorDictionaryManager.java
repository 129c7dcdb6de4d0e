package priroVio.gui.colors;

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
        return key.getColor();
    }

}
