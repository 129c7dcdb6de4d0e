/*
 * Joins the values of its parts in the order given. Each part is read anew on every getValue call,
 * so the result follows any change in the parts, such as a language switch. With no parts it
 * returns an empty string.
 */
package priroVio.gui.lang.localized;

import priroVio.gui.properties.IResourcePropertyKey;

import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.util.ArrayList;
import java.util.List;

/**
 * Concaténation de plusieurs {@link ILocalizedString}.
 */
public class LocalizedStringConcat implements ILocalizedString {
    private final List<ILocalizedString> listLocalizedString = new ArrayList<>();

    public LocalizedStringConcat(ILocalizedString... _listLocalizedString) {
        for (ILocalizedString ls : _listLocalizedString) {
            listLocalizedString.add(ls);
        }
    }

    /**
     * Each key becomes a LocalizedString over the same bundle, looked up lazily.
     */
    public LocalizedStringConcat(IResourceBundle _resourceBundle, IResourcePropertyKey... _keys) {
        for (IResourcePropertyKey k : _keys) {
            ILocalizedString ls = new LocalizedString(_resourceBundle, k);
            listLocalizedString.add(ls);
        }
    }

    @Override
    public String getValue() {
        StringBuilder sb = new StringBuilder();
        for (ILocalizedString ls : listLocalizedString) {
            sb.append(ls.getValue());
        }
        return sb.toString();
    }

}
