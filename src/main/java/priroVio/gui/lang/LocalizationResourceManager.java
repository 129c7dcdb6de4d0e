package priroVio.gui.lang;

import fr.m2m.resources.LangManager;

/**
 * Gives the screens one shared language manager, built on first use.
 */
public final class LocalizationResourceManager {

    private static LocalizationResourceManager singleton;

    private ILangManager langManager;

    private LocalizationResourceManager() {
    }

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized LocalizationResourceManager getSingleton() {
        if (singleton == null) {
            singleton = new LocalizationResourceManager();
        }
        return singleton;
    }

    /**
     * The LangManager is built on the first call only. The lock on the instance keeps it single.
     */
    public synchronized ILangManager getLangManager() {
        if (langManager == null) {
            langManager = new LangManager();
        }
        return langManager;
    }
}
