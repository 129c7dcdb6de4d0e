package fr.pelnenia.impact.resources;
import fr.m2m.resources.IEditableLocalizedString;
import fr.m2m.resources.IResourceBundleKey;

/**
 * Holds the bundle keys as nested static classes, so the path to a constant mirrors the screen
 * that uses it. A constant's name can change freely, but its quoted key must stay equal to the
 * entry in the resource bundles, or the lookup no longer matches.
 */
public class LocalizedResources {

	/**
	 * Each nested class is a separate Java class, so its constants are only built the first time
	 * code touches that class, not when the outer class is loaded.
	 */
	public static class Specific {
		public static class Settings {
			public static class FocalLaws {
				public static class Interior {
					public static class TFM {
						/**
						 * These three keys sit directly on TFM rather than in a sub-screen class,
						 * so they can be shared by the screens below.
						 */
						@IEditableLocalizedString final public static IResourceBundleKey BTN_ADJUST = K("calibbal.UiFTP.btnRef");
						@IEditableLocalizedString final public static IResourceBundleKey SECTORIAL = K("calibbal.UiFTP.Sectorial");
						@IEditableLocalizedString final public static IResourceBundleKey ELEMENTARY = K("calibbal.UiFTP.Elementary");

						/**
						 * Some constant names here do not follow the LBL_/MSG_ prefix order used
						 * elsewhere. Callers refer to them by these exact names, so renaming one
						 * means updating every caller.
						 */
						public static class PWI {
							@IEditableLocalizedString final public static IResourceBundleKey LBL_PWI             = K("calibbal.UiFTP.lblPwi");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_TRANSMISSION    = K("calibbal.UiFTP.lblTransmission");

							// Main PWI Interface
							@IEditableLocalizedString final public static IResourceBundleKey NB_SHOT_INVALID_MSG               = K("calibbal.UiFTP.msgNbShotInvalid");
							@IEditableLocalizedString final public static IResourceBundleKey FOCALISATION_FAIL_MSG             = K("calibbal.UiFTP.msgFocalisationFail");
							@IEditableLocalizedString final public static IResourceBundleKey CUSTOM_SECTORIAL_ANGLE_TTL = K("calibbal.UiFTP.ttlCustomSectorialAngle");
							@IEditableLocalizedString final public static IResourceBundleKey AUTO_ANGLE_LBL                   = K("calibbal.UiFTP.lblAutoAngle");
							@IEditableLocalizedString final public static IResourceBundleKey CUSTOM_BTN                        = K("calibbal.UiFTP.btnCustom");
						}
						/**
						 * The EnumFTPMode keys are grouped under one key prefix, one per listed
						 * mode. Adding a mode means adding both a constant here and a matching
						 * bundle entry.
						 */
						public static class Mode {
							// Main Mode Interface
							@IEditableLocalizedString final public static IResourceBundleKey LBL_MODE         = K("calibbal.UiFTP.lblMode");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_WAVE_TYPE    = K("calibbal.UiFTP.lblTypeOnde");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_WAVE_L 		  = K("calibbal.UiFTP.lblTypeOndeL");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_WAVE_T 		  = K("calibbal.UiFTP.lblTypeOndeT");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_WAVE_CONVERT_MODE        = K("calibbal.UiFTP.lblTypeOndeConvert");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_LL         = K("calibbal.UiFTP.EnumFTPMode.LL");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_TT         = K("calibbal.UiFTP.EnumFTPMode.TT");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_LLL        = K("calibbal.UiFTP.EnumFTPMode.LLL");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_TTT        = K("calibbal.UiFTP.EnumFTPMode.TTT");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_LLLL       = K("calibbal.UiFTP.EnumFTPMode.LLLL");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_TTTT       = K("calibbal.UiFTP.EnumFTPMode.TTTT");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_LLLLL      = K("calibbal.UiFTP.EnumFTPMode.LLLLL");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_TTTTT      = K("calibbal.UiFTP.EnumFTPMode.TTTTT");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_TLT        = K("calibbal.UiFTP.EnumFTPMode.TLT");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_TLL        = K("calibbal.UiFTP.EnumFTPMode.TLL");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_LTT        = K("calibbal.UiFTP.EnumFTPMode.LTT");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_LLT        = K("calibbal.UiFTP.EnumFTPMode.LLT");
							/**
							 * This constant has the same simple name as
							 * Options.MSG_NO_LICENSE_AVAILABLE but a different key, so the two
							 * texts can be edited separately. An import of the wrong nested class
							 * compiles and still shows the other text.
							 */
							@IEditableLocalizedString final public static IResourceBundleKey MSG_NO_LICENSE_AVAILABLE = K("calibbal.UiFTP.msgNoLicenseAvailable");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_PROCESSING = K("calibbal.UiFTP.lblProcessing");
						}

