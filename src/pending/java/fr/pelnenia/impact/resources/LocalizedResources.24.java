package fr.pelnenia.impact.resources;
import fr.m2m.resources.IEditableLocalizedString;
import fr.m2m.resources.IResourceBundleKey;

/**
 * Each constant pairs a resource key string with the annotation that marks it as editable. The
 * nested classes only group the constants, so a constant's qualified name follows the screen it
 * belongs to.
 */
public class LocalizedResources {

	/**
	 * Specific resources.
	 */
	public static class Specific {

		/**
		 * Resources of specific settings.
		 */
		public static class Settings {

			/**
			 * Resources of Focal laws.
			 */
			public static class FocalLaws {

				/**
				 * Resources of interior focal laws.
				 */
				public static class Interior {

					/**
					 * Resources of Sectorial scanning.
					 */
					public static class SectorScan {
						//general
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_ANGLE_STEP = K("calibbal.UiBalayageSectoriel.lblPasAngulaire");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_SHOT_NUMBER = K("calibbal.UiBalayageSectoriel.lblNbTir");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_ANGLE_FINAL = K("calibbal.UiBalayageSectoriel.lblAngleFin");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_ANGLE_INIT = K("calibbal.UiBalayageSectoriel.lblAngleDbut");
						
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_APERTURE = K("calibbal.UiBalayageSectoriel.lblOuverture");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_FIRST_ELEMENT = K("calibbal.UiBalayageSectoriel.lbl1erElement");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_LAST_ELEMENT = K("calibbal.UiBalayageSectoriel.lblDernierElement");
						@IEditableLocalizedString
						public static final IResourceBundleKey RDB_LW = K("calibbal.UiBalayageSectoriel.rdbtnOndeL");
						@IEditableLocalizedString
						public static final IResourceBundleKey RDB_SW = K("calibbal.UiBalayageSectoriel.rdbtnOndeT");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_FOCALISATION = K("calibbal.UiBalayageSectoriel.lblFocalisation");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_SKEW = K("calibbal.UiBalayageSectoriel.lblDesorientation");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_OPTIONS = K("calibbal.UiBalayageSectoriel.lblOptions");
						/**
						 * The three focalisation status keys share the "lblOptionsMsg" prefix,
						 * unlike the plain labels above. They must stay in step with the same keys
						 * under UiBalayageElectronique in LinearScan.
						 */
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_FOCALISATION_FAILED = K("calibbal.UiBalayageSectoriel.lblOptionsMsg.focalisationFail");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_FOCALISATION_FAILED_SWEEP = K("calibbal.UiBalayageSectoriel.lblOptionsMsg.focalisationFailSweep");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_FOCALISATION_IN_PROGRESS = K("calibbal.UiBalayageSectoriel.lblOptionsMsg.focalisationInprogress");
						/**
						 * Only the "focalisation successful" messages carry an explicit userLevel
						 * of Developer. Every other constant uses the annotation's default level,
						 * so moving this key back to the default changes who may edit it.
						 */
						@IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.Developer)
						public static final IResourceBundleKey LBL_FOCALISATION_SUCCESSFUL = K("calibbal.UiBalayageSectoriel.lblOptionsMsg.focalisationValid");
						
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_INFO_OFF = K("calibbal.UiBalayageSectoriel.lblInfoOff");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_INFO_FOCALISATION_DEPTH = K("calibbal.UiBalayageSectoriel.lblInfoFocalisation");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_INFO_FOCALISATION_SOUNDPATH = K("calibbal.UiBalayageSectoriel.lblInfoFocalisationParcoursUT");
						/**
						 * Wrapping the key onto the next line does not change it; the key string
						 * stays exactly the same.
						 */
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_INFO_FOCALISATION_DISTANCE = K(
								"calibbal.UiBalayageSectoriel.lblInfoFocalisationDistance");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_INFO_SKEW = K("calibbal.UiBalayageSectoriel.lblInfoDesorientation");
						//custom aperture
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_CUSTOM_APERTURE = K("calibbal.UiBalayageSectoriel.lblCustomAperture");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_CUSTOM_APERTURE_TR_PATTERN = K("calibbal.UiBalayageSectoriel.lblTRPattern");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_CUSTOM_APERTURE_TR_PATTERN_IDENTICAL = K("calibbal.UiBalayageSectoriel.lblTRPatternIdentical");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_CUSTOM_APERTURE_TR_PATTERN_INDEPENDANT = K("calibbal.UiBalayageSectoriel.lblTRPatternIndependant");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_CUSTOM_APERTURE_SELECT_ALL = K("calibbal.UiBalayageSectoriel.lblApertureSelectAll");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_CUSTOM_APERTURE_CONFIG_INCOMPATIBLE = K("calibbal.UiBalayageSectoriel.lblApertureConfigIncompatible");

