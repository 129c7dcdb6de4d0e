package fr.m2m.capture.properties;

/**
 * A property the program needs is missing from its properties file.
 */
public class PropertyNotDefinedException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * propName must not be null; its name() goes into the message.
     */
    public PropertyNotDefinedException(Enum<?> propName) {
        super("Property <" + propName.name() + "> is not defined !");
    }
}
