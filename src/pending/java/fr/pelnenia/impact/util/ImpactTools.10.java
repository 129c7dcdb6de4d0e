package fr.pelnenia.impact.util;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationTofdConv;
import fr.pelnenia.impact.uimodel.ChamferK;
import fr.pelnenia.impact.uimodel.ChamferY;
import fr.pelnenia.impact.uimodel.DepthRange;
import fr.pelnenia.impact.uimodel.ElementarySweep;
import fr.pelnenia.impact.uimodel.EnumChannelNumber;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumNumberingDual;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.EnumTofdCalibrationType;
import fr.pelnenia.impact.uimodel.EnumTofdStraighteningType;
import fr.pelnenia.impact.uimodel.EnumTofdToolMode;
import fr.pelnenia.impact.uimodel.EnumTofdUnit;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.NozzleWeld;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInK;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInV;
import fr.pelnenia.impact.uimodel.NozzleWeldSetOnV;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.RafaleParamAcq;
import fr.pelnenia.impact.uimodel.Range;
import fr.pelnenia.impact.uimodel.SectorialSweep;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.pelnenia.impact.uimodel.TofdCalibration;
import fr.pelnenia.impact.uimodel.TofdStraightening;
import fr.pelnenia.impact.uimodel.TofdTools;
import fr.pelnenia.impact.uimodel.TofdToolsMap;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.WedgeTRL;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.uimodel.WeldSTS;
import fr.pelnenia.impact.util.coherency.ModelCoherency_x_to_2_3;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class ImpactTools {

	/**
	 * Associations connectors - canaux sur convertisseurs physiques (OM)
	 */
	private static final Map<EnumConnector, List<Integer>> connectorToChannelsMap = new HashMap<>();

	// Retourne le nombre de canaux par defaut d'un connecteur de convertisseur physique
	public static int getPAChannelCount(final EnumConnector connector) {
		// This is the default channel count per connector. Any connector not listed throws.
		int channelCount;
		switch (connector) {
		case PANTHER_LEMO_CHANNELS:
			channelCount = 128;
			break;
		case PAUT_128_LEMO_SPLITTER:
			channelCount = 128;
			break;
		case PAUT_64_LEMO_SPLITTER:
			channelCount = 64;
			break;
		case CUSTOM:
			channelCount = 64;
			break;
		default:
			throw new UnsupportedOperationException();
		}
		return channelCount;
	}

	/**
	 * Only the zero-based ids listed here map to an enum value, where the value is the id plus
	 * one. Any other id throws.
	 */
	public static EnumChannelNumber getEnumChannelNumber(final int channelNumber) {
		switch (channelNumber) {
		case 0:
		return EnumChannelNumber.CHANNEL_1;
		case 1:
		return EnumChannelNumber.CHANNEL_2;
		case 2:
		return EnumChannelNumber.CHANNEL_3;
		case 3:
		return EnumChannelNumber.CHANNEL_4;
		case 30:
		return EnumChannelNumber.CHANNEL_31;
		case 31:
		return EnumChannelNumber.CHANNEL_32;
		case 62:
		return EnumChannelNumber.CHANNEL_63;
		case 63:
		return EnumChannelNumber.CHANNEL_64;
		case 124:
		return EnumChannelNumber.CHANNEL_125;
		case 125:
		return EnumChannelNumber.CHANNEL_126;
		case 126:
		return EnumChannelNumber.CHANNEL_127;
		case 127:
		return EnumChannelNumber.CHANNEL_128;
		default:
		throw new UnsupportedOperationException();
		}
	}

	/**
	 * This is the inverse of getEnumChannelNumber: enum number minus one. Unlisted values throw.
	 */
	public static int getPhysicalChannelId(final EnumChannelNumber channelNumber) {
		int physicalChannelId;
		switch (channelNumber) {
		case CHANNEL_1:
			physicalChannelId = 0;
			break;
		case CHANNEL_2:
			physicalChannelId = 1;
			break;
		case CHANNEL_3:
			physicalChannelId = 2;
			break;
		case CHANNEL_4:
			physicalChannelId = 3;
			break;
		case CHANNEL_31:
			physicalChannelId = 30;
			break;
		case CHANNEL_32:
			physicalChannelId = 31;
			break;
		case CHANNEL_63:
			physicalChannelId = 62;
			break;
		case CHANNEL_64:
			physicalChannelId = 63;
			break;
		case CHANNEL_125:
			physicalChannelId = 124;
			break;
		case CHANNEL_126:
			physicalChannelId = 125;
			break;
		case CHANNEL_127:
			physicalChannelId = 126;
			break;
		case CHANNEL_128:
			physicalChannelId = 127;
			break;
		default:
			throw new UnsupportedOperationException();
		}
		return physicalChannelId;
	}

	// Retourne la liste des identifiants de canaux disponibles pour un connecteur de convertisseur physique et un nombre de canaux défini par l'utilisateur
	public static List<Integer> getAvailableChannels(final EnumConnector connector, final int physicalConvChannelCount) {
		if (connector == EnumConnector.CUSTOM) {
			// For CUSTOM the id list is built from the count and not read from the connector map.
			return IntStream.range(0, physicalConvChannelCount - 1).boxed().collect(Collectors.toList());
		}

		final List<Integer> channels = getAvailableChannels(connector);
		// Phased-array connectors return their full list whatever count is given.
		if (isPAConnector(connector)) {
			return channels;
		} else {
			// subList returns a view over the map's list. It throws IndexOutOfBoundsException when
			// the count exceeds the list size.
			return channels.subList(0, physicalConvChannelCount);
		}
	}

	public static List<Integer> getAvailableChannels(final EnumConnector connector) {
		final List<Integer> channels = connectorToChannelsMap.get(connector);
		// A connector with no entry gives an empty list, never null.
		return channels != null ? channels : Collections.emptyList();
	}

	/**
	 * A deep clone is stored, so the analysis offset has its own trajectory object, separate from
	 * the one in the motion settings.
	 */
	public static void updateAnalysisArea(final Impact impact) {
		impact.getApplication().getFamilleApp().getLayoutAcquisition().getAnalysisOffset()
				.setTrajectory(impact.getReglage().getMotion().getTrajectory().deepClone());
	}

	public static void updateTofdTools(final Impact impact) {
		final List<Rafale> rafales = impact.getCalibration().getRafales().getRafale();
		// The loop index is the rafale's position in the list, and it serves as the salvo id of
		// the tool.
		for (final int salvo : MathUtil.count(rafales.size())) {
			final Rafale rafale = rafales.get(salvo);
			if (isTOFDMode(rafale)) {
				final Set<Integer> gateIds = getGatesId(rafale);
				// Id 32 is not a real gate. buildGateBounds reads it as the whole acquisition
				// window, so every TOFD salvo also gets a tool on its full window.
				gateIds.add(32);
				for (final int gate : gateIds) {
					updateTofdTools(impact, salvo, gate);
				}
			}
		}
	}

	public static void updateTofdTools(final Impact impact, final int salvoIndex, final int gateId) {
		final LayoutAcquisition layoutAcquisitionNode = impact.getApplication().getFamilleApp()
				.getLayoutAcquisition();
		final TofdToolsMap tofdToolsMapNode = layoutAcquisitionNode.getTofdToolsMap();
		final PieceParametrique piece = (PieceParametrique) impact.getPrepVerif().getPiece();
		final List<Rafale> rafales = impact.getCalibration().getRafales().getRafale();
		final Rafale rafale = rafales.get(salvoIndex);
		final CalibrationTofdConv calibrationTofdConv = (CalibrationTofdConv) rafale.getCalibTirs();
		// An existing entry for this salvo and gate is reused and overwritten. Calling again never
		// adds a duplicate to the map.
		TofdTools tofdTools = findTofdTools(tofdToolsMapNode, salvoIndex, gateId, TofdTools.class);
		if (tofdTools == null) {
			tofdTools = new TofdTools();
			tofdTools.setSalvoId(salvoIndex);
			tofdTools.setGateId(gateId);
			tofdToolsMapNode.getTofdTools().add(tofdTools);
		}
		tofdTools.setMode(EnumTofdToolMode.CALIBRATION);
		// When the calibration carries no unit, microseconds are used.
		tofdTools.setTofdUnit(calibrationTofdConv.getTofdUnit() != null ? calibrationTofdConv.getTofdUnit()
				: EnumTofdUnit.US);
		final double[] gateBounds = buildGateBounds(rafale, salvoIndex, gateId);
		// The tool window starts 10% into the gate and spans 20% of its width. For a gate from 10
		// to 60, the start is 15 and the width is 10.
		tofdTools.setStart(gateBounds[0] + (gateBounds[1] - gateBounds[0]) * 0.1);
		tofdTools.setWidth((gateBounds[1] - gateBounds[0]) * 0.2);

		final TofdCalibration tofdCalibration = new TofdCalibration();

		// tofd calibration found
		if (calibrationTofdConv.isCalibrated()) {
			tofdCalibration.setCalibrated(true);
			switch (calibrationTofdConv.getWaveType()) {
			case LATERAL:
				tofdCalibration.setType(EnumTofdCalibrationType.WEDGE_DELAY);
				tofdCalibration.setDetectionMode(calibrationTofdConv.getGateLateral().getDetection());
				tofdCalibration.setDepth1(0);
				tofdCalibration.setDepth2(getSpecimenThickness(piece));
				break;
			case BACKWALL:
				tofdCalibration.setType(EnumTofdCalibrationType.WEDGE_DELAY);
				tofdCalibration.setDetectionMode(calibrationTofdConv.getGateBackWall().getDetection());
				tofdCalibration.setDepth1(getSpecimenThickness(piece));
				// For the backwall wave the reference depths are one and two specimen thicknesses,
				// not 0 and one thickness.
				tofdCalibration.setDepth2(2 * getSpecimenThickness(piece));
				break;
			case BOTH:
				tofdCalibration.setType(EnumTofdCalibrationType.WEDGE_DELAY_AND_PCS);
				tofdCalibration.setDetectionMode(calibrationTofdConv.getGateLateral().getDetection());
				tofdCalibration.setDepth1(0);
				tofdCalibration.setDepth2(getSpecimenThickness(piece));
				break;
			default:
				throw new UnsupportedOperationException();
			}
			tofdCalibration.setPcs(calibrationTofdConv.getComputedPCS());

			// The gates pass through overrideValues before their ranges are read. The cast expects
			// a soundpath range and throws ClassCastException for any other range.
			Porte lateralGate = ModelCoherency_x_to_2_3.overrideValues(null, calibrationTofdConv.getGateLateral());
			tofdCalibration.setRange1(((SoundpathRange) lateralGate.getRange()).deepClone());
			tofdCalibration.setThreshold1(lateralGate.getThreshold());
			Porte backWallGate = ModelCoherency_x_to_2_3.overrideValues(null, calibrationTofdConv.getGateBackWall());
			tofdCalibration.setRange2(((SoundpathRange) backWallGate.getRange()).deepClone());
			tofdCalibration.setThreshold2(backWallGate.getThreshold());
		}

		// compute default tofd calibration
		else {
			tofdCalibration.setCalibrated(false);
			tofdCalibration.setType(EnumTofdCalibrationType.WEDGE_DELAY);
			tofdCalibration.setDetectionMode(EnumModeDetection.ZERO_MAX);
			// The PCS of the default calibration comes from the positioning of the emission
			// transducer.
			final TransducerPositionning transducerPositionning = findTransducerPositionning(impact.getCalibration(),
					rafale.getTransducerEmission());
			tofdCalibration.setPcs(transducerPositionning.getPcs());
			tofdCalibration.setDepth1(0);
			tofdCalibration.setDepth2(getSpecimenThickness(piece));
			final SoundpathRange range1 = new SoundpathRange();
			// With no calibration, the first range covers 10–30% of the gate and the second
			// 70–90%, with opposite threshold signs. For a gate from 10 to 60 these are 15..25 and
			// 45..55.
			range1.setStart(gateBounds[0] + (gateBounds[1] - gateBounds[0]) * 0.1);
			range1.setEnd(gateBounds[0] + (gateBounds[1] - gateBounds[0]) * 0.3);
			tofdCalibration.setRange1(range1);
			final Threshold threshold1 = new Threshold();
			threshold1.setType(EnumThresholdType.POSITIVE);
			threshold1.setLevel(0.2);
			tofdCalibration.setThreshold1(threshold1);
			final SoundpathRange range2 = new SoundpathRange();
			range2.setStart(gateBounds[0] + (gateBounds[1] - gateBounds[0]) * 0.7);
			range2.setEnd(gateBounds[0] + (gateBounds[1] - gateBounds[0]) * 0.9);
			tofdCalibration.setRange2(range2);
			final Threshold threshold2 = new Threshold();
			threshold2.setType(EnumThresholdType.NEGATIVE);
			threshold2.setLevel(0.2);
			tofdCalibration.setThreshold2(threshold2);
		}
		// TD is set after both branches, so it is copied even when no calibration is found.
		tofdCalibration.setTd(calibrationTofdConv.getComputedTD());
		tofdTools.setCalibration(tofdCalibration);

		// -------- computed tofd straightening
		final TofdStraightening tofdStraightening = new TofdStraightening();
		// Straightening is created switched off on every call. Any earlier activation on this tool
		// is replaced.
		tofdStraightening.setActivated(false);
		tofdStraightening.setType(EnumTofdStraighteningType.LATERAL_WAVE_SYNCHRO);
		tofdStraightening.setDetectionMode(EnumModeDetection.PIC_MAX);
		final SoundpathRange range = new SoundpathRange();
		range.setStart(gateBounds[0] + (gateBounds[1] - gateBounds[0]) * 0.1);
		range.setEnd(gateBounds[0] + (gateBounds[1] - gateBounds[0]) * 0.3);
		tofdStraightening.setRange(range.deepClone());
		final Threshold threshold = new Threshold();
		threshold.setType(EnumThresholdType.POSITIVE);
		threshold.setLevel(0.2);
		tofdStraightening.setThreshold(threshold.deepClone());
		tofdTools.setStraightening(tofdStraightening);
	}

	public static double[] buildGateBounds(final Rafale rafale, final int salvoId, final int gateId) {
		// whole acquisition window
		if (gateId == 32) {
			// The whole-window bounds run from the acquisition start to start plus depth. A start
			// of 5 and a depth of 40 give 5..45.
			final RafaleParamAcq rafaleParamAcq = rafale.getRafaleParamAcq();
			return new double[] { rafaleParamAcq.getDepart(), rafaleParamAcq.getDepart() + rafaleParamAcq.getProfondeur() };
		}
		// Gate
		else {
			// gateId indexes the gate list directly, so it must be below the list size unless it
			// is 32.
			final Porte porteNode = rafale.getPortes().getPorte().get(gateId);
			final Range range = porteNode.getRange();
			// This compares the exact class. Any other Range class, subclasses of SoundpathRange
			// included, goes to the DepthRange cast.
			if (range.getClass() == SoundpathRange.class) {
				final SoundpathRange spRange = (SoundpathRange) range;
				return new double[] { spRange.getStart(), spRange.getEnd() };
			} else {
				final DepthRange depthRange = (DepthRange) range;
				return new double[] { depthRange.getStart(), depthRange.getEnd() };
			}
		}
	}

	/**
	 * Returns {@code false} in any other case than a transducer with a wedge
	 * whose TRL numbering mode is continuous.
	 */
	public static boolean isDualContinuous(final Transducer transduscer) {
		// A transducer without a wedge, or a wedge without TRL geometry, counts as not continuous.
		if (transduscer.getSabot() == null) {
			return false;
		}

		final WedgeTRL trl = transduscer.getSabot().getGeometrieSabot().getTrl();

		if (trl == null) {
			return false;
		}

		return trl.getNumberingMode() == EnumNumberingDual.CONTINUOUS;
	}

	public static boolean isPWI(final Rafale rafale) {
		// A missing shot calibration, or one that is not a sweep calibration, gives false rather
		// than an exception.
		if ((rafale.getCalibTirs() != null) && (rafale.getCalibTirs() instanceof CalibrationBalayage)) {
			return isPWI((CalibrationBalayage) rafale.getCalibTirs());
		}

		return false;
	}

	public static boolean isPWI(final CalibrationBalayage calibrationBalayage) {
		if (calibrationBalayage != null) {
			return isPWI(calibrationBalayage.getBalayage());
		}
		return false;
	}

	/**
	 * Balayage is a plane wave acquisition iff the balayage is a FTP that is a
	 * plane wave acquisition.
	 *
	 * @param balayage
	 *          the balayage.
	 * @return whether the balayage is a plane wave acquisition.
	 */
	public static boolean isPWI(final Balayage balayage) {
		if (balayage instanceof FTP) {
			return isPWI((FTP) balayage);
		}

		return false;
	}

	/**
	 * A FTP is a plane wave acquisition iff the emission sweep is a sectorial
	 * one.
	 */
	public static boolean isPWI(final FTP ftp) {
		if (ftp != null) {
			return ftp.getEmissionSweep() instanceof SectorialSweep;
		}
		return false;
	}

	public static boolean isPCI(final Rafale rafale) {
		if (isBalayageFTP(rafale)) {
			// The cast relies on isBalayageFTP having confirmed a sweep calibration holding an
			// FTP.
			final Balayage balayage = ((CalibrationBalayage) rafale.getCalibTirs()).getBalayage();
			final FTP ftp = (FTP) balayage;
			return ftp.isPci();
		}
		return false;
	}

	/**
	 * Only sweep calibrations holding an FTP are supported. Anything else throws
	 * UnsupportedOperationException.
	 */
	public static int computeNbShotEmission(final Rafale rafale) {
		if ((rafale.getCalibTirs() != null) && (rafale.getCalibTirs() instanceof CalibrationBalayage)) {
			final CalibrationBalayage calibbal = (CalibrationBalayage) rafale.getCalibTirs();
			final Balayage balayage = calibbal.getBalayage();

			if (balayage instanceof FTP) {
				return computeNbShotEmission((FTP) balayage);
			} else {
				throw new UnsupportedOperationException();
			}
		} else {
			throw new UnsupportedOperationException();
		}
	}

	public static int computeNbShotEmission(final FTP ftp) {
		if (ftp.getEmissionSweep() instanceof SectorialSweep) {
			return computeNbShotEmissionSectorial((SectorialSweep) ftp.getEmissionSweep());
		} else if (ftp.getEmissionSweep() instanceof ElementarySweep) {
			// An elementary sweep fires one shot per aperture element.
			return ftp.getAperture();
		} else {
			throw new UnsupportedOperationException();
		}
	}

	public static int computeNbShotEmissionSectorial(final SectorialSweep sweep) {
		// The range is rounded, not truncated, so a float step that lands just under a whole count
		// still gives the right number. Both end angles are included: -30 to 30 in steps of 5
		// gives 60/5 + 1 = 13 shots.
		return (int) Math.round((sweep.getFinalAngle() - sweep.getInitialAngle()) / sweep.getAngleStep()) + 1;
	}

	// Always compatible
	public static boolean matchPWIwithSpecimen(final boolean isPWI, final PieceParametrique piece) {
		return true;
	}

	// Always compatible
	public static boolean matchPWIwithTransducer(final boolean isPWI, final Transducer transducer) {
		return true;
	}

	public static double getWeldWidth(final Weld weld) {
		double totalSpace = 0;
		if (weld instanceof WeldSTS) {
			double cap_Width = 0;
			double widthHaz = 0;
			final WeldSTS weldSTS = (WeldSTS) weld;
			// getting the width of the welded joint (cap + haz)
			if (weldSTS.getChamfer() != null)
				cap_Width = weldSTS.getChamfer().getHeelWidth();
			if (weldSTS.getHaz() != null)
				widthHaz = weldSTS.getHaz().getWidth() * 2.0;
			totalSpace = cap_Width + widthHaz;
		}
		return totalSpace;
	}

	public static double computeNozzleWeldInternalLength(final NozzleWeld nozzleWeld, final Nozzle nozzle) {
		double L;
		if (nozzleWeld instanceof NozzleWeldSetInV) {
			L = computeNozzleWeldInternalLength((NozzleWeldSetInV) nozzleWeld, nozzle);
		} else if (nozzleWeld instanceof NozzleWeldSetOnV) {
			L = computeNozzleWeldInternalLength((NozzleWeldSetOnV) nozzleWeld, nozzle);
		} else if (nozzleWeld instanceof NozzleWeldSetInK) {
			L = computeNozzleWeldInternalLength((NozzleWeldSetInK) nozzleWeld, nozzle);
		} else {
			throw new UnsupportedOperationException();
		}
		return L;
	}

	public static double computeNozzleWeldLength(final NozzleWeld nozzleWeld, final Nozzle nozzle) {
		double L;
		if (nozzleWeld instanceof NozzleWeldSetInV) {
			L = computeNozzleWeldLength((NozzleWeldSetInV) nozzleWeld, nozzle);
		} else if (nozzleWeld instanceof NozzleWeldSetOnV) {
			L = computeNozzleWeldLength((NozzleWeldSetOnV) nozzleWeld, nozzle);
		} else if (nozzleWeld instanceof NozzleWeldSetInK) {
			L = computeNozzleWeldLength((NozzleWeldSetInK) nozzleWeld, nozzle);
		} else {
			throw new UnsupportedOperationException();
		}
		return L;
	}

	public static double computeNozzleWeldThroat(final NozzleWeld nozzleWeld, final Nozzle nozzle) {
		double T;
		if (nozzleWeld instanceof NozzleWeldSetInV) {
			T = computeNozzleWeldThroat((NozzleWeldSetInV) nozzleWeld, nozzle);
		} else if (nozzleWeld instanceof NozzleWeldSetOnV) {
			T = computeNozzleWeldThroat((NozzleWeldSetOnV) nozzleWeld, nozzle);
		} else if (nozzleWeld instanceof NozzleWeldSetInK) {
			T = computeNozzleWeldThroat((NozzleWeldSetInK) nozzleWeld, nozzle);
		} else {
			throw new UnsupportedOperationException();
		}
		return T;
	}

	private static double computeNozzleWeldInternalLength(final NozzleWeldSetInV nozzleWeldSetInV,
			final Nozzle nozzle) {
		final ChamferY chamferY = nozzleWeldSetInV.getChamfer();
		// The depth left below the S land is projected along the chamfer angle, then the root
		// spacing is added. Thickness 20, S 2, angle 45° and spacing 3 give y 18 and x 21.
		final double y = nozzle.getFirstCylinder().getEpaisseur() - chamferY.getS();
		final double x = y * Math.tan(Math.toRadians(chamferY.getAngle())) + chamferY.getSpacing();
		return x;
	}

	private static double computeNozzleWeldLength(final NozzleWeldSetInV nozzleWeldSetInV, final Nozzle nozzle) {

		final double x = computeNozzleWeldInternalLength(nozzleWeldSetInV, nozzle);

		// acos only accepts throat/x within [-1, 1]. A throat longer than the internal length
		// gives NaN, and the NaN runs through to the result. alpha2 is the complement, so the sum
		// is throat*(tan a + cot a). A throat of 5 and x of 10 give alpha1 60°, L1 8.66 and L2
		// 2.89, for a total of 11.55.
		final double alpha1 = Math.toDegrees(Math.acos(nozzleWeldSetInV.getThroat() / x));
		final double alpha2 = 90 - alpha1;

		final double L1 = nozzleWeldSetInV.getThroat() * Math.tan(Math.toRadians(alpha1));
		final double L2 = nozzleWeldSetInV.getThroat() * Math.tan(Math.toRadians(alpha2));

		return L1 + L2;
	}

	private static double computeNozzleWeldThroat(final NozzleWeldSetInV nozzleWeldSetInV, final Nozzle nozzle) {

		final double x = computeNozzleWeldInternalLength(nozzleWeldSetInV, nozzle);

		// Here alpha is in radians and T = x*sqrt(1-(x/length)^2). A length shorter than x gives
		// NaN. With x 6 and length 10, T is 6*0.8 = 4.8.
		final double alpha = Math.acos(x / nozzleWeldSetInV.getLength());

		final double T = x * Math.sin(alpha);

		return T;
	}

	private static double computeNozzleWeldInternalLength(final NozzleWeldSetInK nozzleWeldSetInK,
			final Nozzle nozzle) {
		final ChamferK chamferK = nozzleWeldSetInK.getChamfer();
		// A K chamfer splits the S land in half, so only S/2 is taken from H. H 12, S 4, angle1
		// 45° and spacing 2 give y 10 and x 12.
		final double y = chamferK.getH() - chamferK.getS() / 2;
		final double x = y * Math.tan(Math.toRadians(chamferK.getAngle1())) + chamferK.getSpacing();
		return x;
	}

	private static double computeNozzleWeldLength(final NozzleWeldSetInK nozzleWeldSetInK, final Nozzle nozzle) {

		final double x = computeNozzleWeldInternalLength(nozzleWeldSetInK, nozzle);

		// This has the same NaN rule as the V case when the throat exceeds the internal length.
		final double alpha1 = Math.toDegrees(Math.acos(nozzleWeldSetInK.getThroat() / x));
		final double alpha2 = 90 - alpha1;

		final double L1 = nozzleWeldSetInK.getThroat() * Math.tan(Math.toRadians(alpha1));
		final double L2 = nozzleWeldSetInK.getThroat() * Math.tan(Math.toRadians(alpha2));

		return L1 + L2;
	}

	private static double computeNozzleWeldThroat(final NozzleWeldSetInK nozzleWeldSetInK, final Nozzle nozzle) {

		final double x = computeNozzleWeldInternalLength(nozzleWeldSetInK, nozzle);

		// This has the same NaN rule as the V case when the length is shorter than the internal
		// length.
		final double alpha = Math.acos(x / nozzleWeldSetInK.getLength());

		final double T = x * Math.sin(alpha);

		return T;
	}
}
