/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataATFM): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.interfaces.full;

import fr.m2m.hal.settings.data.interfaces.ITransducerEmission;
import fr.m2m.hal.settings.data.interfaces.ITransducerReception;
import fr.m2m.hal.settings.data.implementations.ZoneATFMMaterial;
import fr.m2m.hal.settings.data.implementations.ZoneATFMWater;

/** Settings of the ATFM firmware: one transducer, a water (profile) zone and a material zone. */
public interface IFullSettingsDataATFM extends IFullSettingsData {

	/** PRF in MHz. */
	double getPrf();

	ITransducerEmission getTransducerEmission();

	ITransducerReception getTransducerReception();

	ZoneATFMWater getWaterZone();

	ZoneATFMMaterial getMaterialZone();

	double getSamplingDelay();

	double getSamplingDepth();
}
