/*
 * Returns one gain for every frame and shot. The gain is taken from the salvo's acquisition
 * parameters at construction and exposed as IGainData, with each value cast to float.
 */
package fr.pelnenia.impact.access.gainAccess;

import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.m2m.capture.review.data.gain.IGainData;

import java.io.IOException;

public class GainModelAccess implements IGainAccess {

	private final GainData gainData;

	public GainModelAccess(Rafale rafale) {
		gainData = new GainData(rafale.getRafaleParamAcq().getGain());
	}

	@Override
	public IGainData getGainData(int frameIndex, int shotIndex) throws IOException {
		return gainData;
	}

	/**
	 * Each getter reads the stored Gain on every call and casts the value it gets to float.
	 */
	private static class GainData implements IGainData {

		private final Gain gain;

		public GainData(Gain gain) {
			this.gain = gain;
		}

		@Override
		public float getAnalogicalGain() {
			return (float) gain.getGainAnaElementaire();
		}

		@Override
		public float getDigitalGain() {
			return (float) gain.getGainNumSomme();
		}

		@Override
		public float getAdjustmentGain() {
			return (float) gain.getGainNumAjustement();
		}

	}

}
