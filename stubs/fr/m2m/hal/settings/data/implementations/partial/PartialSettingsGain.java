/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.partial.PartialSettingsGain): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations.partial;

import java.util.ArrayList;
import java.util.List;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsGeneratorData;

public class PartialSettingsGain implements IPartialSettingsGeneratorData {

	public int salvoIdx;
	public double analogicGainOnElementaryChannel;
	public double firstNumericGainOnSum;
	public double secondNumericGainOnSum;
	public boolean isAnaFirst;
	public final List<Double> beamBalancingGain = new ArrayList<>();

	public void setBeamBalancingGain(double[] gains) {
		beamBalancingGain.clear();
		for (double gain : gains)
			beamBalancingGain.add(gain);
	}
}
