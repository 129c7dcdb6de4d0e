package fr.pelnenia.impact.util;
import fr.pelnenia.impact.uimodel.BeamCharacteristics;
import fr.pelnenia.impact.uimodel.BrasSinus;
import fr.pelnenia.impact.uimodel.ChamferY;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.DecMonoCirculaire;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumCompressionMode;
import fr.pelnenia.impact.uimodel.EnumDbDropThreshold;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.EnumTypeTrajectory;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.NozzleWeldSetOnV;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.RafaleParamAcq;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.Weld;
import java.util.ArrayList;
import java.util.List;

public class ImpactTools {

	private static double computeNozzleWeldInternalLength(final NozzleWeldSetOnV nozzleWeldSetOnV, final Nozzle nozzle) {
		final ChamferY chamferY = nozzleWeldSetOnV.getChamfer();
		final double y = nozzle.getSecondCylinder().getEpaisseur() - chamferY.getS();
		// The internal length is the remaining thickness times tan(chamfer angle) plus the
		// spacing. For remaining thickness 10, angle 45 and spacing 2, x = 12.
		final double x = y * Math.tan(Math.toRadians(chamferY.getAngle())) + chamferY.getSpacing();
		return x;
	}


	private static double computeNozzleWeldLength(final NozzleWeldSetOnV nozzleWeldSetOnV, final Nozzle nozzle) {
		final double x = computeNozzleWeldInternalLength(nozzleWeldSetOnV, nozzle);

		// The throat must not exceed x, otherwise acos returns NaN.
		final double alpha1 = Math.toDegrees(Math.acos(nozzleWeldSetOnV.getThroat() / x));
		final double alpha2 = 90 - alpha1;

		// L1 + L2 = throat * (tan a + cot a). With throat 6 and x 12, a = 60 degrees and the
		// length is about 13.86.
		final double L1 = nozzleWeldSetOnV.getThroat() * Math.tan(Math.toRadians(alpha1));
		final double L2 = nozzleWeldSetOnV.getThroat() * Math.tan(Math.toRadians(alpha2));

		return L1 + L2;
	}


	private static double computeNozzleWeldThroat(final NozzleWeldSetOnV nozzleWeldSetOnV, final Nozzle nozzle) {
		final double x = computeNozzleWeldInternalLength(nozzleWeldSetOnV, nozzle);

		// x must not exceed the weld length, otherwise acos returns NaN. The throat T equals
		// sqrt(length^2 - x^2) times x / length.
		final double alpha = Math.acos(x / nozzleWeldSetOnV.getLength());
		final double T = x * Math.sin(alpha);

		return T;
	}

	public static double getMiddleWeldHaz(final Weld weld, final Geometrie geometrie) {
		final CylindreExterne cylindreExterne = (CylindreExterne) geometrie;
		// The cast fails with ClassCastException unless the geometry is a CylindreExterne. The
		// weld argument is not used.
		return cylindreExterne.getEpaisseur() / 2.0 - cylindreExterne.getRayonExterne();
	}


	public static double getSpecimenSpeed(final Materiau materiau, final EnumTypeOnde typeOnde) {
		switch (typeOnde) {
		case ONDE_L:
			return materiau.getVitesseOndeL();

		case ONDE_T:
			return materiau.getVitesseOndeT();

		default:
			// Wave types other than L and T are rejected.
			throw new UnsupportedOperationException();
		}
	}


	/**
	 * Compute lambda from the wave speed and the pulse width.
	 * 
	 * @param speed
	 *            Speed for wave
	 * @param pulseWidth
	 *            the pulse width
	 * @return the length of Lambda
	 */
	public static double computeLambda(final double speed, final double pulseWidth) {
		// Lambda is speed * pulseWidth * 2 * 1E-6. Speed 5900 and width 0.5 give 0.0059.
		return speed * pulseWidth * 2 * 1E-6;
	}


	public static double computeLambda(final Materiau materiau, final EnumTypeOnde typeOnde, final Transducer transducer) {
		final double speed = getSpecimenSpeed(materiau, typeOnde);
		final double pulseWidth = computePulseWidth(transducer.getSonde().getFreqCentrale());

		return computeLambda(speed, pulseWidth);
	}


