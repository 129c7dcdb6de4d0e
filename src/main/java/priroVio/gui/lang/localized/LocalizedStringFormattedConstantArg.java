/*
 * Looks up the key's text in the bundle on each call and uses it as a String.format pattern with
 * the stored arguments. Returns "?" while the key or the bundle is null.
 */
package priroVio.gui.lang.localized;

import priroVio.gui.properties.IResourcePropertyKey;

import fr.m2m.resources.IResourceBundle;

/**
 * Chaine de carctère correspondant à un code, auquel il faut appliquer une fonction format() avec paramètres constants.
 */
public class LocalizedStringFormattedConstantArg implements ILocalizedString {

    private IResourceBundle      resourceBundle;
    private IResourcePropertyKey key;
    private Object[]             argsToFormat;

    public LocalizedStringFormattedConstantArg(IResourceBundle _resourceBundle, IResourcePropertyKey _key,
                                               Object... _args) {
        super();

        resourceBundle = _resourceBundle;
        key = _key;
        argsToFormat = _args;
    }

    @Override
    public String getValue() {
        if (key == null || resourceBundle == null) {
            return "?";
        }
        // With text "%d files" and argument 3 this yields "3 files"; a pattern whose specifiers do
        // not fit the arguments throws IllegalFormatException.
        return String.format(resourceBundle.getString(key), argsToFormat);
    }

    public void setResourceBundle(IResourceBundle _resourceBundle) {
        resourceBundle = _resourceBundle;
    }

    public void setKey(IResourcePropertyKey _key) {
        key = _key;
    }

    public void setArgsToFormat(Object... _args) {
        argsToFormat = _args;
    }
}
