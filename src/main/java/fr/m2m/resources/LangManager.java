/*
 * Finds the available languages in subdirectories of the configured lang directory and keeps one
 * ILocale per language id. It creates each language's ResourceBundle lazily and caches it per
 * locale. It holds the current locale and notifies registered listeners under LOCALE_CHANGED.
 * getBundle and getResourceBundleSwitcher both return one ResourceBundleSwitcher built from this
 * manager. The constructor must scan the directories before choosing "en" as the starting locale,
 * because the lookup reads the map that the scan fills.
 */
package fr.m2m.resources;

import priroVio.gui.lang.ILangManager;

import fr.pelnenia.impact.core.LogSettings;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileFilter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Map;

/**
 * {@link ILangManager}
 */
public class LangManager implements ILangManager {

    private final IResourcesProperties                 resourcesProperties;

    private ILocale[]                                  availableLocale;

    /**
     * Language directories are expected to begin with this prefix; it also builds a directory name
     * for a locale the scan did not find.
     */
    private static String                              RESOURCES_DIR_PREFIX   = "resources_";

    private final Map<String, ILocale>                 availableLocaleMap     = new HashMap<>();
    /**
     * Bundle cache keyed by locale instance; Locale does not override equals, so only instances
     * handed out by this manager hit the cache.
     */
    private final Map<ILocale, IResourceBundleEditable> resourceBundleMap;
    private final Map<ILocale, String>                 localeDirNameMap       = new HashMap<>();

    private ILocale                                    currentLocale;

    private final IResourceBundleEditable              resourceBundleSwitcher;

    public static final String                         LOCALE_CHANGED         = "LangManager.LocaleChanged";

    private static final String                        DEFAULT_REPOSITORY_DIR = "repository";

    private final PropertyChangeSupport                pcsCurrentLocale;

    /**
     * Reads the languages from "repository/lang" and their fonts from "repository/fonts", relative
     * to the working directory.
     */
    public LangManager() {
        this(new IResourcesProperties() {

            @Override
            public String getLangDirPath() {
                return DEFAULT_REPOSITORY_DIR + "/lang";
            }

            @Override
            public String getFontDirPath() {
                return DEFAULT_REPOSITORY_DIR + "/fonts";
            }
        });
    }

    public LangManager(IResourcesProperties _resourcesProperties) {
        super();

        resourcesProperties = _resourcesProperties;

        resourceBundleMap = new HashMap<>();
        // Must exist before setCurrentLocale below, which fires through it; no listener is
        // registered yet, so that first change reaches nobody.
        pcsCurrentLocale = new PropertyChangeSupport(this);

        initializeAvailableLocale();

        // If no directory yields the id "en", getLocale returns null and the current locale stays
        // null without any event.
        setCurrentLocale(getLocale("en"));

        resourceBundleSwitcher = new ResourceBundleSwitcher(this);
    }

    @Override
    public final void setCurrentLocale(ILocale _locale) {
        final ILocale oldLocale = currentLocale;
        currentLocale = _locale;
        // Every call forces the JVM default locale to US, whatever language is chosen. Formats
        // built on the default locale, such as createLocalizedDecimalFormat(String), therefore
        // keep US symbols, like '.' as the decimal separator.
        java.util.Locale.setDefault(java.util.Locale.US);

        // Identity comparison: choosing the locale already current fires nothing.
        if (oldLocale != currentLocale) {
            pcsCurrentLocale.firePropertyChange(LOCALE_CHANGED, oldLocale, currentLocale);
        }
    }

    @Override
    public ILocale getCurrentLocale() {
        return currentLocale;
    }

    @Override
    public IResourceBundleEditable getResourceBundleSwitcher() {
        return resourceBundleSwitcher;
    }

    @Override
    public IResourceBundleEditable getBundle() {
        return resourceBundleSwitcher;
    }

    @Override
    public final ILocale[] getAvailableLocale() {
        return availableLocale;
    }

    private void initializeAvailableLocale() {
        final File langRootDir = new File(resourcesProperties.getLangDirPath());
        // Only directories pass. A name without the prefix is logged but still accepted if
        // ResourceBundle.isValid accepts it. listFiles returns null for a missing or unreadable
        // directory, which the check below turns into a RuntimeException.
        final File[] langDirs = langRootDir.listFiles(new FileFilter() {

            @Override
            public boolean accept(File _file) {
                if (_file.isDirectory() == false) {
                    return false;
                }
                if (_file.getName().matches(RESOURCES_DIR_PREFIX + ".*") == false) {
                    LogSettings.printLn("The directory <" + _file.getName() + "> is not a valid directory of lang.");
                }
                return ResourceBundle.isValid(_file);
            }
        });

        if (langDirs == null || langDirs.length == 0) {
            throw new RuntimeException("No language available ! Can not launch GUI !");
        }

        availableLocale = new ILocale[langDirs.length];
        for (int i = 0; i < langDirs.length; i++) {
            final String filename = langDirs[i].getName();
            // The id is the text after the last underscore, lowercased: "resources_FR" gives "fr",
            // and a name with no underscore gives the whole name. Two directories ending in the
            // same id both enter the array, but the map keeps only the one seen last.
            final String localeId = filename.substring(filename.lastIndexOf("_") + 1).toLowerCase();
            availableLocale[i] = getLocaleInternal(localeId);
            availableLocaleMap.put(localeId, availableLocale[i]);
            localeDirNameMap.put(availableLocale[i], filename);
        }
    }

    private ILocale getLocaleInternal(final String _localeId) {
        return new Locale(_localeId);
    }

    @Override
    public final IResourceBundleEditable getResourceBundle(ILocale _locale) {
        IResourceBundleEditable rb = resourceBundleMap.get(_locale);
        if (rb == null) {
            String dirName = localeDirNameMap.get(_locale);
            if (dirName == null) {
                // A locale unknown to the scan falls back to the prefix plus its language id.
                dirName = RESOURCES_DIR_PREFIX + _locale.getLanguageId();
            }
            final String resourceBundlePath = resourcesProperties.getLangDirPath() + "/" + dirName;

            // On initialise la variable à null avant de la créer, pour eviter
            // les boucles infinies si le RB est recurssivement demandé lors de
            // sa création
            resourceBundleMap.put(_locale, null);
            rb = new ResourceBundle(this, resourceBundlePath, resourcesProperties.getFontDirPath(), _locale);
            resourceBundleMap.put(_locale, rb);
        }
        return rb;
    }

    @Override
    public ILocale getLocale(String _langageTag) {
        // The lookup ignores case because ids were lowercased during the scan; an unknown tag
        // yields null.
        return availableLocaleMap.get(_langageTag.toLowerCase());
    }

    @Override
    public void reloadAll() {
        // getResourceBundle builds any bundle not yet cached before reload runs on it.
        for (ILocale inspected : getAvailableLocale()) {
            getResourceBundle(inspected).reload();
        }
    }

    @Override
    public DecimalFormat createLocalizedDecimalFormat(String _pattern) {
        return new DecimalFormat(_pattern); // On utilise la locale par défaut.
    }

    @Override
    public DecimalFormat createLocalizedDecimalFormat(String _pattern, DecimalFormatSymbols _formatSymbols) {
        return new DecimalFormat(_pattern, _formatSymbols);
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener _listener) {
        pcsCurrentLocale.addPropertyChangeListener(_listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener _listener) {
        pcsCurrentLocale.removePropertyChangeListener(_listener);
    }
}
