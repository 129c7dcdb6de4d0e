/*
 * Stand-in for the device HAL library (fr.m2m.hal.platform.IPlatformTools): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.platform;

import java.util.Set;

import fr.m2m.hal.settings.data.interfaces.IFIR;
import fr.m2m.hal.settings.data.interfaces.ITransducerReception;

/** Computations that depend on the device. Frequencies in MHz, times in us. */
public interface IPlatformTools {

	/** Samples of a digitisation window of the given depth: one more than the sampling periods. */
	int computeDigitSampleCount(double samplingFrequency, double depth);

	/** Samples of a gate of the given length once decimated by decimationFactor. */
	int computeGateSampleCount(double samplingFrequency, double length, int decimationFactor);

	/** Central frequency (MHz) of a transducer excited by a pulse of the given width (ns). */
	double computeCentralFrequency(double pulseWidth);

	/** Default band of the FIR filter around the central frequency: {min, max} in MHz. */
	double[] computeDefaultFIRFreqMinMax(double centralFrequency, boolean isPhasedArray);

	/** True when the filter's band lies within the band the device offers for the transducer. */
	boolean isFIRFreqMinMaxValid(ITransducerReception transducer, IFIR fir);

	/** True when the multiplexer can emit and receive on these channels at once. */
	boolean checkAperture(Set<Integer> emissionChannels, Set<Integer> receptionChannels);
}
