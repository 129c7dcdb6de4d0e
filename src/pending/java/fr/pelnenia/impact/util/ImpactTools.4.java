package fr.pelnenia.impact.util;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.Curve;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumDisplayRebond;
import fr.pelnenia.impact.uimodel.EnumLayoutConfigurableType;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumRepereConvention;
import fr.pelnenia.impact.uimodel.EnumRepereSabot;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.LayoutConfigurable;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.ScanAScan;
import fr.pelnenia.impact.uimodel.ScanCScan;
import fr.pelnenia.impact.uimodel.ScanSScan;
import fr.pelnenia.impact.uimodel.ScanTransform;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerReference;
import java.util.List;

public class ImpactTools {

	/** DB Constant: <code>20/ln(10)</code> **/
	private static final double DB_CST = 20d/Math.log(10d);

	/**
	 * Returns the height of an angle wedge according to its reference convention.
	 * @param sabotIncline the angle wedge
	 * @return the height, 0 if no wedge is given
	 */
	public static final double getHauteurSabotIncline(SabotIncline sabotIncline) {
		if (sabotIncline == null) {
			return 0.;
		}
		EnumRepereConvention convention = sabotIncline.getRepereConvention();
		if (convention == EnumRepereConvention.A) {
			return sabotIncline.getHa();
		}
		if (convention == EnumRepereConvention.B) {
			return sabotIncline.getHb();
		}
		if (convention == EnumRepereConvention.C) {
			return sabotIncline.getHc();
		}
		// Reached when the convention is null or is none of A, B or C.
		throw new NullPointerException("No convention has been set for the transducer with an angle wedge");
	}

	public static EnumRepereConvention getRepereConventionSabotIncline(Sabot sabot) {
		if (sabot == null) {
			return null;
		}
		return getRepereConventionSabotIncline(sabot.getGeometrieSabot());
	}

	/**
	 * Returns the wave type of a salvo: from its sweep when calibrated on a sweep,
	 * otherwise from its emission transducer.
	 */
	public static EnumTypeOnde getTypeOnde(Rafale rafale) {
		if (rafale.getCalibTirs() != null && rafale.getCalibTirs() instanceof CalibrationBalayage) {
			CalibrationBalayage calibbal = (CalibrationBalayage) rafale.getCalibTirs();
			return getTypeOnde(calibbal.getBalayage());
		}
		return getTypeOnde(rafale.getTransducerEmission());
	}

	/**
	 * Returns the wave type of the angle wedge of the transducer, longitudinal otherwise.
	 */
	public static EnumTypeOnde getTypeOnde(Transducer transducer) {
		if (transducer.getSabot() != null && transducer.getSabot().getGeometrieSabot() instanceof SabotIncline) {
			SabotIncline sabotIncline = (SabotIncline) transducer.getSabot().getGeometrieSabot();
			return sabotIncline.getTypeOnde();
		}
		return EnumTypeOnde.ONDE_L;
	}

	public static EnumTypeOnde getTypeOnde(Balayage balayage) {
		if (balayage instanceof BalayageSectoriel sectoriel) {
			return sectoriel.getTypeOnde();
		}
		if (balayage instanceof BalayageElectronique electronique) {
			return electronique.getTypeOnde();
		}
		if (balayage instanceof BalayageCompound compound) {
			return compound.getTypeOnde();
		}
		// A null sweep matches no instanceof test, so it ends here with
		// UnsupportedOperationException as well.
		if (!(balayage instanceof FTP) && !(balayage instanceof ATFM)) {
			if (balayage instanceof BalayageImportCivaLaws importCiva) {
				return importCiva.getTypeOnde();
			}
			throw new UnsupportedOperationException();
		}
		// FTP and ATFM: type of the first wave
		return FTPTools.getTypeOfFirstWave(balayage);
	}

	/**
	 * Returns true if raypath reflections are displayed for a sectorial, electronic or compound sweep.
	 */
	public static boolean isRaypathReflection(Balayage balayage, EnumReflexionDisplay reflexionDisplay) {
		if (!(balayage instanceof BalayageSectoriel) && !(balayage instanceof BalayageElectronique)
				&& !(balayage instanceof BalayageCompound)) {
			return false;
		}
		return reflexionDisplay == EnumReflexionDisplay.RAYPATH_REFLEXION;
	}

