package fr.pelnenia.impact.imagerie.algo.ampRms;

import fr.m2m.capture.collection.list.FloatList;

/**
 * Collection de méthodes utilitaires pour l'algo de la valeur Amplitude RMS.
 */
public final class AmpRmsUtil {
	
	/**
	 * Retourne l'Amplitude RMS à partir d'une liste de samples.
	 */
	public static double computeAmpRms(FloatList samples) {
		double square = 0.0d;
		double rms = 0.0d;
		int size = samples.size();
		// Empty lists return 0. Example: samples 3 and 4 give sqrt((9+16)/2), about 3.54.
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				square += Math.pow(samples.get(i), 2);
			}
			rms = Math.sqrt(square / size);
		}
		return rms;
	}
}
