/*
 * Maps enums, chamfer and nozzle-weld model classes, probe dicing and configuration objects,
 * timezones and report categories to IResourceBundleKey constants, and turns those keys into
 * display strings through the bundle that ResourceService holds. Most getBundleKey overloads are
 * plain lookups by switch or by instanceof chain. The two EnumScanType overloads are the
 * exception: they also read the global DefaultContext node tree to pick variant labels. The
 * generic getBundleKey(T) dispatches at run time for callers that hold only an Object-typed value,
 * and each translate method chains a key lookup with a bundle lookup. Unmatched values usually
 * give IResourceBundleKey.INVALID_KEY, but a few overloads throw instead, so a caller must know
 * which kind it is calling.
 */
package fr.pelnenia.impact.core;

import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemCategory;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.gui.tools.EnumAxisName;
import fr.pelnenia.impact.measurements.CaptureMeasOrder;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.AsymmetricChamfer;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.Chamfer;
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
import fr.pelnenia.impact.uimodel.ConfigSondePitchCatch;
import fr.pelnenia.impact.uimodel.ConfigSondeSimple;
import fr.pelnenia.impact.uimodel.ConfigSondeTRL;
import fr.pelnenia.impact.uimodel.ConfigurationSonde;
import fr.pelnenia.impact.uimodel.DecMonoCirculaire;
import fr.pelnenia.impact.uimodel.DecMonoRectangle;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumACPowerStatus;
import fr.pelnenia.impact.uimodel.EnumAngleAnnotation;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumBatteryError;
import fr.pelnenia.impact.uimodel.EnumCompressionMode;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumDbDropThreshold;
import fr.pelnenia.impact.uimodel.EnumDecimation;
import fr.pelnenia.impact.uimodel.EnumDisplacement;
import fr.pelnenia.impact.uimodel.EnumEmissionChannelConv;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.EnumFTPOrigin;
import fr.pelnenia.impact.uimodel.EnumIncrementDirection;
import fr.pelnenia.impact.uimodel.EnumIncrementType;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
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
import fr.pelnenia.impact.uimodel.EnumTofdUnit;
import fr.pelnenia.impact.uimodel.EnumTypeCode;
import fr.pelnenia.impact.uimodel.EnumTypeEnregistrement;
import fr.pelnenia.impact.uimodel.EnumTypePattern;
import fr.pelnenia.impact.uimodel.EnumTypeSizing;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.EnumTypeTrajectory;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.NozzleWeld;
import fr.pelnenia.impact.uimodel.NozzleWeldK;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInK;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInV;
import fr.pelnenia.impact.uimodel.NozzleWeldSetOnV;
import fr.pelnenia.impact.uimodel.NozzleWeldV;
import fr.pelnenia.impact.uimodel.SymmetricChamfer;
import fr.pelnenia.impact.uimodel.Timezone;
import fr.pelnenia.impact.uimodel.TimezoneGroup;
import fr.m2m.capture.authentification.UserLevel;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.IResourceBundleKey;

/**
 * This class contains the translation methods used to translate usual object
 * enum values into their localized {@link String} representation.
 */
public class LangUtils {

	/**
	 * Translates a scan type, taking the E_SCAN label from the current rafale held in the global
	 * context. A non-null value binds at compile time to getBundleKey(EnumScanType), which reads
	 * both the global geometry and the global current rafale before it switches. The global
	 * context therefore has to be populated even for values such as A_SCAN that do not need it.
	 * Compare translateScanType, which lets the caller supply the rafale.
	 */
	public static String translate(final EnumScanType enumScanType) {
		// A null scan type gets the literal "?" here, because switching on a null enum inside the
		// key lookup would throw NullPointerException. Every enum translate method in this class
		// uses the same guard, so callers can pass an unset field without checking it first.
		if (enumScanType == null) {
			return "?";
		}
		return getResourceBundle().getString(getBundleKey(enumScanType));
	}

	/**
	 * Works like translate(EnumScanType), except that E_SCAN is labelled from the given rafaleNode
	 * rather than from the global current rafale. A null rafaleNode is accepted and gives the
	 * plain E-scan label. The geometry that decides the C-scan variants still comes from the
	 * global context, so that part of the context must still be reachable.
	 */
	public static String translateScanType(final EnumScanType enumScanType, RafaleNode rafaleNode) {
		if (enumScanType == null) {
			return "?";
		}
		return getResourceBundle().getString(getBundleKey(enumScanType, rafaleNode));
	}

	/**
	 * Translates the AC power status through getBundleKey(EnumACPowerStatus). Null gives "?". A
	 * constant other than ONLINE or OFFLINE reaches the bundle as INVALID_KEY, so the text shown
	 * then depends on how IResourceBundle.getString handles that key.
	 */
	public static String translate(final EnumACPowerStatus enumACPowerStatus) {
		if (enumACPowerStatus == null) {
			return "?";
		}
		return getResourceBundle().getString(getBundleKey(enumACPowerStatus));
	}

	/**
	 * Follows the same pattern for battery errors. Null gives "?", NO_BATTERY and UNKNOWN_ERROR
	 * each get their own key, and any other constant is looked up as INVALID_KEY.
	 */
	public static String translate(final EnumBatteryError enumBatteryError) {
		if (enumBatteryError == null) {
			return "?";
		}
		return getResourceBundle().getString(getBundleKey(enumBatteryError));
	}

	/** Gets the currently used {@link IResourceBundle}. */
	public static IResourceBundle getResourceBundle() {
		// The bundle is fetched from ResourceService.getDefault() on every call instead of being
		// kept in a field. Every translate call therefore uses whichever bundle the service
		// returns at that moment, and none of them holds a bundle between calls.
		return ResourceService.getDefault().getBundle();
	}

	/**
	 * Unlike the enum translate methods, this one has no null guard. The key goes straight to the
	 * bundle, so what a null key produces is decided by IResourceBundle.getString alone.
	 */
	public static String translate(final IResourceBundleKey key) {
		return getResourceBundle().getString(key);
	}

	/**
	 * Specifies which bundle key is to be used, in case of {@link Enum} types
	 * that use more than one key depending on the intended use.
	 */
	public enum EnumBundleKeyMode {

		/**
		 * Default mode.
		 */
		Normal,

		/**
		 * Shorter names for the corresponding entries.
		 */
		Short
	}

	/**
	 * Specifies the {@link IResourceBundleKey} associated to some
	 * <code>value</code>, whose given type <code>T</code> must be supported.
	 *
	 * @param <T> The type of the value.
	 * @param value The value for which the {@link IResourceBundleKey} association is sought.
	 * @return The {@link IResourceBundleKey} associated to the given <code>value</code>.
	 */
	public static <T> IResourceBundleKey getBundleKey(final T value) {

		// A value that already is a key is returned unchanged, so callers can send keys and domain
		// values down the same path. Every later branch casts the value, and the cast makes the
		// compiler bind the call to the matching specific overload. That overload is more specific
		// than this generic method, so the call never comes back here.
		if (value instanceof IResourceBundleKey) {
			return (IResourceBundleKey)value;
		}

		// The first instanceof test that holds wins, so the order only matters for a value whose
		// class passes more than one test. Several types that have their own overload are absent
		// from this chain, among them EnumDecimation, EnumFTPMode, EnumTofdUnit,
		// EnumInspectionFace, EnumAscanUnit, Decoupage, Timezone and TimezoneGroup. They reach the
		// final exception when they arrive here with a generic static type. Called with their own
		// static type, they bind straight to their overload and never enter this method.
		if (value instanceof EnumOrientationChamfer) {
			return getBundleKey((EnumOrientationChamfer) value);
		} else if (value instanceof EnumModeDetection) {
			return getBundleKey((EnumModeDetection) value);
		} else if (value instanceof EnumThresholdType) {
			return getBundleKey((EnumThresholdType) value);
		} else if (value instanceof EnumUnit) {
			return getBundleKey((EnumUnit) value);
		} else if (value instanceof EnumDataType) {
			return getBundleKey((EnumDataType) value);
		} else if (value instanceof EnumMoyennage) {
			return getBundleKey((EnumMoyennage) value);
		} else if (value instanceof EnumScanType) {
			// This branch reaches the one-argument scan-type overload. The E_SCAN label chosen
			// here therefore follows the global current rafale, whatever rafale the caller may be
			// working with.
			return getBundleKey((EnumScanType) value);
		} else if (value instanceof Chamfer) {
			// Chamfer and NozzleWeld are class hierarchies rather than enums. The overloads they
			// bind to walk the subclasses with nested instanceof tests and return INVALID_KEY for
			// shapes they do not list.
			return getBundleKey((Chamfer) value);
		} else if (value instanceof NozzleWeld) {
			return getBundleKey((NozzleWeld) value);
		} else if (value instanceof EnumTypeEnregistrement) {
			return getBundleKey((EnumTypeEnregistrement) value);
		} else if (value instanceof EnumTypeSynchronisation) {
			return getBundleKey((EnumTypeSynchronisation) value);
		} else if (value instanceof EnumRepereSabot) {
			return getBundleKey((EnumRepereSabot) value);
		} else if (value instanceof EnumFTPOrigin) {
			return getBundleKey((EnumFTPOrigin) value);
		} else if (value instanceof EnumDisplacement) {
			return getBundleKey((EnumDisplacement) value);
		} else if (value instanceof EnumNumberingDual) {
			return getBundleKey((EnumNumberingDual) value);
		} else if (value instanceof EnumTofdToolMode) {
			// The three TOFD enums each bind to their long-form overload here; the
			// getBundleKeyShort variants for calibration and straightening types are only reached
			// by calling them directly.
			return getBundleKey((EnumTofdToolMode) value);
		} else if (value instanceof EnumTofdCalibrationType) {
			return getBundleKey((EnumTofdCalibrationType) value);
		} else if (value instanceof EnumTofdStraighteningType) {
			return getBundleKey((EnumTofdStraighteningType) value);
		} else if (value instanceof EnumTofdToolType) {
			return getBundleKey((EnumTofdToolType) value);
		} else if (value instanceof EnumOrigin) {
			return getBundleKey((EnumOrigin) value);
		} else if (value instanceof EnumTypeTrajectory) {
			return getBundleKey((EnumTypeTrajectory) value);
		} else if (value instanceof UserLevel) {
			return getBundleKey((UserLevel) value);
		} else if (value instanceof EnumJobFieldType) {
			return getBundleKey((EnumJobFieldType) value);
		} else if (value instanceof EditionMode) {
			// EditionMode supplies its own key through getBundleKey() on the instance, so adding
			// an edition mode needs no change in this class.
			return getBundleKey((EditionMode) value);
		} else if (value instanceof EnumCompressionMode) {
			return getBundleKey((EnumCompressionMode) value);
		} else if (value instanceof EnumTypePattern) {
			return getBundleKey((EnumTypePattern) value);
		} else if (value instanceof EnumConnector) {
			return getBundleKey((EnumConnector) value);
		} else if (value instanceof EnumRecordingMode) {
			return getBundleKey((EnumRecordingMode) value);
		} else if (value instanceof EnumIncrementDirection) {
			return getBundleKey((EnumIncrementDirection) value);
		} else if (value instanceof EnumTypeSizing) {
			return getBundleKey((EnumTypeSizing) value);
		} else if (value instanceof CaptureIndicationTools.StateIndication) {
			return getBundleKey((CaptureIndicationTools.StateIndication) value);
		} else if (value instanceof EnumSizingTypeIndication) {
			return getBundleKey((EnumSizingTypeIndication) value);
		} else if (value instanceof CaptureMeasOrder) {
			return getBundleKey((CaptureMeasOrder) value);
		} else if (value instanceof EnumDbDropThreshold) {
			return getBundleKey((EnumDbDropThreshold) value);
		} else if (value instanceof EnumAngleAnnotation) {
			return getBundleKey((EnumAngleAnnotation) value);
		} else if (value instanceof EnumDimension) {
			return getBundleKeyShort((EnumDimension) value);
		} else if (value instanceof EnumTypeCode) {
			return getBundleKey((EnumTypeCode) value);
		} else if (value instanceof EnumSignalForm) {
			return getBundleKey((EnumSignalForm) value);
		} else if (value instanceof EnumEmissionChannelConv) {
			return getBundleKey((EnumEmissionChannelConv) value);
		} else if (value instanceof CaptureIndicationTools.UIStateIndication) {
			return getBundleKey((CaptureIndicationTools.UIStateIndication) value);
		} else if (value instanceof EnumIncrementType) {
			return getBundleKey((EnumIncrementType) value);
		} else if (value instanceof EnumMapResolution) {
			// EnumMapResolution is the last type the chain tests. Its overload throws
			// UnsupportedOperationException for an unlisted constant, so the exception raised here
			// is not the only one a dispatched value can produce.
			return getBundleKey((EnumMapResolution) value);
		} else {
			// Reached by any unsupported type and also by null. Every instanceof test is false for
			// null, so value.getClass() throws NullPointerException before the RuntimeException is
			// built. For example, an EnumDecimation passed as Object ends here with a message
			// naming its class.
			throw new RuntimeException("Unknown type: <" + value.getClass().getName() + ">");
		}
	}

