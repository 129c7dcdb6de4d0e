/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.overwritter.prf.FullSettingsDataATFMPrfOverwritter): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations.overwritter.prf;

import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataATFM;
import fr.m2m.hal.settings.data.implementations.overwritter.AFullSettingsDataATFMOverwritter;

/** The ATFM settings with the PRF replaced (in MHz; the ATFM settings have one salvo). */
public class FullSettingsDataATFMPrfOverwritter extends AFullSettingsDataATFMOverwritter {

	private final double prf;

	public FullSettingsDataATFMPrfOverwritter(IFullSettingsDataATFM data, double[] prf) {
		super(data);
		this.prf = prf[0];
	}

	@Override
	public double getPrf() {
		return prf;
	}
}
