/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsGeneratorData): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.interfaces.partial;

/** A part of the settings, changed on the device without sending the whole settings again. */
public interface IPartialSettingsGeneratorData {
}