	/**
	 * A fixed value returned unchanged on every call.
	 */
	public static double getAmpMaxForFrame() {
		return 18203.888888888887;
	}

	/**
	 * Returns the length of the wedge if any, otherwise the length of the probe cutting.
	 * @param transducer the transducer
	 * @return the length, 0 if no transducer is given
	 */
	public static double computeTransducerLength(Transducer transducer) {
		double result = 0.;
		if (transducer != null) {
			// Without wedge geometry the probe and its cutting must be set, or this call throws.
			if (transducer.getSabot() != null && transducer.getSabot().getGeometrieSabot() != null) {
				result = transducer.getSabot().getGeometrieSabot().getLongueur();
			} else {
				result = computeDecoupageLength(transducer.getSonde().getDecoupage());
			}
		}
		return result;
	}

	public static String getRafaleNameForImpactFile(Impact impact, int rafaleId) {
		// There is no bounds check here, unlike getRafaleForImpactFile. The displayed number is
		// 1-based, so index 0 gives "Rafale 1-" followed by the emitter name.
		Rafale rafale = impact.getCalibration().getRafales().getRafale().get(rafaleId);
		StringBuilder rafaleName = new StringBuilder();
		rafaleName.append("Rafale ").append(rafaleId + 1).append("-").append(rafale.getTransducerEmission().getIdNom());
		return rafaleName.toString();
	}

	public static int getCountRafaleForImpactFile(Impact impact) {
		return impact.getCalibration().getRafales().getRafale().size();
	}

	/**
	 * Returns the salvo of the given index, null if the index is out of range.
	 */
	public static Rafale getRafaleForImpactFile(Impact impact, int rafaleId) {
		// Both a null impact and an out-of-range index give null. The calibration chain itself
		// must be non-null.
		if (impact != null && rafaleId >= 0 && rafaleId < impact.getCalibration().getRafales().getRafale().size()) {
			return impact.getCalibration().getRafales().getRafale().get(rafaleId);
		}
		return null;
	}

