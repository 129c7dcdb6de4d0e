/*
 * Turns UI model values into localized label keys (IResourcePropertyKey) and, for a few types,
 * straight into display strings. Almost every method is a static switch or instanceof chain that
 * picks one constant from the LocalizedResources tree. Values a method does not cover either get
 * IResourcePropertyKey.INVALID_KEY or cause an exception, depending on the method. translate and
 * translateScanType pass the chosen key to the bundle held by the LocalizationResourceManager
 * singleton, and getBundleKey(T) lets callers holding only an Object reach the typed overloads
 * through runtime type tests. The class keeps no fields, but the scan-type lookups read the global
 * DefaultContext, so their result depends on the specimen geometry and scan setup loaded at call
 * time.
 */
package priroVio.gui.tools;

import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.properties.IResourcePropertyKey;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.measurements.CaptureMeasOrder;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTypeUtil;
import fr.pelnenia.impact.uimodel.Chamfer;
import fr.pelnenia.impact.uimodel.EnumACPowerStatus;
import fr.pelnenia.impact.uimodel.EnumAngleAnnotation;
import fr.pelnenia.impact.uimodel.EnumBatteryError;
import fr.pelnenia.impact.uimodel.EnumCompressionMode;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumDbDropThreshold;
import fr.pelnenia.impact.uimodel.EnumDisplacement;
import fr.pelnenia.impact.uimodel.EnumEmissionChannelConv;
import fr.pelnenia.impact.uimodel.EnumFTPOrigin;
import fr.pelnenia.impact.uimodel.EnumIncrementDirection;
import fr.pelnenia.impact.uimodel.EnumIncrementType;
import fr.pelnenia.impact.uimodel.EnumJobFieldType;
import fr.pelnenia.impact.uimodel.EnumMapResolution;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumMoyennage;
import fr.pelnenia.impact.uimodel.EnumNumberingDual;
import fr.pelnenia.impact.uimodel.EnumOrientationChamfer;
import fr.pelnenia.impact.uimodel.EnumOrigin;
import fr.pelnenia.impact.uimodel.EnumRecordingMode;
import fr.pelnenia.impact.uimodel.EnumRepereSabot;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumSizingTypeIndication;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.EnumTofdCalibrationType;
import fr.pelnenia.impact.uimodel.EnumTofdStraighteningType;
import fr.pelnenia.impact.uimodel.EnumTofdToolMode;
import fr.pelnenia.impact.uimodel.EnumTofdToolType;
import fr.pelnenia.impact.uimodel.EnumTypeCode;
import fr.pelnenia.impact.uimodel.EnumTypeEnregistrement;
import fr.pelnenia.impact.uimodel.EnumTypePattern;
import fr.pelnenia.impact.uimodel.EnumTypeSizing;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.EnumTypeTrajectory;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.NozzleWeld;
import fr.m2m.capture.authentification.UserLevel;
import fr.pelnenia.impact.uimodel.AsymmetricChamfer;
import fr.pelnenia.impact.uimodel.ChamferDoubleU;
import fr.pelnenia.impact.uimodel.ChamferDoubleV;
import fr.pelnenia.impact.uimodel.ChamferJ;
import fr.pelnenia.impact.uimodel.ChamferK;
import fr.pelnenia.impact.uimodel.ChamferKUU;
import fr.pelnenia.impact.uimodel.ChamferKUV;
import fr.pelnenia.impact.uimodel.ChamferKVU;
import fr.pelnenia.impact.uimodel.ChamferNotStraight;
import fr.pelnenia.impact.uimodel.ChamferStraight;
import fr.pelnenia.impact.uimodel.ChamferThreeFloors;
import fr.pelnenia.impact.uimodel.ChamferU;
import fr.pelnenia.impact.uimodel.ChamferV;
import fr.pelnenia.impact.uimodel.ChamferX;
import fr.pelnenia.impact.uimodel.ChamferXUU;
import fr.pelnenia.impact.uimodel.ChamferXUUU;
import fr.pelnenia.impact.uimodel.ChamferXUUV;
import fr.pelnenia.impact.uimodel.ChamferXUV;
import fr.pelnenia.impact.uimodel.ChamferXVU;
import fr.pelnenia.impact.uimodel.ChamferXVV;
import fr.pelnenia.impact.uimodel.ChamferXVVU;
import fr.pelnenia.impact.uimodel.ChamferXVVV;
import fr.pelnenia.impact.uimodel.ChamferY;
import fr.pelnenia.impact.uimodel.EnumDecimation;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.NozzleWeldK;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInK;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInV;
import fr.pelnenia.impact.uimodel.NozzleWeldSetOnV;
import fr.pelnenia.impact.uimodel.NozzleWeldV;
import fr.pelnenia.impact.uimodel.SymmetricChamfer;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemCategory;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.gui.tools.EnumAxisName;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.EnumTofdUnit;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.TimezoneGroup;
import fr.pelnenia.impact.uimodel.Timezone;
import fr.pelnenia.impact.uimodel.ConfigSondePitchCatch;
import fr.pelnenia.impact.uimodel.ConfigSondeSimple;
import fr.pelnenia.impact.uimodel.ConfigSondeTRL;
import fr.pelnenia.impact.uimodel.ConfigurationSonde;
import fr.pelnenia.impact.uimodel.DecMonoCirculaire;
import fr.pelnenia.impact.uimodel.DecMonoRectangle;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;

public class CVLangUtils {

	/**
	 * Resolves a key against the bundle current at call time. The key is passed on unchanged, so
	 * an INVALID_KEY produced by one of the lookups below reaches getString as is, and the caller
	 * gets whatever the bundle returns for it. This is the bridge every translate helper in this
	 * class goes through, directly or via getResourceBundle.
	 */
	public static String translate(IResourcePropertyKey key) {
		return getResourceBundle().getString(key);
	}

	/**
	 * Nothing is cached here. Every call walks from the singleton to its language manager and asks
	 * for the bundle, so each translation uses whichever bundle the manager holds at that moment
	 * rather than one captured earlier.
	 */
	public static IResourceBundle getResourceBundle() {
		return LocalizationResourceManager.getSingleton().getLangManager().getBundle();
	}

	/**
	 * Selects between two key families for the same value, Normal and Short. Only the
	 * EnumRecordingMode and EnumDataType lookups take it, and both throw RuntimeException from
	 * their default branch. With exactly these two constants that branch cannot be reached; it
	 * only fires if a constant is added here and not to those switches. A null mode fails earlier,
	 * with NullPointerException from the enum switch.
	 */
	public enum EnumBundleKeyMode {
		Normal, Short,
	}

	// we might want to use different keys (short vs normal)
	public static IResourcePropertyKey getBundleKey(EnumRecordingMode type) {
		// Defaults to the Normal family. For example GATE_PEAKS gives
		// Configuration.JobDetails.LBL_RECORDING_PEAK through this overload, while the Short mode
		// would give Inspection.LBL_ACTIVE_GATE_PEAKS. getBundleKey(T) also lands here for an
		// EnumRecordingMode, so through the generic path recording modes always get the Normal
		// label.
		return getBundleKey(type, EnumBundleKeyMode.Normal);
	}

	public static IResourcePropertyKey getBundleKey(EnumRecordingMode type, EnumBundleKeyMode mode) {
		// The outer switch picks the key family and the inner switch picks the value. Every inner
		// case returns, so control never falls from the Normal block into the Short block. A null
		// mode or a null type throws NullPointerException from the enum switch before any key is
		// chosen.
		switch (mode) {
		case Normal: {
			switch (type) {
			case GATE_PEAKS:
				return LocalizedResources.Specific.Configuration.JobDetails.LBL_RECORDING_PEAK;
			case GATE_SIGNALS:
				return LocalizedResources.Specific.Configuration.JobDetails.LBL_RECORDING_SIGNAL;
			case NUM_SIGNALS:
				return LocalizedResources.Specific.Configuration.JobDetails.LBL_RECORDING_ALL;
			case TFM:
				return LocalizedResources.Specific.Configuration.JobDetails.LBL_RECORDING_TFM;
			case TFM_FMC:
				return LocalizedResources.Specific.Configuration.JobDetails.LBL_RECORDING_TFM_FMC;
			// A recording mode outside the five listed gets INVALID_KEY here rather than an
			// exception, and the Short block below applies the same rule.
			default:
				return IResourcePropertyKey.INVALID_KEY;
			}
		}
		// Short labels come from the Inspection branch of the resource tree instead of
		// Configuration.JobDetails, but cover the same five recording modes, so each mode has a
		// label in both families.
		case Short: {
			switch (type) {
			case GATE_PEAKS:
				return LocalizedResources.Specific.Inspection.LBL_ACTIVE_GATE_PEAKS;
			case GATE_SIGNALS:
				return LocalizedResources.Specific.Inspection.LBL_ACTIVE_GATE_SIGNALS;
			case NUM_SIGNALS:
				return LocalizedResources.Specific.Inspection.LBL_ACTIVE_NUM_SIGNALS;
			case TFM:
				return LocalizedResources.Specific.Inspection.LBL_ACTIVE_TFM;
			case TFM_FMC:
				return LocalizedResources.Specific.Inspection.LBL_ACTIVE_TFM_FMC;
			default:
				return IResourcePropertyKey.INVALID_KEY;
			}
		}
		// Cannot be reached with the two current constants of EnumBundleKeyMode. It throws a
		// RuntimeException without a message, so a mode added to the enum but not here fails at
		// the first call that uses it.
		default:
			throw new RuntimeException();
		}
	}

