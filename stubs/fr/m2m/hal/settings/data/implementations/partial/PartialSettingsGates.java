/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.partial.PartialSettingsGates): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations.partial;

import java.util.ArrayList;
import java.util.List;
import fr.m2m.hal.settings.data.interfaces.IGate;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsGates;

public class PartialSettingsGates implements IPartialSettingsGates {

	public int salvoIdx;
	public final List<IGate> gates = new ArrayList<>();
	/** Ids of the gates whose peaks feed the C-scans. */
	public final List<Integer> gateIdUsedForCScan = new ArrayList<>();

	@Override
	public int getSalvoIdx() {
		return salvoIdx;
	}

	@Override
	public List getGates() {
		return gates;
	}
}
