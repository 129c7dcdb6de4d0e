package priroVio.gui.properties;

import java.util.function.Supplier;

/**
 * Theme property key with the value used when the theme gives none. A supplied value is read on
 * each call, so a value taken from the current theme follows a theme change.
 */
public final class GuiProperty implements IResourcePropertyKey {

    private final String key;
    private final Supplier<?> defaultValue;

    public GuiProperty(final String key, final Object defaultValue) {
        // A fixed value is wrapped in a supplier returning it every time, so both constructors
        // read through getDefaultValue alike.
        this(key, () -> defaultValue);
    }

    public GuiProperty(final String key, final Supplier<?> defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override
    public String getResourceKey() {
        return key;
    }

    public Object getDefaultValue() {
        // Calls the supplier on every read; nothing is cached.
        return defaultValue.get();
    }

    @Override
    public String toString() {
        return key;
    }
}
