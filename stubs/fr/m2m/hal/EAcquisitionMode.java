/*
 * Stand-in for the device HAL library (fr.m2m.hal.EAcquisitionMode): only the members the program calls,
 * written from its callers; the device side is a plain emulated device.
 */
package fr.m2m.hal;

public enum EAcquisitionMode {
	RECORDING, RECORDING_PAUSED, RECORDING_SNAPSHOT, VISUALIZATION, VISUALIZATION_WITH_LOSSLESS;
}
