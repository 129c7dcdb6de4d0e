/*
 * Looks the key up in the bundle each time getValue is called, so a bundle or key swapped in later
 * through the setters is picked up at once, as is any change in the bundle's contents. Returns "?"
 * while either the key or the bundle is null, without consulting the bundle.
 */
package fr.m2m.resources;

import priroVio.gui.properties.IResourcePropertyKey;

import priroVio.gui.lang.localized.ILocalizedString;

/**
 * @see ILocalizedString
 */
public class LocalizedString implements ILocalizedString {
    private IResourceBundle      resourceBundle;
    private IResourcePropertyKey key;

    public LocalizedString(IResourceBundle _resourceBundle, IResourcePropertyKey _key) {
        super();

        resourceBundle = _resourceBundle;
        key = _key;
    }

    @Override
    public String getValue() {
        if (key == null || resourceBundle == null) {
            return "?";
        }
        return resourceBundle.getString(key);
    }

    public void setResourceBundle(IResourceBundle _resourceBundle) {
        resourceBundle = _resourceBundle;
    }

    public void setKey(IResourcePropertyKey _key) {
        key = _key;
    }

    public IResourcePropertyKey getKey() {
        return key;
    }
}
