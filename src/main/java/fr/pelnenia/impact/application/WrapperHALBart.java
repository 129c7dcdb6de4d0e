package fr.pelnenia.impact.application;

import fr.pelnenia.impact.app.IAcquisitionController;
import fr.m2m.hal.IHAL;

/**
 * The HAL as the BART server drives it: a running acquisition is stopped before the firmware is
 * closed.
 */
public class WrapperHALBart extends WrapperHALBase {

	/**
	 * Required: closeFirmware uses it without a null check.
	 */
	private final IAcquisitionController acquisitionController;

	public WrapperHALBart(IHAL hal, IAcquisitionController acquisitionController) {
		super(hal);
		this.acquisitionController = acquisitionController;
	}

	@Override
	public void closeFirmware() {
		// The stop comes first, so the acquisition ends while the firmware is still open.
		if (acquisitionController.isStarted()) {
			acquisitionController.stop();
		}
		super.closeFirmware();
	}
}
