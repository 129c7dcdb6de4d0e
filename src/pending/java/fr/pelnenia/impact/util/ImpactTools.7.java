package fr.pelnenia.impact.util;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.AcquisitionTransducerReference;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.BrasSinus;
import fr.pelnenia.impact.uimodel.Calibration;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationTirs;
import fr.pelnenia.impact.uimodel.CalibrationTofdConv;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.CodeurTemps;
import fr.pelnenia.impact.uimodel.ConfigSondePitchCatch;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.ConfigSondeTRL;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.EnumFamilleAppType;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.EnumRepereSabot;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Focalisation;
import fr.pelnenia.impact.uimodel.FocalisationDistance;
import fr.pelnenia.impact.uimodel.FocalisationProfondeur;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;
import fr.pelnenia.impact.uimodel.MotionReferences;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.NozzleCoder;
import fr.pelnenia.impact.uimodel.OneAxisCoder;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.RollScanCoder;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.TeeWeld;
import fr.pelnenia.impact.uimodel.TofdTools;
import fr.pelnenia.impact.uimodel.TofdToolsMap;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.TwoAxisCoder;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.uimodel.WeldSTS;
import java.util.List;
import java.util.Objects;

public class ImpactTools {

	/**
	 * Matches by transducer ID, not identity. Returns the first match or -1.
	 */
	public static int findTransducerIndex(Impact impact, Transducer transducer) {
		List<Transducer> transducerList = impact.getPrepVerif().getTransducers().getTransducer();
		for(int index = 0 ; index<transducerList.size() ; index++) {
			Transducer t = transducerList.get(index);
			if(t.getTransducerID().equals(transducer.getTransducerID())) {
				return index;
			}
		}
		return -1;
	}

	/**
	 * Returns the first reference whose transducer ID matches, or null.
	 */
	public static AcquisitionTransducerReference findAcquisitionTransducerReference(List<AcquisitionTransducerReference> transducerReferenceList,  Transducer transducer) {
		AcquisitionTransducerReference acquisitionTransducerReference = null;
		for(AcquisitionTransducerReference currentAcquisitionTransducerReference : transducerReferenceList) {
			if(transducer.getTransducerID().equals(currentAcquisitionTransducerReference.getTransducer().getTransducerID())) {
				acquisitionTransducerReference = currentAcquisitionTransducerReference;
				break;
			}
		}
		return acquisitionTransducerReference;
	}

	public static AcquisitionTransducerReference findAcquisitionTransducerReference(Impact impact, Transducer transducer) {
		MotionReferences motionReferences = impact.getReglage().getMotion().getReferences();
		AcquisitionTransducerReference transducerReference = ImpactTools.findAcquisitionTransducerReference(motionReferences.getMapTransducerReference().getTransducerReference(), transducer);
		return transducerReference;
	}

	public static int getTypeControle(Calibration calibration, Transducer transducer) {
		return getTypeControle(findTransducerPositionning(calibration, transducer));
	}

	/**
	 * Maps inspection faces to 1–4 in the order P_1_A, P_1_B, P_2_A, P_2_B. Any other face throws.
	 */
	public static int getTypeControle(TransducerPositionning trans) {
		switch (trans.getInspectionFace()) {
		case P_1_A:
			return 1;
		case P_1_B:
			return 2;
		case P_2_A:
			return 3;
		case P_2_B:
			return 4;
		default:
			throw new UnsupportedOperationException("Unknown type control");
		}
	}

	/**
	 * This counts the configured axes. The Codeur overload instead checks the scanner type.
	 */
	public static boolean isThreeAxes(Impact impact) {
		return impact.getPrepVerif().getCodeur().getAxe().size() > 2;
	}

	public static boolean isThreeAxes(Codeur scanner) {
		return scanner instanceof NozzleCoder || scanner instanceof BrasSinus;
	}

	public static boolean isCodeurMeca(Impact impact) {
		return impact.getPrepVerif().getCodeur() instanceof CodeurMeca;
	}

