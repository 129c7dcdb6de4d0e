/*
 * Stand-in for the device HAL library (fr.m2m.hal.EAcquisitionMode): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal;

public enum EAcquisitionMode {
	VISUALIZATION, VISUALIZATION_WITH_LOSSLESS, RECORDING, RECORDING_PAUSED, RECORDING_SNAPSHOT;

	public boolean isRecordingMode() {
		return this == RECORDING || this == RECORDING_PAUSED || this == RECORDING_SNAPSHOT;
	}
}