	/**
	 * Computes the ray path of a shot through the wedge and the piece.
	 * @return the points of the path as (x, y, z, time) quadruples
	 */
	public static double[] computeTrajet(PieceParametrique pp, Transducer trans, int idTir) {
		// There are 3 points with a wedge (emitter, wedge/piece interface, far point) and 2
		// without one.
		int nbPts = 3;
		Sabot sabot = trans.getSabot();
		if (sabot != null) {
			nbPts = 3;
		} else {
			nbPts = 2;
		}
		double angle = 0.;
		// Velocities are scaled by 1/1000 before the times are divided by them.
		double vPiece = pp.getMateriau().getVitesseOndeL() / 1000.;
		double vSabot = 0.;
		if (sabot != null) {
			if (sabot.getGeometrieSabot() instanceof SabotIncline) {
				angle = ((SabotIncline) sabot.getGeometrieSabot()).getAngle();
				// With an angle wedge, the transverse velocity of the piece is used instead of the
				// longitudinal one.
				vPiece = pp.getMateriau().getVitesseOndeT() / 1000.;
			}
			vSabot = sabot.getGeometrieSabot().getVitesse() / 1000.;
		}
		double[] trajectoires = new double[nbPts * 3];
		if (sabot != null) {
			nbPts = 3;
			GeometrieSabot geom = sabot.getGeometrieSabot();
			boolean isSabotIncline = SabotIncline.class.isAssignableFrom(geom.getClass());
			if (isSabotIncline) {
				SabotIncline sabotIncline = (SabotIncline) geom;
				double repere = 0.;
				if (trans.getRepereTransducer().getRepereSabot() == EnumRepereSabot.AVANT) {
					repere = sabotIncline.getA();
				}
				// The angle in the piece follows from both velocities and the wedge angle. It sets
				// the direction of the final segment.
				double anglePiece = computeRefractionAngle(vPiece, vSabot, angle);
				double xA = sabotIncline.getHb() * Math.tan(Math.toRadians(angle));
				double zA = sabotIncline.getHa() * Math.cos(Math.toRadians(angle));
				trajectoires[0] = -xA - repere;
				trajectoires[1] = 0.;
				trajectoires[2] = -zA;
				trajectoires[3] = trajectoires[0] + sabotIncline.getHb() * Math.tan(Math.toRadians(angle));
				trajectoires[4] = 0.;
				trajectoires[5] = 0.;
				// The far point lies at a fixed distance of 16383 along the refracted direction.
				trajectoires[6] = trajectoires[1] + 16383. * Math.sin(Math.toRadians(anglePiece));
				trajectoires[7] = 0.;
				trajectoires[8] = 16383. * Math.cos(Math.toRadians(anglePiece));
			} else {
				// Any wedge geometry that is not a SabotIncline must be a SabotPlat, or this cast
				// throws.
				SabotPlat sabotPlat = (SabotPlat) geom;
				trajectoires[0] = 0.;
				trajectoires[1] = 0.;
				trajectoires[2] = -sabotPlat.getHauteur();
				trajectoires[3] = 0.;
				trajectoires[4] = 0.;
				trajectoires[5] = 0.;
				trajectoires[6] = 0.;
				trajectoires[7] = 0.;
				trajectoires[8] = 16383.;
			}
		} else {
			trajectoires = computeTrajetWithoutWedge(idTir);
		}
		double[] temps = computeTime(pp, trans, idTir, trajectoires);
		// The output holds 4 values per point. With 2 points it has 8 entries: x, y, z, time, then
		// x, y, z, time.
		double[] rays = new double[4 * nbPts];
		for (int pt = 0; pt < nbPts; pt++) {
			rays[4 * pt] = trajectoires[3 * pt];
			rays[4 * pt + 1] = trajectoires[3 * pt + 1];
			rays[4 * pt + 2] = trajectoires[3 * pt + 2];
			rays[4 * pt + 3] = temps[pt];
		}
		return rays;
	}

	public static double[] computeTrajetWithoutWedge(int idTir) {
		int nbPts = 2;
		double[] trajectoires = new double[6];
		trajectoires[0] = 0.;
		trajectoires[1] = 0.;
		trajectoires[2] = 0.;
		trajectoires[3] = 0.;
		trajectoires[4] = 0.;
		trajectoires[5] = trajectoires[2] + 16383.;
		return trajectoires;
	}

	/**
	 * Computes the round-trip times at each point of the ray path.
	 */
	public static double[] computeTime(PieceParametrique pp, Transducer trans, int idTir, double[] trajet) {
		int nbPts = 3;
		double[] temps = null;
		Sabot sabot = trans.getSabot();
		double vPiece = pp.getMateriau().getVitesseOndeL() / 1000.;
		double vSabot = 0.;
		if (sabot != null) {
			if (sabot.getGeometrieSabot() instanceof SabotIncline) {
				vPiece = pp.getMateriau().getVitesseOndeT() / 1000.;
			}
			vSabot = sabot.getGeometrieSabot().getVitesse() / 1000.;
		}
		if (sabot != null) {
			nbPts = 3;
			temps = new double[nbPts];
			temps[0] = 0.;
			// The factor 2 gives a round-trip time. A wedge velocity of 0 gives Infinity.
			temps[1] = temps[0] + 2. * (Math.hypot(trajet[3] - trajet[0], trajet[5] - trajet[2]) / vSabot);
			temps[2] = temps[1] + 2. * (Math.hypot(trajet[6] - trajet[3], trajet[8] - trajet[5]) / vPiece);
		} else {
			temps = computeTimeWithoutWedge(vPiece, idTir, trajet);
		}
		return temps;
	}

	public static double[] computeTimeWithoutWedge(double vPiece, int idTir, double[] trajet) {
		int nbPts = 2;
		double[] temps = null;
		temps = new double[2];
		temps[0] = 0.;
		// Only x and z enter the segment length, since y is always 0 in the paths built here.
		temps[1] = temps[0] + 2. * (Math.hypot(trajet[3] - trajet[0], trajet[5] - trajet[2]) / vPiece);
		return temps;
	}

