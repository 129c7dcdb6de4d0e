/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.partial.PartialSettingsUT): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations.partial;

import fr.m2m.hal.settings.data.interfaces.IFIR;
import fr.m2m.hal.settings.data.interfaces.ITransducerEmission;
import fr.m2m.hal.settings.data.interfaces.ITransducerReception;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsGeneratorData;

public class PartialSettingsUT implements IPartialSettingsGeneratorData {

	public int salvoIdx;
	/** PRF in MHz. */
	public double prf;
	public ITransducerEmission transducerEmission;
	public ITransducerReception transducerReception;
	public IFIR fir;
}