	/**
	 * Unlike most overloads here, an unlisted channel constant throws
	 * UnsupportedOperationException instead of returning INVALID_KEY. A constant added to
	 * EnumEmissionChannelConv without a case here therefore throws for any caller that labels
	 * every constant. Null also throws, because switching on a null enum raises
	 * NullPointerException.
	 */
	public static IResourceBundleKey getBundleKey(final EnumEmissionChannelConv value) {
		switch (value) {
			case All:    return LocalizedResources.Specific.Settings.Bart.Interior.CBB_CHANNEL_EMISSION_ALL;
			case One:    return LocalizedResources.Specific.Settings.Bart.Interior.CBB_CHANNEL_EMISSION_ONE;
			case Two:    return LocalizedResources.Specific.Settings.Bart.Interior.CBB_CHANNEL_EMISSION_TWO;
			case Three:  return LocalizedResources.Specific.Settings.Bart.Interior.CBB_CHANNEL_EMISSION_THREE;
			case Four:   return LocalizedResources.Specific.Settings.Bart.Interior.CBB_CHANNEL_EMISSION_FOUR;
			default:
					throw new UnsupportedOperationException();
		}
	}

	/**
	 * WAVE is shown with the RF toggle label, while ENVELOPE and RECTIFIED map to keys with
	 * matching names. As in the channel overload, any other constant throws
	 * UnsupportedOperationException.
	 */
	public static IResourceBundleKey getBundleKey(final EnumSignalForm value) {
		switch (value) {
			case ENVELOPE:    return LocalizedResources.Specific.Home.Preferences.UTParameters.ASCAN.TGLBTN_SIGNAL_ENVELOPE;
			case RECTIFIED:   return LocalizedResources.Specific.Home.Preferences.UTParameters.ASCAN.TGLBTN_SIGNAL_RECTIFIED;
			case WAVE:        return LocalizedResources.Specific.Home.Preferences.UTParameters.ASCAN.TGLBTN_SIGNAL_RF;
			default:
					throw new UnsupportedOperationException();
		}
	}

	/**
	 * Only the two grid-verification directions are listed. Any other constant throws
	 * UnsupportedOperationException rather than giving INVALID_KEY.
	 */
	public static IResourceBundleKey getBundleKey(final EnumIncrementDirection enumIncrementDirection) {
		switch (enumIncrementDirection) {
			case HORIZONTAL:    return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.LBL_HORIZONTAL_DIRECTION;
			case VERTICAL:    return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.LBL_VERTICAL_DIRECTION;
			default:
					throw new UnsupportedOperationException();

		}
	}

	/**
	 * An angle annotation mode other than SIMPLIFIED or ADVANCED gives INVALID_KEY. Null throws
	 * NullPointerException from the switch, as in every switch-based overload here without a null
	 * check.
	 */
	public static IResourceBundleKey getBundleKey(final EnumAngleAnnotation value) {
		switch (value) {
		case SIMPLIFIED: return LocalizedResources.Specific.Settings.FocalLaws.Interior.ScanPlanSettings.CBB_ANGLE_SIMPLIFIED;
		case ADVANCED: return LocalizedResources.Specific.Settings.FocalLaws.Interior.ScanPlanSettings.CBB_ANGLE_ADVANCED;
		default: return IResourceBundleKey.INVALID_KEY;
		}
	}

	/**
	 * Each beam drop threshold maps to the combo-box key with the same number, for example db_6 to
	 * CBB_BEAM_6dB and db_20 to CBB_BEAM_20dB. db_inf maps to the infdB key, and any other
	 * constant gives INVALID_KEY.
	 */
	public static IResourceBundleKey getBundleKey(final EnumDbDropThreshold value) {
		switch (value) {
		case db_3: return LocalizedResources.Specific.Settings.FocalLaws.Interior.ScanPlanSettings.CBB_BEAM_3dB;
		case db_6: return LocalizedResources.Specific.Settings.FocalLaws.Interior.ScanPlanSettings.CBB_BEAM_6dB;
		case db_12: return LocalizedResources.Specific.Settings.FocalLaws.Interior.ScanPlanSettings.CBB_BEAM_12dB;
		case db_20: return LocalizedResources.Specific.Settings.FocalLaws.Interior.ScanPlanSettings.CBB_BEAM_20dB;
		case db_inf: return LocalizedResources.Specific.Settings.FocalLaws.Interior.ScanPlanSettings.CBB_BEAM_infdB;
		default: return IResourceBundleKey.INVALID_KEY;
		}
	}
	
	/**
	 * Specifies the {@link IResourceBundleKey} associated to some
	 * {@link EnumRecordingMode}.
	 * This is a convenient intermediate method that itself calls
	 * {@link #getBundleKey(EnumRecordingMode, EnumBundleKeyMode)}, used to
	 * unambiguously retrieve specific keys for that enum type.
	 * 
	 * @param value The {@link EnumRecordingMode} for which the
	 *   {@link IResourceBundleKey} association is sought.
	 * @return The {@link IResourceBundleKey} associated to the given
	 *  {@link EnumRecordingMode} <code>value</code>.
	 */
	public static IResourceBundleKey getBundleKey(final EnumRecordingMode value) {
		// Normal is the default so that the generic dispatcher, which can only call the
		// one-argument form, gets the long Job details labels.
		return getBundleKey(value, EnumBundleKeyMode.Normal);
	}

	/**
	 * Specifies the {@link IResourceBundleKey} associated to some
	 * {@link EnumRecordingMode}.
	 * This method exists to provide different keys depending on the intended
	 * use. e.g.: if the keys need to be displayed as "long" forms e.g. in
	 * <i>Job details</i> or as smaller forms e.g. in <i>Current Inspection</i>.
	 * 
	 * @param value The {@link EnumRecordingMode} for which the
	 *   {@link IResourceBundleKey} association is sought.
	 * @param keyMode The mode in which the <code>key</code> should appear.
	 * @return The {@link IResourceBundleKey} associated to the given
	 *   <code>value</code> in the given <code>keyMode</code>.
	 */
	public static IResourceBundleKey getBundleKey(final EnumRecordingMode value, EnumBundleKeyMode keyMode) {
		// The outer switch picks the label family and the inner one the recording mode. Both
		// families cover the same five constants, so a new EnumRecordingMode constant needs a case
		// in each inner switch, or it gives INVALID_KEY in the mode that lacks one. A null keyMode
		// throws NullPointerException before value is examined.
		switch (keyMode) {
		case Normal:
			switch (value) {
			case NUM_SIGNALS:     return LocalizedResources.Specific.Configuration.JobDetails.LBL_RECORDING_ALL;
			case GATE_SIGNALS:    return LocalizedResources.Specific.Configuration.JobDetails.LBL_RECORDING_SIGNAL;
			case GATE_PEAKS:      return LocalizedResources.Specific.Configuration.JobDetails.LBL_RECORDING_PEAK;
			case TFM:             return LocalizedResources.Specific.Configuration.JobDetails.LBL_RECORDING_TFM;
			case TFM_FMC:         return LocalizedResources.Specific.Configuration.JobDetails.LBL_RECORDING_TFM_FMC;
			default:
				return IResourceBundleKey.INVALID_KEY;
			}
		// Short mode draws on the Inspection labels. GATE_PEAKS, for example, gives
		// LBL_ACTIVE_GATE_PEAKS here but LBL_RECORDING_PEAK in Normal mode.
		case Short:
			switch (value) {
			case NUM_SIGNALS:     return LocalizedResources.Specific.Inspection.LBL_ACTIVE_NUM_SIGNALS;
			case GATE_SIGNALS:    return LocalizedResources.Specific.Inspection.LBL_ACTIVE_GATE_SIGNALS;
			case GATE_PEAKS:      return LocalizedResources.Specific.Inspection.LBL_ACTIVE_GATE_PEAKS;
			case TFM:             return LocalizedResources.Specific.Inspection.LBL_ACTIVE_TFM;
			case TFM_FMC:         return LocalizedResources.Specific.Inspection.LBL_ACTIVE_TFM_FMC;
			default:
				return IResourceBundleKey.INVALID_KEY;
			}
		// Only reached by a keyMode constant with no case above. It throws a RuntimeException with
		// no message instead of returning INVALID_KEY.
		default:
			throw new RuntimeException();
		}
	}

	/**
	 * Specifies the {@link IResourceBundleKey} associated to some
	 * {@link EnumTofdCalibrationType}.
	 * 
	 * @param value The {@link EnumTofdCalibrationType} for which the
	 *   {@link IResourceBundleKey} association is sought.
	 * @return The {@link IResourceBundleKey} associated to the given
	 *  {@link EnumTofdCalibrationType} <code>value</code>.
	 */
	public static IResourceBundleKey getBundleKeyShort(final EnumTofdCalibrationType value) {
		// The short counterpart of getBundleKey(EnumTofdCalibrationType) covers the same two
		// constants, with keys from the TofdTools.Short group. The generic dispatcher binds
		// calibration types to the long form, so only a direct call reaches this method.
		switch (value) {
		case WEDGE_DELAY:	            return LocalizedResources.Specific.Analysis.TofdTools.Short.TOFD_TOOLS_WEDGE_DELAY;
		case WEDGE_DELAY_AND_PCS:	    return LocalizedResources.Specific.Analysis.TofdTools.Short.TOFD_TOOLS_WEDGE_DELAY_AND_PCS;
		default:
			return IResourceBundleKey.INVALID_KEY;
		}
	}

	/**
	 * Specifies the {@link IResourceBundleKey} associated to some
	 * {@link EnumTofdStraighteningType}.
	 * 
	 * @param value The {@link EnumTofdStraighteningType} for which the
	 *   {@link IResourceBundleKey} association is sought.
	 * @return The {@link IResourceBundleKey} associated to the given
	 *  {@link EnumTofdStraighteningType} <code>value</code>.
	 */
	public static IResourceBundleKey getBundleKeyShort(final EnumTofdStraighteningType value) {
		// The short counterpart of getBundleKey(EnumTofdStraighteningType), again reachable only
		// by a direct call. The key for LATERAL_WAVE_SYNCHRO_AND_REMOVAL is named
		// LATERAL_SYNCHRO_REMOVAL, so its name cannot be derived from the constant name.
		switch (value) {
		case LATERAL_WAVE_SYNCHRO:	            return LocalizedResources.Specific.Analysis.TofdTools.Short.TOFD_TOOLS_LATERAL_SYNCHRO;
		case LATERAL_WAVE_SYNCHRO_AND_REMOVAL:	return LocalizedResources.Specific.Analysis.TofdTools.Short.TOFD_TOOLS_LATERAL_SYNCHRO_REMOVAL;
		default:
			return IResourceBundleKey.INVALID_KEY;
		}
	}

	/**
	 * Connector choices for probe dicing geometry. Each of the five listed connectors maps to the
	 * key with the same suffix, and any other constant, including one added later without a case,
	 * gives INVALID_KEY.
	 */
	public static IResourceBundleKey getBundleKey(final EnumConnector value) {
		switch (value) {
		case CUSTOM: return LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Connector.LBL_CUSTOM;
		case UT_LEMO_CHANNELS: return LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Connector.LBL_UT_LEMO_CHANNELS;
		case PANTHER_LEMO_CHANNELS: return LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Connector.LBL_PANTHER_LEMO_CHANNELS;
		case PAUT_128_LEMO_SPLITTER: return LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Connector.LBL_PAUT_128_LEMO_SPLITTER;
		case PAUT_64_LEMO_SPLITTER: return LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Connector.LBL_PAUT_64_LEMO_SPLITTER;
		default: return IResourceBundleKey.INVALID_KEY;
		}
	}

	/**
	 * Two pattern types for a custom sector-scan aperture, IDENTICAL and INDEPENDANT, each mapped
	 * to the key with the same suffix. Any other value gives INVALID_KEY.
	 */
	public static IResourceBundleKey getBundleKey(final EnumTypePattern value) {
		switch (value) {
		case IDENTICAL: return LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_CUSTOM_APERTURE_TR_PATTERN_IDENTICAL;
		case INDEPENDANT: return LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_CUSTOM_APERTURE_TR_PATTERN_INDEPENDANT;
		default: return IResourceBundleKey.INVALID_KEY;
		}
	}

