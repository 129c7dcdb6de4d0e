/*
 * Collects static helpers over the inspection model. They classify specimens, transducers, salvos
 * and sweeps by runtime type, count shots, sequences and elements, and compute wedge, probe, ray
 * and weld geometry. They also build position extractors and accessors for the motion axes, and
 * keep per-salvo lists of TOFD tools, soft gates and palettes in step when salvos are inserted.
 * Many methods walk from an Impact through its preparation, calibration, settings and application
 * nodes and answer with instanceof tests, so an unlisted subtype usually ends in
 * UnsupportedOperationException. The one mutable static field is the connector-to-channel map,
 * filled once in the static initializer and read by getAvailableChannels; methods such as
 * initOffset, updateTofdTools, updateCompressionFactor and the add* helpers change the model in
 * place.
 */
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
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.CalibrationTofdConv;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.DecMonoCirculaire;
import fr.pelnenia.impact.uimodel.DecMonoRectangle;
import fr.pelnenia.impact.uimodel.RepereTransducer;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.uimodel.TofdTools;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.EnumNumberingDual;
import fr.pelnenia.impact.uimodel.EnumRepereConvention;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.Scan3D;
import fr.pelnenia.impact.uimodel.ScanAScan;
import fr.pelnenia.impact.uimodel.ScanCScan;
import fr.pelnenia.impact.uimodel.ScanDScan;
import fr.pelnenia.impact.uimodel.ScanSScan;
import fr.pelnenia.impact.uimodel.ScanTransform;
import fr.pelnenia.impact.uimodel.WedgeTRL;
import java.awt.Rectangle;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.StringTokenizer;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.Curve;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumDisplayRebond;
import fr.pelnenia.impact.uimodel.EnumLayoutConfigurableType;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumRepereSabot;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.LayoutConfigurable;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.core.position.extractor.CoderPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.CoderPositionExtractorWithSoftwareAxisInversion;
import fr.pelnenia.impact.core.position.extractor.CosinusPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.FixedPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.MultPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.OffsetedPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.SinusPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.TimePositionExtractor;
import fr.pelnenia.impact.uimodel.AsymmetricChamfer;
import fr.pelnenia.impact.uimodel.Chamfer;
import fr.pelnenia.impact.uimodel.ChamferNotStraight;
import fr.pelnenia.impact.uimodel.ChamferStraight;
import fr.pelnenia.impact.uimodel.ConfigSondePitchCatch;
import fr.pelnenia.impact.uimodel.ConfigSondeSimple;
import fr.pelnenia.impact.uimodel.EnumCompressionMode;
import fr.pelnenia.impact.uimodel.JobRecording;
import fr.pelnenia.impact.uimodel.NozzleCoder;
import fr.pelnenia.impact.uimodel.OneAxisCoder;
import fr.pelnenia.impact.uimodel.RafaleParamAcq;
import fr.pelnenia.impact.uimodel.Rafales;
import fr.pelnenia.impact.uimodel.RollScanCoder;
import fr.pelnenia.impact.uimodel.SymmetricChamfer;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TwoAxisCoder;
import java.util.ArrayList;
import java.util.stream.Collectors;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.position.FixedPositionAccessor;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.position.RegularAxisPositionAccessor;
import fr.pelnenia.impact.core.position.extractor.ModuloPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.SumPositionExtractor;
import fr.pelnenia.impact.uimodel.AcquisitionTransducerReference;
import fr.pelnenia.impact.uimodel.AnalysisOffset;
import fr.pelnenia.impact.uimodel.Calibration;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.GroupReference;
import fr.pelnenia.impact.uimodel.MapAnalysisTransducerReference;
import fr.pelnenia.impact.uimodel.MotionReferences;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.Transducers;
import fr.m2m.capture.collection.list.IntList;
import java.util.Collections;
import fr.pelnenia.impact.uimodel.CodeurTemps;
import fr.pelnenia.impact.uimodel.EnumFamilleAppType;
import fr.pelnenia.impact.uimodel.Focalisation;
import fr.pelnenia.impact.uimodel.FocalisationDistance;
import fr.pelnenia.impact.uimodel.FocalisationProfondeur;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;
import fr.pelnenia.impact.uimodel.TeeWeld;
import fr.pelnenia.impact.uimodel.TofdToolsMap;
import fr.pelnenia.impact.uimodel.WeldSTS;
import java.util.Objects;
import fr.pelnenia.impact.uimodel.Cao2D5Plane;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.EnumJobFieldType;
import fr.pelnenia.impact.uimodel.GatePalette;
import fr.pelnenia.impact.uimodel.GatePaletteMap;
import fr.pelnenia.impact.uimodel.Preferences;
import fr.pelnenia.impact.uimodel.SalvoPalette;
import fr.pelnenia.impact.uimodel.SoftGate;
import fr.pelnenia.impact.uimodel.SoftGateMap;
import fr.pelnenia.impact.uimodel.ColorItem;
import fr.pelnenia.impact.uimodel.CustomAperture;
import fr.pelnenia.impact.uimodel.DateTimeInfo;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Portes;
import fr.pelnenia.impact.uimodel.StandardAperture;
import fr.pelnenia.impact.uimodel.Time;
import java.awt.Color;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;
import fr.pelnenia.impact.uimodel.ChamferK;
import fr.pelnenia.impact.uimodel.ChamferY;
import fr.pelnenia.impact.uimodel.DepthRange;
import fr.pelnenia.impact.uimodel.ElementarySweep;
import fr.pelnenia.impact.uimodel.EnumChannelNumber;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.EnumTofdCalibrationType;
import fr.pelnenia.impact.uimodel.EnumTofdStraighteningType;
import fr.pelnenia.impact.uimodel.EnumTofdToolMode;
import fr.pelnenia.impact.uimodel.EnumTofdUnit;
import fr.pelnenia.impact.uimodel.NozzleWeld;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInK;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInV;
import fr.pelnenia.impact.uimodel.NozzleWeldSetOnV;
import fr.pelnenia.impact.uimodel.Range;
import fr.pelnenia.impact.uimodel.SectorialSweep;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.pelnenia.impact.uimodel.TofdCalibration;
import fr.pelnenia.impact.uimodel.TofdStraightening;
import fr.pelnenia.impact.util.coherency.ModelCoherency_x_to_2_3;
import java.util.stream.IntStream;
import fr.pelnenia.impact.uimodel.BeamCharacteristics;
import fr.pelnenia.impact.uimodel.EnumDbDropThreshold;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.EnumTypeTrajectory;
import fr.pelnenia.impact.uimodel.Materiau;

/**
 * Static helpers for testing and computing properties of impacts, pieces,
 * transducers and scanning patterns.
 */
public class ImpactTools {

	private static final int MAX_VAL = 16383;

	/** DB Constant: <code>20/ln(10)</code> **/
	private static final double DB_CST = 20.0 / Math.log(10.0);

	/**
	 * Associations connectors - canaux sur convertisseurs physiques (OM)
	 */
	private static final Map<EnumConnector, List<Integer>> connectorToChannelsMap = new HashMap<>();

	/**
	 * Sampling periods tried by computeSamplingPeriod. updateCompressionFactor turns a period into
	 * a rate as 1000 / period, so 10 gives 100 and 8 gives 125, which is the figure each constant
	 * name carries.
	 */
	private static final int PERIOD_100MHZ = 10;

	private static final int PERIOD_50MHZ = 20;

	private static final int PERIOD_33MHZ = 30;

	private static final int PERIOD_25MHZ = 40;

	private static final int PERIOD_20MHZ = 50;

	private static final int PERIOD_16MHZ = 60;

	private static final int PERIOD_12MHZ = 80;

	private static final int PERIOD_10MHZ = 100;

	/**
	 * The periods 8, 16, 32 and 64 are the alternatives computeSamplingPeriod falls back to when
	 * the preferred period of a frequency band is not in the supplied list; 64 is also its last
	 * resort for every band.
	 */
	private static final int PERIOD_125MHZ = 8;

	private static final int PERIOD_62MHZ = 16;

	private static final int PERIOD_31MHZ = 32;

	private static final int PERIOD_16_125MHZ = 64;

	// Channels reachable through each connector
	static {
		// Each list comes from Arrays.asList and so has a fixed size: callers of
		// getAvailableChannels can read it or take a sublist but cannot add or remove entries. Ids
		// are zero-based and match the cases of getEnumChannelNumber, e.g. 62 maps to CHANNEL_63.
		// CUSTOM has no entry, because getAvailableChannels builds its list from the user channel
		// count instead.
		connectorToChannelsMap.put(EnumConnector.UT_LEMO_CHANNELS, Arrays.asList(new Integer[] { 0, 1, 2, 3 }));
		connectorToChannelsMap.put(EnumConnector.PAUT_128_LEMO_SPLITTER, Arrays.asList(new Integer[] { 62, 63, 126, 127 }));
		connectorToChannelsMap.put(EnumConnector.PAUT_64_LEMO_SPLITTER, Arrays.asList(new Integer[] { 30, 31, 62, 63 }));
		connectorToChannelsMap.put(EnumConnector.PANTHER_LEMO_CHANNELS,
				Arrays.asList(new Integer[] { 124, 125, 126, 127 }));
	}

	/**
	 * Accepts a null salvo: a missing salvo or amplitude calibration, or a calibration switched
	 * off, gives false. A mono calibration counts only in TCG display mode, while any multi
	 * calibration that is on counts as TCG whatever its settings.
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
	 * Unlike isTcgOn, the salvo must be non-null because it is dereferenced at once. Only a mono
	 * calibration that is on and displayed in DAC mode gives true; a multi calibration gives false
	 * here, since isTcgOn reports it as TCG.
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

	/**
	 * Follows the impact to its preparation piece and delegates to isSpecimenTeeWeld, so a
	 * non-parametric piece gives false instead of failing.
	 */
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

