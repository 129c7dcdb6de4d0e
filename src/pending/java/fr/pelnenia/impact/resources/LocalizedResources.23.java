package fr.pelnenia.impact.resources;
import fr.m2m.resources.IEditableLocalizedString;
import fr.m2m.resources.IResourceBundleKey;

/**
 * Nested classes group the bundle keys by settings node, so a key is always named through its full
 * path. The same field name can appear in more than one nested class with a different key string.
 */
public class LocalizedResources {

	/**
	 * Holder for the keys of this module. It has no instance state: every member is a static final
	 * constant set when its class is initialised.
	 */
	public static class Specific {


		/**
		 * Keys for the settings tree. The field name is what code refers to; the string passed to
		 * K is the bundle entry. Renaming a field leaves the bundle alone, but changing a string
		 * needs a matching bundle entry.
		 */
		public static class Settings {
			/**
			 * Without arguments the annotation uses its default user level. Interior sets
			 * Developer explicitly on some keys to mark them differently.
			 */
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_PCS = K("CalibrationTofdConv.PCS");

			// nodes names
			public static class FocalLaws {
				/**
				 * Summary and Interior both declare LBL_SECTOR_SCAN, LBL_LINEAR_SCAN,
				 * LBL_COMPOUND_SCAN, LBL_TFM, LBL_ATFM and LBL_ORIENTATION with different key
				 * strings. An import must qualify them by class or the wrong text is shown.
				 */
				public static class Summary {
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_SECTOR_SCAN = K("infoCalibrationBalayageResume.lblBalSectoriel");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_LINEAR_SCAN = K("infoCalibrationBalayageResume.lblBalElectronique");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_COMPOUND_SCAN = K("infoCalibrationBalayageResume.lblBalCompound");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_TFM = K("infoCalibrationBalayageResume.lblFTP");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_TFM_SETUP = K("infoCalibrationBalayageResume.lblFTPParam");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_ATFM = K("infoCalibrationBalayageResume.lblATFM");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_ATFM_SETUP = K("infoCalibrationBalayageResume.lblATFMSetup");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_APERTURE = K("infoCalibrationBalayageResume.lblOuverture");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_ANGLE = K("infoCalibrationBalayageResume.lblAngle");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_SHOT_COUNT = K("infoCalibrationBalayageResume.lblShotCount");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_TFM_PROBE = K("infoCalibrationBalayageResume.lblFTPSonde");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_OFFSET = K("infoCalibrationBalayageResume.lblOffset");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_ORIENTATION = K("infoCalibrationBalayageResume.lblOrientation");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_TFM_BOOST_MODE = K("infoCalibrationBalayageResume.lblFTPBoostMode");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_TFM_RESOLUTION = K("infoCalibrationBalayageResume.lblFTPResolution");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_TFM_AREA = K("infoCalibrationBalayageResume.lblFTPArea");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_TFM_MODE = K("infoCalibrationBalayageResume.lblFTPMode");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_TFM_ZONE = K("infoCalibrationBalayageResume.lblFTPZone");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_TFM_DEPTH = K("infoCalibrationBalayageResume.lblFTPProfondeur");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_ATFM_ZONE_PROFILE =  K("infoCalibrationBalayageResume.lblATFMZone1");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_ATFM_ZONE_INSPECTION =  K("infoCalibrationBalayageResume.lblATFMZone2");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_ATFM_ZONE =  K("infoCalibrationBalayageResume.lblATFMZoneGeneric");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_ATFM_PROFILE_DEPTH =  K("infoCalibrationBalayageResume.lblATFMZone1Profondeur");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_ATFM_INSPECTION_DEPTH =  K("infoCalibrationBalayageResume.lblATFMZone2Profondeur");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_SCAN_CIVA_IMPORT = K("infoCalibrationBalayageResume.lblBalImportCivaLaws");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_SOURCE_PATH = K("infoCalibrationBalayageResume.lblPathFile");
				}