						/**
						 * Resources of Options/Skew pane.
						 */
						public static class Options {
							/**
							 * All fields in this class draw their keys from the
							 * "UiBalayageSectorielOptions" group. The outer SectorScan fields use
							 * "UiBalayageSectoriel", so same-named fields here never share a key
							 * with those.
							 */
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_OPTIONS_TITLE = K("calibbal.UiBalayageSectorielOptions.lblTitle");
							//FOCALISATION
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_FOCAL_DEPTH = K("calibbal.UiBalayageSectorielOptions.lblFocalisation");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_FOCAL_START = K("calibbal.UiBalayageSectorielOptions.lblFocalisationDebut");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_FOCAL_END = K("calibbal.UiBalayageSectorielOptions.lblFocalisationFin");
							//SKEW
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_SKEW = K("calibbal.UiBalayageSectorielOptions.lblDesorientation");
							/**
							 * This shares its simple name with SectorScan.LBL_ANGLE_INIT but uses
							 * the skew-specific key. Inside Options the unqualified name resolves
							 * to this field and hides the outer one, so code in SectorScan itself
							 * must qualify it as Options.LBL_ANGLE_INIT.
							 */
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_ANGLE_INIT = K(
									"calibbal.UiBalayageSectorielOptions.lblDesorientationAngleDebut");
							/**
							 * This hides SectorScan.LBL_ANGLE_FINAL within Options in the same
							 * way; the two fields point to different keys.
							 */
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_ANGLE_FINAL = K(
									"calibbal.UiBalayageSectorielOptions.lblDesorientationAngleFin");
							/**
							 * This hides SectorScan.LBL_ANGLE_STEP within Options. The skew step
							 * key is distinct from the sector-scan angle step key.
							 */
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_ANGLE_STEP = K(
									"calibbal.UiBalayageSectorielOptions.lblDesorientationPasAngulaire");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_PLANE_NUMBER = K(
									"calibbal.UiBalayageSectorielOptions.lblDesorientationNbPlan");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_DEPTH_FOCUSING = K(
									"calibbal.UiBalayageSectorielOptions.lblDepthFocusing");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_SOUNDPATH_FOCUSING = K(
									"calibbal.UiBalayageSectorielOptions.lblSoundpathFocusing");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_DISTANCE_FOCUSING = K(
									"calibbal.UiBalayageSectorielOptions.lblDistanceFocusing");
														
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_FOCAL_TITLE = K("calibbal.UiBalayageSectorielOptions.lblFocalTitreResume");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_FOCAL_SOUNDPATH = K("calibbal.UiBalayageSectorielOptions.lblFocalSoundpath");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_FOCAL_DISTANCE = K("calibbal.UiBalayageSectorielOptions.lblFocalDistance");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_FOCAL_ANGLEINCLINAISON = K(
									"calibbal.UiBalayageSectorielOptions.lblFocalAngleInclinaison");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_WITHOUT_FOCUSING = K("calibbal.UiBalayageSectorielOptions.lblWithoutFocusing");
						}
					}

					/**
					 * Resources of Linear scanning.
					 */
					public static class LinearScan {
						/**
						 * LinearScan reuses several field names from SectorScan, but with
						 * "UiBalayageElectronique" keys. Which key is used depends on the
						 * qualifying class, not the field name.
						 */
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_APERTURE = K("calibbal.UiBalayageElectronique.lblOuverture");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_FIRST_ELEMENT = K("calibbal.UiBalayageElectronique.lbl1erElement");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_STEP = K("calibbal.UiBalayageElectronique.lblPas");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_LAST_ELEMENT = K("calibbal.UiBalayageElectronique.lblDernierElement");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_ANGLE = K("calibbal.UiBalayageElectronique.lblAngle");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_SHOT_NUMBER = K("calibbal.UiBalayageElectronique.lblNbTir");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_OPTIONS = K("calibbal.UiBalayageElectronique.lblOptions");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_FOCALISATION_FAILED = K("calibbal.UiBalayageElectronique.lblOptionsMsg.focalisationFail");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_FOCALISATION_FAILED_SWEEP = K("calibbal.UiBalayageElectronique.lblOptionsMsg.focalisationFailSweep");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_FOCALISATION_IN_PROGRESS = K("calibbal.UiBalayageElectronique.lblOptionsMsg.focalisationInprogress");
						/**
						 * This keeps the same Developer user level as the sector-scan success
						 * message, so the two scan types stay consistent for editing rights.
						 */
						@IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.Developer)
						public static final IResourceBundleKey LBL_FOCALISATION_SUCCESSFUL = K("calibbal.UiBalayageElectronique.lblOptionsMsg.focalisationValid");

