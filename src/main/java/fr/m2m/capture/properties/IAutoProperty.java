package fr.m2m.capture.properties;

/**
 * Setting that is either given a value or left to "auto", in which case the program decides.
 */
public interface IAutoProperty<T> {

    /**
     * Check this before using getValue, which gives null in auto mode.
     */
    boolean isAutoMode();

    /**
     * @return the value given, or null in auto mode
     */
    T getValue();
}
