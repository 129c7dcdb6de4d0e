package fr.pelnenia.impact.util;

import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.AVG;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.Beam;
import fr.pelnenia.impact.uimodel.BeamBalancing;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMono;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMulti;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationPE;
import fr.pelnenia.impact.uimodel.Curve;
import fr.pelnenia.impact.uimodel.EnumBeamBalancingMode;
import fr.pelnenia.impact.uimodel.EnumDisplayDac;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.coherency.ModelCoherency_x_to_2_3;
import fr.pelnenia.impact.util.equals.EqualsTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public final class ImpactCalibrationTools {

	// NOTE : n'ajouter ici que des fonctions liées à la calibration / étalonnage

	public static int getNbElementsDac(CalibrationAmplitude ca) {
		// Manual TCG counts only the first curve's points. Every other case sums the points of all
		// curves.
		int size = 0;
		List<Curve> curves = ca.getDac().getCurve();
		if (isManual(ca)) {
			// Manual mode requires at least one curve; an empty curve list throws
			// IndexOutOfBoundsException here.
			return curves.get(0).getNbPoints();
		}
		
		for (Curve curve : curves) {
			for (int numPoint = 0; numPoint < curve.getNbPoints(); numPoint++) {
				size++;
			}
		}

		return size;
	}


	/**
	 * Converts a natural log into decibels: CST * ln(x) equals 20 * log10(x), so the pair below is
	 * a dB amplitude scale.
	 */
	private static final double CST = 20/Math.log(10);

	/**
	 * Returns 20 * log10(|raw / ref|). Example: raw 50 and ref 100 give about -6.02 dB. The
	 * absolute value makes the sign of raw irrelevant. A raw of 0 gives negative infinity, and a
	 * ref of 0 gives an infinite or NaN result.
	 */
	public static double rawToDisplayed(double raw, double ref) {
		return CST * Math.log(Math.abs(raw/ref));
	}

	/**
	 * Inverse of rawToDisplayed for a positive ref: ref * 10^(displayed / 20). Example: -6.02 dB
	 * with ref 100 gives about 50. The result always has the sign of ref.
	 */
	public static double displayedToRaw(double displayed, double ref) {
		return ref * Math.exp(displayed/CST);
	}

	/**
	 * @param gain_db Gain en dB
	 * @param seuilGain Amplitude pour amplitude par défaut
	 * @return Le gain après transformation dans le domaine TCG
	 */
	public static double getTcgGain(double gain_db, double seuilGain) {
		// TCG gain is the dB headroom between the threshold amplitude and the given gain. Example:
		// seuilGain 80 gives about -1.94 dB, so a gain of 6 dB becomes about -7.94.
		return getAmpDbMax(seuilGain) - gain_db;
	}

	/**
	 * @param amp Amplitude
	 * @param seuilGain Amplitude pour amplitude par défaut
	 * @param ampRef Amplitude de référence
	 * @return Le gain après transformation dans le domaine TCG
	 */
	public static double getTcgGain(double amp, double seuilGain, double ampRef) {
		// The amplitude is first expressed in dB relative to ampRef, then mapped like a plain dB
		// gain.
		double db = rawToDisplayed(amp, ampRef);
		return getTcgGain(db, seuilGain);
	}

	public static double getAmpDbMax(double seuilGain) {
		// Threshold expressed in dB relative to 100 %. Example: 80 gives about -1.94 dB, and 100
		// gives 0 dB.
		return rawToDisplayed(seuilGain, 100);
	}

	public static double dbToPercent(double gain, double seuilGain) {
		double dbRef = getAmpDbMax(seuilGain);
		// Returns 100 * 10^((dbRef - gain) / 20), the inverse of percentToDb for the same
		// seuilGain. Example: seuilGain 80 and gain 0 give 80 %, and gain 6.02 gives about 40 %.
		return Math.exp((dbRef - gain) / CST) * 100;
	}

	public static double percentToDb(double value, double seuilGain) {
		double dbRef = getAmpDbMax(seuilGain);
		// Returns dbRef - 20 * log10(value / 100). Example: seuilGain 80 and value 40 give about
		// -1.94 + 7.96 = 6.02 dB. A value of 0 or less gives infinity or NaN.
		return dbRef - Math.log(value / 100) * CST ;
	}

	/**
	 * Détecte si le pic doit être visible pour le réglage
	 * 
	 * @param rafale Rafale concernée par le réglage
	 * @return False si la rafale est monosonde avec un DAC affiché et actif, True sinon
	 */
	public static boolean isPeakVisible(Rafale rafale) {
		boolean peakVisible = true;
		// The peak is hidden only for a mono salvo whose mono calibration displays the DAC and is
		// on. Every other combination keeps it visible.
		if (ImpactTools.isMono(rafale) && rafale.getCalibAmplitude() instanceof CalibrationAmplitudeMono) {
			CalibrationAmplitudeMono calibMono = (CalibrationAmplitudeMono)rafale.getCalibAmplitude();
			if ((calibMono.getDisplayDacMode() == EnumDisplayDac.DAC) && rafale.getCalibAmplitude().isOn()) {
				peakVisible = false;
			}
		}
		return peakVisible;
	}

	/**
	 * Détermine si le TCG est disponible
	 * @param ca calibration
	 * @return Si un TCG est disponible on retourne true
	 */
	public static boolean hasTCG(CalibrationAmplitude ca) {
		if (ca != null) {
			boolean on = ca.isOn();
			if (ca instanceof CalibrationAmplitudeMono) {
				CalibrationAmplitudeMono caMono = (CalibrationAmplitudeMono) ca;
				// A mono calibration in DAC display mode never counts as TCG, even when a DAC is
				// present and on.
				if (caMono.getDisplayDacMode() != EnumDisplayDac.DAC) {
					return hasDac(ca) && on;
				}
			} else {
				return hasDac(ca) && on;
			}
		}
		// Reached for null, and for a mono calibration whose display mode is DAC.
		return false;
	}

	/**
	 * Vérifie si le TCG est manuel
	 * @param ca calibration
	 * @return Si maunel on retourne true
	 */
	public static boolean isManual(CalibrationAmplitude ca) {
		// Only the multi calibration carries a manual flag, so mono, null and other types count as
		// not manual.
		if (ca instanceof CalibrationAmplitudeMulti) {
			CalibrationAmplitudeMulti caMulti = (CalibrationAmplitudeMulti) ca;
			return caMulti.isManual();
		}
		return false;
	}

	/**
	 * Détermine si le TCG mono est disponible
	 * @param ca calibration
	 * @return Si un TCG est disponible on retourne true
	 */
	public static boolean hasDacMono(CalibrationAmplitude ca) {
		if (ca instanceof CalibrationAmplitudeMono) {
			CalibrationAmplitudeMono caMono = (CalibrationAmplitudeMono)ca;
			if (caMono.getDisplayDacMode() == EnumDisplayDac.DAC) {
				return hasDac(ca);
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * Détermine si le TCG multi pour être activé et édité
	 * @param ca calibration
	 * @return Si un DAC est présent on retourne true
	 */
	public static boolean hasDac(CalibrationAmplitude ca) {
		// Null checks run in chain order, so a missing DAC or curve list yields false instead of
		// throwing.
		return ca != null && ca.getDac() != null &&
				ca.getDac().getCurve() != null && ca.getDac().getCurve().size() > 0;
	}

	/**
	 * Détermine si le modèle dispose d'une courbe AVG valide sur la rafale courante
	 * @param ca calibration
	 * @return True si un AVG est présent, false sinon
	 */
	public static boolean hasAVG(CalibrationAmplitude ca) {
		// The calibration must be an AVG, be on, and hold an AVG reference. The null test is
		// redundant with instanceof, which is already false for null.
		if(ca!=null && ca instanceof AVG && ca.isOn()) {
			AVG avg = (AVG)ca;
			return avg.getCalibrationAVGRef()!=null;
		}
		return false;
	}

	/**
	 * Détermine si l'ouverture est la même pour la rafale courante et le TCG
	 *
	 * @param currentRafale Rafale courante
	 * @param rafaleTcg rafale associée au TCG
	 * @return true si l'ouverture est la même, false sinon
	 */
	public static boolean isSameAperture(Rafale currentRafale, Rafale rafaleTcg) {
		int currentApeture = ImpactTools.getAperture(currentRafale);
		int tcgApeture = ImpactTools.getAperture(rafaleTcg);
		return currentApeture == tcgApeture;
	}

	/**
	 * Détermine si l'angle du balayage est la même entre la rafale courante et le TCG.
	 * Si les angles sont différents on retourne false
	 * 
	 * @param currentRafale Rafale courante
	 * @param rafaleTcg rafale associée au TCG
	 * @return true si les angles sont les mêmes, false sinon
	 */
	public static boolean isSameAngles(Rafale currentRafale, Rafale rafaleTcg) {
		// Angles are compared only when both salvos use the same scan kind. A mismatch of kind
		// returns true here because isSameSalvoType reports that case separately.
		if (ImpactTools.isBalayageElectronique(currentRafale)) {
			BalayageElectronique currentBE = (BalayageElectronique)((CalibrationBalayage)currentRafale.getCalibTirs()).getBalayage();
			if (ImpactTools.isBalayageElectronique(rafaleTcg)) {
				BalayageElectronique tcgBE = (BalayageElectronique)((CalibrationBalayage)rafaleTcg.getCalibTirs()).getBalayage();
				// Angles are compared with ==, so values must match exactly to count as the same.
				return currentBE.getAngle() == tcgBE.getAngle();
			} else {
				return true;
			}
		} else if (ImpactTools.isBalayageSectoriel(currentRafale)) {
			BalayageSectoriel currentBS = (BalayageSectoriel)((CalibrationBalayage)currentRafale.getCalibTirs()).getBalayage();
			if (ImpactTools.isBalayageSectoriel(rafaleTcg)) {
				BalayageSectoriel tcgBS = (BalayageSectoriel)((CalibrationBalayage)rafaleTcg.getCalibTirs()).getBalayage();
				return currentBS.getAngleDebut() == tcgBS.getAngleDebut() && currentBS.getAngleFin() == tcgBS.getAngleFin();	
			} else {
				return true;
			}
		} else if (ImpactTools.isBalayageCompound(currentRafale)) {
			BalayageCompound currentBC = (BalayageCompound)((CalibrationBalayage)currentRafale.getCalibTirs()).getBalayage();
			if (ImpactTools.isBalayageCompound(rafaleTcg)) {
				BalayageCompound tcgBC = (BalayageCompound)((CalibrationBalayage)rafaleTcg.getCalibTirs()).getBalayage();
				return currentBC.getAngleDebut() == tcgBC.getAngleDebut() && currentBC.getAngleFin() == tcgBC.getAngleFin();
			} else {
				return true;
			}
		}
		// Mono and FTP salvos have no angle to compare and always pass.
		return true;
	}
	
	/**
	 * Vérifie que le type de tir est identique
	 * 
	 * @param currentRafale Rafale courante
	 * @param rafaleTcg rafale associée au TCG
	 * @return true si le type est le même, false sinon
	 * @throws UnsupportedOperationException Si le type de salve ne correspond pas à un type connu
	 */
	public static boolean isSameSalvoType(Rafale currentRafale, Rafale rafaleTcg) {
		// Mono is tested first, so a salvo that is mono is never checked against the scan kinds.
		if (ImpactTools.isMono(currentRafale)) {
			return ImpactTools.isMono(rafaleTcg);
		} else if (ImpactTools.isBalayageFTP(currentRafale)) {
			return ImpactTools.isBalayageFTP(rafaleTcg);
		} else if (ImpactTools.isBalayageElectronique(currentRafale)) {
			return ImpactTools.isBalayageElectronique(rafaleTcg);
		} else if (ImpactTools.isBalayageSectoriel(currentRafale)) {
			return ImpactTools.isBalayageSectoriel(rafaleTcg);
		} else if (ImpactTools.isBalayageCompound(currentRafale)) {
			return ImpactTools.isBalayageCompound(rafaleTcg);
		}
		// Thrown when the current salvo matches none of the five known kinds. Callers such as
		// isTcgCompatible let it propagate.
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Détermine si une rafale est compatible avec la rafale de référence du TCG.
	 * 
	 * @param currentRafale Rafale
	 * @param rafaleTcg Rafale de référence du TGC
	 * @return Le résultat de la compatibilité, voir {@link EnumCompatibleTcg}
	 */
	public static EnumCompatibleTcg isTcgCompatible(Rafale currentRafale, Rafale rafaleTcg) {
		// The checks run in order and the first mismatch is returned. A salvo with both a
		// different shot count and a different synchro reports only DIFFERENT_NB_SHOT.
		if (!isSameSalvoType(currentRafale, rafaleTcg)) {
			return EnumCompatibleTcg.DIFFERENT_SALVO;
		}	
		
		int nbShotCurrentRafale = ImpactTools.computeNbTirs(currentRafale);
		int nbShotRafaleTcg = ImpactTools.computeNbTirs(rafaleTcg);
		if (nbShotCurrentRafale != nbShotRafaleTcg) {
			return EnumCompatibleTcg.DIFFERENT_NB_SHOT;
		}	

		// Both salvos must agree on L0 gate synchronisation, whether it is present or absent.
		boolean currentSynchro = GateTools.hasSynchroL0(currentRafale);
		boolean tcgSynchro = GateTools.hasSynchroL0(rafaleTcg);
		if (currentSynchro != tcgSynchro) {
			return EnumCompatibleTcg.DIFFERENT_GATE_SYNCHRO;
		}	
		
		return EnumCompatibleTcg.COMPATIBLE;
	}
	
	/**
	 * Vérifie que le nombre de courbe du TCG est compatible avec le nombre de tirs de la rafale
	 * 
	 * @param external Si vrai, le TCG vient d'une source externe
	 * @param typeMode Type de TCG de la rafale courrante
	 * @param currentRafale Rafale courante
	 * @param rafaleTcg Rafale associée au TCG
	 * @return Le code de retour de {@link EnumCompatibleTcg}
	 */
	public static EnumCompatibleTcg matchTcg(boolean external, TypeMode typeMode, Rafale currentRafale, Rafale rafaleTcg) {
		CalibrationAmplitude ca = rafaleTcg.getCalibAmplitude();
		boolean manualTcg = isManual(ca);
		// Manual takes precedence: a manual multi calibration is not counted as multi here.
		boolean multiTcg = manualTcg ? false : ca instanceof CalibrationAmplitudeMulti;
		boolean mono = ImpactTools.isMono(currentRafale);
		
		// Computed before any branch, so an unknown salvo type throws even when typeMode alone
		// would decide the result.
		EnumCompatibleTcg ect = isTcgCompatible(currentRafale, rafaleTcg);

		// An external TCG ignores typeMode entirely. Only the manual-versus-mono rule is added on
		// top of the generic compatibility.
		if (external) {
			if (manualTcg) {
				// un TCG manuel ne s'applique pas à une rafale mono
				if (!mono) return ect;
				return EnumCompatibleTcg.DIFFERENT_SALVO;
			} else {
				return ect;
			}
		}

		switch (typeMode) {
		case MULTI:
			// A mode mismatch is reported as DIFFERENT_NB_SHOT because the TCG's curve count
			// cannot match the salvo's shots.
			return multiTcg ? ect : EnumCompatibleTcg.DIFFERENT_NB_SHOT;
		case MONO:
			return ect;
		case MANUAL:
			return manualTcg ? ect : EnumCompatibleTcg.DIFFERENT_NB_SHOT;
		default:
			// Unreachable for the three current modes. A new TypeMode value would be accepted as
			// compatible without any check.
			return EnumCompatibleTcg.COMPATIBLE;

		}
	}

	/**
	 * Récupère une calibration de la première rafale d'un modèle
	 * 
	 * @param impact Model
	 * @return Calibration de la première rafale
	 */
	public static CalibrationAmplitude getCalibrationAmplitude(Impact impact) {
		// Assumes a calibration with at least one salvo; an empty list throws
		// IndexOutOfBoundsException.
		return impact.getCalibration().getRafales().getRafale().get(0).getCalibAmplitude();
	}

	/**
	 * Récupère la porte associé au TCG mono
	 * 
	 * @param impact Model
	 * @return Référence à la porte d'un TCG mono ou null si pas un TCG mono
	 */
	public static Porte getPorteTcgMono(Impact impact) {
		// Looks only at the first salvo, like getCalibrationAmplitude.
		CalibrationAmplitude ca = impact.getCalibration().getRafales().getRafale().get(0).getCalibAmplitude();
		if (ca instanceof CalibrationAmplitudeMono) {
			return ((CalibrationAmplitudeMono)ca).getPorte();
		}
		return null;
	}
	
	/**
	 * Valide une calibration de type TCG manual 
	 * Ne valide que la première courbe
	 *
	 * @param ca Calibration d'amplitude
	 */
	public static void validTcgManual(CalibrationAmplitude ca) {
		// The DAC and its curve list must be non-null, because the size is read before the type
		// test.
		if (ca.getDac().getCurve().size() > 0 && ca instanceof CalibrationAmplitudeMulti) {
			CalibrationAmplitudeMulti caMulti = (CalibrationAmplitudeMulti)ca;
			if (caMulti.isManual()) {
				// On conserve la première courbe
				Curve c = ca.getDac().getCurve().get(0).deepClone();
				c.setIdTir(0);
				caMulti.getDac().getCurve().clear();
				caMulti.getDac().getCurve().add(c);

				// The gate is replaced with the value returned by overrideValues, called with a
				// null first argument.
				caMulti.setPorte(ModelCoherency_x_to_2_3.overrideValues(null, caMulti.getPorte()));
			}
		}
	}

	/**
	 * Créer un modèle valide pour le TCG
	 *
	 * @param rafale Rafale pour laquel on récupère la calibration d'amplitude
	 * @param impact Modèle complet
	 * @return Un nouveau modèle complet valide pour un TCG
	 */
	public static Impact makeTcgModel(Rafale rafale, Impact impact) {

		// Works on a deep copy of the model so the caller's model is not altered by the clearing
		// below.
		Impact tcgModel = impact.deepClone();
		tcgModel.getCalibration().getRafales().getRafale().clear();

		// The salvo is cloned too, so state, curve and path changes stay out of the caller's
		// salvo.
		Rafale r = rafale.deepClone();
		CalibrationAmplitude ca = r.getCalibAmplitude();
		ca.setEtat(EnumEtatEtape.VALIDE);
		// Manual TCG is reduced to its first curve before the salvo is stored in the TCG model.
		ImpactCalibrationTools.validTcgManual(ca);
		
		if (ImpactTools.isMono(rafale)) {
			// A mono salvo is expected to carry CalibrationPE, and every other salvo
			// CalibrationBalayage. Any other type makes these casts throw ClassCastException.
			CalibrationPE calibPE = (CalibrationPE)r.getCalibTirs();
			// on n'a pas besoin de sauver la correspondance avec le nominal
			calibPE.setTrajetsNominal(null);	
		} else {
			CalibrationBalayage calibBal = (CalibrationBalayage)r.getCalibTirs();
			// On n'a pas besoin de sauver les trajets pour un balayage
			calibBal.getBalayage().setRaypaths(null);
			calibBal.getBalayage().setTrajets(null);
			calibBal.getBalayage().setReglages(null);
			
			// on n'a pas besoin de sauver la correspondance avec le nominal
			calibBal.getBalayage().setTrajetsNominal(null);
			if (ImpactTools.isBalayageFTP(rafale)) {
				// on n'a pas besoin de sauver les temps de vol
				FTP ftp = (FTP)calibBal.getBalayage();
				ftp.setTofE(null);
				ftp.setTofR(null);
				ftp.setTof(null);
			}

		}
		// The TCG model holds exactly one salvo, the cleaned clone.
		tcgModel.getCalibration().getRafales().getRafale().add(r);

		// The cloned salvo shares the caller's transducer (an IDREF), so a copy of it is taken and
		// the four setters below change only that copy before it is cloned into the TCG model.
		Transducer trans  = rafale.getTransducerEmission().deepClone();

		trans.setEquilibrage(null);
		trans.setVerificationSabotAngleHauteur(null);
		trans.setVerificationSabotVitesse(null);
		trans.setZeroCalibration(null);

		// Ne sauver que le transducteur émission
		tcgModel.getPrepVerif().getTransducers().getTransducer().clear();
		// The cloned transducer becomes the only transducer saved in the TCG model.
		tcgModel.getPrepVerif().getTransducers().getTransducer().add(trans.deepClone());
		tcgModel.getPrepVerif().setCalibCodeur(null);
		tcgModel.getPrepVerif().setCalibTemps(null);
		tcgModel.setReglage(null);
		tcgModel.getApplication().setFamilleApp(null);

		return tcgModel;
	}

	/**
	 * Calcule le delta à appliquer au début de l'échelle sur le TOF
	 * 
	 * @param trans Transducteur émission
	 * @param ratio Ratio
	 *
	 * @return le deltaTOF correspondant au ratio
	 */
	public static double getDeltaTof(Transducer trans, double ratio) {
		double freq = trans.getSonde().getFreqCentrale();
		// TOF delta is 2 * ratio / centre frequency, that is, ratio periods counted on the
		// out-and-back path. Example: freq 5 and ratio 0.5 give 0.2 in the inverse unit of freq. A
		// frequency of 0 gives infinity.
		return 2 * ratio * (1.0 / freq);
	}



	/**
	 * Vérifie si une rafale multi a sa calibration d'amplitude de type multi et on
	 *
	 * @param rafale Rafale
	 * @return vrai si la rafale est une rafale multi et avec une calibration d'amplitude ON
	 */
	public static boolean hasCalibrationAmplitudeOn(Rafale rafale) {
		CalibrationAmplitude ca = rafale.getCalibAmplitude();
		// True only for a multi calibration that is on. The inner null test can never fail once
		// instanceof has passed.
		if (ca != null && ca instanceof CalibrationAmplitudeMulti) {
			if (ca != null) {
				return ca.isOn();
			}
		}
		return false;
	}

	/**
	 * Vérifie si la calibration d'amplitude contient une calibration de faisceau (beam balancing) équilibrée
	 *
	 * @param rafale Rafale
	 * @return Si le beam balancing est équilibré, alors on retourne true
	 */
	public static boolean hasBalancedBeam(Rafale rafale) {
		CalibrationAmplitude ca = rafale.getCalibAmplitude();
		if (ca instanceof CalibrationAmplitudeMulti) {
			CalibrationAmplitudeMulti caMulti = (CalibrationAmplitudeMulti)ca;
			return hasBalancedBeam(caMulti);
		}
		return false;
	}

	/**
	 * Vérifie si la calibration d'amplitude contient une calibration de faisceau (beam balancing) équilibrée
	 * 
	 * @param caMulti Rafale
	 * @return Si le beam balancing est équilibré, alors on retourne true
	 */
	public static boolean hasBalancedBeam(CalibrationAmplitudeMulti caMulti) {
		if (caMulti.getBeamBalancing() != null) {
			BeamBalancing beamBalancing = caMulti.getBeamBalancing();
			// Balanced also requires at least one beam, so an empty balanced list counts as
			// unbalanced.
			return beamBalancing.isBalanced() && beamBalancing.getBeams().size() > 0;
		}
		return false;
	}

	/**
	 * Détermine si tous les faisceaux du beam balancing sont mesurés.
	 * Cela revient à savoir si toutes les amplitudes sont différentes de la valeur par défaut.
	 * Si aucun faisceau est présent, on retourne false par défaut
	 *
	 * @param listBeam
	 * @return True si tout les faisceaux sont mesurés, faux sinon
	 */
	public static boolean areAllMeasured(List<? extends Beam> listBeam) {
		// An empty list is never "all measured".
		if (listBeam.size() == 0) {
			return false;
		}
		for (Beam beam : listBeam) {
			if (!beam.isMeasured()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Détermine si au moins un des faisceaux met mesuré.
	 * Cela revient à savoir si au moins une amplitude est différente de la valeur par défaut.
	 * Si aucun faisceau n'est présent, on retourne false
	 *
	 * @param listBeam
	 * @return True si au moins un faisceau est mesuré, faux sinon
	 */
	public static boolean areAnyMeasured(List<? extends Beam> listBeam) {
		if (listBeam.size() == 0) {
			return false;
		}
		for (Beam beam : listBeam) {
			if (beam.isMeasured()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Récupère la liste des gains pour un beam balancing. 
	 * Il n'effectue aucune interpolation.
	 *
	 * @param rafale Rafale
	 * @return Un tableau avec tout les gains
	 */
	public static double[] getBeamBalancingGains(Rafale rafale) {
		int nbShot = ImpactTools.computeNbTirs(rafale);
		int nbSkews = ImpactTools.getSkewCount(rafale);
		// Without a multi calibration or a beam balancing, every gain stays at 0.
		double[] gains = new double[nbShot];
		CalibrationAmplitude ca = rafale.getCalibAmplitude();
		if (ca instanceof CalibrationAmplitudeMulti) {
			CalibrationAmplitudeMulti caMulti = (CalibrationAmplitudeMulti)ca;
			if (caMulti.getBeamBalancing() != null) {
				return getBeamBalancingGains(caMulti.getBeamBalancing(), caMulti.isOn(), nbShot, nbSkews);
			}
		}
		return gains;
	}

	/**
	 * Récupère la liste des gains pour un beam balancing. 
	 * Il n'effectue aucune interpolation.
	 *
	 * @param beamBalancing Beam balancing
	 * @param on Si vrai, l'équilibrage est actif
	 * @param nbShot Nombre de tirs total
	 * @param nbSkews Nombre de skew
	 * @return Un tableau de gain par défaut
	 */
	public static double[] getBeamBalancingGains(BeamBalancing beamBalancing, boolean on, int nbShot, int nbSkews) {
		double[] gains = new double[nbShot];
		// Gains are filled only when balancing is on and there is exactly one beam per shot of a
		// skew plane. Otherwise the array stays all zeros. nbSkews must be non-zero once this branch is taken.
		if (on && beamBalancing != null && nbShot == beamBalancing.getBeams().size() * nbSkews) {
			// Example: 64 shots over 2 skews give 32 shots per skew plane.
			int nbShotByPlan = nbShot/nbSkews;
			List<Beam> beams = beamBalancing.getBeams();
			for (int i = 0; i < nbSkews; i++) {
				for (Beam b : beams) {
					// Every beam's gain is copied into each skew plane at offset plane *
					// nbShotByPlan + shotId. shotId must stay below nbShotByPlan or the write
					// falls into the next plane or out of range.
					gains[(nbShotByPlan * i) + b.getShotId()] = b.getGain();
				}
			}	
		}
		return gains;
	}

	/**
	 * Standardise l'interpolation par rapport à la valeur de interpolationRatio.
	 * Gère le cas où le delta est égal à zéro.
	 * @param prevGain Gain précédent
	 * @param nextGain Gain suivant
	 * @param prevShot Tir de la position précédente
	 * @param nextShot Tir de la position suivante
	 * @param currentShot Tir actuel à interpoler
	 * @return Le résultat de l'interpolation
	 */
	public static double interpolate(double prevGain, double nextGain, int prevShot, int nextShot, int currentShot) {
		// Identical bounds would divide by zero, so the span is forced to 1. The result is then
		// prevGain plus (currentShot - prevShot) times the gain difference.
		int delta = nextShot - prevShot;
		if (delta == 0) {
			delta = 1;
		}
		// Example: gains 2 and 6 at shots 0 and 4 give 3 at shot 1.
		return MathUtil.interpolate(prevGain, nextGain, (double)(currentShot - prevShot)/ delta);
	}



	/**
	 * Interpole les gains des tirs non mesurés pour les faisceaux individuels.
	 * Le gain générale du tir mesuré qui a la plus petite amplitude lui est soustrait.
	 * Les gains non interpolés sont conservés.
	 *
	 * @param beamBalancing Beam balancing
	 * @param nbShot Nombre de tirs total
	 * @param nbSkews Nombre de skew
	 * @param minGainAna Une valeur minimal du gain analogique, si la valeur est inférieur à min on limite au min
	 * @param maxGainAna Une valeur maximal du gain analogique, si la valeur est plus grande que le max on limite au max
	 * @param minGainAdjust Une valeur minimal du gain d'ajustement, si la valeur est inférieur à min on limite au min
	 * @param maxGainAdjust Une valeur maximal du gain d'ajustement, si la valeur est plus grande que le max on limite au max
	 * @param minGainNumSomme Une valeur minimal du gain numérique de la somme, si la valeur est inférieur à min on limite au min
	 * @param maxGainNumSomme Une valeur maximal du gain numérique de la somme, si la valeur est plus grande que le max on limite au max
	 * @return Les actuels gains, les gains interpolées sont replacées aux bon endroit
	 */
	private static double[] interpolateNBeamBalancingGains(BeamBalancing beamBalancing, int nbShot, int nbSkews,
			double minGainAna, double maxGainAna,  double minGainAdjust, double maxGainAdjust, 
			double minGainNumSomme, double maxGainNumSomme) {
		double[] gains = new double[nbShot];
		// nbSkews must be non-zero, and nbShot is assumed to be a multiple of it.
		int nbShotByPlan = nbShot/nbSkews;
		if (beamBalancing != null) {
			// Every output gain is made relative to the clamped total of the beam with the
			// smallest total gain, so that beam comes out near 0.
			double gainRef = GainTools.getTotalValue(getMinGain(beamBalancing, minGainAna, maxGainAna, minGainAdjust, maxGainAdjust, minGainNumSomme, maxGainNumSomme));
			List<Beam> beams = getNonInterpolatedBeams(beamBalancing);
			// TreeSet gives the non-interpolated shot ids in ascending order, which the walk below
			// relies on. Duplicate ids collapse into one.
			Set<Integer> shotsId = getShotIds(beamBalancing, false);

			Iterator<Integer> iterator = shotsId.iterator();
			// At least one non-interpolated beam is required; an empty set throws
			// NoSuchElementException here.
			int beamIdShot = iterator.next();
			int prevShot = 0;
			int nextShot = beamIdShot;
			int currentShot = prevShot;

			int lastShot = nbShotByPlan;
			int i = 0;

			// prevShot is 0 here, so this reads the first non-interpolated beam in list order.
			double prevGain = getGainTotal(beams.get(prevShot));
			double nextGain = prevGain;

			boolean last = false;

			// Iterator, indices and the last flag are reset at the start of every later skew
			// plane, so each plane gets the same interpolated profile.
			for (int k = 0; k < nbSkews; k++) {
				if (k > 0) {
					iterator = shotsId.iterator();
					beamIdShot = iterator.next();
					prevShot = 0;
					nextShot = beamIdShot;
					i = 0;
					prevGain = getGainTotal(beams.get(prevShot));
					nextGain = prevGain;
					last = false;
				}
				for (currentShot = 0; currentShot < lastShot ; currentShot++) {
					// Up to the current anchor shot, the next anchor's gain is taken from beam i.
					if (currentShot <= beamIdShot) {
						Beam beam = beams.get(i);
						double gain = getGainTotal(beam);
						if (i == nextShot) {
							prevGain = nextGain;
							nextGain = gain;
						}
					} else {
						if (iterator.hasNext()) {
							beamIdShot = iterator.next();
							prevShot = nextShot;
							nextShot = beamIdShot;
							i++;
							prevGain = nextGain;
							nextGain = getGainTotal(beams.get(i));
						} else {
							if (!last) {
								last = true;
								prevGain = nextGain;
								prevShot = nextShot;
								nextShot = lastShot;
							}
						}
					}

					// Shots before the first anchor interpolate between equal gains, so they take
					// the first anchor's gain.
					double interpolatedGain = interpolate(prevGain, nextGain, prevShot, nextShot, currentShot);
					gains[(nbShotByPlan * k) + currentShot] = interpolatedGain - gainRef;// Soustraction du gain minimum
				}
			}
		}
		return gains;
	}

	/**
	 * Interpole tout les gains des faisceaux. 
	 * @param beamBalancing Beam balancing
	 * @param nbShot Nombre de tirs total
	 * @param nbSkews Nombre de skew
	 * @param minGainAna Une valeur minimal du gain analogique, si la valeur est inférieur à min on limite au min
	 * @param maxGainAna Une valeur maximal du gain analogique, si la valeur est plus grande que le max on limite au max
	 * @param minGainAdjust Une valeur minimal du gain d'ajustement, si la valeur est inférieur à min on limite au min
	 * @param maxGainAdjust Une valeur maximal du gain d'ajustement, si la valeur est plus grande que le max on limite au max
	 * @param minGainNumSomme Une valeur minimal du gain numérique de la somme, si la valeur est inférieur à min on limite au min
	 * @param maxGainNumSomme Une valeur maximal du gain numérique de la somme, si la valeur est plus grande que le max on limite au max
	 * @return Les actuels gains, les gains interpolées sont replacées aux bon endroit
	 */
	private static double[] interpolateAllBeamBalancingGains(BeamBalancing beamBalancing, int nbShot, int nbSkews, 
					double minGainAna, double maxGainAna, double minGainAdjust, double maxGainAdjust,
					double minGainNumSomme, double maxGainNumSomme) {
		double[] gains = new double[nbShot];
		int nbShotByPlan = nbShot/nbSkews;
		if (beamBalancing != null) {
			double gainRef = GainTools.getTotalValue(getMinGain(beamBalancing, minGainAna, maxGainAna, minGainAdjust, maxGainAdjust, minGainNumSomme, maxGainNumSomme));
			List<Beam> beams = getNonInterpolatedBeams(beamBalancing);
			Set<Integer> shotsId = getShotIds(beamBalancing, false);
			// Unmeasured shots interpolate toward the next measured shot. Measured shots advance
			// along the anchor list as in the N-beams walk.
			Set<Integer> nonMeasuredShotsId = getNonMeasuredShotIds(beamBalancing);

			Iterator<Integer> iterator = shotsId.iterator();
			int beamIdShot = iterator.next();
			int prevShot = 0;
			int nextShot = beamIdShot;
			int currentShot = prevShot;

			int lastShot = nbShotByPlan;
			int i = 0;

			double prevGain = getGainTotal(beams.get(prevShot));
			double nextGain = prevGain;

			boolean last = false;

			for (int k = 0; k < nbSkews; k++) {
				for (currentShot = 0; currentShot < lastShot ; currentShot++) {
					if (nonMeasuredShotsId.contains(currentShot)) {
						// Returns -1 when no measured shot follows. The previous gain is then held
						// flat.
						nextShot = getNextMeasuredShotId(beamBalancing, currentShot);
						if (nextShot != -1) {
							// Index into the non-interpolated list, matching the beams list used
							// here.
							int nextMeasuredBeamId = getBeamIndexFromShot(beamBalancing, nextShot, false);
							Beam beam = beams.get(nextMeasuredBeamId);
							nextGain = getGainTotal(beam);
						} else {
							nextGain = prevGain;
						}
					} else {
						if (iterator.hasNext()) {
							beamIdShot = iterator.next();
							prevShot = nextShot;
							nextShot = beamIdShot;
							i++;
							prevGain = nextGain;
							nextGain = getGainTotal(beams.get(i));
						} else {
							if (!last) {
								last = true;
								prevGain = nextGain;
								prevShot = nextShot;
								nextShot = lastShot;
							}
						}
					}

					double interpolatedGain = interpolate(prevGain, nextGain, prevShot, nextShot, currentShot);
					gains[(nbShotByPlan * k) + currentShot] = interpolatedGain - gainRef;// Soustraction du gain minimum
				}
			}
		}
		return gains;
	}
	
	/**
	 * Interpole les gains par rapport aux faisceaux non interpolés.
	 * Le gain générale du tir mesuré qui a la plus petite amplitude lui est soustrait.
	 * 
	 * @param beamBalancing Beam balancing
	 * @param nbShot Nombre de tirs total
	 * @param nbSkews Nombre de skew
	 * @param minGainAna Une valeur minimal du gain analogique, si la valeur est inférieur à min on limite au min
	 * @param maxGainAna Une valeur maximal du gain analogique, si la valeur est plus grande que le max on limite au max
	 * @param minGainAdjust Une valeur minimal du gain d'ajustement, si la valeur est inférieur à min on limite au min
	 * @param maxGainAdjust Une valeur maximal du gain d'ajustement, si la valeur est plus grande que le max on limite au max
	 * @param minGainNumSomme Une valeur minimal du gain numérique de la somme, si la valeur est inférieur à min on limite au min
	 * @param maxGainNumSomme Une valeur maximal du gain numérique de la somme, si la valeur est plus grande que le max on limite au max

	 * @return Les gains mesurés et les gains interpolés
	 */
	public static double[] interpolateBeamBalancingGains(BeamBalancing beamBalancing, int nbShot, int nbSkews, 						                                              
			double minGainAna, double maxGainAna, double minGainAdjust, double maxGainAdjust,
			double minGainNumSomme, double maxGainNumSomme) {
		// Only the N-beams walk is used. interpolateAllBeamBalancingGains is not called from here.
		return interpolateNBeamBalancingGains(beamBalancing, nbShot, nbSkews, minGainAna, maxGainAna, minGainAdjust, maxGainAdjust, minGainNumSomme, maxGainNumSomme);
	}

	/**
	 * Récupère tout les identifiants de tirs utile à l'équilibrage.
	 * Cela suppose que l'on a accès aux tirs non interpolés.

	 * @param beamBalancing Beam balancing
	 * @param checkInterpolated Si vrai, on ne garde que les tirs non mesurés
	 * @return Un ensemble contenant tout les identifiants de tir utile à l'équilibrage
	 */
	public static Set<Integer> getShotIds(BeamBalancing beamBalancing, boolean checkInterpolated) {
		// The ids come back sorted and without duplicates.
		Set<Integer> idShots = new TreeSet<Integer>();
		List<Beam> nonInterpolatedBeams = getNonInterpolatedBeams(beamBalancing);
		for (Beam beam : nonInterpolatedBeams) {
			if (checkInterpolated) {
				// With checkInterpolated, only unmeasured beams are kept, despite the parameter's
				// name.
				if (!beam.isMeasured()) {
					idShots.add(beam.getShotId());	
				}
			} else {
				idShots.add(beam.getShotId());
			}
		}
		return idShots;
	}

	/**
	 * Récupère tout les identifiants de tirs non mesurés pour l'équilibrage.
	 * @param beamBalancing Beam balancing
	 * @return Un ensemble contenant tout les identifiants de tir non mesuré
	 */
	public static Set<Integer> getNonMeasuredShotIds(BeamBalancing beamBalancing) {
		// Unlike getShotIds, this includes interpolated beams.
		Set<Integer> idShots = new TreeSet<Integer>();
		List<Beam> beams = beamBalancing.getBeams();
		for (Beam beam : beams) {
			if (!beam.isMeasured()) {
				idShots.add(beam.getShotId());	
			}
		}
		return idShots;
	}
	
	/**
	 * Récupère tout les identifiants de tirs mesurés pour l'équilibrage.
	 * @param beamBalancing Beam balancing
	 * @return Un ensemble contenant tout les identifiants de tir mesuré
	 */
	public static Set<Integer> getMeasuredShotIds(BeamBalancing beamBalancing) {
		Set<Integer> idShots = new TreeSet<Integer>();
		List<Beam> beams = beamBalancing.getBeams();
		for (Beam beam : beams) {
			if (beam.isMeasured()) {
				idShots.add(beam.getShotId());	
			}
		}
		return idShots;
	}
	
	/**
	 * Retourne le prochain id de tir mesuré par rapport à la position courant.
	 * Si aucun tir n'as été identifié, on retourne -1
	 * @param beamBalancing Beam balancing
	 * @param shotId Identifiants d'un tir
	 * @return Un id de tir mesuré ou -1
	 */
	private static int getNextMeasuredShotId(BeamBalancing beamBalancing, int shotId) {
		Set<Integer> measuredShotIds = getMeasuredShotIds(beamBalancing);
		int size = beamBalancing.getBeams().size();
		boolean found = false;
		// The scan starts at shotId itself, so a measured shotId returns itself. It stops at the
		// beam count, not at the largest id.
		for (int i = shotId; !found && i < size; i++) {
			found = (measuredShotIds.contains(i));
			if (found) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Récupère l'index d'une gain
	 * 
	 * @param beamBalancing Beam balancing
	 * @param beam Gain
	 * @return Index du gain, sinon -1
	 */
	public static int getBeamIndex(BeamBalancing beamBalancing, Beam beam) {
		int i = 0;
		for (Beam b : beamBalancing.getBeams()) {
			// Equality comes from EqualsTools rather than reference identity, so the first equal
			// beam wins.
			if (EqualsTools.INSTANCE.isEqual(b, beam)) {
				return i;
			}
			i++;
		}
		return -1;
	}

	private static Comparator<Beam> beamComparator = new Comparator<Beam>() {
		@Override
		public int compare(Beam o1, Beam o2) {
			// Orders by ascending shot id, and equal ids compare as equal.
			if (o1.getShotId() == o2.getShotId()) {
				return 0;
			}
			return o1.getShotId() < o2.getShotId() ? -1 : 1;
		}
	};

	/**
	 * Tri la liste des gains par rapport au shotsId
	 * 
	 * @param beams Liste de gain
	 */
	public static void sortBeams(List<Beam> beams) {
		// Collections.sort is stable, so beams with the same shot id keep their relative order.
		Collections.sort(beams, beamComparator);
	}

	/**
	 * Returns the first beam with the smallest total gain. An empty list returns 0.
	 */
	public static int getMinIndex(List<Beam> beams) {
		int minIndex = 0;
		int i = 0;
		double min = Double.MAX_VALUE;
		for (Beam b : beams) {
			double gainTotal = getGainTotal(b);
			if (min > gainTotal) {
				min = gainTotal;
				minIndex = i;
			}
			i++;
		}
		return minIndex;
	}
	
	public static double getGainTotal(Beam b) {
		// A beam with no reference gain counts as a total of 0, which makes it a likely minimum in
		// getMinIndex.
		if (b.getGainRef() != null) {
			double gainGeneral = GainTools.getTotalValue(b.getGainRef());
			// Total gain is the general reference gain plus the beam's own offset.
			return gainGeneral + b.getGain();
		} 
		return 0;
	}

	public static Gain getMinGain(BeamBalancing beamBalancing, double minGainAna, 
			double maxGainAna, double minGainAdjust, double maxGainAdjust, double minGainNumSomme, double maxGainNumSomme) {
		List<Beam> beamList = getNonInterpolatedBeams(beamBalancing);
		// Requires at least one non-interpolated beam, and that beam must have a reference gain,
		// or get or the reads below throw.
		int minIndex = getMinIndex(beamList);
		Beam beam = beamList.get(minIndex);
		Gain newGain = new Gain();
		Gain gainRef = beam.getGainRef();
		// The beam offset is added to the analog gain only, before clamping. The adjustment and
		// sum gains are clamped as they are.
		newGain.setGainAnaElementaire(MathUtil.clamp(gainRef.getGainAnaElementaire() + beam.getGain(), minGainAna, maxGainAna));
		newGain.setGainNumAjustement(MathUtil.clamp(gainRef.getGainNumAjustement(), minGainAdjust, maxGainAdjust));
		newGain.setGainNumSomme(MathUtil.clamp(gainRef.getGainNumSomme(), minGainNumSomme, maxGainNumSomme));
		return newGain;
	}

	/**
	 * Récupère une liste de faisceau non interpolés
	 * 
	 * @param beamBalancing Beam balancing
	 * @return Une liste des faisceaux non interpolés
	 */
	public static List<Beam> getNonInterpolatedBeams(BeamBalancing beamBalancing) {
		List<Beam> nonInterpolatedBeams = new ArrayList<Beam>();
		for (Beam beam : beamBalancing.getBeams()) {
			if (!beam.isInterpolated()) {
				nonInterpolatedBeams.add(beam);
			}
		}
		return nonInterpolatedBeams;
	}

	/**
	 * True as soon as any non-interpolated beam is measured.
	 */
	public static boolean isStartedMeasure(BeamBalancing beamBalancing) {
		List<Beam> nonInterpolatedBeams = getNonInterpolatedBeams(beamBalancing);
		for (Beam beam : nonInterpolatedBeams) {
			if (beam.isMeasured()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Vérifie que tous les faisceaux non interpolés sont mesurés
	 * @param beamBalancing Beam balancing
	 * @return True si tous les faisceaux non interpolés sont mesurés, faux sinon
	 */
	public static boolean isAllNonInterpolatedBeamsMeasured(BeamBalancing beamBalancing) {
		// An empty non-interpolated list counts as all measured, unlike areAllMeasured.
		List<Beam> nonInterpolatedBeams = getNonInterpolatedBeams(beamBalancing);
		for (Beam beam : nonInterpolatedBeams) {
			if (!beam.isMeasured()) {
				return false;
			}
		}
		return true;
	}


	/**
	 * Récupère une liste de faisceau mesuré, c'est à dire différent du gain par défaut
	 * @param beamBalancing Beam balancing
	 * @return Une liste de faisceau mesuré
	 */
	public static List<Beam> getMeasuredBeams(BeamBalancing beamBalancing) {
		List<Beam> measuredBeams = new ArrayList<Beam>();
		for (Beam beam : beamBalancing.getBeams()) {
			if (beam.isMeasured()) {
				measuredBeams.add(beam);
			}
		}
		return measuredBeams;
	}

	/**
	 * Convertir un index d'un tir en index d'une gain
	 * @param beamBalancing Beam balancing
	 * @param shotId Identifiant d'un tir
	 * @param interpolated Si vrai inclu les faisceaux interpolés
	 * @return Index du faisceau, sinon -1
	 */
	public static int getBeamIndexFromShot(BeamBalancing beamBalancing, int shotId, boolean interpolated) {
		int i = 0;

		// In N_BEAMS mode without interpolated beams, the returned index refers to the filtered
		// list, not to getBeams().
		if (beamBalancing.getMode() == EnumBeamBalancingMode.N_BEAMS) {
			List<Beam> beams;
			if (!interpolated) {
				beams = getNonInterpolatedBeams(beamBalancing);
			} else {
				beams = beamBalancing.getBeams();	
			}

			for (Beam beam : beams) {
				if (beam.getShotId() == shotId) {
					return i;
				}
				i++;
			}
			return -1;
		}

		List<Beam> beams = beamBalancing.getBeams();
		for (Beam beam : beams) {
			if (beam.getShotId() == shotId) {
				return i;
			}
			i++;
		}
		return -1;
	}


	/**
	 * Récupère le nombre de tir dans une portée de balayage
	 * 
	 * @param rafale Rafale
	 * @param beamBalancing Beam balancing
	 * @return Le nombre de tir dans une portée de balayage
	 */
	public static int getBeamSize(Rafale rafale, BeamBalancing beamBalancing) {
		// ALL_BEAMS is capped by both the shots in one skew and the number of beams.
		if (beamBalancing.getMode() == EnumBeamBalancingMode.ALL_BEAMS) {
			return MathUtil.min(ImpactTools.getNbShotInOneSkew(rafale), beamBalancing.getBeams().size());
		}
		// Once balanced, every shot in a skew has a beam.
		if (beamBalancing.isBalanced()) {
			return ImpactTools.getNbShotInOneSkew(rafale);
		}
		return getNonInterpolatedBeams(beamBalancing).size();
	}
	
	/**
	 * Récupère l'index du tir à partir de l'index d'un faisceau
	 * 
	 * @param beamBalancing Beam balancing
	 * @param idx Index du faisceau
	 * @return Index du tir
	 */
	public static int getShotIdFromBeamIndex(BeamBalancing beamBalancing, int idx) {
		// In these modes the beam index is already the shot id. Otherwise the index refers to the
		// non-interpolated list.
		if (beamBalancing.isBalanced() || 
				beamBalancing.getMode() == EnumBeamBalancingMode.ALL_BEAMS) {
			return idx;
		}
		return getNonInterpolatedBeams(beamBalancing).get(idx).getShotId();
	}

	/**
	 * Récupère le beam à partir de l'index d'un faisceau
	 * 
	 * @param beamBalancing Beam balancing
	 * @param idx Index du faisceau
	 * @return Un faisceau
	 */
	public static Beam getBeam(BeamBalancing beamBalancing, int idx) {
		// The shot id is then used as an index into the full beam list, which assumes beams are
		// stored in shot order.
		return beamBalancing.getBeams().get(getShotIdFromBeamIndex(beamBalancing, idx));
	}

	/**
	 * Vérifie que l'on a plusieurs amplitudes supérieures à 0.
	 * @param beamBalancing Beam balancing
	 * @return Retourne true s'il s'agit d'une calibration contenant plusieurs amplitudes
	 */
	public static boolean isBalanceable(BeamBalancing beamBalancing) {
		int count = 0;
		for (Beam beam : beamBalancing.getBeams()) {
			// Counts beams with a non-zero amplitude. Returns as soon as a second one is found, so
			// at least two are needed.
			if (Math.abs(beam.getAmplitude()) > 0) {
				count++;
			}
			if (count > 1) {
				return true;
			}
		}
		return false;
	}
	
	/***
	 * Vérifie si nous sommes à l'état AllBeams
	 * @param beamBalancing Beam balancing
	 * @return Retourne true si le mode d'équilibrage est ALL_BEAMS
	 */
	public static boolean isAllBeams(BeamBalancing beamBalancing) {
		return beamBalancing != null && beamBalancing.getMode() == EnumBeamBalancingMode.ALL_BEAMS;
	}

	/**
	 * Etat si les tirs sont compatibles lors d'une copie TCG externe
	 * 
	 */
	public static enum EnumCompatibleTcg {
		
		/** TCG compatible */
		COMPATIBLE,
		
		/** Typologie différente entre le TCG et la rafale (ex: mono, fTP, Compound...) */
		DIFFERENT_SALVO, 
		
		/** Synchronisation par gate L0 non identique */
		DIFFERENT_GATE_SYNCHRO, 
		
		/** Nombre de tir différent entre la rafale et le TCG */
		DIFFERENT_NB_SHOT
	};

	/**
	 * Type calibration d'amplitude
	 * 
	 */
	public static enum TypeMode {
		/**
		 * Compared against the calibration's real type in matchTcg.
		 */
		MULTI, MANUAL, MONO;
	}

}
