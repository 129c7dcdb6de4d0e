/*
 * Message popup shown for grid verification results, titled with the compute-popup text and passed
 * a key string, 560, 300 and false.
 */
package fr.pelnenia.impact.gui.calibration.calibbal.ftp.gridVerification;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.popups.CVMessagePopup;

/**
 * UI of result popup
 *
 */
public class UiGridVerificationResultPopup extends CVMessagePopup {

	/**
	 * Create the dialog.
	 */
	public UiGridVerificationResultPopup() {
		super("Settings_FocalLaws_Grid_Verification_InfoPopupOK",
				createLS(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.TCG.Step2.PopUpCompute.LBL_COMPUTE_POPUP_TITLE), 560, 300,
				false);
	}
}
