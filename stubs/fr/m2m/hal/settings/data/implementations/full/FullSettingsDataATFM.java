/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.full.FullSettingsDataATFM): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations.full;

import fr.m2m.hal.settings.data.interfaces.ITransducerEmission;
import fr.m2m.hal.settings.data.interfaces.ITransducerReception;
import fr.m2m.hal.settings.data.interfaces.ITrigger;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataATFM;
import fr.m2m.hal.settings.data.implementations.Coder;
import fr.m2m.hal.settings.data.implementations.TransducerCalibration;
import fr.m2m.hal.settings.data.implementations.Trigger;
import fr.m2m.hal.settings.data.implementations.ZoneATFMMaterial;
import fr.m2m.hal.settings.data.implementations.ZoneATFMWater;

public class FullSettingsDataATFM implements IFullSettingsDataATFM {

	public ITrigger trigger = new Trigger();
	public Coder coder = new Coder();
	public boolean acquisitionAutoStop;
	/** PRF in MHz. */
	public double prf;
	public TransducerCalibration transducerCalibration;
	public ITransducerEmission transducerEmission;
	public ITransducerReception transducerReception;
	public double transducer_pitch;
	public double transducer_tilt;
	public double samplingDelay;
	public double samplingDepth;
	public ZoneATFMWater waterZone;
	public ZoneATFMMaterial materialZone;
	public int profiler_polynom_order;
	public int profiler_polynom_range;
	public double profiler_amplitude_threshold;
	public double profiler_bypass_depth;
	public double analogicGainOnElementaryChannel;
	public double firstNumericGainOnSum;
	public double secondNumericGainOnSum;
	public double numericGainOnSumOfProfil;

	@Override
	public ITrigger getTrigger() {
		return trigger;
	}

	@Override
	public Coder getCoder() {
		return coder;
	}

	@Override
	public boolean isAcquisitionAutoStop() {
		return acquisitionAutoStop;
	}

	@Override
	public double getPrf() {
		return prf;
	}

	@Override
	public ITransducerEmission getTransducerEmission() {
		return transducerEmission;
	}

	@Override
	public ITransducerReception getTransducerReception() {
		return transducerReception;
	}

	@Override
	public ZoneATFMWater getWaterZone() {
		return waterZone;
	}

	@Override
	public ZoneATFMMaterial getMaterialZone() {
		return materialZone;
	}

	@Override
	public double getSamplingDelay() {
		return samplingDelay;
	}

	@Override
	public double getSamplingDepth() {
		return samplingDepth;
	}
}