				/**
				 * Keys for the interior node of the focal-law settings. Most share the calibbal
				 * prefix, but some are bare strings and one uses the sonde prefix, so they do not
				 * all come from one section of the bundle.
				 */
				public static class Interior {
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_WAVE_TYPE = K("calibbal.UiBalayage.lblTypeDonde");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_DEFINITION = K("calibbal.UiBalayage.lblDefinition");
					/**
					 * The field name and the key suffix differ here: LBL_PROBE maps to lblAxis. Go
					 * by the key string when editing the bundle.
					 */
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_PROBE = K("calibbal.UiBalayage.lblAxis");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_SALVO_DELETION = K("calibbal.lblDeleteRafaleTitle");
					@IEditableLocalizedString
					public static final IResourceBundleKey MSG_DELETE_SALVO = K("calibbal.lblDeleteRafaleMessage");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_POPUP_COMPUTE_ERROR_TITLE = K("calibbal.lblTitleComputeErrorPopup");
					@IEditableLocalizedString
					public static final IResourceBundleKey MSG_POPUP_COMPUTE_ERROR = K("calibbal.lblMsgComputeErrorPopup");
					@IEditableLocalizedString
					public static final IResourceBundleKey BTN_BEAM_COMPUTATION = K("calibbal.UiBalayage.btnBeamComputation");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_DELAY_LAWS = K("calibbal.UiBalayage.lblCalibrationBalayage");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_3D_VISUALIZATION = K("calibbal.UiBalayage.lblVue3D");
					@IEditableLocalizedString
					public static final IResourceBundleKey BTN_COMPUTE_LAWS = K("calibbal.UiBalayage.btnCalcLois");
					@IEditableLocalizedString
					public static final IResourceBundleKey BTN_COMPUTE_LAWS_TFM = K("calibbal.UiBalayage.btnCalcLoisFTP");
					@IEditableLocalizedString
					public static final IResourceBundleKey BTN_COMPUTE_LAWS_ATFM = K("calibbal.UiBalayage.btnCalcLoisTFPA");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_INDEX_OFFSET = K("calibbal.UiBalayage.lblIndexOffset");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_SCAN_OFFSET = K("calibbal.UiBalayage.lblScanOffset");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_ORIENTATION = K("calibbal.UiBalayage.lblOrientation");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_PFS = K("calibbal.UiBalayage.lblPFS");
					
