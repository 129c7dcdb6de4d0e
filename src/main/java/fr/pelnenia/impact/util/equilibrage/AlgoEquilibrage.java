package fr.pelnenia.impact.util.equilibrage;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Outil d'équilibrage de voie 
 */
public final class AlgoEquilibrage {

	/** Constructeur outil utilitaire
	 * 
	 */
	private AlgoEquilibrage() {

	}

	/** Algorithme d'équilibrage des voies vis à vis des amplitudes par tirs.
	 * @param echsMax maximum des amplitudes par tirs
	 * @param ampEquilibrage Amplitude finale après équilibrage de voie
	 * @param src coefficiants échelle des voies avant équilibrage
	 * @param channelDisabled liste des voies désactivées qui ne doivent pas être prises en compte dans l'algo
	 * @return resultat du calcul d'équilibrage (Coefficiant et liste des voies défaillantes)
	 */
	public static Result compute(final float[] echsMax, final float ampEquilibrage, final double[] src, List<Integer> channelDisabled) {
		Result result;
		if (echsMax != null) {
			final int nbTirs = echsMax.length;
			// Works on a copy so that taking absolute values never alters the caller's array.
			final float[] absEchsMax = echsMax.clone();
			for (int i = 0; i < absEchsMax.length; i++) {
				absEchsMax[i] = Math.abs(absEchsMax[i]);
			}
			final double[] coeffAmp;
			// The scale coefficients are used only when there is one per shot. Otherwise every
			// coefficient starts at 1.0.
			if (src != null && src.length == nbTirs) {
				coeffAmp = Arrays.copyOf(src, src.length);				
			} else {
				coeffAmp = new double[nbTirs];
				Arrays.fill(coeffAmp, 1.0);
			}
			for (int numTir = 0; numTir < nbTirs; numTir++) {
				// A zero maximum leaves the coefficient as it is, which avoids dividing by zero.
				// For example, with a target of 100, a maximum of 25 and a coefficient of 1, the
				// coefficient becomes 4.
				if (absEchsMax[numTir] != 0) {
					coeffAmp[numTir] *= (double) ampEquilibrage / absEchsMax[numTir];
				}
			}
			final Set<Integer> numVoiesDefectueuses = new HashSet<>();
			// Calcul de la moyenne de toutes les voies défectueuses exclus
			double maxMoyen = 0;
			int nbVoiesValides = 0;
			for (int i = 0; i < absEchsMax.length; i++) {
				// A zero maximum marks the channel as defective even if it is disabled, and keeps
				// it out of the mean.
				if (Double.compare(absEchsMax[i], 0.0) == 0) {
					numVoiesDefectueuses.add(i);
				} else {
					// Prise en compte si voie non désactivée
					if (!channelDisabled.contains(i)) {
						nbVoiesValides++;
						maxMoyen += absEchsMax[i];
					}
				}
			}
			// If no channel counts toward the mean, maxMoyen stays 0 and the 12 dB pass below is
			// skipped.
			if (nbVoiesValides != 0) {
				maxMoyen /= (double) nbVoiesValides;
			}
			if (Double.compare(maxMoyen, 0.0) != 0) {
				double ecartDb = 0;
				for (int i = 0; i < absEchsMax.length; i++) {
					if (channelDisabled.contains(i)) {
						coeffAmp[i] = 1.0;
					} else {
						// Une voie est défectueuse si son amplitude maximale dépasse 12dB de la moyenne
						ecartDb = Math.abs(20.0 * Math.log10(absEchsMax[i] / maxMoyen));
						if (ecartDb > 12.0) {
							numVoiesDefectueuses.add(i);
							coeffAmp[i] = 1.0;
						}
					}
				}
			}
			result = new Result(coeffAmp, numVoiesDefectueuses);
		} else {
			// A null echsMax gives an empty result whatever the other arguments are.
			result = new Result(new double[0], new HashSet<Integer>());
		}
		return result;
	}

	/** Calcul le gain global de normalisation par rapport à AMP_EQUILIBRAGE.<br/>
	 * C'est un outil permettant d'afficher un gain d'offset à l'utilisateur sur la fenetre d'équilibrage de voie.
	 * @param echsMax maximum des amplitudes par tirs
	 * @param ampEquilibrage Amplitude finale cible
	 * @return gain (en dB) à afficher à l'utilisateur
	 */
	public static double computeOffsetGain(final float[] echsMax, final double ampEquilibrage) {
		if (echsMax != null) {
			final int nbTirs = echsMax.length;
			float max = 0;
			for (int numTir = 0; numTir < nbTirs; numTir++) {
				float absValue = Math.abs(echsMax[numTir]);
				if (absValue > max) {
					max = absValue;
				}
			}
			if (max != 0) {
				return 20.0 * Math.log10(ampEquilibrage / max);
			}
		}
		return 0;
	}




	/**
	 * Résultat de l'algo d'équilibrage
	 */
	public static class Result {

		/** liste des id des voies défectueuses exclues */
		private final Set<Integer> numVoiesDefectueuses;

		/** Coéfficiant pour équilibrer les amplitudes des voies */
		private final double[] coeffAmp;

		private Result(final double[] coeffAmp, final Set<Integer> numVoiesDefectueuses) {
			this.coeffAmp = coeffAmp;
			this.numVoiesDefectueuses = numVoiesDefectueuses;
		}

		/**
		 * @return the numVoiesDefectueuses 
		 */
		public Set<Integer> getNumVoiesDefectueuses() {
			return numVoiesDefectueuses;
		}

		/**
		 * @return the coeffAmp
		 */
		public double[] getCoeffAmp() {
			return coeffAmp;
		}

	}

}
