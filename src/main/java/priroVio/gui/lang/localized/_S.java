package priroVio.gui.lang.localized;

import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.properties.IResourcePropertyKey;

/**
 * Short form of {@link LocalizedString}: the text of a key in the given bundle.
 */
public class _S extends LocalizedString {

    /**
     * Passes the bundle and key unchanged to LocalizedString.
     */
    public _S(IResourceBundle _resourceBundle, IResourcePropertyKey _key) {
        super(_resourceBundle, _key);
    }
}