	/**
	 * Computes the gap between an angle wedge and a longitudinal cylinder, 0 for other geometries.
	 */
	public static double computeGapForCylinder(SabotIncline sabotIncline, Transducer trans, PieceParametrique pp) {
		double l = sabotIncline.getA();
		Geometrie geo = pp.getGeometrie();
		double angleSabot = sabotIncline.getAngle();
		double gap = 0.;
		double g = 0.;
		if (isCylinderLongi(pp)) {
			CylindreExterne cyl = (CylindreExterne) geo;
			double r = cyl.getRayonExterne();
			// The gap is measured from the wedge centre. asin needs |gap| <= r, otherwise alpha
			// and the result are NaN.
			gap = l - sabotIncline.getLongueur() / 2.;
			double alpha = Math.asin(gap / r);
			double g1 = gap * Math.tan(alpha);
			// beta is in degrees, because alpha is converted before it is subtracted from the
			// wedge angle.
			double beta = angleSabot - Math.toDegrees(alpha);
			g = g1 / Math.sin(Math.toRadians(beta));
		}
		return g;
	}

	/**
	 * Clamps a gain between gainMin and gainMax.
	 */
	public static double limitGainTo(double gain, double gainMax, double gainMin) {
		// If gainMin exceeds gainMax, gainMax is returned for gains above it and gainMin for gains
		// below it. Example: max 80, min 0 turns 95 into 80.
		if (gain > gainMax) {
			return gainMax;
		}
		if (gain < gainMin) {
			return gainMin;
		}
		return gain;
	}

	public static void limitGainTo(Curve dacCurve, double gainMax, double gainMin) {
		// Gains are overwritten in place in the curve's own list.
		for (int i = 0; i < dacCurve.getGains().size(); i++) {
			double gain = dacCurve.getGains().get(i);
			dacCurve.getGains().set(i, limitGainTo(gain, gainMax, gainMin));
		}
	}

	public static void limitGainTo(List<Curve> dacCurve, double gainMax, double gainMin) {
		// A null list is ignored, but a null curve inside it throws.
		if (dacCurve != null) {
			for (Curve curve : dacCurve) {
				limitGainTo(curve, gainMax, gainMin);
			}
		}
	}

	/**
	 * Simple function to compute the amplitude in dB relative to a some reference
	 * @param ref the reference amplitude
	 * @param absoluteAmpRaw the absolute amplitude
	 * @return the amplitude in dB relative to ref
	 */
	public static double toRelativeAmpDb(double ref, double absoluteAmpRaw) {
		// The sign of the ratio is dropped by abs. An amplitude of 0 gives -Infinity, and ref 0
		// gives Infinity or NaN. Example: ref 100 and amplitude 200 give 20 * log10(2), about 6.02
		// dB.
		return DB_CST * Math.log(Math.abs(absoluteAmpRaw / ref));
	}

	/**
	 * Simple function to compute the absolute amplitude from its value in ref-dB and the reference value
	 * @param ref the reference amplitude value
	 * @param relativeAmpDb the amplitude in dB
	 * @return the absolute value
	 */
	public static double toAbsoluteAmp(double ref, double relativeAmpDb) {
		// Inverse of toRelativeAmpDb for a positive ref. Example: ref 100 and 6.02 dB give about
		// 200, and 0 dB gives ref itself.
		return ref * Math.exp( relativeAmpDb / DB_CST );
	}

