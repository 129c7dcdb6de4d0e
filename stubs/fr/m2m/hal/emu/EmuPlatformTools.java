/*
 * Stand-in for the device HAL library: part of the emulated device. Sample counts, central
 * frequency, default filter band and aperture check of the emulated device.
 */
package fr.m2m.hal.emu;

import java.util.Set;

import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.IPlatformProperties;
import fr.m2m.hal.platform.IPlatformTools;
import fr.m2m.hal.settings.data.interfaces.IFIR;
import fr.m2m.hal.settings.data.interfaces.ITransducerReception;

final class EmuPlatformTools implements IPlatformTools {

	private final EnumMuxUS mux;
	private final IPlatformProperties properties;

	EmuPlatformTools(EnumMuxUS mux, IPlatformProperties properties) {
		this.mux = mux;
		this.properties = properties;
	}

	@Override
	public boolean isFIRFreqMinMaxValid(ITransducerReception transducer, IFIR fir) {
		double min = transducer.isPhasedArray() ? properties.getPaFIRFreqMin() : properties.getMonoFIRFreqMin();
		double max = transducer.isPhasedArray() ? properties.getPaFIRFreqMax() : properties.getMonoFIRFreqMax();
		boolean lowOk = Double.isNaN(fir.getMinFreq()) || fir.getMinFreq() >= min;
		boolean highOk = Double.isNaN(fir.getMaxFreq()) || fir.getMaxFreq() <= max;
		boolean ordered = Double.isNaN(fir.getMinFreq()) || Double.isNaN(fir.getMaxFreq()) || fir.getMinFreq() < fir.getMaxFreq();
		return lowOk && highOk && ordered;
	}

	@Override
	public int computeDigitSampleCount(double samplingFrequency, double depth) {
		return (int) Math.floor(depth * samplingFrequency + 1e-9) + 1;
	}

	@Override
	public int computeGateSampleCount(double samplingFrequency, double length, int decimationFactor) {
		return (int) Math.floor(length * samplingFrequency / decimationFactor + 1e-9) + 1;
	}

	@Override
	public double computeCentralFrequency(double pulseWidth) {
		return 1000. / (2 * pulseWidth);
	}

	@Override
	public double[] computeDefaultFIRFreqMinMax(double centralFrequency, boolean isPhasedArray) {
		return new double[] { centralFrequency * 0.5, centralFrequency * (isPhasedArray ? 1.5 : 2.) };
	}

	/** At least one and at most as many channels as pulser-receivers, each one a connector channel of the multiplexer. */
	@Override
	public boolean checkAperture(Set<Integer> emissionChannels, Set<Integer> receptionChannels) {
		return !emissionChannels.isEmpty() && !receptionChannels.isEmpty() && emissionChannels.size() <= mux.getCountOfPAChannelEmissionMax() && receptionChannels.size() <= mux.getCountOfPAChannelEmissionMax()
				&& emissionChannels.stream().allMatch(c -> c >= 0 && c < mux.getCountOfPAChannelReceptionMax())
				&& receptionChannels.stream().allMatch(c -> c >= 0 && c < mux.getCountOfPAChannelReceptionMax());
	}
}