	public static double computeLambda(final EnumFTPMode ftpMode, final Materiau materiau, final Transducer transducer) {
		// On ne prend que la première onde
		return computeLambda(materiau, FTPTools.getTypeOfFirstWave(ftpMode), transducer);
	}


	/**
	 * Compute lambda from the transducer centre frequency.
	 * 
	 * @param piece
	 *            Specimen for inspection
	 * @param typeOnde
	 *            the wave type
	 * @param transducer
	 *            Transducer
	 * @return Lambda (in mm)
	 */
	public static double computeLambdaByTransFreq(final PieceParametrique piece, final EnumTypeOnde typeOnde, final Transducer transducer) {
		// The specimen speed is divided by 1000 and then by the centre frequency. 5900 / 1000 / 5
		// gives 1.18 mm.
		final double specimenSpeed = computeSpecimenSpeed(typeOnde, piece) / 1000;
		final double freq = transducer.getSonde().getFreqCentrale();
		final double lambda = specimenSpeed / freq;
		return lambda;
	}


	/*
	 * return: true if mirror can model the specimen shape.
	 */
	public static boolean isMirrorEnabled(final Impact impact, final EnumReflexionDisplay enumReflexionDisplay) {
		// Pas de réflexion demandée, donc pas besoin de la calculer.
		if (enumReflexionDisplay == EnumReflexionDisplay.NONE) {
			return false;
		}

		// Lorsque la pièce est une plaque, on considère que le mirror est toujours bon.
		if (isSpecimenPlate(impact)) {
			return true;
		}

		if (isCylinderWeldCircular(impact)) {
			return true;
		}

		return false;
	}


	public static boolean isMirrorVisible(final Impact impact) {
		if (isSpecimenPlate(impact)) {
			return true;
		}

		if (isCylinderWeldCircular(impact)) {
			return true;
		}

		return false;
	}


	/**
	 * 
	 * @param piece
	 *            A specimen
	 * @param rafale
	 *            A burst
	 * @return false for a nozzle main cylinder, or for a longitudinal cylinder or tee weld inspected
	 *         with an L0 burst; true otherwise
	 */
	public static boolean isReflectionEnabled(final PieceParametrique piece, final Rafale rafale) {
		if (isNozzleMainCylinder(piece.getGeometrie())) {
			return false;
		}
		if ((isCylinderLongi(piece) || isSpecimenTeeWeld(piece)) && isRafaleL0(rafale)) {
			return false;
		}
		return true;
	}




	/**
	 * Retourne le périmètre standard avec la formule
	 * 
	 * pi * 2.0 * rayon avec le rayon externe
	 * 
	 * @param impact l'impact
	 * @return le périmètre
	 */
	public static double getPerimeter(Impact impact) {
		double twoPi = 2.0 * Math.PI;

		final PieceParametrique pp = (PieceParametrique) impact.getPrepVerif().getPiece();
		if (isNozzleMainCylinder(pp.getGeometrie())) {
			final Nozzle nozzle = (Nozzle) pp.getGeometrie();
			// Each branch uses the outer radius of the cylinder under inspection: radius 100 gives
			// a perimeter of about 628.3.
			return nozzle.getFirstCylinder().getRayonExterne() * twoPi;
		} else if (isNozzleSecondCylinder(pp.getGeometrie())) {
			final Nozzle nozzle = (Nozzle) pp.getGeometrie();
			return nozzle.getSecondCylinder().getRayonExterne() * twoPi;
		} else if (isCylinderWeldCircular(impact)) {
			final CylindreExterne cyl = (CylindreExterne) pp.getGeometrie();
			return cyl.getRayonExterne() * twoPi;
		}

		// Only nozzle cylinders and circular cylinder welds have a perimeter; every other geometry
		// throws.
		throw new UnsupportedOperationException();
	}