	/**
	 * Transforms relective scans to 2 axes compatible scans
	 * for data associated to impact file (compute scan mode on read).
	 * Ignore snapshots.
	 * @param impact the impact file
	 * @param application the app within impact
	 * @param snapshot true if we process a SNAPSHOT, else false
	 */
	public static void changeRelectureScanType(Impact impact, Application application, boolean snapshot){

		// FTP -> B_SCAN_INC ; LO E_SCAN -> B_SCAN_INC ; ATFM -> B_SCAN_INC
		for(Layout layout : application.getFamilleApp().getLayoutAcquisition().getLayouts()){
			// Scans are replaced through set() by index. The list size never changes while it is
			// iterated.
			for (int scanIndex = 0; scanIndex < layout.getScans().size(); scanIndex++){
				Scan scan = layout.getScans().get(scanIndex);
				if(scan.getNumRafale() >= 0){
					// numRafale is used as a direct list index, so a value at or beyond the salvo
					// count throws.
					Rafale raf = impact.getCalibration().getRafales().getRafale().get(scan.getNumRafale());
					if (ImpactTools.isTwoAxes(impact) &&
						!snapshot
						&&
						(
							(ImpactTools.isBalayageFTP(raf) && (scan.getScanType().equals(EnumScanType.FTP_SCAN)))
							|| (ImpactTools.isBalayageL0(raf) && (scan.getScanType().equals(EnumScanType.E_SCAN)))
							|| (ImpactTools.isBalayageATFM(raf) && (scan.getScanType().equals(EnumScanType.FTP_SCAN)))
						)
					   )
					{
						// WARNING : si le scan type a ete change de manière volontaire, on va le perdre a la relecture du rcl
						layout.getScans().set(scanIndex, createScanFromType(EnumScanType.B_SCAN_INC, scan));
					}
				}
			}
		}
	}

	/**
	 * Converts two-axes B_SCAN_INC scans back to the scan type matching the sweep of their salvo.
	 * @param impact the impact file
	 */
	public static void changeAcquisitionScanType(Impact impact) {

		for(Layout layout : impact.getApplication().getFamilleApp().getLayoutAcquisition().getLayouts()){
			for (int scanIndex = 0; scanIndex < layout.getScans().size(); scanIndex++){
				Scan scan = layout.getScans().get(scanIndex);
				if(scan.getNumRafale() >= 0){
					Rafale raf = impact.getCalibration().getRafales().getRafale().get(scan.getNumRafale());

					if (ImpactTools.isTwoAxes(impact)
							&& (scan.getScanType().equals(EnumScanType.B_SCAN_INC))
							)
					{
						if (!ImpactTools.isBalayageFTP(raf) && !ImpactTools.isBalayageATFM(raf)) {
							if (ImpactTools.isBalayageL0(raf)) {
								layout.getScans().set(scanIndex, createScanFromType(EnumScanType.E_SCAN, scan));
							}
						} else {
							layout.getScans().set(scanIndex, createScanFromType(EnumScanType.FTP_SCAN, scan));
						}
					}
				}
				// This runs after the conversion check above, so a scan at -1 skips type
				// conversion on this pass. It still gets the gate check below with salvo 0.
				if(scan.getNumRafale() == -1) {
					scan.setNumRafale(0);
				}
				if(scan.getNumRafale() >= 0){
					Rafale raf = impact.getCalibration().getRafales().getRafale().get(scan.getNumRafale());
					// FTP 3D and FFT scans are forced to gate 32 whenever they differ from it.
					if (ImpactTools.isBalayageFTP(raf) 
							&& 
							(scan.getScanType() == EnumScanType.VIEW_3_D
							 || scan.getScanType() == EnumScanType.FFT_SCAN)
							&& 
							scan.getNumPorte() != 32) {
						scan.setNumPorte(32);
					}
				}
			}
		}
	}

	/**
	 * Tells whether the scan transform has to be mirrored along X for the given transducer orientation.
	 * @return a boolean
	 */
	public static boolean needXMirrorScanTransform(Scan scan, double orientation) {
		boolean flag = false;
		ScanTransform localTransform = scan.getScanTransform();
		// An orientation outside [0, 180] needs a mirror unless the transform already mirrors.
		// Inside that range the rule is reversed. A NaN orientation matches neither branch and
		// returns false.
		if (orientation > 180 || orientation < 0) {
			// Orientation below 0 or above 180 : a mirror is needed unless the transform is already a horizontal mirror
			if (!isHorizontalMirror(localTransform.getM11(), localTransform.getM12(), localTransform.getM21(), localTransform.getM22())){
				flag = true;
			}
		// Orientation between 0 included and 180 : a mirror is needed if the transform is a horizontal mirror
		} else if (orientation <= 180 && orientation >= 0) {
			if (isHorizontalMirror(localTransform.getM11(), localTransform.getM12(), localTransform.getM21(), localTransform.getM22())){
				flag = true;
			}
		}
		return flag;
	}