	/**
	 * A null specimen or scanner is accepted so an incomplete setup is never rejected. An
	 * unhandled geometry throws rather than returning false.
	 */
	public static boolean matchSpecimenWithScanner(PieceParametrique specimen, Codeur scanner) {
		if (specimen == null || scanner == null)
			return true;
		Geometrie geo = specimen.getGeometrie();
		if (geo instanceof Parallelepipede)
			return !(scanner instanceof NozzleCoder);
		if (geo instanceof CylindreExterne)
			return !isThreeAxes(scanner);
		if (geo instanceof PieceTeeWeld || geo instanceof Cao2D5)
			return scanner instanceof OneAxisCoder || scanner instanceof CodeurTemps;
		if (geo instanceof Nozzle) {
			switch (((Nozzle) geo).getControlType()) {
			case MAIN:
				return scanner instanceof NozzleCoder || scanner instanceof CodeurTemps;
			case SECOND:
				return scanner instanceof OneAxisCoder
						|| scanner instanceof TwoAxisCoder
						|| scanner instanceof RollScanCoder
						|| scanner instanceof NozzleCoder
						|| scanner instanceof CodeurTemps;
			default:
				throw new UnsupportedOperationException();
			}
		}
		throw new UnsupportedOperationException();
	}

	/**
	 * Any geometry not listed throws UnsupportedOperationException.
	 */
	public static boolean matchSpecimenWithProbe(PieceParametrique specimen, Transducer transducer) {
		if (specimen == null || transducer == null)
			return true;

		Geometrie geo = specimen.getGeometrie();

		// Apply default config for simple geometry.
		if (geo instanceof Parallelepipede
				|| geo instanceof CylindreExterne)
			return true;

		// Pitch-catch is not applicable to TeeWeld, Nozzle and Cao2D5; TOFD is not applicable to TeeWeld and Nozzle
		if (geo instanceof PieceTeeWeld) {
			return !isTOFD(transducer) && !isPitchCatch(transducer);
		} else if (geo instanceof Nozzle) {
			return !isTOFD(transducer) && !isPitchCatch(transducer);
		} else if (geo instanceof Cao2D5) {
			return !isPitchCatch(transducer);
		}

		throw new UnsupportedOperationException();
	}

	/**
	 * For Cao2D5, a configuration is rejected if any salvo emits with a mono, TOFD or pitch-catch
	 * probe. The config argument is not consulted for that geometry.
	 */
	public static boolean matchSpecimenWithConfig(PieceParametrique specimen, EnumFamilleAppType config, List<Rafale> rafales) {
		if (specimen == null)
			return true;

		Geometrie geo = specimen.getGeometrie();
		if (geo instanceof Parallelepipede || geo instanceof CylindreExterne)
			return true;

		if (geo instanceof PieceTeeWeld || geo instanceof Nozzle) {
			switch (config) {
			case STANDARD:
			case PE:
			case TOFD:
			case LINEAR:
			case MATRIX:
			case CONTROLE_SOUDURE:
			case CARTOGRAPHIE:
			case ACQUIRE:
			case FTP:
				return true;
			case ATFM:
				return false;
			default:
				throw new UnsupportedOperationException();
			}
		} else if (geo instanceof Cao2D5) {
			return !rafales.stream()
					.anyMatch(r -> isMono(r.getTransducerEmission())
							|| isTOFD(r.getTransducerEmission())
							|| isPitchCatch(r.getTransducerEmission()));
		}
		throw new UnsupportedOperationException();
	}

	/**
	 * Any scanner type not listed throws, so new Codeur types must be added here.
	 */
	public static boolean matchScannerWithProbe(Codeur scanner, Transducer transducer) {
		// To relax a condition, add 'true ||' after the next open
		// parenthesis.
		if (scanner == null || transducer == null)
			return true;

		if (scanner instanceof CodeurTemps
				|| scanner instanceof OneAxisCoder)
			return true;

		if (scanner instanceof TwoAxisCoder
				|| scanner instanceof RollScanCoder)
			return true;

		if (scanner instanceof BrasSinus
				|| scanner instanceof NozzleCoder)
			return !isTOFD(transducer);

		throw new UnsupportedOperationException();
	}