	public static EnumTypeTrajectory computeTypeTrajectory(final MotionTrajectory trajectory, final Codeur codeur) {
		final TrajectoryAxis firstAxis = trajectory.getFirstAxis();
		final TrajectoryAxis secondAxis = trajectory.getSecondAxis();

		final EnumTypeTrajectory typeTrajectory;

		// MODE TEMPOREL
		if (firstAxis instanceof TrajectoryTimeAxis) {
			// A time axis cannot be combined with a second axis.
			if (secondAxis != null) {
				throw new UnsupportedOperationException();
			}

			typeTrajectory = EnumTypeTrajectory.TIME;
		}
		// MODE CODÉ
		else if (firstAxis instanceof TrajectoryEncodedAxis) {
			if (secondAxis == null) {
				// SingleTrajectory
				typeTrajectory = EnumTypeTrajectory.ONE_LINE_SCAN;
			} else if (secondAxis instanceof TrajectoryEncodedAxis || secondAxis instanceof TrajectoryIncrementAxis) {
				// A BrasSinus encoder turns a two-axis encoded trajectory into paint brush instead
				// of raster scan.
				if (codeur instanceof BrasSinus) {
					typeTrajectory = EnumTypeTrajectory.PAINT_BRUSH;
				} else {
					typeTrajectory = EnumTypeTrajectory.RASTER_SCAN;
				}
			} else {
				throw new UnsupportedOperationException();
			}
		} else {
			throw new UnsupportedOperationException();
		}

		return typeTrajectory;
	}


	public static int getNbShotInOneSkew(final Rafale rafale) {
		final int nbSkews = getSkewCount(rafale);
		final int nbShots = getShotCount(rafale) * getSequenceCount(rafale);

		// Integer division truncates: 10 shots over 3 skews gives 3. A skew count of 0 throws
		// ArithmeticException.
		final int count = nbShots / nbSkews;
		return count;
	}

	public static BeamCharacteristics computeBeamCharacteristicsMono(EnumDbDropThreshold dBDropTreshold, Transducer transducer, PieceParametrique piecePara) {
		final SabotIncline sabotIncline;
		final EnumTypeOnde typeOnde;
		// Without an inclined wedge the beam is taken as longitudinal and symmetric, so leftAngle
		// equals rightAngle equals theta.
		if (transducer.getSabot() == null || !(transducer.getSabot().getGeometrieSabot() instanceof SabotIncline)) {
			sabotIncline = null;
			typeOnde = EnumTypeOnde.ONDE_L;
		} else {
			sabotIncline = (SabotIncline) transducer.getSabot().getGeometrieSabot();
			typeOnde = sabotIncline.getTypeOnde();
		}

		final double vitessePiece = computeSpecimenSpeed(typeOnde, piecePara);

		// The centre frequency is scaled by 1E6 and the crystal length by 1E-3 so that lambda and
		// d share one unit before their ratio is taken.
		final double freq = transducer.getSonde().getFreqCentrale() * 1.0E6;
		final double lambda = vitessePiece / freq;

		final Decoupage decoupage = transducer.getSonde().getDecoupage();
		final double d = ImpactTools.computeDecoupageLength(decoupage) * 1.0E-3;
		final boolean isCrystalCircular = decoupage instanceof DecMonoCirculaire;
		final boolean isPulseEchoe = isMonoPE(transducer);

		final double k;

		// k depends on the dB drop, on pulse-echo versus separate transmit/receive, and on
		// circular versus other crystal shapes. For db_inf the pulse-echo flag is not consulted.
		switch (dBDropTreshold) {
		case db_3:
			k = isPulseEchoe ? (isCrystalCircular ? 0.36872 : 0.31839) : (isCrystalCircular ? 0.51367 : 0.44224);
			break;

		case db_6:
			k = isPulseEchoe ? (isCrystalCircular ? 0.51367 : 0.44224) : (isCrystalCircular ? 0.70403 : 0.60248);
			break;

		case db_12:
			k = isPulseEchoe ? (isCrystalCircular ? 0.70403 : 0.60248) : (isCrystalCircular ? 0.9305 : 0.78678);
			break;

		case db_20:
			k = isPulseEchoe ? (isCrystalCircular ? 0.86943 : 0.73803) : (isCrystalCircular ? 1.09 : 0.91);
			break;

		case db_inf:
			k = isCrystalCircular ? 1.21967 : 1.0;
			break;

		default:
			// Any threshold not listed ends here with an IllegalAccessError, not an exception.
			throw new IllegalAccessError();
		}

		// Half beam divergence from sin(theta) = k * lambda / d. If k * lambda exceeds d, asin
		// returns NaN and every angle below becomes NaN.
		final double theta = Math.asin(k * lambda / d);

		final double wideAngle = 2 * theta;

		final double leftAngle;
		final double rightAngle;

		if (sabotIncline != null) {
			final double vitesseSonde = sabotIncline.getVitesse();
			final double angleIncident = sabotIncline.getAngle();
			final double angleRefract = Math.toRadians(ImpactTools.computeRefractionAngle(sabotIncline, piecePara, angleIncident));

			// Each beam edge is refracted separately from the wedge speed into the specimen speed,
			// so the two edge angles differ around the refraction angle.
			leftAngle = Math.toRadians(angleIncident) - Math.asin(vitesseSonde / vitessePiece * Math.sin(angleRefract - theta));
			rightAngle = -Math.toRadians(angleIncident) + Math.asin(vitesseSonde / vitessePiece * Math.sin(angleRefract + theta));
		} else {
			leftAngle = rightAngle = theta;
		}

		BeamCharacteristics beamCharacteristic = new BeamCharacteristics();

		beamCharacteristic.setWideAngle(wideAngle);
		// The left angle is stored negated, so left and right come out with opposite signs.
		beamCharacteristic.setLeftWideAngle(-leftAngle);
		beamCharacteristic.setRightWideAngle(rightAngle);

		return beamCharacteristic;
	}


