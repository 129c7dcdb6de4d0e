package priroVio.gui.tools;

import priroVio.gui.lang.IResourceBundle;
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

public class CVLangUtils {

	/**
	 * Looks the key up in whatever bundle the language manager holds at call time, so the text
	 * follows the current language and is not cached here.
	 */
	public static String translate(IResourcePropertyKey key) {
		return getResourceBundle().getString(key);
	}

	public static IResourceBundle getResourceBundle() {
		return LocalizationResourceManager.getSingleton().getLangManager().getBundle();
	}

	/**
	 * Selects which label family getBundleKey returns for a recording mode.
	 */
	public enum EnumBundleKeyMode {
		Normal, Short,
	}

	// we might want to use different keys (short vs normal)
	public static IResourcePropertyKey getBundleKey(EnumRecordingMode type) {
		return getBundleKey(type, EnumBundleKeyMode.Normal);
	}

	/**
	 * Picks the label for a recording mode in one of two forms. Normal gives the job details
	 * labels and Short gives the inspection labels. Both inner switches cover the same five modes,
	 * so a new recording mode needs a case in each. An unmapped mode yields INVALID_KEY, while an
	 * unknown key mode throws.
	 */
	public static IResourcePropertyKey getBundleKey(EnumRecordingMode type, EnumBundleKeyMode mode) {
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
			default:
				return IResourcePropertyKey.INVALID_KEY;
			}
		}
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
		// Only reached if EnumBundleKeyMode gains a constant that has no case above. Both inner
		// cases return on every path, so neither falls through to here.
		default:
			throw new RuntimeException();
		}
	}

	/**
	 * Unlike most lookups in this class, this one throws for an unmapped direction rather than
	 * returning INVALID_KEY. A new EnumIncrementDirection constant therefore fails at runtime
	 * until a case is added.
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
	 * Maps each dB drop threshold, from none through infinite, to its own combo box label. A value
	 * without a case gets INVALID_KEY.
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
	 * Short-form label for the TOFD calibration type. The generic getBundleKey dispatches this
	 * enum to getBundleKey, not to this method, so this one is called directly by name.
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
	 * Short-form label for the straightening type. Like the calibration type, the generic dispatch
	 * calls getBundleKey for this enum, not this Short variant.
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
	 * Assigns the key and returns once at the end. An unmapped connector gives INVALID_KEY, the
	 * same result as the other fallback lookups.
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
	 * Returns "?" for a null scan type, before the two-argument key lookup is reached. The
	 * rafaleNode argument is passed on unchecked, so a null node is left to that overload.
	 */
	public static String translateScanType(EnumScanType enumScanType, RafaleNode rafaleNode) {
		if (enumScanType == null) {
			return "?";
		}

		return getResourceBundle().getString(getBundleKey(enumScanType, rafaleNode));
	}

	/**
	 * These translate overloads return "?" for null rather than failing, so a missing value still
	 * shows a visible placeholder in the UI. A non-null value that maps to INVALID_KEY is passed
	 * on to the bundle, which decides what text it yields.
	 */
	public static String translate(EnumScanType scanType) {
		if (scanType == null)
			return "?";
		return getResourceBundle().getString(getBundleKey(scanType));
	}

	public static String translate(EnumACPowerStatus eACPowerStatus) {
		if (eACPowerStatus == null)
			return "?";
		return getResourceBundle().getString(getBundleKey(eACPowerStatus));
	}

	public static String translate(EnumBatteryError eBatteryError) {
		if (eBatteryError == null)
			return "?";
		return getResourceBundle().getString(getBundleKey(eBatteryError));
	}

	/**
	 * Dispatches a value of any type to its type-specific key lookup by runtime class, in the
	 * order of the instanceof chain. A value that is already an IResourcePropertyKey is returned
	 * as is, so callers may mix keys and enum values. A null argument matches no branch and
	 * reaches the final throw, where calling getClass() on it raises a NullPointerException
	 * instead of the "Unknown type" message. Adding a getBundleKey overload for a new type does
	 * not make it reachable from here; a branch must also be added, or the call ends in the
	 * RuntimeException.
	 */
	public static <T> IResourcePropertyKey getBundleKey(T type) {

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
	 * Throws for an unmapped value, like the direction and signal form lookups. The other mappings
	 * here fall back to INVALID_KEY instead.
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
	 * WAVE is shown with the RF signal toggle label. An unmapped signal form throws rather than
	 * returning INVALID_KEY.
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

}