	public static boolean matchScannerWithConfig(Codeur scanner, EnumFamilleAppType config) {
		// To relax a condition add 'true ||' after the next opening parenthesis.
		if (scanner == null || config == null)
			return true;

		if (scanner instanceof CodeurTemps
				|| scanner instanceof OneAxisCoder
				|| scanner instanceof TwoAxisCoder)
			return true;

		if (scanner instanceof BrasSinus)
			return config != EnumFamilleAppType.ATFM;

		if (scanner instanceof RollScanCoder)
			return true;

		if (scanner instanceof NozzleCoder)
			return config != EnumFamilleAppType.ATFM;

		throw new UnsupportedOperationException();
	}

	/**
	 * BrasSinus accepts only the EMERGENCE wedge reference; all other scanners accept any.
	 */
	public static boolean matchScannerWithWedgeReference(Codeur scanner, EnumRepereSabot repere) {
		if (scanner == null)
			return true;

		if (scanner instanceof BrasSinus) {
			return repere == EnumRepereSabot.EMERGENCE;
		}

		return true;
	}

	public static boolean matchProbeWithConfig(Transducer transducer, EnumFamilleAppType config) {
		if (transducer == null
				|| config == null)
			return true;

		switch (config) {
		case STANDARD:
			return !(transducer.getSonde().getConfigurationSonde() instanceof ConfigSondePitchCatch);
		case PE:
			return transducer.getSonde().getDecoupage() instanceof DecMono
					&& !(transducer.getSonde().getConfigurationSonde() instanceof ConfigSondeTOFD);
		case TOFD:
			return transducer.getSonde().getConfigurationSonde() instanceof ConfigSondeTOFD;
		case LINEAR:
			return transducer.getSonde().getDecoupage() instanceof DecMultiLineaire;
		case MATRIX:
			return transducer.getSonde().getDecoupage() instanceof DecMultiMatriciel;
		case CARTOGRAPHIE:
			return transducer.getSonde().getDecoupage() instanceof DecMultiLineaire;
		case ACQUIRE:
			return true;
		case FTP:
			// FTP accepts multi-element probes that are not TOFD, and mono-element probes that are
			// not pitch-catch.
			return (transducer.getSonde().getDecoupage() instanceof DecMulti
							&& !(transducer.getSonde().getConfigurationSonde() instanceof ConfigSondeTOFD)
					|| (transducer.getSonde().getDecoupage() instanceof DecMono
							&& !(transducer.getSonde().getConfigurationSonde() instanceof ConfigSondePitchCatch)));
		case ATFM:
			return (transducer.getSonde().getDecoupage() instanceof DecMultiLineaire
							&& !(transducer.getSonde().getConfigurationSonde() instanceof ConfigSondeTRL)
							&& !(transducer.getSonde().getConfigurationSonde() instanceof ConfigSondeTOFD)
							&& !(transducer.getSonde().getConfigurationSonde() instanceof ConfigSondePitchCatch));
		default:
			throw new RuntimeException();
		}
	}

	/**
	 * A matrix cut is refused only for electronic and compound scans. An unlisted scan type
	 * throws.
	 */
	public static boolean matchScanWithProbe(Balayage balayage, Transducer transducer) {
		if (balayage instanceof BalayageElectronique
				|| balayage instanceof BalayageCompound) {
			return !isDecoupageMatriciel(transducer);
		}
		if (balayage instanceof BalayageSectoriel
				|| balayage instanceof FTP
				|| balayage instanceof ATFM
				|| balayage instanceof BalayageImportCivaLaws) {
			return true;
		}
		throw new UnsupportedOperationException();
	}

	public static boolean matchFocusingGeometrie(Focalisation focusing, Geometrie geo, EnumInspectionFace inspectionFace) {
		if (!(focusing instanceof FocalisationProfondeur))
			return true;

		if (geo instanceof PieceTeeWeld) {
			// A tee weld with depth focusing is allowed only on face P_1_A. A null face is
			// refused.
			if (inspectionFace == null)
				return false;
			switch (inspectionFace) {
			case P_1_A:
				return true;
			case P_1_B:
			case P_2_A:
			case P_2_B:
				return false;
			default:
				throw new UnsupportedOperationException();
			}
		} else if (geo instanceof Cao2D5)
			return false;
		return true;
	}