	/**
	 * Return true if it's a RafaleL0.
	 * 
	 * @param rafale
	 * @return true for a pulse-echo mono transducer without angular wedge, or for an L0 scanning
	 * 
	 */
	public static boolean isRafaleL0(final Rafale rafale) {
		// A pulse-echo mono transducer counts as L0 unless it has an angular wedge; any other
		// transducer counts as L0 only through its scanning mode.
		if (isMonoPE(rafale.getTransducerEmission()) && !isAngularWedge(rafale.getTransducerEmission())) {
			return true;
		}

		return isBalayageL0(rafale);
	}


	/**
	 * @param piece
	 *            , the piece,
	 * @param rafale
	 *            ,the rafale.
	 * 
	 * @return for a plate specimen: true for a mono burst not in TOFD mode,
	 * else true for a calibrated burst;
	 * false otherwise.
	 * 
	 */
	public static boolean is3DMirrorModeEnabled(PieceParametrique piece, Rafale rafale) {
		// Only plate specimens can use the 3D mirror.
		if (rafale == null || !isSpecimenPlate(piece)) {
			return false;
		} else if (isMono(rafale) && !isTOFDMode(rafale)) {
			return true;
		} else {
			return rafale.getCalibTirs() != null;
		}
	}


	public static class Trajets3DReflexionSettings {
		private final int nbSKips;
		private final boolean isTrajetDirect;
		private final boolean isMirror;


		public Trajets3DReflexionSettings(final boolean isTrajetDirect, final int nbSKips) {
			super();
			this.nbSKips = nbSKips;
			this.isTrajetDirect = isTrajetDirect;
			// A mirror is set only for a direct path with at least one skip.
			this.isMirror = isTrajetDirect && nbSKips > 0;
		}


		public int getNbSKips() {
			return nbSKips;
		}


		public boolean isTrajetDirect() {
			return isTrajetDirect;
		}


		public boolean isMirror() {
			return isMirror;
		}

	}


	public static Trajets3DReflexionSettings getTrajets3DReflexionSettings(final EnumReflexionDisplay reflexionDisplay, final int nbSkips, final Rafale rafale, final PieceParametrique piece) {
		// Le mode TOFD est particulier, son traitement est géré à part.
		if (isTOFDMode(rafale)) {
			return new Trajets3DReflexionSettings(false, 2);
		}

		// A missing burst or zero skips gives a direct path with no reflection, whatever display
		// is requested.
		if (rafale == null || nbSkips == 0) {
			return new Trajets3DReflexionSettings(true, 0);
		}

		final int effectiveNbSKips;
		final boolean isTrajetDirect;

		// A raypath reflection that is not allowed for this specimen falls back to a direct path
		// with no skips.
		if (reflexionDisplay == EnumReflexionDisplay.RAYPATH_REFLEXION) {
			if (ImpactTools.isReflectionEnabled(piece, rafale)) {
				effectiveNbSKips = nbSkips;
				isTrajetDirect = false;
			} else {
				effectiveNbSKips = 0;
				isTrajetDirect = true;
			}
		} else if (reflexionDisplay == EnumReflexionDisplay.SPECIMEN_MIRROR) {
			isTrajetDirect = true;
			if (ImpactTools.is3DMirrorModeEnabled(piece, rafale)) {
				effectiveNbSKips = nbSkips;
			} else {
				effectiveNbSKips = 0;
			}
		} else {
			isTrajetDirect = true;
			effectiveNbSKips = 0;
		}

		return new Trajets3DReflexionSettings(isTrajetDirect, effectiveNbSKips);
	}


