/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.generator.AGeneratorValues): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations.generator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import fr.m2m.hal.settings.data.interfaces.ESignalType;
import fr.m2m.hal.settings.data.interfaces.IFIR;
import fr.m2m.hal.settings.data.interfaces.IGate;
import fr.m2m.hal.settings.data.interfaces.ITransducerEmission;
import fr.m2m.hal.settings.data.interfaces.ITransducerReception;
import fr.m2m.hal.settings.data.interfaces.generator.ISalvoGenerator;
import fr.m2m.hal.settings.data.implementations.FIROff;
import fr.m2m.hal.settings.data.implementations.Salvo;
import fr.m2m.hal.settings.data.implementations.Timeslot;

/** The values every salvo generator hands to the salvo it builds. */
public abstract class AGeneratorValues implements ISalvoGenerator {

	public ITransducerEmission transducerEmission;
	public ITransducerReception transducerReception;
	public IFIR fir = new FIROff();
	public boolean iirFilterEnabled;
	/** PRF in MHz. */
	public double prf;
	public ESignalType signalType = ESignalType.HF;
	public double analogicGainOnElementaryChannel;
	public double firstNumericGainOnSum;
	public double secondNumericGainOnSum;
	public double[] beamBalancingGains;
	/** The digitisation gate (id 32): its delay and depth are the salvo's sampling window. */
	public IGate numerisationGate;
	/** The gate whose peak is detected, if any. */
	public IGate peakGate;

	/** A salvo with the common values of the generator and the given timeslots. */
	static Salvo createSalvo(AGeneratorValues values, List<Timeslot> timeslots) {
		Salvo salvo = new Salvo();
		salvo.transducerEmission = values.transducerEmission;
		salvo.transducerReception = values.transducerReception;
		salvo.fir = values.fir;
		salvo.iirFilterEnabled = values.iirFilterEnabled;
		salvo.prf = values.prf;
		salvo.signalType = values.signalType;
		salvo.analogicGainOnElementaryChannel = values.analogicGainOnElementaryChannel;
		salvo.firstNumericGainOnSum = values.firstNumericGainOnSum;
		salvo.secondNumericGainOnSum = values.secondNumericGainOnSum;
		if (values.beamBalancingGains != null) {
			List<Double> gains = new ArrayList<>();
			for (double gain : values.beamBalancingGains)
				gains.add(gain);
			salvo.setBeamBalancingGains(gains);
		}
		if (values.numerisationGate != null) {
			salvo.gates.add(values.numerisationGate);
			salvo.samplingDelay = values.numerisationGate.getMinStart();
			salvo.samplingDepth = values.numerisationGate.getMaxEnd() - salvo.samplingDelay;
		}
		if (values.peakGate != null && values.peakGate != values.numerisationGate)
			salvo.gates.add(values.peakGate);
		for (Timeslot timeslot : timeslots)
			salvo.addTimeslot(timeslot);
		return salvo;
	}

	static Timeslot timeslot(Map<Integer, Double> emission, Map<Integer, Double> reception) {
		Timeslot timeslot = new Timeslot();
		timeslot.emissionDelays.putAll(emission);
		timeslot.receptionDelays.putAll(reception);
		return timeslot;
	}

	static Map<Integer, Double> delays(Iterable<Integer> channels, Map<Integer, Double> laws) {
		Map<Integer, Double> result = new TreeMap<>();
		for (int channel : channels)
			result.put(channel, laws.getOrDefault(channel, 0.));
		return result;
	}
}