	/**
	 * A missing weld or HAZ counts as zero width.
	 */
	private static double getHazWidth(WeldSTS weld) {
		if (weld != null && weld.getHaz() != null)
			return weld.getHaz().getWidth();
		return 0.0;
	}

	public static double computeTransducerOffset(PieceParametrique pieceParametrique, Transducer trans, TransducerPositionning transducerPositionning) {
		// The projection factor is the sine of the orientation. At 0° every non-nozzle,
		// non-tee-weld offset is zero; at 90° it is the full value.
		double ratio = Math.sin(Math.toRadians(transducerPositionning.getOrientation()));

		Geometrie geo = pieceParametrique.getGeometrie();
		Weld weld = pieceParametrique.getWeld();

		// The tee-weld formula applies only when both the geometry and the weld are tee types. A
		// PieceTeeWeld with another weld type falls into the generic branch below.
		if (geo instanceof PieceTeeWeld && weld instanceof TeeWeld) {
			PieceTeeWeld pieceTeeWel = (PieceTeeWeld) geo;
			TeeWeld tWeld = (TeeWeld) weld;

			return TeeWeldTools.computeOffsetTeeWeld(pieceTeeWel, tWeld, trans, transducerPositionning);
		} else if (geo instanceof Nozzle) {
			Nozzle nozzle = (Nozzle) geo;
			double frontReference = computeFrontReference(trans);
			double outerFillet = nozzle.getFillet().getOuterRadius();
			switch (trans.getRepereTransducer().getRepereSabot()) {
			case AVANT:
				// Nozzle offsets are not scaled by orientation. AVANT sits at the outer fillet
				// radius, EMERGENCE one front reference further, ARRIERE two front references
				// further.
				return outerFillet;
			case ARRIERE:
				return outerFillet + 2*frontReference;
			case EMERGENCE:
				return outerFillet + frontReference;
			default:
				throw new UnsupportedOperationException("Unknown reference");
			}
		} else {
			double frontReference = computeFrontReference(trans);
			switch (trans.getRepereTransducer().getRepereSabot()) {
			// With a weld the probe is placed half of (heel width + HAZ width) behind the weld
			// axis. The back reference subtracts one more front reference and emergence subtracts
			// one. The weld is cast to WeldSTS, so any other non-null weld type throws
			// ClassCastException.
			case AVANT:
				if (weld != null)
					return ratio*(-(getHeelWidth(pieceParametrique, (WeldSTS) weld) + getHazWidth((WeldSTS) weld)) / 2);
				else
					return ratio*frontReference;
			case ARRIERE:
				if (weld != null)
					return ratio*(-(getHeelWidth(pieceParametrique, (WeldSTS) weld) + getHazWidth((WeldSTS) weld)) / 2 - 2*frontReference);
				else
					return ratio*(-frontReference);
			case EMERGENCE:
				if (weld != null)
					return ratio*(-(getHeelWidth(pieceParametrique, (WeldSTS) weld) + getHazWidth((WeldSTS) weld)) / 2 - frontReference);
				else
					return 0.0;
			default:
				throw new UnsupportedOperationException("Unknown reference");
			}
		}
	}

	public static double getPcsTofd(Impact impact, Transducer transducer) {
		int salvoId = getSalvoId(impact, transducer);
		return getPcsTofd(impact, salvoId);
	}

	public static double getPcsTofd(Impact impact, int salvoId) {
		List<Rafale> rafales = impact.getCalibration().getRafales().getRafale();
		// salvoId is a list index, so an out-of-range id throws IndexOutOfBoundsException.
		Rafale rafale = rafales.get(salvoId);
		TransducerPositionning transducerPositionning = findTransducerPositionning(impact.getCalibration(), rafale.getTransducerEmission());
		double pcs = transducerPositionning.getPcs();
		// In TOFD mode the PCS comes from the TOFD tools calibration when one exists for this
		// salvo. Otherwise it comes from the computed PCS, but only once the TOFD calibration
		// reports calibrated. In every other case the positioning PCS is kept.
		if (isTOFDMode(rafale)) {
			TofdTools tofdTools = getTofdTools(impact, salvoId);
			if(tofdTools != null) {
				pcs = tofdTools.getCalibration().getPcs();
			} else {
				// This cast assumes every TOFD-mode salvo carries a CalibrationTofdConv. Any other
				// type throws ClassCastException.
				CalibrationTofdConv calibTofd = (CalibrationTofdConv) rafale.getCalibTirs();
				if(calibTofd.isCalibrated())
					pcs = calibTofd.getComputedPCS();
			}
		}
		return pcs;
	}