	/**
	 * Un seul tir.
	 * 
	 * @param rafale Une rafale.
	 * @return true si la rafale n'a qu'un tir et une séquence, false sinon.
	 */
	public static boolean hasOneShot(Rafale rafale) {
		return getShotCount(rafale) == 1 && getSequenceCount(rafale) == 1;
	}


	public static boolean isSpecimenWithoutWeld(PieceParametrique pp) {
		return pp.getWeld() == null;
	}


	public static int computeSamplingPeriod(final List<Integer> listSamplingPeriod, final double freqCent) {
		// The result is -1 when no preferred period for the frequency band is in the list and 64
		// is absent too.
		int sampleFrequency = -1;
		// Higher centre frequencies pick shorter periods. Each band tries its own preferred value
		// first, then a fallback. For 2.5 <= f < 3, 40 is tried, then 32.
		if (freqCent >= 8) {
			if (listSamplingPeriod.contains(10)) {
				sampleFrequency = 10;
			} else if (listSamplingPeriod.contains(8)) {
				sampleFrequency = 8;
			}
		} else if (freqCent >= 4) {
			if (listSamplingPeriod.contains(20)) {
				sampleFrequency = 20;
			} else if (listSamplingPeriod.contains(16)) {
				sampleFrequency = 16;
			}
		} else if (freqCent >= 3) {
			if (listSamplingPeriod.contains(30)) {
				sampleFrequency = 30;
			} else if (listSamplingPeriod.contains(32)) {
				sampleFrequency = 32;
			}
		} else if (freqCent >= 2.5) {
			if (listSamplingPeriod.contains(40)) {
				sampleFrequency = 40;
			} else if (listSamplingPeriod.contains(32)) {
				sampleFrequency = 32;
			}
		} else if (freqCent >= 2) {
			if (listSamplingPeriod.contains(50)) {
				sampleFrequency = 50;
			} else if (listSamplingPeriod.contains(32)) {
				sampleFrequency = 32;
			}
		} else if (freqCent >= 1.5) {
			if (listSamplingPeriod.contains(60)) {
				sampleFrequency = 60;
			} else if (listSamplingPeriod.contains(64)) {
				sampleFrequency = 64;
			}
		} else if (freqCent >= 1) {
			if (listSamplingPeriod.contains(80)) {
				sampleFrequency = 80;
			} else if (listSamplingPeriod.contains(64)) {
				sampleFrequency = 64;
			}
		} else {
			if (listSamplingPeriod.contains(100)) {
				sampleFrequency = 100;
			} else if (listSamplingPeriod.contains(64)) {
				sampleFrequency = 64;
			}
		}

		// 64 is the last resort for every band, including bands whose own fallback was a different
		// value.
		if (sampleFrequency < 0 && listSamplingPeriod.contains(64)) {
			sampleFrequency = 64;
		}

		return sampleFrequency;
	}


	public static List<Rafale> getRafaleList(final Impact impact, final Transducer transducer) {
		final List<Rafale> allRafales = impact.getCalibration().getRafales().getRafale();
		final List<Rafale> rafales = new ArrayList<Rafale>();

		for (final Rafale rafale : allRafales) {
			// Bursts are matched by transducer ID with equals, so the emission transducer's ID
			// must not be null.
			if (rafale.getTransducerEmission().getTransducerID().equals(transducer.getTransducerID())) {
				rafales.add(rafale);
			}
		}

		return rafales;
	}

	public static int getSalvoId(final Impact impact, final Transducer transducer) {
		int salvoId = 0;
		final List<Rafale> allRafales = impact.getCalibration().getRafales().getRafale();

		for (final Rafale rafale : allRafales) {
			if (rafale.getTransducerEmission().getTransducerID().equals(transducer.getTransducerID())) {
				// Returns the position, in the full burst list, of the first burst emitted by this
				// transducer; the result is -1 when none matches.
				return salvoId;
			}
			salvoId++;
		}

		return -1;
	}

