/*
 * Stand-in for the client of the device's system service (HCM), which is not to be had here.
 * Written from the program's callers (CaptureApplication, CaptureBatteryAndTemperatureEvents, the
 * presenters that call getHAL().getHCMSystem()).
 */
package fr.hcm.client.services.powerManagement;

/** Power events of the system service; one listener of each kind. */
public interface IHCMPowerManagement {

	interface OnPowerTypeChangedEvent {
		void onPowerTypeChangedEvent(EnumPowerType powerType);
	}

	interface OnPowerLevelChangedEvent {
		void onPowerLevelChangedEvent(BatteriesInfo batteriesInfo);
	}

	void registerPowerTypeChangedEvent(OnPowerTypeChangedEvent event);

	void registerBatteryLevelChanged(OnPowerLevelChangedEvent event);

	void unregisterPowerTypeChanged();

	void unregisterBatteryLevelChanged();
}
