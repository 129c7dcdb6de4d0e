package fr.pelnenia.signalreference.mediators;

import fr.pelnenia.signalreferencealgo.AFormeBase;
import fr.pelnenia.signalreferencealgo.AGenerateurSignal;
import fr.pelnenia.signalreferencealgo.SetGaussian;
import fr.pelnenia.signalreferencealgo.SetHanning;
import fr.pelnenia.signalreferencealgo.SignalFrequentiel;

import java.util.ArrayList;

/**
 * The CHOIXSIGNAL_ constants are the accepted values of choixSignal in generateSignal.
 */
public class MediatorSignalReference {

	public static final int CHOIXSIGNAL_Triangle	= 0;
	public static final int CHOIXSIGNAL_Rectangle	= 1;
	public static final int CHOIXSIGNAL_Gaussien	= 2;
	public static final int CHOIXSIGNAL_Hanning		= 3;
	public static final int CHOIXSIGNAL_Hamming		= 4;

	/**
	 * Genere un signal temporel
	 * @param choixSignal
	 * 			le type du signal
	 * @param nbEchantillons
	 * 			Nombre d'échantillon souhaité
	 * @param frequenceEchantillonage
	 * 			Fréquence d'échantillonage en Hz
	 * @param frequenceCentrale
	 * 			Fréquence centrale
	 * @param largeurBande
	 * 			Largeur de bande Hz
	 * @param amplitudeLargeurBande
	 * 			Valeur qui modère le paramètre largeur de bande dans le calcul des fonctions d'apodisation.
	 * @param phase
	 * 			Phase du signal
	 * @param gain
	 * 			Gain du signal sans Unité
	 * @param bruit
	 * 			Niveau de bruit sans Unité par rapport au gain
	 * @param retard
	 * 			Retard du signal
	 * @return
	 * 			Le signal temporel
	 */
	public static double[] generateSignal(	int choixSignal,				int nbEchantillons,
															double frequenceEchantillonage,	double frequenceCentrale,
															double largeurBande,			int amplitudeLargeurBande,
															double phase,					double gain,
															double bruit,					double retard)
														throws IllegalArgumentException
	{

		// Only Gaussian and Hanning choices produce an envelope. Triangle, rectangle, Hamming and
		// unknown values leave it null, and the method then returns null.
		AFormeBase				enveloppe	= null;

		switch (choixSignal)
		{
		case CHOIXSIGNAL_Triangle:
			enveloppe	= null;
			break;
		case CHOIXSIGNAL_Rectangle:
			enveloppe	= null;
			break;
		case CHOIXSIGNAL_Gaussien:
			enveloppe	= new SetGaussian(amplitudeLargeurBande);
			break;
		case CHOIXSIGNAL_Hanning:
			enveloppe	= new SetHanning(amplitudeLargeurBande);
			break;
		case CHOIXSIGNAL_Hamming: break;
		default:
			break;
		}

		double[] signal	= null;
		if (enveloppe!=null)
		{
			AGenerateurSignal genSig	= new SignalFrequentiel(enveloppe, gain, nbEchantillons, frequenceEchantillonage, bruit, retard,
					largeurBande, frequenceCentrale, phase);
			signal						= genSig.getSignalTemporel();			
		}

		return signal;
	}

	/**
	 * Calcul des frequences de coupure
	 * @param ampCoupure_dB
	 * 			Amplitude de coupure en dB
	 * @param fscan
	 * 			Spectre
	 * @param pasFScan
	 * 			Pas de fréquence du spectre
	 * @return
	 * 			Les fréquences de coupure
	 */
	public static double[] computeFrequencesCoupures(	double ampCoupure_dB,
																		double[] fscan,
																		double pasFScan)
	{

		// Stays null when the spectrum is null or the step is not positive.
		double[] frequencesCoupures	= null;

		// On vérifie que le spectre existe et que le pas est positif
		if ((fscan!=null)&&(!(pasFScan<=0)))
		{
			// On détermine l'amplitude maximale du spectre
			double	max = -Double.MAX_VALUE;
			// An empty spectrum leaves max at -Double.MAX_VALUE. No index is then found and an
			// empty array is returned.
			for (double value : fscan) {
				if (value>max) {
					max = value;
				}
			}

			// Amplitude de seuil pour les frequences de coupures en unité logarithmique dB (Deci-Bell)			
			double ampSeuil		= Math.abs(max * Math.exp(Math.log(10)*ampCoupure_dB/20));

			//	On calcule la fréquence de coupure par interpolation linéaire
			double[] indexesFrequencesCoupure	= MediatorSignalReference.computeIndexesCoupures(ampSeuil, fscan);

			// The decibel threshold is converted to a linear amplitude relative to the peak: -6 dB
			// on a peak of 1 gives about 0.501.
			frequencesCoupures					= new double[indexesFrequencesCoupure.length];
			for (int i=0; i<indexesFrequencesCoupure.length; i++) {
				// Fractional indexes become frequencies: with an index of 2.5 and a step of 10,
				// the result is 25.
				frequencesCoupures[i]			= indexesFrequencesCoupure[i] * pasFScan;
			}

		}

		return frequencesCoupures;

	}

	/**
	 * Détermine les indexes pour les fréquence de coupure
	 * @param ampCoupure
	 * 			Amplitude de coupure du spectre
	 * @param fscan
	 * 			Spectre
	 * @return
	 * 			Les indexes des fréquence de coupure du spectre en paramètre
	 */
	public static double[] computeIndexesCoupures(	double ampCoupure, double[] fscan) {

		// Compares magnitudes of adjacent samples and records each crossing of the threshold as a
		// fractional index.
		ArrayList<Double>	indexesFrequencesCoupure	= new ArrayList<>();

		int i=0;
		// The last sample is never tested for an exact match, since it has no following sample.
		while (i<fscan.length-1) {
			double	valueBefore		= fscan[i];
			double	valueAfter		= fscan[i + 1];
			valueBefore				= Math.abs(valueBefore);
			valueAfter				= Math.abs(valueAfter);

			double deltaBefore		= Math.abs(ampCoupure - valueBefore);
			double deltaAfter		= Math.abs(ampCoupure - valueAfter);
			// An exact hit records the integer index. A crossing that lands exactly on the next
			// sample is recorded when that sample becomes valueBefore, so it is not counted twice.
			if (ampCoupure==valueBefore) {
				indexesFrequencesCoupure.add((double) i);
			}
			else if (((ampCoupure>valueBefore)&&(ampCoupure<valueAfter))
					||
					((ampCoupure<valueBefore)&&(ampCoupure>valueAfter)))
			{
				// Linear interpolation between the two samples: with a threshold of 0.5,
				// |before|=1 and |after|=0, the ratio is 0.5/(0.5+0.5)=0.5. The denominator is
				// positive because the strict inequalities exclude equal values.
				double ratio		= deltaBefore / (deltaBefore + deltaAfter);
				indexesFrequencesCoupure.add(ratio + i);
			}
			i++;
		}

		double[]	tabIndexesFrequencesCoupure	= new double[indexesFrequencesCoupure.size()];
		for (i=0; i<indexesFrequencesCoupure.size(); i++) {
			tabIndexesFrequencesCoupure[i]		= indexesFrequencesCoupure.get(i);
		}

		return tabIndexesFrequencesCoupure;

	}

}