					/**
					 * The keys from here through LBL_NEW_INSPECTION are marked with the Developer
					 * user level. All other keys in this class use the annotation default.
					 */
					@IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.Developer)
					public static final IResourceBundleKey LBL_EDITION = K("calibbal.UiBalayage.UiBalayageAssociation.lblTitle");
					@IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.Developer)
					public static final IResourceBundleKey LBL_EMISSION = K("calibbal.UiBalayage.UiBalayageAssociation.lblEmission");
					@IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.Developer)
					public static final IResourceBundleKey LBL_RECEPTION = K("calibbal.UiBalayage.UiBalayageAssociation.lblReception");
					@IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.Developer)
					public static final IResourceBundleKey LBL_RECEPTION_EMISSION_IDENTICAL = K("calibbal.UiBalayage.UiBalayageAssociation.lblReceptionEmissionIdentique");
					@IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.Developer)
					public static final IResourceBundleKey LBL_IDENTICAL = K("calibbal.UiBalayage.UiBalayageAssociation.lblIdentique");
					
					@IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.Developer)
					public static final IResourceBundleKey LBL_NEW_INSPECTION = K("calibbal.UiResumeCalibration.UiCalibrationAddSalvo.lblTitle");
					
					
					/**
					 * These four keys, and LBL_CIVA_LAWS and LBL_COMPOUND_SCAN below, are bare
					 * strings with no dotted prefix. A bundle entry must use exactly that name,
					 * including case.
					 */
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_LINEAR_SCAN = K("ELECTRONIQUE");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_SECTOR_SCAN = K("SECTORIEL");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_TFM = K("FTP");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_ATFM = K("FTPA");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_ATFM_SETTINGS = K("calibbalatfm.UiBalayage.lblCalibrationBalayageATFM");
					
					@IEditableLocalizedString	
					public static final IResourceBundleKey LBL_CIVA_LAWS = K("CIVA_LAWS");
					@IEditableLocalizedString	
					public static final IResourceBundleKey LBL_CONFIGURATION_TAB = K("calibbal.lblConfigurationTab");
					@IEditableLocalizedString	
					public static final IResourceBundleKey LBL_FOCUSING_TAB =  K("calibbal.lblFocusingTab");
					@IEditableLocalizedString	
					public static final IResourceBundleKey LBL_TFM_OPTIONS_TAB =  K("calibbal.lblTFMOptionsTab");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_COMPOUND_SCAN = K("COMPOUND");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_CBX_SCANTYPE = K("calibbal.lblScanType");
					
					/**
					 * This key lives under the sonde prefix, not calibbal, although it is declared
					 * in this class.
					 */
					@IEditableLocalizedString
					public static final IResourceBundleKey BTN_GRID_VERIFICATION = K("sonde.UiFTP.btnGridVerification");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_ENVELOPE = K("calibbal.lblEnvelope");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_PCI = K("calibbal.lblPCI");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_PCI_FILTER = K("calibbal.lblPCIFilter");

					
					// beam display
					public static class BeamDisplayMode {
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_DIRECT = K("beamDisplayMode.lblDirect");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_VTRANSMISSION = K("beamDisplayMode.lblVTransmission");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_WTRANSMISSION = K("beamDisplayMode.lblWTransmission");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_MANUAL = K("beamDisplayMode.lblManual");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_SKIPMODE = K("beamDisplayMode.lblSkipMode");
						@IEditableLocalizedString
						public static final IResourceBundleKey TTL_BEAM_DISPLAY_MODE = K("beamDisplayMode.ttlBeam");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_NB_SKIPS = K("beamDisplayMode.lblNbSkip");
						@IEditableLocalizedString	
						public static final IResourceBundleKey LBL_DISPLAY_MIRROR = K("beamDisplayMode.lblDisplayMirror");
					}
					
					// scanplan settings
					public static class ScanPlanSettings {
						@IEditableLocalizedString
						public static final IResourceBundleKey TTL_POPUP = K("scanPlanSettings.ttlPopup");
						@IEditableLocalizedString
						public static final IResourceBundleKey CBB_ANGLE_SIMPLIFIED = K("scanPlanSettings.angleSimplified");
						@IEditableLocalizedString
						public static final IResourceBundleKey CBB_ANGLE_ADVANCED = K("scanPlanSettings.angleAdvanced");
						@IEditableLocalizedString
						public static final IResourceBundleKey CBB_BEAM_3dB = K("scanPlanSettings.BeamVisible3dB");
						@IEditableLocalizedString
						public static final IResourceBundleKey CBB_BEAM_6dB = K("scanPlanSettings.BeamVisible6dB");
						@IEditableLocalizedString
						public static final IResourceBundleKey CBB_BEAM_12dB = K("scanPlanSettings.BeamVisible12dB");
						@IEditableLocalizedString
						public static final IResourceBundleKey CBB_BEAM_20dB = K("scanPlanSettings.BeamVisible20dB");
						@IEditableLocalizedString
						public static final IResourceBundleKey CBB_BEAM_infdB = K("scanPlanSettings.BeamVisibleInfinitedB");
						@IEditableLocalizedString	
						public static final IResourceBundleKey LBL_CUTTINGPLANE = K("scanPlanSettings.lblCuttingPlane");
						@IEditableLocalizedString	
						public static final IResourceBundleKey LBL_LENGTHS = K("scanPlanSettings.lblLengthAnnotations");
						@IEditableLocalizedString	
						public static final IResourceBundleKey LBL_ANGLES = K("scanPlanSettings.lblAngleAnnotations");
						@IEditableLocalizedString	
						public static final IResourceBundleKey LBL_ELEMENT_REF = K("scanPlanSettings.lblElementRefAnnotations");
						@IEditableLocalizedString	
						public static final IResourceBundleKey LBL_BEAM = K("scanPlanSettings.lblBeamDisplay");
					}

					// compound scan
					public static class CompoundScan {
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_RESOLUTION = K("calibbal.UiBalayageCompound.lblResolution");
						@IEditableLocalizedString
						public static final IResourceBundleKey CBX_ITEM_FINE = K("calibbal.UiBalayageCompound.cbxItemFine");
						@IEditableLocalizedString
						public static final IResourceBundleKey CBX_ITEM_STANDARD = K("calibbal.UiBalayageCompound.cbxItemStandard");
						@IEditableLocalizedString
						public static final IResourceBundleKey CBX_ITEM_COARSE = K("calibbal.UiBalayageCompound.cbxItemCoarse");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_FOCALISATION_IN_PROGRESS = K("calibbal.UiBalayageCompound.focalisationInprogress");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_FOCALISATION_FAILED = K("calibbal.UiBalayageCompound.focalisationFail");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_FOCALISATION_FAILED_SWEEP = K("calibbal.UiBalayageCompound.focalisationFailSweep");
						/**
						 * Only the success message carries the Developer user level. The
						 * in-progress and failure messages use the default level.
						 */
						@IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.Developer)
						public static final IResourceBundleKey LBL_FOCALISATION_SUCCESSFUL = K("calibbal.UiBalayageCompound.focalisationValid");
					}
				}
			}
		}
	}
}
