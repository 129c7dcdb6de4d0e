/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.Salvo): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations;

import java.util.ArrayList;
import java.util.List;
import fr.m2m.hal.settings.data.interfaces.ESignalType;
import fr.m2m.hal.settings.data.interfaces.IGate;
import fr.m2m.hal.settings.data.interfaces.ISalvo;

public class Salvo extends ASalvoBase implements ISalvo {

	public final List<IGate> gates = new ArrayList<>();
	public ESignalType signalType = ESignalType.HF;
	private final List<Timeslot> timeslots = new ArrayList<>();

	public void addTimeslot(Timeslot timeslot) {
		timeslots.add(timeslot);
	}

	public List<Timeslot> getTimeslots() {
		return timeslots;
	}

	@Override
	public int getTimeslotCount() {
		return timeslots.size();
	}

	@Override
	public List<IGate> getGates() {
		return gates;
	}

	@Override
	public ESignalType getSignalType() {
		return signalType;
	}
}
