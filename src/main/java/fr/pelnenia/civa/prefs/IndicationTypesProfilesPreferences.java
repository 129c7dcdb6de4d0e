package fr.pelnenia.civa.prefs;

/**
 * The indication type profiles; the default one is made from the default indication types, which
 * are locked once a profile has been built from them.
 */
public class IndicationTypesProfilesPreferences {

	static final String DEFAULT_PROFILE_NAME = "Default";

	private IndicationTypesProfile defaultProfile;

	/**
	 * Synchronized so the default types are fetched and locked only once, even with concurrent
	 * first calls.
	 */
	public synchronized IndicationTypesProfile getDefaultProfile() {
		if (defaultProfile == null) {
			defaultProfile = new IndicationTypesProfile(DEFAULT_PROFILE_NAME,
					DefaultIndicationTypes.getInstance().getAndLockIndicationTypes());
		}
		return defaultProfile;
	}
}
