/*
 * Pairs an auto-mode flag with a value, both fixed at construction and returned unchanged by the
 * two getters.
 */
package fr.m2m.capture.properties;

/**
 * Immutable IAutoProperty.
 */
public class AutoProperty<T> implements IAutoProperty<T> {

    private final boolean autoMode;

    private final T value;

    public AutoProperty(boolean autoMode, T value) {
        this.autoMode = autoMode;
        this.value = value;
    }

    @Override
    public boolean isAutoMode() {
        return autoMode;
    }

    @Override
    public T getValue() {
        return value;
    }
}