	/**
	 * The TOFD tool mode is either calibration or straightening. Any other constant gives
	 * INVALID_KEY, and null throws at the switch.
	 */
	public static IResourceBundleKey getBundleKey(final EnumTofdToolMode value) {
		switch (value) {
		case CALIBRATION: return LocalizedResources.Specific.Analysis.TofdTools.TOFD_TOOLS_CALIBRATION;
		case STRAIGHTENING: return LocalizedResources.Specific.Analysis.TofdTools.TOFD_TOOLS_STRAIGHTENING;
		default: return IResourceBundleKey.INVALID_KEY;
		}
	}

	/**
	 * Long-form calibration labels. WEDGE_DELAY here resolves to the same key as WEDGE_DELAY of
	 * EnumTofdToolType, so editing that key's text changes both displays.
	 */
	public static IResourceBundleKey getBundleKey(final EnumTofdCalibrationType value) {
		switch (value) {
		case WEDGE_DELAY:	            return LocalizedResources.Specific.Analysis.TofdTools.TOFD_TOOLS_WEDGE_DELAY;
		case WEDGE_DELAY_AND_PCS:	    return LocalizedResources.Specific.Analysis.TofdTools.TOFD_TOOLS_WEDGE_DELAY_AND_PCS;
		default:
			return IResourceBundleKey.INVALID_KEY;
		}
	}

	/**
	 * Long-form straightening labels. Both keys are also returned by
	 * getBundleKey(EnumTofdToolType), which puts calibration and straightening choices into a
	 * single enum.
	 */
	public static IResourceBundleKey getBundleKey(final EnumTofdStraighteningType value) {
		switch (value) {
		case LATERAL_WAVE_SYNCHRO:	            return LocalizedResources.Specific.Analysis.TofdTools.TOFD_TOOLS_LATERAL_SYNCHRO;
		case LATERAL_WAVE_SYNCHRO_AND_REMOVAL:	return LocalizedResources.Specific.Analysis.TofdTools.TOFD_TOOLS_LATERAL_SYNCHRO_REMOVAL;
		default:
			return IResourceBundleKey.INVALID_KEY;
		}
	}

	/**
	 * Each tool reuses a key from the calibration or straightening overloads. For example,
	 * LATERAL_WAVE_SYNCHRO_REMOVAL gives TOFD_TOOLS_LATERAL_SYNCHRO_REMOVAL, exactly as
	 * LATERAL_WAVE_SYNCHRO_AND_REMOVAL does above. Any constant other than the three listed gives
	 * INVALID_KEY.
	 */
	public static IResourceBundleKey getBundleKey(final EnumTofdToolType value) {
		switch (value) {
		case WEDGE_DELAY:                   return LocalizedResources.Specific.Analysis.TofdTools.TOFD_TOOLS_WEDGE_DELAY;
		case LATERAL_WAVE_SYNCHRO:          return LocalizedResources.Specific.Analysis.TofdTools.TOFD_TOOLS_LATERAL_SYNCHRO;
		case LATERAL_WAVE_SYNCHRO_REMOVAL:  return LocalizedResources.Specific.Analysis.TofdTools.TOFD_TOOLS_LATERAL_SYNCHRO_REMOVAL;
		default: return IResourceBundleKey.INVALID_KEY;
		}
	}

	/**
	 * Delegates to the mode instance. A null mode throws NullPointerException when its method is
	 * called, before any key is produced.
	 */
	public static IResourceBundleKey getBundleKey(final EditionMode enumEditionBarMode) {
		return enumEditionBarMode.getBundleKey();
	}

	/**
	 * Origin of the TFM zone. CENTER and TOP have labels, and anything else gives INVALID_KEY.
	 */
	public static IResourceBundleKey getBundleKey(final EnumFTPOrigin value) {
		switch (value) {
		case CENTER: return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Zone.LBL_ORIGIN_CENTER;
		case TOP: return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Zone.LBL_ORIGIN_TOP;
		default: return IResourceBundleKey.INVALID_KEY;
		}
	}

	/**
	 * French constant names map to English-named keys: EMERGENCE to LBL_BEAM, AVANT to LBL_FRONT
	 * and ARRIERE to LBL_BACK.
	 */
	public static IResourceBundleKey getBundleKey(final EnumRepereSabot value) {
		switch (value) {
		case EMERGENCE: return LocalizedResources.Specific.Equipment.Probe.Interior.References.LBL_BEAM;
		case AVANT: return LocalizedResources.Specific.Equipment.Probe.Interior.References.LBL_FRONT;
		case ARRIERE: return LocalizedResources.Specific.Equipment.Probe.Interior.References.LBL_BACK;
		default: return IResourceBundleKey.INVALID_KEY;
		}
	}

	/**
	 * Faces of a tee-weld specimen. Each constant maps to the key with the underscores removed, so
	 * P_2_B gives P2B. The generic dispatcher has no branch for this type, so only a direct call
	 * with the enum's static type reaches it.
	 */
	public static IResourceBundleKey getBundleKey(final EnumInspectionFace value) {
		switch (value) {
		case P_1_A: return LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.P1A;
		case P_2_A: return LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.P2A;
		case P_1_B: return LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.P1B;
		case P_2_B: return LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.P2B;
		default: return IResourceBundleKey.INVALID_KEY;
		}
	}

	/**
	 * Tests the intermediate type first and then the concrete subtype. A NozzleWeldK that is not a
	 * NozzleWeldSetInK, or a NozzleWeldV that is neither set-on nor set-in, drops out of the
	 * nested if and gets INVALID_KEY. Null and any other NozzleWeld subclass get INVALID_KEY too.
	 */
	public static IResourceBundleKey getBundleKey(final NozzleWeld nozzleWeld) {
		if (nozzleWeld instanceof NozzleWeldK) {
			if (nozzleWeld instanceof NozzleWeldSetInK) {
				return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Nozzle.LBL_SET_IN_K;
			}
		} else if (nozzleWeld instanceof NozzleWeldV) {
			if (nozzleWeld instanceof NozzleWeldSetOnV) {
				return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Nozzle.LBL_SET_ON_V;
			} else if (nozzleWeld instanceof NozzleWeldSetInV) {
				return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Nozzle.LBL_SET_IN_V;
			}
		}
		return IResourceBundleKey.INVALID_KEY;
	}
	
	/**
	 * Walks the hierarchy the same way as getBundleKey(NozzleWeld) but returns only the
	 * positioning part of the label. Both set-in kinds share LBL_SET_IN whether K or V, and set-on
	 * V gives LBL_SET_ON. The generic dispatcher has no branch for this method, so callers must
	 * invoke it by name.
	 */
	public static IResourceBundleKey getPositioningBundleKey(final NozzleWeld nozzleWeld) {
		if (nozzleWeld instanceof NozzleWeldK) {
			if (nozzleWeld instanceof NozzleWeldSetInK) {
				return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Nozzle.LBL_SET_IN;
			}
		} else if (nozzleWeld instanceof NozzleWeldV) {
			if (nozzleWeld instanceof NozzleWeldSetOnV) {
				return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Nozzle.LBL_SET_ON;
			} else if (nozzleWeld instanceof NozzleWeldSetInV) {
				return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Nozzle.LBL_SET_IN;
			}
		}
		return IResourceBundleKey.INVALID_KEY;
	}

	/**
	 * Walks the chamfer hierarchy from the broad asymmetric-or-symmetric split down to the
	 * concrete class, and within each inner chain the first instanceof that holds decides the key.
	 * The nested ifs have no final else, so they fall through to the INVALID_KEY at the end. A
	 * value that enters a branch but matches none of its leaves is therefore never tried against a
	 * later branch.
	 */
	public static IResourceBundleKey getBundleKey(final Chamfer value) {
		if (value instanceof AsymmetricChamfer) {
			if (value instanceof ChamferJ) {
				return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.J.NAME;
			} else if (value instanceof ChamferK) {
				// Any ChamferK that is not one of the three listed subtypes gets the generic K
				// name. This is the only catch-all inside a branch in this method, so no K chamfer
				// ever receives INVALID_KEY.
				if (value instanceof ChamferKUU) {
					return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K_UU.NAME;
				} else if (value instanceof ChamferKUV) {
					return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K_UV.NAME;
				} else if (value instanceof ChamferKVU) {
					return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K_VU.NAME;
				} else {
					return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K.NAME;
				}
			} else if (value instanceof ChamferY) {
				return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.Y.NAME;
			}
		} else if (value instanceof SymmetricChamfer) {
			if (value instanceof ChamferNotStraight) {
				// The double forms are tested before ChamferU and ChamferV. If a double class also
				// passed one of those later tests, it would still get its double name, because the
				// earlier test returns first.
				if (value instanceof ChamferDoubleU) {
					return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.Double.U.NAME;
				} else if (value instanceof ChamferDoubleV) {
					return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.Double.V.NAME;
				} else if (value instanceof ChamferU) {
					return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.U.NAME;
				} else if (value instanceof ChamferV) {
					return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.V.NAME;
				} else if (value instanceof ChamferX) {
					// A ChamferThreeFloors value is compared only with the four three-letter
					// suffixes. If it is none of them, the method does not go on to the two-letter
					// X tests but returns INVALID_KEY.
					if (value instanceof ChamferThreeFloors) {
						if (value instanceof ChamferXUUU) {
							return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_UUU.NAME;
						} else if (value instanceof ChamferXUUV) {
							return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_UUV.NAME;
						} else if (value instanceof ChamferXVVU) {
							return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_VVU.NAME;
						} else if (value instanceof ChamferXVVV) {
							return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_VVV.NAME;
						}
					} else if (value instanceof ChamferXUU) {
						return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_UU.NAME;
					} else if (value instanceof ChamferXUV) {
						return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_UV.NAME;
					} else if (value instanceof ChamferXVU) {
						return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_VU.NAME;
					} else if (value instanceof ChamferXVV) {
						return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_VV.NAME;
					}
				}
			} else if (value instanceof ChamferStraight) {
				// A straight chamfer has a single name with no suffix variants. A SymmetricChamfer
				// that is neither not-straight nor straight gets INVALID_KEY.
				return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.Straight.NAME;
			}
		}
		return IResourceBundleKey.INVALID_KEY;
	}

	/**
	 * Averaging factors map one-to-one to the key with the same number, so M_8 gives LBL_AVERAGE_8
	 * and M_32 gives LBL_AVERAGE_32.
	 */
	public static IResourceBundleKey getBundleKey(final EnumMoyennage value) {
		switch (value) {
		case M_1: return LocalizedResources.General.ParamHard.LBL_AVERAGE_1;
		case M_2: return LocalizedResources.General.ParamHard.LBL_AVERAGE_2;
		case M_4: return LocalizedResources.General.ParamHard.LBL_AVERAGE_4;
		case M_8: return LocalizedResources.General.ParamHard.LBL_AVERAGE_8;
		case M_16: return LocalizedResources.General.ParamHard.LBL_AVERAGE_16;
		case M_32: return LocalizedResources.General.ParamHard.LBL_AVERAGE_32;
		default: return IResourceBundleKey.INVALID_KEY;
		}
	}

	/**
	 * Decimation factors follow the same pattern as averaging, so D_4 gives LBL_DECIMATION_4. The
	 * generic dispatcher has no branch for this type.
	 */
	public static IResourceBundleKey getBundleKey(final EnumDecimation value) {
		switch (value) {
		case D_1: return LocalizedResources.General.ParamHard.LBL_DECIMATION_1;
		case D_2: return LocalizedResources.General.ParamHard.LBL_DECIMATION_2;
		case D_4: return LocalizedResources.General.ParamHard.LBL_DECIMATION_4;
		case D_8: return LocalizedResources.General.ParamHard.LBL_DECIMATION_8;
		case D_16: return LocalizedResources.General.ParamHard.LBL_DECIMATION_16;
		case D_32: return LocalizedResources.General.ParamHard.LBL_DECIMATION_32;
		default: return IResourceBundleKey.INVALID_KEY;
		}
	}

	/**
	 * Specifies the {@link IResourceBundleKey} associated to some
	 * {@link EnumDataType}.
	 * This is a convenient intermediate method that itself calls
	 * {@link #getBundleKey(EnumDataType, EnumBundleKeyMode)}, used to
	 * unambiguously retrieve specific keys for that enum type.
	 * 
	 * @param value The {@link EnumDataType} for which the
	 *   {@link IResourceBundleKey} association is sought.
	 * @return The {@link IResourceBundleKey} associated to the given
	 *  {@link EnumDataType} <code>value</code>.
	 */
	public static IResourceBundleKey getBundleKey(final EnumDataType value) {
		// Normal selects the Inspection indicator labels, and the generic dispatcher relies on
		// this default.
		return getBundleKey(value, EnumBundleKeyMode.Normal);
	}

