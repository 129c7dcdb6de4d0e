/*
 * Resource manager singleton that answers palette keys with their own colour and all other keys
 * through the inherited lookup. getColor is the same call with the result typed as Color.
 */
package priroVio.gui.colors;

import priroVio.gui.properties.AResourceManager;
import priroVio.gui.properties.IResourcePropertyKey;

import java.awt.Color;

/**
 * Gives the theme colours of the components, keyed by {@link ColorResources} and the palettes of
 * {@link IColorResourceManager}.
 */
public class ColorResourceManager extends AResourceManager implements IColorResourceManager {

    private static final ColorResourceManager SINGLETON = new ColorResourceManager();

    public static ColorResourceManager getSingleton() {
        return SINGLETON;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getPropertyValue(final IResourcePropertyKey key) {
        // Palette enum keys never reach the inherited lookup, so their colour is always the one
        // their supplier reads from the theme.
        if (key instanceof IColorResourcePropertyKey) {
            return (T) ((IColorResourcePropertyKey) key).getColor();
        }
        return super.getPropertyValue(key);
    }

    @Override
    public Color getColor(final IResourcePropertyKey key) {
        return getPropertyValue(key);
    }
}
