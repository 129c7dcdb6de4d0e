package priroVio.gui.properties;

import fr.m2m.resources.IResourceBundleKey;

/**
 * Key of a gui resource: a localized text, an icon or a theme property.
 */
public interface IResourcePropertyKey {

    /**
     * Key that names no resource; a bundle key, as the key classes' fields are.
     */
    IResourcePropertyKey INVALID_KEY = (IResourceBundleKey) () -> "";

    /**
     * Unique string naming the resource.
     */
    String getResourceKey();

    /**
     * Key under which the text of this item is found in the resource bundle: the key itself,
     * unless the item names another key.
     */
    default IResourcePropertyKey getBundleKey() {
        // Overrides may redirect the bundle lookup to another key; by default the item is its own
        // bundle key.
        return this;
    }
}
