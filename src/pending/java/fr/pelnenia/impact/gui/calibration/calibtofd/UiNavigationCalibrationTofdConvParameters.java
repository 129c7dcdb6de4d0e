/*
 * Navigation-parameters type that adds nothing to UiNavigationParameters and only passes the
 * global context to its constructor.
 */
package fr.pelnenia.impact.gui.calibration.calibtofd;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.tools.navigation.UiNavigationParameters;

public class UiNavigationCalibrationTofdConvParameters extends UiNavigationParameters {

	/**
	 * Constructor.
	 *
	 * @param context the context.
	 */
	public UiNavigationCalibrationTofdConvParameters(IGlobalContext context) {
		super(context);
	}

}
