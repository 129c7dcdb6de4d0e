/*
 * Holds the preferences as one EtapeState whose thirty-two final fields are all set by the
 * constructor and read back through matching final getters. It mixes numbers, strings, flags, unit
 * and mode enums, and four ColorMapState references. No field depends on another, and nothing
 * converts or validates values. A caller that wants to change one preference has to build a new
 * instance and pass all the other values through again.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumCleanUpDataFile;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumRapportSelectExport;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumSmoothMode;
import fr.pelnenia.impact.uimodel.EnumTimeMode;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.EnumWorkflow;

public class PreferencesState  extends EtapeState {

	/**
	 * These two doubles sit next to each other in the constructor, so passing them in the wrong
	 * order compiles without error and goes unnoticed.
	 */
	public final double seuilGain;
	public final double precisionGain;
	/**
	 * None of the seven String fields is checked, so null or empty values (for example an unset
	 * lastOpenedFile) are stored and returned unchanged.
	 */
	public final String languageId;
	public final EnumTimeMode timeMode;
	public final String theme;
	public final boolean wifi;
	public final String userName;
	public final String societyName;
	public final String placeName;
	/**
	 * Four fields share the EnumUnit type. The compiler cannot catch two of them being swapped in
	 * the constructor call, so keep the argument order exact.
	 */
	public final EnumUnit ampUnit;
	public final EnumUnit tofdAmpUnit;
	public final EnumSignalForm signalForm;
	public final EnumUnit unit;
	public final EnumUnit distanceUnit;
	public final EnumAscanUnit ascanUnit;
	/**
	 * The four ColorMapState fields are separate references. If the caller passes the same object
	 * twice, two fields share one map.
	 */
	public final ColorMapState ampColorMap;
	public final ColorMapState tofColorMap;
	public final ColorMapState depthColorMap;
	public final ColorMapState tofdAmpColorMap;
	/**
	 * This int is stored with no range check, so any value, negative ones included, reaches
	 * readers unchanged.
	 */
	public final int overlayColor;
	public final int timezoneID;
	public final boolean authentification;
	public final boolean hideItemWithoutLicense;
	public final EnumRapportSelectExport rapportSelectExport;
	public final EnumCleanUpDataFile cleanUpDataFile;
	public final EnumSmoothMode smoothMode;
	public final String userEmail;
	public final String lastOpenedFile;
	public final EnumWorkflow workflow;
	/**
	 * These two ints are stored separately, and nothing here adds them together or normalises
	 * them, so a pair such as 1 and 90 stays 1 and 90.
	 */
	public final int timeHrOffset;
	public final int timeMnOffset;
	public final boolean hidePlatformSelectionPopup;

	/**
	 * The thirty-three parameters are positional, with etat first and then the fields in
	 * declaration order. Many of them share a type (seven Strings, four ints, four booleans, four
	 * EnumUnit, four ColorMapState), so reordering arguments at a call site still compiles. When
	 * adding a preference, update the field, this parameter list and every caller together.
	 */
	public PreferencesState(	EnumEtatEtape etat, double seuilGain, double precisionGain, String languageId, EnumTimeMode timeMode, String theme, boolean wifi, String userName, String societyName, String placeName, EnumUnit ampUnit, EnumUnit tofdAmpUnit, EnumSignalForm signalForm, EnumUnit unit, EnumUnit distanceUnit, EnumAscanUnit ascanUnit, ColorMapState ampColorMap, ColorMapState tofColorMap, ColorMapState depthColorMap, ColorMapState tofdAmpColorMap, int overlayColor, int timezoneID, boolean authentification, boolean hideItemWithoutLicense, EnumRapportSelectExport rapportSelectExport, EnumCleanUpDataFile cleanUpDataFile, EnumSmoothMode smoothMode, String userEmail, String lastOpenedFile, EnumWorkflow workflow, int timeHrOffset, int timeMnOffset, boolean hidePlatformSelectionPopup) {
		super(etat);
		this.seuilGain = seuilGain;
		this.precisionGain = precisionGain;
		this.languageId = languageId;
		this.timeMode = timeMode;
		this.theme = theme;
		this.wifi = wifi;
		this.userName = userName;
		this.societyName = societyName;
		this.placeName = placeName;
		this.ampUnit = ampUnit;
		this.tofdAmpUnit = tofdAmpUnit;
		this.signalForm = signalForm;
		this.unit = unit;
		this.distanceUnit = distanceUnit;
		this.ascanUnit = ascanUnit;
		this.ampColorMap = ampColorMap;
		this.tofColorMap = tofColorMap;
		this.depthColorMap = depthColorMap;
		this.tofdAmpColorMap = tofdAmpColorMap;
		this.overlayColor = overlayColor;
		this.timezoneID = timezoneID;
		this.authentification = authentification;
		this.hideItemWithoutLicense = hideItemWithoutLicense;
		this.rapportSelectExport = rapportSelectExport;
		this.cleanUpDataFile = cleanUpDataFile;
		this.smoothMode = smoothMode;
		this.userEmail = userEmail;
		this.lastOpenedFile = lastOpenedFile;
		this.workflow = workflow;
		this.timeHrOffset = timeHrOffset;
		this.timeMnOffset = timeMnOffset;
		this.hidePlatformSelectionPopup = hidePlatformSelectionPopup;
	}

	/**
	 * Each getter below is final and returns its field directly. Because the fields are public
	 * final, reading the field and calling the getter always give the same value.
	 */
	public final double getSeuilGain() {
		return seuilGain;
	}

	public final double getPrecisionGain() {
		return precisionGain;
	}

	public final String getLanguageId() {
		return languageId;
	}

	public final EnumTimeMode getTimeMode() {
		return timeMode;
	}

	public final String getTheme() {
		return theme;
	}

	public final boolean getWifi() {
		return wifi;
	}

	public final String getUserName() {
		return userName;
	}

	public final String getSocietyName() {
		return societyName;
	}

	public final String getPlaceName() {
		return placeName;
	}

	public final EnumUnit getAmpUnit() {
		return ampUnit;
	}

	public final EnumUnit getTofdAmpUnit() {
		return tofdAmpUnit;
	}

	public final EnumSignalForm getSignalForm() {
		return signalForm;
	}

	public final EnumUnit getUnit() {
		return unit;
	}

	public final EnumUnit getDistanceUnit() {
		return distanceUnit;
	}

	public final EnumAscanUnit getAscanUnit() {
		return ascanUnit;
	}

	public final ColorMapState getAmpColorMap() {
		return ampColorMap;
	}

	public final ColorMapState getTofColorMap() {
		return tofColorMap;
	}

	public final ColorMapState getDepthColorMap() {
		return depthColorMap;
	}

	public final ColorMapState getTofdAmpColorMap() {
		return tofdAmpColorMap;
	}

	public final int getOverlayColor() {
		return overlayColor;
	}

	public final int getTimezoneID() {
		return timezoneID;
	}

	public final boolean getAuthentification() {
		return authentification;
	}

	public final boolean getHideItemWithoutLicense() {
		return hideItemWithoutLicense;
	}

	public final EnumRapportSelectExport getRapportSelectExport() {
		return rapportSelectExport;
	}

	public final EnumCleanUpDataFile getCleanUpDataFile() {
		return cleanUpDataFile;
	}

	public final EnumSmoothMode getSmoothMode() {
		return smoothMode;
	}

	public final String getUserEmail() {
		return userEmail;
	}

	public final String getLastOpenedFile() {
		return lastOpenedFile;
	}

	public final EnumWorkflow getWorkflow() {
		return workflow;
	}

	public final int getTimeHrOffset() {
		return timeHrOffset;
	}

	public final int getTimeMnOffset() {
		return timeMnOffset;
	}

	public final boolean getHidePlatformSelectionPopup() {
		return hidePlatformSelectionPopup;
	}

}
