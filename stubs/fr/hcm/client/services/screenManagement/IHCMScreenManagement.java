/*
 * Stand-in for the client of the device's system service (HCM), which is not to be had here.
 * Written from the program's callers (CaptureApplication, CaptureBatteryAndTemperatureEvents, the
 * presenters that call getHAL().getHCMSystem()).
 */
package fr.hcm.client.services.screenManagement;

/** Screen backlight and touch screen of the system service. */
public interface IHCMScreenManagement {

	/** Backlight level in %. */
	int getScreenBacklightLevel();

	void setScreenBacklightLevel(int level);

	boolean isTouchScreenEnabled();

	void setTouchScreenEnable(boolean enable);

	void doTouchScreenCalibration();

	void doTouchScreenClearCalibration();
}
