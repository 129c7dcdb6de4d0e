/*
 * Stand-in for the device HAL library (fr.m2m.hal.fw.properties.EHALFwPropertiesType): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.fw.properties;

public enum EHALFwPropertiesType {
	EHALFwStandardProperties, EHALFwTFMProperties, EHALFwATFMProperties, EHALFwAutotestProperties
}
