/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.generator.SalvoPAAllChannelsGenerator): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations.generator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import fr.m2m.hal.settings.data.interfaces.ISalvoBase;
import fr.m2m.hal.settings.data.implementations.Timeslot;

/**
 * A phased-array salvo over all the transducer's channels. The mode gives the timeslots: E1 fires
 * one channel per timeslot, EALL fires all channels in each timeslot, R1 receives on one channel
 * per timeslot, RALL on all; ONLY means the other side is off. CUSTOM takes the timeslots given to
 * setCustomScan.
 */
public class SalvoPAAllChannelsGenerator extends AGeneratorValues {

	public enum ModePA {
		CUSTOM, E1_ONLY, E1_R1, EALL_ONLY, EALL_R1, R1_ONLY, RALL_ONLY
	}

	public ModePA mode = ModePA.E1_R1;
	public final Map<Integer, Double> emissionDelays = new TreeMap<>();
	public final Map<Integer, Double> receptionDelays = new TreeMap<>();
	private List<List<Set<Integer>>> customScan = new ArrayList<>();

	/** One entry per timeslot: the emitting channels, then the receiving channels. */
	public void setCustomScan(List<List<Set<Integer>>> customScan) {
		this.customScan = customScan;
	}

	@Override
	public ISalvoBase createSalvo() {
		Set<Integer> eChannels = transducerEmission != null ? transducerEmission.getActiveChannels() : Collections.emptySet();
		Set<Integer> rChannels = transducerReception != null ? transducerReception.getActiveChannels() : Collections.emptySet();
		Set<Integer> none = Collections.emptySet();
		List<Timeslot> timeslots = new ArrayList<>();
		switch (mode) {
			case E1_R1:
				for (int channel : eChannels)
					timeslots.add(timeslot(delays(Collections.singleton(channel), emissionDelays), delays(rChannels.contains(channel) ? Collections.singleton(channel) : none, receptionDelays)));
				break;
			case E1_ONLY:
				for (int channel : eChannels)
					timeslots.add(timeslot(delays(Collections.singleton(channel), emissionDelays), delays(none, receptionDelays)));
				break;
			case EALL_R1:
				for (int channel : rChannels)
					timeslots.add(timeslot(delays(eChannels, emissionDelays), delays(Collections.singleton(channel), receptionDelays)));
				break;
			case EALL_ONLY:
				timeslots.add(timeslot(delays(eChannels, emissionDelays), delays(none, receptionDelays)));
				break;
			case R1_ONLY:
				for (int channel : rChannels)
					timeslots.add(timeslot(delays(none, emissionDelays), delays(Collections.singleton(channel), receptionDelays)));
				break;
			case RALL_ONLY:
				timeslots.add(timeslot(delays(none, emissionDelays), delays(rChannels, receptionDelays)));
				break;
			case CUSTOM:
				for (List<Set<Integer>> shot : customScan)
					timeslots.add(timeslot(delays(shot.get(0), emissionDelays), delays(shot.size() > 1 ? shot.get(1) : none, receptionDelays)));
				break;
		}
		return createSalvo(this, timeslots);
	}
}
