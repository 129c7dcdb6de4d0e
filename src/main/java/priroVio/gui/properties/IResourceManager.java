package priroVio.gui.properties;

/**
 * Gives the value (size, colour, font style) of a gui theme property.
 */
public interface IResourceManager {

    Object getPropertyValue(IResourcePropertyKey key);
}
