/*
 * Stand-in for the device HAL library (fr.m2m.hal.ISalvoAcquisitionInformation): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal;

/** What the device works out for one salvo of given settings. Durations in us, PRF in Hz. */
public interface ISalvoAcquisitionInformation {

	int getShotCount();

	/** Highest shot PRF the salvo allows. */
	double getPRFShotMax();

	/** Shot PRF of the settings. */
	double getCurrentPRFShot();

	double getDurationAtMaxFreq();

	double getCurrentDuration();

	double getPulseWidth();

	double getCurrentAverageIntensity();

	double getCurrentAverageIntensityMin();

	double getCurrentAverageIntensityMax();

	double getAverageIntensityAtMaxFreq();

	double getAverageIntensityAtMaxFreqMin();

	double getAverageIntensityAtMaxFreqMax();
}