	private static boolean isHorizontalMirror(double m11, double m12, double m21, double m22) {
		// Only the sign of m11 + m12 decides. Identity (1 + 0) gives false, while X mirror (-1 +
		// 0) and rotation (0 + -1) give true. A zero sum throws.
		if (m11 + m12 > 0) {
			return false;
		} else if (m11 + m12 < 0) {
			return true;
		} else {
			throw new UnsupportedOperationException();
		}
	}


	/**
	 * Returns the acquisition orientation of the emission transducer of the given salvo
	 * @return the orientation
	 */
	public static double getAcquisitionTransducerOrientation(Impact impact, int salvoId) {
		Rafale rafale = impact.getCalibration().getRafales().getRafale().get(salvoId);
		TransducerReference transducerReference = findAcquisitionTransducerReference(impact, rafale.getTransducerEmission());
		double orientation = transducerReference.getOrientation();
		return orientation;
	}

	/**
	 * Returns the orientation of the emission transducer of the given salvo
	 * @return the orientation
	 */
	public static double getTransducerOrientation(Impact impact, int salvoId) {
		Rafale rafale = impact.getCalibration().getRafales().getRafale().get(salvoId);
		TransducerReference transducerReference = findTransducerReference(impact, rafale.getTransducerEmission());
		double orientation = transducerReference.getOrientation();
		return orientation;
	}

	/**
	 * Sets default options.
	 * @param scanType the type of new scan
	 * @param scan the scan to set default options.
	 */
	public static void setDefaultOptions(EnumScanType scanType, Scan scan) {
		scan.setScanType(scanType);
		scan.setZoomLinked(true);
		// The scan type is set first, and every case below then sets isometry and rotation.
		switch (scanType) {
			case TOP_VIEW :
				scan.setIsometry(false);
				scan.setRotation(false);
				scan.setScanTransform(ImpactTools.createYMirrorScanTransform());
				break;
			case FTP_SCAN :
				scan.setIsometry(true);
				scan.setRotation(false);
				break;
			// E_SCAN shares the S_SCAN settings, so the scan object must be a ScanSScan or the
			// cast throws.
			case E_SCAN:
				// no break
			case S_SCAN :
				ScanSScan scanSScan = (ScanSScan) scan;
				scanSScan.setIsometry(true);
				scanSScan.setRotation(false);
				scanSScan.setDisplayRebond(EnumDisplayRebond.AUCUN);
				break;
			// Both C scan types need a ScanCScan instance, and both get the Y-mirror transform.
			case C_SCAN : // no break
			case C_SCAN_CUMUL :
				ScanCScan scanCScan = (ScanCScan) scan;
				scanCScan.setIsometry(false);
				scanCScan.setRotation(false);
				scanCScan.setScanTransform(ImpactTools.createYMirrorScanTransform());
				break;
			case A_SCAN:
				ScanAScan scanAScan = (ScanAScan) scan;
				scanAScan.setIsometry(false);
				scanAScan.setRectified(false);
				scanAScan.setPersistent(false);
				break;
			case C_SCAN_PROFILE:
				ScanCScan scanCScanProfile = (ScanCScan) scan;
				scanCScanProfile.setIsometry(false);
				scanCScanProfile.setRotation(false);
				scanCScanProfile.setDataType(EnumDataType.DEPTH);
				break;
			default :
				scan.setIsometry(false);
				scan.setRotation(false);
				break;
		}
	}

	/**
	 * Sets default options of a FTP layout.
	 * @param layout the FTP to set default options.
	 */
	public static void setDefaultOptionsFTP(LayoutConfigurable layout) {

		layout.setType(EnumLayoutConfigurableType.VIEW_1);
		List<Scan> scans = layout.getScans();
		// Any existing scans are discarded. The layout ends up with exactly one FTP scan on salvo
		// 0, gate 32.
		scans.clear();
		Scan scan = ObjectFactoryEx.createScan();
		setDefaultOptions(EnumScanType.FTP_SCAN, scan);
		scan.setNumRafale(0);
		scan.setNumPorte(32);
		scans.add(scan);

	}

