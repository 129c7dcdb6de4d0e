package fr.pelnenia.impact.util;

import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.BrasSinus;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMono;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMulti;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationTirs;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.Cao2D5Cyl;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.ConfigSondeTRL;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.Desorientation;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.uimodel.EnumControlType;
import fr.pelnenia.impact.uimodel.EnumDisplayDac;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumRebond;
import fr.pelnenia.impact.uimodel.EnumResolution;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.Weld;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers for testing and computing properties of impacts, pieces,
 * transducers and scanning patterns.
 */
public class ImpactTools {

	private static final int MAX_VAL = 16383;

	private static final double DB_CST = 20.0 / Math.log(10.0);

	private static final Map<EnumConnector, List<Integer>> connectorToChannelsMap = new HashMap<>();

	private static final int PERIOD_100MHZ = 10;

	private static final int PERIOD_50MHZ = 20;

	private static final int PERIOD_33MHZ = 30;

	private static final int PERIOD_25MHZ = 40;

	private static final int PERIOD_20MHZ = 50;

	private static final int PERIOD_16MHZ = 60;

	private static final int PERIOD_12MHZ = 80;

	private static final int PERIOD_10MHZ = 100;

	private static final int PERIOD_125MHZ = 8;

	private static final int PERIOD_62MHZ = 16;

	private static final int PERIOD_31MHZ = 32;

	private static final int PERIOD_16_125MHZ = 64;

	// Channels reachable through each connector
	static {
		connectorToChannelsMap.put(EnumConnector.UT_LEMO_CHANNELS, Arrays.asList(new Integer[] { 0, 1, 2, 3 }));
		connectorToChannelsMap.put(EnumConnector.PAUT_128_LEMO_SPLITTER, Arrays.asList(new Integer[] { 62, 63, 126, 127 }));
		connectorToChannelsMap.put(EnumConnector.PAUT_64_LEMO_SPLITTER, Arrays.asList(new Integer[] { 30, 31, 62, 63 }));
		connectorToChannelsMap.put(EnumConnector.PANTHER_LEMO_CHANNELS,
				Arrays.asList(new Integer[] { 125, 126, 127, 128 }));
	}

