/*
 * Keeps one font factory per locale offered by the language manager and exposes the factory for
 * the current locale. The single instance is built lazily under a class lock with double-checked
 * locking. setLangManager must be called before the first getSingleton, because both the
 * constructor and the build loop read the static lang manager. A listener registered in the
 * constructor re-resolves the current factory whenever the lang manager fires a property change.
 */
package fr.pelnenia.impact.resources;

import fr.pelnenia.impact.core.utils.IFontFactory;
import priroVio.gui.lang.ILangManager;
import fr.m2m.resources.ILocale;
import fr.m2m.resources.IResourceBundle;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

public class FontManager {

	private final Map<ILocale, IFontFactory> fontFactoryMap = new HashMap<ILocale, IFontFactory>();
	private IFontFactory currentFontFactory;

	private static ILangManager langManager;

	public static void setLangManager(ILangManager langManager) {
		FontManager.langManager = langManager;
	}

	/**
	 * Volatile so a thread skipping the lock still sees the instance only after its factories and
	 * current font are set.
	 */
	private static volatile FontManager singleton;

	public static FontManager getSingleton() {
		// Sincronize on class for prevent multiple creation!!!
		if (singleton == null) {
			synchronized (FontManager.class) {
				if (singleton == null) {
					FontManager instance = new FontManager();
					final ILocale[] locales = langManager.getAvailableLocale();
					for (ILocale locale : locales) {
						IResourceBundle resourceFile = langManager.getResourceBundle(locale);
						instance.addFontFactory(locale, new FontFactory(resourceFile.getFontBundle()));
					}
					instance.updateCurrentFont();
					// Published last, so no caller ever gets a half-filled instance.
					singleton = instance;
				}
			}
		}
		return singleton;
	}

	private final PropertyChangeListener pclLanguageChanged = new PropertyChangeListener() {

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			updateCurrentFont();
		}
	};

	private FontManager() {
		langManager.addPropertyChangeListener(pclLanguageChanged);
	}

	private void updateCurrentFont() {
		// Yields null when the current locale has no factory in the map.
		currentFontFactory = fontFactoryMap.get(langManager.getCurrentLocale());
	}

	public void addFontFactory(ILocale locale, IFontFactory fontFactory) {
		fontFactoryMap.put(locale, fontFactory);
	}

	public IFontFactory getCurrentFontFactory() {
		return currentFontFactory;
	}
}