	/**
	 * Specifies the {@link IResourceBundleKey} associated to some
	 * {@link EnumDataType}.
	 * This method exists to provide different keys depending on the intended
	 * use. e.g.: if the keys need to be displayed as "long" forms or as
	 * smaller forms e.g. with <i>Views</i>.
	 * 
	 * @param value The {@link EnumDataType} for which the
	 *   {@link IResourceBundleKey} association is sought.
	 * @param keyMode The mode in which the <code>key</code> should appear.
	 * @return The {@link IResourceBundleKey} associated to the given
	 *   <code>value</code> in the given <code>keyMode</code>.
	 */
	public static IResourceBundleKey getBundleKey(final EnumDataType value, final EnumBundleKeyMode keyMode) {
		// Both modes list the same eleven data types. Normal takes its keys from
		// Inspection.Indicator and Short takes them from General.Views. For example, DTE gives
		// Indicator.LBL_DTE in Normal and Views.LBL_DTE in Short. A null keyMode throws
		// NullPointerException, and a mode other than these two reaches the RuntimeException.
		switch (keyMode) {
		case Normal:
			switch (value) {
			case ALARM: return LocalizedResources.Specific.Inspection.Indicator.LBL_ALARM;
			case AMPLITUDE: return LocalizedResources.Specific.Inspection.Indicator.LBL_AMPLITUDE;
			case TIME_OF_FLIGHT: return LocalizedResources.Specific.Inspection.Indicator.LBL_TIME_OF_FLIGHT;
			case DEPTH: return LocalizedResources.Specific.Inspection.Indicator.LBL_DEPTH;
			case DISTANCE: return LocalizedResources.Specific.Inspection.Indicator.LBL_DISTANCE;
			case DTE: return LocalizedResources.Specific.Inspection.Indicator.LBL_DTE;
			case ERS: return LocalizedResources.Specific.Inspection.Indicator.LBL_ERS;
			case FPD: return LocalizedResources.Specific.Inspection.Indicator.LBL_FPD;
			case WCD: return LocalizedResources.Specific.Inspection.Indicator.LBL_WCD;
			case AVERAGE: return LocalizedResources.Specific.Inspection.Indicator.LBL_AVERAGE;
			case DATA_LOSS_RATE: return LocalizedResources.Specific.Inspection.Indicator.LBL_DATA_LOSS_RATE;
			default: return IResourceBundleKey.INVALID_KEY;
			}
		
		case Short:
			switch (value) {
			case ALARM: return LocalizedResources.General.Views.LBL_ALARM;
			case AMPLITUDE: return LocalizedResources.General.Views.LBL_AMPLITUDE;
			case TIME_OF_FLIGHT: return LocalizedResources.General.Views.LBL_TIME_OF_FLIGHT;
			case DEPTH: return LocalizedResources.General.Views.LBL_DEPTH;
			case DISTANCE: return LocalizedResources.General.Views.LBL_DISTANCE;
			case DTE: return LocalizedResources.General.Views.LBL_DTE;
			case ERS: return LocalizedResources.General.Views.LBL_ERS;
			case FPD: return LocalizedResources.General.Views.LBL_FPD;
			case WCD: return LocalizedResources.General.Views.LBL_WCD;
			case AVERAGE: return LocalizedResources.General.Views.LBL_AVERAGE;
			case DATA_LOSS_RATE: return LocalizedResources.General.Views.LBL_DATA_LOSS_RATE;
			default: return IResourceBundleKey.INVALID_KEY;
			}

		default:
			throw new RuntimeException();
		}
	}

	public static IResourceBundleKey getBundleKey(final EnumUnit enumUnit) {
		// The headings only group the cases visually. Every listed constant, NONE included, maps
		// to the General.Units key with the same suffix, and any other unit gives INVALID_KEY.
		// Paired rate units such as POINT_PER_MILIMETER and MILIMETER_PER_POINT are separate
		// constants with separate keys, so swapping the two lines would swap their labels.
		switch (enumUnit) {
		// -- Distances
		case INCH: return LocalizedResources.General.Units.LBL_INCH;
		case MILIMETER: return LocalizedResources.General.Units.LBL_MILIMETER;

		// -- Frequencies / Speeds
		case MEGAHERZ: return LocalizedResources.General.Units.LBL_MEGAHERZ;
		case KILOHERZ: return LocalizedResources.General.Units.LBL_KILOHERZ;
		case HERZ: return LocalizedResources.General.Units.LBL_HERZ;
		case METER_PER_SECOND: return LocalizedResources.General.Units.LBL_METER_PER_SECOND;
		case MILIMETER_PER_SECOND: return LocalizedResources.General.Units.LBL_MILIMETER_PER_SECOND;

		// -- Angles
		case DEGREE: return LocalizedResources.General.Units.LBL_DEGREE;
		case RADIAN: return LocalizedResources.General.Units.LBL_RADIAN;

		// -- Times
		case SECONDS: return LocalizedResources.General.Units.LBL_SECONDS;
		case MICROSECONDS: return LocalizedResources.General.Units.LBL_MICROSECONDS;
		case NANOSECONDS: return LocalizedResources.General.Units.LBL_NANOSECONDS;

		// -- Others
		case DECIBEL: return LocalizedResources.General.Units.LBL_DECIBEL;
		case VOLT: return LocalizedResources.General.Units.LBL_VOLT;
		case PERCENT: return LocalizedResources.General.Units.LBL_PERCENT;
		case POINT_PER_MILIMETER: return LocalizedResources.General.Units.LBL_POINT_PER_MILIMETER;
		case POINT_PER_DEGREE: return LocalizedResources.General.Units.LBL_POINT_PER_DEGREE;
		case POINT_PER_INCH: return LocalizedResources.General.Units.LBL_POINT_PER_INCH;
		case MILIMETER_PER_POINT: return LocalizedResources.General.Units.LBL_MILIMETER_PER_POINT;
		case DEGREE_PER_POINT: return LocalizedResources.General.Units.LBL_DEGREE_PER_POINT;
		case INCH_PER_POINT: return LocalizedResources.General.Units.LBL_INCH_PER_POINT;
		case POINTS: return LocalizedResources.General.Units.LBL_POINTS;

		// -- Mass per volume
		case GRAMME_PER_CUBIC_CENTIMETER: return LocalizedResources.General.Units.LBL_GRAMME_PER_CUBIC_CENTIMETER;
		case POUND_PER_CUBIC_INCH: return LocalizedResources.General.Units.LBL_POUND_PER_CUBIC_INCH;
		case INCH_PER_MICROSECOND: return LocalizedResources.General.Units.LBL_INCH_PER_MICROSECOND;
		case INCH_PER_SECOND: return LocalizedResources.General.Units.LBL_INCH_PER_SECOND;
		case NONE:
			return LocalizedResources.General.Units.LBL_NONE;
		default: return IResourceBundleKey.INVALID_KEY;
		}
	}

	/**
	 * Specifies the {@link IResourceBundleKey} associated to some cursor type.
	 * 
	 * @param cursorType The cursor type for which the
	 *   {@link IResourceBundleKey} association is sought.
	 * @return The {@link IResourceBundleKey} associated to the given
	 *  cursor type <code>cursorType</code>.
	 */
	public static IResourceBundleKey getBundleKey(final EnumDimension cursorType) {
		// Long cursor labels, reached only by direct calls, because the generic dispatcher chooses
		// the short form for EnumDimension. ShotAngle maps to a key named AngleShot in both forms.
		switch (cursorType) {
		case Amplitude: return LocalizedResources.General.Cursors.Long.Amplitude;
		case Channel: return LocalizedResources.General.Cursors.Long.Channel;
		case Shot: return LocalizedResources.General.Cursors.Long.Shot;
		case ShotAngle: return LocalizedResources.General.Cursors.Long.AngleShot;
		case Distance: return LocalizedResources.General.Cursors.Long.Distance;
		case Frequency: return LocalizedResources.General.Cursors.Long.Frequency;
		case Depth: return LocalizedResources.General.Cursors.Long.Depth;
		case Soundpath: return LocalizedResources.General.Cursors.Long.Soundpath;
		case Scan: return LocalizedResources.General.Cursors.Long.Scan;
		case Increment: return LocalizedResources.General.Cursors.Long.Increment;
		default: return IResourceBundleKey.INVALID_KEY;
		}
	}

	/**
	 * Specifies the {@link IResourceBundleKey} associated to some cursor type.
	 * 
	 * @param cursorType The cursor type for which the
	 *   {@link IResourceBundleKey} association is sought.
	 * @return The {@link IResourceBundleKey} associated to the given
	 *  cursor type <code>cursorType</code>.
	 */
	public static IResourceBundleKey getBundleKeyShort(final EnumDimension cursorType) {
		// Covers the same ten constants as the long form. The two methods must be kept in step,
		// because a constant added to only one of them gives INVALID_KEY in the other.
		switch (cursorType) {
		case Amplitude: return LocalizedResources.General.Cursors.Short.Amplitude;
		case Channel: return LocalizedResources.General.Cursors.Short.Channel;
		case Shot: return LocalizedResources.General.Cursors.Short.Shot;
		case ShotAngle: return LocalizedResources.General.Cursors.Short.AngleShot;
		case Distance: return LocalizedResources.General.Cursors.Short.Distance;
		case Frequency: return LocalizedResources.General.Cursors.Short.Frequency;
		case Depth: return LocalizedResources.General.Cursors.Short.Depth;
		case Soundpath: return LocalizedResources.General.Cursors.Short.Soundpath;
		case Scan: return LocalizedResources.General.Cursors.Short.Scan;
		case Increment: return LocalizedResources.General.Cursors.Short.Increment;
		default: return IResourceBundleKey.INVALID_KEY;
		}
	}

	/**
	 * Chamfer orientation, LEFT or RIGHT. Any other constant gives INVALID_KEY.
	 */
	public static IResourceBundleKey getBundleKey(final EnumOrientationChamfer value) {
		switch (value) {
		case LEFT: return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.CBO_ORIENTATION_LEFT;
		case RIGHT: return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.CBO_ORIENTATION_RIGHT;
		default: return IResourceBundleKey.INVALID_KEY;
		}
	}

	/**
	 * Gate detection modes, seven in all. The French constant names map to English-named combo-box
	 * keys, for example PREMIER_PIC to CBO_FIRST_PEAK, DERNIER_PIC to CBO_LAST_PEAK and PIC_MAX to
	 * CBO_MAX_ECHO.
	 */
	public static IResourceBundleKey getBundleKey(final EnumModeDetection value) {
		switch (value) {
		case PIC_MAX: return LocalizedResources.Specific.Settings.Gates.Interior.NewGate.CBO_MAX_ECHO;
		case PREMIER_PIC: return LocalizedResources.Specific.Settings.Gates.Interior.NewGate.CBO_FIRST_PEAK;
		case DERNIER_PIC: return LocalizedResources.Specific.Settings.Gates.Interior.NewGate.CBO_LAST_PEAK;
		case FRONT_MAX: return LocalizedResources.Specific.Settings.Gates.Interior.NewGate.CBO_MAX_FRONT;
		case PREMIER_FRONT: return LocalizedResources.Specific.Settings.Gates.Interior.NewGate.CBO_FIRST_FRONT;
		case ZERO_MAX: return LocalizedResources.Specific.Settings.Gates.Interior.NewGate.CBO_ZERO_MAX;
		case PREMIER_ZERO: return LocalizedResources.Specific.Settings.Gates.Interior.NewGate.CBO_FIRST_ZERO;
		default: return IResourceBundleKey.INVALID_KEY;
		}
	}
	
	/**
	 * Sizing types for the sizing pop-up: AMPLITUDE_MAX, AMPLITUDE_REF and DEPTH. Any other
	 * constant gives INVALID_KEY.
	 */
	public static IResourceBundleKey getBundleKey(final EnumTypeSizing value) {
		switch (value) {
		case AMPLITUDE_MAX: return LocalizedResources.General.PopUp.Sizing.TYPE_AMPLITUDE_MAX;
		case AMPLITUDE_REF: return LocalizedResources.General.PopUp.Sizing.TYPE_AMPLITUDE_REF;
		case DEPTH: return LocalizedResources.General.PopUp.Sizing.TYPE_DEPTH;
		default: return IResourceBundleKey.INVALID_KEY;
		}
	}
	
	/**
	 * Indication review states. The three listed states share their keys with the matching
	 * UIStateIndication constants, so one text edit changes both.
	 */
	public static IResourceBundleKey getBundleKey(final CaptureIndicationTools.StateIndication stateIndication) {
		switch (stateIndication) {
		case Accepted: return LocalizedResources.Specific.Analysis.PopUpIndications.LBL_ACCEPTED;
		case Pending: return LocalizedResources.Specific.Analysis.PopUpIndications.LBL_PENDING;
		case Rejected: return LocalizedResources.Specific.Analysis.PopUpIndications.LBL_REJECTED;
		default: return IResourceBundleKey.INVALID_KEY;
		}
	}

