package fr.pelnenia.civa.util;

import fr.pelnenia.civa.util.algos.AlgoComputeEchNumOfAbsAmpMaxSignalVisitor;
import fr.pelnenia.civa.util.algos.AlgoCreateDoubleAmplitudesArraySignalVisitor;
import fr.pelnenia.civa.util.algos.AlgoCreateShortAmplitudesArraySignalVisitor;
import fr.pelnenia.civa.util.algos.AlgoEstimateMemoryUsageCacheVisitor;
import fr.pelnenia.civa.util.algos.AlgoEstimateMemoryUsageSignalVisitor;
import fr.pelnenia.civa.util.algos.AlgoHasStrictNegativesValuesSignalVisitor;
import fr.pelnenia.civa.util.algos.AlgoHasStrictPositivesValuesSignalVisitor;
import fr.pelnenia.civa.util.data.MutableAmpMaxTofData;
import fr.pelnenia.civa.util.data.cache.ICacheSignal;
import fr.pelnenia.civa.util.data.signals.IShortSignal;
import fr.pelnenia.civa.util.data.signals.ISignal;

/**
 * Classe utilitaire contenant des outils pour les signaux
 *
 */
public final class SignalUtil {

	/** 2 ^ 30 */
	private static final int POW_OF_TWO_MAX = (1<<30);

	
	/**
	 * Constructeur fictif
	 */
	private SignalUtil() {
		throw new UnsupportedOperationException();
	}
	 
	/**
	 * Calcul l'amplitude maximale d'un tableau de signal donné.
	 * L'amplitude est toujours positive
	 * @param signal 
	 * signal donné
	 * @return 
	 * la valeur max du signal
	 */
	public static double computeAbsAmpMax(final double[] signal) {
		assert(signal != null);
		// Starting at 0 makes an empty array give 0 rather than an error.
		double amplitudeMax = 0.0;
		for (int i=0; i<signal.length; i++) {
			final double absAmplitude = Math.abs(signal[i]);
			if (absAmplitude > amplitudeMax) {
				amplitudeMax = absAmplitude;
			}
		}
		return amplitudeMax;
	}

	/**
	 * Calcul le Tof en fonction de l'amplitude maximale en valeur absolue d'un tableau de signal donné.
	 * @param signal 
	 * 				signal donné
	 * @return  
	 * 				le tof de l'échantillon d'amplitude maximale
	 */
	public static double computeAbsTof(final double[] signal, final double t0, final double dt) {
		assert(signal != null);
		double amplitudeMax = 0.0;
		// An empty or all-zero signal gives index 0, so the tof is t0.
		int indexTof = 0;
		for (int i=0; i<signal.length; i++) {
			final double absAmplitude = Math.abs(signal[i]);
			// A strict comparison keeps the first sample among equal maxima.
			if (absAmplitude > amplitudeMax) {
				amplitudeMax = absAmplitude;
				indexTof = i;
			}
		}
		
		// With t0=10, dt=0.5 and index 4, the tof is 12.
		return t0 + (indexTof * dt);
	}

	/**
	 * Calcul l'amplitude maximale et le tof en fonction d'un tableau de signal donné.
	 * L'amplitude est toujours positive
	 *
	 * @param signal 
	 * 				signal donné
	 * @param t0
	 * 				offset temporel du début de l'acquisition
	 * @param dt
	 * 				pas d'échantillonage
	 * @param data
	 * 				Contient l'amplitude et le temps
	 * 
	 * @throws AssertionError si l'une des conditions suivantes est vérifiée:
	 **          -signal null
	 *     		-data null
	 */
	public static void computeAbsAmpMaxTof(final double[] signal, final double t0, final double dt, final MutableAmpMaxTofData data) {
		assert(signal != null);
		assert(data != null);
		
		// An empty signal gives amplitude 0 and tof t0.
		double amplitudeMax = 0.0;
		int indexTof = 0;
		for (int i=0; i<signal.length; i++) {
			final double absAmplitude = Math.abs(signal[i]);
			if (absAmplitude > amplitudeMax) {
				amplitudeMax = absAmplitude;
				indexTof = i;
			}
		}
		
		final double tof = t0 + (indexTof * dt);
		
		data.setAmplitudeMax(amplitudeMax);
		data.setTof(tof);
	}

	
	/**
	 * Méthode permettant de trouver le prochain entier en puissance de 2.
	 * 
	 * @param n 
	 * 		demandée
	 * @return 
	 * 		la puissance de 2 supérieure ou égale à n (1 si n <= 0, 0 si n > 2^30).
	 */
	public static int powOfTwo(final int n){
		
		if (n <= 0) {
			// Non-positive input gives 1, the smallest power of two.
			return 1;
		}
		
		if (n > POW_OF_TWO_MAX) {
			// A larger result would not fit in a positive int.
			return 0;
		}
		
		int res;
		// n & (n-1) clears the lowest set bit; zero means n is already a power of two.
		final int m = n & (n-1);
		if (m == 0) {
			res = n;
		} else {
			// Clears low bits until only the highest is left in m2; doubling it gives the next
			// power. For n=12: 8 remains, so 16.
			int m2,m3=m;do{m2=m3;m3=m3&(m3-1);} while(m3!=0);
			res = m2 << 1;
		}
		return res;
	}
	
