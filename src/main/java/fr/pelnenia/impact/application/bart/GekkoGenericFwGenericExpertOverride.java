/*
 * Wraps an IFullSettingsDataGeneric through the AFullSettingsDataGenericOverwritter base class and
 * adds two flags, always-Rx mode and calibration mode, which callers read back through its two
 * getters.
 */
package fr.pelnenia.impact.application.bart;

import fr.m2m.hal.settings.data.implementations.overwritter.AFullSettingsDataGenericOverwritter;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;

/**
 * Surcharge le contenu d'une classe IFullSettingsData
 * 
 *
 */
public class GekkoGenericFwGenericExpertOverride extends AFullSettingsDataGenericOverwritter {

    private final boolean isAlwaysRxModeEnabled;
    private final boolean isCalibrationModeEnabled;
    
    /**
     * The data goes to the base class first; both flags are final, so changing them means building
     * a new wrapper around the same data.
     */
    public GekkoGenericFwGenericExpertOverride(IFullSettingsDataGeneric data, boolean isAlwaysRxModeEnabled, boolean isCalibrationModeEnabled) {
        super(data);
        this.isAlwaysRxModeEnabled = isAlwaysRxModeEnabled;
        this.isCalibrationModeEnabled = isCalibrationModeEnabled;
    }
    
    public boolean isAlwaysRxModeEnabled() {
        return isAlwaysRxModeEnabled;
    }
    
    public boolean isCalibrationModeEnabled() {
        return isCalibrationModeEnabled;
    }
}