						/**
						 * Resources of Options pane.
						 */
						public static class Options {
							//FOCALISATION
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_FOCAL_DEPTH = K("calibbal.UiBalayageElectroniqueOptions.lblFocalisation");
							/**
							 * The field name LBL_DISTANCE differs from SectorScan's
							 * LBL_FOCAL_DISTANCE, although both keys end in a
							 * focalisation-distance suffix. They belong to different key groups.
							 */
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_DISTANCE = K("calibbal.UiBalayageElectroniqueOptions.lblFocalisationDistance");
						}
					}
					
					/**
					 * Resources of CIVA Laws Import screen.
					 */
					public static class CIVALaws {
						/**
						 * This key uses an underscore form ("lbl_NbTir"), unlike the "lblNbTir"
						 * keys of the scan classes. Renaming it to match those would point at a
						 * different entry.
						 */
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_SHOT_NUMBER = K("calibbal.UiCivaLaws.lbl_NbTir");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_EMITTERS_NUMBER = K("calibbal.UiCivaLaws.lbl_NbEmitters");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_RECEIVERS_NUMBER = K("calibbal.UiCivaLaws.lbl_NbReceivers");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_CIVA_FILE = K("calibbal.UiCivaLaws.lbl_ImportedCivaFileName");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_TYPE = K("calibbal.UiCivaLaws.lbl_TypeFocalisation");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_ONE_SHOT = K("calibbal.UiCivaLaws.typeTirUnique");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_ELECTRONIC_SCANNING = K("calibbal.UiCivaLaws.BalayageElectronique");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_SECTORIAL_SCANNING = K("calibbal.UiCivaLaws.BalayageSectoriel");
						//Error messages
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_ES_MIX_NOT_ACCEPTED = K("calibbal.UiCivaLaws.checkErrorImportCiva.ESMixNotAccepted");
						/**
						 * The error-message keys sit under "checkErrorImportCiva". Each field maps
						 * to exactly one rule failure, so a new rule needs its own key here.
						 */
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_DIFF_RECT_NOT_ACCEPTED = K("calibbal.UiCivaLaws.checkErrorImportCiva.DiffRecNotAccepted");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_LAW_RULES_NOT_ACCEPTED = K("calibbal.UiCivaLaws.checkErrorImportCiva.RulesNotAccepted");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_LAW_RULES_SHOTS_NOT_ACCEPTED = K("calibbal.UiCivaLaws.checkErrorImportCiva.RuleShotNotAccepted");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_LAW_RULES_EMITTERS_NOT_ACCEPTED = K("calibbal.UiCivaLaws.checkErrorImportCiva.RuleEmitterNotAccepted");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_LAW_RULES_RECEIVERS_NOT_ACCEPTED = K("calibbal.UiCivaLaws.checkErrorImportCiva.RuleReceiverNotAccepted");
						//dialog
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_TITLE_ERROR_LAW_FILE = K("calibbal.UiCivaLaws.lbl_title_error_import");	
						/**
						 * This is the dialog body paired with LBL_TITLE_ERROR_LAW_FILE above.
						 */
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_ERROR_LAW_FILE = K("calibbal.UiCivaLaws.lbl_error_import");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_IMPORT_LAW_FAILED = K("calibbal.UiCivaLaws.lbl_import_failed");	
						/**
						 * The key spells "sucess" with one "c". The field must use that exact text
						 * to resolve the entry.
						 */
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_IMPORT_LAW_SUCCESSFUL = K("calibbal.UiCivaLaws.lbl_import_sucess");	
					}
				}


			}

		}

	}

}
