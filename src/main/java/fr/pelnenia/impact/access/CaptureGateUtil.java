package fr.pelnenia.impact.access;

import fr.pelnenia.impact.uimodel.Calibration;
import fr.pelnenia.impact.uimodel.DepthRange;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Portes;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Rafales;
import fr.pelnenia.impact.uimodel.Range;
import fr.pelnenia.impact.uimodel.ReglageHardTransducer;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Accès unifié aux données de configuration du fichier de capture.
 */
public class CaptureGateUtil
{

	// Général

	public static double getSamplingStep(Impact impact, int iSalvo)
	{
		// Takes the emitting transducer's step, which can differ from
		// CaptureConfigUtil.getSamplingPeriod when reception differs.
		return ImpactTools.getDt(getTransducer(impact, iSalvo));
	}

	/** 0 à 15 : Porte de A à P, sauf si balayage FTP ou ATFM auquel cas la porte A contient le signal global à la place.
	 * 29 & 30 : Portes synchro en mode ATFM seulement.
	 * 31 : Porte synchro si présente en mode non-ATFM.
	 * 32 : Enregistrement du signal global.
	 */
	public static Set<Integer> getGateIdSet(Impact impact, int iSalvo)
	{
		// The salvo index must be valid, or this throws IndexOutOfBoundsException.
		Rafale rafale = impact.getCalibration().getRafales().getRafale().get(iSalvo);

		Set<Integer> gateIdSet = new HashSet<>();

		if (ImpactTools.isBalayageFTP(rafale))
		{
			// C'est un fantôme !
			gateIdSet.add(0);
			// For an FTP sweep the global signal is recorded both in gate 0 and as gate 32.
			gateIdSet.add(ModelConstants.NUMERIZATION_GATE_ID);
		}
		else if (ImpactTools.isBalayageATFM(rafale))
		{
			// C'est un fantôme !
			gateIdSet.add(0);

			// Mais qui possède aussi une porte synchro.
			gateIdSet.add(ModelConstants.ATFM_SPECIMEN_GATE_ID);
			// ATFM salvos report both 29 and 30 and never 31 or 32, even when recording settings
			// are present.
			gateIdSet.add(ModelConstants.ATFM_PROFIL_GATE_ID);
		}
		else
		{
			// Enregistrement du signal global
			if (getPortes(impact, iSalvo).isEnregistrementPorteNum())
				gateIdSet.add(ModelConstants.NUMERIZATION_GATE_ID);

			// Les portes numérotées 0 à 15.
			for (int i = 0; i < getPorteList(impact, iSalvo).size(); i++)
				gateIdSet.add(i);

			// La porte synchro si présente
			if (getPortes(impact, iSalvo).getPorteSynchro() != null)
				gateIdSet.add(ModelConstants.SYNCHRO_GATE_ID);
		}

		return gateIdSet;
	}

	// Enregistrement du signal

	public static int getGateCompressionFactor(Impact impact, int iSalvo)
	{
		return getRafale(impact, iSalvo).getRafaleParamAcq().getFactorCompression();
	}

	public enum EStorageType
	{
		/**
		 * Bit 0x01 marks a peak and 0x02 a signal; PEAK_AND_SIGNAL sets both, so hasPeak and
		 * hasSignal are both true.
		 */
		PEAK_ONLY(0x01), SIGNAL_ONLY(0x02), PEAK_AND_SIGNAL(0x01 | 0x02);

		private final int flags;

		private EStorageType(int flags)
		{
			this.flags = flags;
		}

		public boolean hasPeak()
		{
			return (flags & 0x01) != 0;
		}

		public boolean hasSignal()
		{
			return (flags & 0x02) != 0;
		}
	}

