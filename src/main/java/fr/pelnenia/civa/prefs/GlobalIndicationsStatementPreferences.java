package fr.pelnenia.civa.prefs;

/**
 * Preferences of the indications statement: for now the indication type profiles.
 */
public class GlobalIndicationsStatementPreferences {

	/**
	 * Created with this object and never replaced.
	 */
	private final IndicationTypesProfilesPreferences indicationTypesProfilesPreferences = new IndicationTypesProfilesPreferences();

	public IndicationTypesProfilesPreferences getIndicationTypesProfilesPreferences() {
		return indicationTypesProfilesPreferences;
	}
}
