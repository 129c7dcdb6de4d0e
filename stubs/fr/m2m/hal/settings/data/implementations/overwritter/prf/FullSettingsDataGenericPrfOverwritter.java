/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.overwritter.prf.FullSettingsDataGenericPrfOverwritter): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations.overwritter.prf;

import java.util.ArrayList;
import java.util.List;
import fr.m2m.hal.settings.data.interfaces.ISalvoBase;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;
import fr.m2m.hal.settings.data.implementations.overwritter.AFullSettingsDataGenericOverwritter;
import fr.m2m.hal.settings.data.implementations.overwritter.SalvoViews;

/** The settings with the PRF of each salvo replaced (in MHz, one value per salvo). */
public class FullSettingsDataGenericPrfOverwritter extends AFullSettingsDataGenericOverwritter {

	private final double[] prf;

	public FullSettingsDataGenericPrfOverwritter(IFullSettingsDataGeneric data, double[] prf) {
		super(data);
		this.prf = prf.clone();
	}

	@Override
	public List<ISalvoBase> getSalvoes() {
		List<ISalvoBase> salvoes = new ArrayList<>(data.getSalvoes());
		for (int i = 0; i < salvoes.size() && i < prf.length; i++)
			salvoes.set(i, SalvoViews.withPrf(salvoes.get(i), prf[i]));
		return salvoes;
	}
}