	/**
	 * Sets default options of a ATFM layout.
	 * @param layout the ATFM to set default options.
	 */
	public static void setDefaultOptionsATFM(LayoutConfigurable layout) {

		layout.setType(EnumLayoutConfigurableType.VIEW_1);
		List<Scan> scans = layout.getScans();
		// Same as the FTP layout, except that the gate is 29.
		scans.clear();
		Scan scan = ObjectFactoryEx.createScan();
		setDefaultOptions(EnumScanType.FTP_SCAN, scan);
		scan.setNumRafale(0);
		scan.setNumPorte(29);
		scans.add(scan);
	}

	/**
	 * Create an IdentityScanTransform
	 *
	 * @return ScanTransform the object created
	 */
	public static ScanTransform createIdentityScanTransform() {
		ScanTransform scanTransform = new ScanTransform();
		scanTransform.setM11(1.);
		scanTransform.setM12(0.);
		scanTransform.setM21(0.);
		scanTransform.setM22(1.);

		return scanTransform;
	}

	/**
	 * Create an Rotation90 ScanTransform
	 *
	 * @return ScanTransform the object created
	 */
	public static ScanTransform createRotationScanTransform() {
		ScanTransform scanTransform = new ScanTransform();
		scanTransform.setM11(0.);
		scanTransform.setM12(-1.);
		scanTransform.setM21(1.);
		scanTransform.setM22(0.);

		return scanTransform;
	}

	/**
	 * Create an YMirror ScanTransform
	 *
	 * @return ScanTransform the object created
	 */
	public static ScanTransform createYMirrorScanTransform() {
		ScanTransform scanTransform = new ScanTransform();
		scanTransform.setM11(1.);
		scanTransform.setM12(0.);
		scanTransform.setM21(0.);
		scanTransform.setM22(-1.);

		return scanTransform;
	}

	/**
	 * Create an XMirror ScanTransform
	 *
	 * @return ScanTransform the object created
	 */
	public static ScanTransform createXMirrorScanTransform() {
		ScanTransform scanTransform = new ScanTransform();
		scanTransform.setM11(-1.);
		scanTransform.setM12(0.);
		scanTransform.setM21(0.);
		scanTransform.setM22(1.);

		return scanTransform;
	}

	/**
	 * Return true if two scanTransforms are the same, false otherwise
	 *
	 * @param firstScanTransform ScanTransform the first scan to compare with
	 * @param secondScanTransform ScanTransform the second scan to compare with
	 * @return a boolean
	 */
	public static boolean isEquals(ScanTransform firstScanTransform, ScanTransform secondScanTransform) {

		double fm11 = firstScanTransform.getM11();
		double fm12 = firstScanTransform.getM12();
		double fm21 = firstScanTransform.getM21();
		double fm22 = firstScanTransform.getM22();

		double sm11 = secondScanTransform.getM11();
		double sm12 = secondScanTransform.getM12();
		double sm21 = secondScanTransform.getM21();
		double sm22 = secondScanTransform.getM22();

		// Exact double comparison. 0.0 equals -0.0, and a NaN entry never matches.
		if (fm11 == sm11 && fm12 == sm12 && fm21 == sm21 && fm22 == sm22) {
			return true;
		} else {
			return false;
		}
	}

	public static int computePulseWidth(double fc){
		// Half the period of fc, scaled by 1000, then rounded half up by adding 0.5 before the int
		// cast truncates. Example: fc 3 gives 166.67 + 0.5, so 167. fc 0 gives Infinity, which the
		// cast turns into Integer.MAX_VALUE.
		return (int)(((1 / (2d * fc)) * 1000) + 0.5);
	}

	public static double getMinDeltaGateTime(double g1Start,double g1End,double g2Start,double g2End) {
		// Distance between two gates, in either order. Overlapping or touching gates give 0.
		// Example: [0, 10] and [15, 20] give 5.
		if(g1End < g2Start) {
			return  g2Start - g1End;
		}else if(g2End < g1Start){
			return g1Start - g2End ;
		}else {
			return 0.;
		}
	}
}