	public static List<Rafale> getRafaleList(final Impact impact, final List<Transducer> transducers) {
		final List<Rafale> rafales = new ArrayList<Rafale>();

		for (final Transducer trans : transducers) {
			rafales.addAll(getRafaleList(impact, trans));
		}

		return rafales;
	}


	public static void updateCompressionFactor(final Impact impact, final List<Transducer> listTransducers, final double ratioCompressionFactor) {
		if (impact == null) {
			return;
		}

		// Phased Array
		int paCompressionFactor = 1;
		final List<Transducer> paTransducers = ImpactTools.getTransducerListSameConnector(listTransducers, true);
		if (paTransducers.size() > 0) {
			final int idx = ImpactTools.getTransducerIdWithMaxCenterFrequency(paTransducers, true);
			final Transducer trans = paTransducers.get(idx);
			final List<Rafale> rafales = ImpactTools.getRafaleList(impact, paTransducers);
			// Only the first burst of the highest-frequency transducer supplies the acquisition
			// parameters; if that transducer owns no burst, get(0) throws
			// IndexOutOfBoundsException.
			final RafaleParamAcq rafaleParamAcq = ImpactTools.getRafaleList(impact, trans).get(0).getRafaleParamAcq();
			final double transFreq = trans.getSonde().getFreqCentrale();
			// Sampling frequency is 1000 divided by the sampling period; a period of 10 gives 100,
			// a period of 20 gives 50. A zero period yields infinity here rather than an
			// exception.
			final double samplingFreq = 1000.0 / trans.getReglageHardTransducer().getSamplingPeriod();
			paCompressionFactor = ImpactTools.getCompressionFactor(transFreq, samplingFreq, rafaleParamAcq, ratioCompressionFactor);
			for (final Rafale rafale : rafales) {
				// FTP and ATFM scans keep their own compression factor; every other phased-array
				// burst is overwritten.
				if (!ImpactTools.isBalayageFTP(rafale) && !ImpactTools.isBalayageATFM(rafale)) {
					rafale.getRafaleParamAcq().setFactorCompression(paCompressionFactor);
				}
			}
		}

		// Not Phased Array
		final List<Transducer> notPATransducers = ImpactTools.getTransducerListSameConnector(listTransducers, false);
		int notPaCompressionFactor = 1;
		if (notPATransducers.size() > 0) {
			final int idx = ImpactTools.getTransducerIdWithMaxCenterFrequency(notPATransducers, false);
			final Transducer trans = notPATransducers.get(idx);
			final double transFreq = trans.getSonde().getFreqCentrale();
			final double samplingFreq = 1000.0 / trans.getReglageHardTransducer().getSamplingPeriod();
			final List<Rafale> rafales = ImpactTools.getRafaleList(impact, notPATransducers);
			final RafaleParamAcq rafaleParamAcq = ImpactTools.getRafaleList(impact, trans).get(0).getRafaleParamAcq();
			notPaCompressionFactor = ImpactTools.getCompressionFactor(transFreq, samplingFreq, rafaleParamAcq, ratioCompressionFactor);
			for (final Rafale rafale : rafales) {
				if (!ImpactTools.isTOFDMode(rafale)) {
					rafale.getRafaleParamAcq().setFactorCompression(notPaCompressionFactor);
				} else {
					rafale.getRafaleParamAcq().setFactorCompression(1);
					// TOFD bursts always get compression factor 1 in MANUAL mode, whatever factor
					// the other non-phased-array bursts receive.
					rafale.getRafaleParamAcq().setCompressionMode(EnumCompressionMode.MANUAL);
				}
			}
		}

		// The recording factor is the larger of the two groups, and stays 1 when both transducer
		// groups are empty.
		impact.getReglage().getJobDetails().getJobRecording().setFactorCompression(Math.max(paCompressionFactor, notPaCompressionFactor));
	}


	/**
	 * Computes the amplitude reference: number of emission shots times aperture.
	 * 
	 * @param rafale
	 *            , the burst
	 * @return amplitude reference.
	 */
	public static int computeAmpRef(final Rafale rafale) {
		final int nbShot = computeNbShotEmission(rafale);
		final int aperture = getAperture(rafale);
		return nbShot * aperture;
	}

}
