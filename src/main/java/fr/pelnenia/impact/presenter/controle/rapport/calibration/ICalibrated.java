/*
 * Lets report entries state whether they are calibrated, and supplies a default suffix: a space,
 * then the localized calibrated label in square brackets.
 */
package fr.pelnenia.impact.presenter.controle.rapport.calibration;

import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;

public interface ICalibrated {
	public boolean isCalibrated();
	
	public default String getCalibratedLabel() {
		return " ["+LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(LocalizedResources.General.LBL_CALIBRATED)+"]";
	}
}