	public static TofdTools getTofdTools(Impact impact, int salvoId) {
		LayoutAcquisition layoutAcquisitionNode = impact.getApplication().getFamilleApp().getLayoutAcquisition();
		TofdToolsMap tofdToolsMap = layoutAcquisitionNode.getTofdToolsMap();
		// Gate id 32 is fixed here. Only an entry whose class is exactly TofdTools matches, so
		// subclasses stored under the same salvo and gate are ignored.
		return findTofdTools(tofdToolsMap, salvoId, 32, TofdTools.class);
	}

	public static void initPcsForPitchCatch(Calibration calibration, Transducer transducer) {
		TransducerPositionning transducerPositionning = findTransducerPositionning(calibration, transducer);
		double length = computeTransducerLength(transducer) ;
		double ratio = 1.0;
		// With a wedge the PCS is twice the transducer length; without one it is the length
		// itself.
		if(transducer.getSabot() != null) {
			ratio = 2.0;
		}
		transducerPositionning.setPcs(length * ratio);
		transducerPositionning.setOffset(0.0);
	}

	public static void initOffset(Impact impact, PieceParametrique pp, Transducer transducer) {
		TransducerPositionning transducerPositionning = findTransducerPositionning(impact.getCalibration(), transducer);
		double offset = computeTransducerOffset(pp, transducer, transducerPositionning);
		// The old offset must be read before it is overwritten. It is needed below to shift
		// focusing distances by the change in offset only.
		double previousOffset = transducerPositionning.getOffset();
		transducerPositionning.setOffset(offset);

		//update FTP offset and focusing distance
		for (Rafale rafale : impact.getCalibration().getRafales().getRafale()) {
			if ((rafale.getTransducerEmission() != null
					&& Objects.equals(transducer.getTransducerID(), rafale.getTransducerEmission().getTransducerID()))
					|| (rafale.getTransducerReception() != null
					&& Objects.equals(transducer.getTransducerID(), rafale.getTransducerReception().getTransducerID()))) {
				CalibrationTirs calibrationTirs = rafale.getCalibTirs();
				if (calibrationTirs instanceof CalibrationBalayage) {
					CalibrationBalayage calibrationBalayage = (CalibrationBalayage) calibrationTirs;
					FocalisationDistance focalisationDistance = null;
					Balayage balayage = calibrationBalayage.getBalayage();
					if (balayage instanceof BalayageSectoriel) {
						BalayageSectoriel balayageSectoriel = (BalayageSectoriel) balayage;
						Focalisation focalisation = balayageSectoriel.getFocalisation();
						if (focalisation instanceof FocalisationDistance) {
							focalisationDistance = (FocalisationDistance) focalisation;
						}
					} else if (balayage instanceof BalayageCompound) {
						BalayageCompound balayageCompound = (BalayageCompound) balayage;
						Focalisation focalisation = balayageCompound.getFocalisation();
						if (focalisation instanceof FocalisationDistance) {
							focalisationDistance = (FocalisationDistance) focalisation;
						}
					} else if (balayage instanceof FTP) {
						FTP ftp = (FTP) balayage;
						// Pitch-catch resets PCS and offset through initPcsForPitchCatch, so the
						// FTP X offset goes to zero instead of following the computed offset.
						if(isPitchCatch(transducer)) {
							initPcsForPitchCatch(impact.getCalibration(), transducer);
							ftp.setOffsetX(0.0);
						}else {
							ftp.setOffsetX(-offset);
						}
						// Trajets are cleared so they are rebuilt from the new offset.
						ftp.setTrajets(null);
					}

					if (focalisationDistance != null) {
						double previousDistanceDebut = focalisationDistance.getDistanceDebut();
						// The start distance moves by the offset change projected through the
						// orientation. For example, an offset change of +2 at 30° gives a
						// compensation of -(2 × 0.5) = -1. Nozzle specimens use -90°, so the same
						// +2 change yields +2.
						double deltaOffset = offset - previousOffset;
						double oriention = pp.getGeometrie() instanceof Nozzle ? -90.0 : transducerPositionning.getOrientation();
						double compensationOffset = - (deltaOffset * Math.sin(Math.toRadians(oriention)));
						focalisationDistance.setDistanceDebut(previousDistanceDebut + compensationOffset);
					}
				}
			}
		}
	}

