/*
 * Stand-in for the client of the device's system service (HCM), which is not to be had here.
 * Written from the program's callers (CaptureApplication, CaptureBatteryAndTemperatureEvents, the
 * presenters that call getHAL().getHCMSystem()).
 */
package fr.hcm.client.services.usb;

/** USB device events of the system service. */
public interface IHCMUSB {

	int USBDeviceAdded = 0;
	int USBDeviceRemoved = 1;

	/** Runs the action on each event of that kind. */
	void registerOnUSBEvent(int event, Runnable action);
}