	public static EStorageType getGateStorageType(Impact impact, int iSalvo, int iGate)
	{
		if (iGate == ModelConstants.NUMERIZATION_GATE_ID) // Signal global
		{
			// Gate 32 exists only when the global signal is recorded, matching its presence in
			// getGateIdSet.
			if (!getPortes(impact, iSalvo).isEnregistrementPorteNum())
				throw new UnsupportedOperationException();

			return EStorageType.SIGNAL_ONLY;
		}
		else // Porte indexée
		{
			// For ids 29 and 30 getPorte falls through to the gate list, so those ATFM ids are
			// read as list indexes.
			switch (getPorte(impact, iSalvo, iGate).getEnregistrement())
			{
			case PIC:
				return EStorageType.PEAK_ONLY;

			case SIGNAL:
				// A gate set to record its signal also keeps the peak.
				return EStorageType.PEAK_AND_SIGNAL;

			default:
				throw new UnsupportedOperationException();
			}
		}
	}

	// Type de plage de profondeur

	public enum EGateRangeType
	{
		SOUNDPATH, TRUE_DEPTH
	}

	public static EGateRangeType getGateRangeType(Impact impact, int iSalvo, int iGate)
	{
		if (iGate == ModelConstants.NUMERIZATION_GATE_ID) // Signal global
		{
			return EGateRangeType.SOUNDPATH;
		}
		else // Porte indexée ou synchro
		{
			Porte porte = getPorte(impact, iSalvo, iGate);

			// Ranges of any other type fall through to the UnsupportedOperationException after the
			// block.
			if (porte.getRange() instanceof SoundpathRange) // XXX S'assurer que c'est la seule possibilité
				return EGateRangeType.SOUNDPATH;
			else if (porte.getRange() instanceof DepthRange) // XXX S'assurer que c'est la seule possibilité
				return EGateRangeType.TRUE_DEPTH;
		}

		throw new UnsupportedOperationException();
	}

	// Plage de profondeur

	public static double getGateStart(Impact impact, int iSalvo, int iGate)
	{
		if (iGate == ModelConstants.NUMERIZATION_GATE_ID) // Signal global
		{
			return getRafale(impact, iSalvo).getRafaleParamAcq().getDepart();
		}
		else // Porte indexée ou synchro
		{
			Range range = getPorte(impact, iSalvo, iGate).getRange();
			if (range instanceof SoundpathRange)
				return ((SoundpathRange) range).getStart();
			else if (range instanceof DepthRange)
				return ((DepthRange) range).getStart();
		}

		throw new UnsupportedOperationException();
	}

	public static double getGateEnd(Impact impact, int iSalvo, int iGate)
	{
		if (iGate == ModelConstants.NUMERIZATION_GATE_ID) // Signal global
		{
			// End of the global signal is start plus depth, e.g. start 5 and depth 40 give 45.
			return getRafale(impact, iSalvo).getRafaleParamAcq().getDepart() + getRafale(impact, iSalvo).getRafaleParamAcq().getProfondeur();
		}
		else // Porte indexée ou synchro
		{
			Range range = getPorte(impact, iSalvo, iGate).getRange();
			if (range instanceof SoundpathRange)
				return ((SoundpathRange) range).getEnd();
			else if (range instanceof DepthRange)
				return ((DepthRange) range).getEnd();
		}

		throw new UnsupportedOperationException();
	}

	// Mode de détection

	public enum EDetectionMode
	{
		MAX_PEAK, FIRST_PEAK, LAST_PEAK, MAX_THRESHOLD, FIRST_THRESHOLD
	}

	public static EDetectionMode getGateDetectionMode(Impact impact, int iSalvo, int iGate)
	{
		if (iGate == ModelConstants.NUMERIZATION_GATE_ID) // Signal global
			throw new UnsupportedOperationException(); // XXX Qu'en est-il des calibrations ?

		switch (getPorte(impact, iSalvo, iGate).getDetection())
		{
		case PIC_MAX:
			return EDetectionMode.MAX_PEAK;

		case PREMIER_PIC:
			return EDetectionMode.FIRST_PEAK;

		case DERNIER_PIC:
			return EDetectionMode.LAST_PEAK;

		case FRONT_MAX:
			return EDetectionMode.MAX_THRESHOLD;

		case PREMIER_FRONT:
			return EDetectionMode.FIRST_THRESHOLD;

		default:
			throw new UnsupportedOperationException();
		}
	}

	// Seuil de détection