						/**
						 * Several keys here keep names in another language, such as lblHauteur,
						 * lblLargeur and lblProfondeur, while the constants use English. Only the
						 * quoted string has to match the bundles.
						 */
						public static class Zone {
							// Main Zone Interface
							@IEditableLocalizedString final public static IResourceBundleKey LBL_ZONE         = K("calibbal.UiFTP.lblZone");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_ORIGIN       = K("calibbal.UiFTP.lblOrigin");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_ORIGIN_TOP   = K("calibbal.UiFTP.lblOrigin.Top");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_ORIGIN_CENTER = K("calibbal.UiFTP.lblOrigin.Center");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_HEIGHT       = K("calibbal.UiFTP.lblHauteur");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_WIDTH        = K("calibbal.UiFTP.lblLargeur");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_DEPTH        = K("calibbal.UiFTP.lblProfondeur");
							/**
							 * The constant is named LBL_OFFSET, but its key ends in OffsetX, so
							 * both must be kept as they are when either one is edited.
							 */
							@IEditableLocalizedString final public static IResourceBundleKey LBL_OFFSET       = K("calibbal.UiFTP.lblOffsetX");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_STEP         = K("calibbal.UiFTP.lblStep");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_PIXEL_SIZE   = K("calibbal.UiFTP.lblPixelSize");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_LAMBDA       = K("calibbal.UiFTP.lblLambda");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_DISPERSION   = K("calibbal.UiFTP.lblDispersion");
						}

						public static class Options {
							// Options Interface
							@IEditableLocalizedString final public static IResourceBundleKey LBL_OPTIONS_TITLE   = K("calibbal.UiFTP.lblTitle");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_RESOLUTION      = K("calibbal.UiFTP.lblResolution");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_PIXEL_NUMBER    = K("calibbal.UiFTP.lblPixelNumber");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_KILO_FORMAT     = K("calibbal.UiFTP.lblKiloFormat");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_RESOLUTION_MIN  = K("calibbal.UiFTP.lblResolutionMin");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_RESOLUTION_MAX  = K("calibbal.UiFTP.lblResolutionMax");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_APERTURE        = K("calibbal.UiFTP.lblAperture");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_FIRST_ELEMENT   = K("calibbal.UiFTP.lblFirstElement");
							/**
							 * This key differs from the Mode one by its options segment, which is
							 * what keeps the two license messages separate in the bundles.
							 */
							@IEditableLocalizedString final public static IResourceBundleKey MSG_NO_LICENSE_AVAILABLE = K("calibbal.UiFTP.options.msgNoLicenseAvailable");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_TFM_MODE        = K("calibbal.UiFTP.lblTfmMode");
							@IEditableLocalizedString final public static IResourceBundleKey BTN_TFM_MODE_STANDARD = K("calibbal.UiFTP.options.btnTfmModeStandard");
							/**
							 * The key ends in lowercase "fast" while its sibling ends in
							 * "Standard". Keys are compared by exact string, so the case must
							 * match the bundle entry.
							 */
							@IEditableLocalizedString final public static IResourceBundleKey BTN_TFM_MODE_FAST = K("calibbal.UiFTP.options.btnTfmModefast");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_GRID_RESOLUTION = K("calibbal.UiFTP.lblGridResolution");
							@IEditableLocalizedString final public static IResourceBundleKey BTN_GRID_RESOLUTION_MANUAL = K("calibbal.UiFTP.options.btnGridResolutionManual");
							@IEditableLocalizedString final public static IResourceBundleKey BTN_GRID_RESOLUTION_OPTIMIZED = K("calibbal.UiFTP.options.btnGridResolutionOptimized");
						}

						public static class Transducer {
							// Transducer Interface
							@IEditableLocalizedString final public static IResourceBundleKey LBL_TRANSDUCER         = K("calibbal.UiFTP.lblTraducteur");
						}

						// Popup messages
						public static class PopUp {
							/**
							 * These keys start directly under calibbal, without the UiFTP or FTP
							 * segment used by the neighbouring classes, so their bundle entries
							 * live at that shorter path.
							 */
							public static class ComputeError {
								@IEditableLocalizedString final public static IResourceBundleKey MSG_POPUP_COMPUTE_ERROR = K("calibbal.lblMsgComputeFTPErrorPopup");
								/**
								 * The constant name spells TO_MANY, while the key spells TooMany.
								 * Each is matched exactly where it is used, so fix neither without
								 * updating the other side.
								 */
								@IEditableLocalizedString final public static IResourceBundleKey MSG_POPUP_COMPUTE_TO_MANY_SAMPLE_ERROR = K("calibbal.lblMsgComputeFTPTooManySampleErrorPopup");
							}
						}

