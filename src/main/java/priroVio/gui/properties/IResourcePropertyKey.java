package priroVio.gui.properties;

/**
 * Key of a gui resource: a localized text, an icon or a theme property.
 */
public interface IResourcePropertyKey {

    /**
     * Key that names no resource.
     */
    IResourcePropertyKey INVALID_KEY = () -> "";

    /**
     * Unique string naming the resource.
     */
    String getResourceKey();

    /**
     * Key under which the text of this item is found in the resource bundle: the key itself,
     * unless the item names another key.
     */
    default IResourcePropertyKey getBundleKey() {
        return this;
    }
}