	public static double getGateThresholdValue(Impact impact, int iSalvo, int iGate)
	{
		// Met à l'échelle entre 0 et 100
		if (iGate == ModelConstants.NUMERIZATION_GATE_ID) // Signal global
			throw new UnsupportedOperationException(); // XXX Qu'en est-il des calibrations ?
		else
			return getPorte(impact, iSalvo, iGate).getThreshold().getLevel() * 100.0;
	}

	public enum EThresholdType
	{
		ABSOLUTE, POSITIVE, NEGATIVE
	}

	public static EThresholdType getGateThresholdType(Impact impact, int iSalvo, int iGate)
	{
		if (iGate == ModelConstants.NUMERIZATION_GATE_ID) // Signal global
			throw new UnsupportedOperationException(); // XXX Qu'en est-il des calibrations ?
		switch (getPorte(impact, iSalvo, iGate).getThreshold().getType())
		{
		case ABSOLUTE:
			return EThresholdType.ABSOLUTE;

		case POSITIVE:
			return EThresholdType.POSITIVE;

		case NEGATIVE:
			return EThresholdType.NEGATIVE;

		default:
			throw new UnsupportedOperationException();
		}
	}

	// Porte de synchronisation

	public static boolean isGateSynchronized(Impact impact, int iSalvo, int iGate)
	{
		// Ids 16 and above, including the synchro gate 31 and the global signal 32, always report
		// as not synchronised.
		if (iGate >= ModelConstants.MIN_SPECIAL_GATE_ID)
			return false; // XXX Il semble qu'on ne puisse pas synchroniser la porte synchro.
		else
			return getPorte(impact, iSalvo, iGate).getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE;
	}

	public static int getSynchronizingGateId(Impact impact, int iSalvo, int iGate)
	{
		if (!isGateSynchronized(impact, iSalvo, iGate))
			throw new UnsupportedOperationException();

		// Always 31 for a synchronised gate; whether gate 31 exists is checked with getGateIdSet.
		return ModelConstants.SYNCHRO_GATE_ID; // XXX En supposant que la porte synchro existe. Cela signifie que l'appelant doit être en mesure de déterminer si la porte synchronisée existe, avec toutes les complications que cela apporte.
	}

	public static double getSynchronizeDelay(Impact impact, int iSalvo, int iGate)
	{
		if (iGate == ModelConstants.NUMERIZATION_GATE_ID) // Signal global
			throw new UnsupportedOperationException(); // XXX Qu'en est-il des calibrations ?

		Porte porte = getPorte(impact, iSalvo, iGate);
		// Only a soundpath range can carry a synchronisation delay; its start is taken as that
		// delay.
		if (!(porte.getRange() instanceof SoundpathRange) || // XXX S'assurer que c'est la seule possibilité
				porte.getSynchronisation() != EnumTypeSynchronisation.SYNCHRONISEE)
			throw new UnsupportedOperationException();

		return ((SoundpathRange) porte.getRange()).getStart();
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

	private static Rafale getRafale(Impact impact, int iSalvo)
	{
		return getRafaleList(impact).get(iSalvo);
	}

	private static Portes getPortes(Impact impact, int iSalvo)
	{
		return getRafale(impact, iSalvo).getPortes();
	}

	private static List<Porte> getPorteList(Impact impact, int iSalvo)
	{
		return getPortes(impact, iSalvo).getPorte();
	}

	private static Porte getPorte(Impact impact, int iSalvo, int iGate)
	{
		// Null for gate 32; callers must handle that id before they dereference the result.
		if (iGate == ModelConstants.NUMERIZATION_GATE_ID) // Signal global
			return null;
		else if (iGate == ModelConstants.SYNCHRO_GATE_ID) // Porte synchro
			return getPortes(impact, iSalvo).getPorteSynchro();
		else
			return getPorteList(impact, iSalvo).get(iGate);
	}

	private static Transducer getTransducer(Impact impact, int iSalvo)
	{
		return getRafale(impact, iSalvo).getTransducerEmission(); // XXX Et s'il y a plusieurs sondes ?
	}

	@SuppressWarnings("unused")
	private static ReglageHardTransducer getReglageHardTransducer(Impact impact, int iSalvo)
	{
		return getTransducer(impact, iSalvo).getReglageHardTransducer();
	}
}
