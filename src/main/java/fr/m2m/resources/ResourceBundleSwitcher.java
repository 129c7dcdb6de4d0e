/*
 * Presents the bundle that the language manager reports for its current locale behind the editable
 * bundle interface, so anyone holding this object follows language changes. The constructor
 * registers a listener on the manager that fetches the bundle again on every property change, then
 * fetches it once. Every other method forwards to the bundle held at the time of the call.
 */
package fr.m2m.resources;

import priroVio.gui.properties.IResourcePropertyKey;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.Iterator;

public class ResourceBundleSwitcher implements IResourceBundleEditable {

    private final LangManager langManager;

    private final PropertyChangeListener pclLanguageChanged;

    /**
     * Replaced on each change event; objects obtained earlier, such as an iterator or font bundle,
     * stay tied to the previous bundle.
     */
    private IResourceBundleEditable resourceBundle;

    public ResourceBundleSwitcher(LangManager langManager) {
        this.langManager = langManager;

        // The event's name and values are ignored, so any property change the manager fires causes
        // a fresh fetch.
        pclLanguageChanged = new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                updateResourceBundle();
            }
        };
        langManager.addPropertyChangeListener(pclLanguageChanged);

        // Initial fetch, so the forwarding methods work before any change event has fired.
        updateResourceBundle();
    }

    private void updateResourceBundle() {
        resourceBundle = langManager.getResourceBundle(langManager.getCurrentLocale());
    }

    @Override
    public ILocale getLocale() {
        return resourceBundle.getLocale();
    }

    @Override
    public void reload() {
        // Reloads only the bundle current now, not the bundles of other locales.
        resourceBundle.reload();
    }

    @Override
    public String getString(IResourcePropertyKey key) {
        return resourceBundle.getString(key);
    }

    @Override
    public void save() throws IOException {
        // Saves only the bundle selected for the current locale; edits made before a language
        // switch stay in the earlier bundle.
        resourceBundle.save();
    }

    @Override
    public IFontBundle getFontBundle() {
        return resourceBundle.getFontBundle();
    }

    @Override
    public void setString(IResourceBundleKey key, String value) {
        resourceBundle.setString(key, value);
    }

    @Override
    public String getFlagPath() {
        return resourceBundle.getFlagPath();
    }

    @Override
    public void setLinkString(IResourceBundleKey key, IResourceBundleKey targetKey) {
        resourceBundle.setLinkString(key, targetKey);
    }

    @Override
    public IResourceBundle getReferentResourceBundle() {
        return resourceBundle.getReferentResourceBundle();
    }

    @Override
    public void removeKey(IResourceBundleKey key) {
        resourceBundle.removeKey(key);
    }

    @Override
    public boolean isRoot() {
        return resourceBundle.isRoot();
    }

    @Override
    public void setReferentResourceBundle(IResourceBundle rbRO) {
        resourceBundle.setReferentResourceBundle(rbRO);
    }

    @Override
    public String getAbsolutePath() {
        return resourceBundle.getAbsolutePath();
    }

    @Override
    public String getRawString(IResourceBundleKey key) {
        return resourceBundle.getRawString(key);
    }

    @Override
    public boolean isReferent(IResourceBundleEditable l) {
        return resourceBundle.isReferent(l);
    }

    @Override
    public Iterator<IResourceBundleKey> iterator() {
        // Iterates the keys of the bundle current when this is called, even if the language
        // changes during the iteration.
        return resourceBundle.iterator();
    }
}