	/**
	 * Méthode permettant de savoir si un signal possède des valeurs strictement négatives
	 * 
	 * @param signal 
	 * 				le signal
	 * @return
	 * 		 	true si le signal possède au moins une valeur strictement négative
	 */
	public static boolean hasStrictNegativesValues(final ISignal signal) {
		assert(signal != null);
		return AlgoHasStrictNegativesValuesSignalVisitor.hasStrictNegativesValues(signal);
	}

	/**
	 * Méthode permettant de savoir si un signal possède des valeurs strictement positives
	 * 
	 * @param signal 
	 * 				le signal
	 * @return
	 * 		 	true si le signal possède au moins une valeur strictement positive
	 */
	public static boolean hasStrictPositivesValues(final ISignal signal) {
		assert(signal != null);
		return AlgoHasStrictPositivesValuesSignalVisitor.hasStrictPositivesValues(signal);
	}
	
	/**
	 * Permet de récuperer le numéro (indice dans le tableau) de l'échantillon du signal donné 
	 * contenant l'amplitude maximum en valeur absolue.
	 * 
	 * @param signal
	 * 			le signal. 
	 * 			Peut-être un signal Max/Min. Les deux amplitudes Min et Max seront checkées. 
	 * 			On conservera l'amplitude de valeur la plus haute (en valeur absolue).
	 * 
	 * @return Le numéro de l'échantillon ou -1 si le signal est vide/non défini
	 */
	public static int getEchNumOfAbsAmpMax(final ISignal signal) {
		assert(signal != null);
		return AlgoComputeEchNumOfAbsAmpMaxSignalVisitor.getEchNumAmpMax(signal);
	}
	
	/**
	 * Calcul l'amplitude maximale et le tof en fonction d'un objet signal donné.
	 * L'amplitude est toujours positive
	 * 
	 * @param signal
	 * 				Le signal
	 * @param data
	 * 				Contient l'amplitude et le temps
	 * 
	 * @throws AssertionError si l'une des conditions suivantes est vérifiée:
	 **          -signal null
	 *     		-data null
	 */
	public static void getAbsAmpMaxTof(final ISignal signal, final MutableAmpMaxTofData data) {
		assert(signal != null);
		assert(data != null);
		
		// NaN marks an undefined or empty signal, unlike the double[] variants, which report 0.
		double absAmplitudeMax = Double.NaN;
		double tof = Double.NaN;
		if (signal.isDefined()) {
			final int echNumAmpMax = AlgoComputeEchNumOfAbsAmpMaxSignalVisitor.getEchNumAmpMax(signal);
			
			// Index -1 means no sample was found.
			if (echNumAmpMax != -1) {
				absAmplitudeMax = Math.abs(signal.getDoubleAmplitude(echNumAmpMax));
				tof = signal.getTof(echNumAmpMax);
			} 
		}
		
		data.setAmplitudeMax(absAmplitudeMax);
		data.setTof(tof);
	}
	
	/**
	 * Permet de récuperer un tableau d'amplitudes (short) correspondant aux données d'un IShortSignal
	 * Le nombre total d'échantillons est donnée par l'objet signal 
	 * @param signal
	 * 			Signal auquel on veut récuperer les données
	 * @return Tableau de valeurs (!=null)
	 * 
	 * @throws AssertionError si signal est null
	 */
	public static short[] getShortAmplitudes(final IShortSignal signal) {
		assert(signal != null);
		return AlgoCreateShortAmplitudesArraySignalVisitor.getShortAmplitudesArray(signal);
	}

	/**
	 * Permet de récuperer un tableau d'amplitudes (double) correspondant aux données d'un ISignal 
	 * Le nombre total d'échantillons est donnée par l'objet signal 
	 * @param signal
	 * 			Signal auquel on veut récuperer les données
	 * @return Tableau de valeurs (!=null)
	 * 
	 * @throws AssertionError si signal est null
	 */
	public static double[] getDoubleAmplitudes(final ISignal signal){
		assert(signal != null);
		return AlgoCreateDoubleAmplitudesArraySignalVisitor.getDoubleAmplitudesArray(signal);
	}
	
	/**
	 * Permet de calculer l'espace mémoire utilisé par un signal avant même de l'insérer dans un cache
	 * @param signal
	 * 			Signal que l'on souhaite insérer dans un cache
	 * @return Taille mémoire utilisée
	 * 
	 * @throws AssertionError si signal est null
	 */
	public static long estimateCacheMemoryUsage(final ISignal signal){
		assert(signal != null);
		return AlgoEstimateMemoryUsageSignalVisitor.estimateMemoryUsage(signal);
	}
	
	/**
	 * Permet de calculer l'espace mémoire utilisé par un signal séralisé dans le cache
	 * @param cacheSignal
	 * 			Signal contenu dans un cache
	 * @return Taille mémoire utilisée
	 * 
	 * @throws AssertionError si cacheSignal est null
	 */
	public static long estimateCacheMemoryUsage(final ICacheSignal cacheSignal) {
		assert(cacheSignal != null);
		return AlgoEstimateMemoryUsageCacheVisitor.estimateMemoryUsage(cacheSignal);
	}


}