	public static double getHeelWidth(PieceParametrique pieceParametrique, WeldSTS weldSTS) {
		double heelWidth = 0.0;
		// Without a weld the heel width is zero.
		if (weldSTS != null)
			heelWidth = TempGapCalculator.calculateHeelWidth(weldSTS.getChamfer(), weldSTS.getChamfer().getSpacing(), getSpecimenThickness(pieceParametrique));
		return heelWidth;
	}

	public static double computeFrontReference(Transducer transducer) {
		double offset = 0.0;
		double length = computeDecoupageLength(transducer.getSonde().getDecoupage());
		// Without a wedge the reference is half the element length. An inclined wedge uses its A
		// dimension, and any other wedge uses half its length.
		if (transducer.getSabot() == null)
			return length/2;
		GeometrieSabot geo = transducer.getSabot().getGeometrieSabot();
		if (geo instanceof SabotIncline) {
			offset = ((SabotIncline) geo).getA();
		} else {
			offset = geo.getLongueur()/2;
		}
		return offset;
	}

	public static double computeBackReference(Transducer transducer) {
		double offset = 0.0;
		double length = computeDecoupageLength(transducer.getSonde().getDecoupage());
		if (transducer.getSabot() == null)
			return length/2;
		GeometrieSabot geometrieSabot = transducer.getSabot().getGeometrieSabot();
		if (geometrieSabot instanceof SabotIncline) {
			// The front and back references of an inclined wedge add up to the wedge length.
			offset = geometrieSabot.getLongueur() - ((SabotIncline) geometrieSabot).getA();
		} else {
			offset = geometrieSabot.getLongueur()/2;
		}
		return offset;
	}

	/**
	 * Return the delta of time of flight.
	 * 
	 * @param trans the transducer
	 * @param ratio of the period
	 * @return time
	 */
	public static double getDeltaTof(Transducer trans, double ratio) {

		double freq = trans.getSonde().getFreqCentrale();
		// One period is 1/freq, so ratio 0.5 at 5 MHz-scale units gives 0.1 time units. A zero
		// frequency yields Infinity, not an exception.
		double deltaTof = ratio * (1 / freq);

		return deltaTof;
	}

	public static double getDt(Transducer trans) {
		// Converts the sampling period by a factor of 1e-3.
		return trans.getReglageHardTransducer().getSamplingPeriod() * 1E-3;
	}

	/**
	 * Matches on exact runtime class, so a subclass of typeClass is never returned. The cast is
	 * unchecked but holds because getClass() equals typeClass. Null entries in the map are
	 * skipped. Returns the first match or null.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T findTofdTools(TofdToolsMap tofdToolsMap, int salvoIndex, int gateId,  Class<T> typeClass) {

		for (TofdTools tofdTools : tofdToolsMap.getTofdTools()) {
			if (tofdTools != null
					&& tofdTools.getSalvoId() == salvoIndex
					&& tofdTools.getGateId() == gateId
					&& tofdTools.getClass() == typeClass)
				return (T) tofdTools;
		}
		return null;

	}

	public static TofdTools findTofdTools(Impact impact, int salvoIndex, int gateId) {
		TofdToolsMap tofdToolsMap = impact.getApplication().getFamilleApp().getLayoutAcquisition().getTofdToolsMap();
		return findTofdTools(tofdToolsMap, salvoIndex, gateId, TofdTools.class);
	}

}
