/*
 * Static accessors for each salvo's reference signal settings: window type, sample count,
 * frequencies, bandwidth, phase, gain, noise, delay and the sample values. Most values come from
 * the ReferenceSignal found in the hardware settings of the salvo's emitting transducer. The
 * central frequency instead comes from that transducer's probe. Each call navigates again from the
 * Impact, and iSalve is a zero-based salvo index.
 */
package fr.pelnenia.impact.access;

import fr.pelnenia.impact.uimodel.Calibration;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Rafales;
import fr.pelnenia.impact.uimodel.ReferenceSignal;
import fr.pelnenia.impact.uimodel.ReglageHardTransducer;
import fr.pelnenia.impact.uimodel.Sonde;
import fr.pelnenia.impact.uimodel.Transducer;

import java.util.List;

/** Accès unifié aux données de configuration du fichier de capture.
 */
public class CaptureRefSignalUtil
{

	// Type de fenêtre

	public enum EWindowType
	{
		Rectangular, Triangular, Hanning
	}

	public static EWindowType getWindowType(Impact impact, int iSalve)
	{
		// Only the HANNING signal type maps to a window; every other type throws
		// UnsupportedOperationException.
		switch (getReferenceSignal(impact, iSalve).getSignalType())
		{
		case HANNING:
			return EWindowType.Hanning;

		default:
			throw new UnsupportedOperationException();
		}
	}

	// Nombre de points échantillonnés

	public static int getSampleCount(Impact impact, int iSalve)
	{
		// The reported sample count is read from the settings and is not derived from the length
		// of the array returned by getSignal.
		return getReferenceSignal(impact, iSalve).getSampleCount();
	}

	// Fréquence

	public static double getCentralFrequency(Impact impact, int iSalve)
	{
		// The central frequency is read from the emitting transducer's probe data rather than from
		// the reference signal, unlike the sampling frequency.
		return getSonde(impact, iSalve).getFreqCentrale();
	}

	public static double getSamplingFrequency(Impact impact, int iSalve)
	{
		return getReferenceSignal(impact, iSalve).getSamplingFrequency();
	}

	public static double getBandWidth(Impact impact, int iSalve)
	{
		return getReferenceSignal(impact, iSalve).getBandWidth();

	}

	public static int getBandWidthAmp(Impact impact, int iSalve)
	{
		return getReferenceSignal(impact, iSalve).getBandWidthAmp();
	}

	public static double getPhase(Impact impact, int iSalve)
	{
		return getReferenceSignal(impact, iSalve).getPhase();
	}

	// Gain et bruit

	public static double getGain(Impact impact, int iSalve)
	{
		return getReferenceSignal(impact, iSalve).getGain();
	}

	public static double getNoise(Impact impact, int iSalve)
	{
		return getReferenceSignal(impact, iSalve).getNoise();
	}

	// Délai

	public static double getDelay(Impact impact, int iSalve)
	{
		return getReferenceSignal(impact, iSalve).getDelay();
	}

	// Signal

	public static double[] getSignal(Impact impact, int iSalve)
	{
		// The boxed list is copied into a new primitive array of the same length, so writing to
		// the returned array leaves the model's list unchanged; a null element throws
		// NullPointerException on unboxing.
		List<Double> sigList = getReferenceSignal(impact, iSalve).getSignal();
		double[] sigArray = new double[sigList.size()];

		for (int i = 0; i < sigArray.length; i++)
		{
			sigArray[i] = sigList.get(i);
		}

		return sigArray;
	}

	// Accesseurs des classes intermédiaires

	private static Calibration getCalibration(Impact impact)
	{
		return impact.getCalibration();
	}

	private static Rafales getRafales(Impact impact)
	{
		return getCalibration(impact).getRafales();
	}

	private static List<Rafale> getRafaleList(Impact impact)
	{
		return getRafales(impact).getRafale();
	}

	private static Rafale getRafale(Impact impact, int iSalve)
	{
		return getRafaleList(impact).get(iSalve);
	}

	private static Transducer getTransducer(Impact impact, int iSalve)
	{
		return getRafale(impact, iSalve).getTransducerEmission(); // XXX Et s'il y a plusieurs sondes ?
	}

	private static Sonde getSonde(Impact impact, int iSalve)
	{
		return getTransducer(impact, iSalve).getSonde();
	}

	private static ReglageHardTransducer getReglageHardTransducer(Impact impact, int iSalve)
	{
		return getTransducer(impact, iSalve).getReglageHardTransducer();
	}

	private static ReferenceSignal getReferenceSignal(Impact impact, int iSalve)
	{
		// The reference signal belongs to the emitting transducer's hardware settings, so a salvo
		// whose transducer lacks them fails here for every getter in this class.
		return getReglageHardTransducer(impact, iSalve).getReferenceSignal();
	}
}
