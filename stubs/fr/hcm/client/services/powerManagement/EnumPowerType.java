/*
 * Stand-in for the client of the device's system service (HCM), which is not to be had here.
 * Written from the program's callers (CaptureApplication, CaptureBatteryAndTemperatureEvents, the
 * presenters that call getHAL().getHCMSystem()).
 */
package fr.hcm.client.services.powerManagement;

/** Where the power comes from. */
public enum EnumPowerType {
	PT_Battery, PT_Plug, PT_Unknown
}
