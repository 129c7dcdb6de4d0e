/*
 * Sums a Gain's three components and converts a raw ratio to decibels: 10 gives 20 dB and 0 gives
 * negative infinity.
 */
package fr.pelnenia.impact.util;

import fr.pelnenia.impact.uimodel.Gain;

public final class GainTools {

	public static double getTotalValue(Gain gain) {
		return gain.getGainAnaElementaire() + gain.getGainNumAjustement() + gain.getGainNumSomme();
	}

	/**
	 * Transform value in decibel
	 */
	public static double toDecibel(double raw) {
		return 20 * Math.log10(Math.abs(raw));
	}

}
