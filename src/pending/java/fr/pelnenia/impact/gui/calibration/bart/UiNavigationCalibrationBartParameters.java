/*
 * Navigation parameters for the bart calibration screen; adds nothing beyond passing the global
 * context up.
 */
package fr.pelnenia.impact.gui.calibration.bart;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.tools.navigation.UiNavigationParameters;

public class UiNavigationCalibrationBartParameters extends UiNavigationParameters {

	public UiNavigationCalibrationBartParameters(IGlobalContext globalContext) {
		super(globalContext);
	}
}
