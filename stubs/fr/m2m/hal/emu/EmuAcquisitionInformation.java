/*
 * Stand-in for the device HAL library: part of the emulated device. What the emulated device
 * works out for given settings: the frame size of their layout, and per salvo the shot timing
 * (a shot lasts its digitisation window plus a fixed overhead) at the settings' PRF and at the
 * highest PRF.
 */
package fr.m2m.hal.emu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import fr.m2m.hal.IAcquisitionInformation;
import fr.m2m.hal.ISalvoAcquisitionInformation;
import fr.m2m.hal.settings.data.interfaces.ISalvoBase;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataATFM;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;

final class EmuAcquisitionInformation implements IAcquisitionInformation {

	/** Time a shot takes beyond its window, in us. */
	static final double SHOT_OVERHEAD_US = 10;
	static final double PRF_SHOT_LIMIT = 20000;
	/** Bytes per second the device sends. */
	static final double BANDWIDTH = 100e6;

	private final EmuFrameLayout layout;
	private final double prfMin;
	private final List<ISalvoAcquisitionInformation> salvoes = new ArrayList<>();

	EmuAcquisitionInformation(IFullSettingsData settings, EmuFrameLayout layout, double prfMin) {
		this.layout = layout;
		this.prfMin = prfMin;
		if (settings instanceof IFullSettingsDataGeneric) {
			for (ISalvoBase salvo : ((IFullSettingsDataGeneric) settings).getSalvoes()) {
				double window = salvo.getSamplingDelay() + salvo.getSamplingDepth();
				double pulseWidth = salvo.getTransducerEmission() != null ? salvo.getTransducerEmission().getPulseWidth() : 0;
				double tension = salvo.getTransducerEmission() != null ? salvo.getTransducerEmission().getPulseTension() : 0;
				salvoes.add(new Salvo(salvo.getTimeslotCount(), window, salvo.getPrf() * 1e6, pulseWidth, tension));
			}
		} else if (settings instanceof IFullSettingsDataATFM) {
			IFullSettingsDataATFM atfm = (IFullSettingsDataATFM) settings;
			double pulseWidth = atfm.getTransducerEmission() != null ? atfm.getTransducerEmission().getPulseWidth() : 0;
			double tension = atfm.getTransducerEmission() != null ? atfm.getTransducerEmission().getPulseTension() : 0;
			salvoes.add(new Salvo(1, atfm.getSamplingDelay() + atfm.getSamplingDepth(), atfm.getPrf() * 1e6, pulseWidth, tension));
		}
	}

	static final class Salvo implements ISalvoAcquisitionInformation {
		private final int shotCount;
		private final double prfMax;
		private final double prf;
		private final double pulseWidth;
		private final double tension;

		Salvo(int shotCount, double windowUs, double prf, double pulseWidth, double tension) {
			this.shotCount = shotCount;
			this.prfMax = Math.min(PRF_SHOT_LIMIT, 1e6 / (Math.max(0, windowUs) + SHOT_OVERHEAD_US));
			this.prf = prf > 0 ? Math.min(prf, prfMax) : prfMax;
			this.pulseWidth = pulseWidth;
			this.tension = tension;
		}

		@Override
		public int getShotCount() {
			return shotCount;
		}

		@Override
		public double getPRFShotMax() {
			return prfMax;
		}

		@Override
		public double getCurrentPRFShot() {
			return prf;
		}

		@Override
		public double getDurationAtMaxFreq() {
			return 1e6 * shotCount / prfMax;
		}

		@Override
		public double getCurrentDuration() {
			return 1e6 * shotCount / prf;
		}

		@Override
		public double getPulseWidth() {
			return pulseWidth;
		}

		/** Mean power of the pulses into 50 ohm (W) at the given shot PRF. */
		private double intensity(double shotPrf) {
			return tension * tension / 50 * pulseWidth * 1e-9 * shotPrf;
		}

		@Override
		public double getCurrentAverageIntensity() {
			return intensity(prf);
		}

		@Override
		public double getCurrentAverageIntensityMin() {
			return 0.9 * intensity(prf);
		}

		@Override
		public double getCurrentAverageIntensityMax() {
			return 1.1 * intensity(prf);
		}

		@Override
		public double getAverageIntensityAtMaxFreq() {
			return intensity(prfMax);
		}

		@Override
		public double getAverageIntensityAtMaxFreqMin() {
			return 0.9 * intensity(prfMax);
		}

		@Override
		public double getAverageIntensityAtMaxFreqMax() {
			return 1.1 * intensity(prfMax);
		}
	}

	List<ISalvoAcquisitionInformation> getSalvoes() {
		return Collections.unmodifiableList(salvoes);
	}

	@Override
	public int getFrameSize() {
		return (int) layout.getFrameSize();
	}

	@Override
	public int getSalvoCount() {
		return salvoes.size();
	}

	@Override
	public ISalvoAcquisitionInformation getSalvoAcquisitonInformation(int salvoIdx) {
		return salvoes.get(salvoIdx);
	}

	@Override
	public int getShotCount() {
		int count = 0;
		for (ISalvoAcquisitionInformation salvo : salvoes)
			count += salvo.getShotCount();
		return count;
	}

	@Override
	public double getPRFShotUTMax() {
		double max = PRF_SHOT_LIMIT;
		for (ISalvoAcquisitionInformation salvo : salvoes)
			max = Math.min(max, salvo.getPRFShotMax());
		return max;
	}

	/** Duration (us) of a trigger: the shots at the settings' PRF, then sending the frame. */
	@Override
	public double getProcessTriggerDuration() {
		return getProcessTriggerDurationFromPRF() + 1e6 * layout.getFrameSize() / BANDWIDTH;
	}

	@Override
	public double getProcessTriggerDurationFromPRF() {
		return getCurrentDuration();
	}

	/** Highest trigger rate (Hz) for the settings. */
	@Override
	public double getPRFOptimum() {
		double duration = getProcessTriggerDuration();
		return duration > 0 ? 1e6 / duration : PRF_SHOT_LIMIT;
	}

	@Override
	public double getPRFMin() {
		return prfMin;
	}

	/** Coder increments per second at the highest trigger rate, one trigger per increment. */
	@Override
	public double getMechanicalSpeedMax() {
		return getPRFOptimum();
	}
}
