package fr.pelnenia.xtools.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Localized texts of a class, read from the bundle named baseName in the package of that class.
 * A missing bundle or key gives the key itself.
 */
public final class Messages {

	private final ResourceBundle bundle;

	public Messages(final Class<?> owner, final String baseName) {
		ResourceBundle b;
		try {
			// The bundle name is qualified by the owner's package and loaded with its class
			// loader, so the file sits beside that class. The default locale is read only once,
			// here.
			b = ResourceBundle.getBundle(owner.getPackage().getName() + "." + baseName, java.util.Locale.getDefault(),
					owner.getClassLoader());
		} catch (MissingResourceException e) {
			// With no bundle, every lookup returns its key.
			b = null;
		}
		this.bundle = b;
	}

	public String getString(final String key) {
		if (bundle != null) {
			try {
				return bundle.getString(key);
			} catch (MissingResourceException e) {
				// falls back to the key below
			}
		}
		return key;
	}
}
