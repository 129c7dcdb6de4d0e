/*
 * Shared factory, reached through getSingleton, that returns a new CVCalibrationButton on each
 * call, typed as the abstract ACVCalibrationButton.
 */
package priroVio.gui.calibrationButton;

import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.properties.IResourcePropertyKey;

/**
 * Builds the calibration buttons.
 */
public class CalibrationButtonFactory {

    private static final CalibrationButtonFactory SINGLETON = new CalibrationButtonFactory();

    public static CalibrationButtonFactory getSingleton() {
        return SINGLETON;
    }

    public ACVCalibrationButton createCalibrationButton(final ILocalizedString localizedString,
            final IResourcePropertyKey iconName) {
        return new CVCalibrationButton(localizedString, iconName);
    }
}
