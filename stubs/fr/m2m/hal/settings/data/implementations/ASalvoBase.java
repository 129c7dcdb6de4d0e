/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.ASalvoBase): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations;

import java.util.ArrayList;
import java.util.List;
import fr.m2m.hal.settings.data.interfaces.IFIR;
import fr.m2m.hal.settings.data.interfaces.ISalvoBase;
import fr.m2m.hal.settings.data.interfaces.ITransducerEmission;
import fr.m2m.hal.settings.data.interfaces.ITransducerReception;

public abstract class ASalvoBase implements ISalvoBase {

	public ITransducerEmission transducerEmission;
	public ITransducerReception transducerReception;
	public IFIR fir = new FIROff();
	public boolean iirFilterEnabled;
	/** PRF in MHz. */
	public double prf;
	public double samplingDelayOffset;
	public double samplingDelay;
	public double samplingDepth;
	public double analogicGainOnElementaryChannel;
	public double firstNumericGainOnSum;
	public double secondNumericGainOnSum;
	public boolean isAnaFirst;
	public boolean isFMCEnabled;
	private final List<Double> beamBalancingGains = new ArrayList<>();

	public void setBeamBalancingGains(List<Double> gains) {
		beamBalancingGains.clear();
		beamBalancingGains.addAll(gains);
	}

	public List<Double> getBeamBalancingGains() {
		return beamBalancingGains;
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
	public IFIR getFir() {
		return fir;
	}

	@Override
	public double getPrf() {
		return prf;
	}

	@Override
	public double getSamplingDelay() {
		return samplingDelay;
	}

	@Override
	public double getSamplingDepth() {
		return samplingDepth;
	}

	@Override
	public boolean isFMCEnabled() {
		return isFMCEnabled;
	}
}