	/**
	 * Null-tolerant. A multi-point amplitude calibration always counts as TCG once switched on; a
	 * mono calibration only when its display mode is TCG.
	 */
	public static boolean isTcgOn(Rafale rafale) {

		if (rafale != null && rafale.getCalibAmplitude() != null && rafale.getCalibAmplitude().isOn()) {

			CalibrationAmplitude calibrationAmplitude = rafale.getCalibAmplitude();
			if (calibrationAmplitude instanceof CalibrationAmplitudeMono calibrationAmplitudeMono) {
				if (calibrationAmplitudeMono.getDisplayDacMode() == EnumDisplayDac.TCG) {
					return true;
				}
			} else if (calibrationAmplitude instanceof CalibrationAmplitudeMulti) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Unlike isTcgOn, a null rafale throws here. Multi-point calibrations never count as DAC.
	 */
	public static boolean isDacOn(Rafale rafale) {

		if (rafale.getCalibAmplitude() != null && rafale.getCalibAmplitude().isOn()) {

			CalibrationAmplitude calibrationAmplitude = rafale.getCalibAmplitude();
			if (calibrationAmplitude instanceof CalibrationAmplitudeMono calibrationAmplitudeMono) {
				if (calibrationAmplitudeMono.getDisplayDacMode() == EnumDisplayDac.DAC) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isTeeWeld(Impact impact) {
		return isSpecimenTeeWeld(impact.getPrepVerif().getPiece());
	}

	public static boolean isSpecimenTeeWeld(Piece piece) {
		if (!(piece instanceof PieceParametrique)) {
			return false;
		}
		return isPieceTeeWeld(((PieceParametrique) piece).getGeometrie());
	}

	public static boolean isPieceTeeWeld(Geometrie geometrie) {
		return geometrie instanceof PieceTeeWeld;
	}

	public static boolean isCao2D5(PieceParametrique pieceParametrique) {
		return isCao2D5(pieceParametrique.getGeometrie());
	}

	public static boolean isCao2D5(Geometrie geometrie) {
		return geometrie instanceof Cao2D5;
	}

	public static boolean isCao2D5Cyl(PieceParametrique pieceParametrique) {
		return isCao2D5Cyl(pieceParametrique.getGeometrie());
	}

	public static boolean isCao2D5Cyl(Geometrie geometrie) {
		return geometrie instanceof Cao2D5Cyl;
	}

	public static boolean isPieceCylindric(Impact impact) {
		// The cast throws ClassCastException when the piece is not parametric, whereas
		// isSpecimenCylindric(Piece) would return false.
		PieceParametrique piece = (PieceParametrique) impact.getPrepVerif().getPiece();
		return isSpecimenCylindric(piece);
	}

	public static boolean isSpecimenCylindric(Piece piece) {
		if (!(piece instanceof PieceParametrique)) {
			return false;
		}
		Geometrie geometrie = ((PieceParametrique) piece).getGeometrie();
		return geometrie instanceof CylindreExterne;
	}

	public static boolean isCylindric(Geometrie geom) {
		if (geom == null || !(geom instanceof CylindreExterne)) {
			return false;
		} else {
			return true;
		}
	}

	public static boolean isSpecimenPlate(Impact impact) {
		PieceParametrique piece = (PieceParametrique) impact.getPrepVerif().getPiece();
		return isSpecimenPlate(piece);
	}

	public static boolean isSpecimenPlate(Piece piece) {
		if (!(piece instanceof PieceParametrique)) {
			return false;
		}
		Geometrie geometrie = ((PieceParametrique) piece).getGeometrie();
		return geometrie instanceof Parallelepipede;
	}

	public static boolean isSpecimenNozzle(Impact impact) {
		return isSpecimenNozzle(impact.getPrepVerif().getPiece());
	}

	public static boolean isCao2D5(Impact impact) {
		return isCao2D5((PieceParametrique) impact.getPrepVerif().getPiece());
	}

	public static boolean isCao2D5Cyl(Impact impact) {
		return isCao2D5Cyl((PieceParametrique) impact.getPrepVerif().getPiece());
	}

	public static boolean isSpecimenNozzleMainCylinder(Impact impact) {
		return isSpecimenNozzleMainCylinder(impact.getPrepVerif().getPiece());
	}

	public static boolean isSpecimenNozzle(Piece piece) {
		if (!(piece instanceof PieceParametrique)) {
			return false;
		}
		Geometrie geometrie = ((PieceParametrique) piece).getGeometrie();
		return isNozzle(geometrie);
	}

	public static boolean isSpecimenNozzleMainCylinder(Piece piece) {
		if (!(piece instanceof PieceParametrique)) {
			return false;
		}
		Geometrie geometrie = ((PieceParametrique) piece).getGeometrie();
		return isNozzleMainCylinder(geometrie);
	}

	public static boolean isNozzle(PieceParametrique pp) {
		return pp.getGeometrie() instanceof Nozzle;
	}

	public static boolean isNozzle(Geometrie geometrie) {
		return geometrie instanceof Nozzle;
	}

	public static boolean isNozzleMainCylinder(Geometrie geometrie) {
		return geometrie instanceof Nozzle && ((Nozzle) geometrie).getControlType() == EnumControlType.MAIN;
	}

	public static boolean isNozzleSecondCylinder(Geometrie geometrie) {
		return geometrie instanceof Nozzle && ((Nozzle) geometrie).getControlType() == EnumControlType.SECOND;
	}

	public static boolean isBrasSinus(Impact impact) {
		return impact.getPrepVerif().getCodeur() instanceof BrasSinus;
	}

	public static boolean isCylinderWeldCircular(Impact impact) {
		PieceParametrique piece = (PieceParametrique) impact.getPrepVerif().getPiece();
		Geometrie geometrie = piece.getGeometrie();
		if (geometrie instanceof CylindreExterne && ((CylindreExterne) geometrie).getOrientation() == EnumOrientation.ACROSS) {
			return true;
		}
		return false;
	}

	public static boolean isCylinderWeldAxial(Impact impact) {
		PieceParametrique piece = (PieceParametrique) impact.getPrepVerif().getPiece();
		return isCylinderWeldAxial(piece);
	}

	public static boolean isCylinderWeldAxial(PieceParametrique piece) {
		Weld weld = piece.getWeld();
		Geometrie geometrie = piece.getGeometrie();
		if (geometrie instanceof CylindreExterne && ((CylindreExterne) geometrie).getOrientation() == EnumOrientation.ALONG) {
			// An axial cylinder counts as an axial weld only when a weld is set.
			if (weld != null) {
				return true;
			}
		}
		return false;
	}

	public static boolean isCylinderLongi(PieceParametrique pp) {
		return isCylinderLongi(pp.getGeometrie());
	}

	public static boolean isCylinderLongi(Geometrie geo) {
		if (geo instanceof CylindreExterne && ((CylindreExterne) geo).getOrientation() == EnumOrientation.ALONG) {
			return true;
		}
		return false;
	}

	public static boolean isCarto(Impact impact, Rafale rafale) {
		if (rafale == null)
			return false;
		Motion motion = impact.getReglage().getMotion();
		return isCarto(rafale.getTransducerEmission(), motion.getTrajectory(), rafale);
	}

	/**
	 * The transducer argument is not used; only the scan type and the presence of a second axis
	 * decide.
	 */
	public static boolean isCarto(Transducer transducer, MotionTrajectory trajectory, Rafale rafale) {
		return (isBalayageL0(rafale) || isBalayageATFM(rafale) || isBalayageFTP(rafale)) && isTwoAxes(trajectory);
	}

	public static boolean isAngularWedge(Transducer transducer) {
		Sabot sabot = transducer.getSabot();
		if (sabot != null) {
			if (sabot.getGeometrieSabot() instanceof SabotIncline)
				return true;
			return false;
		} else {
			return false;
		}
	}

	public static boolean isTwoAxes(Impact impact) {
		MotionTrajectory trajectory = impact.getReglage().getMotion().getTrajectory();
		return isTwoAxes(trajectory);
	}

	public static boolean isOneAxe(Impact impact) {
		MotionTrajectory trajectory = impact.getReglage().getMotion().getTrajectory();
		// One axis means a first axis, no second axis, and a first axis that is not time-based.
		return trajectory.getFirstAxis() != null && trajectory.getSecondAxis() == null && !isTimeScanning(impact);
	}

	public static boolean isTwoAxes(MotionTrajectory trajectory) {
		return trajectory.getSecondAxis() != null;
	}

	public static boolean isWithIncrement(Impact impact) {
		MotionTrajectory trajectory = impact.getReglage().getMotion().getTrajectory();
		return isWithIncrement(trajectory);
	}

	public static boolean isWithIncrement(MotionTrajectory trajectory) {
		return trajectory.getSecondAxis() instanceof TrajectoryIncrementAxis;
	}

	public static boolean isTimeScanning(Impact impact) {
		return isTimeScanning(impact.getReglage().getMotion().getTrajectory());
	}

	public static boolean isTimeScanning(MotionTrajectory trajectory) {
		return trajectory.getFirstAxis() instanceof TrajectoryTimeAxis;
	}

	public static double getRadius(Geometrie geom) {

		// Non-cylindrical or null geometries report radius 0.
		double radius = 0.0;

		if (geom != null) {
			if (geom instanceof CylindreExterne) {
				radius = ((CylindreExterne) geom).getRayonExterne();
			}
		}
		return radius;
	}

	public static double[] getOffsetXYZReperePiece(Geometrie geom) {

		double[] result = { 0.0, 0.0, 0.0 };

		if (geom != null) {
			if (isCylindric(geom)) {
				// A cylinder piece's frame is shifted down by the outer radius on Z; other
				// geometries get no offset.
				result[2] += -getRadius(geom);
			}
		}
		return result;
	}

	/**
	 * Returns the skew plane count only for a sectorial scan that has a skew setting; any other
	 * configuration, including null, counts as one plane.
	 */
	public static int getSkewCount(Rafale rafale) {

		if (rafale != null) {

			CalibrationTirs calibrationTirs = rafale.getCalibTirs();
			if (calibrationTirs != null) {

				if (calibrationTirs instanceof CalibrationBalayage) {

					Balayage balayage = ((CalibrationBalayage) calibrationTirs).getBalayage();
					if (balayage != null) {
						if (balayage instanceof BalayageSectoriel) {
							Desorientation desorientation = ((BalayageSectoriel) balayage).getDesorientation();
							if (desorientation != null) {
								return getNbPlan(desorientation);
							}
						}
					}
				}
			}
		}

		return 1;
	}


	public static int computeNbTirs(Balayage balayage) {

		if (balayage != null) {
			// isAssignableFrom is tested on the runtime class, so this matches only when the
			// runtime class is exactly the listed class or one of its supertypes; a subclass of a
			// listed type falls through to the exception.
			if (balayage.getClass().isAssignableFrom(BalayageElectronique.class)) {
				return computeNbTirs((BalayageElectronique) balayage);
			} else if (balayage.getClass().isAssignableFrom(BalayageSectoriel.class)) {
				return computeNbTirs((BalayageSectoriel) balayage);
			} else if (balayage.getClass().isAssignableFrom(BalayageCompound.class)) {
				return computeNbTirs((BalayageCompound) balayage);
			} else if (balayage.getClass().isAssignableFrom(FTP.class)) {
				return computeNbTirs((FTP) balayage);
			} else if (balayage.getClass().isAssignableFrom(ATFM.class)) {
				return computeNbTirs((ATFM) balayage);
			} else if (balayage.getClass().isAssignableFrom(BalayageImportCivaLaws.class)) {
				return computeNbTirs((BalayageImportCivaLaws) balayage);
			}
			// Any non-null scan type outside the list above is rejected rather than counted; a
			// null scan counts as one shot.
			throw new RuntimeException("Type <" + balayage + "> is not supported !");
		}
		return 1;
	}

	public static int computeNbTirs(Rafale rafale) {

		if (rafale != null && rafale.getCalibTirs() instanceof CalibrationBalayage) {
			return computeNbTirs(((CalibrationBalayage) rafale.getCalibTirs()).getBalayage());
		}
		return 1;
	}

	public static int computeNbTirs(BalayageImportCivaLaws balayageImportCivaLaws) {
		if (balayageImportCivaLaws != null) {
			// Imported laws count as the larger of the two counts.
			return Math.max(balayageImportCivaLaws.getNt(), balayageImportCivaLaws.getNs());
		}
		return 0;
	}

	public static int computeNbTirs(BalayageElectronique balayageElectronique) {

		if (balayageElectronique != null) {

			int ouverture = balayageElectronique.getOuverture();
			// Element indices are converted from 1-based to 0-based; only their difference matters
			// to computeNbShot, so the range is unchanged.
			int first = balayageElectronique.getPremierElement() - 1;
			int last = balayageElectronique.getDernierElement() - 1;
			double step = balayageElectronique.getPas();

			return computeNbShot(first, last, ouverture, step);
		}
		return 0;
	}

	public static int getNbPlan(Desorientation desorientation) {

		if (desorientation != null) {
			double da = desorientation.getAngleFin() - desorientation.getAngleDebut();

			// Number of skew planes from start to end angle, end included; e.g. 0 to 10 with step
			// 2.5 gives round(4) + 1 = 5. A zero angular step makes this depend on int conversion
			// of an infinite or NaN value.
			return (int) Math.round(da / desorientation.getPasAngulaire()) + 1;
		}
		return 1;
	}

	public static int computeNbTirs(BalayageSectoriel balayageSectoriel) {

		if (balayageSectoriel != null) {
			double da = balayageSectoriel.getAngleFin() - balayageSectoriel.getAngleDebut();
			// Shots along the sector, end angle included, clamped at 0 when the end angle is below
			// the start; e.g. -30 to 30 with step 1 gives 61. The total is multiplied by the skew
			// plane count.
			int nbTir = Math.max((int) Math.round(da / balayageSectoriel.getPasAngulaire()) + 1, 0);
			int nbPlan = getNbPlan(balayageSectoriel.getDesorientation());
			return nbPlan * nbTir;
		}
		return 0;
	}

	/**
	 * Count of aperture positions across elements first..last at the given step: range =
	 * last-first+1; e.g. first 0, last 63, aperture 16, step 1 gives ceil(49/1) = 49 shots. A
	 * negative count (aperture wider than the range) is clamped to 0.
	 */
	public static int computeNbShot(int first, int last, int aperture, double step) {
		int range = last - first + 1;
		return (int) Math.max(Math.ceil((range - aperture + 1) / step), 0.0);
	}

	public static int computeNbShot(int first, int last, int aperture, EnumResolution resolution) {

		double step;

		// Resolution picks the element step: COARSE moves two elements per shot, FINE half an
		// element, so FINE roughly doubles the STANDARD count.
		switch (resolution) {

			case COARSE:
				step = 2;
				break;

			case STANDARD:
				step = 1.;
				break;

			case FINE:
				step = 0.5;
				break;

			default:
				throw new UnsupportedOperationException();
		}

		return computeNbShot(first, last, aperture, step);
	}

	public static int computeNbTirs(BalayageCompound balayageCompound) {

		if (balayageCompound != null) {

			int ouverture = balayageCompound.getOuverture();
			int first = balayageCompound.getPremierElement() - 1;
			int last = balayageCompound.getDernierElement() - 1;

			return computeNbShot(first, last, ouverture, balayageCompound.getResolution());
		}
		return 0;
	}

	public static double computeAngleStep(BalayageCompound balayageCompound) {
		if (balayageCompound != null) {
			double angleBalayage = balayageCompound.getAngleFin() - balayageCompound.getAngleDebut();
			int nbTir = computeNbTirs(balayageCompound);
			// Spreads the sweep over the gaps between shots; e.g. 40 to 70 with 31 shots gives 1
			// degree. With one shot or none, the whole sweep is returned as the step.
			return nbTir > 1 ? angleBalayage / (nbTir - 1) : angleBalayage;
		}
		return 0.0;
	}

	public static int computeNbTirs(FTP ftp) {
		if (ftp != null) {
			int nbTir = FTPTools.getNbTir(ftp.getFtpInfo());
			return nbTir;
		}
		return 0;
	}

	public static int computeNbTirs(ATFM atfm) {
		// No null check here, unlike the other overloads: a null argument throws.
		int nbTir = FTPTools.getNbTir(atfm.getZoneInspectionFtpInfo());
		return nbTir;
	}

	public static double computeDicingLength(Transducer trans) {

		int nbElements = computeNbElements(trans);
		double pitch = computePitches(trans.getSonde().getDecoupage())[0];
		// Length spanned by element centres: n elements give n-1 pitches, e.g. 32 elements at 0.6
		// pitch give 18.6. Only the first pitch from computePitches is used.
		return (nbElements - 1) * pitch;
	}

	public static int computeNbElements(Transducer trans) {
		final Decoupage dec = trans.getSonde().getDecoupage();
		return computeNbElementsLength(dec, trans) * computeNbElementsWidth(dec, trans);
	}

	public static int computeNbElementsLength(Decoupage decoupage, Transducer trans) {
		if (decoupage instanceof DecMulti) {
			if (decoupage instanceof DecMultiLineaire) {
				return ((DecMultiLineaire) decoupage).getNbElements();
			} else if (decoupage instanceof DecMultiMatriciel) {
				return ((DecMultiMatriciel) decoupage).getNbEltLongueur();
			}
		} else if (decoupage instanceof DecMono) {
			// A single-element dicing still counts two elements for TOFD and TRL configurations,
			// which use a separate emitter and receiver.
			if (trans.getSonde().getConfigurationSonde() instanceof ConfigSondeTOFD || trans.getSonde().getConfigurationSonde() instanceof ConfigSondeTRL) {
				return 2;
			}
		}
		return 1;
	}

	public static int computeNbElementsWidth(Decoupage decoupage, Transducer trans) {
		if (decoupage instanceof DecMulti) {
			if (decoupage instanceof DecMultiLineaire) {
				// A linear array has a single row across its width.
				return 1;
			} else if (decoupage instanceof DecMultiMatriciel) {
				return ((DecMultiMatriciel) decoupage).getNbEltLargeur();
			}
		}
		return 1;
	}

	public static String convertTypeOnde(EnumTypeOnde eTypeOnde) {

		switch (eTypeOnde) {

			case ONDE_L:
				return "L";
			case ONDE_T:
				return "T";
			default:
				throw new UnsupportedOperationException();
		}
	}

	/**
	 * Path codes repeat the wave letter once per leg: two legs for direct, three for corner echo,
	 * four for indirect.
	 */
	public static String convertTypeTrajet(EnumRebond eTypeRebond, EnumTypeOnde eTypeOnde) {

		switch (eTypeOnde) {

			case ONDE_L:
				switch (eTypeRebond) {
					case DIRECT:
						return "LL";
					case ECHO_DE_COIN:
						return "LLL";
					case INDIRECT:
						return "LLLL";
					default:
						throw new UnsupportedOperationException();
				}
			case ONDE_T:
				switch (eTypeRebond) {
					case DIRECT:
						return "TT";
					case ECHO_DE_COIN:
						return "TTT";
					case INDIRECT:
						return "TTTT";
					default:
						throw new UnsupportedOperationException();
				}
			default:
				throw new UnsupportedOperationException();
		}
	}

	public static double[] computeOffsetsRepereCentrePiece(Geometrie geometrie, Weld weld) {
		double x = 0.0;
		double y = 0.0;
		double z = 0.0;

		if (geometrie instanceof Parallelepipede) {
			Parallelepipede geomParal = (Parallelepipede) geometrie;
			// Longueur et largeur
			if (weld == null)
				x += geomParal.getLongueur() / 2;
			y += geomParal.getLargeur() / 2;
		} else if (geometrie instanceof CylindreExterne) {
			// Longueur
			CylindreExterne geomCyl = (CylindreExterne) geometrie;
			// A cylinder is centred along its length unless it carries a circumferential (across)
			// weld.
			if (!(weld != null && geomCyl.getOrientation() == EnumOrientation.ACROSS)) {
				y += geomCyl.getLongueur() / 2;
			}
		}
		return new double[] { x, y, z };
	}

}
