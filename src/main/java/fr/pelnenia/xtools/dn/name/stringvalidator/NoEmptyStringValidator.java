package fr.pelnenia.xtools.dn.name.stringvalidator;

/**
 * If string is null or empty (after trim), string is not valid, else string is
 * valid and is accepted trimmed.
 */
public class NoEmptyStringValidator implements IStringValidator {

	// Singleton - DCL
	private static volatile NoEmptyStringValidator instance = null;

	public static final NoEmptyStringValidator getInstance() {
		if (instance == null) {
			// Double-checked locking. The volatile field keeps other threads from seeing a
			// half-built instance.
			synchronized (NoEmptyStringValidator.class) {
				if (instance == null) {
					instance = new NoEmptyStringValidator();
				}
			}
		}
		return instance;
	}

	private NoEmptyStringValidator() {
		super();
	}

	@Override
	public String validatesString(String value) {
		if (value == null) {
			return null;
		}

		// Surrounding whitespace is removed, so "  a " is accepted as "a" and "   " is rejected.
		String newString = value.trim();

		if (newString.equals("")) {
			return null;
		}

		return newString;
	}

}