	/**
	 * The UI state adds STATE_UNKNOW, which is shown with LBL_UNKNOWN. The other three states
	 * reuse the keys of the StateIndication overload.
	 */
	public static IResourceBundleKey getBundleKey(final CaptureIndicationTools.UIStateIndication stateIndication) {
		switch (stateIndication) {
		case STATE_Accepted: return LocalizedResources.Specific.Analysis.PopUpIndications.LBL_ACCEPTED;
		case STATE_Pending: return LocalizedResources.Specific.Analysis.PopUpIndications.LBL_PENDING;
		case STATE_Rejected: return LocalizedResources.Specific.Analysis.PopUpIndications.LBL_REJECTED;
		case STATE_UNKNOW: return LocalizedResources.Specific.Analysis.PopUpIndications.LBL_UNKNOWN;
		default: return IResourceBundleKey.INVALID_KEY;
		}
	}

	/**
	 * Measurement orders Area, Cscan and Cursor. Any other order gives INVALID_KEY.
	 */
	public static IResourceBundleKey getBundleKey(final CaptureMeasOrder measOrder) {
		switch (measOrder) {
		case Area: return LocalizedResources.General.Measurements.LBL_MEAS_ORDER_AREA;
		case Cscan: return LocalizedResources.General.Measurements.LBL_MEAS_ORDER_CSCAN;
		case Cursor: return LocalizedResources.General.Measurements.LBL_MEAS_ORDER_CURSOR;
		default: return IResourceBundleKey.INVALID_KEY;
		}
	}

	/**
	 * Threshold polarity for a new gate. NEGATIVE maps to CBO_NEGATIF, the only key of the three
	 * whose suffix differs from the constant name.
	 */
	public static IResourceBundleKey getBundleKey(final EnumThresholdType enumTypeSeuil) {
		switch (enumTypeSeuil) {
		case POSITIVE: return LocalizedResources.Specific.Settings.Gates.Interior.NewGate.CBO_POSITIVE;
		case NEGATIVE: return LocalizedResources.Specific.Settings.Gates.Interior.NewGate.CBO_NEGATIF;
		case ABSOLUTE: return LocalizedResources.Specific.Settings.Gates.Interior.NewGate.CBO_ABSOLUTE;
		default: return IResourceBundleKey.INVALID_KEY;
		}
	}

	/**
	 * Gate recording type. PIC maps to LBL_PEAK and SIGNAL to LBL_SIGNAL, and anything else gives
	 * INVALID_KEY.
	 */
	public static IResourceBundleKey getBundleKey(final EnumTypeEnregistrement enumTypeEnregistrement) {
		switch (enumTypeEnregistrement) {
		case PIC: return LocalizedResources.Specific.Settings.Gates.Interior.LBL_PEAK;
		case SIGNAL: return LocalizedResources.Specific.Settings.Gates.Interior.LBL_SIGNAL;
		default: return IResourceBundleKey.INVALID_KEY;
		}
	}

	/**
	 * Gate synchronisation role. Each of the three constants maps to the key carrying the same
	 * French suffix.
	 */
	public static IResourceBundleKey getBundleKey(final EnumTypeSynchronisation enumTypeSynchronisation) {
		switch (enumTypeSynchronisation) {
		case NON: return LocalizedResources.Specific.Settings.Gates.Interior.LBL_NON;
		case SYNCHRONISANTE: return LocalizedResources.Specific.Settings.Gates.Interior.LBL_SYNCHRONISANTE;
		case SYNCHRONISEE: return LocalizedResources.Specific.Settings.Gates.Interior.LBL_SYNCHRONISEE;
		default: return IResourceBundleKey.INVALID_KEY;
		}
	}

	/**
	 * Scanner displacement, either translation or rotation.
	 */
	public static IResourceBundleKey getBundleKey(final EnumDisplacement enumDisplacement) {
		switch (enumDisplacement) {
		case TRANSLATION: return LocalizedResources.Specific.Equipment.Scanner.Interior.TRANSLATION;
		case ROTATION: return LocalizedResources.Specific.Equipment.Scanner.Interior.ROTATION;
		default: return IResourceBundleKey.INVALID_KEY;
		}
	}

	/**
	 * Numbering mode of a multi-matrix probe. INDEPENDANT and CONTINUOUS each map to the key with
	 * the same suffix.
	 */
	public static IResourceBundleKey getBundleKey(final EnumNumberingDual value) {
		switch (value) {
		case INDEPENDANT: return LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.MultiMatrix.LBL_NUMBERING_MODE_INDEPENDANT;
		case CONTINUOUS: return LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.MultiMatrix.LBL_NUMBERING_MODE_CONTINUOUS;
		default: return IResourceBundleKey.INVALID_KEY;
		}
	}

	/**
	 * Category titles for report generation. INDICATION_TABLE is the only category whose title
	 * depends on the caller: it gives INDICATION_TABLE when isInspection is true and
	 * INSPECTION_DATA when it is false. The flag is ignored for every other category.
	 */
	public static IResourceBundleKey getBundleKey(final RapportItemCategory value, final boolean isInspection) {
		switch (value) {
		case INSPECTION_CONTEXT: return LocalizedResources.Specific.Analysis.Rapport.Generation.INSPECTION_CONTEXT;
		case SPECIMEN: return LocalizedResources.Specific.Analysis.Rapport.Generation.SPECIMEN;
		case TRANSDUCERS: return LocalizedResources.Specific.Analysis.Rapport.Generation.TRANSDUCERS;
		case SCANNING_SETUP: return LocalizedResources.Specific.Analysis.Rapport.Generation.SCANNING_SETUP;
		case ULTRASOUND_SETUP: return LocalizedResources.Specific.Analysis.Rapport.Generation.ULTRASOUND_SETUP;
		case INDICATION_TABLE:
			if (isInspection) {
				return LocalizedResources.Specific.Analysis.Rapport.Generation.INDICATION_TABLE;
			}
			return LocalizedResources.Specific.Analysis.Rapport.Generation.INSPECTION_DATA;
		case REMARKS: return LocalizedResources.Specific.Analysis.Rapport.Generation.REMARKS;
		default: return IResourceBundleKey.INVALID_KEY;
		}
	}

	/**
	 * Names of the editable items in a report category, addressed by position. INSPECTION_CONTEXT
	 * has items 0 to 3 and REMARKS has items 0 to 2. Index 3 under REMARKS, any negative index and
	 * every other category give INVALID_KEY. getBundleKeyRapportItemDefaultValue uses the same
	 * ranges, so each named item has a default key.
	 */
	public static IResourceBundleKey getBundleKeyRapportItemName(final RapportItemCategory category, final int itemIndex) {
		switch (category) {
		case INSPECTION_CONTEXT:
			switch (itemIndex) {
			case 0: return LocalizedResources.Specific.Analysis.Rapport.Generation.InspectionContext.ELT_0_NAME;
			case 1: return LocalizedResources.Specific.Analysis.Rapport.Generation.InspectionContext.ELT_1_NAME;
			case 2: return LocalizedResources.Specific.Analysis.Rapport.Generation.InspectionContext.ELT_2_NAME;
			case 3: return LocalizedResources.Specific.Analysis.Rapport.Generation.InspectionContext.ELT_3_NAME;
			default: return IResourceBundleKey.INVALID_KEY;
			}
		case REMARKS:
			switch (itemIndex) {
			case 0: return LocalizedResources.Specific.Analysis.Rapport.Generation.Remarks.ELT_0_NAME;
			case 1: return LocalizedResources.Specific.Analysis.Rapport.Generation.Remarks.ELT_1_NAME;
			case 2: return LocalizedResources.Specific.Analysis.Rapport.Generation.Remarks.ELT_2_NAME;
			default: return IResourceBundleKey.INVALID_KEY;
			}
		default: return IResourceBundleKey.INVALID_KEY;
		}
	}

	/**
	 * Default values for the same categories and index ranges as getBundleKeyRapportItemName. For
	 * example, INSPECTION_CONTEXT with index 2 gives InspectionContext.ELT_2_DEFAULT_VALUE, and
	 * REMARKS with index 3 gives INVALID_KEY.
	 */
	public static IResourceBundleKey getBundleKeyRapportItemDefaultValue(final RapportItemCategory category, final int itemIndex) {
		switch (category) {
		case INSPECTION_CONTEXT:
			switch (itemIndex) {
			case 0: return LocalizedResources.Specific.Analysis.Rapport.Generation.InspectionContext.ELT_0_DEFAULT_VALUE;
			case 1: return LocalizedResources.Specific.Analysis.Rapport.Generation.InspectionContext.ELT_1_DEFAULT_VALUE;
			case 2: return LocalizedResources.Specific.Analysis.Rapport.Generation.InspectionContext.ELT_2_DEFAULT_VALUE;
			case 3: return LocalizedResources.Specific.Analysis.Rapport.Generation.InspectionContext.ELT_3_DEFAULT_VALUE;
			default: return IResourceBundleKey.INVALID_KEY;
			}
		case REMARKS:
			switch (itemIndex) {
			case 0: return LocalizedResources.Specific.Analysis.Rapport.Generation.Remarks.ELT_0_DEFAULT_VALUE;
			case 1: return LocalizedResources.Specific.Analysis.Rapport.Generation.Remarks.ELT_1_DEFAULT_VALUE;
			case 2: return LocalizedResources.Specific.Analysis.Rapport.Generation.Remarks.ELT_2_DEFAULT_VALUE;
			default: return IResourceBundleKey.INVALID_KEY;
			}
		default: return IResourceBundleKey.INVALID_KEY;
		}
	}

	/**
	 * AC power state for the battery pop-up, used by translate(EnumACPowerStatus).
	 */
	public static IResourceBundleKey getBundleKey(final EnumACPowerStatus value) {
		switch (value) {
		case ONLINE: return LocalizedResources.General.PopUp.Battery.AC_POWER_ONLINE;
		case OFFLINE: return LocalizedResources.General.PopUp.Battery.AC_POWER_OFFLINE;
		default: return IResourceBundleKey.INVALID_KEY;
		}
	}

	/**
	 * Battery error for the battery pop-up, used by translate(EnumBatteryError).
	 */
	public static IResourceBundleKey getBundleKey(final EnumBatteryError value) {
		switch (value) {
		case NO_BATTERY: return LocalizedResources.General.PopUp.Battery.NO_BATTERY;
		case UNKNOWN_ERROR: return LocalizedResources.General.PopUp.Battery.UNKNOWN_ERROR;
		default: return IResourceBundleKey.INVALID_KEY;
		}
	}

	/**
	 * TFM modes, twelve in all. Each maps to the key with the same letter sequence, for example
	 * TLT to LBL_TLT. The generic dispatcher has no branch for this type.
	 */
	public static IResourceBundleKey getBundleKey(final EnumFTPMode value) {
		switch (value) {
		case LL: return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_LL;
		case TT: return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_TT;
		case LLL: return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_LLL;
		case TTT: return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_TTT;
		case LLLL: return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_LLLL;
		case TTTT: return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_TTTT;
		case LLLLL: return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_LLLLL;
		case TTTTT: return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_TTTTT;
		case TLT: return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_TLT;
		case LTT: return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_LTT;
		case TLL: return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_TLL;
		case LLT: return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_LLT;
		default: return IResourceBundleKey.INVALID_KEY;
		}
	}

	/**
	 * TOFD unit. MM gives the millimetre label and US gives the microsecond label.
	 */
	public static IResourceBundleKey getBundleKey(final EnumTofdUnit value) {
		switch (value) {
		case MM: return LocalizedResources.Specific.Settings.TOFD.Interior.LBL_MILLIMETER;
		case US: return LocalizedResources.Specific.Settings.TOFD.Interior.LBL_MICRO_SECOND;
		default: return IResourceBundleKey.INVALID_KEY;
		}
	}

	/**
	 * Scanner input values are plain ints. Only 0, 1 and 2 have labels, and every other int,
	 * negatives included, gives INVALID_KEY.
	 */
	public static IResourceBundleKey getBundleKeyScannerInputValue(final int value) {
		switch (value) {
		case 0: return LocalizedResources.Specific.Equipment.Scanner.Interior.INPUT_0;
		case 1: return LocalizedResources.Specific.Equipment.Scanner.Interior.INPUT_1;
		case 2: return LocalizedResources.Specific.Equipment.Scanner.Interior.INPUT_2;
		default: return IResourceBundleKey.INVALID_KEY;
		}
	}

