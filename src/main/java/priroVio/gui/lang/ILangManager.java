package priroVio.gui.lang;

import fr.m2m.resources.ILocale;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.IResourceBundleEditable;
import fr.m2m.resources.LangManager;

import java.awt.Image;
import java.awt.Toolkit;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Interface pour le gestionnaire des langues du projet Les langues disponibles correspondent au répertoire commençant
 * par "resources_".
 */
public interface ILangManager {

    /**
     * Retourne la liste des langues supportées, correspondant au répertoire commençant par "resources_".
     */
    ILocale[] getAvailableLocale();

    /**
     * Retourne le ResourceBundle correspondant à une langue supporté.
     * 
     * @param _locale
     *            Doit être une des langues retournées par {@link #getAvailableLocale()}.
     */
    IResourceBundleEditable getResourceBundle(ILocale _locale);

    /**
     * Lookup is case-insensitive and returns null for a tag that matches no directory found at
     * startup.
     */
    ILocale getLocale(String _langageTag);

    /**
     * Reloads the bundle of every available locale, creating any bundle that was not yet loaded.
     */
    void reloadAll();

    /**
     * Retourne la langue sélectionnées.
     */
    ILocale getCurrentLocale();

    /**
     * Change la langue courante.
     * 
     * @param _locale
     *            Doit être une des langues retournées par {@link #getAvailableLocale()}.
     */
    void setCurrentLocale(ILocale _locale);

    /**
     * @return ResourcesBundle spécial qui a la particarité de retourner toujours le ResourcesBundle associé à la langue
     *         courante. Ce mécanisme permet de modifier la langue actuelle via setCurrentLocale().
     */
    IResourceBundleEditable getResourceBundleSwitcher();

    /**
     * The bundle of the current language, following later language changes.
     */
    IResourceBundleEditable getBundle();

    /**
     * Same as {@link #getAvailableLocale()}.
     */
    default ILocale[] getAvailableLocales() {
        return getAvailableLocale();
    }

    /**
     * Same as {@link #getBundle()}.
     */
    default IResourceBundleEditable getCurrentResourceBundle() {
        return getBundle();
    }

    /**
     * The fonts of the current language: see {@link IResourceBundle#getFont}.
     */
    default IResourceBundle getCurrentFontFactory() {
        return getBundle();
    }

    /**
     * The flag image of the given language, read from its bundle's flag file.
     */
    default Image getImageForLocaleFlag(String _languageId) {
        return Toolkit.getDefaultToolkit().getImage(getResourceBundle(getLocale(_languageId)).getFlagPath());
    }

    /**
     * Retourne un DecimalFormat dont les DecimalFormatSymbols correspondent à la locale par défaut.
     */
    DecimalFormat createLocalizedDecimalFormat(String _pattern);

    /**
     * Retourne un {@link DecimalFormat} utilisant les {@link DecimalFormatSymbols} donnés.
     */
    DecimalFormat createLocalizedDecimalFormat(String _pattern, DecimalFormatSymbols _formatSymbols);

    /**
     * Déclenché le changement de locale courante via {@link LangManager#LOCALE_CHANGED}.
     */
    void addPropertyChangeListener(PropertyChangeListener _listener);

    /**
     * Retire un listener.
     */
    void removePropertyChangeListener(PropertyChangeListener _listener);
}
