package fr.pelnenia.impact.gui.prepverif.sabot;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.tools.navigation.UiNavigationParameters;

/**
 * class managing the navigation panel in the zero calibration parameters process
 * @see IGlobalContext
 */
public class UiNavigationZeroCalibrationParameters extends UiNavigationParameters {

	/**
	 * Adds no behaviour of its own; everything is inherited from UiNavigationParameters with the
	 * given context.
	 */
	public UiNavigationZeroCalibrationParameters(IGlobalContext globalContext) {
		super(globalContext);
	}

}