	/**
	 * Long axis names. UNKNOWN returns INVALID_KEY explicitly, while a constant with no case
	 * throws UnsupportedOperationException. A new EnumAxisName constant therefore needs a case
	 * both here and in the short form below.
	 */
	public static IResourceBundleKey getBundleKeyAxisName(final EnumAxisName enumType) {
		switch (enumType) {
		case TIME_AXIS: return LocalizedResources.General.Axis.Long.TIME_AXIS;
		case FIRST_AXIS: return LocalizedResources.General.Axis.Long.FIRST_AXIS;
		case SECOND_AXIS: return LocalizedResources.General.Axis.Long.SECOND_AXIS;
		case SCAN_AXIS: return LocalizedResources.General.Axis.Long.SCAN_AXIS;
		case INDEX_AXIS: return LocalizedResources.General.Axis.Long.INDEX_AXIS;
		case INC_AXIS: return LocalizedResources.General.Axis.Long.INC_AXIS;
		case X_AXIS: return LocalizedResources.General.Axis.Long.X_AXIS;
		case Y_AXIS: return LocalizedResources.General.Axis.Long.Y_AXIS;
		case Z_AXIS: return LocalizedResources.General.Axis.Long.Z_AXIS;
		case SKEW_AXIS: return LocalizedResources.General.Axis.Long.SKEW_AXIS;
		case RADIUS_AXIS: return LocalizedResources.General.Axis.Long.RADIUS_AXIS;
		case THETA_AXIS: return LocalizedResources.General.Axis.Long.THETA_AXIS;
		case THETA3_AXIS: return LocalizedResources.General.Axis.Long.THETA3_AXIS;
		case UNKNOWN: return IResourceBundleKey.INVALID_KEY;
		default: throw new UnsupportedOperationException();
		}
	}

	/**
	 * This has the same coverage as the long axis form: UNKNOWN gives INVALID_KEY and unlisted axes
	 * throw.
	 */
	public static IResourceBundleKey getBundleKeyAxisNameShort(final EnumAxisName enumType) {
		// Short keys come from General.Axis.Short and mirror the long cases one for one, so
		// THETA3_AXIS gives Short.THETA3_AXIS.
		switch (enumType) {
		case TIME_AXIS: return LocalizedResources.General.Axis.Short.TIME_AXIS;
		case FIRST_AXIS: return LocalizedResources.General.Axis.Short.FIRST_AXIS;
		case SECOND_AXIS: return LocalizedResources.General.Axis.Short.SECOND_AXIS;
		case SCAN_AXIS: return LocalizedResources.General.Axis.Short.SCAN_AXIS;
		case INDEX_AXIS: return LocalizedResources.General.Axis.Short.INDEX_AXIS;
		case INC_AXIS: return LocalizedResources.General.Axis.Short.INC_AXIS;
		case X_AXIS: return LocalizedResources.General.Axis.Short.X_AXIS;
		case Y_AXIS: return LocalizedResources.General.Axis.Short.Y_AXIS;
		case Z_AXIS: return LocalizedResources.General.Axis.Short.Z_AXIS;
		case SKEW_AXIS: return LocalizedResources.General.Axis.Short.SKEW_AXIS;
		case RADIUS_AXIS: return LocalizedResources.General.Axis.Short.RADIUS_AXIS;
		case THETA_AXIS: return LocalizedResources.General.Axis.Short.THETA_AXIS;
		case THETA3_AXIS: return LocalizedResources.General.Axis.Short.THETA3_AXIS;
		case UNKNOWN: return IResourceBundleKey.INVALID_KEY;
		default: throw new UnsupportedOperationException();
		}
	}

	public static IResourceBundleKey getBundleKey(final EnumJobFieldType value) {
		// Sixteen job detail fields are listed. PROCEDURE_REFERENCES maps to the singular
		// LBL_PROCEDURE_REFERENCE and REPORT_NAME maps to LBL_INSPECTION_REPORT_NAME, so for these
		// two the key suffix cannot be derived from the constant name.
		switch (value) {
		case     OPERATOR_NAME: return LocalizedResources.Specific.Configuration.JobDetails.LBL_OPERATOR_NAME;
		case     OPERATOR_QUALIFICATION: return LocalizedResources.Specific.Configuration.JobDetails.LBL_OPERATOR_QUALIFICATION;
		case     JOB_REFERENCE: return LocalizedResources.Specific.Configuration.JobDetails.LBL_JOB_REFERENCE;
		case     SITE_LOCATION: return LocalizedResources.Specific.Configuration.JobDetails.LBL_SITE_LOCATION;
		case     STANDARD_REFERENCE: return LocalizedResources.Specific.Configuration.JobDetails.LBL_STANDARD_REFERENCE;
		case     PROCEDURE_REFERENCES: return LocalizedResources.Specific.Configuration.JobDetails.LBL_PROCEDURE_REFERENCE;
		case     COMPONENT_NUMBER: return LocalizedResources.Specific.Configuration.JobDetails.LBL_COMPONENT_NUMBER;
		case     COMMENTS: return LocalizedResources.Specific.Configuration.JobDetails.LBL_COMMENTS;
		case     COUPLING: return LocalizedResources.Specific.Configuration.JobDetails.LBL_COUPLING;
		case     CALIBRATION_BLOCK_TYPE: return LocalizedResources.Specific.Configuration.JobDetails.LBL_CALIBRATION_BLOCK_TYPE;
		case     COMPANY: return LocalizedResources.Specific.Configuration.JobDetails.LBL_COMPANY;
		case     REPORT_NAME: return LocalizedResources.Specific.Configuration.JobDetails.LBL_INSPECTION_REPORT_NAME;
		case     INSPECTION_DATE: return LocalizedResources.Specific.Configuration.JobDetails.LBL_INSPECTION_DATE;
		case     INSPECTION_TIME: return LocalizedResources.Specific.Configuration.JobDetails.LBL_INSPECTION_TIME;
		case     SYSTEM_SERIAL_NUMBER: return LocalizedResources.Specific.Configuration.JobDetails.LBL_SYSTEM_SERIAL_NUMBER;
		case     SYSTEM_CALIBRATION_DATE: return LocalizedResources.Specific.Configuration.JobDetails.LBL_SYSTEM_CALIBRATION_DATE;
		default: return IResourceBundleKey.INVALID_KEY;
		}
	}