	/**
	 * Casts the piece to PieceParametrique before any type test, so a piece of another kind raises
	 * ClassCastException here, whereas isSpecimenCylindric(Piece) answers false for it. Any
	 * CylindreExterne counts, whatever its orientation.
	 */
	public static boolean isPieceCylindric(Impact impact) {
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

	/**
	 * Accepts null and is otherwise the same as an instanceof CylindreExterne test; getRadius and
	 * getOffsetXYZReperePiece rely on it for geometries that may be missing.
	 */
	public static boolean isCylindric(Geometrie geom) {
		if (geom == null || !(geom instanceof CylindreExterne)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Same cast as isPieceCylindric: the impact's piece must be parametric, while the Piece
	 * overload below answers false for other kinds.
	 */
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

	/**
	 * A nozzle of either control type counts; isSpecimenNozzleMainCylinder narrows the test to the
	 * main cylinder.
	 */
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

	/**
	 * The control type separates the two cylinders of a nozzle: MAIN is tested here and SECOND in
	 * isNozzleSecondCylinder. getPerimeter picks its radius from these tests, and
	 * isReflectionEnabled refuses reflections on the main cylinder.
	 */
	public static boolean isNozzleMainCylinder(Geometrie geometrie) {
		return geometrie instanceof Nozzle && ((Nozzle) geometrie).getControlType() == EnumControlType.MAIN;
	}

	public static boolean isNozzleSecondCylinder(Geometrie geometrie) {
		return geometrie instanceof Nozzle && ((Nozzle) geometrie).getControlType() == EnumControlType.SECOND;
	}

	public static boolean isBrasSinus(Impact impact) {
		return impact.getPrepVerif().getCodeur() instanceof BrasSinus;
	}

	/**
	 * Circular means a CylindreExterne with orientation ACROSS; no weld is required, unlike
	 * isCylinderWeldAxial. The impact's piece must be parametric because of the cast.
	 */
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

	/**
	 * Axial needs both an ALONG cylinder and a weld; the same cylinder without a weld gives false
	 * here while isCylinderLongi still answers true.
	 */
	public static boolean isCylinderWeldAxial(PieceParametrique piece) {
		Weld weld = piece.getWeld();
		Geometrie geometrie = piece.getGeometrie();
		if (geometrie instanceof CylindreExterne && ((CylindreExterne) geometrie).getOrientation() == EnumOrientation.ALONG) {
			if (weld != null) {
				return true;
			}
		}
		return false;
	}

	public static boolean isCylinderLongi(PieceParametrique pp) {
		return isCylinderLongi(pp.getGeometrie());
	}

	/**
	 * Longitudinal means an ALONG CylindreExterne, with or without weld. computeRayIntersection
	 * and computeGapForCylinder switch to their curved formulas on this test.
	 */
	public static boolean isCylinderLongi(Geometrie geo) {
		if (geo instanceof CylindreExterne && ((CylindreExterne) geo).getOrientation() == EnumOrientation.ALONG) {
			return true;
		}
		return false;
	}

	/**
	 * A null salvo gives false before the motion is read; otherwise the impact's trajectory
	 * supplies the second axis that cartography requires.
	 */
	public static boolean isCarto(Impact impact, Rafale rafale) {
		if (rafale == null)
			return false;
		Motion motion = impact.getReglage().getMotion();
		return isCarto(rafale.getTransducerEmission(), motion.getTrajectory(), rafale);
	}

	/**
	 * Cartography is an L0 electronic sweep, an ATFM or an FTP acquired on a trajectory that has a
	 * second axis; the answer depends only on the salvo's sweep and on the trajectory.
	 */
	public static boolean isCarto(Transducer transducer, MotionTrajectory trajectory, Rafale rafale) {
		return (isBalayageL0(rafale) || isBalayageATFM(rafale) || isBalayageFTP(rafale)) && isTwoAxes(trajectory);
	}

	/**
	 * True only when the wedge geometry is a SabotIncline; a missing or flat wedge gives false.
	 * isRafaleL0 uses this to keep mono probes on angled wedges out of the L0 case.
	 */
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

	/**
	 * One axis means a first axis, no second axis and a first axis that is not time-based. A time
	 * trajectory therefore counts neither as one axis nor, lacking a second axis, as two axes.
	 */
	public static boolean isOneAxe(Impact impact) {
		MotionTrajectory trajectory = impact.getReglage().getMotion().getTrajectory();
		return trajectory.getFirstAxis() != null && trajectory.getSecondAxis() == null && !isTimeScanning(impact);
	}

	/**
	 * Only the presence of a second axis is tested, not whether it is encoded or incremental.
	 */
	public static boolean isTwoAxes(MotionTrajectory trajectory) {
		return trajectory.getSecondAxis() != null;
	}

	public static boolean isWithIncrement(Impact impact) {
		MotionTrajectory trajectory = impact.getReglage().getMotion().getTrajectory();
		return isWithIncrement(trajectory);
	}

	/**
	 * Increment scanning means a second axis of type TrajectoryIncrementAxis, as opposed to an
	 * encoded second axis or none.
	 */
	public static boolean isWithIncrement(MotionTrajectory trajectory) {
		return trajectory.getSecondAxis() instanceof TrajectoryIncrementAxis;
	}

	public static boolean isTimeScanning(Impact impact) {
		return isTimeScanning(impact.getReglage().getMotion().getTrajectory());
	}

	public static boolean isTimeScanning(MotionTrajectory trajectory) {
		return trajectory.getFirstAxis() instanceof TrajectoryTimeAxis;
	}

	/**
	 * Gives the outer radius for an external cylinder and 0 for null or any other geometry,
	 * nozzles included.
	 */
	public static double getRadius(Geometrie geom) {

		double radius = 0.0;

		if (geom != null) {
			if (geom instanceof CylindreExterne) {
				radius = ((CylindreExterne) geom).getRayonExterne();
			}
		}
		return radius;
	}

	/**
	 * Returns a fresh {x, y, z} array in which only z can change: a cylinder of radius 50 gives
	 * {0, 0, -50}, and every other geometry, or null, gives {0, 0, 0}.
	 */
	public static double[] getOffsetXYZReperePiece(Geometrie geom) {

		double[] result = { 0.0, 0.0, 0.0 };

		if (geom != null) {
			if (isCylindric(geom)) {
				result[2] += -getRadius(geom);
			}
		}
		return result;
	}

	/**
	 * Counts skew planes: only a sectorial sweep with a Desorientation yields more than one,
	 * through getNbPlan, and any missing link from salvo to desorientation gives 1.
	 * getNbShotInOneSkew divides the salvo's shots by this count.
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


	/**
	 * Dispatches on the runtime class, but the test is the reverse of instanceof: it succeeds when
	 * the runtime class is the listed class or one of its supertypes, so an instance of a subclass
	 * of a listed type reaches the exception. A null sweep counts as a single shot.
	 */
	public static int computeNbTirs(Balayage balayage) {

		if (balayage != null) {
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
			throw new RuntimeException("Type <" + balayage + "> is not supported !");
		}
		return 1;
	}

	/**
	 * Only salvos calibrated with a sweep are counted through that sweep; a null salvo or any
	 * other shot calibration gives one shot.
	 */
	public static int computeNbTirs(Rafale rafale) {

		if (rafale != null && rafale.getCalibTirs() instanceof CalibrationBalayage) {
			return computeNbTirs(((CalibrationBalayage) rafale.getCalibTirs()).getBalayage());
		}
		return 1;
	}

	/**
	 * An imported law set has Nt and Ns dimensions and the count is the larger one: Nt 1 with Ns
	 * 57 gives 57. A null argument gives 0.
	 */
	public static int computeNbTirs(BalayageImportCivaLaws balayageImportCivaLaws) {
		if (balayageImportCivaLaws != null) {
			return Math.max(balayageImportCivaLaws.getNt(), balayageImportCivaLaws.getNs());
		}
		return 0;
	}

	/**
	 * Element numbers in the sweep are one-based, so 1 is taken from both ends before
	 * computeNbShot, which only uses their difference. The step is the element step between
	 * successive apertures and may be fractional.
	 */
	public static int computeNbTirs(BalayageElectronique balayageElectronique) {

		if (balayageElectronique != null) {

			int ouverture = balayageElectronique.getOuverture();
			int first = balayageElectronique.getPremierElement() - 1;
			int last = balayageElectronique.getDernierElement() - 1;
			double step = balayageElectronique.getPas();

			return computeNbShot(first, last, ouverture, step);
		}
		return 0;
	}

	/**
	 * Plane count is the angle span over the angular step, rounded, plus one: -10 to 10 degrees by
	 * 5 gives round(4) + 1 = 5 planes. A null desorientation means a single plane.
	 */
	public static int getNbPlan(Desorientation desorientation) {

		if (desorientation != null) {
			double da = desorientation.getAngleFin() - desorientation.getAngleDebut();

			return (int) Math.round(da / desorientation.getPasAngulaire()) + 1;
		}
		return 1;
	}

	/**
	 * Shots are angles times skew planes: 30 to 70 degrees by 1 gives 41 angles, and a
	 * desorientation of 3 planes makes 123 shots. The angle count is never negative, even when the
	 * end angle lies well before the start.
	 */
	public static int computeNbTirs(BalayageSectoriel balayageSectoriel) {

		if (balayageSectoriel != null) {
			double da = balayageSectoriel.getAngleFin() - balayageSectoriel.getAngleDebut();
			int nbTir = Math.max((int) Math.round(da / balayageSectoriel.getPasAngulaire()) + 1, 0);
			int nbPlan = getNbPlan(balayageSectoriel.getDesorientation());
			return nbPlan * nbTir;
		}
		return 0;
	}

	/**
	 * Counts aperture positions across an element range. The range holds last - first + 1 elements
	 * and (range - aperture + 1) / step is rounded up, never below 0. Elements 0..63 with aperture
	 * 16 give 49 positions at step 1 and ceil(24.5) = 25 at step 2; an aperture wider than the
	 * range gives 0.
	 */
	public static int computeNbShot(int first, int last, int aperture, double step) {
		int range = last - first + 1;
		return (int) Math.max(Math.ceil((range - aperture + 1) / step), 0.0);
	}

	/**
	 * Maps the resolution to an element step, COARSE 2, STANDARD 1 and FINE 0.5, then counts; FINE
	 * roughly doubles the count, so the 49 positions at step 1 become 98 at step 0.5. Any other
	 * resolution throws.
	 */
	public static int computeNbShot(int first, int last, int aperture, EnumResolution resolution) {

		double step;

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

	/**
	 * A compound sweep counts positions like an electronic one, but its step comes from the
	 * resolution enum instead of a stored value.
	 */
	public static int computeNbTirs(BalayageCompound balayageCompound) {

		if (balayageCompound != null) {

			int ouverture = balayageCompound.getOuverture();
			int first = balayageCompound.getPremierElement() - 1;
			int last = balayageCompound.getDernierElement() - 1;

			return computeNbShot(first, last, ouverture, balayageCompound.getResolution());
		}
		return 0;
	}

	/**
	 * Spreads the compound's angle span over its shots: 40 to 60 degrees with 21 shots gives 20 /
	 * 20 = 1 degree. With 0 or 1 shot the whole span is returned, so there is no division by zero.
	 */
	public static double computeAngleStep(BalayageCompound balayageCompound) {
		if (balayageCompound != null) {
			double angleBalayage = balayageCompound.getAngleFin() - balayageCompound.getAngleDebut();
			int nbTir = computeNbTirs(balayageCompound);
			return nbTir > 1 ? angleBalayage / (nbTir - 1) : angleBalayage;
		}
		return 0.0;
	}

	/**
	 * The FTP shot count comes from FTPTools applied to the sweep's FTP info; a null FTP gives 0.
	 */
	public static int computeNbTirs(FTP ftp) {
		if (ftp != null) {
			return FTPTools.getNbTir(ftp.getFtpInfo());
		}
		return 0;
	}

	/**
	 * Counts only the ATFM inspection zone; getShotCount can pick the profile zone instead. The
	 * ATFM must be non-null.
	 */
	public static int computeNbTirs(ATFM atfm) {
		return FTPTools.getNbTir(atfm.getZoneInspectionFtpInfo());
	}

	/**
	 * Distance between the first and last element centres along the length: 64 elements at pitch
	 * 0.6 give 63 × 0.6 = 37.8. computePitches returns null for mono cuts, so the probe must be
	 * multi-element. For a matrix, computeNbElements multiplies the length and width counts and
	 * that product is used with the length pitch.
	 */
	public static double computeDicingLength(Transducer trans) {

		int nbElements = computeNbElements(trans);
		double pitch = computePitches(trans.getSonde().getDecoupage())[0];
		return (nbElements - 1) * pitch;
	}

	/**
	 * Total element count is the product of the two directions; a mono cut counts 1, or 2 under a
	 * TOFD or TRL configuration.
	 */
	public static int computeNbElements(Transducer trans) {
		final Decoupage dec = trans.getSonde().getDecoupage();
		return computeNbElementsLength(dec, trans) * computeNbElementsWidth(dec, trans);
	}

	/**
	 * Along the length a linear array gives its element count and a matrix its length count. A
	 * mono cut gives 2 under a TOFD or TRL configuration and 1 otherwise, as does any other cut.
	 */
	public static int computeNbElementsLength(Decoupage decoupage, Transducer trans) {
		if (decoupage instanceof DecMulti) {
			if (decoupage instanceof DecMultiLineaire) {
				return ((DecMultiLineaire) decoupage).getNbElements();
			} else if (decoupage instanceof DecMultiMatriciel) {
				return ((DecMultiMatriciel) decoupage).getNbEltLongueur();
			}
		} else if (decoupage instanceof DecMono) {
			if (trans.getSonde().getConfigurationSonde() instanceof ConfigSondeTOFD || trans.getSonde().getConfigurationSonde() instanceof ConfigSondeTRL) {
				return 2;
			}
		}
		return 1;
	}

	/**
	 * Across the width only a matrix can have more than one element; a linear array and every mono
	 * cut give 1.
	 */
	public static int computeNbElementsWidth(Decoupage decoupage, Transducer trans) {
		if (decoupage instanceof DecMulti) {
			if (decoupage instanceof DecMultiLineaire) {
				return 1;
			} else if (decoupage instanceof DecMultiMatriciel) {
				return ((DecMultiMatriciel) decoupage).getNbEltLargeur();
			}
		}
		return 1;
	}

	/**
	 * Returns the one-letter code of the wave type; any value other than L or T throws.
	 */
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
	 * Builds the path code by repeating the wave letter: DIRECT gives two letters, corner echo
	 * three and INDIRECT four, so a T wave in corner echo gives TTT. Unknown wave or rebound
	 * values throw.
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

	/**
	 * Offset from the corner frame to the piece centre. A plate of length 200 and width 100
	 * without weld gives {100, 50, 0}; with a weld x stays 0. A cylinder gets half its length on
	 * y, unless it carries a weld and is ACROSS; z is always 0.
	 */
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
			// Leaving y at 0 here is what separates a circular weld, a weld on an ACROSS cylinder,
			// from every other cylinder case.
			if (!(weld != null && geomCyl.getOrientation() == EnumOrientation.ACROSS)) {
				y += geomCyl.getLongueur() / 2;
			}
		}
		return new double[] { x, y, z };
	}


    /**
     * Offset from the chosen wedge reference to the emergence point, along x only. Without a wedge
     * AVANT gives minus half the cut length and ARRIERE plus half; a flat wedge does the same with
     * its own length; an angled wedge gives minus its front length or plus its back length. Any
     * other reference, EMERGENCE included, a null transducer and a missing probe all fall through
     * to {0, 0, 0}.
     */
    public static double[] computeOffsetsRepereEmergenceTransducer(Transducer transducer) {
        if (transducer != null) {
            if (transducer.getSabot() == null) {
                if (transducer.getSonde() != null) {
                    double longueur = computeDecoupageLength(transducer.getSonde().getDecoupage());
                    switch (transducer.getRepereTransducer().getRepereSabot()) {
                        case AVANT -> {
                            return new double[] { -longueur / 2, 0, 0 };
                        }
                        case ARRIERE -> {
                            return new double[] { longueur / 2, 0, 0 };
                        }
                    }
                }
            } else if (transducer.getSabot().getGeometrieSabot() instanceof SabotPlat) {
                double longueur = 0;
                if (transducer.getSabot().getGeometrieSabot() != null) {
                    longueur = transducer.getSabot().getGeometrieSabot().getLongueur();
                }
                switch (transducer.getRepereTransducer().getRepereSabot()) {
                    case AVANT -> {
                        return new double[] { -longueur / 2, 0, 0 };
                    }
                    case ARRIERE -> {
                        return new double[] { longueur / 2, 0, 0 };
                    }
                }
            } else if (transducer.getSabot().getGeometrieSabot() instanceof SabotIncline) {
                switch (transducer.getRepereTransducer().getRepereSabot()) {
                    case AVANT -> {
                        return new double[] {
                                -getWedgeFrontLength((SabotIncline) transducer.getSabot().getGeometrieSabot(), transducer.getRepereTransducer()), 0, 0 };
                    }
                    case ARRIERE -> {
                        return new double[] {
                                getWedgeBackLength((SabotIncline) transducer.getSabot().getGeometrieSabot(), transducer.getRepereTransducer()), 0, 0 };
                    }
                }
            }
        }
        return new double[] { 0, 0, 0 };
    }

    /**
     * Offset from the chosen reference to the transducer centre along x. The length is the wedge
     * length when a wedge exists and the cut length otherwise; AVANT gives -length/2 and ARRIERE
     * +length/2. EMERGENCE gives A - length/2 for an angled wedge (A 15, length 40 → -5) and 0 for
     * any other transducer.
     */
    public static double[] computeOffsetsRepereCenterTransducer(Transducer transducer) {
        double longueur = 0;
        if (transducer != null) {
            if (transducer.getSabot() == null) {
                if (transducer.getSonde() != null) {
                    longueur = computeDecoupageLength(transducer.getSonde().getDecoupage());
                }
            } else {
                if (transducer.getSabot().getGeometrieSabot() != null) {
                    longueur = transducer.getSabot().getGeometrieSabot().getLongueur();
                }
            }
            double emergence = 0;
            if (transducer.getSabot() != null && transducer.getSabot().getGeometrieSabot() instanceof SabotIncline) {
                SabotIncline sabotIncline = (SabotIncline) transducer.getSabot().getGeometrieSabot();
                emergence = sabotIncline.getA() - longueur / 2;
            }

            // The arrow switch has no default, so a reference other than these three leaves the
            // method to return zeros below.
            switch (transducer.getRepereTransducer().getRepereSabot()) {
                case AVANT -> {
                    return new double[] { -longueur / 2, 0, 0 };
                }
                case ARRIERE -> {
                    return new double[] { longueur / 2, 0, 0 };
                }
                case EMERGENCE -> {
                    return new double[] { emergence, 0, 0 };
                }
            }
        }
        return new double[] { 0, 0, 0 };
    }

    /**
     * Length along the probe axis: a rectangle's length, a disc's diameter, or for an array n
     * elements of width pitch - gap plus n - 1 gaps, which equals n × pitch - gap. 64 elements at
     * pitch 0.6 with gap 0.1 give 32 + 6.3 = 38.3. Array lengths go through the default
     * validator's formatValue; null or other cuts give 0.
     */
    public static double computeDecoupageLength(Decoupage decoupage) {
        if (decoupage instanceof DecMonoRectangle) {
            return ((DecMonoRectangle) decoupage).getLongueur();
        } else if (decoupage instanceof DecMonoCirculaire) {
            return ((DecMonoCirculaire) decoupage).getDiametre();
        } else if (decoupage instanceof DecMultiLineaire) {
            DecMultiLineaire decMultiLineaire = (DecMultiLineaire) decoupage;
            int nbElem = decMultiLineaire.getNbElements();
            double pitch = decMultiLineaire.getPitch();
            double espaceInter = decMultiLineaire.getEspaceInter();
            double dimElem = pitch - espaceInter;
            return (double) BasicDoubleValidator.defaultValidator.formatValue(nbElem * dimElem + (nbElem - 1) * espaceInter);
        } else if (decoupage instanceof DecMultiMatriciel) {
            DecMultiMatriciel decMultiMatriciel = (DecMultiMatriciel) decoupage;
            int nbElem = decMultiMatriciel.getNbEltLongueur();
            double pitch = decMultiMatriciel.getPitchLongueur();
            double espaceInter = decMultiMatriciel.getEspaceInterLongueur();
            double dimElem = pitch - espaceInter;
            return (double) BasicDoubleValidator.defaultValidator.formatValue(nbElem * dimElem + (nbElem - 1) * espaceInter);
        }
        return 0;
    }

    /**
     * Uses the wedge width when a wedge with geometry exists and the cut width otherwise, in which
     * case the probe must be present. A null transducer gives 0.
     */
    public static double computeTransducerWidth(Transducer transducer) {
        double result = 0;
        if (transducer != null) {
            if (transducer.getSabot() == null || transducer.getSabot().getGeometrieSabot() == null) {
                result = computeDecoupageWidth(transducer.getSonde().getDecoupage());
            } else {
                result = transducer.getSabot().getGeometrieSabot().getLargeur();
            }
        }
        return result;
    }

    /**
     * Height comes only from the wedge, so a transducer without wedge has height 0.
     */
    public static double computeTransducerHeight(Transducer transducer) {
        double result = 0;
        if (transducer != null && transducer.getSabot() != null) {
            result = computeHauteurSabot(transducer.getSabot());
        }
        return result;
    }

    /**
     * Width across the probe: a rectangle's width, a disc's diameter, the stored width of a linear
     * array, or for a matrix n × (pitch - gap) + (n - 1) × gap, e.g. 8 elements at pitch 1.0 with
     * gap 0.2 give 6.4 + 1.4 = 7.8. Unlike computeDecoupageLength, the matrix value does not pass
     * through the validator.
     */
    public static double computeDecoupageWidth(Decoupage decoupage) {
        if (decoupage instanceof DecMonoRectangle) {
            return ((DecMonoRectangle) decoupage).getLargeur();
        } else if (decoupage instanceof DecMonoCirculaire) {
            return ((DecMonoCirculaire) decoupage).getDiametre();
        } else if (decoupage instanceof DecMultiLineaire) {
            DecMultiLineaire decMultiLineaire = (DecMultiLineaire) decoupage;
            return decMultiLineaire.getLargeur();
        } else if (decoupage instanceof DecMultiMatriciel) {
            DecMultiMatriciel decMultiMatriciel = (DecMultiMatriciel) decoupage;
            int nbEltLargeur = decMultiMatriciel.getNbEltLargeur();
            double pitchLargeur = decMultiMatriciel.getPitchLargeur();
            double espaceInterLargeur = decMultiMatriciel.getEspaceInterLargeur();
            double elementWidth = pitchLargeur - espaceInterLargeur;
            return nbEltLargeur * elementWidth + (nbEltLargeur - 1) * espaceInterLargeur;
        }
        return 0;
    }

    /**
     * Lateral position of the virtual probe for one shot, rotated by the skew angle into {x, y}.
     * Only a sweep calibration on a multi-element cut contributes; otherwise the offset and both
     * components stay 0. The skew is in degrees, so 90 turns an offset of 5 into about {0, 5}.
     */
    public static double[] computePseudoTransducerOffset(Rafale rafale, double skew, int shot) {
        double offset = 0;
        Transducer transducer = rafale.getTransducerEmission();

        if (rafale.getCalibTirs() instanceof CalibrationBalayage && transducer.getSonde().getDecoupage() instanceof DecMulti) {
            Balayage balayage = ((CalibrationBalayage) rafale.getCalibTirs()).getBalayage();
            if (balayage instanceof BalayageElectronique balElec) {
                if (transducer.getSonde().getDecoupage() instanceof DecMultiLineaire) {
                    DecMultiLineaire decLin = (DecMultiLineaire) transducer.getSonde().getDecoupage();
                    // Centre of the active aperture relative to the array centre, in pitches:
                    // first element minus 1, plus half the aperture, plus shot × step, minus half
                    // the element count. With 64 elements, first 1, aperture 16, step 1 and shot 0
                    // this is 0 + 8 + 0 - 32 = -24 pitches, shifted by the centre offset of the
                    // reference.
                    offset = computeOffsetsRepereCenterTransducer(transducer)[0] + decLin.getPitch() * (balElec.getPremierElement() - 1 + 0.5 * balElec.getOuverture() + shot * balElec.getPas() - 0.5 * decLin.getNbElements());
                }
            } else if (balayage instanceof FTP ftp) {
                // FTP pixels are spread over the zone width: shot 0 lands at offsetX - width/2 and
                // the last pixel, countOfPixelX - 1, at offsetX + width/2; width 40 over 41 pixels
                // gives a spacing of 1.
                offset = ftp.getOffsetX() + ftp.getLargeur() * ((double) shot / (ftp.getFtpInfo().getCountOfPixelX() - 1) - 0.5);
            } else if (balayage instanceof ATFM atfm) {
                // ATFM uses the same spread over its inspection zone;
                // computePseudoTransducerAtfmProfileOffset does the same for the profile zone.
                offset = atfm.getZoneInspectionXOffset() + atfm.getZoneInspectionWidth() * ((double) shot / (atfm.getZoneInspectionFtpInfo().getCountOfPixelX() - 1) - 0.5);
            }
        }
        double angle = Math.toRadians(skew);

        return new double[] { offset * Math.cos(angle), offset * Math.sin(angle) };
    }

    /**
     * A null wedge gives 0. The specimen speed is chosen by the wedge's wave type, so a T-wave
     * wedge uses the material's transverse speed; the angle is in degrees as in the three-double
     * overload.
     */
    public static double computeRefractionAngle(SabotIncline sabot, PieceParametrique piecePara, double angle) {
        if (sabot == null) {
            return 0;
        }
        EnumTypeOnde typeOnde = sabot.getTypeOnde();
        double vPiece = computeSpecimenSpeed(typeOnde, piecePara);
        double vSabot = sabot.getVitesse();

        return computeRefractionAngle(vPiece, vSabot, angle);
    }

    /**
     * Same as the PieceParametrique overload, with -1 marking a null or non-parametric piece,
     * while a null wedge still gives 0.
     */
    public static double computeRefractionAngle(SabotIncline sabot, Piece piece, double angle) {
        if (sabot == null) {
            return 0;
        }
        // Si on la piece est null ou de mauvais type, erreur en retour
        if (piece == null || !PieceParametrique.class.isAssignableFrom(piece.getClass())) {
            return -1;
        }

        PieceParametrique pieceParametrique = (PieceParametrique) piece;
        EnumTypeOnde typeOnde = sabot.getTypeOnde();
        double vPiece = computeSpecimenSpeed(typeOnde, pieceParametrique);
        double vSabot = sabot.getVitesse();

        return computeRefractionAngle(vPiece, vSabot, angle);
    }

    /**
     * Snell's law in degrees: sin(r) = vPiece × sin(i) / vSabot. Wedge 2330, piece 3230 and 36°
     * incidence give sin(r) ≈ 0.815 and r ≈ 54.6°. When |sin(r)| exceeds 1 there is no refracted
     * angle and NaN is returned.
     */
    public static double computeRefractionAngle(double vPiece, double vSabot, double angle) {
        double result = Double.NaN;
        double sinResult = (vPiece * Math.sin(Math.toRadians(angle))) / vSabot;
        if (Math.abs(sinResult) > 1.) {
            return Double.NaN;
        }
        result = Math.asin(sinResult);

        return Math.toDegrees(result);
    }

    /**
     * Same law with the angle in and out in radians, still NaN when |sin(r)| exceeds 1.
     */
    public static double computeRefractionAngleRad(double vPiece, double vSabot, double angle) {
        double sinResult = (vPiece * Math.sin(angle)) / vSabot;
        if (Math.abs(sinResult) > 1.) {
            return Double.NaN;
        }
        return Math.asin(sinResult);
    }

    /**
     * Compute where the rays refracted at both ends of a segment of length
     * {@code pcs} intersect, for a longitudinal cylinder or any other
     * geometry treated as flat.
     *
     * @param geo the specimen geometry
     * @param refractionAngle refraction angle, in radians
     * @param pcs length of the segment considered
     * @return the intersection distance, 0 if {@code pcs} is 0
     */
    public static double computeRayIntersection(Geometrie geo, double refractionAngle, double pcs) {
        if (pcs == 0.0) {
            return 0.0;
        }
        double result;
        if (isCylinderLongi(geo)) {
            double r = ((CylindreExterne) geo).getRayonExterne();
            // beta = asin(pcs / 2r) is the half-angle of the chord pcs on radius r, and r(1 - cos
            // beta) is that chord's sagitta; the tangent term uses the refraction angle tilted by
            // beta. A pcs larger than 2r makes asin return NaN.
            double beta = Math.asin(pcs / (2 * r));
            result = r * (1 - Math.cos(beta)) - pcs / 2 * Math.tan(refractionAngle + beta - Math.PI / 2);
        } else {
            // Flat case: rays from points pcs apart meet at pcs / (2 tan θ); pcs 60 with θ = 60°
            // (about 1.047 rad) gives 60 / 3.46 ≈ 17.3.
            result = pcs / (2 * Math.tan(refractionAngle));
        }
        return result;
    }

    /** Back length of the wedge. */
    public static final double getWedgeBackLength(SabotIncline sabotIncline, RepereTransducer repereTransducer) {
        // Under AVANT or EMERGENCE the back length is length - A and under ARRIERE it is A; length
        // 40 with A 15 gives 25 and 15.
        switch (repereTransducer.getRepereSabot()) {
            case AVANT:
            case EMERGENCE:
                return sabotIncline.getLongueur() - sabotIncline.getA();
            case ARRIERE:
                return sabotIncline.getA();
        }
        // Reached for any reference other than the three handled.
        throw new RuntimeException("EnumRepereSabotIncline " + repereTransducer.getRepereSabot() + " not supported");
    }

    /** Front length of the wedge. */
    public static final double getWedgeFrontLength(SabotIncline sabotIncline, RepereTransducer repereTransducer) {
        // Mirror of getWedgeBackLength: front is A under AVANT or EMERGENCE and length - A under
        // ARRIERE, so front plus back is always the wedge length.
        switch (repereTransducer.getRepereSabot()) {
            case AVANT:
            case EMERGENCE:
                return sabotIncline.getA();
            case ARRIERE:
                return sabotIncline.getLongueur() - sabotIncline.getA();
        }
        throw new RuntimeException("EnumRepereSabotIncline " + repereTransducer.getRepereSabot() + " not supported");
    }

    /**
     * Check if the mode is TOFD or not
     *
     * @param rafale rafale to be processed
     * @return {@code true} if the mode is TOFD, {@code false} otherwise
     */
    public static boolean isTOFDMode(Rafale rafale) {
        // The emission transducer is tested; a null salvo is not TOFD, but a salvo must otherwise
        // have an emission transducer and a probe.
        return rafale == null ? false : rafale.getTransducerEmission().getSonde().getConfigurationSonde() instanceof ConfigSondeTOFD;
    }

    /**
     * Check if the mode is TOFD or not
     *
     * @param transducer transducer to be processed
     * @return {@code true} if the mode is TOFD, {@code false} otherwise
     */
    public static boolean isTOFDMode(Transducer transducer) {
        return transducer == null ? false : transducer.getSonde().getConfigurationSonde() instanceof ConfigSondeTOFD;
    }

    /**
     * Check if the TOFD mode is calibrated or not
     *
     * @param rafale rafale to be processed
     * @return {@code true} if the TOFD mode is calibrated, {@code false}
     * otherwise
     */
    public static boolean isCalibratedTOFD(Rafale rafale) {
        if (!isTOFDMode(rafale)) {
            return false;
        }
        // The cast relies on the TOFD test above: the shot calibration of a TOFD salvo must be a
        // CalibrationTofdConv.
        CalibrationTofdConv calibTofd = (CalibrationTofdConv) rafale.getCalibTirs();
        return calibTofd.isCalibrated();
    }

    /**
     * Check if the TOFD analysis mode is calibrated or not (after acquisition)
     * Analysis relies on TofdTools in layoutAcquisition in family definition
     *
     * @param impact     impact to be processed
     * @param rafale     rafale to be processed
     * @param salvoId    the salvo id
     * @param gateId     the gate id
     * @return {@code true} if the TOFD analysis mode is calibrated, {@code
     * false} otherwise
     */
    public static boolean isCalibratedAnalysisTOFD(Impact impact, Rafale rafale, int salvoId, int gateId) {
        // Analysis calibration is held by the TOFD tools of the acquisition layout, found by salvo
        // and gate with an exact class match; it is separate from the acquisition calibration that
        // isCalibratedTOFD reads.
        if (!isTOFDMode(rafale)) {
            return false;
        }

        // Get current tool
        TofdTools tool = findTofdTools(
                impact.getApplication().getFamilleApp().getLayoutAcquisition().getTofdToolsMap(),
                salvoId, gateId, TofdTools.class);

        // Check if current tool mode is calibrated or not
        if (tool != null) {
            return (tool.getCalibration() != null && tool.getCalibration().isCalibrated());
        } else {
            return false;
        }
    }

    /**
     * Check if the transducer is in monoPE mode or not
     *
     * @param transducer transducer to be processed
     * @return {@code true} if the mode is monoPE, {@code false} otherwise
     */
    public static boolean isMonoPE(Transducer transducer) {
        // Pulse-echo mono means a single-element cut, disc or rectangle, outside a TOFD
        // configuration; TRL or pitch-catch mono probes still count, since only TOFD is excluded.
        if (transducer != null) {
            return isDecoupageMonoElem(transducer.getSonde().getDecoupage()) && !(transducer.getSonde().getConfigurationSonde() instanceof ConfigSondeTOFD);
        } else {
            return false;
        }
    }

    /**
     * Check if the mode is mono or not
     *
     * @param rafale rafale to be processed
     * @return {@code true} if the mode is mono, {@code false} otherwise
     */
    public static boolean isMono(Rafale rafale) {
        if (rafale == null) {
            return false;
        }

        return isMono(rafale.getTransducerEmission());
    }

    /**
     * Check if the mode is mono or not
     *
     * @param transducer transducer to be processed
     * @return {@code true} if the mode is mono, {@code false} otherwise
     */
    public static boolean isMono(Transducer transducer) {
        // Depends only on the cut; unlike isMonoPE, a TOFD probe with a mono cut counts as mono.
        // The transducer must be non-null.
        return ImpactTools.isDecoupageMonoElem(transducer.getSonde().getDecoupage());
    }

    /**
     * Check if the decoupage is mono elem
     *
     * @param decoupage decoupage to be processed
     * @return {@code true} if the decoupage is mono elem, {@code false}
     * otherwise
     */
    public static boolean isDecoupageMonoElem(Decoupage decoupage) {
        // Mono cuts are recognised by their two concrete classes, not by DecMono, so another
        // DecMono subclass would give false.
        return decoupage instanceof DecMonoCirculaire || decoupage instanceof DecMonoRectangle;
    }

    /**
     * Check if the rafale corresponds to an FTP
     *
     * @param rafale rafale to be processed
     * @return {@code true} if it is, {@code false} otherwise
     */
    public static boolean isBalayageFTP(Rafale rafale) {
        // The Class.isAssignableFrom test on the runtime class behaves like instanceof, so FTP
        // subclasses also match; null at any level gives false.
        if (rafale != null) {
            CalibrationTirs calibrationTirs = rafale.getCalibTirs();
            if (calibrationTirs != null && CalibrationBalayage.class.isAssignableFrom(calibrationTirs.getClass())) {
                Balayage balayage = ((CalibrationBalayage) calibrationTirs).getBalayage();
                return (balayage != null && FTP.class.isAssignableFrom(balayage.getClass()));
            }
        }
        return false;
    }

    /**
     * Check if the rafale corresponds to an ATFM
     *
     * @param rafale rafale to be processed
     * @return {@code true} if it is, {@code false} otherwise
     */
    public static boolean isBalayageATFM(Rafale rafale) {
        if (rafale != null) {
            CalibrationTirs calibrationTirs = rafale.getCalibTirs();
            if (calibrationTirs != null && CalibrationBalayage.class.isAssignableFrom(calibrationTirs.getClass())) {
                Balayage balayage = ((CalibrationBalayage) calibrationTirs).getBalayage();
                return (balayage != null && ATFM.class.isAssignableFrom(balayage.getClass()));
            }
        }
        return false;
    }

    /**
     * Return the FTP scan
     *
     * @param rafale rafale to be processed
     * @return FTP scan, null if not found
     */
    public static FTP getBalayageFTP(Rafale rafale) {
        // Unlike isBalayageFTP the salvo must be non-null. The sweep object held by the salvo is
        // returned, so changes to it show in the salvo.
        CalibrationTirs calibrationTirs = rafale.getCalibTirs();
        if (calibrationTirs != null && CalibrationBalayage.class.isAssignableFrom(calibrationTirs.getClass())) {
            Balayage balayage = ((CalibrationBalayage) calibrationTirs).getBalayage();
            if (balayage != null && FTP.class.isAssignableFrom(balayage.getClass())) {
                return (FTP) balayage;
            }
        }
        return null;
    }

    /**
     * Return the ATFM scan
     *
     * @param rafale rafale to be processed
     * @return ATFM scan, null if not found
     */
    public static ATFM getBalayageATFM(Rafale rafale) {
        // Same lookup as getBalayageFTP for an ATFM sweep; null when the sweep is of another kind
        // or missing.
        CalibrationTirs calibrationTirs = rafale.getCalibTirs();
        if (calibrationTirs != null && CalibrationBalayage.class.isAssignableFrom(calibrationTirs.getClass())) {
            Balayage balayage = ((CalibrationBalayage) calibrationTirs).getBalayage();
            if (balayage != null && ATFM.class.isAssignableFrom(balayage.getClass())) {
                return (ATFM) balayage;
            }
        }
        return null;
    }

    /**
     * Return the balayage import CIVA laws
     *
     * @param rafale rafale to be processed
     * @return imported CIVA laws, null if not found
     */
    public static BalayageImportCivaLaws getBalayageImportCivaLaws(Rafale rafale) {
        // Same lookup for an imported law set; getScanTypeES calls it only after
        // isBalayageImportCivaLaws has answered true.
        CalibrationTirs calibrationTirs = rafale.getCalibTirs();
        if (calibrationTirs != null && CalibrationBalayage.class.isAssignableFrom(calibrationTirs.getClass())) {
            Balayage balayage = ((CalibrationBalayage) calibrationTirs).getBalayage();
            if (balayage != null && BalayageImportCivaLaws.class.isAssignableFrom(balayage.getClass())) {
                return (BalayageImportCivaLaws) balayage;
            }
        }
        return null;
    }

    /**
     * Check if the rafale has a sectoral scan
     *
     * @param rafale rafale to be processed
     * @return {@code true} if it is, {@code false} otherwise
     */
    public static boolean isBalayageSectoriel(Rafale rafale) {
        if (rafale == null) {
            return false;
        }
        CalibrationTirs calibrationTirs = rafale.getCalibTirs();
        if (calibrationTirs != null && CalibrationBalayage.class.isAssignableFrom(calibrationTirs.getClass())) {
            Balayage balayage = ((CalibrationBalayage) calibrationTirs).getBalayage();

            if (balayage != null && BalayageSectoriel.class.isAssignableFrom(balayage.getClass())) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Check if the rafale is skewed
     *
     * @param rafale rafale to be processed
     * @return {@code true} if it is, {@code false} otherwise
     */
    public static boolean isBalayageSkewed(Rafale rafale) {
        // Skewed means a sectorial sweep carrying a Desorientation; other sweep kinds are never
        // skewed.
        if (rafale == null) {
            return false;
        }
        CalibrationTirs calibrationTirs = rafale.getCalibTirs();
        if (calibrationTirs != null && calibrationTirs instanceof CalibrationBalayage) {
            Balayage balayage = ((CalibrationBalayage) calibrationTirs).getBalayage();
            if (balayage != null && balayage instanceof BalayageSectoriel) {
                return ((BalayageSectoriel) balayage).getDesorientation() != null;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Check if the rafale has a compound scan
     *
     * @param rafale rafale to be processed
     * @return {@code true} if it is, {@code false} otherwise
     */
    public static boolean isBalayageCompound(Rafale rafale) {
        if (rafale == null) {
            return false;
        }
        CalibrationTirs calibrationTirs = rafale.getCalibTirs();
        if (calibrationTirs != null && CalibrationBalayage.class.isAssignableFrom(calibrationTirs.getClass())) {
            Balayage balayage = ((CalibrationBalayage) calibrationTirs).getBalayage();

            if (balayage != null && BalayageCompound.class.isAssignableFrom(balayage.getClass())) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Check if the rafale has an electronic scan
     *
     * @param rafale rafale to be processed
     * @return {@code true} if it is, {@code false} otherwise
     */
    public static boolean isBalayageElectronique(Rafale rafale) {
        if (rafale == null) {
            return false;
        }
        CalibrationTirs calibrationTirs = rafale.getCalibTirs();
        if (calibrationTirs != null && CalibrationBalayage.class.isAssignableFrom(calibrationTirs.getClass())) {
            Balayage balayage = ((CalibrationBalayage) calibrationTirs).getBalayage();

            if (balayage != null && BalayageElectronique.class.isAssignableFrom(balayage.getClass())) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Check if the rafale has an electronic scan with angle to 0
     *
     * @param rafale rafale to be processed
     * @return {@code true} if it is, {@code false} otherwise
     */
    public static boolean isBalayageL0(Rafale rafale) {
        // L0 is an electronic sweep whose angle is exactly 0; the comparison is exact, so 0.0001°
        // already counts as angled.
        if (isBalayageElectronique(rafale)) {
            Balayage balayage = ((CalibrationBalayage) rafale.getCalibTirs()).getBalayage();
            if (balayage instanceof BalayageElectronique be) {
                return (be.getAngle() == 0);
            }
        }
        return false;
    }

    /**
     * Check if the rafale has an electronic scan with type wave 'Vitesse
     * longitudinale'
     *
     * @param rafale rafale to be processed
     * @return {@code true} if it is, {@code false} otherwise
     */
    public static boolean isBalayageElectroniqueTypeOndeL(Rafale rafale) {
        // Electronic sweep in longitudinal waves; the two lookups below repeat the test for
        // sectorial and compound sweeps.
        if (isBalayageElectronique(rafale)) {
            Balayage balayage = ((CalibrationBalayage) rafale.getCalibTirs()).getBalayage();
            if (balayage instanceof BalayageElectronique be) {
                return (be.getTypeOnde() == EnumTypeOnde.ONDE_L);
            }
        }
        return false;
    }

    /**
     * Check if the rafale has a sectoral scan with type wave "Vitesse longitudinale" 
     *
     * @param rafale rafale to be processed
     * @return {@code true} if it is, {@code false} otherwise
     */
    public static boolean isBalayageSectorialTypeOndeL(Rafale rafale) {
        if (isBalayageSectoriel(rafale)) {
            Balayage balayage = ((CalibrationBalayage) rafale.getCalibTirs()).getBalayage();
            if (balayage instanceof BalayageSectoriel be) {
                return (be.getTypeOnde() == EnumTypeOnde.ONDE_L);
            }
        }
        return false;
    }

    /**
     * Check if the rafale has a compound scan with type wave "Vitesse longitudinale" 
     *
     * @param rafale rafale to be processed
     * @return {@code true} if it is, {@code false} otherwise
     */
    public static boolean isBalayageCompoundTypeOndeL(Rafale rafale) {
        if (isBalayageCompound(rafale)) {
            Balayage balayage = ((CalibrationBalayage) rafale.getCalibTirs()).getBalayage();
            if (balayage instanceof BalayageCompound be) {
                return (be.getTypeOnde() == EnumTypeOnde.ONDE_L);
            }
        }
        return false;
    }

    /**
     * Check if the rafale has an electronic scan with angle not equal to 0
     *
     * @param rafale rafale to be processed
     * @return {@code true} if it is, {@code false} otherwise
     */
    public static boolean isBalayageLinearAngled(Rafale rafale) {
        // Complement of isBalayageL0 among electronic sweeps; every other sweep kind gives false.
        boolean balayageElectronique = isBalayageElectronique(rafale);
        if (balayageElectronique) {
            return !isBalayageL0(rafale);
        } else {
            return false;
        } 
    }

    /**
     * Check if the rafale has a CIVA laws scan
     *
     * @param rafale rafale to be processed
     * @return {@code true} if it is, {@code false} otherwise
     */
    public static boolean isBalayageImportCivaLaws(Rafale rafale) {
        // Unlike the getter above, a null salvo is accepted and gives false.
        if (rafale == null) {
            return false;
        }
        CalibrationTirs calibrationTirs = rafale.getCalibTirs();
        if (calibrationTirs != null && CalibrationBalayage.class.isAssignableFrom(calibrationTirs.getClass())) {
            Balayage balayage = ((CalibrationBalayage) calibrationTirs).getBalayage();
            return (balayage != null && BalayageImportCivaLaws.class.isAssignableFrom(balayage.getClass()));
        }
        return false;
    }

    /**
     * The Enum EnumCivaLawsType.
     */
    public enum EnumCivaLawsType {
        /** The tir unique. */
        TirUnique,
        /** The balayage electronique. */
        BalayageElectronique,
        /** The balayage sectoriel. */
        BalayageSectoriel
    }

    /**
     * Finds the coder axis to use for a mechanical coder and an index.
     */
    public interface IFinderCoderAxis {
        /**
         * Returns the coder axis for a coder input, or null. The position extractor builders take
         * a finder so the lookup can be replaced; FinderCoderAxis delegates to
         * ImpactTools.findCoderAxis.
         */
        AxeCodeur findCoderAxis(CodeurMeca codeurMeca, int indexCodeur);
    }

	/**
	 * Gets the civa laws type.
	 *
	 * @param balayageImportCivaLaws
	 *            the balayage import civa laws
	 * @return the civa laws type
	 */
	public static EnumCivaLawsType getCivaLawsType(BalayageImportCivaLaws balayageImportCivaLaws) {
		// Nt is tested first: Nt 1 with Ns 1 is a single shot, Nt 1 with larger Ns an
		// electronic-like set, and any other Nt a sectorial-like set whatever Ns is, so Nt 5 with
		// Ns 1 is sectorial.
		if (balayageImportCivaLaws.getNt() == 1) {
			if (balayageImportCivaLaws.getNs() == 1) {
				return EnumCivaLawsType.TirUnique;
			} else {
				return EnumCivaLawsType.BalayageElectronique;
			}

		} else {
			return EnumCivaLawsType.BalayageSectoriel;
		}
	}

	/**
	 * Computes the default ScanEnum value.
	 *
	 * @param rafale
	 *            the given Rafale
	 * @return a scanEnum according to the given rafale.
	 */
	public static EnumScanType getScanTypeES(Rafale rafale) {
		// Compound sweeps map to E_SCAN like electronic ones, imported laws to B_SCAN_MECA for a
		// single shot and B_SCAN otherwise, FTP and ATFM to FTP_SCAN. Any other salvo, including
		// one without sweep calibration, throws.
		EnumScanType scanTypeES;
		if (isBalayageSectoriel(rafale)) {
			scanTypeES = EnumScanType.S_SCAN;

		} else if (isBalayageElectronique(rafale)) {
			scanTypeES = EnumScanType.E_SCAN;

		} else if (isBalayageCompound(rafale)) {
			scanTypeES = EnumScanType.E_SCAN;

		} else if (isBalayageImportCivaLaws(rafale)) {
			
			
			if (getCivaLawsType(getBalayageImportCivaLaws(rafale)) == EnumCivaLawsType.TirUnique) {
				scanTypeES = EnumScanType.B_SCAN_MECA;

			} else {
				scanTypeES = EnumScanType.B_SCAN;
			}
		} else if (isBalayageFTP(rafale) || isBalayageATFM(rafale)) {
			scanTypeES = EnumScanType.FTP_SCAN;
		} else {
			throw new RuntimeException();
		}

		return scanTypeES;
	}

	/**
	 * Gets the scan class.
	 *
	 * @param scanType
	 *            the scan type
	 * @return the scan class
	 */
	public static Class<? extends Scan> getScanClass(EnumScanType scanType) {
		Class<? extends Scan> scanTypeClass;
		// Several display types share one class: sectorial, electronic and FTP views use
		// ScanSScan, the C-scan variants and the top view ScanCScan, the D-scan and B-scan
		// variants and the side view ScanDScan. Unlisted types, such as the ECHO views, fall back
		// to the base Scan class.
		switch (scanType) {

		case A_SCAN:
			scanTypeClass = ScanAScan.class;
			break;
		case S_SCAN:
		case E_SCAN:
		case FTP_SCAN:
			scanTypeClass = ScanSScan.class;
			break;
		case C_SCAN:
		case C_SCAN_TIR_FIXE:
		case C_SCAN_CUMUL:
		case C_SCAN_PROFILE:
		case TOP_VIEW:
			scanTypeClass = ScanCScan.class;
			break;
		case D_SCAN:
		case D_SCAN_CUMUL:
		case B_SCAN_MECA:
		case B_SCAN_INC:
		case B_SCAN_INC_CUMUL:
		case SIDE_VIEW:
			scanTypeClass = ScanDScan.class;
			break;
		case VIEW_3_D:
			scanTypeClass = Scan3D.class;
			break;
		default:
			scanTypeClass = Scan.class;
			break;
		}
		return scanTypeClass;
	}

	/**
	 * Creates the scan of newtype from existing oldScan.
	 *
	 * @param newScanType
	 *            the new scan type
	 * @param oldScan
	 *            the old scan
	 * @return the scan
	 */
	public static Scan createScanFromType(EnumScanType newScanType, Scan oldScan) {

		// When the old scan already has the needed class it is reused with only its type changed,
		// so holders of that object see the change. Otherwise a new instance comes from the
		// ObjectFactoryEx method named create plus the class's simple name, e.g. createScanCScan,
		// receives default options and then copies salvo, gate, shot, rotation, bounds and
		// limitations.
		Class<? extends Scan> scanTypeClass;
		scanTypeClass = getScanClass(newScanType);

		final Class<?> cls = oldScan.getClass();
		Scan newScan;
		if (cls.equals(scanTypeClass)) {
			newScan = oldScan;
			newScan.setScanType(newScanType);
		} else {
			try {
				final Method createMethod = ObjectFactoryEx.class.getMethod("create" + scanTypeClass.getSimpleName());
				newScan = (Scan) createMethod.invoke(null);

				// Defaults are applied before the copies, so the old scan's rotation overrides the
				// rotation that setDefaultOptions resets.
				setDefaultOptions(newScanType, newScan);

				newScan.setNumRafale(oldScan.getNumRafale());
				newScan.setNumPorte(oldScan.getNumPorte());
				newScan.setNumTir(oldScan.getNumTir());
				newScan.setRotation(oldScan.isRotation());
				newScan.setBounds(oldScan.getBounds());
				newScan.setScanLimitations(oldScan.getScanLimitations());

				// A-scan and echo views get a transform from the old bounds: taller than wide
				// gives the quarter-turn rotation, otherwise the identity.
				if (newScanType == EnumScanType.A_SCAN || newScanType == EnumScanType.ECHO_H
						|| newScanType == EnumScanType.ECHO_V || newScanType == EnumScanType.ECHO_SCAN) {

					newScan.setScanTransform(getAScanScanTransform(oldScan.getBounds().getHeight(), oldScan.getBounds().getWidth()));
				}

			} catch (final Throwable t) {
				// Reflection failures, a missing factory method included, surface as an unchecked
				// RuntimeException wrapping the cause.
				throw new RuntimeException(t);
			}
		}
		return newScan;
	}

	/**
	 * Gets the a scan scan transform.
	 *
	 * @param scan
	 *            the scan
	 * @param newRect rectangle
	 * @return the a scan scan transform
	 */
	public static ScanTransform getAScanScanTransform(Scan scan, Rectangle newRect) {

		ScanTransform scanTransform;
		// The current transform is kept only when the size is unchanged; a resize recomputes it
		// from the new rectangle's shape, replacing whatever transform the scan had.
		if (scan.getBounds().getHeight() == newRect.height && scan.getBounds().getWidth() == newRect.width) {
			scanTransform = scan.getScanTransform();
		} else {
			scanTransform = getAScanScanTransform(newRect.height, newRect.width);

		}
		return scanTransform;
	}

	/**
	 * Gets the a scan scan transform.
	 *
	 * @param height
	 *            the height
	 * @param width
	 *            the width
	 * @return the a scan scan transform
	 */
	public static ScanTransform getAScanScanTransform(final int height, final int width) {
		ScanTransform scanTransform;
		// Portrait areas get the rotation (0, -1, 1, 0) and square or landscape areas the
		// identity; a rectangle 300 high and 200 wide is rotated.
		if (height > width) {
			scanTransform = createRotationScanTransform();
		} else {
			scanTransform = createIdentityScanTransform();
		}
		return scanTransform;
	}

	/**
	 * Checks if the given transducer uses a decoupage matriciel.
	 *
	 * @param transducer
	 *            the given transducer
	 * @return true if the given transducer uses a decoupage matriciel
	 */
	public static boolean isDecoupageMatriciel(Transducer transducer) {
		// Null transducer or missing probe gives false; the two checks below follow the same
		// pattern for linear and any multi-element cut.
		boolean isDecoupageMatriciel = false;
		if (transducer != null && transducer.getSonde() != null
				&& transducer.getSonde().getDecoupage() instanceof DecMultiMatriciel) {
			isDecoupageMatriciel = true;

		}

		return isDecoupageMatriciel;
	}

	/**
	 * Checks if the given transducer uses a decoupage multi lineaire.
	 *
	 * @param transducer
	 *            the given transducer
	 * @return true if the given transducer uses a decoupage multi lineaire
	 */
	public static boolean isDecoupageMultiLineaire(Transducer transducer) {
		boolean isDecoupageMultiLineaire = false;
		if (transducer != null && transducer.getSonde() != null
				&& transducer.getSonde().getDecoupage() instanceof DecMultiLineaire) {
			isDecoupageMultiLineaire = true;

		}
		return isDecoupageMultiLineaire;
	}

	/**
	 * Checks if the given transducer uses a decoupage multi.
	 *
	 * @param transducer
	 *            the given transducer
	 * @return true if the given transducer uses a decoupage multi
	 */
	public static boolean isDecMulti(Transducer transducer) {
		boolean isDecMulti = false;
		if (transducer != null && transducer.getSonde() != null
				&& transducer.getSonde().getDecoupage() instanceof DecMulti) {
			isDecMulti = true;

		}
		return isDecMulti;
	}

	/**
	 * Computes the Height of given sabot.
	 *
	 * @param sabot
	 *            the given {@link Sabot}
	 * @return the Height of the given Sabot
	 */
	public static double computeHauteurSabot(Sabot sabot) {
		if (sabot == null) {
			return 0.0;
		}
		return computeHauteurSabot(sabot.getGeometrieSabot());
	}

	/**
	 * Computes the height of GeometrieSabot.
	 *
	 * @param geometrieSabot
	 *            the given {@link GeometrieSabot}
	 * @return the height of the GeometrieSabot
	 */
	public static double computeHauteurSabot(GeometrieSabot geometrieSabot) {
		// An angled wedge takes its height from its reference convention; every other geometry is
		// cast to SabotPlat, so a wedge of another type raises ClassCastException.
		if (geometrieSabot == null) {
			return 0.0;
		}
		if (SabotIncline.class.isAssignableFrom(geometrieSabot.getClass())) {
			return getHauteurSabotIncline((SabotIncline) geometrieSabot);
		} else {
			return ((SabotPlat) geometrieSabot).getHauteur();
		}
	}

	/**
	 * Null for a missing or non-angled wedge, since only SabotIncline carries a convention.
	 */
	public static EnumRepereConvention getRepereConventionSabotIncline(GeometrieSabot geometrieSabot) {
		if (geometrieSabot == null) {
			return null;
		}
		if (SabotIncline.class.isAssignableFrom(geometrieSabot.getClass())) {
			return ((SabotIncline) geometrieSabot).getRepereConvention();
		}

		return null;
	}

	/**
	 * Compute the pitches of a decoupage.
	 * 
	 * @param decoupage
	 *            given decoupage
	 * @return the pitches of <code>decoupage</code>
	 */
	public static double[] computePitches(Decoupage decoupage) {
		// Returns null for mono or missing cuts, one pitch for a linear array and {length pitch,
		// width pitch} for a matrix; any other multi cut is cast to DecMultiMatriciel. Callers
		// such as computeDicingLength read index 0 and so need a multi-element cut.
		final double[] pitches;
		if (decoupage == null || DecMono.class.isAssignableFrom(decoupage.getClass())) {
			pitches = null;
		} else if (DecMultiLineaire.class.isAssignableFrom(decoupage.getClass())) {
			pitches = new double[] { ((DecMultiLineaire) decoupage).getPitch() };
		} else {
			pitches = new double[] { ((DecMultiMatriciel) decoupage).getPitchLongueur(),
					((DecMultiMatriciel) decoupage).getPitchLargeur() };
		}
		return pitches;
	}

	/**
	 * Computes the emission element numbers.
	 * 
	 * @param trans
	 *            the given transducer
	 * @return the emission element numbers
	 */
	public static int[][] computeEmissionElementNumbers(Transducer trans) {
		return ImpactTools.computeEmissionElementNumbers(trans, 0);
	}

	/**
	 * Computes the reception element numbers.
	 * 
	 * @param trans
	 *            the given transducer
	 * @return the reception element numbers
	 */
	public static int[][] computeReceptionElementNumbers(Transducer trans) {
		return ImpactTools.computeReceptionElementNumbers(trans, 0);
	}

	/**
	 * Computes the emission element numbers.
	 * 
	 * @param trans
	 *            the given transducer
	 * @param offset
	 *            the number offset
	 * @return the emission element numbers
	 */
	public static int[][] computeEmissionElementNumbers(Transducer trans, int offset) {
		// A matrix ignores the wedge, a linear array needs it for dual numbering, and a mono cut
		// throws.
		final Decoupage dec = trans.getSonde().getDecoupage();
		final Sabot sabot = trans.getSabot();
		final int[][] numbers;
		if (dec instanceof DecMultiMatriciel) {
			DecMultiMatriciel decMat = (DecMultiMatriciel) dec;
			numbers = computeEmissionElementNumbers(decMat, offset);
		} else if (dec instanceof DecMultiLineaire) {
			DecMultiLineaire decLin = (DecMultiLineaire) dec;
			numbers = computeEmissionElementNumbers(decLin, sabot, offset);
		} else {
			throw new UnsupportedOperationException();
		}
		return numbers;
	}

	/**
	 * Computes the reception element numbers.
	 * 
	 * @param trans
	 *            the given transducer
	 * @param offset
	 *            the number offset
	 * @return the reception element numbers
	 */
	public static int[][] computeReceptionElementNumbers(Transducer trans, int offset) {
		final Decoupage dec = trans.getSonde().getDecoupage();
		final Sabot sabot = trans.getSabot();
		final int[][] numbers;
		if (dec instanceof DecMultiMatriciel) {
			DecMultiMatriciel decMat = (DecMultiMatriciel) dec;
			boolean symetric;
			// For a matrix, the wedge's TRL setting decides whether reception numbering is
			// mirrored along y; no wedge or no TRL means no mirror. When a wedge exists its
			// geometry must be present.
			if (sabot != null) {
				WedgeTRL trl = sabot.getGeometrieSabot().getTrl();
				if (trl != null) {
					symetric = trl.isInvertDec();
				} else {
					symetric = false;
				}
			} else {
				symetric = false;
			}
			numbers = computeReceptionElementNumbers(decMat, symetric, offset);
		} else if (dec instanceof DecMultiLineaire) {
			DecMultiLineaire decLin = (DecMultiLineaire) dec;
			numbers = computeReceptionElementNumbers(decLin, sabot, offset);
		} else {
			throw new UnsupportedOperationException();
		}
		return numbers;
	}

	/**
	 * Computes the emission element numbers.
	 * 
	 * @param dec
	 *            the given decoupage multi lineaire
	 * @param sabot
	 *            the given Sabot
	 * @param offset
	 *            the number offset
	 * @return the emission element numbers
	 */
	public static int[][] computeEmissionElementNumbers(DecMultiLineaire dec, Sabot sabot, int offset) {
		// Fills one row of n element numbers from a number sequence. Plain numbering 0..n-1
		// applies with no wedge or a flat wedge without TRL. With a TRL whose numbering is not
		// INDEPENDANT both halves share one numbering of 2n channels: transposition puts emission
		// on even numbers, otherwise on the first block 0..n-1; Y inversion moves it to the odd
		// numbers or the second block, and X inversion reverses the order.
		final Iterable<Integer> range;
		if (sabot == null
				|| (sabot.getGeometrieSabot() instanceof SabotPlat && sabot.getGeometrieSabot().getTrl() == null)) {
			range = MathUtil.range(0, dec.getNbElements() - 1, 1);
		} else if (sabot.getGeometrieSabot().getTrl() != null
				&& sabot.getGeometrieSabot().getTrl().getNumberingMode() != EnumNumberingDual.INDEPENDANT) {
			// With n = 4, transposed gives 0, 2, 4, 6 (Y inverted 1, 3, 5, 7) and not transposed
			// gives 0..3 (Y inverted 4..7); X inversion reads the same set from the other end,
			// e.g. 6, 4, 2, 0.
			if (dec.isTransposition()) {
				if (dec.isXinversion()) {
					if (dec.isYinversion()) {
						range = MathUtil.range(2 * dec.getNbElements() - 1, 1, -2);
					} else {
						range = MathUtil.range(2 * dec.getNbElements() - 2, 0, -2);
					}
				} else {
					if (dec.isYinversion()) {
						range = MathUtil.range(1, 2 * dec.getNbElements() - 1, 2);
					} else {
						range = MathUtil.range(0, 2 * dec.getNbElements() - 2, 2);
					}
				}
			} else {
				if (dec.isXinversion()) {
					if (dec.isYinversion()) {
						range = MathUtil.range(2 * dec.getNbElements() - 1, dec.getNbElements(), -1);
					} else {
						range = MathUtil.range(dec.getNbElements() - 1, 0, -1);
					}
				} else {
					if (dec.isYinversion()) {
						range = MathUtil.range(dec.getNbElements(), 2 * dec.getNbElements() - 1, 1);
					} else {
						range = MathUtil.range(0, dec.getNbElements() - 1, 1);
					}
				}
			}
		} else {
			// Remaining cases, an angled wedge without TRL or any wedge with INDEPENDANT
			// numbering: only X inversion applies.
			if (dec.isXinversion()) {
				range = MathUtil.range(dec.getNbElements() - 1, 0, -1);
			} else {
				range = MathUtil.range(0, dec.getNbElements() - 1, 1);
			}
		}
		// The sequence must yield at least n values. The offset is added to each number, so offset
		// 64 turns 0..3 into 64..67.
		final int[][] numbers = new int[1][dec.getNbElements()];
		final Iterator<Integer> it = range.iterator();
		for (final int i : MathUtil.count(dec.getNbElements())) {
			numbers[0][i] = offset + it.next();
		}

		return numbers;
	}

	/**
	 * Computes the reception element numbers.
	 * 
	 * @param dec
	 *            the given decoupage multi lineaire
	 * @param sabot
	 *            the given sabot
	 * @param offset
	 *            the number offset
	 * @return the reception element numbers
	 */
	public static int[][] computeReceptionElementNumbers(DecMultiLineaire dec, Sabot sabot, int offset) {
		// Reception takes the other half of the shared 2n numbering: transposed without inversion
		// it gets the odd numbers 1, 3, …, 2n-1, not transposed the second block n..2n-1, and Y
		// inversion moves it back to the even numbers or the first block. Without dual numbering
		// it is numbered exactly like emission.
		final Iterable<Integer> range;
		if (sabot == null
				|| (sabot.getGeometrieSabot() instanceof SabotPlat && sabot.getGeometrieSabot().getTrl() == null)) {
			range = MathUtil.range(0, dec.getNbElements() - 1, 1);
		} else if (sabot.getGeometrieSabot().getTrl() != null
				&& sabot.getGeometrieSabot().getTrl().getNumberingMode() != EnumNumberingDual.INDEPENDANT) {
			if (dec.isTransposition()) {
				if (dec.isXinversion()) {
					if (dec.isYinversion()) {
						range = MathUtil.range(2 * dec.getNbElements() - 2, 0, -2);
					} else {
						range = MathUtil.range(2 * dec.getNbElements() - 1, 1, -2);
					}
				} else {
					if (dec.isYinversion()) {
						range = MathUtil.range(0, 2 * dec.getNbElements() - 2, 2);
					} else {
						range = MathUtil.range(1, 2 * dec.getNbElements() - 1, 2);
					}
				}
			} else {
				if (dec.isXinversion()) {
					if (dec.isYinversion()) {
						range = MathUtil.range(dec.getNbElements() - 1, 0, -1);
					} else {
						range = MathUtil.range(2 * dec.getNbElements() - 1, dec.getNbElements(), -1);
					}
				} else {
					if (dec.isYinversion()) {
						range = MathUtil.range(0, dec.getNbElements() - 1, 1);
					} else {
						range = MathUtil.range(dec.getNbElements(), 2 * dec.getNbElements() - 1, 1);
					}
				}
			}
		} else {
			if (dec.isXinversion()) {
				range = MathUtil.range(dec.getNbElements() - 1, 0, -1);
			} else {
				range = MathUtil.range(0, dec.getNbElements() - 1, 1);
			}
		}
		final int[][] numbers = new int[1][dec.getNbElements()];
		final Iterator<Integer> it = range.iterator();
		for (int i = 0; i < dec.getNbElements(); i++) {
			numbers[0][i] = offset + it.next();
		}
		return numbers;
	}

	/**
	 * Computes the Emission element numbers matrix by taking into account the
	 * transposition, x inversion and y inversion properties.
	 * 
	 * @param dec
	 *            the DecMultiMatriciel
	 * @param offset
	 *            the number offset
	 * @return the emission element numbers matrix
	 */
	public static int[][] computeEmissionElementNumbers(DecMultiMatriciel dec, int offset) {
		// Numbers the countY × countX grid one row at a time by default: with 3 elements along x
		// and 2 along y, row 0 gets 0, 1, 2 and row 1 gets 3, 4, 5. Each inversion runs its index
		// range backwards, and offset is the first number, rising by one per element.
		final int countX = dec.getNbEltLongueur();
		final int countY = dec.getNbEltLargeur();
		final int[][] numbers = new int[countY][countX];
		final Iterable<Integer> xRange;
		if (dec.isXinversion()) {
			xRange = MathUtil.range(countX - 1, 0, -1);
		} else {
			xRange = MathUtil.range(0, countX - 1, 1);
		}
		final Iterable<Integer> yRange;
		if (dec.isYinversion()) {
			yRange = MathUtil.range(countY - 1, 0, -1);
		} else {
			yRange = MathUtil.range(0, countY - 1, 1);
		}
		// Transposition numbers down each column first, so the same 3 × 2 grid gives 0 and 1 in
		// column 0, then 2 and 3 in column 1.
		if (dec.isTransposition()) {
			for (final int i : xRange) {
				for (final int j : yRange) {
					numbers[j][i] = offset++;
				}
			}
		} else {
			for (final int j : yRange) {
				for (final int i : xRange) {
					numbers[j][i] = offset++;
				}
			}
		}
		return numbers;
	}

	/**
	 * Computes the Reception element numbers matrix by taking into account the
	 * transposition, x inversion and y inversion properties of the
	 * DecMultiMatriciel and the symmetric boolean.
	 * 
	 * @param dec
	 *            the DecMultiMatriciel
	 * @param symetric
	 *            true when the reception numbering is inverted along y
	 * @param offset
	 *            the number offset
	 * @return the reception element numbers matrix
	 */
	public static int[][] computeReceptionElementNumbers(DecMultiMatriciel dec, boolean symetric, int offset) {
		final int countX = dec.getNbEltLongueur();
		final int countY = dec.getNbEltLargeur();
		final int[][] numbers = new int[countY][countX];
		final Iterable<Integer> xRange;
		if (dec.isXinversion()) {
			xRange = MathUtil.range(countX - 1, 0, -1);
		} else {
			xRange = MathUtil.range(0, countX - 1, 1);
		}
		final Iterable<Integer> yRange;
		// The y direction is reversed when exactly one of Y inversion and the symmetric flag is
		// set; both together cancel out.
		if ((dec.isYinversion()) != symetric) {
			yRange = MathUtil.range(countY - 1, 0, -1);
		} else {
			yRange = MathUtil.range(0, countY - 1, 1);
		}
		if (dec.isTransposition()) {
			for (final int i : xRange) {
				for (final int j : yRange) {
					numbers[j][i] = offset++;
				}
			}
		} else {
			for (final int j : yRange) {
				for (final int i : xRange) {
					numbers[j][i] = offset++;
				}
			}
		}
		return numbers;
	}

	/**
	 * find the maximum offset of Geometry DescriptionCGEF.
	 * 
	 * @param descriptionCGEF
	 *            the description cgef
	 * @return maxOffset
	 */
	public static double findMaxOffsetCGEF(String descriptionCGEF) {

		double offsetValue;
		double maxOffset = 0;
		try {

			// Reads space-separated tokens; after each SEG_DROITE keyword the next six tokens are
			// parsed as numbers and the 2nd and 5th compared. The value of largest magnitude is
			// kept with its sign, so 'SEG_DROITE 0 -3 0 1 -8 0' gives -8. Tokens outside such a
			// segment are passed over one by one.
			final StringTokenizer st = new StringTokenizer(descriptionCGEF, " ");
			while (st.hasMoreTokens()) {
				final String token = st.nextToken();

				if ("SEG_DROITE".compareTo(token) == 0) {

					// a segment carries six coordinates; the offsets are the 2nd and the 5th
					for (int i = 0; i < 6; i++) {
						if (st.hasMoreTokens()) {
							final Double coord = Double.valueOf(st.nextToken());
							if (i == 1 || i == 4) {
								offsetValue = coord;
								if (Math.abs(maxOffset) < Math.abs(offsetValue)) {
									maxOffset = offsetValue;
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			
			// A parse error stops the scan; the largest value found before it is returned.
			e.printStackTrace();
		}
		return maxOffset;
	}

	/**
	 * Reads face P_1_A, which matters only for tee welds, where it selects thickness E1.
	 */
	public static double getSpecimenThickness(PieceParametrique piece) {
		return getSpecimenThickness(piece.getGeometrie(), EnumInspectionFace.P_1_A);
	}

	/**
	 * Tee welds give E1 for P_1 faces and E2 for P_2 faces; any other face leaves the switch and
	 * reaches the exception. A Cao2D5 geometry reports 0 and a nozzle the thickness of the
	 * cylinder its control type selects.
	 */
	public static double getSpecimenThickness(Geometrie geom, EnumInspectionFace inspectionFace) {

		if (Parallelepipede.class.isAssignableFrom(geom.getClass())) {
			return ((Parallelepipede) geom).getEpaisseur();
		} else if (CylindreExterne.class.isAssignableFrom(geom.getClass())) {
			return ((CylindreExterne) geom).getEpaisseur();
		} else if (geom instanceof Nozzle) {
			Nozzle nozzle = (Nozzle) geom;
			if (nozzle.getControlType() == EnumControlType.MAIN) {
				return nozzle.getFirstCylinder().getEpaisseur();
			}
			return nozzle.getSecondCylinder().getEpaisseur();
		} else if (geom instanceof PieceTeeWeld) {
			switch (inspectionFace) {
			case P_1_A:
			case P_1_B:
				return ((PieceTeeWeld) geom).getE1();
			case P_2_A:
			case P_2_B:
				return ((PieceTeeWeld) geom).getE2();
			default:
				break;
			}
		} else if (geom instanceof Cao2D5) {
			return 0;
		}
		throw new RuntimeException("Unknow specimen type");

	}

	/**
	 * Nozzles report their first cylinder and tee welds L1; null or other geometries give 0
	 * instead of throwing.
	 */
	public static double getSpecimenLength(Geometrie geomPiece) {
		double longueur = 0;
		if (geomPiece != null) {
			if (geomPiece instanceof Parallelepipede) {
				longueur = ((Parallelepipede) geomPiece).getLongueur();

			} else if (geomPiece instanceof CylindreExterne) {

				longueur = ((CylindreExterne) geomPiece).getLongueur();

			} else if (geomPiece instanceof Nozzle) {
				longueur = ((Nozzle) geomPiece).getFirstCylinder().getLongueur();
			} else if (geomPiece instanceof PieceTeeWeld) {
				longueur = ((PieceTeeWeld) geomPiece).getL1();
			}

		}
		return longueur;
	}

	/**
	 * Recupere la largeur de la piece.
	 * 
	 * @param geomPiece Geometrie
	 * @return largeur
	 */
	public static double getSpecimenWidth(Geometrie geomPiece) {
		// A cylinder's width is the arc length of its angular sector: radius 100 over 90° gives
		// 100 × 2π × 0.25 ≈ 157.1. A nozzle uses its first cylinder.
		double largeur = 0.;
		if (geomPiece != null) {
			if (geomPiece instanceof Parallelepipede) {
				largeur = ((Parallelepipede) geomPiece).getLargeur();

			} else if (geomPiece instanceof CylindreExterne) {

				final double angle = ((CylindreExterne) geomPiece).getSecteurAngulaire();
				largeur = ((CylindreExterne) geomPiece).getRayonExterne() * 2 * Math.PI * (angle / 360);

			} else if (geomPiece instanceof Nozzle) {
				largeur = getSpecimenWidth(((Nozzle) geomPiece).getFirstCylinder());

			} else if (geomPiece instanceof PieceTeeWeld) {
				largeur = ((PieceTeeWeld) geomPiece).getL3();
			}
		}
		return largeur;
	}

	public static double getSecteurAngulairePiece(Geometrie geomPiece) {
		double secteurAngulaire = 0;
		if (geomPiece != null && geomPiece instanceof CylindreExterne) {
			secteurAngulaire = ((CylindreExterne) geomPiece).getSecteurAngulaire();

		}

		return secteurAngulaire;

	}

	/**
	 * Default PCS: twice the wedge length plus two thirds of the thickness; wedge 30 and thickness
	 * 30 give 60 + 20 = 80, and without wedge only the thickness term remains.
	 */
	public static double getDefaultPCSValue(GeometrieSabot geomSabot, PieceParametrique piece) {
		double result = 0.0;
		result = result + (geomSabot != null ? 2 * geomSabot.getLongueur() : 0.0);
		result = result + 2.0 / 3.0 * getSpecimenThickness(piece);
		return result;
	}

	/**
	 * Inverse of computeRefractionAngle, giving the incidence in degrees from sin(i) = vSabot ×
	 * sin(r) / vPiece; with the speeds 2330 and 3230 a 54.6° refraction gives back about 36°. A
	 * null wedge gives 0; a non-parametric piece or no solution gives -1.
	 */
	public static double computeAngle(SabotIncline sabot, Piece piece, double refractionAngle) {
		if (sabot == null) {
			return 0.0;
		}

		double result = -1;

		if (piece != null && PieceParametrique.class.isAssignableFrom((piece).getClass())) {
			PieceParametrique pieceParametrique = (PieceParametrique) piece;
			EnumTypeOnde typeOnde = sabot.getTypeOnde();
			
			double vAcier =   computeSpecimenSpeed(typeOnde, pieceParametrique);
			
			double vSabot = sabot.getVitesse();
			double sinResult = vSabot * Math.sin(Math.toRadians(refractionAngle)) / vAcier;
			if (Math.abs(sinResult) > 1) {
				return -1;
			}
			result = Math.asin(sinResult);
			return Math.toDegrees(result);
		}

		return -1;
	}

	/**
	 * Returns the height of an angle wedge according to its reference convention.
	 * @param sabotIncline the angle wedge
	 * @return the height, 0 if no wedge is given
	 */
	public static final double getHauteurSabotIncline(SabotIncline sabotIncline) {
		if (sabotIncline == null) {
			return 0.;
		}
		// Height is Ha, Hb or Hc according to convention A, B or C.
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
		// A wedge with no convention set ends here, through an explicit NullPointerException with
		// a message.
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

	/**
	 * FTP and ATFM sweeps report their first wave through FTPTools; any other sweep not listed
	 * throws.
	 */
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
		// Only sectorial, electronic and compound sweeps can show raypath reflections, and then
		// only when that display is selected.
		if (!(balayage instanceof BalayageSectoriel) && !(balayage instanceof BalayageElectronique)
				&& !(balayage instanceof BalayageCompound)) {
			return false;
		}
		return reflexionDisplay == EnumReflexionDisplay.RAYPATH_REFLEXION;
	}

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
			if (transducer.getSabot() != null && transducer.getSabot().getGeometrieSabot() != null) {
				result = transducer.getSabot().getGeometrieSabot().getLongueur();
			} else {
				result = computeDecoupageLength(transducer.getSonde().getDecoupage());
			}
		}
		return result;
	}

	public static String getRafaleNameForImpactFile(Impact impact, int rafaleId) {
		// Builds a one-based label from the zero-based index: index 0 with a transducer named X
		// gives 'Rafale 1-X'. The index must be in range.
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
		// A null impact or an index outside the salvo list gives null instead of throwing.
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
		// Builds the ray as 3 points through an angled or flat wedge, or 2 points without wedge,
		// each stored as x, y, z and later widened with the cumulative round-trip time from
		// computeTime. Speeds are divided by 1000 first. An angled wedge uses the material's
		// transverse speed, every other case its longitudinal speed.
		int nbPts = 3;
		Sabot sabot = trans.getSabot();
		if (sabot != null) {
			nbPts = 3;
		} else {
			nbPts = 2;
		}
		double angle = 0.;
		double vPiece = pp.getMateriau().getVitesseOndeL() / 1000.;
		double vSabot = 0.;
		if (sabot != null) {
			if (sabot.getGeometrieSabot() instanceof SabotIncline) {
				angle = ((SabotIncline) sabot.getGeometrieSabot()).getAngle();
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
				// With the AVANT reference the whole path is shifted back by A, so the entry point
				// lands at x = -A; other references keep it at x = 0.
				if (trans.getRepereTransducer().getRepereSabot() == EnumRepereSabot.AVANT) {
					repere = sabotIncline.getA();
				}
				// Refraction angle in degrees from the scaled speeds; only their ratio matters, so
				// dividing both by 1000 leaves it unchanged.
				double anglePiece = computeRefractionAngle(vPiece, vSabot, angle);
				// The start point sits above the interface at -Ha·cos(angle) and back by
				// Hb·tan(angle), so that the next point, which adds Hb·tan(angle) again, lies on
				// the surface z = 0.
				double xA = sabotIncline.getHb() * Math.tan(Math.toRadians(angle));
				double zA = sabotIncline.getHa() * Math.cos(Math.toRadians(angle));
				trajectoires[0] = -xA - repere;
				trajectoires[1] = 0.;
				trajectoires[2] = -zA;
				trajectoires[3] = trajectoires[0] + sabotIncline.getHb() * Math.tan(Math.toRadians(angle));
				trajectoires[4] = 0.;
				trajectoires[5] = 0.;
				// The third point lies a fixed distance along the refracted ray, with positive z,
				// that is inside the specimen.
				trajectoires[6] = trajectoires[3] + 16383. * Math.sin(Math.toRadians(anglePiece));
				trajectoires[7] = 0.;
				trajectoires[8] = 16383. * Math.cos(Math.toRadians(anglePiece));
			} else {
				// A flat wedge gives a vertical path: from its top at z = -height, through the
				// origin, down the z axis.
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
		// Times are computed from the point array before it is widened, so computeTime must use
		// the same layout, 3 points with wedge and 2 without.
		double[] temps = computeTime(pp, trans, idTir, trajectoires);
		double[] rays = new double[4 * nbPts];
		for (int pt = 0; pt < nbPts; pt++) {
			rays[4 * pt] = trajectoires[3 * pt];
			rays[4 * pt + 1] = trajectoires[3 * pt + 1];
			rays[4 * pt + 2] = trajectoires[3 * pt + 2];
			rays[4 * pt + 3] = temps[pt];
		}
		return rays;
	}

	/**
	 * Straight two-point path from the origin down the z axis, six coordinates in all.
	 */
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
		// Each time is the previous one plus twice the segment length over the speed, so the
		// values are round-trip times: a segment of 20 at speed 2.33 adds 2 × 20 / 2.33 ≈ 17.2.
		// Only x and z enter the distance, as y is 0 on every point built here.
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
		temps[1] = temps[0] + 2. * (Math.hypot(trajet[3] - trajet[0], trajet[5] - trajet[2]) / vPiece);
		return temps;
	}

	/**
	 * Computes the gap between an angle wedge and a longitudinal cylinder, 0 for other geometries.
	 */
	public static double computeGapForCylinder(SabotIncline sabotIncline, Transducer trans, PieceParametrique pp) {
		// For a longitudinal cylinder: gap = A - length/2, alpha = asin(gap / r), g1 =
		// gap·tan(alpha), and the result is g1 / sin(angle - alpha in degrees). A 25, length 40, r
		// 100 and a 36° wedge give gap 5, alpha ≈ 2.87°, g1 ≈ 0.25 and g ≈ 0.46. Any other
		// geometry gives 0.
		double l = sabotIncline.getA();
		Geometrie geo = pp.getGeometrie();
		double angleSabot = sabotIncline.getAngle();
		double gap = 0.;
		double g = 0.;
		if (isCylinderLongi(pp)) {
			CylindreExterne cyl = (CylindreExterne) geo;
			double r = cyl.getRayonExterne();
			gap = l - sabotIncline.getLongueur() / 2.;
			double alpha = Math.asin(gap / r);
			double g1 = gap * Math.tan(alpha);
			double beta = angleSabot - Math.toDegrees(alpha);
			g = g1 / Math.sin(Math.toRadians(beta));
		}
		return g;
	}

	/**
	 * Clamps a gain between gainMin and gainMax.
	 */
	public static double limitGainTo(double gain, double gainMax, double gainMin) {
		// Gains above max become max and below min become min; the arguments come in the order
		// max, then min.
		if (gain > gainMax) {
			return gainMax;
		}
		if (gain < gainMin) {
			return gainMin;
		}
		return gain;
	}

	/**
	 * Rewrites each gain of the curve in place through its getGains() list.
	 */
	public static void limitGainTo(Curve dacCurve, double gainMax, double gainMin) {
		for (int i = 0; i < dacCurve.getGains().size(); i++) {
			double gain = dacCurve.getGains().get(i);
			dacCurve.getGains().set(i, limitGainTo(gain, gainMax, gainMin));
		}
	}

	public static void limitGainTo(List<Curve> dacCurve, double gainMax, double gainMin) {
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
		// Amplitude ratio in dB, 20·log10(|amp / ref|): amp 50 against ref 100 gives about -6.02
		// dB. The absolute value makes a negative amplitude behave like its positive value; a zero
		// amplitude gives negative infinity.
		return DB_CST * Math.log(Math.abs(absoluteAmpRaw / ref));
	}

	/**
	 * Simple function to compute the absolute amplitude from its value in ref-dB and the reference value
	 * @param ref the reference amplitude value
	 * @param relativeAmpDb the amplitude in dB
	 * @return the absolute value
	 */
	public static double toAbsoluteAmp(double ref, double relativeAmpDb) {
		// Inverse of toRelativeAmpDb: ref × 10^(dB / 20), so ref 100 at -6.02 dB gives about 50.
		// The sign of an original negative amplitude is not restored.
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
			// Scans are replaced by index inside the loop, and only scans bound to a salvo
			// (numRafale ≥ 0) are looked at. On a two-axis trajectory outside snapshots, FTP or
			// ATFM salvos shown as FTP_SCAN and L0 salvos shown as E_SCAN become B_SCAN_INC.
			for (int scanIndex = 0; scanIndex < layout.getScans().size(); scanIndex++){
				Scan scan = layout.getScans().get(scanIndex);
				if(scan.getNumRafale() >= 0){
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

		// Reverses changeRelectureScanType on two-axis trajectories: a B_SCAN_INC of an FTP or
		// ATFM salvo becomes FTP_SCAN, one of an L0 salvo becomes E_SCAN, and any other B_SCAN_INC
		// stays as it is.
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
				// A salvo number of -1 is replaced by 0, so the check below then runs against
				// salvo 0.
				if(scan.getNumRafale() == -1) {
					scan.setNumRafale(0);
				}
				if(scan.getNumRafale() >= 0){
					Rafale raf = impact.getCalibration().getRafales().getRafale().get(scan.getNumRafale());
					// FTP salvos show their 3D and FFT views on the numerization gate, whatever
					// gate was stored.
					if (ImpactTools.isBalayageFTP(raf) 
							&& 
							(scan.getScanType() == EnumScanType.VIEW_3_D
							 || scan.getScanType() == EnumScanType.FFT_SCAN)
							&& 
							scan.getNumPorte() != ModelConstants.NUMERIZATION_GATE_ID) {
						scan.setNumPorte(ModelConstants.NUMERIZATION_GATE_ID);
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
		// Decided by the orientation range and by whether the transform is already a horizontal
		// mirror: outside [0, 180] a mirror is needed unless one is present, inside it one is
		// needed only to undo an existing mirror. The identity at 270° needs one, an X mirror at
		// 90° needs one, and a transform whose m11 + m12 is 0 throws.
		boolean flag = false;
		ScanTransform localTransform = scan.getScanTransform();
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
		// Only the sign of m11 + m12 is used: the identity gives 1, not mirrored; an X mirror
		// gives -1, mirrored; the quarter-turn rotation gives 0 + (-1) = -1 and so also counts as
		// mirrored.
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
		// The acquisition orientation comes from the motion references matched by transducer id;
		// the reference must exist or the call fails.
		Rafale rafale = impact.getCalibration().getRafales().getRafale().get(salvoId);
		TransducerReference transducerReference = findAcquisitionTransducerReference(impact, rafale.getTransducerEmission());
		return transducerReference.getOrientation();
	}

	/**
	 * Returns the orientation of the emission transducer of the given salvo
	 * @return the orientation
	 */
	public static double getTransducerOrientation(Impact impact, int salvoId) {
		// The analysis orientation comes from the analysis offset map, read by the transducer's
		// position in the preparation list.
		Rafale rafale = impact.getCalibration().getRafales().getRafale().get(salvoId);
		TransducerReference transducerReference = findTransducerReference(impact, rafale.getTransducerEmission());
		return transducerReference.getOrientation();
	}

	/**
	 * Sets default options.
	 * @param scanType the type of new scan
	 * @param scan the scan to set default options.
	 */
	public static void setDefaultOptions(EnumScanType scanType, Scan scan) {
		// Every type gets linked zoom and its scan type. The casts in the S- and E-scan, C-scan,
		// A-scan and profile branches need the scan to be of the class getScanClass gives for that
		// type, or a ClassCastException follows. TOP_VIEW, C_SCAN and C_SCAN_CUMUL get a Y mirror,
		// and only FTP, S- and E-scans are isometric.
		scan.setScanType(scanType);
		scan.setZoomLinked(true);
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
			case E_SCAN:
				// no break
			case S_SCAN :
				ScanSScan scanSScan = (ScanSScan) scan;
				scanSScan.setIsometry(true);
				scanSScan.setRotation(false);
				scanSScan.setDisplayRebond(EnumDisplayRebond.AUCUN);
				break;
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

		// Replaces every scan of the layout with one FTP view on salvo 0 and the numerization
		// gate; the ATFM variant below differs only by using the ATFM specimen gate.
		layout.setType(EnumLayoutConfigurableType.VIEW_1);
		List<Scan> scans = layout.getScans();
		scans.clear();
		Scan scan = ObjectFactoryEx.createScan();
		setDefaultOptions(EnumScanType.FTP_SCAN, scan);
		scan.setNumRafale(0);
		scan.setNumPorte(ModelConstants.NUMERIZATION_GATE_ID);
		scans.add(scan);

	}

	/**
	 * Sets default options of a ATFM layout.
	 * @param layout the ATFM to set default options.
	 */
	public static void setDefaultOptionsATFM(LayoutConfigurable layout) {

		layout.setType(EnumLayoutConfigurableType.VIEW_1);
		List<Scan> scans = layout.getScans();
		scans.clear();
		Scan scan = ObjectFactoryEx.createScan();
		setDefaultOptions(EnumScanType.FTP_SCAN, scan);
		scan.setNumRafale(0);
		scan.setNumPorte(ModelConstants.ATFM_SPECIMEN_GATE_ID);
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
		// Coefficients (0, -1, 1, 0), a quarter turn; getAScanScanTransform chooses it for
		// portrait areas.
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
		// Negates y only; setDefaultOptions applies it to TOP_VIEW and the C-scans.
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
		// Negates x only; isHorizontalMirror sees m11 + m12 = -1 and reports it as mirrored.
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

		// Coefficients are compared with exact equality, so values that differ only by rounding
		// count as different.
		if (fm11 == sm11 && fm12 == sm12 && fm21 == sm21 && fm22 == sm22) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Half a period of fc scaled by 1000, rounded half up by adding 0.5 before truncation: fc 5
	 * gives 100 and fc 2.25 gives 222.2, hence 222.
	 */
	public static int computePulseWidth(double fc){
		return (int)(((1 / (2d * fc)) * 1000) + 0.5);
	}

	/**
	 * Gap between two disjoint intervals, 0 when they overlap or touch: [10, 20] and [25, 40] give
	 * 5 in either order.
	 */
	public static double getMinDeltaGateTime(double g1Start,double g1End,double g2Start,double g2End) {
		if(g1End < g2Start) {
			return  g2Start - g1End;
		}else if(g2End < g1Start){
			return g1Start - g2End ;
		}else {
			return 0.;
		}
	}

	/**
	 * Span covering both gates from the earliest start to the latest end: [10, 20] and [25, 40]
	 * give 30.
	 */
	public static double getMaxDeltaGateTime(double gate1Start, double gate1End, double gate2Start, double gate2End) {
		double minStart = Math.min(gate1Start, gate2Start);
		double maxEnd = Math.max(gate1End, gate2End);
		return maxEnd - minStart;
	}

	public static int getCompressionFactor(double transFreq, double samplingFreq, JobRecording jobRecording, double ratio) {
		// Factor is ratio × samples per transducer period, divided by 6 for OPTIMIZED, 4 for
		// REDUCED_FILE_SIZE or 10 for HIGH_RESOLUTION, truncated and never below 1; sampling 100,
		// transducer 5 and ratio 1 give 20, hence 3, 5 or 2. MANUAL returns the job's stored
		// factor unchanged.
		EnumCompressionMode compressionMode = jobRecording.getCompressionMode();
		switch (compressionMode) {
			case OPTIMIZED:			 return Math.max(1, (int) ((ratio * (samplingFreq / transFreq)) / 6.));
			case REDUCED_FILE_SIZE:	 return Math.max(1, (int) ((ratio * (samplingFreq / transFreq)) / 4.));
			case HIGH_RESOLUTION:	 return Math.max(1, (int) ((ratio * (samplingFreq / transFreq)) / 10.));
			case MANUAL:			 return jobRecording.getFactorCompression();
		}
		throw new UnsupportedOperationException();
	}

	/**
	 * A salvo without a compression mode is treated as MANUAL.
	 */
	public static int getCompressionFactor(double transFreq, double samplingFreq, RafaleParamAcq rafaleParamAcq, double ratio) {
		return getCompressionFactor(transFreq, samplingFreq, rafaleParamAcq,
			rafaleParamAcq.getCompressionMode() == null ? EnumCompressionMode.MANUAL : rafaleParamAcq.getCompressionMode(), ratio);
	}

	public static int getCompressionFactor(double transFreq, double samplingFreq, RafaleParamAcq rafaleParamAcq, 
			EnumCompressionMode compressionMode, double ratio) {

		switch (compressionMode) {
			case OPTIMIZED:			 return Math.max(1, (int) ((ratio * (samplingFreq / transFreq)) / 6.));
			case REDUCED_FILE_SIZE:	 return Math.max(1, (int) ((ratio * (samplingFreq / transFreq)) / 4.));
			case HIGH_RESOLUTION:	 return Math.max(1, (int) ((ratio * (samplingFreq / transFreq)) / 10.));
			// Unlike the JobRecording overload, the manual factor here is raised to at least 1.
			case MANUAL:			 return Math.max(1, rafaleParamAcq.getFactorCompression());
		}
		throw new UnsupportedOperationException();
	}

	/**
	 * Highest centre frequency over the emission probes of all salvos; every salvo must have an
	 * emission transducer.
	 */
	public static double getMaxTransFreq(Rafales rafales) {
		int size = rafales.getRafale().size();
		double[] freq = new double[size];
		for (int i=0; i<size; i++)
		{
			freq[i] = rafales.getRafale().get(i).getTransducerEmission().getSonde().getFreqCentrale();
		}
		
		return MathUtil.max(freq);
	}

	/** Returns the index of the transducer with the highest center frequency among those
	 *  having the given connector type, or -1 if there is none. */
	public static int getTransducerIdWithMaxCenterFrequency(List<Transducer> listTransducers, boolean isPAConnector) {
		// Operator precedence reads the test as isPAConnector ^ (currentPAConnector == false),
		// which is true exactly when both flags are equal, so only transducers of the requested
		// kind compete. A strict comparison keeps the first of equal maxima, and frequencies of 0
		// or less never replace the starting 0, which leaves -1.
		int iMax = -1;
		int i = 0;
		double f = 0.;
		for (Transducer trans : listTransducers){
			boolean currentPAConnector = isPAConnector(trans);

			if (isPAConnector ^ currentPAConnector == false){
				if (f < trans.getSonde().getFreqCentrale()){
					f = trans.getSonde().getFreqCentrale();
					iMax = i;
				}
			}
			i++;
		}
		return iMax;
	}

	/** Returns the subset of transducers having the same connector as the transducer passed in the param. */
	public static List<Transducer> getTransducerListSameConnector(Impact impact, Transducer currentTransducer) {
		// Same connector-kind filter, using the kind of the current transducer; that transducer is
		// part of the result.
		List<Transducer> listTransducers = impact.getPrepVerif().getTransducers().getTransducer();
		List<Transducer> transducers = new ArrayList<Transducer>();

		boolean isPAConnector = isPAConnector(currentTransducer);
		for (Transducer trans : listTransducers){
		
			boolean currentPAConnector = isPAConnector(trans);

			if (isPAConnector ^ currentPAConnector == false){
				transducers.add(trans);
			}
		}
		
		return transducers;
	}

	public static List<Transducer> getTransducerListSameConnector(List<Transducer> listTransducers, boolean isPAConnector) {
		// Keep the transducers with the requested connector type
		List<Transducer> transducers = new ArrayList<Transducer>();		
		for (Transducer trans : listTransducers){
			boolean currentPAConnector = isPAConnector(trans);

			if (isPAConnector ^ currentPAConnector == false){
				transducers.add(trans);
			}
		}
		return transducers;
	}

	/**
	 * Needs at least one transducer of the requested kind; with none the index is -1 and get(-1)
	 * throws.
	 */
	public static double getMaxCenterFrequency(List<Transducer> listTransducers, boolean isPAConnector) {
		return listTransducers.get(ImpactTools.getTransducerIdWithMaxCenterFrequency(listTransducers, isPAConnector)).getSonde().getFreqCentrale();
	}

	/**
	 * Smallest sampling period among phased-array transducers, -1 when there are none.
	 */
	public static int getMinSamplingPeriod(List<Transducer> listTransducers) {
		//Get all transducers with a PA connector
		List<Transducer> paTransducers = ImpactTools.getTransducerListSameConnector(listTransducers, true);

		if (paTransducers.size() > 0) {
			List<Integer> samplings = paTransducers.stream().map(t -> t.getReglageHardTransducer().getSamplingPeriod()).collect(Collectors.toList());
			return samplings.stream().min(Integer::compare).get();
		}
		else
			// No PA transducers, so no need to check sampling periods 
			return -1;
	}

	/**
	 * Combines the sweep's wave type with whether raypath reflections are shown, so a sectorial
	 * T-wave sweep shown with reflections gives 16 with bit 31 set.
	 */
	public static int getTypeOndeMask(Balayage balayage, EnumReflexionDisplay reflexionDisplay) {
		EnumTypeOnde typeOnde = getTypeOnde(balayage);
		boolean reflection = isRaypathReflection(balayage, reflexionDisplay);
		return getTypeOndeMask(typeOnde, reflection);
	}

	/**
	 * L waves give 8 and T waves 16; other wave types throw.
	 */
	public static int getTypeOndeMask(EnumTypeOnde typeOnde) {
		switch (typeOnde) {
			case ONDE_L:   return 8;
			case ONDE_T:   return 16;
		}
		throw new UnsupportedOperationException();
	}

	/**
	 * Sets bit 31 over the wave mask, so the result is negative: 8 becomes -2147483640.
	 */
	public static int getReflectedTypeOndeMask(EnumTypeOnde typeOnde) {
		return getTypeOndeMask(typeOnde) | (1 << 31);
	}

	public static int getTypeOndeMask(EnumTypeOnde typeOnde, boolean reflection) {
		// reflected ray paths add the 2^31 bit to the type onde mask (8/16)
		if (reflection)
			return getReflectedTypeOndeMask(typeOnde);
		else
			return getTypeOndeMask(typeOnde);
	}

	/**
	 * Index 0 holds the direct mask and index 1 the reflected mask of the sweep's wave type.
	 */
	public static int[] getTypeOndeMasks(Balayage balayage) {
		int[] result = new int[2];
		EnumTypeOnde typeOnde = getTypeOnde(balayage);
		result[0] = getTypeOndeMask(typeOnde);
		result[1] = getReflectedTypeOndeMask(typeOnde);
		return result;
	}

	/**
	 * Material speed for the wave type; getSpecimenSpeed does the same from a Materiau.
	 */
	public static double computeSpecimenSpeed(EnumTypeOnde typeOnde, PieceParametrique piece)
	{
		double specimenSpeed;
		switch (typeOnde) {
		case ONDE_L:   specimenSpeed = piece.getMateriau().getVitesseOndeL(); break;
		case ONDE_T:   specimenSpeed = piece.getMateriau().getVitesseOndeT(); break;
		
		default: throw new UnsupportedOperationException();
		}
		return specimenSpeed;
	}

	public static long computeStorageSize(long frameSize, long scanPositionCount, long incrementPositionCount, Impact impact) {

		// Only salvo 0 decides whether this is cartography and supplies the shot and sequence
		// counts, so the impact needs at least one salvo.
		Rafale rafale = impact.getCalibration().getRafales().getRafale().get(0);

		if (isCarto(impact, rafale)) {
			TrajectoryAxis secondAxis = impact.getReglage().getMotion().getTrajectory().getSecondAxis();
			if (secondAxis instanceof TrajectoryIncrementAxis && secondAxis != null) {
				TrajectoryIncrementAxis incrementAxis = (TrajectoryIncrementAxis) secondAxis;

				// With an increment second axis the increment positions are recomputed from the
				// axis: 0 to 100 by 5 gives 100 / 5 + 1 = 21, truncated to a long. Other
				// cartography divides the product by shots × sequences, e.g. 100 × 640 × 1000 over
				// 64 gives 1,000,000.
				return scanPositionCount * ((long) (computeDistance(incrementAxis) / incrementAxis.getStep() + 1)) * frameSize;
			} else {
				int shotCount = getShotCount(rafale);
				int sequenceCount = getSequenceCount(rafale);

				// the frames of all shots and sequences are counted in the increment positions
				return scanPositionCount * incrementPositionCount * frameSize / (shotCount * sequenceCount);
			}
		} else {
			return scanPositionCount * incrementPositionCount * frameSize;
		}
	}

	/**
	 * These configuration tests read only the probe configuration class and need the transducer to
	 * have a probe.
	 */
	public static boolean isTRL(Transducer transducer) {
		return transducer.getSonde().getConfigurationSonde() instanceof ConfigSondeTRL;
	}

	public static boolean isTOFD(Transducer transducer) {
		return transducer.getSonde().getConfigurationSonde() instanceof ConfigSondeTOFD;
	}

	public static boolean isPitchCatch(Transducer transducer) {
		return transducer.getSonde().getConfigurationSonde() instanceof ConfigSondePitchCatch;
	}

	public static boolean isPE(Transducer transducer) {
		return transducer.getSonde().getConfigurationSonde() instanceof ConfigSondeSimple;
	}

	/**
	 * Echo views are recognised by name: any scan type whose name contains ECHO, such as ECHO_H,
	 * ECHO_V and ECHO_SCAN.
	 */
	public static boolean isEchoDyn(EnumScanType scanType) {
		return scanType.toString().toUpperCase().contains("ECHO");
	}

	/**
	 * A straight symmetric chamfer has S = 0, a non-straight one its stored S and an asymmetric
	 * one its own S; other chamfers throw.
	 */
	public static double getS(Chamfer chamfer) {
		if (chamfer instanceof SymmetricChamfer) {
			if (chamfer instanceof ChamferNotStraight)
				return ((ChamferNotStraight) chamfer).getS();
			else if (chamfer instanceof ChamferStraight)
				return 0;
			throw new UnsupportedOperationException();
		} else if (chamfer instanceof AsymmetricChamfer) {
			return ((AsymmetricChamfer) chamfer).getS();
		}
		throw new UnsupportedOperationException();
	}

	public static  int getShotCount(Rafale salvo) {
		return getShotCount(salvo, false);
	}

	/**
	 * Shots per sequence: sectorial sweeps count angles × planes, electronic and compound sweeps
	 * count 1, imported laws give Nt, FTP its FTPTools count, and ATFM its inspection zone or,
	 * with atfmProfile, its profile zone. A salvo without sweep calibration has one shot.
	 */
	public static  int getShotCount(Rafale salvo, boolean atfmProfile) {
		CalibrationTirs calibTirs = salvo.getCalibTirs();
		if (calibTirs != null && calibTirs instanceof CalibrationBalayage)
		{
			Balayage balayage = ((CalibrationBalayage) calibTirs).getBalayage();
			if (balayage instanceof BalayageSectoriel)
				return computeNbTirs((BalayageSectoriel) balayage);
			else if (balayage instanceof BalayageElectronique)
				return 1; 
			else if (balayage instanceof BalayageCompound)
				return 1; 
			else if (balayage instanceof BalayageImportCivaLaws)
				return ((BalayageImportCivaLaws) balayage).getNt();
			else if (balayage instanceof FTP)
				return FTPTools.getNbTir(((FTP) balayage).getFtpInfo());
			else if (balayage instanceof ATFM) {
				if (atfmProfile)
					return FTPTools.getNbTir(((ATFM) balayage).getZoneProfileFtpInfo());
				else
					return FTPTools.getNbTir(((ATFM) balayage).getZoneInspectionFtpInfo());
			} 
			throw new UnsupportedOperationException();
		}
		else
			return 1;
	}

	/**
	 * Complements getShotCount: electronic and compound sweeps have one sequence per aperture
	 * position, imported laws Ns, and every other sweep 1. A 49-position electronic sweep thus
	 * gives 1 × 49 and a 41-angle sectorial sweep 41 × 1.
	 */
	public static  int getSequenceCount(Rafale salvo) {
		CalibrationTirs calibTirs = salvo.getCalibTirs();
		if (calibTirs != null && calibTirs instanceof CalibrationBalayage)
		{
			Balayage balayage = ((CalibrationBalayage) calibTirs).getBalayage();
			if (balayage instanceof BalayageSectoriel)
				return 1; 
			else if (balayage instanceof BalayageElectronique)
				return computeNbTirs((BalayageElectronique) balayage);
			else if (balayage instanceof BalayageCompound)
				return computeNbTirs((BalayageCompound) balayage);
			else if (balayage instanceof BalayageImportCivaLaws)
				return ((BalayageImportCivaLaws) balayage).getNs();
			else if (balayage instanceof FTP)
				return 1; 
			else if (balayage instanceof ATFM)
				return 1; 
			throw new UnsupportedOperationException();
		}
		else
			return 1;
	}

	/**
	 * Position equals elapsed time.
	 */
	public static IPositionExtractor buildTimePositionExtractor() {
		return new TimePositionExtractor();
	}

	/**
	 * Position is elapsed time multiplied by the given speed.
	 */
	public static IPositionExtractor buildMotorizedPositionExtractor(double speed) {
		return new MultPositionExtractor(speed, new TimePositionExtractor());
	}

	/**
	 * With hardware inversion the counter is read as is. Otherwise inversion is done in software
	 * with the axis's own flag XORed with the trajectory direction, so an inverted axis on an
	 * inverted trajectory is read forward. The origin is the axis start plus offset.
	 */
	public static IPositionExtractor buildCoderPositionExtractor(AxeCodeur axeCodeur, double offset,
			boolean hardwareAxisInversion, boolean invertedTrajectory) {
		IPositionExtractor positionExtractor;

		if (hardwareAxisInversion)
			positionExtractor = new CoderPositionExtractor(axeCodeur.getInput(), axeCodeur.getStart() + offset, axeCodeur.getResolution());
		else
			positionExtractor = new CoderPositionExtractorWithSoftwareAxisInversion(axeCodeur.getInput(), axeCodeur.getStart() + offset, axeCodeur.getResolution(), axeCodeur.isInverted() ^ invertedTrajectory);
		return positionExtractor;
	}

	/**
	 * Without offset or trajectory: the origin is the axis start and only the axis's own inversion
	 * flag applies in software.
	 */
	public static IPositionExtractor buildCoderPositionExtractor(AxeCodeur axeCodeur, boolean hardwareAxisInversion) {
		IPositionExtractor positionExtractor;

		if (hardwareAxisInversion)
			positionExtractor = new CoderPositionExtractor(axeCodeur.getInput(), axeCodeur.getStart(), axeCodeur.getResolution());
		else
			positionExtractor = new CoderPositionExtractorWithSoftwareAxisInversion(axeCodeur.getInput(), axeCodeur.getStart(), axeCodeur.getResolution(), axeCodeur.isInverted());
		return positionExtractor;
	}

	/**
	 * Default finder: a linear search of the coder's axes by input number.
	 */
	private static class FinderCoderAxis implements IFinderCoderAxis
	{
		@Override
		public AxeCodeur findCoderAxis(CodeurMeca codeurMeca, int input) {
			return ImpactTools.findCoderAxis(codeurMeca, input);
		}
	}

	public static IPositionExtractor buildScanningPositionExtractor(MotionTrajectory trajectory, CodeurMeca codeurMeca, double offset, boolean hardwareAxisInversion) {
		return ImpactTools.buildScanningPositionExtractor(trajectory, codeurMeca, offset, new FinderCoderAxis(), hardwareAxisInversion);
	}

	// todo : unify it with coder position extractor
	public static IPositionExtractor buildScanningPositionExtractor(MotionTrajectory trajectory, CodeurMeca codeurMeca, double offset, IFinderCoderAxis finderCoderAxis, boolean hardwareAxisInversion) {
		// First-axis source: fixed 0 with no axis or no coder, elapsed time for a time axis, and
		// for an encoded axis the coder axis with the same input. Other first-axis kinds throw.
		IPositionExtractor positionExtractor;
		TrajectoryAxis firstAxis = trajectory.getFirstAxis();

		boolean invertedTrajectory = computeInverted(firstAxis);
		if (firstAxis == null) {
			positionExtractor = new FixedPositionExtractor(0);
		} else if (firstAxis instanceof TrajectoryTimeAxis) {
			positionExtractor = new TimePositionExtractor();
		} else if (firstAxis instanceof TrajectoryEncodedAxis) {
			if (codeurMeca == null) {
				positionExtractor = new FixedPositionExtractor(0);
			} else {
				TrajectoryEncodedAxis firstEncodedAxis = (TrajectoryEncodedAxis) firstAxis;
				int input = firstEncodedAxis.getInput();

				AxeCodeur coderAxis = finderCoderAxis.findCoderAxis(codeurMeca, input);
				if (coderAxis == null) {
					// With no coder axis for that input, the fixed position is the input number
					// itself, whereas the increment builder uses 0 in this case.
					positionExtractor = new FixedPositionExtractor(input);
				} else {

					// One-axis, two-axis, roll-scan and nozzle coders all read the matching axis
					// directly.
					if (codeurMeca instanceof OneAxisCoder) {
						positionExtractor = buildCoderPositionExtractor(coderAxis, offset, hardwareAxisInversion, invertedTrajectory);
					} else if (codeurMeca instanceof TwoAxisCoder) {
						positionExtractor = buildCoderPositionExtractor(coderAxis, offset, hardwareAxisInversion, invertedTrajectory);
					} else if (codeurMeca instanceof RollScanCoder) {
						positionExtractor = buildCoderPositionExtractor(coderAxis, offset, hardwareAxisInversion, invertedTrajectory);
					} else if (codeurMeca instanceof NozzleCoder) {
						positionExtractor = buildCoderPositionExtractor(coderAxis, offset, hardwareAxisInversion, invertedTrajectory);
					} else if (codeurMeca instanceof BrasSinus) {

						// The sine-arm coder combines its first two axes through a cosine
						// extractor instead of reading one axis. The sign flips only when the
						// trajectory runs backwards and inversion is done in software, and the
						// offset is added last.
						IPositionExtractor rPositionExtractor = buildCoderPositionExtractor(codeurMeca.getAxe().get(0), hardwareAxisInversion);
						IPositionExtractor ztPositionExtractor = buildCoderPositionExtractor(codeurMeca.getAxe().get(1), hardwareAxisInversion);
						CosinusPositionExtractor cosinusPositionExtractor = new CosinusPositionExtractor(rPositionExtractor, ztPositionExtractor);
						positionExtractor = new OffsetedPositionExtractor(offset, new MultPositionExtractor(invertedTrajectory && hardwareAxisInversion == false ? -1 : 1, cosinusPositionExtractor));

					} else {
						throw new UnsupportedOperationException();
					}
				}
			}
		} else {
			throw new UnsupportedOperationException();
		}

		return positionExtractor;
	}

	public static IPositionExtractor buildIncrementPositionExtractor(MotionTrajectory trajectory, CodeurMeca codeurMeca, double offset, boolean hardwareAxisInversion) {
		return buildIncrementPositionExtractor(trajectory, codeurMeca, offset, new FinderCoderAxis(), hardwareAxisInversion);
	}

	/** @param hardwareAxisInversion if true the coder axis inversion is left to the hardware,
	 *                               otherwise the positions are inverted in software
	 * */
	public static IPositionExtractor buildIncrementPositionExtractor(MotionTrajectory trajectory, CodeurMeca codeurMeca, double offset, IFinderCoderAxis finderCoderAxis, boolean hardwareAxisInversion) {
		IPositionExtractor positionExtractor;
		// Second-axis source. An encoded second axis is read from its coder axis for two-axis and
		// nozzle coders, while one-axis and roll-scan coders, a missing coder and an unmatched
		// input give 0. A sine-arm coder uses the sine combination of its first two axes.
		TrajectoryAxis secondAxis = trajectory.getSecondAxis();
		boolean invertedTrajectory = computeInverted(secondAxis);
		if (secondAxis == null) {
			positionExtractor = new FixedPositionExtractor(0);
		} else if (secondAxis instanceof TrajectoryEncodedAxis) {
			if (codeurMeca == null) {
				positionExtractor = new FixedPositionExtractor(0);
			} else {
				TrajectoryEncodedAxis secondEncodedAxis = (TrajectoryEncodedAxis) secondAxis;
				int input = secondEncodedAxis.getInput();

				AxeCodeur coderAxis = finderCoderAxis.findCoderAxis(codeurMeca, input);
				if (coderAxis == null) {
					positionExtractor = new FixedPositionExtractor(0);
				} else {
					if (codeurMeca instanceof OneAxisCoder) {
						positionExtractor = new FixedPositionExtractor(0);
					} else if (codeurMeca instanceof TwoAxisCoder) {
						positionExtractor = buildCoderPositionExtractor(coderAxis, offset, hardwareAxisInversion, invertedTrajectory);
					} else if (codeurMeca instanceof RollScanCoder) {
						positionExtractor = new FixedPositionExtractor(0);
					} else if (codeurMeca instanceof NozzleCoder) {
						positionExtractor = buildCoderPositionExtractor(coderAxis, offset, hardwareAxisInversion, invertedTrajectory);
					} else if (codeurMeca instanceof BrasSinus) {
						IPositionExtractor rPositionExtractor = buildCoderPositionExtractor(codeurMeca.getAxe().get(0), hardwareAxisInversion);
						IPositionExtractor ztPositionExtractor = buildCoderPositionExtractor(codeurMeca.getAxe().get(1), hardwareAxisInversion);
						SinusPositionExtractor sinusPositionExtractor = new SinusPositionExtractor(rPositionExtractor, ztPositionExtractor);
						positionExtractor = new OffsetedPositionExtractor(offset, new MultPositionExtractor(invertedTrajectory && hardwareAxisInversion == false ? -1 : 1, sinusPositionExtractor));
					} else {
						throw new UnsupportedOperationException();
					}
				}
			}
		} else if (secondAxis instanceof TrajectoryIncrementAxis) {
			// An increment axis counts steps: position = offset + step × counter, the counter read
			// with unit resolution, +1 for a rising axis and -1 when end < start. Roll-scan coders
			// read the counter from the input of their second axis; every other coder reads input
			// 4.
			TrajectoryIncrementAxis secondIncrementAxis = (TrajectoryIncrementAxis) secondAxis;
			boolean increasingDirection = !ImpactTools.computeInverted(secondIncrementAxis);

			if (codeurMeca instanceof RollScanCoder) {
				positionExtractor = new OffsetedPositionExtractor(offset, 
					new MultPositionExtractor(secondIncrementAxis.getStep(), new CoderPositionExtractor(codeurMeca.getAxe().get(1).getInput(), 0, increasingDirection ? 1 : -1)));
			} else {
				positionExtractor = new OffsetedPositionExtractor(offset, 
					new MultPositionExtractor(secondIncrementAxis.getStep(), new CoderPositionExtractor(4, 0, increasingDirection ? 1 : -1)));
			}
		} else {
			throw new UnsupportedOperationException();
		}

		return positionExtractor;
	}

	public static IPositionExtractor buildSkewPositionExtractor(MotionTrajectory motionTrajectory, final TransducerReference transducerReference, CodeurMeca codeurMeca, boolean hardwareAxisInversion) {
		// Skew is constant, the reference orientation or 0 without reference, for no coder and for
		// one-axis, two-axis and roll-scan coders. Sine-arm and nozzle coders derive it from coder
		// axes and wrap the sum into [0, 360).
		if ((codeurMeca == null) || (codeurMeca instanceof OneAxisCoder) || (codeurMeca instanceof TwoAxisCoder) || (codeurMeca instanceof RollScanCoder)) {
			return new FixedPositionExtractor((transducerReference == null) ? 0.0 : transducerReference.getOrientation());
		}
		else if (codeurMeca instanceof BrasSinus) {
			// Axes 1 (xi) and 2 (theta) are added. With software inversion, an inverted first axis
			// turns each into 180 minus itself and an inverted second axis negates it; both
			// corrections can stack, giving -(180 - x).
			boolean firstAxisInverted = ImpactTools.computeInverted(motionTrajectory.getFirstAxis());
			boolean secondAxisInverted = ImpactTools.computeInverted(motionTrajectory.getSecondAxis());

			AxeCodeur xiAxeCodeur = codeurMeca.getAxe().get(1);
			IPositionExtractor xi = ImpactTools.buildCoderPositionExtractor(xiAxeCodeur, hardwareAxisInversion);
			if (firstAxisInverted && !hardwareAxisInversion) {  // 180-xi instead of xi
				// Anonymous subclass that subtracts instead of adding the offset: position = 180 -
				// original reading.
				xi = new OffsetedPositionExtractor(180.0, xi) {
					@Override
					public double getPosition(float time, IntList coders) {
						return this.offset - this.originalPositionExtractor.getPosition(time, coders);
					}
				};
			}
			if (secondAxisInverted && !hardwareAxisInversion) {  // -xi instead of xi
				xi = new MultPositionExtractor(-1.0, xi);
			}

			AxeCodeur thetaAxeCodeur = codeurMeca.getAxe().get(2);
			IPositionExtractor theta = ImpactTools.buildCoderPositionExtractor(thetaAxeCodeur, hardwareAxisInversion);
			if (firstAxisInverted && !hardwareAxisInversion) {  // 180-theta instead of theta
				theta = new OffsetedPositionExtractor(180.0, theta) {
					@Override
					public double getPosition(float time, IntList coders) {
						return this.offset - this.originalPositionExtractor.getPosition(time, coders);
					}
				};
			}
			if (secondAxisInverted && !hardwareAxisInversion) {  // -theta instead of theta
				theta = new MultPositionExtractor(-1.0, theta);
			}

			return new ModuloPositionExtractor(0.0, 360.0, new SumPositionExtractor(xi, theta));
		}
		else if (codeurMeca instanceof NozzleCoder) {
			double theta1;
			if (transducerReference != null) {
				TrajectoryAxis firstAxis = motionTrajectory.getFirstAxis();
				TrajectoryAxis secondAxis = motionTrajectory.getSecondAxis();
				// For a nozzle, theta1 depends on the trajectory orientation and on which axes run
				// backwards: ALONG with both forward gives -orientation (30° → -30 → 330 after the
				// modulo), ACROSS with both forward gives 90 + orientation. Only a missing axis or
				// a forward encoded axis counts as forward; an increment axis takes the reverse
				// branch whatever its direction.
				switch (motionTrajectory.getOrientation()) {
					case ALONG:
						if ((firstAxis == null) || ((firstAxis instanceof TrajectoryEncodedAxis) && !ImpactTools.computeInverted((TrajectoryEncodedAxis)firstAxis))) {
							if ((secondAxis == null) || ((secondAxis instanceof TrajectoryEncodedAxis) && !ImpactTools.computeInverted((TrajectoryEncodedAxis)secondAxis))) {
								theta1 = -transducerReference.getOrientation();
							}
							else {  // reverse
								theta1 = transducerReference.getOrientation();
							}
						}
						else {  // reverse
							if ((secondAxis == null) || ((secondAxis instanceof TrajectoryEncodedAxis) && !ImpactTools.computeInverted((TrajectoryEncodedAxis)secondAxis))) {
								theta1 = 180.0 + transducerReference.getOrientation();
							}
							else {  // reverse
								theta1 = 180.0 - transducerReference.getOrientation();
							}
						}
						theta1 = MathUtil.modulo(theta1, 0.0, 360.0);
						break;
					case ACROSS:
						if ((firstAxis == null) || ((firstAxis instanceof TrajectoryEncodedAxis) && !ImpactTools.computeInverted((TrajectoryEncodedAxis)firstAxis))) {
							if ((secondAxis == null) || ((secondAxis instanceof TrajectoryEncodedAxis) && !ImpactTools.computeInverted((TrajectoryEncodedAxis)secondAxis))) {
								theta1 = +90.0 + transducerReference.getOrientation();
							}
							else {  // reverse
								theta1 = -90.0 - transducerReference.getOrientation();
							}
						}
						else {  // reverse
							if ((secondAxis == null) || ((secondAxis instanceof TrajectoryEncodedAxis) && !ImpactTools.computeInverted((TrajectoryEncodedAxis)secondAxis))) {
								theta1 = +90.0 - transducerReference.getOrientation();
							}
							else {  // reverse
								theta1 = -90.0 + transducerReference.getOrientation();
							}
						}
						theta1 = MathUtil.modulo(theta1, 0.0, 360.0);
						break;
					default:
						throw new UnsupportedOperationException();
				}
			}
			else {
				theta1 = 0.0;
			}
			// theta1 stays fixed for the acquisition while axis 2 of the coder adds the varying
			// part; without a reference theta1 is 0.
			IPositionExtractor nozzleOrientation = new FixedPositionExtractor(theta1);

			AxeCodeur theta3AxeCodeur = codeurMeca.getAxe().get(2);
			IPositionExtractor theta3 = ImpactTools.buildCoderPositionExtractor(theta3AxeCodeur, hardwareAxisInversion);

			return new ModuloPositionExtractor(0.0, 360.0, new SumPositionExtractor(nozzleOrientation, theta3));
		}
		else {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Lists coder axis indices whose inputs serve neither trajectory axis: inputs 0, 1, 2 with a
	 * trajectory encoded on 0 and 1 give [2]. Sine-arm, roll-scan and missing coders give an empty
	 * list; a non-encoded trajectory axis is represented by -1.
	 */
	public static List<Integer> getExtraCodeurAxisIndexList(MotionTrajectory motionTrajectory, CodeurMeca codeurMeca) {
		List<Integer> extraCodeurAxisIndexList;
		if ((codeurMeca == null) || (codeurMeca instanceof BrasSinus) || (codeurMeca instanceof RollScanCoder)) {
			extraCodeurAxisIndexList = Collections.emptyList();
		}
		else {
			int firstAxisCoderInput = motionTrajectory.getFirstAxis() instanceof TrajectoryEncodedAxis ? ((TrajectoryEncodedAxis)motionTrajectory.getFirstAxis()).getInput() : -1;
			int secondAxisCoderInput = motionTrajectory.getSecondAxis() instanceof TrajectoryEncodedAxis ? ((TrajectoryEncodedAxis)motionTrajectory.getSecondAxis()).getInput() : -1;
			extraCodeurAxisIndexList = new ArrayList<>();
			for (int coderAxisIndex : MathUtil.count(codeurMeca.getAxe().size())) {
				int coderAxisInput = codeurMeca.getAxe().get(coderAxisIndex).getInput();
				if ((coderAxisInput != firstAxisCoderInput) && (coderAxisInput != secondAxisCoderInput)) {
					extraCodeurAxisIndexList.add(coderAxisIndex);
				}
			}
		}
		return extraCodeurAxisIndexList;
	}

	/**
	 * The time accessor runs from 0 to the duration by the axis step; a missing or non-time first
	 * axis gives a fixed 0.
	 */
	public static IAxisPositionAccessor buildTimePositionAccessor(MotionTrajectory motionTrajectory) {
		IAxisPositionAccessor timePositionAccessor;
		TrajectoryAxis firstAxis = motionTrajectory.getFirstAxis();
		if ((firstAxis == null) || !(firstAxis instanceof TrajectoryTimeAxis)) {
			timePositionAccessor = new FixedPositionAccessor(0.0);
		}
		else {
			TrajectoryTimeAxis timeAxis = (TrajectoryTimeAxis)firstAxis;
			timePositionAccessor = new RegularAxisPositionAccessor(0.0, timeAxis.getDuration(),  timeAxis.getStep());
		}
		return timePositionAccessor;
	}

	/**
	 * The scan accessor follows the encoded first axis from start to end by its step; any other
	 * first axis gives a fixed 0.
	 */
	public static IAxisPositionAccessor buildScanningPositionAccessor(MotionTrajectory motionTrajectory) {
		IAxisPositionAccessor scanningPositionAccessor;
		TrajectoryAxis firstAxis = motionTrajectory.getFirstAxis();
		if ((firstAxis == null) || !(firstAxis instanceof TrajectoryEncodedAxis)) {
			scanningPositionAccessor = new FixedPositionAccessor(0.0);
		}
		else {
			TrajectoryEncodedAxis firstEncodedAxis = (TrajectoryEncodedAxis)firstAxis;
			scanningPositionAccessor = new RegularAxisPositionAccessor(firstEncodedAxis.getStart(), firstEncodedAxis.getEnd(),  firstEncodedAxis.getStep());
		}
		return scanningPositionAccessor;
	}

	/**
	 * Index positions for cartography. The y components of the first and last virtual-probe
	 * offsets give the spread covered by the S shots; above 0.01 the step becomes spread / (S -
	 * 1), so 41 shots over 40 give 1, otherwise the axis's own step is kept, which also covers S =
	 * 1. Start and end come from the axis either way.
	 */
	public static IAxisPositionAccessor buildCartoIncrementPositionAccessor(MotionTrajectory motionTrajectory, double skew, Rafale rafale, int S) {
		IAxisPositionAccessor positionAccessor;
		if (motionTrajectory == null) {
			positionAccessor = new FixedPositionAccessor(0.0);
		}
		else {
			TrajectoryAxis secondAxis = motionTrajectory.getSecondAxis();
			if (secondAxis == null) {
				positionAccessor = new FixedPositionAccessor(0.0);
			}
			else {
				double firstIndexOffset = ImpactTools.computePseudoTransducerOffset(rafale, skew, 0)[1];
				double lastIndexOffset = ImpactTools.computePseudoTransducerOffset(rafale, skew, S - 1)[1];
				double minIndexOffset = Math.min(firstIndexOffset, lastIndexOffset);
				double maxIndexOffset = Math.max(firstIndexOffset, lastIndexOffset);

				if (secondAxis instanceof TrajectoryEncodedAxis) {
					TrajectoryEncodedAxis secondEncodedAxis = (TrajectoryEncodedAxis)secondAxis;
					if ((maxIndexOffset - minIndexOffset) > 0.01) {
						double indexStep = (maxIndexOffset - minIndexOffset) / (S - 1);
						positionAccessor = new RegularAxisPositionAccessor(secondEncodedAxis.getStart(), secondEncodedAxis.getEnd(),  indexStep);
					}
					else {
						positionAccessor = new RegularAxisPositionAccessor(secondEncodedAxis.getStart(), secondEncodedAxis.getEnd(),  secondEncodedAxis.getStep());
					}
				}
				else if (secondAxis instanceof TrajectoryIncrementAxis) {
					TrajectoryIncrementAxis secondIncrementAxis = (TrajectoryIncrementAxis)secondAxis;
					if ((maxIndexOffset - minIndexOffset) > 0.01) {
						double indexStep = (maxIndexOffset - minIndexOffset) / (S - 1);
						positionAccessor = new RegularAxisPositionAccessor(secondIncrementAxis.getStart(), secondIncrementAxis.getEnd(), indexStep);
					}
					else {
						positionAccessor = new RegularAxisPositionAccessor(secondIncrementAxis.getStart(), secondIncrementAxis.getEnd(),  secondIncrementAxis.getStep());
					}
				}
				else {
					throw new UnsupportedOperationException();
				}
			}
		}
		return positionAccessor;
	}

	/**
	 * Same rule as buildCartoIncrementPositionAccessor with the spread taken from the ATFM profile
	 * zone.
	 */
	public static IAxisPositionAccessor buildCartoIncrementAtfmProfilePositionAccessor(MotionTrajectory motionTrajectory, double skew, ATFM profileATFM, int S) {
		IAxisPositionAccessor positionAccessor;
		if (motionTrajectory == null) {
			positionAccessor = new FixedPositionAccessor(0.0);
		}
		else {
			TrajectoryAxis secondAxis = motionTrajectory.getSecondAxis();
			if (secondAxis == null) {
				positionAccessor = new FixedPositionAccessor(0.0);
			}
			else {
				double firstIndexOffset = ImpactTools.computePseudoTransducerAtfmProfileOffset(profileATFM, skew, 0)[1];
				double lastIndexOffset = ImpactTools.computePseudoTransducerAtfmProfileOffset(profileATFM, skew, S - 1)[1];
				double minIndexOffset = Math.min(firstIndexOffset, lastIndexOffset);
				double maxIndexOffset = Math.max(firstIndexOffset, lastIndexOffset);

				if (secondAxis instanceof TrajectoryEncodedAxis) {
					TrajectoryEncodedAxis secondEncodedAxis = (TrajectoryEncodedAxis)secondAxis;
					if ((maxIndexOffset - minIndexOffset) > 0.01) {
						double indexStep = (maxIndexOffset - minIndexOffset) / (S - 1);
						positionAccessor = new RegularAxisPositionAccessor(secondEncodedAxis.getStart(), secondEncodedAxis.getEnd(),  indexStep);
					}
					else {
						positionAccessor = new RegularAxisPositionAccessor(secondEncodedAxis.getStart(), secondEncodedAxis.getEnd(),  secondEncodedAxis.getStep());
					}
				}
				else if (secondAxis instanceof TrajectoryIncrementAxis) {
					TrajectoryIncrementAxis secondIncrementAxis = (TrajectoryIncrementAxis)secondAxis;
					if ((maxIndexOffset - minIndexOffset) > 0.01) {
						double indexStep = (maxIndexOffset - minIndexOffset) / (S - 1);
						positionAccessor = new RegularAxisPositionAccessor(secondIncrementAxis.getStart(), secondIncrementAxis.getEnd(), indexStep);
					}
					else {
						positionAccessor = new RegularAxisPositionAccessor(secondIncrementAxis.getStart(), secondIncrementAxis.getEnd(),  secondIncrementAxis.getStep());
					}
				}
				else {
					throw new UnsupportedOperationException();
				}
			}
		}
		return positionAccessor;
	}

	/**
	 * Profile-zone counterpart of the ATFM branch of computePseudoTransducerOffset: shot 0 at
	 * xOffset - width/2 and the last pixel at xOffset + width/2, then rotated by the skew in
	 * degrees.
	 */
	public static double[] computePseudoTransducerAtfmProfileOffset(ATFM profileATFM, double skew, int shotIndex) {
		double atfmProfileOffset = profileATFM.getZoneProfileXOffset() + profileATFM.getZoneProfileWidth() * (((double)shotIndex / (profileATFM.getZoneProfileFtpInfo().getCountOfPixelX() - 1)) - 0.5);
		double skewRadian = Math.toRadians(skew);
		return new double[] { atfmProfileOffset * Math.cos(skewRadian) , atfmProfileOffset * Math.sin(skewRadian) };
	}

	/**
	 * Encoded and increment second axes both give a regular accessor; any other second axis, none
	 * included, gives a fixed 0.
	 */
	public static IAxisPositionAccessor buildIncrementPositionAccessor(MotionTrajectory motionTrajectory) {
		IAxisPositionAccessor incrementPositionAccessor;
		TrajectoryAxis secondAxis = motionTrajectory.getSecondAxis();
		if (secondAxis instanceof TrajectoryEncodedAxis) {
			TrajectoryEncodedAxis secondEncodedAxis = (TrajectoryEncodedAxis)secondAxis;
			incrementPositionAccessor = new RegularAxisPositionAccessor(secondEncodedAxis.getStart(), secondEncodedAxis.getEnd(),  secondEncodedAxis.getStep());
		}
		else if (secondAxis instanceof TrajectoryIncrementAxis) {
			TrajectoryIncrementAxis secondIncrementAxis = (TrajectoryIncrementAxis)secondAxis;
			incrementPositionAccessor = new RegularAxisPositionAccessor(secondIncrementAxis.getStart(), secondIncrementAxis.getEnd(), secondIncrementAxis.getStep());
		}
		else {
			incrementPositionAccessor = new FixedPositionAccessor(0.0);
		}
		return incrementPositionAccessor;
	}

	/**
	 * Matches by transducer id with equals; the first positioning with that id is returned and
	 * null means none.
	 */
	public static TransducerPositionning findTransducerPositionning(Calibration calibration, Transducer transducer) {
		List<TransducerPositionning> transducerPositionningList = calibration.getRafales().getMapTransducerPositionning().getTransducerPositionning();
		for (TransducerPositionning transducerPositionning : transducerPositionningList) {
			if (transducerPositionning.getTransducer().getTransducerID().equals(transducer.getTransducerID())) {
				return transducerPositionning;
			}
		}
		return null;
	}

	public static int findTransducerIndex(Transducers transducerList, Transducer transducer) {
		List<Transducer> transducerDefinitionList = transducerList.getTransducer();
		for (int transducerIndex : MathUtil.count(transducerDefinitionList.size())) {
			if (transducerDefinitionList.get(transducerIndex).getTransducerID().equals(transducer.getTransducerID())) {
				return transducerIndex;
			}
		}
		return -1;
	}

	/**
	 * First axis with that input number, null if none.
	 */
	public static AxeCodeur findCoderAxis(Codeur codeurMeca, int coderInput) {
		List<AxeCodeur> axeCodeurList = codeurMeca.getAxe();
		for (AxeCodeur axeCodeur : axeCodeurList) {
			if (axeCodeur.getInput() == coderInput) {
				return axeCodeur;
			}
		}
		return null;
	}

	public static double computeOffset(Impact impact, double offsetGroup, double offsetTransducer) {
		List<Transducer> transducerList = impact.getPrepVerif().getTransducers().getTransducer();
		return computeOffset(transducerList, offsetGroup, offsetTransducer);
	}

	/**
	 * The group offset is added only when more than one transducer is listed: group 10 and
	 * transducer 2 give 12 with two transducers and 2 with one.
	 */
	public static double computeOffset(List<Transducer> transducerList, double offsetGroup, double offsetTransducer) {
		return transducerList.size() > 1 ? offsetGroup + offsetTransducer : offsetTransducer;
	}

	/**
	 * Acquisition offsets come from the motion references matched by id; the salvo index must be
	 * valid, since an out-of-range index yields a null salvo.
	 */
	public static double computeAcquisitionScanOffset(Impact impact, int rafaleIdDebutImpact) {
		MotionReferences motionReferences = impact.getReglage().getMotion().getReferences();
		GroupReference groupReference = motionReferences.getGroupReference();
		Rafale rafale = getRafaleForImpactFile(impact, rafaleIdDebutImpact);
		TransducerReference transducerReference = ImpactTools.findAcquisitionTransducerReference(motionReferences.getMapTransducerReference().getTransducerReference(), rafale.getTransducerEmission());
		return computeOffset(impact, groupReference.getScanOffset(), transducerReference.getScanOffset());
	}

	public static double computeAcquisitionIndexOffset(Impact impact, int rafaleIdDebutImpact) {
		MotionReferences motionReferences = impact.getReglage().getMotion().getReferences();
		GroupReference groupReference = motionReferences.getGroupReference();
		Rafale rafale = getRafaleForImpactFile(impact, rafaleIdDebutImpact);
		TransducerReference transducerReference = ImpactTools.findAcquisitionTransducerReference(motionReferences.getMapTransducerReference().getTransducerReference(), rafale.getTransducerEmission());
		return computeOffset(impact, groupReference.getIndexOffset(), transducerReference.getIndexOffset());
	}

	/**
	 * Analysis offsets come from the layout's analysis offset, with the per-transducer reference
	 * taken by position in the transducer list.
	 */
	public static double computeAnalysisScanOffset(Impact impact, int rafaleIdDebutImpact) {
		AnalysisOffset analysisOffset = impact.getApplication().getFamilleApp().getLayoutAcquisition().getAnalysisOffset();
		GroupReference groupReference = analysisOffset.getGroupReference();
		Rafale rafale = getRafaleForImpactFile(impact, rafaleIdDebutImpact);
		TransducerReference transducerReference = ImpactTools.findTransducerReference(impact, rafale.getTransducerEmission());
		return computeOffset(impact, groupReference.getScanOffset(), transducerReference.getScanOffset());
	}

	public static double computeAnalysisIndexOffset(Impact impact, int rafaleIdDebutImpact) {
		AnalysisOffset analysisOffset = impact.getApplication().getFamilleApp().getLayoutAcquisition().getAnalysisOffset();
		GroupReference groupReference = analysisOffset.getGroupReference();
		Rafale rafale = getRafaleForImpactFile(impact, rafaleIdDebutImpact);
		TransducerReference transducerReference = ImpactTools.findTransducerReference(impact, rafale.getTransducerEmission());
		return computeOffset(impact, groupReference.getIndexOffset(), transducerReference.getIndexOffset());
	}

	/**
	 * Scan start is the start of an encoded first axis, 0 for time or missing axes.
	 */
	public static double computeScanStart(MotionTrajectory motionTrajectory) {
		TrajectoryAxis scanAxis = motionTrajectory.getFirstAxis();
		return (scanAxis instanceof TrajectoryEncodedAxis) ? ((TrajectoryEncodedAxis)scanAxis).getStart() : 0.0;
	}

	public static double computeIndexStart(MotionTrajectory motionTrajectory) {
		TrajectoryAxis indexAxis = motionTrajectory.getSecondAxis();
		if (indexAxis instanceof TrajectoryEncodedAxis) {
			return ((TrajectoryEncodedAxis)indexAxis).getStart();
		}
		else if (indexAxis instanceof TrajectoryIncrementAxis) {
			return ((TrajectoryIncrementAxis)indexAxis).getStart();
		}
		else {
			return 0.0;
		}
	}

	public static double computeDistance(TrajectoryEncodedAxis encodedAxis) {
		return ImpactTools.computeDistance(encodedAxis.getStart(), encodedAxis.getEnd());
	}

	public static double computeDistance(TrajectoryIncrementAxis incrementAxis) {
		return ImpactTools.computeDistance(incrementAxis.getStart(), incrementAxis.getEnd());
	}

	public static double computeDistance(double start, double end) {
		return Math.abs(end - start);
	}

	/**
	 * A direction is inverted when end < start; axes without start and end, such as time axes or
	 * none, count as forward.
	 */
	public static boolean computeInverted(TrajectoryAxis motionAxis) {
		if (motionAxis instanceof TrajectoryEncodedAxis) {
			return ImpactTools.computeInverted((TrajectoryEncodedAxis)motionAxis);
		}
		else if (motionAxis instanceof TrajectoryIncrementAxis){
			return ImpactTools.computeInverted((TrajectoryIncrementAxis)motionAxis);
		}
		else {
			return false;
		}
	}

	public static boolean computeInverted(TrajectoryEncodedAxis encodedAxis) {
		return ImpactTools.computeInverted(encodedAxis.getStart(), encodedAxis.getEnd());
	}

	public static boolean computeInverted(TrajectoryIncrementAxis incrementAxis) {
		return ImpactTools.computeInverted(incrementAxis.getStart(), incrementAxis.getEnd());
	}

	public static boolean computeInverted(double start, double end) {
		return end < start;
	}

	/**
	 * Searches the motion's acquisition references by id and logs through LogSettings before
	 * returning null.
	 */
	public static TransducerReference findTransducerReference(Motion motion, Transducer transducer) {
		for (AcquisitionTransducerReference transducerReference : motion.getReferences().getMapTransducerReference().getTransducerReference()) {
			if (transducerReference.getTransducer().getTransducerID().equals(transducer.getTransducerID())) {
				return transducerReference;
			}
		}
		LogSettings.printLn("TransducerReference not found for " + transducer.getTransducerID());
		return null;
	}

	/**
	 * The analysis map is read by the transducer's position in the preparation list, so both lists
	 * must keep the same order and length.
	 */
	public static TransducerReference findTransducerReference(Impact impact, Transducer transducer) {
		int idx = ImpactTools.findTransducerIndex(impact, transducer);
		if (idx != -1) {
			MapAnalysisTransducerReference mapTransducerReference = impact.getApplication().getFamilleApp().getLayoutAcquisition().getAnalysisOffset().getMapTransducerReference();
			return mapTransducerReference.getTransducerReference().get(idx);
		}
		else {
			LogSettings.printLn("TransducerReference not found for " + transducer.getTransducerID());
			return null;
		}
	}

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
	 * Linear search by id that stops at the first match; null when absent.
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
		return ImpactTools.findAcquisitionTransducerReference(motionReferences.getMapTransducerReference().getTransducerReference(), transducer);
	}

	public static int getTypeControle(Calibration calibration, Transducer transducer) {
		return getTypeControle(findTransducerPositionning(calibration, transducer));
	}

	/**
	 * Maps the inspection faces P_1_A, P_1_B, P_2_A and P_2_B to 1, 2, 3 and 4; the positioning
	 * must exist.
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
	 * Counts the coder's axes, more than two meaning three axes; the Codeur overload below answers
	 * by coder type instead, nozzle or sine arm.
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
	 * Compatibility table that accepts missing input: plates take any scanner but a nozzle coder,
	 * cylinders exclude nozzle and sine-arm coders, tee welds and CAD pieces accept only one-axis
	 * or time coders, a nozzle's main cylinder needs a nozzle or time coder, and its second
	 * cylinder accepts every type but the sine arm.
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
	 * Any geometry outside the four families handled here throws instead of defaulting.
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
	 * Tee welds and nozzles reject only the ATFM configuration; a CAD piece rejects every
	 * configuration as soon as one salvo emits with a mono, TOFD or pitch-catch probe.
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
	 * Only sine-arm and nozzle coders restrict probes, and they refuse TOFD; an unlisted scanner
	 * type throws.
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

	/**
	 * Sine-arm and nozzle coders refuse ATFM; time, one-axis, two-axis and roll-scan coders accept
	 * every configuration.
	 */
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
	 * A sine-arm coder requires the EMERGENCE reference; every other scanner accepts any
	 * reference.
	 */
	public static boolean matchScannerWithWedgeReference(Codeur scanner, EnumRepereSabot repere) {
		if (scanner == null)
			return true;

		if (scanner instanceof BrasSinus) {
			return repere == EnumRepereSabot.EMERGENCE;
		}

		return true;
	}

	/**
	 * STANDARD excludes pitch-catch; PE wants a mono cut outside TOFD; TOFD a TOFD configuration;
	 * LINEAR and CARTOGRAPHIE a linear array; MATRIX a matrix; FTP a multi cut outside TOFD or a
	 * mono cut outside pitch-catch; ATFM a linear array in none of TRL, TOFD and pitch-catch.
	 * ACQUIRE accepts all and other values throw.
	 */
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
	 * Electronic and compound sweeps exclude matrix probes; sectorial, FTP, ATFM and imported-law
	 * sweeps accept any probe.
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

	/**
	 * Depth focusing is valid on a tee weld only from face P_1_A and never on a CAD piece; other
	 * focusing types are always valid.
	 */
	public static boolean matchFocusingGeometrie(Focalisation focusing, Geometrie geo, EnumInspectionFace inspectionFace) {
		if (!(focusing instanceof FocalisationProfondeur))
			return true;

		if (geo instanceof PieceTeeWeld) {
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

	private static double getHazWidth(WeldSTS weld) {
		if (weld != null && weld.getHaz() != null)
			return weld.getHaz().getWidth();
		return 0.0;
	}

	/**
	 * Tee welds delegate to TeeWeldTools. A nozzle starts at the outer fillet radius and adds 0, 1
	 * or 2 front references for AVANT, EMERGENCE or ARRIERE. Other specimens scale by
	 * sin(orientation); with a weld the base is minus half of heel plus HAZ width, less 0, 2 or 1
	 * front references, so heel 10, HAZ 4 and front 15 at 90° give -7 - 15 = -22 for EMERGENCE.
	 */
	public static double computeTransducerOffset(PieceParametrique pieceParametrique, Transducer trans, TransducerPositionning transducerPositionning) {
		double ratio = Math.sin(Math.toRadians(transducerPositionning.getOrientation()));

		Geometrie geo = pieceParametrique.getGeometrie();
		Weld weld = pieceParametrique.getWeld();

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
			// Without weld AVANT gives +ratio × front, ARRIERE -ratio × front and EMERGENCE 0.
			// When a weld is present it must be a WeldSTS for the casts.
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

	/**
	 * Uses the first salvo emitting with this transducer; getSalvoId returns -1 when there is
	 * none, and get(-1) then throws.
	 */
	public static double getPcsTofd(Impact impact, Transducer transducer) {
		int salvoId = getSalvoId(impact, transducer);
		return getPcsTofd(impact, salvoId);
	}

	/**
	 * PCS falls back in order: the TOFD tool on the numerization gate if present, then the
	 * computed PCS of a calibrated TOFD calibration, then the positioning value. Non-TOFD salvos
	 * always use the positioning value.
	 */
	public static double getPcsTofd(Impact impact, int salvoId) {
		List<Rafale> rafales = impact.getCalibration().getRafales().getRafale();
		Rafale rafale = rafales.get(salvoId);
		TransducerPositionning transducerPositionning = findTransducerPositionning(impact.getCalibration(), rafale.getTransducerEmission());
		double pcs = transducerPositionning.getPcs();
		if (isTOFDMode(rafale)) {
			TofdTools tofdTools = getTofdTools(impact, salvoId);
			if(tofdTools != null) {
				pcs = tofdTools.getCalibration().getPcs();
			} else {
				CalibrationTofdConv calibTofd = (CalibrationTofdConv) rafale.getCalibTirs();
				if(calibTofd.isCalibrated())
					pcs = calibTofd.getComputedPCS();
			}
		}
		return pcs;
	}

	/**
	 * Tools are looked up on the numerization gate only.
	 */
	public static TofdTools getTofdTools(Impact impact, int salvoId) {
		LayoutAcquisition layoutAcquisitionNode = impact.getApplication().getFamilleApp().getLayoutAcquisition();
		TofdToolsMap tofdToolsMap = layoutAcquisitionNode.getTofdToolsMap();
		return findTofdTools(tofdToolsMap, salvoId, ModelConstants.NUMERIZATION_GATE_ID, TofdTools.class);
	}

	/**
	 * PCS defaults to the transducer length, doubled when a wedge exists: a wedge of length 30
	 * gives 60. The positioning offset is reset to 0.
	 */
	public static void initPcsForPitchCatch(Calibration calibration, Transducer transducer) {
		TransducerPositionning transducerPositionning = findTransducerPositionning(calibration, transducer);
		double length = computeTransducerLength(transducer) ;
		double ratio = 1.0;
		if(transducer.getSabot() != null) {
			ratio = 2.0;
		}
		transducerPositionning.setPcs(length * ratio);
		transducerPositionning.setOffset(0.0);
	}

	/**
	 * The previous offset is read before the new one is stored, because focusing distances move by
	 * the difference. Every salvo that emits or receives with this transducer is updated
	 * afterwards.
	 */
	public static void initOffset(Impact impact, PieceParametrique pp, Transducer transducer) {
		TransducerPositionning transducerPositionning = findTransducerPositionning(impact.getCalibration(), transducer);
		double offset = computeTransducerOffset(pp, transducer, transducerPositionning);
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
						// For a pitch-catch probe, initPcsForPitchCatch also sets the positioning
						// offset back to 0 after it was stored above, and the FTP is placed at 0;
						// other probes shift the FTP by minus the offset. The cached paths are
						// cleared in both cases.
						if(isPitchCatch(transducer)) {
							initPcsForPitchCatch(impact.getCalibration(), transducer);
							ftp.setOffsetX(0.0);
						}else {
							ftp.setOffsetX(-offset);
						}
						ftp.setTrajets(null);
					}

					if (focalisationDistance != null) {
						double previousDistanceDebut = focalisationDistance.getDistanceDebut();
						// The start distance moves by -(delta × sin(orientation)); nozzles use
						// -90°, so there an offset change from 0 to 5 adds 5, while an orientation
						// of 90° would take 5 away.
						double deltaOffset = offset - previousOffset;
						double oriention = pp.getGeometrie() instanceof Nozzle ? -90.0 : transducerPositionning.getOrientation();
						double compensationOffset = - (deltaOffset * Math.sin(Math.toRadians(oriention)));
						focalisationDistance.setDistanceDebut(previousDistanceDebut + compensationOffset);
					}
				}
			}
		}
	}

	/**
	 * Delegates to TempGapCalculator with the chamfer, its spacing and the thickness seen from
	 * face P_1_A; no weld gives 0.
	 */
	public static double getHeelWidth(PieceParametrique pieceParametrique, WeldSTS weldSTS) {
		double heelWidth = 0.0;
		if (weldSTS != null)
			heelWidth = TempGapCalculator.calculateHeelWidth(weldSTS.getChamfer(), weldSTS.getChamfer().getSpacing(), getSpecimenThickness(pieceParametrique));
		return heelWidth;
	}

	/**
	 * Distance from the front to the reference point: half the cut length without wedge, A for an
	 * angled wedge, half the wedge length for a flat one.
	 */
	public static double computeFrontReference(Transducer transducer) {
		double offset = 0.0;
		double length = computeDecoupageLength(transducer.getSonde().getDecoupage());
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

	/**
	 * Back counterpart: length - A for an angled wedge, so front and back add up to the wedge
	 * length (15 + 25 = 40).
	 */
	public static double computeBackReference(Transducer transducer) {
		double offset = 0.0;
		double length = computeDecoupageLength(transducer.getSonde().getDecoupage());
		if (transducer.getSabot() == null)
			return length/2;
		GeometrieSabot geometrieSabot = transducer.getSabot().getGeometrieSabot();
		if (geometrieSabot instanceof SabotIncline) {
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

		// Fraction of one period of the centre frequency: ratio 0.5 at 5 gives 0.1.
		double freq = trans.getSonde().getFreqCentrale();
		double deltaTof = ratio * (1 / freq);

		return deltaTof;
	}

	/**
	 * Sampling period scaled by 1e-3: a period of 10 gives 0.01.
	 */
	public static double getDt(Transducer trans) {
		return trans.getReglageHardTransducer().getSamplingPeriod() * 1E-3;
	}

	/**
	 * Matches salvo, gate and the exact runtime class with ==, so subclasses are not returned for
	 * a parent class; the first match wins and null entries are skipped.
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

	/**
	 * Inserting a salvo at salvoIdx: existing tools at that index or above are shifted up first,
	 * then the new tools are stamped with salvoIdx and appended, so they are not shifted
	 * themselves. Existing ids 0, 1, 2 with salvoIdx 1 become 0, 2, 3.
	 */
	public static void addTofdTools(Impact impact, int salvoIdx, List<TofdTools> tofdToolsListToAdd, boolean updateSalvoIdx) {
		List<TofdTools> tofdToolsList = impact.getApplication().getFamilleApp().getLayoutAcquisition().getTofdToolsMap().getTofdTools();

		if (updateSalvoIdx)
			updateTofdToolsSalvoIdx(tofdToolsList, salvoIdx);

		for (TofdTools tofdToolsToAdd : tofdToolsListToAdd) {
			tofdToolsToAdd.setSalvoId(salvoIdx);
			tofdToolsList.add(tofdToolsToAdd);
		}
	}

	/**
	 * Every salvo id at or above the given index goes up by one; lower ids stay as they are.
	 */
	public static void updateTofdToolsSalvoIdx(List<TofdTools> tofdToolsList, int salvoIdxToIncrease) {
		for (TofdTools tofdTools : tofdToolsList)
			if (tofdTools.getSalvoId() >= salvoIdxToIncrease)
				tofdTools.setSalvoId(tofdTools.getSalvoId() + 1);
	}

	public static SoftGate findSoftGate(Impact impact, int salvoIdx, int gateIdx) {
		int idx = getIndexSoftGate(impact, salvoIdx, gateIdx);
		if (idx != -1) {
			SoftGateMap softGateMap = impact.getApplication().getFamilleApp().getLayoutAcquisition().getSoftGateMap();
			return softGateMap.getSoftGate().get(idx);
		}
		return null;
	}

	/**
	 * Position of the first soft gate for the salvo and gate, -1 for a missing impact, application
	 * or map. The salvo index is read from the calibration list, which throws when it is out of
	 * range.
	 */
	public static int getIndexSoftGate(Impact impact, int salvoIdx, int gateIdx) {
		if (impact == null)
			return -1;
		Application application = impact.getApplication();
		if (application == null)
			return -1;
		SoftGateMap softGateMap = application.getFamilleApp().getLayoutAcquisition().getSoftGateMap();
		if (softGateMap == null)
			return -1;

		List<Rafale> rafaleList = impact.getCalibration().getRafales().getRafale();
		Rafale rafale = rafaleList.get(salvoIdx);
		if (rafale == null)
			return -1;

		for (int i = 0; i < softGateMap.getSoftGate().size(); i++) {
			SoftGate softGate = softGateMap.getSoftGate().get(i);
			if ((softGate.getGateId() == gateIdx) && (softGate.getSalvoId() == salvoIdx))
				return i;
		}
		return -1;
	}

	/**
	 * Same insertion order as addTofdTools: shift existing soft gates first, then stamp and append
	 * the new ones.
	 */
	public static void addSoftGate(Impact impact, int salvoIdx, List<SoftGate> softGateListToAdd, boolean updateSalvoIdx) {
		List<SoftGate> softGateList = impact.getApplication().getFamilleApp().getLayoutAcquisition().getSoftGateMap().getSoftGate();

		if (updateSalvoIdx)
			updateSoftGatesSalvoIdx(softGateList, salvoIdx);

		for (SoftGate softGateToAdd : softGateListToAdd) {
			softGateToAdd.setSalvoId(salvoIdx);
			softGateList.add(softGateToAdd);
		}
	}

	public static void updateSoftGatesSalvoIdx(List<SoftGate> softGateList, int salvoIdxToIncrease) {
		for (SoftGate softGate : softGateList)
			if (softGate.getSalvoId() >= salvoIdxToIncrease)
				softGate.setSalvoId(softGate.getSalvoId() + 1);
	}

	/**
	 * With the other isScanningAlong* and isIncrementAlong* methods this forms a table from
	 * geometry, trajectory orientation and face to the model axis a motion axis follows. Along X:
	 * a plate scans with an ACROSS trajectory and a tee weld with ACROSS from a P_1 face;
	 * cylinders, nozzles and CAD pieces never do.
	 */
	public static boolean isScanningAlongX(Geometrie geometry, MotionTrajectory trajectory, EnumInspectionFace inspectionFace) {
		if (geometry instanceof Parallelepipede)
			return (trajectory.getOrientation() == EnumOrientation.ACROSS);
		else if (geometry instanceof CylindreExterne)
			return false;
		else if (geometry instanceof Nozzle)
			return false;
		else if (geometry instanceof PieceTeeWeld)
			return (trajectory.getOrientation() == EnumOrientation.ACROSS
				&& (inspectionFace == EnumInspectionFace.P_1_A || inspectionFace == EnumInspectionFace.P_1_B));
		else if (geometry instanceof Cao2D5) {
			if (geometry instanceof Cao2D5Plane)
				return false;
			else if (geometry instanceof Cao2D5Cyl)
				return false;
			else
				throw new UnsupportedOperationException();
		} else
			throw new UnsupportedOperationException();
	}

	/**
	 * Along Y: a plate with ALONG, a cylinder whose orientation equals the trajectory's, a
	 * nozzle's second cylinder with ACROSS, a tee weld with ALONG, and a planar CAD piece always.
	 */
	public static boolean isScanningAlongY(Geometrie geometry, MotionTrajectory trajectory, EnumInspectionFace inspectionFace) {
		if (geometry instanceof Parallelepipede)
			return (trajectory.getOrientation() == EnumOrientation.ALONG);
		else if (geometry instanceof CylindreExterne)
			return (((CylindreExterne)geometry).getOrientation() == trajectory.getOrientation());
		else if (geometry instanceof Nozzle)
			return (trajectory.getOrientation() == EnumOrientation.ACROSS && ((Nozzle)geometry).getControlType() == EnumControlType.SECOND);
		else if (geometry instanceof PieceTeeWeld)
			return (trajectory.getOrientation() == EnumOrientation.ALONG);
		else if (geometry instanceof Cao2D5) {
			if (geometry instanceof Cao2D5Plane)
				return true;
			else if (geometry instanceof Cao2D5Cyl)
				return false;
			else
				throw new UnsupportedOperationException();
		}
		throw new UnsupportedOperationException();
	}

	/**
	 * Along Z only a tee weld scanned ACROSS from a P_2 face.
	 */
	public static boolean isScanningAlongZ(Geometrie geometry, MotionTrajectory trajectory, EnumInspectionFace inspectionFace) {
		if (geometry instanceof Parallelepipede)
			return false;
		else if (geometry instanceof CylindreExterne)
			return false;
		else if (geometry instanceof Nozzle)
			return false;
		else if (geometry instanceof PieceTeeWeld)
			return (trajectory.getOrientation() == EnumOrientation.ACROSS
				&& (inspectionFace == EnumInspectionFace.P_2_A || inspectionFace == EnumInspectionFace.P_2_B));
		else if (geometry instanceof Cao2D5) {
			if (geometry instanceof Cao2D5Plane)
				return false;
			else if (geometry instanceof Cao2D5Cyl)
				return false;
			else
				throw new UnsupportedOperationException();
		} else
			throw new UnsupportedOperationException();
	}

	/**
	 * Along theta: a cylinder whose orientation differs from the trajectory's, a nozzle with
	 * ALONG, and a cylindrical CAD piece; for a cylinder scan axis and increment axis always split
	 * Y and theta between them.
	 */
	public static boolean isScanningAlongTheta(Geometrie geometry, MotionTrajectory trajectory, EnumInspectionFace inspectionFace) {
		if (geometry instanceof Parallelepipede)
			return false;
		else if (geometry instanceof CylindreExterne)
			return (((CylindreExterne)geometry).getOrientation() != trajectory.getOrientation());
		else if (geometry instanceof Nozzle)
			return (trajectory.getOrientation() == EnumOrientation.ALONG);
		else if (geometry instanceof PieceTeeWeld)
			return false;
		else if (geometry instanceof Cao2D5) {
			if (geometry instanceof Cao2D5Plane)
				return false;
			else if (geometry instanceof Cao2D5Cyl)
				return true;
			else
				throw new UnsupportedOperationException();
		} else
			throw new UnsupportedOperationException();
	}

	/**
	 * Along the radius only a nozzle's main cylinder scanned ACROSS.
	 */
	public static boolean isScanningAlongRadius(Geometrie geometry, MotionTrajectory trajectory, EnumInspectionFace inspectionFace)  {
		if (geometry instanceof Parallelepipede)
			return false;
		else if (geometry instanceof CylindreExterne)
			return false;
		else if (geometry instanceof Nozzle)
			return (trajectory.getOrientation() == EnumOrientation.ACROSS && ((Nozzle)geometry).getControlType() == EnumControlType.MAIN);
		else if (geometry instanceof PieceTeeWeld)
			return false;
		else if (geometry instanceof Cao2D5) {
			if (geometry instanceof Cao2D5Plane)
				return false;
			else if (geometry instanceof Cao2D5Cyl)
				return false;
			else
				throw new UnsupportedOperationException();
		} else
			throw new UnsupportedOperationException();
	}

	/**
	 * Increment along X: a plate with ALONG, a tee weld with ALONG from a P_1 face, and a planar
	 * CAD piece.
	 */
	public static boolean isIncrementAlongX(Geometrie geometry, MotionTrajectory trajectory, EnumInspectionFace inspectionFace) {
		if (geometry instanceof Parallelepipede)
			return (trajectory.getOrientation() == EnumOrientation.ALONG);
		else if (geometry instanceof CylindreExterne)
			return false;
		else if (geometry instanceof Nozzle)
			return false;
		else if (geometry instanceof PieceTeeWeld)
			return (trajectory.getOrientation() == EnumOrientation.ALONG
				&& (inspectionFace == EnumInspectionFace.P_1_A || inspectionFace == EnumInspectionFace.P_1_B));
		else if (geometry instanceof Cao2D5) {
			if (geometry instanceof Cao2D5Plane)
				return true;
			else if (geometry instanceof Cao2D5Cyl)
				return false;
			else
				throw new UnsupportedOperationException();
		} else
			throw new UnsupportedOperationException();
	}

	/**
	 * Increment along Y: a plate with ACROSS, a cylinder whose orientation differs from the
	 * trajectory's, a nozzle's second cylinder with ALONG, a tee weld with ACROSS, and a
	 * cylindrical CAD piece.
	 */
	public static boolean isIncrementAlongY(Geometrie geometry, MotionTrajectory trajectory, EnumInspectionFace inspectionFace) {
		if (geometry instanceof Parallelepipede)
			return (trajectory.getOrientation() == EnumOrientation.ACROSS);
		else if (geometry instanceof CylindreExterne)
			return (((CylindreExterne)geometry).getOrientation() != trajectory.getOrientation());
		else if (geometry instanceof Nozzle)
			return (trajectory.getOrientation() == EnumOrientation.ALONG && ((Nozzle)geometry).getControlType() == EnumControlType.SECOND);
		else if (geometry instanceof PieceTeeWeld)
			return (trajectory.getOrientation() == EnumOrientation.ACROSS);
		else if (geometry instanceof Cao2D5) {
			if (geometry instanceof Cao2D5Plane)
				return false;
			else if (geometry instanceof Cao2D5Cyl)
				return true;
			else
				throw new UnsupportedOperationException();
		} else
			throw new UnsupportedOperationException();
	}

	/**
	 * Increment along Z only for a tee weld with ALONG from a P_2 face.
	 */
	public static boolean isIncrementAlongZ(Geometrie geometry, MotionTrajectory trajectory, EnumInspectionFace inspectionFace) {
		if (geometry instanceof Parallelepipede)
			return false;
		else if (geometry instanceof CylindreExterne)
			return false;
		else if (geometry instanceof Nozzle)
			return false;
		else if (geometry instanceof PieceTeeWeld)
			return (trajectory.getOrientation() == EnumOrientation.ALONG
				&& (inspectionFace == EnumInspectionFace.P_2_A || inspectionFace == EnumInspectionFace.P_2_B));
		else if (geometry instanceof Cao2D5) {
			if (geometry instanceof Cao2D5Plane)
				return false;
			else if (geometry instanceof Cao2D5Cyl)
				return false;
			else
				throw new UnsupportedOperationException();
		} else
			throw new UnsupportedOperationException();
	}

	/**
	 * Increment along theta: a cylinder whose orientation equals the trajectory's and a nozzle
	 * with ACROSS.
	 */
	public static boolean isIncrementAlongTheta(Geometrie geometry, MotionTrajectory trajectory, EnumInspectionFace inspectionFace) {
		if (geometry instanceof Parallelepipede)
			return false;
		else if (geometry instanceof CylindreExterne)
			return (((CylindreExterne)geometry).getOrientation() == trajectory.getOrientation());
		else if (geometry instanceof Nozzle)
			return (trajectory.getOrientation() == EnumOrientation.ACROSS);
		else if (geometry instanceof PieceTeeWeld)
			return false;
		else if (geometry instanceof Cao2D5) {
			if (geometry instanceof Cao2D5Plane)
				return false;
			else if (geometry instanceof Cao2D5Cyl)
				return false;
			else
				throw new UnsupportedOperationException();
		} else
			throw new UnsupportedOperationException();
	}

	/**
	 * Increment along the radius only for a nozzle's main cylinder with ALONG.
	 */
	public static boolean isIncrementAlongRadius(Geometrie geometry, MotionTrajectory trajectory, EnumInspectionFace inspectionFace) {
		if (geometry instanceof Parallelepipede)
			return false;
		else if (geometry instanceof CylindreExterne)
			return false;
		else if (geometry instanceof Nozzle)
			return (trajectory.getOrientation() == EnumOrientation.ALONG && ((Nozzle)geometry).getControlType() == EnumControlType.MAIN);
		else if (geometry instanceof PieceTeeWeld)
			return false;
		else if (geometry instanceof Cao2D5) {
			if (geometry instanceof Cao2D5Plane)
				return false;
			else if (geometry instanceof Cao2D5Cyl)
				return false;
			else
				throw new UnsupportedOperationException();
		} else
			throw new UnsupportedOperationException();
	}

	/**
	 * True for serial number, calibration date, inspection date and time, and report name; false
	 * for the twelve other listed types; any other type throws.
	 */
	public static boolean isAutoFillJobField(EnumJobFieldType enumJobFieldType) {
		switch (enumJobFieldType) {
			case COMPANY:
			case JOB_REFERENCE:
			case SITE_LOCATION:
			case OPERATOR_QUALIFICATION:
			case PROCEDURE_REFERENCES:
			case STANDARD_REFERENCE:
			case COMPONENT_NUMBER:
			case CALIBRATION_BLOCK_TYPE:
			case COMMENTS:
			case COUPLING:
			case USER_DEFINED:
			case OPERATOR_NAME:
				return false;

			case SYSTEM_SERIAL_NUMBER:
			case SYSTEM_CALIBRATION_DATE:
			case INSPECTION_DATE:
			case INSPECTION_TIME:
			case REPORT_NAME:
				return true;

			default:
				throw new UnsupportedOperationException();
		}
	}

	/**
	 * Element count of the sweep's aperture; imported laws, ATFM and salvos without sweep
	 * calibration give 0.
	 */
	public static int getAperture(Rafale rafale) {
		// Si il n'y a pas de parametre d'acquisition, l'ouverture est nulle
		CalibrationTirs calibrationTirs = rafale.getCalibTirs();
		if (calibrationTirs != null && calibrationTirs instanceof CalibrationBalayage) {
			// Si il y a un balayage de calibration, l'ouverture est
			// lue dans le balayage
			Balayage balayage = ((CalibrationBalayage) calibrationTirs).getBalayage();
			if (balayage instanceof BalayageSectoriel)
				return getTrueAperture((BalayageSectoriel) balayage);
			else if (balayage instanceof BalayageElectronique)
				return ((BalayageElectronique) balayage).getOuverture();
			else if (balayage instanceof BalayageCompound)
				return ((BalayageCompound) balayage).getOuverture();
			else if (balayage instanceof FTP)
				return ((FTP) balayage).getAperture();
		}
		return 0;
	}

	/**
	 * Same lookup pattern as getIndexSoftGate, over gate palettes.
	 */
	public static int getIndexGatePalette(Impact impact, int salvoIdx, int gateIdx) {
		if (impact == null)
			return -1;
		List<Rafale> rafaleList = impact.getCalibration().getRafales().getRafale();
		GatePaletteMap gatePaletteMap = impact.getApplication().getFamilleApp().getLayoutAcquisition().getGatePaletteMap();

		if (gatePaletteMap == null)
			return -1;

		Rafale rafale = rafaleList.get(salvoIdx);
		if (rafale == null)
			return -1;

		for (int i = 0; i < gatePaletteMap.getGatePalette().size(); i++) {
			GatePalette gatePalette = gatePaletteMap.getGatePalette().get(i);
			if ((gatePalette.getGateId() == gateIdx) && (gatePalette.getSalvoId() == salvoIdx))
				return i;
		}
		return -1;
	}

	/**
	 * hasNext advances to the next palette of the salvo and caches it, and next only returns that
	 * cache, so hasNext must be called before each next: two next calls in a row return the same
	 * palette, and next before any hasNext returns null. The map object is captured when the
	 * iterator is created.
	 */
	public static Iterator<GatePalette> getGatePaletteIterator(final Impact impact, final int salvoIdx) {
		return new Iterator<GatePalette>() {

			private final GatePaletteMap gatePaletteMap = impact.getApplication().getFamilleApp().getLayoutAcquisition().getGatePaletteMap();
			private int idx = 0;
			private GatePalette value = null;

			@Override
			public GatePalette next() {
				return value;
			}

			@Override
			public boolean hasNext() {
				while (idx < gatePaletteMap.getGatePalette().size()) {
					GatePalette gatePalette = gatePaletteMap.getGatePalette().get(idx);
					if (gatePalette.getSalvoId() == salvoIdx) {
						value = gatePaletteMap.getGatePalette().get(idx);
						idx++;
						return true;
					}
					idx++;
				}
				return false;
			}
		};
	}

	public static GatePalette findGatePalette(Impact impact, int salvoIdx, int gateIdx) {
		int idx = getIndexGatePalette(impact, salvoIdx, gateIdx);
		if (idx != -1) {
			GatePaletteMap gatePaletteMap = impact.getApplication().getFamilleApp().getLayoutAcquisition().getGatePaletteMap();
			return gatePaletteMap.getGatePalette().get(idx);
		}
		return null;
	}

	/**
	 * Same insertion order as addTofdTools, over gate palettes.
	 */
	public static void addGatePalette(Impact impact, int salvoIdx, List<GatePalette> gatePaletteToAddList, boolean updateSalvoIdx) {
		List<GatePalette> gatePalettesList = impact.getApplication().getFamilleApp().getLayoutAcquisition().getGatePaletteMap().getGatePalette();

		if (updateSalvoIdx)
			updateGatePaletteSalvoIdx(gatePalettesList, salvoIdx);

		for (GatePalette gatePaletteToAdd : gatePaletteToAddList) {
			gatePaletteToAdd.setSalvoId(salvoIdx);
			gatePalettesList.add(gatePaletteToAdd);
		}
	}

	public static void updateGatePaletteSalvoIdx(List<GatePalette> gatePalettesList, int salvoIdxToIncrease) {
		for (GatePalette gatePal : gatePalettesList)
			if (gatePal.getSalvoId() >= salvoIdxToIncrease)
				gatePal.setSalvoId(gatePal.getSalvoId() + 1);
	}

	/**
	 * Position of the first palette with that salvo id, -1 if none or for a null impact.
	 */
	public static int getIndexSalvoPalette(Impact impact, int salvoIdx) {
		if (impact == null)
			return -1;
		List<SalvoPalette> salvoPaletteList = impact.getApplication().getFamilleApp().getLayoutAcquisition().getSalvoPaletteMap().getSalvoPalette();

		for (int i = 0; i < salvoPaletteList.size(); i++) {
			SalvoPalette salvoPalette = salvoPaletteList.get(i);
			if (salvoPalette.getSalvoId() == salvoIdx)
				return i;
		}
		return -1;
	}

	public static SalvoPalette findSalvoPalette(Impact impact, int salvoIdx) {
		List<SalvoPalette> salvoPaletteList = impact.getApplication().getFamilleApp().getLayoutAcquisition()
			.getSalvoPaletteMap().getSalvoPalette();

		int idx = getIndexSalvoPalette(impact, salvoIdx);
		if (idx == -1)
			return null;
		return salvoPaletteList.get(idx);
	}

	/**
	 * Uses deepClone() of the preference amplitude and TOFD colour maps for the new salvo palette.
	 */
	public static SalvoPalette addSalvoPalette(Impact impact, Preferences preferences, int salvoIdx, boolean updateSalvoIdx) {
		return addSalvoPalette(impact, salvoIdx, preferences.getAmpColorMap().deepClone(), preferences.getTofdAmpColorMap().deepClone(), updateSalvoIdx);
	}

	/**
	 * Shifts existing palettes first when inserting, then appends one palette with the given maps
	 * and returns it.
	 */
	public static SalvoPalette addSalvoPalette(Impact impact, int salvoIdx, ColorMap ampColorMap, ColorMap tofdColorMap, boolean updateSalvoIdx) {
		List<SalvoPalette> salvoPaletteList = impact.getApplication().getFamilleApp().getLayoutAcquisition().getSalvoPaletteMap().getSalvoPalette();

		if (updateSalvoIdx)
			updateSalvoPaletteSalvoIdx(salvoPaletteList, salvoIdx);

		SalvoPalette salvoPalette = new SalvoPalette();
		salvoPalette.setSalvoId(salvoIdx);
		salvoPalette.setAmpColorMap(ampColorMap);
		salvoPalette.setTofdAmpColorMap(tofdColorMap);

		salvoPaletteList.add(salvoPalette);

		return salvoPalette;
	}

	public static void updateSalvoPaletteSalvoIdx(List<SalvoPalette> salvoPaletteList, int salvoIdxToIncrease) {
		for (SalvoPalette salvoPal : salvoPaletteList)
			if (salvoPal.getSalvoId() >= salvoIdxToIncrease)
				salvoPal.setSalvoId(salvoPal.getSalvoId() + 1);
	}

	/**
	 * Every palette position for the salvo in list order; empty for a missing impact or map.
	 */
	public static List<Integer> getAllIndexGatePalette(Impact impact,int salvoIdx)
	{
		List<Integer> ids = new ArrayList<>();		
		if(impact==null) return ids;
		
		List<Rafale> rafaleList = impact.getCalibration().getRafales().getRafale();
		GatePaletteMap gatePaletteMap = impact.getApplication().getFamilleApp().getLayoutAcquisition().getGatePaletteMap();
		if(gatePaletteMap==null) return ids;

		Rafale rafale =rafaleList.get(salvoIdx);
		if(rafale ==null) return ids;
		for(int i=0;i<gatePaletteMap.getGatePalette().size();i++)
		{
			GatePalette gatePalette = gatePaletteMap.getGatePalette().get(i);
			if(gatePalette.getSalvoId() == salvoIdx)
				ids.add(i);
		}
		return ids;
		
	}

	public static List<Integer> getAllIndexGatePalette(Impact impact,int salvoIdx,int gateIdx)
	{
		List<Integer> ids = new ArrayList<>();		
		if(impact==null) return ids;
		
		List<Rafale> rafaleList = impact.getCalibration().getRafales().getRafale();
		GatePaletteMap gatePaletteMap = impact.getApplication().getFamilleApp().getLayoutAcquisition().getGatePaletteMap();
		if(gatePaletteMap==null) return ids;

		Rafale rafale =rafaleList.get(salvoIdx);
		if(rafale ==null) return ids;
		for(int i=0;i<gatePaletteMap.getGatePalette().size();i++)
		{
			GatePalette gatePalette = gatePaletteMap.getGatePalette().get(i);
			if(gatePalette.getSalvoId() == salvoIdx && gatePalette.getGateId() == gateIdx)
				ids.add(i);
		}
		return ids;
	}

	/**
	 * Gate numbers that scans of any layout show for this salvo; duplicates collapse in the set.
	 */
	public static Iterable<Integer> getGatesId(Impact impact, int salvoId) {
		Set<Integer> gates = new HashSet<>();
		for (Layout layout : impact.getApplication().getFamilleApp().getLayoutAcquisition().getLayouts()) {
			for (Scan scan : layout.getScans()) {
				if (scan.getNumRafale() == salvoId) {
					gates.add(scan.getNumPorte());
				}
			}
		}
		return gates;
	}

	/**
	 * Gates a salvo offers: the two ATFM gates, the numerization gate for FTP, otherwise indices
	 * 0..n-1 plus the synchro gate when one exists. A new set is returned, so callers such as
	 * updateTofdTools can add to it.
	 */
	public static Set<Integer> getGatesId(Rafale rafale)
	{
		Set<Integer> gates = new HashSet<>();
		if(isBalayageATFM(rafale))
		{
			gates.add(ModelConstants.ATFM_SPECIMEN_GATE_ID);
			gates.add(ModelConstants.ATFM_PROFIL_GATE_ID);
		}
		else if(isBalayageFTP(rafale))
		{
			gates.add(ModelConstants.NUMERIZATION_GATE_ID);
		}
		else
		{
			Portes portes = rafale.getPortes();
			for (int i = 0; i < portes.getPorte().size(); i++) {
				gates.add(i);
			}
			if(portes.getPorteSynchro() !=null)
			{
				gates.add(ModelConstants.SYNCHRO_GATE_ID);
			}
		}
		return gates;
	}

	public static Set<Integer> getDeltaGateIds(Rafale rafale) {
		if (rafale.getPortes() != null) {		
			return ImpactTools.getDeltaGateIds(rafale.getPortes().getPorte().size());
		} else {		
			return Collections.emptySet();
		}
		
	}

	/**
	 * Cases fall through from 4 to 3 to 2: four gates give all six deltas, three give 3-1, 3-2 and
	 * 2-1, two give 2-1, and 0 or 1 give none. A count above four throws.
	 */
	public static Set<Integer> getDeltaGateIds(int gateCount) {
		Set<Integer> gateIds = new HashSet<>();
		switch (gateCount) {
		case 0:
		case 1:
			break;
		case 4:
			gateIds.add(ModelConstants.DELTA_4_1_GATE_ID);
			gateIds.add(ModelConstants.DELTA_4_2_GATE_ID);
			gateIds.add(ModelConstants.DELTA_4_3_GATE_ID);
		case 3:
			gateIds.add(ModelConstants.DELTA_3_1_GATE_ID);
			gateIds.add(ModelConstants.DELTA_3_2_GATE_ID);
		case 2:
			gateIds.add(ModelConstants.DELTA_2_1_GATE_ID);
			break;
		default:
			throw new UnsupportedOperationException();		
		}
		return gateIds;
	}

	/**
	 * Deltas for exactly the gate pairs present among indices 0 to 3: {0, 2, 3} gives 3-1, 4-3 and
	 * 4-1. The TreeSet keeps them sorted by id.
	 */
	public static Set<Integer> getDeltaGateIds(Set<Integer> gateIds) {
		Set<Integer> deltaGateIds = new TreeSet<>();
		if (gateIds.contains(0) && gateIds.contains(1)) {
			deltaGateIds.add(ModelConstants.DELTA_2_1_GATE_ID);
		}
		if (gateIds.contains(1) && gateIds.contains(2)) {
			deltaGateIds.add(ModelConstants.DELTA_3_2_GATE_ID);
		}
		if (gateIds.contains(0) && gateIds.contains(2)) {
			deltaGateIds.add(ModelConstants.DELTA_3_1_GATE_ID);
		}
		if (gateIds.contains(2) && gateIds.contains(3)) {
			deltaGateIds.add(ModelConstants.DELTA_4_3_GATE_ID);
		}
		if (gateIds.contains(1) && gateIds.contains(3)) {
			deltaGateIds.add(ModelConstants.DELTA_4_2_GATE_ID);
		}
		if (gateIds.contains(0) && gateIds.contains(3)) {
			deltaGateIds.add(ModelConstants.DELTA_4_1_GATE_ID);
		}
		return deltaGateIds;
	}

	/**
	 * True for the six delta ids only.
	 */
	public static boolean isDeltaGateId(int gateId) {
		switch (gateId)
		{
		case ModelConstants.DELTA_2_1_GATE_ID:
		case ModelConstants.DELTA_3_1_GATE_ID:
		case ModelConstants.DELTA_3_2_GATE_ID:
		case ModelConstants.DELTA_4_1_GATE_ID:
		case ModelConstants.DELTA_4_2_GATE_ID:
		case ModelConstants.DELTA_4_3_GATE_ID:
			return true;
		default:
			return false;
		}		
	}

	/**
	 * Delta ids carry one-based gate numbers, larger first: gates 0 and 2 give DELTA_3_1. The
	 * first index must be the smaller one; any other order or pair throws.
	 */
	public static int getDeltaGateId(int firstGateId, int secondGateId) {
		switch (firstGateId) {
		case 0:
			switch (secondGateId) {
			case 1:
				return ModelConstants.DELTA_2_1_GATE_ID;
			case 2:
				return ModelConstants.DELTA_3_1_GATE_ID;
			case 3:
				return ModelConstants.DELTA_4_1_GATE_ID;
			default:
				throw new UnsupportedOperationException();
			}
		case 1:
			switch (secondGateId) {
			case 2:
				return ModelConstants.DELTA_3_2_GATE_ID;
			case 3:
				return ModelConstants.DELTA_4_2_GATE_ID;
			default:
				throw new UnsupportedOperationException();
			}
		case 2:
			switch (secondGateId) {
			case 3:
				return ModelConstants.DELTA_4_3_GATE_ID;
			default:
				throw new UnsupportedOperationException();
			}
		default:
			throw new UnsupportedOperationException();
		}		
	}

	/**
	 * Inverse of getDeltaGateId for the smaller, zero-based index.
	 */
	public static int getDeltaFirstGateId(int deltaGateId) {	
		switch (deltaGateId)
		{
		case ModelConstants.DELTA_2_1_GATE_ID:
			// Porte 1 et Porte 2
		case ModelConstants.DELTA_3_1_GATE_ID:
			// Porte 1 et Porte 3
		case ModelConstants.DELTA_4_1_GATE_ID:
			// Porte 1 et Porte 4
			return 0;
		case ModelConstants.DELTA_3_2_GATE_ID:
			// Porte 2 et Porte 3
		case ModelConstants.DELTA_4_2_GATE_ID:
			// Porte 2 et Porte 4
			return 1;
		case ModelConstants.DELTA_4_3_GATE_ID:
			// Porte 3 et Porte 4
			return 2;
		default:
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Inverse of getDeltaGateId for the larger, zero-based index.
	 */
	public static int getDeltaSecondGateId(int deltaGateId) {	
		switch (deltaGateId)
		{
		case ModelConstants.DELTA_2_1_GATE_ID:
			// Porte 1 et Porte 2
			return 1;
		case ModelConstants.DELTA_3_1_GATE_ID:
			// Porte 1 et Porte 3
		case ModelConstants.DELTA_3_2_GATE_ID:
			// Porte 2 et Porte 3
			return 2;
		case ModelConstants.DELTA_4_1_GATE_ID:
			// Porte 1 et Porte 4
		case ModelConstants.DELTA_4_2_GATE_ID:
			// Porte 2 et Porte 4
		case ModelConstants.DELTA_4_3_GATE_ID:
			// Porte 3 et Porte 4
			return 3;
		default:
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Copies red, green, blue and alpha; null maps to null in both directions.
	 */
	public static Color colorItemToColor(ColorItem colorItem) {
		if (colorItem == null) return null;
		return new Color(colorItem.getRed(), colorItem.getGreen(), colorItem.getBlue(), colorItem.getAlpha()); 
	}

	public static ColorItem colorToColorItem(Color color) {
		if (color == null)  return null;
		ColorItem colorItem = new ColorItem();
		colorItem.setRed(color.getRed());
		colorItem.setGreen(color.getGreen());
		colorItem.setBlue(color.getBlue());
		colorItem.setAlpha(color.getAlpha());
		return colorItem; 
	}

	/**
	 * Rewrites the target list: first and last become newMin and newMax, and each inner original
	 * position p becomes newMin + (newMax - newMin) × p / (last - first). Originals 0, 0.25, 1
	 * with range 10 to 30 put the middle at 15. The original list must not be empty.
	 */
	public static void scaleColorMapPosition(List<Double> targetPositionList,List<Double> originalPositionList,Double newMinValue,Double newMaxValue)
	{
		targetPositionList.clear();				
		targetPositionList.add(newMinValue);					
		Double posGap = originalPositionList.get(originalPositionList.size()-1) - originalPositionList.get(0);
		for(int i=1;i<originalPositionList.size()-1;i++)
		{					
			Double factor = posGap/originalPositionList.get(i);									
			Double newpos = ((newMaxValue-newMinValue)/factor) + newMinValue;
			targetPositionList.add(newpos);							
		}				
		targetPositionList.add(newMaxValue);
	}

	/**
	 * Model months are one-based and Calendar months zero-based, hence the -1; seconds are set to
	 * 0 and the default time zone applies.
	 */
	public static Date convert(DateTimeInfo dateTimeInfo)
	{				
		fr.pelnenia.impact.uimodel.Date date = dateTimeInfo.getDate();
		Time time = dateTimeInfo.getTime();
		Calendar calendar = new GregorianCalendar(date.getYear(), date.getMonth()-1, date.getDay(),time.getHour(),time.getMinute(),0);
		return calendar.getTime();
	}

	/**
	 * The offsets are added to the time, carrying into the hour and the date: hour 1 with hrOffset
	 * -2 gives 23 on the day before.
	 */
	public static DateTimeInfo convert(Date date,int hrOffset,int mnOffset)
	{
		DateTimeInfo dateTimeInfo = new DateTimeInfo();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);		
		calendar.add(Calendar.HOUR_OF_DAY, hrOffset);
		calendar.add(Calendar.MINUTE, mnOffset);
		fr.pelnenia.impact.uimodel.Date date_ = new fr.pelnenia.impact.uimodel.Date();
		Time time_ = new Time();
		date_.setDay(calendar.get(Calendar.DATE));
		// +1 turns Calendar's zero-based month back into the model's one-based month.
		date_.setMonth(calendar.get(Calendar.MONTH)+1);
		date_.setYear(calendar.get(Calendar.YEAR));
		dateTimeInfo.setDate(date_);
		time_.setHour(calendar.get(Calendar.HOUR_OF_DAY));
		time_.setMinute(calendar.get(Calendar.MINUTE));
		dateTimeInfo.setTime(time_);
		return dateTimeInfo;
	}

	public static DateTimeInfo convert(Date date)
	{
		return convert(date,0,0);
	}

	/**
	 * @param transducer
	 *            sonde
	 * @return wedge angle
	 */
	public static double getWedgeAngle(Transducer transducer) {
		// 0 without wedge or with a flat wedge, the wedge angle for an angled wedge; other
		// geometries throw.
		if (transducer.getSabot() == null) {
			return 0.0;
		} else {
			if (transducer.getSabot().getGeometrieSabot() instanceof SabotPlat) {
				// Plane case
				return 0.0;
			} else if (transducer.getSabot().getGeometrieSabot() instanceof SabotIncline) {
				// Incline case
				SabotIncline sabotIncline = (SabotIncline) transducer.getSabot().getGeometrieSabot();
				return sabotIncline.getAngle();
			} else {
				throw new UnsupportedOperationException();
			}
		}
	}

	/**
	 * @param transducer
	 *            sonde
	 * @return wedge height in millimeter
	 */
	public static double getWedgeHeight(Transducer transducer) {
		// An angled wedge reports Ha whatever its convention, unlike getHauteurSabotIncline.
		if (transducer.getSabot() == null) {
			return 0.0;			
		} else {
			if (transducer.getSabot().getGeometrieSabot() instanceof SabotPlat) {
				// Plane case
				SabotPlat sabotPlat = (SabotPlat) transducer.getSabot().getGeometrieSabot();
				return sabotPlat.getHauteur();
			} else if (transducer.getSabot().getGeometrieSabot() instanceof SabotIncline) {
				// Incline case
				SabotIncline sabotIncline = (SabotIncline) transducer.getSabot().getGeometrieSabot();
				return sabotIncline.getHa();
			} else {
				throw new UnsupportedOperationException();
			}
		}

	}

	/**
	 * @param transducer
	 *            sonde
	 * @return round-trip wedge time in microseconds
	 */
	public static double getWedgeTime(Transducer transducer)
	{
		// Round trip over the wedge height: 2 × height / (speed / 1000), so height 20 at speed
		// 2330 gives 40 / 2.33 ≈ 17.2.
		if (transducer.getSabot() == null) {
			return 0.0;			
		} else {
			double wedgeSpeed = transducer.getSabot().getGeometrieSabot().getVitesse(); // in meters per second
			double wedgeHeight = getWedgeHeight(transducer); // in millimeters
			return ((double)2*wedgeHeight)/(wedgeSpeed/1000.0);			
		}
	}

	/**
	 * Standard apertures give their element count, custom ones their number of emission elements,
	 * anything else 0.
	 */
	public static int getTrueAperture(BalayageSectoriel balayageSectoriel) {
		if (balayageSectoriel.getAperture() instanceof StandardAperture) {
			StandardAperture sa = (StandardAperture) balayageSectoriel.getAperture();
			return sa.getElementCount();
		
		} else if (balayageSectoriel.getAperture() instanceof CustomAperture) {
			CustomAperture ca = (CustomAperture) balayageSectoriel.getAperture();
			return ca.getEmissionElements().size();
		} else {
			return 0;
		}
	}

	public static int getAperture(BalayageElectronique balayage) {
		return balayage.getOuverture();
	}

	public static int getAperture(BalayageCompound balayage) {
		return balayage.getOuverture();
	}

	public static int getAperture(Balayage balayage) {
		if (balayage instanceof BalayageSectoriel) {
			return getTrueAperture((BalayageSectoriel) balayage);
		} else if (balayage instanceof BalayageElectronique) {
			return getAperture((BalayageElectronique) balayage);
		} else if (balayage instanceof BalayageCompound) {
			return getAperture((BalayageCompound) balayage);
		} else {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Custom apertures give their first emission element and an empty one 0.
	 */
	public static int getFirstElement(BalayageSectoriel balayageSectoriel) {
		if (balayageSectoriel.getAperture() instanceof StandardAperture) {
			StandardAperture sa = (StandardAperture) balayageSectoriel.getAperture();
			return sa.getFirstElement();
		} else if (balayageSectoriel.getAperture() instanceof CustomAperture) {
			CustomAperture ca = (CustomAperture) balayageSectoriel.getAperture();
			if (ca.getEmissionElements().size() > 0) {
				return ca.getEmissionElements().get(0);
			} else { 
				return 0;
			}
		} else {
			return 0;
		}
	}

	/**
	 * A standard aperture gives first + count, so first 1 and count 16 give 17; a custom aperture
	 * gives its last emission element and an empty one 0.
	 */
	public static int getLastElement(BalayageSectoriel balayageSectoriel) {
		if (balayageSectoriel.getAperture() instanceof StandardAperture) {
			StandardAperture sa = (StandardAperture) balayageSectoriel.getAperture();
			return sa.getFirstElement() + sa.getElementCount();
		} else if (balayageSectoriel.getAperture() instanceof CustomAperture) {
			CustomAperture ca = (CustomAperture) balayageSectoriel.getAperture();
			if (ca.getEmissionElements().size() > 0) {								
				return ca.getEmissionElements().get(ca.getEmissionElements().size()-1);
			} else { 
				return 0;
			}
		} else {
			return 0;
		}
	}

	public static int getFirstElement(BalayageElectronique balayageElectronique) {
		return balayageElectronique.getPremierElement();
	}

	public static int getLastElement(BalayageElectronique balayageElectronique) {
		return balayageElectronique.getDernierElement();
	}

	public static int getFirstElement(BalayageCompound balayageCompound) {
		return balayageCompound.getPremierElement();
	}

	public static int getLastElement(BalayageCompound balayageCompound) {
		return balayageCompound.getDernierElement();
	}

	public static int getFirstElement(Balayage balayage) {
		if (balayage instanceof BalayageSectoriel) {
			return getFirstElement((BalayageSectoriel) balayage);
		} else if (balayage instanceof BalayageElectronique) {
			return getFirstElement((BalayageElectronique) balayage);
		} else if (balayage instanceof BalayageCompound) {
			return getFirstElement((BalayageCompound) balayage);
		} else {
			throw new UnsupportedOperationException();
		}
	}

	public static int getLastElement(Balayage balayage) {
		if (balayage instanceof BalayageSectoriel) {
			return getLastElement((BalayageSectoriel) balayage);
		} else if (balayage instanceof BalayageElectronique) {
			return getLastElement((BalayageElectronique) balayage);
		} else if (balayage instanceof BalayageCompound) {
			return getLastElement((BalayageCompound) balayage);
		} else {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * @param impact
	 * model
	 * @return the software version the application was created with, or "0.0" if unknown
	 */
	public static String getApplicationCreationSoftwareVersion(Impact impact)
	{
		// Falls back from the creation version to the application creation version and then the
		// info version; '0.0' when none exists.
		if (impact.getCreationVersion() != null) {
			return impact.getCreationVersion().getSoftwareVersion();
		} else if (impact.getApplicationCreationVersion() != null) {
			return impact.getApplicationCreationVersion().getSoftwareVersion();
		} else if (impact.getInfoVersion() != null) {
			return impact.getInfoVersion().getSoftwareVersion();
		} else {
			return "0.0";
		}
	}

	/**
	 * @param impact
	 * model
	 * @return the application creation date, or null if unknown
	 */
	public static DateTimeInfo getApplicationCreationDate(Impact impact)
	{
		// Impact creation date first, then the application creation date, else null.
		if (impact.getCreationDate() != null) {
			return impact.getCreationDate(); 
		} else if (impact.getApplicationCreationDate() != null) {
			return impact.getApplicationCreationDate();
		} else {
			return null;
		}
	}

	public static String getApplicationLastModificationSoftwareVersion(Impact impact)
	{
		if (impact.getLastModificationVersion() != null) {
			return impact.getLastModificationVersion().getSoftwareVersion();
		} else if (impact.getApplicationLastModifiedVersion()!= null) {
			return impact.getApplicationLastModifiedVersion().getSoftwareVersion();
		}
		else {
			return null;
		}
	}

	public static DateTimeInfo getApplicationLastModificationDate(Impact impact)
	{
		if (impact.getLastModificationDate() != null) {
			return impact.getLastModificationDate();
		} else if (impact.getApplicationLastModifiedDate() != null) {
			return impact.getApplicationLastModifiedDate();
		} else {
			return null;
		}
	}

	/**
	 * @param impact
	 * model
	 * @return the software version the inspection was created with, or null if unknown
	 */
	public static String getInspectionCreationSoftwareVersion(Impact impact)
	{
		// The impact's creation version is used only while no last-modification version exists;
		// otherwise the application's inspection creation version, then the info version.
		if ((impact.getCreationVersion()!=null)&&(impact.getLastModificationVersion()==null))
			return impact.getCreationVersion().getSoftwareVersion();
		else if (impact.getApplication().getInspectionCreationVersion()!= null) {
			return impact.getApplication().getInspectionCreationVersion().getSoftwareVersion();
		} else if (impact.getInfoVersion() != null) {
			return impact.getInfoVersion().getSoftwareVersion();
		} else {
			return null;
		}
	}

	/**
	 * @param impact
	 * model
	 * @return the inspection creation date, or null if unknown
	 */
	public static DateTimeInfo getInspectionCreationDate(Impact impact)
	{
		// Same rule for dates: the creation date counts only while no last-modification date
		// exists.
		if ((impact.getCreationDate() != null)&&(impact.getLastModificationDate() == null)) {
			return impact.getCreationDate();
		} else if (impact.getApplication().getInspectionCreationDate() != null) {
			return impact.getApplication().getInspectionCreationDate();
		} else {
			return null;
		}
	}

	public static String getAnalysisLastModificationSoftwareVersion(Application application)
	{
		// Analysis modification version, else the inspection's last modified version, else null.
		if (application.getAnalysisLastModificationVersion() != null) {
			return application.getAnalysisLastModificationVersion().getSoftwareVersion();
		} else if (application.getInspectionLastModifiedVersion()!= null) {
			return application.getInspectionLastModifiedVersion().getSoftwareVersion();
		}
		else {
			return null;
		}
	}

	public static DateTimeInfo getAnalysisLastModificationDate(Application application)
	{
		if (application.getAnalysisLastModificationDate() != null) {
			return application.getAnalysisLastModificationDate();
		} else if (application.getInspectionLastModifiedDate() != null) {
			return application.getInspectionLastModifiedDate();
		} else {
			return null;
		}
	}

	/**
	 * @param impact
	 * model
	 * @return software version
	 */
	public static String getCompatibilityVersion(Impact impact)
	{
		// Prefers the last modification version and otherwise falls back to the creation chain,
		// which yields '0.0' when no version object exists.
		String version = getApplicationLastModificationSoftwareVersion(impact);
		if(version==null)
			version = getApplicationCreationSoftwareVersion(impact);
		return version;
	}

	/**
	 * @param porte
	 * porte
	 * @param ampRef
	 * calibration amplitude reference
	 * @return gate amplitude
	 */
	public static double getAmplitude(Porte porte, double ampRef) {
		// Gate threshold level times the reference amplitude: level 0.2 with reference 1000 gives
		// 200; no gate gives 0.
		if (porte == null) return 0.0;
		return porte.getThreshold().getLevel() * ampRef;
	}

	/**
	 * @param balayage
	 * Scanning
	 * @return <code>true</code> if focal point is infinity
	 */
	public static boolean hasFocalPointInfinity(Balayage balayage)
	{
		// Sectorial and compound sweeps focus at infinity when they have no focalisation,
		// electronic sweeps when they have no depth, and every other sweep type counts as
		// infinity.
		if (balayage instanceof BalayageSectoriel) {
			final BalayageSectoriel balayageSectoriel = (BalayageSectoriel) balayage;
			return (balayageSectoriel.getFocalisation() == null);
		} else if (balayage instanceof BalayageCompound) {
			final BalayageCompound balayageCompound = (BalayageCompound) balayage;
			return (balayageCompound.getFocalisation() == null);
		} else if (balayage instanceof BalayageElectronique) {
			final BalayageElectronique balayageElectronique = (BalayageElectronique) balayage;
			return (balayageElectronique.getProfondeurBE() == null);
		} else {
			return true;
		}
	}

	/**
	 * @param balayage
	 * Scanning
	 * @return <code>true</code> if focalisation is a depth focalisation
	 */
	public static boolean hasDepthFocalisation(Balayage balayage)
	{
		// Only sectorial and compound sweeps can carry depth focusing.
		if (balayage instanceof BalayageSectoriel) {
			final BalayageSectoriel balayageSectoriel = (BalayageSectoriel) balayage;
			return (balayageSectoriel.getFocalisation() instanceof FocalisationProfondeur);
		} else if (balayage instanceof BalayageCompound) {
			final BalayageCompound balayageCompound = (BalayageCompound) balayage;
			return (balayageCompound.getFocalisation() instanceof FocalisationProfondeur);
		} else {
			return false;
		}
	}

	/**
	 * Walks every connector value: phased-array connectors are kept when their channel count fits
	 * the hardware and they match the isPanther flag, conventional ones when conventional
	 * connectors exist and they match the flag. The two tests exclude each other, so each
	 * connector is added at most once.
	 */
	public static List<EnumConnector> getAvailableConnectors(boolean convConnectorAvailable, int physicalPAChannelCount, boolean isPanther)
	{
		List<EnumConnector> connectors = new ArrayList<>();
		for (EnumConnector connector : EnumConnector.values())
		{
			if (isPAConnector(connector) && (getPAChannelCount(connector) <= physicalPAChannelCount) && (isConnectorCompatible(connector, isPanther)))
			{
				connectors.add(connector);
			}
			if ((! isPAConnector(connector)) && convConnectorAvailable && (isConnectorCompatible(connector, isPanther)) )
			{
				connectors.add(connector);
			}
		}
		return connectors;
	}

	/**
	 * PANTHER_LEMO_CHANNELS needs isPanther, UT_LEMO_CHANNELS needs its absence, and other
	 * connectors fit both.
	 */
	private static boolean isConnectorCompatible(EnumConnector connector, boolean isPanther) {
		switch (connector) {
		case PANTHER_LEMO_CHANNELS:
			return isPanther;
		case UT_LEMO_CHANNELS:
			return ! isPanther;
		default:
			return true;
		}
	}

	/**
	 * Every connector except UT_LEMO_CHANNELS counts as phased array; unknown values throw.
	 */
	public static boolean isPAConnector(EnumConnector connector)
	{
		boolean paConnector;
		switch (connector)
		{
		case CUSTOM:
		case PANTHER_LEMO_CHANNELS:
		case PAUT_128_LEMO_SPLITTER:
		case PAUT_64_LEMO_SPLITTER:
			paConnector = true;
			break;
		case UT_LEMO_CHANNELS:
			paConnector = false;
			break;
		default:
			throw new UnsupportedOperationException();
		}
		return paConnector;
	}

	/**
	 * Multi-element cuts are always phased array; a mono cut depends on its own connector.
	 */
	public static boolean isPA(Transducer transduscer)
	{
		Decoupage decoupage = transduscer.getSonde().getDecoupage();
		if(decoupage instanceof DecMulti)
		{
			return true;
		}
		else if(decoupage instanceof DecMono)
		{			
			return isPAConnector(((DecMono) decoupage).getConnector());
		}
		else
		{
			throw new UnsupportedOperationException();
		}
	}

	public static boolean isPAConnector(Transducer transduscer)
	{
		boolean isPA;
		Decoupage decoupage = transduscer.getSonde().getDecoupage();
		if (decoupage instanceof DecMono) {
			DecMono decMono = (DecMono) decoupage;
			EnumConnector connector = decMono.getConnector();
			isPA = isPAConnector(connector);
		} else if (decoupage instanceof DecMulti) {
			isPA = true;
		}
		else
		{
			throw new UnsupportedOperationException();
		}
		return isPA;
	}

	/**
	 * Like isPAConnector(Transducer), but a mono cut is judged by the given connector instead of
	 * its own.
	 */
	public static boolean isPA(Transducer transduscer, EnumConnector connector)
	{
		boolean isPA;
		Decoupage decoupage = transduscer.getSonde().getDecoupage();
		if (decoupage instanceof DecMono) {
			isPA = isPAConnector(connector);
		} else if (decoupage instanceof DecMulti) {
			isPA = true;
		}
		else
		{
			throw new UnsupportedOperationException();
		}
		return isPA;
	}

	// Retourne le nombre de canaux par defaut d'un connecteur de convertisseur physique
	public static int getPAChannelCount(final EnumConnector connector) {
		// CUSTOM defaults to 64 channels, like PAUT_64_LEMO_SPLITTER; UT_LEMO_CHANNELS has no
		// count and throws.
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
	 * Converts a zero-based physical id to the one-based channel enum; only the ids found in the
	 * connector map are accepted.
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
	 * Inverse of getEnumChannelNumber.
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
		// CUSTOM yields 0..count-1, so count 3 gives [0, 1, 2]. Phased-array connectors return
		// their full fixed list; the conventional connector returns its first count channels, so
		// count 2 gives [0, 1] and a count above 4 makes subList throw.
		if (connector == EnumConnector.CUSTOM) {
			return IntStream.range(0, physicalConvChannelCount).boxed().collect(Collectors.toList());
		}

		final List<Integer> channels = getAvailableChannels(connector);
		if (isPAConnector(connector)) {
			return channels;
		} else {
			return channels.subList(0, physicalConvChannelCount);
		}
	}

	/**
	 * Returns the stored fixed-size list itself, or an empty list for connectors without entry.
	 */
	public static List<Integer> getAvailableChannels(final EnumConnector connector) {
		final List<Integer> channels = connectorToChannelsMap.get(connector);
		return channels != null ? channels : Collections.emptyList();
	}

	/**
	 * Stores the deepClone() of the motion trajectory as the trajectory of the analysis offset.
	 */
	public static void updateAnalysisArea(final Impact impact) {
		impact.getApplication().getFamilleApp().getLayoutAcquisition().getAnalysisOffset()
				.setTrajectory(impact.getReglage().getMotion().getTrajectory().deepClone());
	}

	/**
	 * For every TOFD salvo, rebuilds the tool of each of its gates and of the numerization gate;
	 * getGatesId returns a new set, so the add does not change the model.
	 */
	public static void updateTofdTools(final Impact impact) {
		final List<Rafale> rafales = impact.getCalibration().getRafales().getRafale();
		for (final int salvo : MathUtil.count(rafales.size())) {
			final Rafale rafale = rafales.get(salvo);
			if (isTOFDMode(rafale)) {
				final Set<Integer> gateIds = getGatesId(rafale);
				gateIds.add(ModelConstants.NUMERIZATION_GATE_ID);
				for (final int gate : gateIds) {
					updateTofdTools(impact, salvo, gate);
				}
			}
		}
	}

	/**
	 * Finds or creates the tool for the salvo and gate, then overwrites mode, unit, window,
	 * calibration and straightening. The salvo's shot calibration must be a CalibrationTofdConv
	 * and the piece parametric.
	 */
	public static void updateTofdTools(final Impact impact, final int salvoIndex, final int gateId) {
		final LayoutAcquisition layoutAcquisitionNode = impact.getApplication().getFamilleApp()
				.getLayoutAcquisition();
		final TofdToolsMap tofdToolsMapNode = layoutAcquisitionNode.getTofdToolsMap();
		final PieceParametrique piece = (PieceParametrique) impact.getPrepVerif().getPiece();
		final List<Rafale> rafales = impact.getCalibration().getRafales().getRafale();
		final Rafale rafale = rafales.get(salvoIndex);
		final CalibrationTofdConv calibrationTofdConv = (CalibrationTofdConv) rafale.getCalibTirs();
		TofdTools tofdTools = findTofdTools(tofdToolsMapNode, salvoIndex, gateId, TofdTools.class);
		if (tofdTools == null) {
			tofdTools = new TofdTools();
			tofdTools.setSalvoId(salvoIndex);
			tofdTools.setGateId(gateId);
			tofdToolsMapNode.getTofdTools().add(tofdTools);
		}
		tofdTools.setMode(EnumTofdToolMode.CALIBRATION);
		tofdTools.setTofdUnit(calibrationTofdConv.getTofdUnit() != null ? calibrationTofdConv.getTofdUnit()
				: EnumTofdUnit.US);
		final double[] gateBounds = buildGateBounds(rafale, salvoIndex, gateId);
		// The window starts 10% into the gate and spans 20% of it: a gate from 0 to 50 gives start
		// 5 and width 10.
		tofdTools.setStart(gateBounds[0] + (gateBounds[1] - gateBounds[0]) * 0.1);
		tofdTools.setWidth((gateBounds[1] - gateBounds[0]) * 0.2);

		final TofdCalibration tofdCalibration = new TofdCalibration();

		// tofd calibration found
		if (calibrationTofdConv.isCalibrated()) {
			tofdCalibration.setCalibrated(true);
			// Lateral calibration measures depths 0 and thickness, back-wall calibration thickness
			// and twice the thickness; BOTH uses the lateral gate's detection and calibrates PCS
			// as well.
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

			// Gate values pass through ModelCoherency_x_to_2_3.overrideValues before their ranges
			// are copied; the ranges must be SoundpathRange for the casts.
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
			final TransducerPositionning transducerPositionning = findTransducerPositionning(impact.getCalibration(),
					rafale.getTransducerEmission());
			tofdCalibration.setPcs(transducerPositionning.getPcs());
			tofdCalibration.setDepth1(0);
			tofdCalibration.setDepth2(getSpecimenThickness(piece));
			// Without calibration the lateral search covers 10–30% of the gate and the back-wall
			// search 70–90%, with positive and negative thresholds at level 0.2: a gate from 0 to
			// 50 gives 5–15 and 35–45.
			final SoundpathRange range1 = new SoundpathRange();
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
		// TD is copied from the acquisition calibration in both cases.
		tofdCalibration.setTd(calibrationTofdConv.getComputedTD());
		tofdTools.setCalibration(tofdCalibration);

		// -------- computed tofd straightening
		final TofdStraightening tofdStraightening = new TofdStraightening();
		// Straightening is prepared but switched off, synchronised on the lateral wave within
		// 10–30% of the gate.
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

	/**
	 * The numerization gate spans from the acquisition start to start + depth, so start 10 with
	 * depth 40 gives {10, 50}. Other ids index the salvo's gate list; a range whose class is not
	 * exactly SoundpathRange is cast to DepthRange.
	 */
	public static double[] buildGateBounds(final Rafale rafale, final int salvoId, final int gateId) {
		// whole acquisition window
		if (gateId == ModelConstants.NUMERIZATION_GATE_ID) {
			final RafaleParamAcq rafaleParamAcq = rafale.getRafaleParamAcq();
			return new double[] { rafaleParamAcq.getDepart(), rafaleParamAcq.getDepart() + rafaleParamAcq.getProfondeur() };
		}
		// Gate
		else {
			final Porte porteNode = rafale.getPortes().getPorte().get(gateId);
			final Range range = porteNode.getRange();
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
		if (transduscer.getSabot() == null) {
			return false;
		}

		final WedgeTRL trl = transduscer.getSabot().getGeometrieSabot().getTrl();

		if (trl == null) {
			return false;
		}

		return trl.getNumberingMode() == EnumNumberingDual.CONTINUOUS;
	}

	/**
	 * True only for an FTP whose emission sweep is sectorial, reached through the salvo's sweep
	 * calibration.
	 */
	public static boolean isPWI(final Rafale rafale) {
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
			final Balayage balayage = ((CalibrationBalayage) rafale.getCalibTirs()).getBalayage();
			final FTP ftp = (FTP) balayage;
			return ftp.isPci();
		}
		return false;
	}

	/**
	 * Only FTP sweeps report emission shots; every other case, missing sweep calibration included,
	 * throws.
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

	/**
	 * A sectorial emission sweep counts its angles and an elementary sweep counts its aperture.
	 */
	public static int computeNbShotEmission(final FTP ftp) {
		if (ftp.getEmissionSweep() instanceof SectorialSweep) {
			return computeNbShotEmissionSectorial((SectorialSweep) ftp.getEmissionSweep());
		} else if (ftp.getEmissionSweep() instanceof ElementarySweep) {
			return ftp.getAperture();
		} else {
			throw new UnsupportedOperationException();
		}
	}

	public static int computeNbShotEmissionSectorial(final SectorialSweep sweep) {
		// Angles from initial to final by step, rounded, plus one: -20 to 20 by 2 gives 21.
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

	/**
	 * Chamfer heel width plus the HAZ on both sides: heel 10 and HAZ 3 give 16. Welds other than
	 * WeldSTS give 0.
	 */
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

	/**
	 * These three methods dispatch on the set-in V, set-on V and set-in K weld kinds; any other
	 * kind throws.
	 */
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
		// x = (first-cylinder thickness - S) × tan(angle) + spacing: thickness 20, S 2, 30° and
		// spacing 1 give 18 × 0.577 + 1 ≈ 11.39.
		final ChamferY chamferY = nozzleWeldSetInV.getChamfer();
		final double y = nozzle.getFirstCylinder().getEpaisseur() - chamferY.getS();
		return y * Math.tan(Math.toRadians(chamferY.getAngle())) + chamferY.getSpacing();
	}

	private static double computeNozzleWeldLength(final NozzleWeldSetInV nozzleWeldSetInV, final Nozzle nozzle) {

		final double x = computeNozzleWeldInternalLength(nozzleWeldSetInV, nozzle);

		// With throat t, alpha1 = acos(t / x) and L1 + L2 = t·tan(alpha1) + t·tan(90° - alpha1),
		// which reduces to x² / √(x² - t²): x 10 and t 6 give 8 + 4.5 = 12.5. A throat larger than
		// x makes acos return NaN.
		final double alpha1 = Math.toDegrees(Math.acos(nozzleWeldSetInV.getThroat() / x));
		final double alpha2 = 90 - alpha1;

		final double L1 = nozzleWeldSetInV.getThroat() * Math.tan(Math.toRadians(alpha1));
		final double L2 = nozzleWeldSetInV.getThroat() * Math.tan(Math.toRadians(alpha2));

		return L1 + L2;
	}

	private static double computeNozzleWeldThroat(final NozzleWeldSetInV nozzleWeldSetInV, final Nozzle nozzle) {

		final double x = computeNozzleWeldInternalLength(nozzleWeldSetInV, nozzle);

		// Inverse of the length formula: alpha = acos(x / length) and T = x·sin(alpha), so x 10
		// with length 12.5 gives cos 0.8, sin 0.6 and T 6.
		final double alpha = Math.acos(x / nozzleWeldSetInV.getLength());

		final double T = x * Math.sin(alpha);

		return T;
	}

	private static double computeNozzleWeldInternalLength(final NozzleWeldSetInK nozzleWeldSetInK,
			final Nozzle nozzle) {
		final ChamferK chamferK = nozzleWeldSetInK.getChamfer();
		// K chamfers use H - S/2 as the depth and their first angle.
		final double y = chamferK.getH() - chamferK.getS() / 2;
		return y * Math.tan(Math.toRadians(chamferK.getAngle1())) + chamferK.getSpacing();
	}

	private static double computeNozzleWeldLength(final NozzleWeldSetInK nozzleWeldSetInK, final Nozzle nozzle) {

		final double x = computeNozzleWeldInternalLength(nozzleWeldSetInK, nozzle);

		final double alpha1 = Math.toDegrees(Math.acos(nozzleWeldSetInK.getThroat() / x));
		final double alpha2 = 90 - alpha1;

		final double L1 = nozzleWeldSetInK.getThroat() * Math.tan(Math.toRadians(alpha1));
		final double L2 = nozzleWeldSetInK.getThroat() * Math.tan(Math.toRadians(alpha2));

		return L1 + L2;
	}

	private static double computeNozzleWeldThroat(final NozzleWeldSetInK nozzleWeldSetInK, final Nozzle nozzle) {

		final double x = computeNozzleWeldInternalLength(nozzleWeldSetInK, nozzle);

		final double alpha = Math.acos(x / nozzleWeldSetInK.getLength());

		final double T = x * Math.sin(alpha);

		return T;
	}

	private static double computeNozzleWeldInternalLength(final NozzleWeldSetOnV nozzleWeldSetOnV, final Nozzle nozzle) {
		final ChamferY chamferY = nozzleWeldSetOnV.getChamfer();
		// Set-on welds use the second cylinder's thickness instead of the first.
		final double y = nozzle.getSecondCylinder().getEpaisseur() - chamferY.getS();
		return y * Math.tan(Math.toRadians(chamferY.getAngle())) + chamferY.getSpacing();
	}

	private static double computeNozzleWeldLength(final NozzleWeldSetOnV nozzleWeldSetOnV, final Nozzle nozzle) {
		final double x = computeNozzleWeldInternalLength(nozzleWeldSetOnV, nozzle);

		final double alpha1 = Math.toDegrees(Math.acos(nozzleWeldSetOnV.getThroat() / x));
		final double alpha2 = 90 - alpha1;

		final double L1 = nozzleWeldSetOnV.getThroat() * Math.tan(Math.toRadians(alpha1));
		final double L2 = nozzleWeldSetOnV.getThroat() * Math.tan(Math.toRadians(alpha2));

		return L1 + L2;
	}

	private static double computeNozzleWeldThroat(final NozzleWeldSetOnV nozzleWeldSetOnV, final Nozzle nozzle) {
		final double x = computeNozzleWeldInternalLength(nozzleWeldSetOnV, nozzle);

		final double alpha = Math.acos(x / nozzleWeldSetOnV.getLength());
		final double T = x * Math.sin(alpha);

		return T;
	}

	/**
	 * Half the thickness minus the outer radius: thickness 20 and radius 100 give -90. The
	 * geometry must be a CylindreExterne.
	 */
	public static double getMiddleWeldHaz(final Weld weld, final Geometrie geometrie) {
		final CylindreExterne cylindreExterne = (CylindreExterne) geometrie;
		return cylindreExterne.getEpaisseur() / 2.0 - cylindreExterne.getRayonExterne();
	}

	public static double getSpecimenSpeed(final Materiau materiau, final EnumTypeOnde typeOnde) {
		switch (typeOnde) {
		case ONDE_L:
			return materiau.getVitesseOndeL();

		case ONDE_T:
			return materiau.getVitesseOndeT();

		default:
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
		// speed × pulseWidth × 2 × 1e-6: speed 5900 with pulse width 100 gives 1.18.
		return speed * pulseWidth * 2 * 1E-6;
	}

	/**
	 * The pulse width comes from computePulseWidth and is therefore already rounded to an integer.
	 */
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
		// speed / 1000 / frequency: 5900 at 5 gives 1.18, the same as computeLambda with pulse
		// width 100.
		final double specimenSpeed = computeSpecimenSpeed(typeOnde, piece) / 1000;
		final double freq = transducer.getSonde().getFreqCentrale();
		return specimenSpeed / freq;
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
			// Plates and circular-weld cylinders accept the mirror; every other specimen refuses
			// it even when a reflection is asked for. Both tests cast the piece to
			// PieceParametrique.
			return true;
		}

		if (isCylinderWeldCircular(impact)) {
			return true;
		}

		return false;
	}

	/**
	 * Same specimen test as isMirrorEnabled without the display setting.
	 */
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
		// Circumference 2πr of the inspected cylinder: the nozzle's first or second cylinder by
		// control type, or a circular-weld cylinder; radius 100 gives about 628.3. Other specimens
		// throw.
		double twoPi = 2.0 * Math.PI;

		final PieceParametrique pp = (PieceParametrique) impact.getPrepVerif().getPiece();
		if (isNozzleMainCylinder(pp.getGeometrie())) {
			final Nozzle nozzle = (Nozzle) pp.getGeometrie();
			return nozzle.getFirstCylinder().getRayonExterne() * twoPi;
		} else if (isNozzleSecondCylinder(pp.getGeometrie())) {
			final Nozzle nozzle = (Nozzle) pp.getGeometrie();
			return nozzle.getSecondCylinder().getRayonExterne() * twoPi;
		} else if (isCylinderWeldCircular(impact)) {
			final CylindreExterne cyl = (CylindreExterne) pp.getGeometrie();
			return cyl.getRayonExterne() * twoPi;
		}

		throw new UnsupportedOperationException();
	}

	/**
	 * Time trajectories must have a single axis. An encoded first axis alone is a one-line scan;
	 * with an encoded or increment second axis it is a paint-brush scan for a sine-arm coder and a
	 * raster scan otherwise.
	 */
	public static EnumTypeTrajectory computeTypeTrajectory(final MotionTrajectory trajectory, final Codeur codeur) {
		final TrajectoryAxis firstAxis = trajectory.getFirstAxis();
		final TrajectoryAxis secondAxis = trajectory.getSecondAxis();

		final EnumTypeTrajectory typeTrajectory;

		// MODE TEMPOREL
		if (firstAxis instanceof TrajectoryTimeAxis) {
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

	/**
	 * Shots × sequences divided by the skew planes: a 41-angle sectorial sweep over 3 planes has
	 * 123 shots, one sequence and 3 skews, giving 41. Integer division drops any remainder.
	 */
	public static int getNbShotInOneSkew(final Rafale rafale) {
		final int nbSkews = getSkewCount(rafale);
		final int nbShots = getShotCount(rafale) * getSequenceCount(rafale);

		return nbShots / nbSkews;
	}

	/**
	 * Beam spread of a mono probe: theta = asin(k × lambda / d), with lambda = speed / (frequency
	 * × 1e6) and d the cut length times 1e-3. Speed 5900 at 5 with a disc of length 10 in
	 * pulse-echo at db_6 gives asin(0.514 × 0.00118 / 0.01) ≈ 0.061 rad. A ratio above 1 makes
	 * asin NaN.
	 */
	public static BeamCharacteristics computeBeamCharacteristicsMono(EnumDbDropThreshold dBDropTreshold, Transducer transducer, PieceParametrique piecePara) {
		final SabotIncline sabotIncline;
		final EnumTypeOnde typeOnde;
		if (transducer.getSabot() == null || !(transducer.getSabot().getGeometrieSabot() instanceof SabotIncline)) {
			sabotIncline = null;
			typeOnde = EnumTypeOnde.ONDE_L;
		} else {
			sabotIncline = (SabotIncline) transducer.getSabot().getGeometrieSabot();
			typeOnde = sabotIncline.getTypeOnde();
		}

		final double vitessePiece = computeSpecimenSpeed(typeOnde, piecePara);

		final double freq = transducer.getSonde().getFreqCentrale() * 1.0E6;
		final double lambda = vitessePiece / freq;

		final Decoupage decoupage = transducer.getSonde().getDecoupage();
		final double d = ImpactTools.computeDecoupageLength(decoupage) * 1.0E-3;
		final boolean isCrystalCircular = decoupage instanceof DecMonoCirculaire;
		final boolean isPulseEchoe = isMonoPE(transducer);

		final double k;

		// k is read from this table by threshold, pulse-echo and disc or rectangle; db_inf ignores
		// the pulse-echo flag, and any other threshold throws.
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
			throw new IllegalAccessError();
		}

		final double theta = Math.asin(k * lambda / d);

		final double wideAngle = 2 * theta;

		final double leftAngle;
		final double rightAngle;

		// With an angled wedge, leftAngle = incidence - asin(vWedge / vPiece × sin(r - theta)) and
		// rightAngle = asin(vWedge / vPiece × sin(r + theta)) - incidence, all in radians; without
		// a wedge both equal theta.
		if (sabotIncline != null) {
			final double vitesseSonde = sabotIncline.getVitesse();
			final double angleIncident = sabotIncline.getAngle();
			final double angleRefract = Math.toRadians(ImpactTools.computeRefractionAngle(sabotIncline, piecePara, angleIncident));

			leftAngle = Math.toRadians(angleIncident) - Math.asin(vitesseSonde / vitessePiece * Math.sin(angleRefract - theta));
			rightAngle = -Math.toRadians(angleIncident) + Math.asin(vitesseSonde / vitessePiece * Math.sin(angleRefract + theta));
		} else {
			leftAngle = rightAngle = theta;
		}

		BeamCharacteristics beamCharacteristic = new BeamCharacteristics();

		beamCharacteristic.setWideAngle(wideAngle);
		// The left angle is stored negated, so left and right carry opposite signs.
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
		// The salvo must be non-null here, unlike isBalayageL0 which accepts null.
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
		if (rafale == null || !isSpecimenPlate(piece)) {
			return false;
		} else if (isMono(rafale) && !isTOFDMode(rafale)) {
			return true;
		} else {
			return rafale.getCalibTirs() != null;
		}
	}

	/**
	 * Immutable result of getTrajets3DReflexionSettings. isMirror is set in the constructor as a
	 * direct path with at least one skip, so an indirect path is never a mirror.
	 */
	public static class Trajets3DReflexionSettings {
		private final int nbSKips;
		private final boolean isTrajetDirect;
		private final boolean isMirror;


		public Trajets3DReflexionSettings(final boolean isTrajetDirect, final int nbSKips) {
			super();
			this.nbSKips = nbSKips;
			this.isTrajetDirect = isTrajetDirect;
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

	/**
	 * TOFD is tested first and always gives an indirect path with 2 skips; that test accepts a
	 * null salvo. A null salvo or 0 skips then gives a direct path without skips. Raypath
	 * reflection keeps the skips on an indirect path when reflection is allowed; specimen mirror
	 * keeps them on a direct path, hence a mirror, when the 3D mirror mode is on; other displays
	 * drop them.
	 */
	public static Trajets3DReflexionSettings getTrajets3DReflexionSettings(final EnumReflexionDisplay reflexionDisplay, final int nbSkips, final Rafale rafale, final PieceParametrique piece) {
		// Le mode TOFD est particulier, son traitement est géré à part.
		if (isTOFDMode(rafale)) {
			return new Trajets3DReflexionSettings(false, 2);
		}

		if (rafale == null || nbSkips == 0) {
			return new Trajets3DReflexionSettings(true, 0);
		}

		final int effectiveNbSKips;
		final boolean isTrajetDirect;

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

	/**
	 * Picks a period by centre-frequency band, preferring the first constant and then its
	 * alternative when the list lacks it: 5 falls in the ≥ 4 band and takes 20, else 16.
	 * Frequencies below 1 prefer 100. When neither is available 64 is tried, and -1 means none
	 * fits.
	 */
	public static int computeSamplingPeriod(final List<Integer> listSamplingPeriod, final double freqCent) {
		int sampleFrequency = -1;
		if (freqCent >= 8) {
			if (listSamplingPeriod.contains(PERIOD_100MHZ)) {
				sampleFrequency = PERIOD_100MHZ;
			} else if (listSamplingPeriod.contains(PERIOD_125MHZ)) {
				sampleFrequency = PERIOD_125MHZ;
			}
		} else if (freqCent >= 4) {
			if (listSamplingPeriod.contains(PERIOD_50MHZ)) {
				sampleFrequency = PERIOD_50MHZ;
			} else if (listSamplingPeriod.contains(PERIOD_62MHZ)) {
				sampleFrequency = PERIOD_62MHZ;
			}
		} else if (freqCent >= 3) {
			if (listSamplingPeriod.contains(PERIOD_33MHZ)) {
				sampleFrequency = PERIOD_33MHZ;
			} else if (listSamplingPeriod.contains(PERIOD_31MHZ)) {
				sampleFrequency = PERIOD_31MHZ;
			}
		} else if (freqCent >= 2.5) {
			if (listSamplingPeriod.contains(PERIOD_25MHZ)) {
				sampleFrequency = PERIOD_25MHZ;
			} else if (listSamplingPeriod.contains(PERIOD_31MHZ)) {
				sampleFrequency = PERIOD_31MHZ;
			}
		} else if (freqCent >= 2) {
			if (listSamplingPeriod.contains(PERIOD_20MHZ)) {
				sampleFrequency = PERIOD_20MHZ;
			} else if (listSamplingPeriod.contains(PERIOD_31MHZ)) {
				sampleFrequency = PERIOD_31MHZ;
			}
		} else if (freqCent >= 1.5) {
			if (listSamplingPeriod.contains(PERIOD_16MHZ)) {
				sampleFrequency = PERIOD_16MHZ;
			} else if (listSamplingPeriod.contains(PERIOD_16_125MHZ)) {
				sampleFrequency = PERIOD_16_125MHZ;
			}
		} else if (freqCent >= 1) {
			if (listSamplingPeriod.contains(PERIOD_12MHZ)) {
				sampleFrequency = PERIOD_12MHZ;
			} else if (listSamplingPeriod.contains(PERIOD_16_125MHZ)) {
				sampleFrequency = PERIOD_16_125MHZ;
			}
		} else {
			if (listSamplingPeriod.contains(PERIOD_10MHZ)) {
				sampleFrequency = PERIOD_10MHZ;
			} else if (listSamplingPeriod.contains(PERIOD_16_125MHZ)) {
				sampleFrequency = PERIOD_16_125MHZ;
			}
		}

		if (sampleFrequency < 0 && listSamplingPeriod.contains(PERIOD_16_125MHZ)) {
			sampleFrequency = PERIOD_16_125MHZ;
		}

		return sampleFrequency;
	}

	/**
	 * Salvos whose emission transducer has the same id, in calibration order.
	 */
	public static List<Rafale> getRafaleList(final Impact impact, final Transducer transducer) {
		final List<Rafale> allRafales = impact.getCalibration().getRafales().getRafale();
		final List<Rafale> rafales = new ArrayList<Rafale>();

		for (final Rafale rafale : allRafales) {
			if (rafale.getTransducerEmission().getTransducerID().equals(transducer.getTransducerID())) {
				rafales.add(rafale);
			}
		}

		return rafales;
	}

	/**
	 * Index of the first salvo emitting with this transducer, -1 if none.
	 */
	public static int getSalvoId(final Impact impact, final Transducer transducer) {
		int salvoId = 0;
		final List<Rafale> allRafales = impact.getCalibration().getRafales().getRafale();

		for (final Rafale rafale : allRafales) {
			if (rafale.getTransducerEmission().getTransducerID().equals(transducer.getTransducerID())) {
				return salvoId;
			}
			salvoId++;
		}

		return -1;
	}

	/**
	 * Concatenates the per-transducer lists; a salvo appears once for each matching transducer in
	 * the given list.
	 */
	public static List<Rafale> getRafaleList(final Impact impact, final List<Transducer> transducers) {
		final List<Rafale> rafales = new ArrayList<Rafale>();

		for (final Transducer trans : transducers) {
			rafales.addAll(getRafaleList(impact, trans));
		}

		return rafales;
	}

	/**
	 * Handles phased-array and conventional transducers as two groups. Each group takes its
	 * highest-frequency transducer, that transducer's first salvo's acquisition parameters and its
	 * rate 1000 / period (period 10 → 100) to compute one factor for the whole group, so that
	 * transducer must emit at least one salvo. An empty group keeps factor 1.
	 */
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
			final RafaleParamAcq rafaleParamAcq = ImpactTools.getRafaleList(impact, trans).get(0).getRafaleParamAcq();
			final double transFreq = trans.getSonde().getFreqCentrale();
			final double samplingFreq = 1000.0 / trans.getReglageHardTransducer().getSamplingPeriod();
			paCompressionFactor = ImpactTools.getCompressionFactor(transFreq, samplingFreq, rafaleParamAcq, ratioCompressionFactor);
			for (final Rafale rafale : rafales) {
				// FTP and ATFM salvos keep their own compression factor.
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
				// TOFD salvos are forced to factor 1 in MANUAL mode, though the group factor still
				// enters the job maximum below.
				if (!ImpactTools.isTOFDMode(rafale)) {
					rafale.getRafaleParamAcq().setFactorCompression(notPaCompressionFactor);
				} else {
					rafale.getRafaleParamAcq().setFactorCompression(1);
					rafale.getRafaleParamAcq().setCompressionMode(EnumCompressionMode.MANUAL);
				}
			}
		}

		// The job recording gets the larger of the two group factors.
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
		// Only FTP salvos are accepted, through computeNbShotEmission. An elementary emission
		// sweep with aperture 16 gives 16 × 16 = 256, and a sectorial one of 21 angles with
		// aperture 32 gives 672.
		final int nbShot = computeNbShotEmission(rafale);
		final int aperture = getAperture(rafale);
		return nbShot * aperture;
	}
}
