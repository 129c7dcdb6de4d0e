/*
 * Stand-in for the device HAL library (fr.m2m.hal.IAcquisitionInformation): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal;

/** What the device works out for given settings: frame size, salvo timing, PRF limits. */
public interface IAcquisitionInformation {

	/** Bytes of one frame. */
	int getFrameSize();

	int getSalvoCount();

	ISalvoAcquisitionInformation getSalvoAcquisitonInformation(int salvoIdx);

	int getShotCount();

	double getPRFShotUTMax();

	double getProcessTriggerDuration();

	double getProcessTriggerDurationFromPRF();

	double getPRFOptimum();

	double getPRFMin();

	double getMechanicalSpeedMax();

	/** Duration of a trigger at the highest PRFs: the sum over the salvoes. */
	default double getDurationAtMaxFreq() {
		double duration = 0;
		for (int i = 0; i < getSalvoCount(); i++)
			duration += getSalvoAcquisitonInformation(i).getDurationAtMaxFreq();
		return duration;
	}

	/** Duration of a trigger at the PRFs of the settings: the sum over the salvoes. */
	default double getCurrentDuration() {
		double duration = 0;
		for (int i = 0; i < getSalvoCount(); i++)
			duration += getSalvoAcquisitonInformation(i).getCurrentDuration();
		return duration;
	}
}