	public static IResourceBundleKey getBundleKey(final EnumScanType e) {
		// Both context values are read before the switch, so every call, even for A_SCAN, walks
		// both node chains from the global context. A null node along either chain raises
		// NullPointerException before any key is chosen. The geometry only affects the two C-scan
		// variants, and the sweep only affects E_SCAN.
		final Geometrie geometrie = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getValue();
		final Balayage balayage = DefaultContext.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getValue();
		switch (e) {
		case A_SCAN:
			return LocalizedResources.General.Views.ScanType.LBL_ASCAN;
		case FFT_SCAN:
			return LocalizedResources.General.Views.ScanType.LBL_FFT_SCAN;
		case E_SCAN:
			// An E_SCAN of a compound sweep gets the S-scan label, the same key S_SCAN gets. Any
			// other sweep keeps the E-scan label, and so does a null sweep, because instanceof is
			// false for null.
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
		case S_SCAN:
			return LocalizedResources.General.Views.ScanType.LBL_SSCAN;
		case B_SCAN:
			return LocalizedResources.General.Views.ScanType.LBL_BSCAN;
		case B_SCAN_MECA:
			return LocalizedResources.General.Views.ScanType.LBL_BSCAN_MECA;
		case B_SCAN_INC:
			return LocalizedResources.General.Views.ScanType.LBL_BSCAN_INC;
		case C_SCAN:
			return LocalizedResources.General.Views.ScanType.LBL_CSCAN;
		case C_SCAN_CUMUL:

			// With a nozzle geometry the cumulative C-scan takes the RT variant of its label; any
			// other geometry, or null, gets the plain label. C_SCAN_TIR_FIXE below follows the
			// same rule.
			if (geometrie instanceof Nozzle) {
				return LocalizedResources.General.Views.ScanType.LBL_CSCAN_CUMUL_RT;
			}
			return LocalizedResources.General.Views.ScanType.LBL_CSCAN_CUMUL;
		case C_SCAN_TIR_FIXE:

			if (geometrie instanceof Nozzle) {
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
		// A constant without a case breaks out of the switch and reaches the INVALID_KEY return
		// below.
		default:
			break;
		}

		return IResourceBundleKey.INVALID_KEY;
	}

	public static IResourceBundleKey getBundleKey(final EnumScanType e, final RafaleNode rafale) {
		// Only the geometry is read up front here. The sweep is read from the given rafale, and
		// only when the value is E_SCAN, so a null rafale is accepted for every constant. The
		// geometry lookup still needs the global context.
		final Geometrie geometrie = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getValue();
		switch (e) {
		case A_SCAN:
			return LocalizedResources.General.Views.ScanType.LBL_ASCAN;
		case FFT_SCAN:
			return LocalizedResources.General.Views.ScanType.LBL_FFT_SCAN;
		case E_SCAN:
			// Without a rafale the sweep cannot be checked, so the plain E-scan label is returned.
			// With a rafale whose sweep is a BalayageCompound, the S-scan label is returned, as in
			// the one-argument overload.
			if (rafale != null) {
				final Balayage balayage = rafale.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getValue();
				if (balayage instanceof BalayageCompound) {
					return LocalizedResources.General.Views.ScanType.LBL_SSCAN;
				}
			}
			return LocalizedResources.General.Views.ScanType.LBL_ESCAN;
		case UNDEFINED:
			return LocalizedResources.General.Views.ScanType.LBL_UNDEFINED;
		case ECHO_PROFILE:
			return LocalizedResources.General.Views.ScanType.LBL_ECHO_PROFILE;
		// ECHO_SCAN uses the same label as in the one-argument overload.
		case ECHO_SCAN:
			return LocalizedResources.General.Views.ScanType.LBL_ECHO_SCAN;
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
		case C_SCAN:
			return LocalizedResources.General.Views.ScanType.LBL_CSCAN;
		case C_SCAN_CUMUL:

			// Applies the same nozzle rule as the one-argument overload. The geometry still comes
			// from the global context, not from the rafale passed in.
			if (geometrie instanceof Nozzle) {
				return LocalizedResources.General.Views.ScanType.LBL_CSCAN_CUMUL_RT;
			}
			return LocalizedResources.General.Views.ScanType.LBL_CSCAN_CUMUL;
		case C_SCAN_TIR_FIXE:

			if (geometrie instanceof Nozzle) {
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
		// A constant without a case falls through to INVALID_KEY. Apart from the source of the
		// sweep, the mapping matches the one-argument overload case for case.
		default:
			break;
		}

		return IResourceBundleKey.INVALID_KEY;
	}

	/**
	 * Maps a timezone group by its numeric id rather than by an enum. Ids 1 to 9 each have a group
	 * key and -1 maps to the UTC key, while null, 0 and any other id give INVALID_KEY.
	 */
	public static IResourceBundleKey getBundleKey(final TimezoneGroup value) {
		if (value == null) {
			return IResourceBundleKey.INVALID_KEY;
		}
		switch (value.getIdTZGp()) {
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
		case -1:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezoneGroup.UTC;
		default:
			return IResourceBundleKey.INVALID_KEY;
		}
	}

	/**
	 * Timezone labels are chosen by getIdTZ(), and the ids fall into runs: 100–150, 200–309,
	 * 400–475, 500–509, 600–611, 700–741, 800–810, 900–937 and 2100–2141. A timezone whose id lies
	 * between two runs, such as 151 or 476, or outside all of them gets INVALID_KEY, and so does
	 * null.
	 */
	public static IResourceBundleKey getBundleKey(final Timezone value) {
		if (value == null) {
			return IResourceBundleKey.INVALID_KEY;
		}
		switch (value.getIdTZ()) {
		// Every case returns a fixed key and nothing is computed from the id. Reordering the cases
		// changes nothing, but changing a case number moves its label to a different id.
		case 100:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ABIDJAN;
		case 101:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ACCRA;
		case 102:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BAMAKO;
		case 103:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BANJUL;
		case 104:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BISSAU;
		case 105:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CASABLANCA;
		case 106:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CONAKRY;
		case 107:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DAKAR;
		case 108:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.FREETOWN;
		case 109:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.EL_AAIUN;
		case 110:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LOME;
		case 111:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MONROVIA;
		case 112:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NOUAKCHOTT;
		case 113:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.OUAGADOUGOU;
		case 114:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SAO_TOME;
		case 115:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ALGIERS;
		case 116:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BANGUI;
		case 117:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BRAZZAVILLE;
		case 118:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CEUTA;
		case 119:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DOUALA;
		case 120:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KINSHASA;
		case 121:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LAGOS;
		case 122:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LIBREVILLE;
		case 123:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LUANDA;
		case 124:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MALABO;
		case 125:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NDJAMENA;
		case 126:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NIAMEY;
		case 127:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PORTO_NOVO;
		case 128:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TRIPOLI;
		case 129:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TUNIS;
		case 130:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.WINDHOEK;
		case 131:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BLANTYRE;
		case 132:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BUJUMBURA;
		case 133:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GABORONE;
		case 134:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.HARARE;
		case 135:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.JOHANNESBURG;
		case 136:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KIGALI;
		case 137:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CAIRO;
		case 138:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LUBUMBASHI;
		case 139:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LUSAKA;
		case 140:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MAPUTO;
		case 141:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MASERU;
		case 142:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MBABANE;
		case 143:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ADDIS_ABEBA;
		case 144:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ASMARA;
		case 145:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DAR_ES_SALAM;
		case 146:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DJIBOUTI;
		case 147:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KAMPALA;
		case 148:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KHARTOUM;
		case 149:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MOGADISCIO;
		case 150:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NAIROBI;
		// The ids jump from 150 to 200, so 151 to 199 have no case and give INVALID_KEY.
		case 200:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ADAK;
		case 201:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ANCHORAGE;
		case 202:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.JUNEAU;
		case 203:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NOME;
		case 204:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SITKA;
		case 205:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.YAKUTAT;
		case 206:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DAWSON;
		case 207:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LOS_ANGELES;
		case 208:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.METLAKATLA;
		case 209:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SANTA_ISABEL;
		case 210:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TIJUANA;
		case 211:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.VANCOUVER;
		case 212:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.WHITEHORSE;
		case 213:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BOISE;
		case 214:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CAMBRIDGE_BAY;
		case 215:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CHIHUAHUA;
		case 216:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DAWSON_CREEK;
		case 217:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DENVER;
		case 218:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.EDMONTON;
		case 219:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.HERMOSILLO;
		case 220:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.INUVIK;
		case 221:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MAZATLAN;
		case 222:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.OJINAGA;
		case 223:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PHOENIX;
		case 224:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.YELLOWKNIFE;
		case 225:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BAHIA_BANDERAS;
		case 226:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BELIZE;
		case 227:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CANCUN;
		case 228:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CHICAGO;
		case 229:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.COSTA_RICA;
		case 230:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DAKOTA_DU_NORD_CENTER;
		case 231:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DAKOTA_DU_NORD_NEW_SALEM;
		case 232:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DAKOTA_DU_NORD_BEULAH;
		case 233:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GUATEMALA;
		case 234:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.INDIANA_KNOX;
		case 235:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TELL_CITY;
		case 236:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MANAGUA;
		case 237:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MATAMOROS;
		case 238:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MENOMINNEE;
		case 239:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MEXICO;
		case 240:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MONTERREY;
		case 241:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MERIDA;
		case 242:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.RAINY_RIVER;
		case 243:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.RANKIN_INLET;
		case 244:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.REGINA;
		case 245:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.RESOLUTE;
		case 246:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.EL_SALVADOR;
		case 247:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SWIFT_CURRENT;
		case 248:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TEGUCIGALPA;
		case 249:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.WINNIPEG;
		case 250:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ATIKOKAN;
		case 251:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BOGOTA;
		case 252:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DETROIT;
		case 253:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GRAND_TURK;
		case 254:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GUAYAQUIL;
		case 255:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.INDIANA_INDIANAPOLIS;
		case 256:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.INDIANA_MARENGO;
		case 257:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.INDIANA_PETERSBURG;
		case 258:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.INDIANA_VEVAY;
		case 259:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.INDIANA_VINCENNES;
		case 260:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.INDIANA_WINAMAC;
		case 261:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.IQALUIT;
		case 262:
			// This key constant's name contains a non-ASCII letter, which Java accepts in
			// identifiers. The source must be compiled with the encoding it was saved in, or the
			// name will not match the constant in LocalizedResources.
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.JAMAÏQUE;
		case 263:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KENTUCKY_LOUISVILLE;
		case 264:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KENTUCKY_MONTICELLO;
		case 265:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LA_HAVANE;
		case 266:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LIMA;
		case 267:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MONTREAL;
		case 268:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NASSAU;
		case 269:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NEW_YORK;
		case 270:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NIPIGON;
		case 271:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PANAMA;
		case 272:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PANGNIRTUNG;
		case 273:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PORT_AU_PRINCE;
		case 274:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.THUNDER_BAY;
		case 275:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TORONTO;
		case 276:
			// Like the earlier non-ASCII key name, this identifier depends on the source file
			// being compiled with its saved encoding.
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ILES_CAÏMAN;
		case 277:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CARACAS;
		case 278:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ANGUILLA;
		case 279:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ANTIGUA;
		case 280:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ARGENTINA_SAN_LUIS;
		case 281:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ARUBA;
		case 282:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ASUNCION;
		case 283:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BARBADOS;
		case 284:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BLANC_SABLON;
		case 285:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BOA_VISTA;
		case 286:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CAMPO_GRANDE;
		case 287:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CUIABA;
		case 288:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CURACAO;
		case 289:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DOMINICA;
		case 290:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.EIRUNEPE;
		case 291:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GLACE_BAY;
		case 292:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GOOSE_BAY;
		case 293:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GRENADA;
		case 294:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GUADELOUPE;
		case 295:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GUYANA;
		case 296:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.HALIFAX;
		case 297:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LA_PAZ;
		case 298:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MANAUS;
		case 299:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MARTINIQUE;
		case 300:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PALMER;
		case 301:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ROTHERA;
		case 302:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SYOWA;
		case 303:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MAWSON;
		case 304:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.VOSTOK;
		case 305:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DAVIS;
		case 306:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CASEY;
		case 307:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DUMONT_D_URVILLE;
		case 308:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MACQUARIE;
		case 309:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MCMURDO;
		// The ids jump from 309 to 400, so 310 to 399 give INVALID_KEY.
		case 400:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.AMMAN;
		case 401:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BEIRUT;
		case 402:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DAMASCUS;
		case 403:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GAZA;
		case 404:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.JERUSALEM;
		case 405:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NICOSIA;
		case 406:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ADEN;
		case 407:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BAGHDAD;
		case 408:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BAHRAIN;
		case 409:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KUWEIT;
		case 410:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.QUATAR;
		case 411:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.RIYAD;
		case 412:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TEHRAN;
		case 413:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BAKU;
		case 414:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DUBAI;
		case 415:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.YEREVAN;
		case 416:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MUSCAT;
		case 417:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TBILISI;
		case 418:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KABUL;
		case 419:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ACHGABAT;
		case 420:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.AQTOBE;
		case 421:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.AQTAU;
		case 422:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DUSHANBE;
		case 423:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KARASHI;
		case 424:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.OURAl;
		case 425:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SAMARKAND;
		case 426:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TASHKENT;
		case 427:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KOLKATA;
		case 428:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.COLOMBO;
		case 429:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KATMANDU;
		case 430:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ALMATY;
		case 431:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BICHKEK;
		case 432:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DHAKA;
		case 433:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.YEKATERINBURG;
		case 434:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.QYZYLORDA;
		case 435:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.THIMPHU;
		case 436:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.RANGOON;
		case 437:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BANGKOK;
		case 438:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.JAKARTA;
		case 439:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.HOVD;
		case 440:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.HO_CHI_MINH;
		case 441:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NOVOKUZNETSK;
		case 442:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NOVOSSIBIRSK;
		case 443:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.OMSK;
		case 444:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PHNOM_PENH;
		case 445:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PONTIANAK;
		case 446:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.VIENTIANE;
		case 447:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BRUNEI;
		case 448:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CHONGQING;
		case 449:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.HARBIN;
		case 450:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.HONG_KONG;
		case 451:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KASHGAR;
		case 452:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KRASNOIARSK;
		case 453:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KUALA_LUMPUR;
		case 454:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KUNCHING;
		case 455:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MACAU;
		case 456:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MAKASSAR;
		case 457:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MANILA;
		case 458:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ULAANBAATAR;
		case 459:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SHANGHAI;
		case 460:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SINGAPORE;
		case 461:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TAIPEI;
		case 462:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CHOIBALSAN;
		case 463:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.URUMQI;
		case 464:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DILI;
		case 465:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.IRKUTSK;
		case 466:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.JAYAPURA;
		case 467:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PYONGYANG;
		case 468:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SEOUL;
		case 469:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TOKYO;
		case 470:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.YAKUTSK;
		case 471:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SAKHALIN;
		case 472:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.VLADIVOSTOK;
		case 473:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ANADYR;
		case 474:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KAMTCHATKA;
		case 475:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MAGADAN;
		// After 475 the next id is 500, so 476 to 499 have no label.
		case 500:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BERMUDA;
		case 501:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.STANLEY;
		case 502:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SOUTH_GEORGIA;
		case 503:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.AZORES;
		case 504:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CAPE_VERDE;
		case 505:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CANARY;
		case 506:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MADEIRA;
		case 507:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.REYKJAVIK;
		case 508:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ST_HELENA;
		case 509:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.FAROE;
		// The run of ids restarts at 600 after 509.
		case 600:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PERTH;
		case 601:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.EUCLA;
		case 602:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ADELAIDE;
		case 603:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BROKEN_HILL;
		case 604:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DARWIN;
		case 605:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BRISBANE;
		case 606:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CURRIE;
		case 607:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.HOBART;
		case 608:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LINDEMANN;
		case 609:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MELBOURNE;
		case 610:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SYDNEY;
		case 611:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LORD_HOWE;
		// The run of ids restarts at 700 after 611.
		case 700:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DUBLIN;
		case 701:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LISBON;
		case 702:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LONDON;
		case 703:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.AMSTERDAM;
		case 704:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ANDORRA;
		case 705:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BELGRADE;
		case 706:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BERLIN;
		case 707:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BRUSSELS;
		case 708:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BUDAPEST;
		case 709:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.COPENHAGUE;
		case 710:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GIBRALTAR;
		case 711:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LUXEMBOURG;
		case 712:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MADRID;
		case 713:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MALTA;
		case 714:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MONACO;
		case 715:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.OSLO;
		case 716:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PARIS;
		case 717:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PRAGUE;
		case 718:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ROME;
		case 719:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.STOCKHOLM;
		case 720:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TIRANE;
		case 721:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.VADUZ;
		case 722:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.WARSAW;
		case 723:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.VIENNA;
		case 724:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ZURICH;
		case 725:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ATHENS;
		case 726:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BUCAREST;
		case 727:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CHISINAU;
		case 728:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.HELSINKI;
		case 729:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ISTANBUL;
		case 730:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KIEV;
		case 731:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.UZHGOROD;
		case 732:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.RIGA;
		case 733:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SIMFERPOOL;
		case 734:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SOFIA;
		case 735:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TALLINN;
		case 736:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.VILNIUS;
		case 737:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ZAPOROZHYE;
		case 738:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MINSK;
		case 739:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MOSCOW;
		case 740:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SAMARA;
		case 741:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.VOLGOGRAD;
		// The run of ids restarts at 800 after 741.
		case 800:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ANTANANARIVO;
		case 801:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.COMORO;
		case 802:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MAYOTTE;
		case 803:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MAHE;
		case 804:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.REUNION;
		case 805:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MAURITIUS;
		case 806:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KERGUELEN;
		case 807:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MALDIVES;
		case 808:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CHAGOS;
		case 809:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.COCOS;
		case 810:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CHRISTMAS;
		// The run of ids restarts at 900 after 810.
		case 900:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MIDWAY;
		case 901:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NIUE;
		case 902:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PAGO_PAGO;
		case 903:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.HONOLULU;
		case 904:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.JOHNSTON;
		case 905:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.RAROTONGA;
		case 906:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TAHITI;
		case 907:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MARQUESAS;
		case 908:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GAMBIER;
		case 909:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PITCARIRN;
		case 910:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GALAPALOS;
		case 911:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.EASTER;
		case 912:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PALAU;
		case 913:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CHUUK;
		case 914:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GUAM;
		case 915:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PORT_MORESBY;
		case 916:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SAIPAN;
		case 917:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GUADALCANAL;
		case 918:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KOSRAE;
		case 919:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NOUMEA;
		case 920:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.POHNPEI;
		case 921:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.EFATE;
		case 922:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NORFOLK;
		case 923:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.AUCKLAND;
		case 924:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.FIJI;
		case 925:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.FUNAFUTI;
		case 926:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KWAJALEIN;
		case 927:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MAJURO;
		case 928:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NAURU;
		case 929:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TARAWA;
		case 930:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.WAKE;
		case 931:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.WALLIS;
		case 932:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CHATHAM;
		case 933:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.APIA;
		case 934:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ENDERBURY;
		case 935:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.FAKAOFO;
		case 936:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TONGATAPU;
		case 937:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KIRITIMATI;
		// The last run starts at 2100, well past 937, so every id from 938 to 2099 gives
		// INVALID_KEY.
		case 2100:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MONCTON;
		case 2101:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MONTSERRAT;
		case 2102:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PORT_OF_SPAIN;
		case 2103:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PUERTO_RICO;
		case 2104:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PORTO_VELHO;
		case 2105:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.RIO_BRANCO;
		case 2106:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SANTO_DOMINGO;
		case 2107:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SAINT_KITTS;
		case 2108:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SAINT_LUCIA;
		case 2109:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SANTIAGO;
		case 2110:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SAINT_VINCENT;
		case 2111:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SAINT_THOMAS;
		case 2112:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.THULE;
		case 2113:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TORTOLA;
		case 2114:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SAINT_JOHNS;
		case 2115:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ARAGUAINA;
		case 2116:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ARGENTINA_BUENOS_AIRES;
		case 2117:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ARGENTINA_CATAMARCA;
		case 2118:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ARGENTINA_CORDOBA;
		case 2119:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ARGENTINA_JUJUY;
		case 2120:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ARGENTINA_LA_RIOJA;
		case 2121:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ARGENTINA_MENDOZA;
		case 2122:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ARGENTINA_RIO_GALLEGOS;
		case 2123:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ARGENTINA_SALTA;
		case 2124:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ARGENTINA_SAN_JUAN;
		case 2125:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ARGENTINA_TUCUMAN;
		case 2126:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ARGENTINA_USHUAIA;
		case 2127:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BAHIA;
		case 2128:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BELEM;
		case 2129:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CAYENNE;
		case 2130:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.FORTALEZA;
		case 2131:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MACEIO;
		case 2132:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MIQUELON;
		case 2133:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MONTEVIDEO;
		case 2134:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GODTHAB;
		case 2135:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PARAMARIBO;
		case 2136:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.RECIFE;
		case 2137:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SANTAREM;
		case 2138:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SAO_PAULO;
		case 2139:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NORONHA;
		case 2140:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SCORESBYSUND;
		case 2141:
			return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DANMARKSHAVN;
		// Any id without a case, whether in a gap, negative or above 2141, ends here.
		default:
			return IResourceBundleKey.INVALID_KEY;
		}
	}

	/**
	 * Gives a base label from the kind of dicing alone, without the probe configuration. The four
	 * listed Decoupage subclasses each get their own label, and any other value, or null, gets
	 * INVALID_KEY. The three-argument overload below refines the same four into
	 * configuration-specific labels.
	 */
	public static IResourceBundleKey getBundleKey(final Decoupage decoupage) {
		if (decoupage instanceof DecMultiLineaire) {
			return LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_LINEAR;
		} else if (decoupage instanceof DecMultiMatriciel) {
			return LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_MATRIX;
		} else if (decoupage instanceof DecMonoCirculaire) {
			return LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_CIRCULAR;
		} else if (decoupage instanceof DecMonoRectangle) {
			return LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_RECTANGULAR;
		}
		return IResourceBundleKey.INVALID_KEY;
	}

	public static IResourceBundleKey getBundleKey(final Decoupage decoupage, final ConfigurationSonde configurationSonde, final boolean dual) {
		// The three flags are computed once, and a null configurationSonde makes all three false.
		// For multi-element dicings, pitch-catch is tested before TRL, and a configuration that is
		// neither keeps the base label; dual plays no part there. For mono-element dicings only
		// the simple test matters, and dual is consulted only when the configuration is not
		// simple.
		final boolean isSimpleConfig = configurationSonde instanceof ConfigSondeSimple;
		final boolean isPitchCatch = configurationSonde instanceof ConfigSondePitchCatch;
		final boolean isTRL = configurationSonde instanceof ConfigSondeTRL;
		if (decoupage instanceof DecMultiLineaire) {
			if (isPitchCatch) {
				return LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_LINEAR_PC_PA;
			} else if (isTRL) {
				return LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_LINEAR_DUAL_PA;
			} else {
				return LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_LINEAR;
			}
		} else if (decoupage instanceof DecMultiMatriciel) {
			if (isPitchCatch) {
				return LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_MATRIX_PC_PA;
			} else if (isTRL) {
				return LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_MATRIX_DUAL_PA;
			} else {
				return LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_MATRIX;
			}
		} else if (decoupage instanceof DecMonoCirculaire) {
			// Worked example: a DecMonoCirculaire with a pitch-catch configuration and dual true
			// is not simple, so it gets LBL_CIRCULAR_DUAL_PE; with dual false it gets
			// LBL_CIRCULAR_DUAL_PA. A null configuration takes the same path, since it is not a
			// ConfigSondeSimple either.
			return isSimpleConfig ?
					LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_CIRCULAR :
					(dual ? LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_CIRCULAR_DUAL_PE : LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_CIRCULAR_DUAL_PA);
		} else if (decoupage instanceof DecMonoRectangle) {
			// Rectangular mono-element dicings use the same three-way choice as circular ones,
			// with the RECTANGULAR keys.
			return isSimpleConfig ?
					LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_RECTANGULAR :
					(dual ? LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_RECTANGULAR_DUAL_PE : LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_RECTANGULAR_DUAL_PA);
		} else {
			return IResourceBundleKey.INVALID_KEY;
		}
	}

	/**
	 * Motion origins: border, centre and corner, each with a reverse variant, six constants in
	 * all. Any other constant gives INVALID_KEY.
	 */
	public static IResourceBundleKey getBundleKey(final EnumOrigin enumOrigin) {
		switch (enumOrigin) {
		case SPECIMEN_BORDER: return LocalizedResources.Specific.Configuration.Motion.Interior.References.LBL_SPECIMEN_BORDER;
		case SPECIMEN_BORDER_REVERSE: return LocalizedResources.Specific.Configuration.Motion.Interior.References.LBL_SPECIMEN_BORDER_REVERSE;
		case SPECIMEN_CENTER: return LocalizedResources.Specific.Configuration.Motion.Interior.References.LBL_SPECIMEN_CENTER;
		case SPECIMEN_CENTER_REVERSE: return LocalizedResources.Specific.Configuration.Motion.Interior.References.LBL_SPECIMEN_CENTER_REVERSE;
		case SPECIMEN_CORNER: return LocalizedResources.Specific.Configuration.Motion.Interior.References.LBL_SPECIMEN_CORNER;
		case SPECIMEN_CORNER_REVERSE: return LocalizedResources.Specific.Configuration.Motion.Interior.References.LBL_SPECIMEN_CORNER_REVERSE;
		default: return IResourceBundleKey.INVALID_KEY;
		}
	}

	/**
	 * Trajectory types for motion configuration. Each of the four constants maps to the key with
	 * the same suffix.
	 */
	public static IResourceBundleKey getBundleKey(final EnumTypeTrajectory value) {
		switch (value) {
		case RASTER_SCAN: return LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_RASTER_SCAN;
		case ONE_LINE_SCAN: return LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_ONE_LINE_SCAN;
		case PAINT_BRUSH: return LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_PAINT_BRUSH;
		case TIME: return LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_TIME;
		default: return IResourceBundleKey.INVALID_KEY;
		}
	}

	/**
	 * Login user levels. Administrator, Level_1 and Level_2 have labels, and any other level gives
	 * INVALID_KEY.
	 */
	public static IResourceBundleKey getBundleKey(final UserLevel enumUser) {
		switch(enumUser){
		case Administrator :
			return LocalizedResources.Specific.Home.Login.LBL_ADMINISTRATOR;
		case Level_1 :
			return LocalizedResources.Specific.Home.Login.LBL_LEVEL1;
		case Level_2 :
			return LocalizedResources.Specific.Home.Login.LBL_LEVEL2;
		default :
			return IResourceBundleKey.INVALID_KEY;
		}
	}

	/**
	 * Data compression modes for job details. Each of the four constants maps to the key with the
	 * same suffix.
	 */
	public static IResourceBundleKey getBundleKey(final EnumCompressionMode enumCompressionMode) {
		switch(enumCompressionMode){
		case OPTIMIZED:
			return LocalizedResources.Specific.Configuration.JobDetails.LBL_DATA_COMPRESSION_OPTIMIZED;
		case HIGH_RESOLUTION:
			return LocalizedResources.Specific.Configuration.JobDetails.LBL_DATA_COMPRESSION_HIGH_RESOLUTION;
		case REDUCED_FILE_SIZE:
			return LocalizedResources.Specific.Configuration.JobDetails.LBL_DATA_COMPRESSION_REDUCED_FILE_SIZE;
		case MANUAL:
			return LocalizedResources.Specific.Configuration.JobDetails.LBL_DATA_COMPRESSION_MANUAL;
		default :
			return IResourceBundleKey.INVALID_KEY;
		}
	}

	/**
	 * Long A-scan representation labels. The short form below differs only for TRUEDEPTH.
	 */
	public static IResourceBundleKey getBundleKey(final EnumAscanUnit enumUnit) {
		switch (enumUnit) {
		case SOUNDPATH:
			return LocalizedResources.Specific.Home.Preferences.UTParameters.ASCAN.TGLBTN_REPRESENTATION_SOUNDPATH;
		case TOF:
			return LocalizedResources.Specific.Home.Preferences.UTParameters.ASCAN.TGLBTN_REPRESENTATION_TOF;
		case TRUEDEPTH:
			return LocalizedResources.Specific.Home.Preferences.UTParameters.ASCAN.TGLBTN_REPRESENTATION_TRUEDEPTH;
		default:
			return IResourceBundleKey.INVALID_KEY;
		}
	}

	/**
	 * Specifies the {@link IResourceBundleKey} associated to some
	 * {@link EnumAscanUnit}.
	 * 
	 * @param enumUnit The {@link EnumAscanUnit} for which the
	 *   {@link IResourceBundleKey} association is sought.
	 * @return The {@link IResourceBundleKey} associated to the given
	 *  {@link EnumAscanUnit} <code>enumUnit</code>.
	 */
	public static IResourceBundleKey getBundleKeyShort(final EnumAscanUnit enumUnit) {
		// The short form reuses the long keys for SOUNDPATH and TOF and swaps in the general depth
		// view label for TRUEDEPTH.
		switch (enumUnit) {
		case SOUNDPATH:
			return LocalizedResources.Specific.Home.Preferences.UTParameters.ASCAN.TGLBTN_REPRESENTATION_SOUNDPATH;
		case TOF:
			return LocalizedResources.Specific.Home.Preferences.UTParameters.ASCAN.TGLBTN_REPRESENTATION_TOF;
		case TRUEDEPTH:
			return LocalizedResources.General.Views.LBL_DEPTH;
		default:
			return IResourceBundleKey.INVALID_KEY;
		}
	}

	public static IResourceBundleKey getBundleKey(final EnumTypeCode enumTypeCode) {
		// The switch has no default branch. A constant without a case leaves the switch and
		// reaches the INVALID_KEY return below, while null throws NullPointerException at the
		// switch.
		switch (enumTypeCode) {
		case C_13588:
			return LocalizedResources.General.PopUp.Segmentation.LBL_FILTERING_C13588;
		case C_20601:
			return LocalizedResources.General.PopUp.Segmentation.LBL_FILTERING_C20601;
		case USER:
			return LocalizedResources.General.PopUp.Segmentation.LBL_FILTERING_USER;
		}

		return IResourceBundleKey.INVALID_KEY;
	}

	public static IResourceBundleKey getBundleKey(final EnumIncrementType enumIncrementType) {
		// Automatic naming increment types. NUMBER, DATE_TIME and NONE have labels, and anything
		// else gives INVALID_KEY.
		switch (enumIncrementType) {
		case NUMBER: return LocalizedResources.Specific.Configuration.JobDetails.Interior.Recording.LBL_AUTO_NAMING_NUMERICAL;
		case DATE_TIME: return LocalizedResources.Specific.Configuration.JobDetails.Interior.Recording.LBL_AUTO_NAMING_DATE;
		case NONE: return LocalizedResources.Specific.Configuration.JobDetails.Interior.Recording.LBL_AUTO_NAMING_NONE;
		default: return IResourceBundleKey.INVALID_KEY;
		}
	}

	/**
	 * An unlisted resolution constant throws UnsupportedOperationException rather than giving
	 * INVALID_KEY, as the channel-emission and axis overloads do. Only OPTIMIZED, HIGH and LOW get
	 * labels.
	 */
	public static IResourceBundleKey getBundleKey(final EnumMapResolution value) {
		switch (value) {
		case OPTIMIZED: return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.SensitivityMap.LBL_OPTIMIZED;
		case HIGH: return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.SensitivityMap.LBL_HIGH;
		case LOW: return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.SensitivityMap.LBL_LOW;
		default: throw new UnsupportedOperationException();
		}
	}

	/**
	 * The constructor is private and every other member is static, so the class is used only
	 * through its static methods.
	 */
	private LangUtils() {
		// This utility class should never be instantiated
	}

}
