/*
 * Concrete calibration button that only passes its localized text and icon key to the abstract
 * base, which does all the setup.
 */
package priroVio.gui.calibrationButton;

import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.properties.IResourcePropertyKey;

/**
 * Calibration button.
 */
public class CVCalibrationButton extends ACVCalibrationButton {

    public CVCalibrationButton(final ILocalizedString localizedString, final IResourcePropertyKey iconName) {
        super(localizedString, iconName);
    }
}