						// SensitivityMap
						public static class SensitivityMap {
							@IEditableLocalizedString final public static IResourceBundleKey LBL_SENSITIVITY_MAP = K("calibbal.FTP.sensitivityMap.lblSensitivityMap");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_MAP_RESOLUTION = K("calibbal.FTP.sensitivityMap.lblMapResolution");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_OPTIMIZED = K("calibbal.FTP.sensitivityMap.lblOptimized");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_HIGH = K("calibbal.FTP.sensitivityMap.lblHigh");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_LOW = K("calibbal.FTP.sensitivityMap.lblLow");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_REFLECTOR_TYPE          = K("calibbal.FTP.sensitivityMap.lblReflectorType");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_PLANAR = K("calibbal.FTP.sensitivityMap.lblPlanar");
							/**
							 * The key spells Ponctual, and the bundle entry must use the same
							 * spelling to be found.
							 */
							@IEditableLocalizedString final public static IResourceBundleKey LBL_PONCTUAL = K("calibbal.FTP.sensitivityMap.lblPonctual");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_REFLECTOR_ORIENTATION = K("calibbal.FTP.sensitivityMap.lblReflectorOrientation");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_COMPUTING_FAIL = K("calibbal.FTP.sensitivityMap.lblComputingFail");
						}

						// GridVerificationResources
						public static class GridVerification {
							@IEditableLocalizedString final public static IResourceBundleKey LBL_GRID_VERIFICATION = K("calibbal.FTP.amplitudeStability.lblGridVerification");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_PARAMETERS_POPUP = K("calibbal.FTP.amplitudeStability.lblGridVerificationParameterPopup");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_SETUP_MODE = K("calibbal.FTP.amplitudeStability.lblSetupMode");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_INCREMENT_AMOUNT = K("calibbal.FTP.amplitudeStability.lblIncrementAmount");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_NB_INCREMENT = K("calibbal.FTP.amplitudeStability.lblNbIncrement");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_INCREMENT_DIRECTION = K("calibbal.FTP.amplitudeStability.lblIncrementDirection");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_AMPLITUDE_TOLERANCE = K("calibbal.FTP.amplitudeStability.lblAmplitudeTolerance");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_HORIZONTAL_DIRECTION = K("calibbal.FTP.amplitudeStability.lblHorizontalDirection");
							@IEditableLocalizedString final public static IResourceBundleKey LBL_VERTICAL_DIRECTION = K("calibbal.FTP.amplitudeStability.lblVerticalDirection");

							// Popup GridVerification resources
							public static class GridVerificationMeasure {
								@IEditableLocalizedString final public static IResourceBundleKey MSG_NOT_COMPLETED = K("calibbal.FTP.amplitudeStability.msgNotCompleted");
								@IEditableLocalizedString final public static IResourceBundleKey MSG_SDH_NON_DETECTED = K("calibbal.FTP.amplitudeStability.msgSDHNonDetected");
								/**
								 * The constant says SATURATED while the key says Saturate. Only
								 * the quoted key has to match the bundle.
								 */
								@IEditableLocalizedString final public static IResourceBundleKey MSG_SATURATED_MEASURE = K("calibbal.FTP.amplitudeStability.msgSaturateMeasure");
								@IEditableLocalizedString final public static IResourceBundleKey MSG_NON_VALID = K("calibbal.FTP.amplitudeStability.msgNonValid");
								@IEditableLocalizedString final public static IResourceBundleKey MSG_NOT_SAME = K("calibbal.FTP.amplitudeStability.msgNotSame");
								@IEditableLocalizedString final public static IResourceBundleKey MSG_COMPLETED = K("calibbal.FTP.amplitudeStability.msgCompleted");
								@IEditableLocalizedString final public static IResourceBundleKey LBL_NB_SDH = K("calibbal.FTP.amplitudeStability.lblNbSdh");
								@IEditableLocalizedString final public static IResourceBundleKey LBL_MAX_VARIATION = K("calibbal.FTP.amplitudeStability.lblMaxVariation");
								@IEditableLocalizedString final public static IResourceBundleKey LBL_VARIATION_SMALLER_TOLERANCE =  K("calibbal.FTP.amplitudeStability.lblVariationSmallerTolerance");
								@IEditableLocalizedString final public static IResourceBundleKey BTN_TABLE = K("calibbal.FTP.amplitudeStability.btnTable");
								@IEditableLocalizedString final public static IResourceBundleKey TTL_GRID_VERIFICATION_TABLE = K("calibbal.FTP.amplitudeStability.ttlGridVerifTable");
								@IEditableLocalizedString final public static IResourceBundleKey LBL_ROI_OFFSET = K("calibbal.FTP.amplitudeStability.lblRoiOffset");
								@IEditableLocalizedString final public static IResourceBundleKey LBL_ROI_DEPTH = K("calibbal.FTP.amplitudeStability.lblRoiDepth");
								@IEditableLocalizedString final public static IResourceBundleKey LBL_SDH = K("calibbal.FTP.amplitudeStability.lblSDH");
							} // GridVerificationMeasure
						} // GridVerification
					}
				}
			}
		}
	}
}
