/*
 * Stand-in for the client of the device's system service (HCM), which is not to be had here.
 * Written from the program's callers (CaptureApplication, CaptureBatteryAndTemperatureEvents, the
 * presenters that call getHAL().getHCMSystem()).
 */
package fr.hcm.client;

import fr.hcm.client.services.powerManagement.IHCMPowerManagement;
import fr.hcm.client.services.screenManagement.IHCMScreenManagement;
import fr.hcm.client.services.usb.IHCMUSB;

/** The system service's view of the machine. */
public interface IHCMSystem extends IHCMPowerManagement, IHCMScreenManagement, IHCMUSB {

	/** Starts the service's events; false when they cannot be started. */
	boolean startEvents();

	String getSystemName();

	/** Address on the wired network, null when none. */
	String getSystemEthernetAddress();

	/** Address on the wireless network, null when none. */
	String getSystemWifiAddress();

	/** Processor load in %. */
	double getCPULoad();

	boolean isNetAvailable();

	/** Calls onAvailable / onUnavailable each time the network comes or goes, until stopped. */
	void startNetDetection(Runnable onAvailable, Runnable onUnavailable);

	void stopNetDetection();

	boolean isRemovableDrive(String path);

	/** Writes src scaled to fit width x height (keeping its proportions if asked) to dst. */
	boolean resizeImage(String src, String dst, int width, int height, boolean keepRatio);

	/** The external application the front panel's programmable key brings up. */
	void initializeToggleApp(String fullPath, String processName);

	void toggleApp();

	void generateNativeCrash();
}
