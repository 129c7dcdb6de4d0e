/*
 * Navigation parameters for amplitude calibration; adds nothing beyond passing the global context
 * to its parent.
 */
package fr.pelnenia.impact.gui.calibration.calibamp;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.tools.navigation.UiNavigationParameters;

public class UiNavigationCalibAmpParameters extends UiNavigationParameters {

    public UiNavigationCalibAmpParameters(IGlobalContext globalContext) {
        super(globalContext);
    }
}