	/**
	 * Only HORIZONTAL and VERTICAL are mapped, to the TFM grid verification direction labels. Any
	 * other direction throws UnsupportedOperationException instead of returning INVALID_KEY.
	 * getBundleKey(T) does not catch it, so callers going through the generic dispatcher receive
	 * the exception as well.
	 */
	public static IResourcePropertyKey getBundleKey(EnumIncrementDirection type) {
		switch (type) {
		case HORIZONTAL:
			return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.LBL_HORIZONTAL_DIRECTION;
		case VERTICAL:
			return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.LBL_VERTICAL_DIRECTION;
		default:
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * SIMPLIFIED and ADVANCED map to the two angle entries of the scan plan settings combo box.
	 * Any other annotation gives INVALID_KEY, and a null annotation throws NullPointerException
	 * from the switch.
	 */
	public static IResourcePropertyKey getBundleKey(EnumAngleAnnotation type) {
		switch (type) {
		case SIMPLIFIED:
			return LocalizedResources.Specific.Settings.FocalLaws.Interior.ScanPlanSettings.CBB_ANGLE_SIMPLIFIED;
		case ADVANCED:
			return LocalizedResources.Specific.Settings.FocalLaws.Interior.ScanPlanSettings.CBB_ANGLE_ADVANCED;
		default:
			return IResourcePropertyKey.INVALID_KEY;
		}
	}

	/**
	 * Each drop threshold maps to the beam combo entry with the matching suffix: db_none to
	 * CBB_BEAM_NONE, db_3 to CBB_BEAM_3dB, and so on up to db_inf, which gives CBB_BEAM_infdB.
	 * Thresholds not listed give INVALID_KEY.
	 */
	public static IResourcePropertyKey getBundleKey(EnumDbDropThreshold type) {
		switch (type) {
		case db_none:
			return LocalizedResources.Specific.Settings.FocalLaws.Interior.ScanPlanSettings.CBB_BEAM_NONE;
		case db_3:
			return LocalizedResources.Specific.Settings.FocalLaws.Interior.ScanPlanSettings.CBB_BEAM_3dB;
		case db_6:
			return LocalizedResources.Specific.Settings.FocalLaws.Interior.ScanPlanSettings.CBB_BEAM_6dB;
		case db_12:
			return LocalizedResources.Specific.Settings.FocalLaws.Interior.ScanPlanSettings.CBB_BEAM_12dB;
		case db_20:
			return LocalizedResources.Specific.Settings.FocalLaws.Interior.ScanPlanSettings.CBB_BEAM_20dB;
		case db_inf:
			return LocalizedResources.Specific.Settings.FocalLaws.Interior.ScanPlanSettings.CBB_BEAM_infdB;
		default:
			return IResourcePropertyKey.INVALID_KEY;
		}
	}

	/**
	 * Short form of the TOFD calibration labels, taken from TofdTools.Short. getBundleKey(T) never
	 * selects this method: for an EnumTofdCalibrationType it calls the one-argument getBundleKey
	 * overload, which returns the long form. Only code that names this method explicitly gets the
	 * short text.
	 */
	public static IResourcePropertyKey getBundleKeyShort(EnumTofdCalibrationType type) {
		switch (type) {
		case WEDGE_DELAY:
			return LocalizedResources.Specific.Analysis.TofdTools.Short.TOFD_TOOLS_WEDGE_DELAY;
		case WEDGE_DELAY_AND_PCS:
			return LocalizedResources.Specific.Analysis.TofdTools.Short.TOFD_TOOLS_WEDGE_DELAY_AND_PCS;
		default:
			return IResourcePropertyKey.INVALID_KEY;
		}
	}

	/**
	 * Short form of the straightening labels, from TofdTools.Short, with the same two cases as the
	 * long form. As with the calibration type, the generic dispatcher picks the long overload, so
	 * the short text only comes from calls that name this method.
	 */
	public static IResourcePropertyKey getBundleKeyShort(EnumTofdStraighteningType type) {
		switch (type) {
		case LATERAL_WAVE_SYNCHRO:
			return LocalizedResources.Specific.Analysis.TofdTools.Short.TOFD_TOOLS_LATERAL_SYNCHRO;
		case LATERAL_WAVE_SYNCHRO_AND_REMOVAL:
			return LocalizedResources.Specific.Analysis.TofdTools.Short.TOFD_TOOLS_LATERAL_SYNCHRO_REMOVAL;
		default:
			return IResourcePropertyKey.INVALID_KEY;
		}
	}

	/**
	 * Stores the chosen key in a local and breaks out of each case instead of returning early; the
	 * result is the same as in the other lookups. Five connector types map to
	 * DicingGeometry.Connector labels of matching name, and any other connector gives INVALID_KEY.
	 * A null connector throws NullPointerException from the switch.
	 */
	public static IResourcePropertyKey getBundleKey(EnumConnector type) {
		IResourcePropertyKey resourceBundleKey;
		switch (type) {
		case UT_LEMO_CHANNELS:
			resourceBundleKey = LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Connector.LBL_UT_LEMO_CHANNELS;
			break;
		case PAUT_128_LEMO_SPLITTER:
			resourceBundleKey = LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Connector.LBL_PAUT_128_LEMO_SPLITTER;
			break;
		case PAUT_64_LEMO_SPLITTER:
			resourceBundleKey = LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Connector.LBL_PAUT_64_LEMO_SPLITTER;
			break;
		case PANTHER_LEMO_CHANNELS:
			resourceBundleKey = LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Connector.LBL_PANTHER_LEMO_CHANNELS;
			break;
		case CUSTOM:
			resourceBundleKey = LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Connector.LBL_CUSTOM;
			break;
		default:
			resourceBundleKey = IResourcePropertyKey.INVALID_KEY;
			break;
		}
		return resourceBundleKey;
	}

	/**
	 * IDENTICAL and INDEPENDANT map to the custom aperture pattern labels of the sector scan
	 * settings. Other patterns give INVALID_KEY.
	 */
	public static IResourcePropertyKey getBundleKey(EnumTypePattern type) {
		switch (type) {
		case IDENTICAL:
			return LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_CUSTOM_APERTURE_TR_PATTERN_IDENTICAL;
		case INDEPENDANT:
			return LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_CUSTOM_APERTURE_TR_PATTERN_INDEPENDANT;
		default:
			return IResourcePropertyKey.INVALID_KEY;
		}
	}

	/**
	 * Checks null first because getBundleKey(EnumScanType, RafaleNode) would throw
	 * NullPointerException from its switch; a null scan type is displayed as a question mark. The
	 * rafaleNode given here decides between the E-scan and S-scan label, while the specimen
	 * geometry still comes from the global context.
	 */
	public static String translateScanType(EnumScanType enumScanType, RafaleNode rafaleNode) {
		if (enumScanType == null) {
			return "?";
		}

		return getResourceBundle().getString(getBundleKey(enumScanType, rafaleNode));
	}

	/**
	 * Same null guard, but it uses the one-argument lookup, which reads the scan setup from the
	 * current global RafaleNode instead of a caller-supplied one. Two calls with the same scan
	 * type can therefore give different text if the current RafaleNode changes in between.
	 */
	public static String translate(EnumScanType scanType) {
		if (scanType == null)
			return "?";
		return getResourceBundle().getString(getBundleKey(scanType));
	}

	/**
	 * A null status is displayed as a question mark; otherwise OFFLINE and ONLINE resolve to the
	 * battery popup texts, and any other value resolves INVALID_KEY through the bundle.
	 */
	public static String translate(EnumACPowerStatus eACPowerStatus) {
		if (eACPowerStatus == null)
			return "?";
		return getResourceBundle().getString(getBundleKey(eACPowerStatus));
	}

	/**
	 * A null error is displayed as a question mark; NO_BATTERY and UNKNOWN_ERROR resolve to the
	 * battery popup texts, and any other error passes INVALID_KEY to the bundle.
	 */
	public static String translate(EnumBatteryError eBatteryError) {
		if (eBatteryError == null)
			return "?";
		return getResourceBundle().getString(getBundleKey(eBatteryError));
	}

	/**
	 * Runtime dispatch for callers that only hold an Object or a type parameter, such as a generic
	 * list or combo item. Java picks the typed overloads at compile time from the declared type,
	 * so this chain of instanceof tests casts the value and calls the matching overload instead. A
	 * value that already is an IResourcePropertyKey is returned unchanged. The first test that
	 * matches wins, and any exception a typed overload throws passes straight through to the
	 * caller.
	 */
	public static <T> IResourcePropertyKey getBundleKey(T type) {

		// Types without a branch, among them EnumDecimation, EnumFTPMode, EnumTofdUnit,
		// EnumAscanUnit, EnumInspectionFace, Decoupage, Timezone, TimezoneGroup,
		// RapportItemCategory, EnumACPowerStatus and EnumBatteryError, reach the final
		// RuntimeException naming their class. EnumDimension is sent to getBundleKeyShort, so
		// cursor dimensions get the short label on this path, while EnumScanType uses the
		// one-argument lookup and reads the global context. A null argument passes no test and the
		// last branch then throws NullPointerException from getClass().
		if (type instanceof IResourcePropertyKey)
			return (IResourcePropertyKey) type;
		else if (type instanceof EnumOrientationChamfer)
			return getBundleKey((EnumOrientationChamfer) type);
		else if (type instanceof EnumModeDetection)
			return getBundleKey((EnumModeDetection) type);
		else if (type instanceof EnumThresholdType)
			return getBundleKey((EnumThresholdType) type);
		else if (type instanceof EnumUnit)
			return getBundleKey((EnumUnit) type);
		else if (type instanceof EnumDataType)
			return getBundleKey((EnumDataType) type);
		else if (type instanceof EnumMoyennage)
			return getBundleKey((EnumMoyennage) type);
		else if (type instanceof EnumScanType)
			return getBundleKey((EnumScanType) type);
		else if (type instanceof Chamfer)
			return getBundleKey((Chamfer) type);
		else if (type instanceof NozzleWeld)
			return getBundleKey((NozzleWeld) type);
		else if (type instanceof EnumTypeEnregistrement)
			return getBundleKey((EnumTypeEnregistrement) type);
		else if (type instanceof EnumTypeSynchronisation)
			return getBundleKey((EnumTypeSynchronisation) type);
		else if (type instanceof EnumRepereSabot)
			return getBundleKey((EnumRepereSabot) type);
		else if (type instanceof EnumFTPOrigin)
			return getBundleKey((EnumFTPOrigin) type);
		else if (type instanceof EnumDisplacement)
			return getBundleKey((EnumDisplacement) type);
		else if (type instanceof EnumNumberingDual)
			return getBundleKey((EnumNumberingDual) type);
		else if (type instanceof EnumTofdToolMode)
			return getBundleKey((EnumTofdToolMode) type);
		else if (type instanceof EnumTofdCalibrationType)
			return getBundleKey((EnumTofdCalibrationType) type);
		else if (type instanceof EnumTofdStraighteningType)
			return getBundleKey((EnumTofdStraighteningType) type);
		else if (type instanceof EnumTofdToolType)
			return getBundleKey((EnumTofdToolType) type);
		else if (type instanceof EnumOrigin)
			return getBundleKey((EnumOrigin) type);
		else if (type instanceof EnumTypeTrajectory)
			return getBundleKey((EnumTypeTrajectory) type);
		else if (type instanceof UserLevel)
			return getBundleKey((UserLevel) type);
		else if (type instanceof EnumJobFieldType)
			return getBundleKey((EnumJobFieldType) type);
		else if (type instanceof EditionMode)
			return getBundleKey((EditionMode) type);
		else if (type instanceof EnumCompressionMode)
			return getBundleKey((EnumCompressionMode) type);
		else if (type instanceof EnumTypePattern)
			return getBundleKey((EnumTypePattern) type);
		else if (type instanceof EnumConnector)
			return getBundleKey((EnumConnector) type);
		else if (type instanceof EnumRecordingMode)
			return getBundleKey((EnumRecordingMode) type);
		else if (type instanceof EnumIncrementDirection)
			return getBundleKey((EnumIncrementDirection) type);
		else if (type instanceof EnumTypeSizing)
			return getBundleKey((EnumTypeSizing) type);
		else if (type instanceof CaptureIndicationTools.StateIndication)
			return getBundleKey((CaptureIndicationTools.StateIndication) type);
		else if (type instanceof EnumSizingTypeIndication)
			return getBundleKey((EnumSizingTypeIndication) type);
		else if (type instanceof CaptureMeasOrder)
			return getBundleKey((CaptureMeasOrder) type);
		else if (type instanceof EnumDbDropThreshold)
			return getBundleKey((EnumDbDropThreshold) type);
		else if (type instanceof EnumAngleAnnotation)
			return getBundleKey((EnumAngleAnnotation) type);
		else if (type instanceof EnumDimension)
			return getBundleKeyShort((EnumDimension) type);
		else if (type instanceof EnumTypeCode)
			return getBundleKey((EnumTypeCode) type);
		else if (type instanceof EnumSignalForm)
			return getBundleKey((EnumSignalForm) type);
		else if (type instanceof EnumEmissionChannelConv)
			return getBundleKey((EnumEmissionChannelConv) type);
		else if (type instanceof CaptureIndicationTools.UIStateIndication)
			return getBundleKey((CaptureIndicationTools.UIStateIndication) type);
		else if (type instanceof EnumIncrementType)
			return getBundleKey((EnumIncrementType) type);
		else if (type instanceof EnumMapResolution)
			return getBundleKey((EnumMapResolution) type);
		else if (type instanceof CaptureIndicationTypeUtil.CaptureIndicationType)
			return getBundleKey((CaptureIndicationTypeUtil.CaptureIndicationType) type);
		else
			throw new RuntimeException("Unknown type: <" + type.getClass().getName() + ">");

	}

	/**
	 * Maps the emission channel choice All and One to Four onto the matching CBB_CHANNEL_EMISSION
	 * entries. Any other value throws UnsupportedOperationException rather than returning
	 * INVALID_KEY, and the generic dispatcher passes that exception on.
	 */
	public static IResourcePropertyKey getBundleKey(EnumEmissionChannelConv enumEmissionChannelConv) {
		switch (enumEmissionChannelConv) {
		case All:
			return LocalizedResources.Specific.Settings.Bart.Interior.CBB_CHANNEL_EMISSION_ALL;
		case One:
			return LocalizedResources.Specific.Settings.Bart.Interior.CBB_CHANNEL_EMISSION_ONE;
		case Two:
			return LocalizedResources.Specific.Settings.Bart.Interior.CBB_CHANNEL_EMISSION_TWO;
		case Three:
			return LocalizedResources.Specific.Settings.Bart.Interior.CBB_CHANNEL_EMISSION_THREE;
		case Four:
			return LocalizedResources.Specific.Settings.Bart.Interior.CBB_CHANNEL_EMISSION_FOUR;
		default:
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * WAVE maps to the TGLBTN_SIGNAL_RF label, RECTIFIED and ENVELOPE to toggles of their own
	 * name. Any other form throws UnsupportedOperationException, so adding a signal form without a
	 * case here fails at the first lookup.
	 */
	public static IResourcePropertyKey getBundleKey(EnumSignalForm enumSignalform) {
		switch (enumSignalform) {
		case WAVE:
			return LocalizedResources.Specific.Home.Preferences.UTParameters.ASCAN.TGLBTN_SIGNAL_RF;
		case RECTIFIED:
			return LocalizedResources.Specific.Home.Preferences.UTParameters.ASCAN.TGLBTN_SIGNAL_RECTIFIED;
		case ENVELOPE:
			return LocalizedResources.Specific.Home.Preferences.UTParameters.ASCAN.TGLBTN_SIGNAL_ENVELOPE;
		default:
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Gets the {@link IResourcePropertyKey} linked to the specified {@link EnumTofdToolMode}.
	 *
	 * @param enumTofdToolMode
	 * The {@link EnumTofdToolMode} to get the key.
	 *
	 * @return The {@link IResourcePropertyKey} linked to the specified {@link EnumTofdToolMode}.
	 */
	public static IResourcePropertyKey getBundleKey(EnumTofdToolMode enumTofdToolMode)
	{
		// CALIBRATION and STRAIGHTENING select the two TOFD tool-mode labels; any other mode gives
		// INVALID_KEY, and a null mode throws NullPointerException from the switch.
		switch (enumTofdToolMode)
		{
			case CALIBRATION:
				return LocalizedResources.Specific.Analysis.TofdTools.TOFD_TOOLS_CALIBRATION;
			case STRAIGHTENING:
				return LocalizedResources.Specific.Analysis.TofdTools.TOFD_TOOLS_STRAIGHTENING;
			default:
				return IResourcePropertyKey.INVALID_KEY;
		}
	}

	/**
	 * Gets the {@link IResourcePropertyKey} linked to the specified {@link EnumTofdCalibrationType}.
	 *
	 * @param enumTofdCalibrationType
	 * The {@link EnumTofdCalibrationType} to get the key.
	 *
	 * @return The {@link IResourcePropertyKey} linked to the specified {@link EnumTofdCalibrationType}.
	 */
	public static IResourcePropertyKey getBundleKey(EnumTofdCalibrationType enumTofdCalibrationType)
	{
		// Long form of the calibration labels; getBundleKeyShort(EnumTofdCalibrationType) covers
		// the same two cases from TofdTools.Short. WEDGE_DELAY resolves to the same
		// TOFD_TOOLS_WEDGE_DELAY key that getBundleKey(EnumTofdToolType) returns for its own
		// WEDGE_DELAY, so the two enums share one text.
		switch (enumTofdCalibrationType)
		{
			case WEDGE_DELAY:
				return LocalizedResources.Specific.Analysis.TofdTools.TOFD_TOOLS_WEDGE_DELAY;
			case WEDGE_DELAY_AND_PCS:
				return LocalizedResources.Specific.Analysis.TofdTools.TOFD_TOOLS_WEDGE_DELAY_AND_PCS;
			default:
				return IResourcePropertyKey.INVALID_KEY;
		}
	}

	/**
	 * Gets the {@link IResourcePropertyKey} linked to the specified {@link EnumTofdStraighteningType}.
	 *
	 * @param enumTofdStraighteningType
	 * The {@link EnumTofdStraighteningType} to get the key.
	 *
	 * @return The {@link IResourcePropertyKey} linked to the specified {@link EnumTofdStraighteningType}.
	 */
	public static IResourcePropertyKey getBundleKey(EnumTofdStraighteningType enumTofdStraighteningType)
	{
		// LATERAL_WAVE_SYNCHRO_AND_REMOVAL maps to the same TOFD_TOOLS_LATERAL_SYNCHRO_REMOVAL key
		// as EnumTofdToolType.LATERAL_WAVE_SYNCHRO_REMOVAL, even though the two constant names
		// differ. A rename of either constant does not affect the other lookup.
		switch (enumTofdStraighteningType)
		{
			case LATERAL_WAVE_SYNCHRO:
				return LocalizedResources.Specific.Analysis.TofdTools.TOFD_TOOLS_LATERAL_SYNCHRO;
			case LATERAL_WAVE_SYNCHRO_AND_REMOVAL:
				return LocalizedResources.Specific.Analysis.TofdTools.TOFD_TOOLS_LATERAL_SYNCHRO_REMOVAL;
			default:
				return IResourcePropertyKey.INVALID_KEY;
		}
	}

	/**
	 * Gets the {@link IResourcePropertyKey} linked to the specified {@link EnumTofdToolType}.
	 *
	 * @param enumTofdToolType
	 * The {@link EnumTofdToolType} to get the key.
	 *
	 * @return The {@link IResourcePropertyKey} linked to the specified {@link EnumTofdToolType}.
	 */
	public static IResourcePropertyKey getBundleKey(EnumTofdToolType enumTofdToolType)
	{
		// Has no keys of its own: each of the three tool types reuses a key from the calibration
		// or straightening lookups above. Changing one of those shared keys changes the text for
		// both enums. A tool type beyond the three listed gives INVALID_KEY.
		switch (enumTofdToolType)
		{
			case WEDGE_DELAY:
				return LocalizedResources.Specific.Analysis.TofdTools.TOFD_TOOLS_WEDGE_DELAY;
			case LATERAL_WAVE_SYNCHRO:
				return LocalizedResources.Specific.Analysis.TofdTools.TOFD_TOOLS_LATERAL_SYNCHRO;
			case LATERAL_WAVE_SYNCHRO_REMOVAL:
				return LocalizedResources.Specific.Analysis.TofdTools.TOFD_TOOLS_LATERAL_SYNCHRO_REMOVAL;

			default:
				return IResourcePropertyKey.INVALID_KEY;
		}
	}

	/**
	 * Gets the {@link IResourcePropertyKey} linked to the specified {@link EnumFTPOrigin}.
	 *
	 * @param enumFTPOrigin
	 * The {@link EnumFTPOrigin} to get the key.
	 *
	 * @return The {@link IResourcePropertyKey} linked to the specified {@link EnumFTPOrigin}.
	 */
	public static IResourcePropertyKey getBundleKey(EnumFTPOrigin enumFTPOrigin)
	{
		// CENTER and TOP map to the TFM zone origin labels; other origins give INVALID_KEY.
		// EnumFTPOrigin has a branch in getBundleKey(T), so it also works through the generic
		// path.
		switch (enumFTPOrigin)
		{
			case CENTER:
				return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Zone.LBL_ORIGIN_CENTER;
			case TOP:
				return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Zone.LBL_ORIGIN_TOP;
			default:
				return IResourcePropertyKey.INVALID_KEY;
		}
	}

	/**
	 * Gets the {@link IResourcePropertyKey} linked to the specified {@link EnumRepereSabot}.
	 *
	 * @param enumRepereSabot
	 * The {@link EnumRepereSabot} to get the key.
	 *
	 * @return The {@link IResourcePropertyKey} linked to the specified {@link EnumRepereSabot}.
	 */
	public static IResourcePropertyKey getBundleKey(EnumRepereSabot enumRepereSabot)
	{
		// EMERGENCE maps to LBL_BEAM, AVANT to LBL_FRONT and ARRIERE to LBL_BACK among the probe
		// reference labels. Any other value gives INVALID_KEY.
		switch (enumRepereSabot)
		{
			case EMERGENCE:
				return LocalizedResources.Specific.Equipment.Probe.Interior.References.LBL_BEAM;

			case AVANT:
				return LocalizedResources.Specific.Equipment.Probe.Interior.References.LBL_FRONT;

			case ARRIERE:
				return LocalizedResources.Specific.Equipment.Probe.Interior.References.LBL_BACK;

			default:
				return IResourcePropertyKey.INVALID_KEY;
		}
	}

	/**
	 * Gets the {@link IResourcePropertyKey} linked to the specified {@link EnumInspectionFace}.
	 *
	 * @param enumInspectionFace
	 * The {@link EnumInspectionFace} to get the key.
	 *
	 * @return The {@link IResourcePropertyKey} linked to the specified {@link EnumInspectionFace}.
	 */
	public static IResourcePropertyKey getBundleKey(EnumInspectionFace enumInspectionFace)
	{
		// The four faces map one to one onto the tee weld labels P1A, P2A, P1B and P2B.
		// EnumInspectionFace has no branch in getBundleKey(T), so only callers holding the typed
		// value reach this method; passing it as an Object ends in the dispatcher's
		// RuntimeException.
		switch (enumInspectionFace)
		{
			case P_1_A:
				return LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.P1A;

			case P_2_A:
				return LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.P2A;

			case P_1_B:
				return LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.P1B;

			case P_2_B:
				return LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.P2B;

			default:
				return IResourcePropertyKey.INVALID_KEY;
		}
	}

	/**
	 * Gets the {@link IResourcePropertyKey} linked to the specified {@link NozzleWeld}.<br>
	 *
	 * @param nozzleWeld
	 * The {@link NozzleWeld} to get the key.
	 *
	 * @return The {@link IResourcePropertyKey} linked to the specified {@link NozzleWeld}.
	 */
	public static IResourcePropertyKey getBundleKey(NozzleWeld nozzleWeld)
	{
		// The outer test groups by family and the inner tests pick the variant. A NozzleWeldK that
		// is not a NozzleWeldSetInK, or a NozzleWeldV that is neither a NozzleWeldSetOnV nor a
		// NozzleWeldSetInV, falls out of both blocks and gets INVALID_KEY. Null does the same,
		// because instanceof is false for null.
		if (nozzleWeld instanceof NozzleWeldK)
		{
			if (nozzleWeld instanceof NozzleWeldSetInK)
			{
				return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Nozzle.LBL_SET_IN_K;
			}
		}
		else if (nozzleWeld instanceof NozzleWeldV)
		{
			if (nozzleWeld instanceof NozzleWeldSetOnV)
			{
				return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Nozzle.LBL_SET_ON_V;
			}
			else if (nozzleWeld instanceof NozzleWeldSetInV)
			{
				return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Nozzle.LBL_SET_IN_V;
			}
		}

		return IResourcePropertyKey.INVALID_KEY;
	}

	/**
	 * Gets the {@link IResourcePropertyKey} linked to the positioning of the {@link NozzleWeld}.
	 *
	 * @param nozzleWeld
	 * The {@link NozzleWeld} to get the key.
	 *
	 * @return The {@link IResourcePropertyKey} linked to the specified {@link NozzleWeld}.
	 */
	public static IResourcePropertyKey getPositioningBundleKey(NozzleWeld nozzleWeld)
	{
		// Same tests as getBundleKey(NozzleWeld), but returns only the positioning part of the
		// label. Both set-in variants, NozzleWeldSetInK and NozzleWeldSetInV, give LBL_SET_IN, and
		// NozzleWeldSetOnV gives LBL_SET_ON. A weld matching none of these, null included, gives
		// INVALID_KEY.
		if (nozzleWeld instanceof NozzleWeldK)
		{
			if (nozzleWeld instanceof NozzleWeldSetInK)
			{
				return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Nozzle.LBL_SET_IN;
			}
		}
		else if (nozzleWeld instanceof NozzleWeldV)
		{
			if (nozzleWeld instanceof NozzleWeldSetOnV)
			{
				return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Nozzle.LBL_SET_ON;
			}
			else if (nozzleWeld instanceof NozzleWeldSetInV)
			{
				return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Nozzle.LBL_SET_IN;
			}
		}

		return IResourcePropertyKey.INVALID_KEY;
	}

	/**
	 * Gets the {@link IResourcePropertyKey} linked to the specified {@link Chamfer}.<br>
	 *
	 * @param chamfer
	 * The {@link Chamfer} to get the key.
	 *
	 * @return The {@link IResourcePropertyKey} linked to the specified {@link Chamfer}.
	 */
	public static IResourcePropertyKey getBundleKey(Chamfer chamfer)
	{
		// Walks the chamfer classes from the outside in: asymmetric or symmetric first, then
		// family, then the concrete variant. Within ChamferK the three two-letter variants are
		// tested before the bare K label, so a ChamferK that is none of KUU, KUV or KVU gets
		// K.NAME. The (Object) casts keep each instanceof legal for the compiler whatever relation
		// it sees between Chamfer and the tested class.
		if ((Object) chamfer instanceof AsymmetricChamfer)
		{
			if ((Object) chamfer instanceof ChamferJ)
			{
				return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.J.NAME;
			}
			else if ((Object) chamfer instanceof ChamferK)
			{
				if ((Object) chamfer instanceof ChamferKUU)
				{
					return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K_UU.NAME;
				}
				else if ((Object) chamfer instanceof ChamferKUV)
				{
					return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K_UV.NAME;
				}
				else if ((Object) chamfer instanceof ChamferKVU)
				{
					return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K_VU.NAME;
				}
				else
				{
					return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K.NAME;
				}
			}
			else if ((Object) chamfer instanceof ChamferY)
			{
				return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.Y.NAME;
			}
		}
		else if ((Object) chamfer instanceof SymmetricChamfer)
		{
			// The first matching test wins, so ChamferDoubleU and ChamferDoubleV keep their own
			// labels even if they would also pass the ChamferU or ChamferV test further down.
			// Reordering these branches could change which label such an object gets.
			if (chamfer instanceof ChamferNotStraight)
			{
				if ((Object) chamfer instanceof ChamferDoubleU)
				{
					return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.Double.U.NAME;
				}
				else if ((Object) chamfer instanceof ChamferDoubleV)
				{
					return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.Double.V.NAME;
				}
				else if ((Object) chamfer instanceof ChamferU)
				{
					return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.U.NAME;
				}
				else if (chamfer instanceof ChamferV)
				{
					return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.V.NAME;
				}
				else if ((Object) chamfer instanceof ChamferX)
				{
					// X chamfers split on ChamferThreeFloors: the three-floor group tests XUUU,
					// XUUV, XVVU and XVVV, the other group XUU, XUV, XVU and XVV. An X chamfer
					// matching none of its group's four classes has no generic X label to fall
					// back on and drops to the INVALID_KEY at the end of the method.
					if ((Object) chamfer instanceof ChamferThreeFloors)
					{
						if ((Object) chamfer instanceof ChamferXUUU)
						{
							return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_UUU.NAME;
						}
						else if ((Object) chamfer instanceof ChamferXUUV)
						{
							return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_UUV.NAME;
						}
						else if ((Object) chamfer instanceof ChamferXVVU)
						{
							return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_VVU.NAME;
						}
						else if ((Object) chamfer instanceof ChamferXVVV)
						{
							return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_VVV.NAME;
						}
					}
					else
					{
						if ((Object) chamfer instanceof ChamferXUU)
						{
							return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_UU.NAME;
						}
						else if ((Object) chamfer instanceof ChamferXUV)
						{
							return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_UV.NAME;
						}
						else if ((Object) chamfer instanceof ChamferXVU)
						{
							return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_VU.NAME;
						}
						else if ((Object) chamfer instanceof ChamferXVV)
						{
							return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_VV.NAME;
						}
					}
				}
			}
			else if ((Object) chamfer instanceof ChamferStraight)
			{
				// ChamferStraight is only tested when the symmetric chamfer is not a
				// ChamferNotStraight. Null, a symmetric chamfer matching neither test, and any
				// chamfer outside both top-level classes all end at the INVALID_KEY below.
				return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.Straight.NAME;
			}
		}
		return IResourcePropertyKey.INVALID_KEY;
	}

	/**
	 * Gets the {@link IResourcePropertyKey} linked to the specified {@link EnumMoyennage}.
	 *
	 * @param enumMoyennage
	 * The {@link EnumMoyennage} to get the key.
	 *
	 * @return The {@link IResourcePropertyKey} linked to the specified {@link EnumMoyennage}.
	 */
	public static IResourcePropertyKey getBundleKey(EnumMoyennage enumMoyennage)
	{
		// Each M_n constant maps to LBL_AVERAGE_n for n of 1, 2, 4, 8, 16 and 32, so M_8 gives
		// LBL_AVERAGE_8. Any other value gives INVALID_KEY, and a null value throws
		// NullPointerException from the switch.
		switch (enumMoyennage)
		{
			case M_1:
				return LocalizedResources.General.ParamHard.LBL_AVERAGE_1;

			case M_2:
				return LocalizedResources.General.ParamHard.LBL_AVERAGE_2;

			case M_4:
				return LocalizedResources.General.ParamHard.LBL_AVERAGE_4;

			case M_8:
				return LocalizedResources.General.ParamHard.LBL_AVERAGE_8;

			case M_16:
				return LocalizedResources.General.ParamHard.LBL_AVERAGE_16;

			case M_32:
				return LocalizedResources.General.ParamHard.LBL_AVERAGE_32;

			default:
				return IResourcePropertyKey.INVALID_KEY;
		}
	}

	/**
	 * Gets the {@link IResourcePropertyKey} linked to the specified {@link EnumDecimation}.
	 *
	 * @param enumDecimation
	 * The {@link EnumDecimation} to get the key.
	 *
	 * @return The {@link IResourcePropertyKey} linked to the specified {@link EnumDecimation}.
	 */
	public static IResourcePropertyKey getBundleKey(EnumDecimation enumDecimation)
	{
		// D_1 to D_32 map to the LBL_DECIMATION key with the same factor, for example D_4 to
		// LBL_DECIMATION_4. EnumDecimation has no branch in getBundleKey(T), so only typed callers
		// reach this lookup.
		switch (enumDecimation)
		{
			case D_1:
				return LocalizedResources.General.ParamHard.LBL_DECIMATION_1;

			case D_2:
				return LocalizedResources.General.ParamHard.LBL_DECIMATION_2;

			case D_4:
				return LocalizedResources.General.ParamHard.LBL_DECIMATION_4;

			case D_8:
				return LocalizedResources.General.ParamHard.LBL_DECIMATION_8;

			case D_16:
				return LocalizedResources.General.ParamHard.LBL_DECIMATION_16;

			case D_32:
				return LocalizedResources.General.ParamHard.LBL_DECIMATION_32;

			default:
				return IResourcePropertyKey.INVALID_KEY;
		}
	}

	/**
	 * Gets the {@link IResourcePropertyKey} linked to the specified {@link EnumDataType}.
	 *
	 * @param enumDataType
	 * The {@link EnumDataType} to get the key.
	 *
	 * @return The {@link IResourcePropertyKey} linked to the specified {@link EnumDataType}.
	 */
	public static IResourcePropertyKey getBundleKey(EnumDataType enumDataType)
	{
		// Defaults to the Normal family. getBundleKey(T) calls this one-argument overload for an
		// EnumDataType, so the generic path always yields the Inspection.Indicator labels, never
		// the short General.Views ones.
		return getBundleKey(enumDataType, EnumBundleKeyMode.Normal);
	}

	/**
	 * Gets the {@link IResourcePropertyKey} linked to the specified {@link EnumDataType} depending on the specifed {@link EnumBundleKeyMode}.
	 *
	 * @param enumDataType
	 * The {@link EnumDataType} to get the key.
	 *
	 * @param bundleKeyMode
	 * The {@link EnumBundleKeyMode}.
	 *
	 * @return The {@link IResourcePropertyKey} linked to the specified {@link EnumDataType}.
	 *
	 * @exception RuntimeException
	 * Encountered on a {@link EnumBundleKeyMode} that is not handled.
	 */
	public static IResourcePropertyKey getBundleKey(EnumDataType enumDataType, EnumBundleKeyMode bundleKeyMode)
	{
		// Normal labels come from Inspection.Indicator and Short labels from General.Views; for
		// example DEPTH gives Indicator.LBL_DEPTH in Normal mode and Views.LBL_DEPTH in Short
		// mode. Every inner case returns, so there is no fall-through from the Normal block into
		// the Short block.
		switch (bundleKeyMode)
		{
			// In: The Mode 'Normal'
			case Normal:
				// Eleven data types are mapped, and the Short block below maps the same eleven, so
				// every covered type has a label in both forms. A type outside them gives
				// INVALID_KEY in either mode.
				switch (enumDataType)
				{
					case AMPLITUDE:
						return LocalizedResources.Specific.Inspection.Indicator.LBL_AMPLITUDE;

					case ALARM:
						return LocalizedResources.Specific.Inspection.Indicator.LBL_ALARM;

					case TIME_OF_FLIGHT:
						return LocalizedResources.Specific.Inspection.Indicator.LBL_TIME_OF_FLIGHT;

					case DEPTH:
						return LocalizedResources.Specific.Inspection.Indicator.LBL_DEPTH;

					case DISTANCE:
						return LocalizedResources.Specific.Inspection.Indicator.LBL_DISTANCE;

					case DTE:
						return LocalizedResources.Specific.Inspection.Indicator.LBL_DTE;

					case ERS:
						return LocalizedResources.Specific.Inspection.Indicator.LBL_ERS;

					case FPD:
						return LocalizedResources.Specific.Inspection.Indicator.LBL_FPD;

					case WCD:
						return LocalizedResources.Specific.Inspection.Indicator.LBL_WCD;

					case AVERAGE:
						return LocalizedResources.Specific.Inspection.Indicator.LBL_AVERAGE;

					case DATA_LOSS_RATE:
						return LocalizedResources.Specific.Inspection.Indicator.LBL_DATA_LOSS_RATE;

					default:
						return IResourcePropertyKey.INVALID_KEY;
				}
			// In: The Mode 'Short'
			case Short:
				switch (enumDataType)
				{
					case AMPLITUDE:
						return LocalizedResources.General.Views.LBL_AMPLITUDE;

					case ALARM:
						return LocalizedResources.General.Views.LBL_ALARM;

					case TIME_OF_FLIGHT:
						return LocalizedResources.General.Views.LBL_TIME_OF_FLIGHT;

					case DEPTH:
						return LocalizedResources.General.Views.LBL_DEPTH;

					case DISTANCE:
						return LocalizedResources.General.Views.LBL_DISTANCE;

					case DTE:
						return LocalizedResources.General.Views.LBL_DTE;

					case ERS:
						return LocalizedResources.General.Views.LBL_ERS;

					case FPD:
						return LocalizedResources.General.Views.LBL_FPD;

					case WCD:
						return LocalizedResources.General.Views.LBL_WCD;

					case AVERAGE:
						return LocalizedResources.General.Views.LBL_AVERAGE;

					case DATA_LOSS_RATE:
						return LocalizedResources.General.Views.LBL_DATA_LOSS_RATE;

					default:
						return IResourcePropertyKey.INVALID_KEY;
				}
			default:
				// Reached only if EnumBundleKeyMode gains a constant this switch does not handle.
				// A null mode never gets here: it throws NullPointerException at the switch
				// itself.
				throw new RuntimeException();
		}
	}
	/**
	 * @param aEnumUnit Unit
	 * @return Bundle key for unit
	 */
	public static IResourcePropertyKey getBundleKey(EnumUnit aEnumUnit)
	{
		// There is no default branch: a unit not listed leaves the switch and gets the INVALID_KEY
		// after it, while a null unit throws NullPointerException at the switch. Each case returns
		// the General.Units label of the same name, for example MILIMETER_PER_POINT gives
		// LBL_MILIMETER_PER_POINT.
		switch (aEnumUnit)
		{
		case INCH:
			return LocalizedResources.General.Units.LBL_INCH;
		case MILIMETER:
			return LocalizedResources.General.Units.LBL_MILIMETER;
		case MEGAHERZ:
			return LocalizedResources.General.Units.LBL_MEGAHERZ;
		case KILOHERZ:
			return LocalizedResources.General.Units.LBL_KILOHERZ;
		case HERZ:
			return LocalizedResources.General.Units.LBL_HERZ;
		case METER_PER_SECOND:
			return LocalizedResources.General.Units.LBL_METER_PER_SECOND;
		case MILIMETER_PER_SECOND:
			return LocalizedResources.General.Units.LBL_MILIMETER_PER_SECOND;
		case DEGREE:
			return LocalizedResources.General.Units.LBL_DEGREE;
		case RADIAN:
			return LocalizedResources.General.Units.LBL_RADIAN;
		case SECONDS:
			return LocalizedResources.General.Units.LBL_SECONDS;
		case MICROSECONDS:
			return LocalizedResources.General.Units.LBL_MICROSECONDS;
		case NANOSECONDS:
			return LocalizedResources.General.Units.LBL_NANOSECONDS;
		case DECIBEL:
			return LocalizedResources.General.Units.LBL_DECIBEL;
		case VOLT:
			return LocalizedResources.General.Units.LBL_VOLT;
		case PERCENT:
			return LocalizedResources.General.Units.LBL_PERCENT;
		case POINT_PER_MILIMETER:
			return LocalizedResources.General.Units.LBL_POINT_PER_MILIMETER;
		case POINT_PER_DEGREE:
			return LocalizedResources.General.Units.LBL_POINT_PER_DEGREE;
		case POINT_PER_INCH:
			return LocalizedResources.General.Units.LBL_POINT_PER_INCH;
		case MILIMETER_PER_POINT:
			return LocalizedResources.General.Units.LBL_MILIMETER_PER_POINT;
		case DEGREE_PER_POINT:
			return LocalizedResources.General.Units.LBL_DEGREE_PER_POINT;
		case INCH_PER_POINT:
			return LocalizedResources.General.Units.LBL_INCH_PER_POINT;
		case POINTS:
			return LocalizedResources.General.Units.LBL_POINTS;
        case GRAMME_PER_CUBIC_CENTIMETER:
            return LocalizedResources.General.Units.LBL_GRAMME_PER_CUBIC_CENTIMETER;
        case POUND_PER_CUBIC_INCH:
            return LocalizedResources.General.Units.LBL_POUND_PER_CUBIC_INCH;
        case INCH_PER_MICROSECOND:
            return LocalizedResources.General.Units.LBL_INCH_PER_MICROSECOND;
        case INCH_PER_SECOND:
            return LocalizedResources.General.Units.LBL_INCH_PER_SECOND;
		case NONE:
			return LocalizedResources.General.Units.LBL_NONE;
		}
		return IResourcePropertyKey.INVALID_KEY;
	}

	/**
	 * @param aCursorType Cursor type
	 * @return bundle key for dimension (long version)
	 */
	public static IResourcePropertyKey getBundleKey(EnumDimension aCursorType)
	{
		// Long cursor labels from General.Cursors.Long; ShotAngle is the only case whose key name
		// differs, mapping to AngleShot. getBundleKey(T) never comes here, because it sends
		// EnumDimension to getBundleKeyShort, so the long form needs a direct call.
		switch (aCursorType)
		{
		case Increment:
			return LocalizedResources.General.Cursors.Long.Increment;
		case Scan:
			return LocalizedResources.General.Cursors.Long.Scan;
		case ShotAngle:
			return LocalizedResources.General.Cursors.Long.AngleShot;
		case Shot:
			return LocalizedResources.General.Cursors.Long.Shot;
		case Channel:
			return LocalizedResources.General.Cursors.Long.Channel;
		case Soundpath:
			return LocalizedResources.General.Cursors.Long.Soundpath;
		case Amplitude:
			return LocalizedResources.General.Cursors.Long.Amplitude;
		case Distance:
			return LocalizedResources.General.Cursors.Long.Distance;
		case Depth:
			return LocalizedResources.General.Cursors.Long.Depth;
                case Frequency:
                    return LocalizedResources.General.Cursors.Long.Frequency;
		}
		return IResourcePropertyKey.INVALID_KEY;
	}

        public static IResourcePropertyKey getBundleKeyShort(EnumDimension aCursorType)
        {
                // Lists the same ten dimensions as the long version, from General.Cursors.Short. A
                // dimension added to only one of the two switches gets a label in that form and
                // INVALID_KEY in the other. With no default branch, unlisted values reach the
                // INVALID_KEY after the switch.
                switch (aCursorType)
                {
                case Increment:
                        return LocalizedResources.General.Cursors.Short.Increment;
                case Scan:
                        return LocalizedResources.General.Cursors.Short.Scan;
                case ShotAngle:
                        return LocalizedResources.General.Cursors.Short.AngleShot;
                case Shot:
                        return LocalizedResources.General.Cursors.Short.Shot;
                case Channel:
                        return LocalizedResources.General.Cursors.Short.Channel;
                case Soundpath:
                        return LocalizedResources.General.Cursors.Short.Soundpath;
                case Amplitude:
                        return LocalizedResources.General.Cursors.Short.Amplitude;
                case Distance:
                        return LocalizedResources.General.Cursors.Short.Distance;
                case Depth:
                        return LocalizedResources.General.Cursors.Short.Depth;
                case Frequency:
                        return LocalizedResources.General.Cursors.Short.Frequency;
                }
                return IResourcePropertyKey.INVALID_KEY;
        }

	/**
	 * @param aEnumOrientationChamfer ChamferOrientation
	 * @return bundle key for orientation
	 */
	public static IResourcePropertyKey getBundleKey(EnumOrientationChamfer aEnumOrientationChamfer)
	{
		// LEFT and RIGHT map to the chamfer orientation combo entries. With no default branch,
		// anything else leaves the switch and gets INVALID_KEY; null throws NullPointerException.
		switch (aEnumOrientationChamfer)
		{
		case LEFT:
			return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.CBO_ORIENTATION_LEFT;
		case RIGHT:
			return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.CBO_ORIENTATION_RIGHT;
		}
		return IResourcePropertyKey.INVALID_KEY;
	}

	/**
	 * @param aEnumModeDetection Mode detection
	 * @return bundle key for mode
	 */
	public static IResourcePropertyKey getBundleKey(EnumModeDetection aEnumModeDetection)
	{
		// PIC_MAX maps to CBO_MAX_ECHO, PREMIER_PIC to CBO_FIRST_PEAK and DERNIER_PIC to
		// CBO_LAST_PEAK. FRONT_MAX, PREMIER_FRONT, ZERO_MAX and PREMIER_ZERO map to CBO_MAX_FRONT,
		// CBO_FIRST_FRONT, CBO_ZERO_MAX and CBO_FIRST_ZERO. Modes not listed reach the INVALID_KEY
		// after the switch.
		switch (aEnumModeDetection)
		{
		case PIC_MAX:
			return LocalizedResources.Specific.Settings.Gates.Interior.NewGate.CBO_MAX_ECHO;
		case PREMIER_PIC:
			return LocalizedResources.Specific.Settings.Gates.Interior.NewGate.CBO_FIRST_PEAK;
		case DERNIER_PIC:
			return LocalizedResources.Specific.Settings.Gates.Interior.NewGate.CBO_LAST_PEAK;
		case FRONT_MAX:
			return LocalizedResources.Specific.Settings.Gates.Interior.NewGate.CBO_MAX_FRONT;
		case PREMIER_FRONT:
			return LocalizedResources.Specific.Settings.Gates.Interior.NewGate.CBO_FIRST_FRONT;
		case ZERO_MAX:
			return LocalizedResources.Specific.Settings.Gates.Interior.NewGate.CBO_ZERO_MAX;
		case PREMIER_ZERO:
			return LocalizedResources.Specific.Settings.Gates.Interior.NewGate.CBO_FIRST_ZERO;
		}
		return IResourcePropertyKey.INVALID_KEY;
	}

	/**
	 * @param aEnumTypeSizing Type sizing
	 * @return bundle key for type sizing
	 */
	public static IResourcePropertyKey getBundleKey(EnumTypeSizing aEnumTypeSizing)
	{
		// AMPLITUDE_MAX, AMPLITUDE_REF and DEPTH map to the sizing popup type labels; unlisted
		// values reach INVALID_KEY after the switch.
		switch (aEnumTypeSizing)
		{
		case AMPLITUDE_MAX:
			return LocalizedResources.General.PopUp.Sizing.TYPE_AMPLITUDE_MAX;
		case AMPLITUDE_REF:
			return LocalizedResources.General.PopUp.Sizing.TYPE_AMPLITUDE_REF;
		case DEPTH:
			return LocalizedResources.General.PopUp.Sizing.TYPE_DEPTH;
		}
		return IResourcePropertyKey.INVALID_KEY;
	}

	/**
	 * Converts a state indication in its bundle key
	 * @param aStateIndication State indication
	 * @return bundle key for state indication
	 */
	public static IResourcePropertyKey getBundleKey(CaptureIndicationTools.StateIndication aStateIndication)
	{
		// Pending, Accepted and Rejected use the same keys as the matching UIStateIndication
		// constants below, so both enums show identical text for the same state.
		switch (aStateIndication)
		{
		case Pending:
			return LocalizedResources.Specific.Analysis.PopUpIndications.LBL_PENDING;
		case Accepted:
			return LocalizedResources.Specific.Analysis.PopUpIndications.LBL_ACCEPTED;
		case Rejected:
			return LocalizedResources.Specific.Analysis.PopUpIndications.LBL_REJECTED;
		}
		return IResourcePropertyKey.INVALID_KEY;
	}

	/**
	 * Converts a UI state indication in its bundle key
	 * @param aStateIndication UI State indication
	 * @return bundle key
	 */
	public static IResourcePropertyKey getBundleKey(CaptureIndicationTools.UIStateIndication aStateIndication)
	{
		// Adds STATE_UNKNOW, mapped to LBL_UNKNOWN, to the three states shared with
		// StateIndication. Unlisted values give INVALID_KEY.
		switch (aStateIndication)
		{
		case STATE_Pending:
			return LocalizedResources.Specific.Analysis.PopUpIndications.LBL_PENDING;
		case STATE_Accepted:
			return LocalizedResources.Specific.Analysis.PopUpIndications.LBL_ACCEPTED;
		case STATE_Rejected:
			return LocalizedResources.Specific.Analysis.PopUpIndications.LBL_REJECTED;
		case STATE_UNKNOW:
			return LocalizedResources.Specific.Analysis.PopUpIndications.LBL_UNKNOWN;
		}
		return IResourcePropertyKey.INVALID_KEY;
	}

	/**
	 * Gets bundle key for order measurements.
	 */
	public static IResourcePropertyKey getBundleKey(CaptureMeasOrder aMeasOrder)
	{
		// Area, Cscan and Cursor map to the LBL_MEAS_ORDER labels of matching name; an unlisted
		// order gives INVALID_KEY.
		switch (aMeasOrder)
		{
		case Area:
			return LocalizedResources.General.Measurements.LBL_MEAS_ORDER_AREA;
		case Cscan:
			return LocalizedResources.General.Measurements.LBL_MEAS_ORDER_CSCAN;
		case Cursor:
			return LocalizedResources.General.Measurements.LBL_MEAS_ORDER_CURSOR;
		}
		return IResourcePropertyKey.INVALID_KEY;
	}

	/**
	 * @param aEnumTypeSeuil Threshold type
	 * @return bundle key for threshold type
	 */
	public static IResourcePropertyKey getBundleKey(EnumThresholdType aEnumTypeSeuil)
	{
		// POSITIVE, NEGATIVE and ABSOLUTE map to the new-gate threshold entries; NEGATIVE uses the
		// key spelled CBO_NEGATIF. Unlisted values reach INVALID_KEY after the switch.
		switch (aEnumTypeSeuil)
		{
		case POSITIVE:
			return LocalizedResources.Specific.Settings.Gates.Interior.NewGate.CBO_POSITIVE;
		case NEGATIVE:
			return LocalizedResources.Specific.Settings.Gates.Interior.NewGate.CBO_NEGATIF;
		case ABSOLUTE:
			return LocalizedResources.Specific.Settings.Gates.Interior.NewGate.CBO_ABSOLUTE;
		}
		return IResourcePropertyKey.INVALID_KEY;
	}

	/**
	 * @param aEnumTypeEnregistrement Enumerated type
	 * @return bundle key for enum
	 */
	public static IResourcePropertyKey getBundleKey(EnumTypeEnregistrement aEnumTypeEnregistrement)
	{
		// PIC maps to the gate label LBL_PEAK and SIGNAL to LBL_SIGNAL; any other value gives
		// INVALID_KEY.
		switch (aEnumTypeEnregistrement)
		{
		case PIC:
			return LocalizedResources.Specific.Settings.Gates.Interior.LBL_PEAK;
		case SIGNAL:
			return LocalizedResources.Specific.Settings.Gates.Interior.LBL_SIGNAL;
		}
		return IResourcePropertyKey.INVALID_KEY;
	}

	/**
	 * @param aEnumTypeSynchronisation Enumerated type
	 * @return bundle key for enum
	 */
	public static IResourcePropertyKey getBundleKey(EnumTypeSynchronisation aEnumTypeSynchronisation)
	{
		// NON, SYNCHRONISANTE and SYNCHRONISEE each map to the gate label of the same name;
		// anything else gives INVALID_KEY.
		switch (aEnumTypeSynchronisation)
		{
		case NON:
			return LocalizedResources.Specific.Settings.Gates.Interior.LBL_NON;
		case SYNCHRONISANTE:
			return LocalizedResources.Specific.Settings.Gates.Interior.LBL_SYNCHRONISANTE;
		case SYNCHRONISEE:
			return LocalizedResources.Specific.Settings.Gates.Interior.LBL_SYNCHRONISEE;
		}
		return IResourcePropertyKey.INVALID_KEY;
	}

	/**
	 * @param aEnumDisplacement Enumerated type
	 * @return bundle key for enum
	 */
	public static IResourcePropertyKey getBundleKey(EnumDisplacement aEnumDisplacement)
	{
		// TRANSLATION and ROTATION map to the scanner labels of the same name; any other
		// displacement gives INVALID_KEY.
		switch(aEnumDisplacement)
		{
		case TRANSLATION:
			return LocalizedResources.Specific.Equipment.Scanner.Interior.TRANSLATION;
		case ROTATION:
			return LocalizedResources.Specific.Equipment.Scanner.Interior.ROTATION;
		}
		return IResourcePropertyKey.INVALID_KEY;
	}

	/**
	 * @param value Value
	 * @return numbering dual mode label key
	 */
	public static IResourcePropertyKey getBundleKey(EnumNumberingDual value) {
		// INDEPENDANT and CONTINUOUS map to the multi-matrix numbering mode labels; other values
		// leave the switch and get INVALID_KEY.
		switch (value) {
		case INDEPENDANT:
			return LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.MultiMatrix.LBL_NUMBERING_MODE_INDEPENDANT;
		case CONTINUOUS:
			return LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.MultiMatrix.LBL_NUMBERING_MODE_CONTINUOUS;
		}
		return IResourcePropertyKey.INVALID_KEY;
	}

	/**
	 * @param aRapportItemCategory Rapport item category
	 * @return resource
	 */
	public static IResourcePropertyKey getBundleKey(RapportItemCategory aRapportItemCategory)
	{
		// Each category maps to the report generation label of the same name, except SCREENSHOTS,
		// which uses the INSPECTION_DATA key. RapportItemCategory has no branch in
		// getBundleKey(T), so only typed callers reach this.
		switch (aRapportItemCategory)
		{
		case INSPECTION_CONTEXT:
			return LocalizedResources.Specific.Analysis.Rapport.Generation.INSPECTION_CONTEXT;
		case SPECIMEN:
			return LocalizedResources.Specific.Analysis.Rapport.Generation.SPECIMEN;
		case TRANSDUCERS:
			return LocalizedResources.Specific.Analysis.Rapport.Generation.TRANSDUCERS;
		case SCANNING_SETUP:
			return LocalizedResources.Specific.Analysis.Rapport.Generation.SCANNING_SETUP;
		case ULTRASOUND_SETUP:
			return LocalizedResources.Specific.Analysis.Rapport.Generation.ULTRASOUND_SETUP;
		case INDICATION_TABLE:
			return LocalizedResources.Specific.Analysis.Rapport.Generation.INDICATION_TABLE;
		case SCREENSHOTS:
			return LocalizedResources.Specific.Analysis.Rapport.Generation.INSPECTION_DATA;
		case REMARKS:
			return LocalizedResources.Specific.Analysis.Rapport.Generation.REMARKS;
		}
		return IResourcePropertyKey.INVALID_KEY;
	}

	/**
	 * @param aRapportItemCategory Rapport item category
	 * @param aIndex Index of item in the category
	 * @return resource
	 */
	public static IResourcePropertyKey getBundleKeyRapportItemName(RapportItemCategory aRapportItemCategory, int aIndex)
	{
		// Item names exist only for INSPECTION_CONTEXT items 0 to 3 and REMARKS items 0 to 2.
		// Every other category goes straight to the INVALID_KEY after the switch, whatever the
		// index.
		switch (aRapportItemCategory)
		{
		case INSPECTION_CONTEXT:
			switch (aIndex)
			{
			case 0: return LocalizedResources.Specific.Analysis.Rapport.Generation.InspectionContext.ELT_0_NAME;
			case 1: return LocalizedResources.Specific.Analysis.Rapport.Generation.InspectionContext.ELT_1_NAME;
			case 2: return LocalizedResources.Specific.Analysis.Rapport.Generation.InspectionContext.ELT_2_NAME;
			case 3: return LocalizedResources.Specific.Analysis.Rapport.Generation.InspectionContext.ELT_3_NAME;
			}
		// The INSPECTION_CONTEXT case has no break, so an index outside 0 to 3 runs on into this
		// switch. Those indexes never match 0 to 2 here, so they still end at INVALID_KEY; for
		// example (INSPECTION_CONTEXT, 5) misses every case and returns INVALID_KEY.
		case REMARKS:
			switch (aIndex)
			{
			case 0: return LocalizedResources.Specific.Analysis.Rapport.Generation.Remarks.ELT_0_NAME;
			case 1: return LocalizedResources.Specific.Analysis.Rapport.Generation.Remarks.ELT_1_NAME;
			case 2: return LocalizedResources.Specific.Analysis.Rapport.Generation.Remarks.ELT_2_NAME;
			}
		}
		return IResourcePropertyKey.INVALID_KEY;
	}

	/**
	 * @param aRapportItemCategory Rapport item category
	 * @param aIndex Index of item in the category
	 * @return resource
	 */
	public static IResourcePropertyKey getBundleKeyRapportItemDefaultValue(RapportItemCategory aRapportItemCategory, int aIndex)
	{
		// Same shape and index ranges as getBundleKeyRapportItemName, returning the DEFAULT_VALUE
		// keys instead of the NAME keys, so a given category and index yields a name and its
		// default value from the two methods.
		switch (aRapportItemCategory)
		{
		case INSPECTION_CONTEXT:
			switch (aIndex)
			{
			case 0: return LocalizedResources.Specific.Analysis.Rapport.Generation.InspectionContext.ELT_0_DEFAULT_VALUE;
			case 1: return LocalizedResources.Specific.Analysis.Rapport.Generation.InspectionContext.ELT_1_DEFAULT_VALUE;
			case 2: return LocalizedResources.Specific.Analysis.Rapport.Generation.InspectionContext.ELT_2_DEFAULT_VALUE;
			case 3: return LocalizedResources.Specific.Analysis.Rapport.Generation.InspectionContext.ELT_3_DEFAULT_VALUE;
			}
		// Reached by fall-through from INSPECTION_CONTEXT for indexes outside 0 to 3; those never
		// match 0 to 2 here, so they too return INVALID_KEY.
		case REMARKS:
			switch (aIndex)
			{
			case 0: return LocalizedResources.Specific.Analysis.Rapport.Generation.Remarks.ELT_0_DEFAULT_VALUE;
			case 1: return LocalizedResources.Specific.Analysis.Rapport.Generation.Remarks.ELT_1_DEFAULT_VALUE;
			case 2: return LocalizedResources.Specific.Analysis.Rapport.Generation.Remarks.ELT_2_DEFAULT_VALUE;
			}
		}
		return IResourcePropertyKey.INVALID_KEY;
	}

	/**
	 * Accesses resource for AC power status.
	 * @param aEnumACPowerStatus AC power status enum
	 * @return IResourcePropertyKey
	 */
	public static IResourcePropertyKey getBundleKey(EnumACPowerStatus aEnumACPowerStatus)
	{
		// OFFLINE and ONLINE map to the battery popup AC power texts; translate(EnumACPowerStatus)
		// relies on this after its null check.
		switch (aEnumACPowerStatus)
		{
		case OFFLINE:
			return LocalizedResources.General.PopUp.Battery.AC_POWER_OFFLINE;
		case ONLINE:
			return LocalizedResources.General.PopUp.Battery.AC_POWER_ONLINE;
		}
		return IResourcePropertyKey.INVALID_KEY;
	}

	/**
	 * Accesses resource for battery error enum.
	 * @param aEnumBatteryError battery error enum
	 * @return IResourcePropertyKey
	 */
	public static IResourcePropertyKey getBundleKey(EnumBatteryError aEnumBatteryError)
	{
		// NO_BATTERY and UNKNOWN_ERROR map to the battery popup texts; any other error leaves the
		// switch and gets INVALID_KEY.
		switch (aEnumBatteryError)
		{
		case NO_BATTERY:
			return LocalizedResources.General.PopUp.Battery.NO_BATTERY;
		case UNKNOWN_ERROR:
			return LocalizedResources.General.PopUp.Battery.UNKNOWN_ERROR;
		}
		return IResourcePropertyKey.INVALID_KEY;
	}

    /**
     * Get the IResourcePropertyKey based on the EnumFTPMode value
     *
     * @param enumFTPMode EnumFTPMode
     * @return The IResourcePropertyKey or INVALID_KEY if the EnumFTPMode was not found
     */
    public static IResourcePropertyKey getBundleKey(EnumFTPMode enumFTPMode) {
        // Each TFM mode maps to the label with the same letters, for example TLT to LBL_TLT and
        // LLLLL to LBL_LLLLL. Unlisted modes give INVALID_KEY. EnumFTPMode has no branch in
        // getBundleKey(T), so only typed callers get here.
        switch (enumFTPMode) {
            case LL:
                return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_LL;
            case TT:
                return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_TT;
            case LLL:
                return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_LLL;
            case TTT:
                return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_TTT;
            case LLLL:
                return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_LLLL;
            case TTTT:
                return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_TTTT;
            case LLLLL:
                return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_LLLLL;
            case TTTTT:
                return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_TTTTT;
            case TLT:
                return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_TLT;
            case LTT:
                return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_LTT;
            case TLL:
                return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_TLL;
            case LLT:
                return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_LLT;
            default:
                return IResourcePropertyKey.INVALID_KEY;
        }
    }

    /**
     * Get the IResourcePropertyKey based on the EnumTofdUnit value
     *
     * @param enumTofdUnit EnumTofdUnit
     * @return The IResourcePropertyKey or INVALID_KEY if the EnumTofdUnit was not found
     */
    public static IResourcePropertyKey getBundleKey(EnumTofdUnit enumTofdUnit) {
        // MM maps to LBL_MILLIMETER and US to LBL_MICRO_SECOND, both from the TOFD settings
        // branch, separate from the General.Units labels that getBundleKey(EnumUnit) returns.
        switch (enumTofdUnit) {
            case MM:
                return LocalizedResources.Specific.Settings.TOFD.Interior.LBL_MILLIMETER;
            case US:
                return LocalizedResources.Specific.Settings.TOFD.Interior.LBL_MICRO_SECOND;
            default:
                return IResourcePropertyKey.INVALID_KEY;
        }
    }

    /**
     * Get the IResourcePropertyKey based on the scanner input value
     *
     * @param scannerInputValue int
     * @return The IResourcePropertyKey or INVALID_KEY if the InputValue was not found
     */
    public static IResourcePropertyKey getBundleKeyScannerInputValue(int scannerInputValue) {
        // Takes a raw int rather than an enum: 0, 1 and 2 map to INPUT_0, INPUT_1 and INPUT_2, and
        // every other value, negative ones included, gives INVALID_KEY. For example 3 gives
        // INVALID_KEY.
        switch (scannerInputValue) {
            case 0:
                return LocalizedResources.Specific.Equipment.Scanner.Interior.INPUT_0;
            case 1:
                return LocalizedResources.Specific.Equipment.Scanner.Interior.INPUT_1;
            case 2:
                return LocalizedResources.Specific.Equipment.Scanner.Interior.INPUT_2;
            default:
                return IResourcePropertyKey.INVALID_KEY;
        }
    }

    /**
     * Get IResourcePropertyKey for a EnumAxisName
     *
     * @param axisName EnumAxisName
     * @return The IResourcePropertyKey
     */
    public static IResourcePropertyKey getBundleKeyAxisName(EnumAxisName axisName) {
        // Thirteen named axes map to the General.Axis.Long labels. UNKNOWN returns INVALID_KEY,
        // but a constant missing from the switch throws UnsupportedOperationException, so adding
        // an axis constant without a case here makes each lookup of it fail at run time.
        switch (axisName) {
            case TIME_AXIS:
                return LocalizedResources.General.Axis.Long.TIME_AXIS;
            case FIRST_AXIS:
                return LocalizedResources.General.Axis.Long.FIRST_AXIS;
            case SECOND_AXIS:
                return LocalizedResources.General.Axis.Long.SECOND_AXIS;
            case SCAN_AXIS:
                return LocalizedResources.General.Axis.Long.SCAN_AXIS;
            case INDEX_AXIS:
                return LocalizedResources.General.Axis.Long.INDEX_AXIS;
            case INC_AXIS:
                return LocalizedResources.General.Axis.Long.INC_AXIS;
            case X_AXIS:
                return LocalizedResources.General.Axis.Long.X_AXIS;
            case Y_AXIS:
                return LocalizedResources.General.Axis.Long.Y_AXIS;
            case Z_AXIS:
                return LocalizedResources.General.Axis.Long.Z_AXIS;
            case SKEW_AXIS:
                return LocalizedResources.General.Axis.Long.SKEW_AXIS;
            case RADIUS_AXIS:
                return LocalizedResources.General.Axis.Long.RADIUS_AXIS;
            case THETA_AXIS:
                return LocalizedResources.General.Axis.Long.THETA_AXIS;
            case THETA3_AXIS:
                return LocalizedResources.General.Axis.Long.THETA3_AXIS;
            case UNKNOWN:
                return IResourcePropertyKey.INVALID_KEY;

            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Get IResourcePropertyKey for a EnumAxisName (short version)
     *
     * @param axisName EnumAxisName
     * @return The IResourcePropertyKey
     */
    public static IResourcePropertyKey getBundleKeyAxisNameShort(EnumAxisName axisName) {
        // Same cases, UNKNOWN handling and default exception as the long version, drawing from
        // General.Axis.Short instead. Both switches need the same constants for an axis to have
        // both forms.
        switch (axisName) {
            case TIME_AXIS:
                return LocalizedResources.General.Axis.Short.TIME_AXIS;
            case FIRST_AXIS:
                return LocalizedResources.General.Axis.Short.FIRST_AXIS;
            case SECOND_AXIS:
                return LocalizedResources.General.Axis.Short.SECOND_AXIS;
            case SCAN_AXIS:
                return LocalizedResources.General.Axis.Short.SCAN_AXIS;
            case INDEX_AXIS:
                return LocalizedResources.General.Axis.Short.INDEX_AXIS;
            case INC_AXIS:
                return LocalizedResources.General.Axis.Short.INC_AXIS;
            case X_AXIS:
                return LocalizedResources.General.Axis.Short.X_AXIS;
            case Y_AXIS:
                return LocalizedResources.General.Axis.Short.Y_AXIS;
            case Z_AXIS:
                return LocalizedResources.General.Axis.Short.Z_AXIS;
            case SKEW_AXIS:
                return LocalizedResources.General.Axis.Short.SKEW_AXIS;
            case RADIUS_AXIS:
                return LocalizedResources.General.Axis.Short.RADIUS_AXIS;
            case THETA_AXIS:
                return LocalizedResources.General.Axis.Short.THETA_AXIS;
            case THETA3_AXIS:
                return LocalizedResources.General.Axis.Short.THETA3_AXIS;
            case UNKNOWN:
                return IResourcePropertyKey.INVALID_KEY;
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Get the IResourcePropertyKey based on the EnumJobFieldType value
     *
     * @param enumJobFieldType EnumJobFieldType
     * @return The IResourcePropertyKey or INVALID_KEY if the EnumJobFieldType was not found
     */
    public static IResourcePropertyKey getBundleKey(EnumJobFieldType enumJobFieldType) {
        // Sixteen job fields map to JobDetails labels. Two keys differ from their constant's name:
        // PROCEDURE_REFERENCES gives LBL_PROCEDURE_REFERENCE and REPORT_NAME gives
        // LBL_INSPECTION_REPORT_NAME. Unlisted fields give INVALID_KEY.
        switch (enumJobFieldType) {
            case OPERATOR_NAME:
                return LocalizedResources.Specific.Configuration.JobDetails.LBL_OPERATOR_NAME;
            case OPERATOR_QUALIFICATION:
                return LocalizedResources.Specific.Configuration.JobDetails.LBL_OPERATOR_QUALIFICATION;
            case JOB_REFERENCE:
                return LocalizedResources.Specific.Configuration.JobDetails.LBL_JOB_REFERENCE;
            case SITE_LOCATION:
                return LocalizedResources.Specific.Configuration.JobDetails.LBL_SITE_LOCATION;
            case STANDARD_REFERENCE:
                return LocalizedResources.Specific.Configuration.JobDetails.LBL_STANDARD_REFERENCE;
            case PROCEDURE_REFERENCES:
                return LocalizedResources.Specific.Configuration.JobDetails.LBL_PROCEDURE_REFERENCE;
            case COMPONENT_NUMBER:
                return LocalizedResources.Specific.Configuration.JobDetails.LBL_COMPONENT_NUMBER;
            case COMMENTS:
                return LocalizedResources.Specific.Configuration.JobDetails.LBL_COMMENTS;
            case COUPLING:
                return LocalizedResources.Specific.Configuration.JobDetails.LBL_COUPLING;
            case CALIBRATION_BLOCK_TYPE:
                return LocalizedResources.Specific.Configuration.JobDetails.LBL_CALIBRATION_BLOCK_TYPE;
            case COMPANY:
                return LocalizedResources.Specific.Configuration.JobDetails.LBL_COMPANY;
            case REPORT_NAME:
                return LocalizedResources.Specific.Configuration.JobDetails.LBL_INSPECTION_REPORT_NAME;
            case INSPECTION_DATE:
                return LocalizedResources.Specific.Configuration.JobDetails.LBL_INSPECTION_DATE;
            case INSPECTION_TIME:
                return LocalizedResources.Specific.Configuration.JobDetails.LBL_INSPECTION_TIME;
            case SYSTEM_SERIAL_NUMBER:
                return LocalizedResources.Specific.Configuration.JobDetails.LBL_SYSTEM_SERIAL_NUMBER;
            case SYSTEM_CALIBRATION_DATE:
                return LocalizedResources.Specific.Configuration.JobDetails.LBL_SYSTEM_CALIBRATION_DATE;
            default:
                return IResourcePropertyKey.INVALID_KEY;
        }
    }

    /**
     * Get the IResourcePropertyKey based on the EnumScanType value
     *
     * @param enumScanType EnumScanType
     * @return The IResourcePropertyKey or INVALID_KEY if the EnumScanType was not found
     */
    public static IResourcePropertyKey getBundleKey(final EnumScanType enumScanType) {
        // The specimen geometry and the current scan setup are both read from the global context
        // before the switch, on every call and for every scan type, although only E_SCAN,
        // C_SCAN_CUMUL and C_SCAN_TIR_FIXE use them. The whole node chain is therefore walked even
        // for A_SCAN.
        final Geometrie geometrie = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode()
                .getPieceParametriqueNode().getGeometrieNode().getValue();
        final Balayage balayage = DefaultContext.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode()
                .getCalibrationBalayageNode().getBalayageNode().getValue();
        // A null scan type throws NullPointerException here; translate(EnumScanType) and
        // translateScanType check for null first and show a question mark instead.
        switch (enumScanType) {
            case A_SCAN:
                return LocalizedResources.General.Views.ScanType.LBL_ASCAN;
            case FFT_SCAN:
                return LocalizedResources.General.Views.ScanType.LBL_FFT_SCAN;
            case E_SCAN:
                // An E-scan whose scan setup is a BalayageCompound is labelled with LBL_SSCAN; any
                // other setup, null included, keeps LBL_ESCAN.
                if (balayage instanceof BalayageCompound) {
                    return LocalizedResources.General.Views.ScanType.LBL_SSCAN;
                }
                return LocalizedResources.General.Views.ScanType.LBL_ESCAN;
            case UNDEFINED:
                return LocalizedResources.General.Views.ScanType.LBL_UNDEFINED;
            case ECHO_PROFILE:
                return LocalizedResources.General.Views.ScanType.LBL_ECHO_PROFILE;
            case ECHO_SCAN:
                return LocalizedResources.General.Views.ScanType.LBL_ECHO_SCAN;
            case ECHO_H:
                return LocalizedResources.General.Views.ScanType.LBL_ECHO_H;
            case ECHO_V:
                return LocalizedResources.General.Views.ScanType.LBL_ECHO_V;
            // S_SCAN always gets LBL_SSCAN, the same key an E_SCAN gets on a compound setup, so
            // the two view types can show identical titles.
            case S_SCAN:
                return LocalizedResources.General.Views.ScanType.LBL_SSCAN;
            case B_SCAN:
                return LocalizedResources.General.Views.ScanType.LBL_BSCAN;
            case B_SCAN_MECA:
                return LocalizedResources.General.Views.ScanType.LBL_BSCAN_MECA;
            case B_SCAN_INC:
                return LocalizedResources.General.Views.ScanType.LBL_BSCAN_INC;
            case B_SCAN_INC_CUMUL:
                return LocalizedResources.General.Views.ScanType.LBL_BSCAN_INC_CUMUL;
            case C_SCAN:
                return LocalizedResources.General.Views.ScanType.LBL_CSCAN;
            case C_SCAN_CUMUL:
                // Nozzle geometry switches the cumulated C-scan to its _RT label: C_SCAN_CUMUL
                // gives LBL_CSCAN_CUMUL_RT on a Nozzle and LBL_CSCAN_CUMUL on any other geometry.
                // The (Object) cast keeps the instanceof legal whatever relation the compiler sees
                // between Geometrie and Nozzle.
                if ((Object) geometrie instanceof Nozzle) {
                    return LocalizedResources.General.Views.ScanType.LBL_CSCAN_CUMUL_RT;
                }
                return LocalizedResources.General.Views.ScanType.LBL_CSCAN_CUMUL;
            case C_SCAN_TIR_FIXE:
                // Same Nozzle rule for C_SCAN_TIR_FIXE: LBL_CSCAN_TIR_FIXE_RT on a Nozzle,
                // LBL_CSCAN_TIR_FIXE on anything else, null geometry included.
                if ((Object) geometrie instanceof Nozzle) {
                    return LocalizedResources.General.Views.ScanType.LBL_CSCAN_TIR_FIXE_RT;
                }
                return LocalizedResources.General.Views.ScanType.LBL_CSCAN_TIR_FIXE;
            case C_SCAN_PROFILE:
                return LocalizedResources.General.Views.ScanType.LBL_CSCAN_PROFILE;
            case D_SCAN:
                return LocalizedResources.General.Views.ScanType.LBL_DSCAN;
            case D_SCAN_CUMUL:
                return LocalizedResources.General.Views.ScanType.LBL_DSCAN_CUMUL;
            case FTP_SCAN:
                return LocalizedResources.General.Views.ScanType.LBL_FTP_SCAN;
            case VIEW_3_D:
                return LocalizedResources.General.Views.ScanType.LBL_VIEW3D;
            case TOP_VIEW:
                return LocalizedResources.General.Views.ScanType.LBL_TOP_VIEW;
            case SIDE_VIEW:
                return LocalizedResources.General.Views.ScanType.LBL_SIDE_VIEW;
            // Scan types outside the list give INVALID_KEY instead of throwing, so a new scan type
            // shows whatever the bundle returns for that key.
            default:
                return IResourcePropertyKey.INVALID_KEY;
        }
    }

    /**
     * Get the IResourcePropertyKey based on the EnumScanType value
     *
     * @param enumScanType EnumScanType
     * @param rafaleNode The current RafaleNode
     * @return The IResourcePropertyKey or INVALID_KEY if the EnumScanType was not found
     */
    public static IResourcePropertyKey getBundleKey(final EnumScanType enumScanType, final RafaleNode rafaleNode) {
        // Only the geometry comes from the global context; the scan setup is read from the
        // caller's rafaleNode, and only for E_SCAN. Apart from that, both overloads list the same
        // scan types and return the same key for each.
        final Geometrie geometrie = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode()
                .getPieceParametriqueNode().getGeometrieNode().getValue();
        switch (enumScanType) {
            case A_SCAN:
                return LocalizedResources.General.Views.ScanType.LBL_ASCAN;
            case FFT_SCAN:
                return LocalizedResources.General.Views.ScanType.LBL_FFT_SCAN;
            case E_SCAN:
                // A null rafaleNode skips the compound test and yields LBL_ESCAN, unlike the
                // one-argument overload, which always inspects the current global RafaleNode.
                if (rafaleNode != null) {
                    Balayage balayage = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()
                            .getValue();
                    if (balayage instanceof BalayageCompound) {
                        return LocalizedResources.General.Views.ScanType.LBL_SSCAN;
                    }
                }
                return LocalizedResources.General.Views.ScanType.LBL_ESCAN;
            case ECHO_SCAN:
                return LocalizedResources.General.Views.ScanType.LBL_ECHO_SCAN;
            case UNDEFINED:
                return LocalizedResources.General.Views.ScanType.LBL_UNDEFINED;
            case ECHO_PROFILE:
                return LocalizedResources.General.Views.ScanType.LBL_ECHO_PROFILE;
            case ECHO_H:
                return LocalizedResources.General.Views.ScanType.LBL_ECHO_H;
            case ECHO_V:
                return LocalizedResources.General.Views.ScanType.LBL_ECHO_V;
            case S_SCAN:
                return LocalizedResources.General.Views.ScanType.LBL_SSCAN;
            case B_SCAN:
                return LocalizedResources.General.Views.ScanType.LBL_BSCAN;
            case B_SCAN_MECA:
                return LocalizedResources.General.Views.ScanType.LBL_BSCAN_MECA;
            case B_SCAN_INC:
                return LocalizedResources.General.Views.ScanType.LBL_BSCAN_INC;
            case B_SCAN_INC_CUMUL:
                return LocalizedResources.General.Views.ScanType.LBL_BSCAN_INC_CUMUL;
            case C_SCAN:
                return LocalizedResources.General.Views.ScanType.LBL_CSCAN;
            case C_SCAN_CUMUL:
                // Same Nozzle rule as in the one-argument overload, using the global geometry even
                // though the scan setup came from the caller's node.
                if ((Object) geometrie instanceof Nozzle) {
                    return LocalizedResources.General.Views.ScanType.LBL_CSCAN_CUMUL_RT;
                }
                return LocalizedResources.General.Views.ScanType.LBL_CSCAN_CUMUL;
            case C_SCAN_TIR_FIXE:
                if ((Object) geometrie instanceof Nozzle) {
                    return LocalizedResources.General.Views.ScanType.LBL_CSCAN_TIR_FIXE_RT;
                }
                return LocalizedResources.General.Views.ScanType.LBL_CSCAN_TIR_FIXE;
            case C_SCAN_PROFILE:
                return LocalizedResources.General.Views.ScanType.LBL_CSCAN_PROFILE;
            case D_SCAN:
                return LocalizedResources.General.Views.ScanType.LBL_DSCAN;
            case D_SCAN_CUMUL:
                return LocalizedResources.General.Views.ScanType.LBL_DSCAN_CUMUL;
            case FTP_SCAN:
                return LocalizedResources.General.Views.ScanType.LBL_FTP_SCAN;
            case VIEW_3_D:
                return LocalizedResources.General.Views.ScanType.LBL_VIEW3D;
            case TOP_VIEW:
                return LocalizedResources.General.Views.ScanType.LBL_TOP_VIEW;
            case SIDE_VIEW:
                return LocalizedResources.General.Views.ScanType.LBL_SIDE_VIEW;
            default:
                return IResourcePropertyKey.INVALID_KEY;
        }
    }

    /**
     * Get the IResourcePropertyKey based on the TimezoneGroup value
     *
     * @param timezoneGroup TimezoneGroup
     * @return The IResourcePropertyKey or INVALID_KEY if the TimezoneGroup was not found
     */
    public static IResourcePropertyKey getBundleKey(TimezoneGroup timezoneGroup) {
        // Groups are matched on getIdTZGp(): -1 gives UTC and 1 to 9 give the regional groups from
        // AFRICA to PACIFIC. Zero and anything above 9 give INVALID_KEY. For example a group whose
        // id is 7 gets the EUROPE label.
        if (timezoneGroup != null) {
            switch (timezoneGroup.getIdTZGp()) {
                case -1:
                    return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezoneGroup.UTC;
                case 1:
                    return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezoneGroup.AFRICA;
                case 2:
                    return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezoneGroup.AMERICA;
                case 3:
                    return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezoneGroup.ANTARCTICA;
                case 4:
                    return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezoneGroup.ASIA;
                case 5:
                    return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezoneGroup.ATLANTIC;
                case 6:
                    return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezoneGroup.AUSTRALIA;
                case 7:
                    return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezoneGroup.EUROPE;
                case 8:
                    return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezoneGroup.INDIA;
                case 9:
                    return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezoneGroup.PACIFIC;
                default:
                    return IResourcePropertyKey.INVALID_KEY;
            }
        } else {
            // A null group returns INVALID_KEY instead of throwing, unlike the enum lookups above,
            // which fail on null at their switch.
            return IResourcePropertyKey.INVALID_KEY;
        }
    }

	// Maps a timezone to its localized resource key, based on the timezone's id.
	public static IResourcePropertyKey getBundleKey(final Timezone timezone) {
		// A null timezone skips the switch and returns the INVALID_KEY at the end; an id with no
		// case takes the default branch with the same result, so this method never throws for
		// unknown input.
		if (timezone != null) {
			// Ids come in blocks whose case comments name the region, in the same order as the
			// TimezoneGroup ids 1 to 9, so id / 100 equals the group id for the blocks from 100 to
			// 937. The extra America block from 2100 to 2141 breaks this: 2100 / 100 is 21, yet
			// its comment says America.
			switch (timezone.getIdTZ()) {
			case 100: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ABIDJAN;
			case 101: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ACCRA;
			case 102: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BAMAKO;
			case 103: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BANJUL;
			case 104: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BISSAU;
			case 105: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CASABLANCA;
			case 106: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CONAKRY;
			case 107: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DAKAR;
			case 108: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.FREETOWN;
			case 109: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.EL_AAIUN;
			case 110: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LOME;
			case 111: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MONROVIA;
			case 112: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NOUAKCHOTT;
			case 113: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.OUAGADOUGOU;
			case 114: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SAO_TOME;
			case 115: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ALGIERS;
			case 116: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BANGUI;
			case 117: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BRAZZAVILLE;
			case 118: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CEUTA;
			case 119: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DOUALA;
			case 120: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KINSHASA;
			case 121: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LAGOS;
			case 122: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LIBREVILLE;
			case 123: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LUANDA;
			case 124: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MALABO;
			case 125: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NDJAMENA;
			case 126: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NIAMEY;
			case 127: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PORTO_NOVO;
			case 128: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TRIPOLI;
			case 129: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TUNIS;
			case 130: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.WINDHOEK;
			case 131: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BLANTYRE;
			case 132: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BUJUMBURA;
			case 133: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GABORONE;
			case 134: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.HARARE;
			case 135: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.JOHANNESBURG;
			case 136: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KIGALI;
			case 137: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CAIRO;
			case 138: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LUBUMBASHI;
			case 139: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LUSAKA;
			case 140: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MAPUTO;
			case 141: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MASERU;
			case 142: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MBABANE;
			case 143: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ADDIS_ABEBA;
			case 144: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ASMARA;
			case 145: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DAR_ES_SALAM;
			case 146: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DJIBOUTI;
			case 147: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KAMPALA;
			case 148: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KHARTOUM;
			case 149: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MOGADISCIO;
			case 150: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NAIROBI;
			// America ids fill 200 to 299 here and continue in the block starting at 2100 further
			// down; 300 onward belongs to Antarctica.
			case 200: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ADAK;
			case 201: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ANCHORAGE;
			case 202: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.JUNEAU;
			case 203: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NOME;
			case 204: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SITKA;
			case 205: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.YAKUTAT;
			case 206: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DAWSON;
			case 207: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LOS_ANGELES;
			case 208: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.METLAKATLA;
			case 209: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SANTA_ISABEL;
			case 210: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TIJUANA;
			case 211: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.VANCOUVER;
			case 212: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.WHITEHORSE;
			case 213: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BOISE;
			case 214: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CAMBRIDGE_BAY;
			case 215: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CHIHUAHUA;
			case 216: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DAWSON_CREEK;
			case 217: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DENVER;
			case 218: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.EDMONTON;
			case 219: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.HERMOSILLO;
			case 220: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.INUVIK;
			case 221: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MAZATLAN;
			case 222: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.OJINAGA;
			case 223: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PHOENIX;
			case 224: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.YELLOWKNIFE;
			case 225: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BAHIA_BANDERAS;
			case 226: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BELIZE;
			case 227: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CANCUN;
			case 228: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CHICAGO;
			case 229: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.COSTA_RICA;
			case 230: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DAKOTA_DU_NORD_CENTER;
			case 231: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DAKOTA_DU_NORD_NEW_SALEM;
			case 232: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DAKOTA_DU_NORD_BEULAH;
			case 233: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GUATEMALA;
			case 234: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.INDIANA_KNOX;
			case 235: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TELL_CITY;
			case 236: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MANAGUA;
			case 237: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MATAMOROS;
			case 238: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MENOMINNEE;
			case 239: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MEXICO;
			case 240: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MONTERREY;
			case 241: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MERIDA;
			case 242: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.RAINY_RIVER;
			case 243: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.RANKIN_INLET;
			case 244: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.REGINA;
			case 245: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.RESOLUTE;
			case 246: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.EL_SALVADOR;
			case 247: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SWIFT_CURRENT;
			case 248: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TEGUCIGALPA;
			case 249: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.WINNIPEG;
			case 250: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ATIKOKAN;
			case 251: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BOGOTA;
			case 252: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DETROIT;
			case 253: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GRAND_TURK;
			case 254: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GUAYAQUIL;
			case 255: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.INDIANA_INDIANAPOLIS;
			case 256: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.INDIANA_MARENGO;
			case 257: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.INDIANA_PETERSBURG;
			case 258: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.INDIANA_VEVAY;
			case 259: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.INDIANA_VINCENNES;
			case 260: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.INDIANA_WINAMAC;
			case 261: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.IQALUIT;
			case 262: // America
				// Key names in this switch include non-ASCII identifiers such as JAMAÏQUE and
				// ILES_CAÏMAN, so the source must be compiled with the encoding it was saved in,
				// or these constants will not resolve.
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.JAMAÏQUE;
			case 263: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KENTUCKY_LOUISVILLE;
			case 264: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KENTUCKY_MONTICELLO;
			case 265: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LA_HAVANE;
			case 266: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LIMA;
			case 267: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MONTREAL;
			case 268: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NASSAU;
			case 269: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NEW_YORK;
			case 270: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NIPIGON;
			case 271: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PANAMA;
			case 272: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PANGNIRTUNG;
			case 273: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PORT_AU_PRINCE;
			case 274: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.THUNDER_BAY;
			case 275: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TORONTO;
			case 276: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ILES_CAÏMAN;
			case 277: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CARACAS;
			case 278: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ANGUILLA;
			case 279: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ANTIGUA;
			case 280: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ARGENTINA_SAN_LUIS;
			case 281: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ARUBA;
			case 282: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ASUNCION;
			case 283: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BARBADOS;
			case 284: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BLANC_SABLON;
			case 285: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BOA_VISTA;
			case 286: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CAMPO_GRANDE;
			case 287: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CUIABA;
			case 288: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CURACAO;
			case 289: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DOMINICA;
			case 290: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.EIRUNEPE;
			case 291: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GLACE_BAY;
			case 292: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GOOSE_BAY;
			case 293: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GRENADA;
			case 294: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GUADELOUPE;
			case 295: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GUYANA;
			case 296: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.HALIFAX;
			case 297: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LA_PAZ;
			case 298: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MANAUS;
			case 299: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MARTINIQUE;
			// Antarctica uses ids 300 to 309; the next block starts at 400.
			case 300: // Antarctica
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PALMER;
			case 301: // Antarctica
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ROTHERA;
			case 302: // Antarctica
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SYOWA;
			case 303: // Antarctica
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MAWSON;
			case 304: // Antarctica
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.VOSTOK;
			case 305: // Antarctica
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DAVIS;
			case 306: // Antarctica
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CASEY;
			case 307: // Antarctica
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DUMONT_D_URVILLE;
			case 308: // Antarctica
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MACQUARIE;
			case 309: // Antarctica
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MCMURDO;
			// Asia uses ids 400 to 475, the largest block below 900.
			case 400: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.AMMAN;
			case 401: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BEIRUT;
			case 402: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DAMASCUS;
			case 403: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GAZA;
			case 404: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.JERUSALEM;
			case 405: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NICOSIA;
			case 406: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ADEN;
			case 407: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BAGHDAD;
			case 408: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BAHRAIN;
			case 409: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KUWEIT;
			case 410: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.QUATAR;
			case 411: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.RIYAD;
			case 412: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TEHRAN;
			case 413: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BAKU;
			case 414: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DUBAI;
			case 415: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.YEREVAN;
			case 416: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MUSCAT;
			case 417: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TBILISI;
			case 418: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KABUL;
			case 419: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ACHGABAT;
			case 420: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.AQTOBE;
			case 421: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.AQTAU;
			case 422: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DUSHANBE;
			case 423: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KARASHI;
			case 424: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.OURAl;
			case 425: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SAMARKAND;
			case 426: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TASHKENT;
			case 427: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KOLKATA;
			case 428: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.COLOMBO;
			case 429: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KATMANDU;
			case 430: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ALMATY;
			case 431: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BICHKEK;
			case 432: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DHAKA;
			case 433: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.YEKATERINBURG;
			case 434: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.QYZYLORDA;
			case 435: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.THIMPHU;
			case 436: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.RANGOON;
			case 437: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BANGKOK;
			case 438: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.JAKARTA;
			case 439: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.HOVD;
			case 440: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.HO_CHI_MINH;
			case 441: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NOVOKUZNETSK;
			case 442: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NOVOSSIBIRSK;
			case 443: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.OMSK;
			case 444: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PHNOM_PENH;
			case 445: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PONTIANAK;
			case 446: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.VIENTIANE;
			case 447: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BRUNEI;
			case 448: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CHONGQING;
			case 449: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.HARBIN;
			case 450: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.HONG_KONG;
			case 451: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KASHGAR;
			case 452: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KRASNOIARSK;
			case 453: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KUALA_LUMPUR;
			case 454: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KUNCHING;
			case 455: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MACAU;
			case 456: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MAKASSAR;
			case 457: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MANILA;
			case 458: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ULAANBAATAR;
			case 459: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SHANGHAI;
			case 460: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SINGAPORE;
			case 461: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TAIPEI;
			case 462: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CHOIBALSAN;
			case 463: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.URUMQI;
			case 464: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DILI;
			case 465: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.IRKUTSK;
			case 466: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.JAYAPURA;
			case 467: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PYONGYANG;
			case 468: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SEOUL;
			case 469: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TOKYO;
			case 470: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.YAKUTSK;
			case 471: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SAKHALIN;
			case 472: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.VLADIVOSTOK;
			case 473: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ANADYR;
			case 474: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KAMTCHATKA;
			case 475: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MAGADAN;
			// Atlantic uses ids 500 to 509.
			case 500: // Atlantic
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BERMUDA;
			case 501: // Atlantic
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.STANLEY;
			case 502: // Atlantic
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SOUTH_GEORGIA;
			case 503: // Atlantic
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.AZORES;
			case 504: // Atlantic
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CAPE_VERDE;
			case 505: // Atlantic
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CANARY;
			case 506: // Atlantic
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MADEIRA;
			case 507: // Atlantic
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.REYKJAVIK;
			case 508: // Atlantic
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ST_HELENA;
			case 509: // Atlantic
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.FAROE;
			// Australia uses ids 600 to 611.
			case 600: // Australia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PERTH;
			case 601: // Australia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.EUCLA;
			case 602: // Australia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ADELAIDE;
			case 603: // Australia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BROKEN_HILL;
			case 604: // Australia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DARWIN;
			case 605: // Australia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BRISBANE;
			case 606: // Australia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CURRIE;
			case 607: // Australia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.HOBART;
			case 608: // Australia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LINDEMANN;
			case 609: // Australia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MELBOURNE;
			case 610: // Australia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SYDNEY;
			case 611: // Australia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LORD_HOWE;
			// Europe uses ids 700 to 741.
			case 700: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DUBLIN;
			case 701: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LISBON;
			case 702: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LONDON;
			case 703: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.AMSTERDAM;
			case 704: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ANDORRA;
			case 705: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BELGRADE;
			case 706: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BERLIN;
			case 707: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BRUSSELS;
			case 708: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BUDAPEST;
			case 709: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.COPENHAGUE;
			case 710: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GIBRALTAR;
			case 711: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LUXEMBOURG;
			case 712: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MADRID;
			case 713: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MALTA;
			case 714: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MONACO;
			case 715: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.OSLO;
			case 716: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PARIS;
			case 717: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PRAGUE;
			case 718: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ROME;
			case 719: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.STOCKHOLM;
			case 720: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TIRANE;
			case 721: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.VADUZ;
			case 722: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.WARSAW;
			case 723: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.VIENNA;
			case 724: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ZURICH;
			case 725: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ATHENS;
			case 726: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BUCAREST;
			case 727: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CHISINAU;
			case 728: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.HELSINKI;
			case 729: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ISTANBUL;
			case 730: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KIEV;
			case 731: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.UZHGOROD;
			case 732: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.RIGA;
			case 733: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SIMFERPOOL;
			case 734: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SOFIA;
			case 735: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TALLINN;
			case 736: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.VILNIUS;
			case 737: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ZAPOROZHYE;
			case 738: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MINSK;
			case 739: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MOSCOW;
			case 740: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SAMARA;
			case 741: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.VOLGOGRAD;
			// The case comments say Indian for ids 800 to 810, which sits under TimezoneGroup id
			// 8, the INDIA group label.
			case 800: // Indian
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ANTANANARIVO;
			case 801: // Indian
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.COMORO;
			case 802: // Indian
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MAYOTTE;
			case 803: // Indian
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MAHE;
			case 804: // Indian
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.REUNION;
			case 805: // Indian
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MAURITIUS;
			case 806: // Indian
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KERGUELEN;
			case 807: // Indian
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MALDIVES;
			case 808: // Indian
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CHAGOS;
			case 809: // Indian
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.COCOS;
			case 810: // Indian
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CHRISTMAS;
			// Pacific uses ids 900 to 937, matching TimezoneGroup id 9.
			case 900: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MIDWAY;
			case 901: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NIUE;
			case 902: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PAGO_PAGO;
			case 903: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.HONOLULU;
			case 904: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.JOHNSTON;
			case 905: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.RAROTONGA;
			case 906: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TAHITI;
			case 907: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MARQUESAS;
			case 908: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GAMBIER;
			case 909: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PITCARIRN;
			case 910: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GALAPALOS;
			case 911: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.EASTER;
			case 912: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PALAU;
			case 913: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CHUUK;
			case 914: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GUAM;
			case 915: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PORT_MORESBY;
			case 916: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SAIPAN;
			case 917: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GUADALCANAL;
			case 918: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KOSRAE;
			case 919: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NOUMEA;
			case 920: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.POHNPEI;
			case 921: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.EFATE;
			case 922: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NORFOLK;
			case 923: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.AUCKLAND;
			case 924: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.FIJI;
			case 925: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.FUNAFUTI;
			case 926: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KWAJALEIN;
			case 927: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MAJURO;
			case 928: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NAURU;
			case 929: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TARAWA;
			case 930: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.WAKE;
			case 931: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.WALLIS;
			case 932: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CHATHAM;
			case 933: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.APIA;
			case 934: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ENDERBURY;
			case 935: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.FAKAOFO;
			case 936: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TONGATAPU;
			case 937: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KIRITIMATI;
			// Second America block, from 2100 to 2141; a timezone here belongs to the America
			// group even though its id / 100 is 21.
			case 2100: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MONCTON;
			case 2101: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MONTSERRAT;
			case 2102: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PORT_OF_SPAIN;
			case 2103: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PUERTO_RICO;
			case 2104: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PORTO_VELHO;
			case 2105: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.RIO_BRANCO;
			case 2106: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SANTO_DOMINGO;
			case 2107: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SAINT_KITTS;
			case 2108: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SAINT_LUCIA;
			case 2109: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SANTIAGO;
			case 2110: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SAINT_VINCENT;
			case 2111: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SAINT_THOMAS;
			case 2112: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.THULE;
			case 2113: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TORTOLA;
			case 2114: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SAINT_JOHNS;
			case 2115: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ARAGUAINA;
			case 2116: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ARGENTINA_BUENOS_AIRES;
			case 2117: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ARGENTINA_CATAMARCA;
			case 2118: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ARGENTINA_CORDOBA;
			case 2119: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ARGENTINA_JUJUY;
			case 2120: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ARGENTINA_LA_RIOJA;
			case 2121: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ARGENTINA_MENDOZA;
			case 2122: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ARGENTINA_RIO_GALLEGOS;
			case 2123: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ARGENTINA_SALTA;
			case 2124: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ARGENTINA_SAN_JUAN;
			case 2125: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ARGENTINA_TUCUMAN;
			case 2126: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ARGENTINA_USHUAIA;
			case 2127: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BAHIA;
			case 2128: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BELEM;
			case 2129: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CAYENNE;
			case 2130: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.FORTALEZA;
			case 2131: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MACEIO;
			case 2132: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MIQUELON;
			case 2133: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MONTEVIDEO;
			case 2134: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GODTHAB;
			case 2135: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PARAMARIBO;
			case 2136: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.RECIFE;
			case 2137: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SANTAREM;
			case 2138: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SAO_PAULO;
			case 2139: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NORONHA;
			case 2140: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SCORESBYSUND;
			case 2141: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DANMARKSHAVN;
			// Any id not listed, including gaps such as 151 or 310, returns INVALID_KEY.
			default: // Invalid tz
				return IResourcePropertyKey.INVALID_KEY;
			}
		}
		return IResourcePropertyKey.INVALID_KEY;
	}

	/**
	 * @param decoupage découpage de la sonde
	 * @return la cle associee du label
	 */
	public static IResourcePropertyKey getBundleKey(Decoupage decoupage) {
		// Chooses the dicing label from the concrete Decoupage class alone: DecMultiLineaire gives
		// LBL_LINEAR, DecMultiMatriciel LBL_MATRIX, DecMonoCirculaire LBL_CIRCULAR and
		// DecMonoRectangle LBL_RECTANGULAR. Null and any other subclass give INVALID_KEY. The
		// three-argument overload refines these same four cases using the probe configuration.
		if(decoupage instanceof DecMultiLineaire) {
			return LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_LINEAR ;
		}else if(decoupage instanceof DecMultiMatriciel) {
			return LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_MATRIX ;
		}else if(decoupage instanceof DecMonoCirculaire) {
			return LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_CIRCULAR ;
		}else if(decoupage instanceof DecMonoRectangle) {
			return LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_RECTANGULAR ;
		}
		
		return IResourcePropertyKey.INVALID_KEY ;
	}
	
	
	/**
	 * @param decoupage découpage de la sonde
	 * @param configurationSonde configuration de la sonde
	 * @param mono vrai pour une sonde double mono-élément
	 * @return la cle associee du label
	 */
	public static IResourcePropertyKey getBundleKey(Decoupage decoupage, ConfigurationSonde configurationSonde, boolean mono) {
		// The three configuration flags are computed once up front. A null or unrecognised
		// configuration leaves all three false; the branches below then give the plain label for
		// multi-element dicing but a dual label, chosen by mono, for mono-element dicing.
		boolean sondeSimple = (configurationSonde instanceof ConfigSondeSimple) ;
		boolean pitchCatch  = (configurationSonde instanceof ConfigSondePitchCatch) ;
		boolean trl         = (configurationSonde instanceof ConfigSondeTRL) ;
		
		// For multi-element dicing a ConfigSondePitchCatch is tested before ConfigSondeTRL, then
		// the plain label; mono plays no part. For example a DecMultiMatriciel with a
		// ConfigSondeTRL gives LBL_MATRIX_DUAL_PA.
		if(decoupage instanceof DecMultiLineaire) {
			if(pitchCatch) {
				return LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_LINEAR_PC_PA ;
			}else if(trl) {
				return LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_LINEAR_DUAL_PA ;
			}else {
				return LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_LINEAR ;
			}
		} else if(decoupage instanceof DecMultiMatriciel) {
			if(pitchCatch) {
				return LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_MATRIX_PC_PA ;
			}else if(trl) {
				return LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_MATRIX_DUAL_PA ;
			}else {
				return LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_MATRIX ;
			}
		} else if(decoupage instanceof DecMonoCirculaire) {
			// For mono-element dicing only the simple-probe flag and mono matter:
			// ConfigSondeSimple gives LBL_CIRCULAR, otherwise mono picks the DUAL_PE label over
			// DUAL_PA. For example DecMonoCirculaire with a ConfigSondeTRL and mono true gives
			// LBL_CIRCULAR_DUAL_PE, and with mono false LBL_CIRCULAR_DUAL_PA.
			return sondeSimple ? LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_CIRCULAR
							   : mono ? LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_CIRCULAR_DUAL_PE
									  : LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_CIRCULAR_DUAL_PA ;
		} else if(decoupage instanceof DecMonoRectangle) {
			// Same rule for rectangular dicing, ending at LBL_RECTANGULAR, LBL_RECTANGULAR_DUAL_PE
			// or LBL_RECTANGULAR_DUAL_PA.
			return sondeSimple ? LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_RECTANGULAR
							   : mono ? LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_RECTANGULAR_DUAL_PE
									  : LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_RECTANGULAR_DUAL_PA ;
		}
		
		// Reached for null dicing or a Decoupage subclass that none of the four tests match,
		// whatever the configuration and mono flag.
		return IResourcePropertyKey.INVALID_KEY ;
	}
	
	
	
	/**
	 * @param enumOrigin origine des coordonnées
	 * @return la cle associee du label
	 */
	public static IResourcePropertyKey getBundleKey(EnumOrigin enumOrigin) {
		// Three base origins and their _REVERSE counterparts map to motion reference labels of the
		// same name; any other origin gives INVALID_KEY.
		switch(enumOrigin) {
            case SPECIMEN_CORNER:         return LocalizedResources.Specific.Configuration.Motion.Interior.References.LBL_SPECIMEN_CORNER;
            case SPECIMEN_BORDER:         return LocalizedResources.Specific.Configuration.Motion.Interior.References.LBL_SPECIMEN_BORDER;
            case SPECIMEN_CENTER:         return LocalizedResources.Specific.Configuration.Motion.Interior.References.LBL_SPECIMEN_CENTER;
            
            case SPECIMEN_CORNER_REVERSE: return LocalizedResources.Specific.Configuration.Motion.Interior.References.LBL_SPECIMEN_CORNER_REVERSE;
            case SPECIMEN_BORDER_REVERSE: return LocalizedResources.Specific.Configuration.Motion.Interior.References.LBL_SPECIMEN_BORDER_REVERSE;
            case SPECIMEN_CENTER_REVERSE: return LocalizedResources.Specific.Configuration.Motion.Interior.References.LBL_SPECIMEN_CENTER_REVERSE;
            
            default: return IResourcePropertyKey.INVALID_KEY;
		}
	}
	
	
	
	/**
	 * @param typeTrajectory type de trajectoire
	 * @return la cle associee du label
	 */
	public static IResourcePropertyKey getBundleKey(EnumTypeTrajectory typeTrajectory) {
		// TIME, ONE_LINE_SCAN, RASTER_SCAN and PAINT_BRUSH map to the motion trajectory labels of
		// the same name; other trajectory types give INVALID_KEY.
		switch(typeTrajectory) {
			case TIME:           return LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_TIME;
			case ONE_LINE_SCAN:  return LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_ONE_LINE_SCAN;
			case RASTER_SCAN:    return LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_RASTER_SCAN;
			case PAINT_BRUSH:    return LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_PAINT_BRUSH;
			default: return IResourcePropertyKey.INVALID_KEY;
		}
	}

	
	
	/**
	 * @param enumUser niveau de l'utilisateur
	 * @return la cle associee du label
	 */
	public static IResourcePropertyKey getBundleKey(UserLevel enumUser) {
		// Administrator, Level_1 and Level_2 map to the login labels; any other level gives
		// INVALID_KEY rather than an exception, so the caller receives whatever the bundle returns
		// for that key.
		switch(enumUser) {
			case Administrator : return LocalizedResources.Specific.Home.Login.LBL_ADMINISTRATOR ;
			case Level_1       : return LocalizedResources.Specific.Home.Login.LBL_LEVEL1 ;
			case Level_2       : return LocalizedResources.Specific.Home.Login.LBL_LEVEL2 ;
			default: return IResourcePropertyKey.INVALID_KEY ;
		}
	}
	
	
	/**
	 * @param mode mode de compression
	 * @return la cle associee du label
	 */
	public static IResourcePropertyKey getBundleKey(EnumCompressionMode mode) {
		// The four compression modes map to the job details data compression labels of the same
		// name; other modes give INVALID_KEY.
		switch(mode) {
			case OPTIMIZED:		    return LocalizedResources.Specific.Configuration.JobDetails.LBL_DATA_COMPRESSION_OPTIMIZED;
			case HIGH_RESOLUTION:	return LocalizedResources.Specific.Configuration.JobDetails.LBL_DATA_COMPRESSION_HIGH_RESOLUTION;
			case REDUCED_FILE_SIZE:	return LocalizedResources.Specific.Configuration.JobDetails.LBL_DATA_COMPRESSION_REDUCED_FILE_SIZE;
			case MANUAL:		    return LocalizedResources.Specific.Configuration.JobDetails.LBL_DATA_COMPRESSION_MANUAL;
			
			default: return IResourcePropertyKey.INVALID_KEY;
		}
	}
	
    /**
     * @param enumUnit unité de l'A-scan
     * @return la cle associee du label
     */
    public static IResourcePropertyKey getBundleKey(EnumAscanUnit enumUnit) {
        // SOUNDPATH, TOF and TRUEDEPTH map to the A-scan representation toggle labels; other units
        // give INVALID_KEY.
        switch(enumUnit) {
            case SOUNDPATH: return LocalizedResources.Specific.Home.Preferences.UTParameters.ASCAN.TGLBTN_REPRESENTATION_SOUNDPATH ;
            case TOF:       return LocalizedResources.Specific.Home.Preferences.UTParameters.ASCAN.TGLBTN_REPRESENTATION_TOF ;
            case TRUEDEPTH: return LocalizedResources.Specific.Home.Preferences.UTParameters.ASCAN.TGLBTN_REPRESENTATION_TRUEDEPTH ;
            default: return IResourcePropertyKey.INVALID_KEY ;
        }
    }

    
    public static IResourcePropertyKey getBundleKeyShort(EnumAscanUnit enumUnit) {
        // Differs from getBundleKey(EnumAscanUnit) only for TRUEDEPTH, which takes the shorter
        // General.Views.LBL_DEPTH; SOUNDPATH and TOF reuse the long toggle labels. EnumAscanUnit
        // has no branch in getBundleKey(T), so either form needs a direct call.
        switch(enumUnit) {
        case SOUNDPATH: return LocalizedResources.Specific.Home.Preferences.UTParameters.ASCAN.TGLBTN_REPRESENTATION_SOUNDPATH ;
        case TOF:       return LocalizedResources.Specific.Home.Preferences.UTParameters.ASCAN.TGLBTN_REPRESENTATION_TOF ;
        case TRUEDEPTH: return LocalizedResources.General.Views.LBL_DEPTH ;
        default: return IResourcePropertyKey.INVALID_KEY ;
        }
    }
	
	/**
	 * @param enumTypeCode type de code de filtrage
	 * @return la cle associee du label
	 */
	public static IResourcePropertyKey getBundleKey(EnumTypeCode enumTypeCode) {
		// C_13588, C_20601 and USER map to the segmentation popup filtering labels; any other code
		// gives INVALID_KEY.
		switch(enumTypeCode) {
			case C_13588: return LocalizedResources.General.PopUp.Segmentation.LBL_FILTERING_C13588;
			case C_20601: return LocalizedResources.General.PopUp.Segmentation.LBL_FILTERING_C20601;
			case USER:    return LocalizedResources.General.PopUp.Segmentation.LBL_FILTERING_USER;
			default: return IResourcePropertyKey.INVALID_KEY;
		}
	}
	
	
	public static IResourcePropertyKey getBundleKey(EnumIncrementType increment) {
		// NUMBER maps to LBL_AUTO_NAMING_NUMERICAL, DATE_TIME to LBL_AUTO_NAMING_DATE and NONE to
		// LBL_AUTO_NAMING_NONE among the recording labels; other values give INVALID_KEY.
		switch(increment) {
		    case NUMBER: return LocalizedResources.Specific.Configuration.JobDetails.Interior.Recording.LBL_AUTO_NAMING_NUMERICAL;
		    case DATE_TIME: return LocalizedResources.Specific.Configuration.JobDetails.Interior.Recording.LBL_AUTO_NAMING_DATE;
		    case NONE: return LocalizedResources.Specific.Configuration.JobDetails.Interior.Recording.LBL_AUTO_NAMING_NONE;
		    default: return IResourcePropertyKey.INVALID_KEY;
		}
	}
	
	public static IResourcePropertyKey getBundleKey(EnumMapResolution value) {
	    // Unlike most lookups here, a resolution other than OPTIMIZED, HIGH or LOW throws
	    // UnsupportedOperationException, which getBundleKey(T) passes on to its caller unchanged.
	    switch(value) {
	    	case OPTIMIZED:	 return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.SensitivityMap.LBL_OPTIMIZED;
	    	case HIGH:	     return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.SensitivityMap.LBL_HIGH ;
	    	case LOW:        return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.SensitivityMap.LBL_LOW ;
	    	default :        throw new UnsupportedOperationException() ;
	    }
	}
	
	public static IResourcePropertyKey getBundleKey(EditionMode value) {
		// Several edition modes share one label through case fall-through: Gate and SoftGate both
		// give GATES, AcquisitionArea and AnalysisArea give AREA, and AcquisitionOffsets and
		// AnalysisOffsets give OFFSETS. Modes not listed give INVALID_KEY.
		switch(value) {
			case UT_Pulser:  		return LocalizedResources.Specific.Analysis.EditionBar.UT_PULSER ;
			case UT_Receiver: 		return LocalizedResources.Specific.Analysis.EditionBar.UT_RECEIVER ;
			case UT_Data:    	    return LocalizedResources.Specific.Analysis.EditionBar.UT_DATA ;
			case UTSettings:		return LocalizedResources.Specific.Analysis.EditionBar.UT_SETTINGS;
			case Specimen:   		return LocalizedResources.Specific.Analysis.EditionBar.SPECIMEN;
			case ViewTools:			return LocalizedResources.Specific.Analysis.EditionBar.VIEWTOOLS;
			case Gate: case SoftGate: return LocalizedResources.Specific.Analysis.EditionBar.GATES;
			case Cursor: 			return LocalizedResources.Specific.Analysis.EditionBar.CURSORS;
			case TofdTools:			return LocalizedResources.Specific.Analysis.EditionBar.TOFDTOOLS;
			case AcquisitionArea:   
			case AnalysisArea: 		return LocalizedResources.Specific.Analysis.EditionBar.AREA;
			case AcquisitionOffsets:
			case AnalysisOffsets:   return LocalizedResources.Specific.Analysis.EditionBar.OFFSETS;
			case Indication: 		return LocalizedResources.Specific.Analysis.EditionBar.INDICATION;
			case Ind_Creation: 		return LocalizedResources.Specific.Analysis.EditionBar.INDICATION_CREATION;
			case Ind_Assessment: 	return LocalizedResources.Specific.Analysis.EditionBar.INDICATION_ASSESSMENT;
			case Analysis: 	    return LocalizedResources.Specific.Analysis.EditionBar.ANALYSIS;
			case Scan: 	        return LocalizedResources.Specific.Analysis.EditionBar.SCAN;
		    default: return IResourcePropertyKey.INVALID_KEY;
	    }
	}
	
	public static IResourcePropertyKey getBundleKey(CaptureIndicationTypeUtil.CaptureIndicationType value) {
		// None and Nothingness both map to INDICATION_NAME_TYPE_NONE, and Unknow maps to
		// INDICATION_NAME_TYPE_UNKNOWN. Any type not listed throws UnsupportedOperationException
		// instead of returning INVALID_KEY.
		switch(value) {
			case Flaw:			return LocalizedResources.Specific.Analysis.Indications.INDICATION_NAME_TYPE_FLAW ;
			case Geometry: 		return LocalizedResources.Specific.Analysis.Indications.INDICATION_NAME_TYPE_GEOMETRY ;
			case Unknow:    	return LocalizedResources.Specific.Analysis.Indications.INDICATION_NAME_TYPE_UNKNOWN ;
			case GSegment:		return LocalizedResources.Specific.Analysis.Indications.INDICATION_NAME_TYPE_GSEGMENT;
			case None:   		return LocalizedResources.Specific.Analysis.Indications.INDICATION_NAME_TYPE_NONE;
			case Nothingness:   return LocalizedResources.Specific.Analysis.Indications.INDICATION_NAME_TYPE_NONE;
			default: throw new UnsupportedOperationException();
		}
	}


    /**
     * Constructeur private
     */
    private CVLangUtils() {
        /* Ne fait rien */
    }

}
