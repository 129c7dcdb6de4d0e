package priroVio.gui.properties;

/**
 * Gives the value (size, colour, font style) of a gui theme property.
 */
public interface IResourceManager {

    /**
     * The property's value, of the type the caller expects (Integer for sizes and font styles,
     * Color for colours).
     */
    <T> T getPropertyValue(IResourcePropertyKey key);
}
