/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.partial.PartialSettingsPRF): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations.partial;

import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsGeneratorData;

public class PartialSettingsPRF implements IPartialSettingsGeneratorData {

	public int salvoIdx;
	/** PRF in MHz. */
	public double prf;
}
