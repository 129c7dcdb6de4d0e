package fr.pelnenia.impact.resources;

import fr.m2m.resources.IEditableLocalizedString;
import fr.m2m.resources.IResourceBundleKey;

/**
 * Localized resource keys for the calibration, TOFD and gate screens.
 */
public class LocalizedResources {
	
	/*
	 * SETTINGS
	 */
	public static class Specific {
		/**
		 * Every key here is a public static final field, so each nested class is set up by the JVM
		 * on its first field access. The key strings are fixed at that point, and code that reads
		 * them never needs a null check.
		 */
		public static class Settings {
			
			/**
			 * Fields are grouped by screen through nested classes. The same simple name can appear
			 * in several of these classes, so callers must qualify it with its enclosing class to
			 * get the intended key.
			 */
			public static class FocalLaws {
				public static class Interior {
					public static class ATFM {
						public static class Zone {
							/**
							 * Renaming a field changes only the Java side. The string passed to K
							 * must still match the entry in the resource bundles, so edit the
							 * string and the bundle entries together.
							 */
							@IEditableLocalizedString
							public final static IResourceBundleKey LBL_ZONE_1 = K("calibbalatfm.UiFTPA.lblZone1");
							
							@IEditableLocalizedString
							public final static IResourceBundleKey CHKBX_ZONE_1 = K("calibbalatfm.UiFTPA.chkbxZone1");
							
							@IEditableLocalizedString
							public final static IResourceBundleKey LBL_ZONE_2 = K("calibbalatfm.UiFTPA.lblZone2");
							
							@IEditableLocalizedString
							public final static IResourceBundleKey LBL_STEP_ZONE_PROFILE = K("calibbalatfm.UiFTPA.zone.profile.lblStep");
							
							@IEditableLocalizedString
							public final static IResourceBundleKey LBL_STEP_ZONE_INSPECTION = K("calibbalatfm.UiFTPA.zone.inspection.lblStep");
						}
						
						/**
						 * The section keys for water, material and profiler are prefixes of the
						 * keys for their own rows. Keep that prefix in step if a section key
						 * changes.
						 */
						public static class Options {
							@IEditableLocalizedString
							public final static IResourceBundleKey LBL_OPTIONS_TITLE = K("calibbalatfm.UiFTPA.PopupOptions.lblOptionsTitle");
							@IEditableLocalizedString
							public final static IResourceBundleKey LBL_WATER_SECTION = K("calibbalatfm.UiFTPA.PopupOptions.waterSection");
							@IEditableLocalizedString
							public final static IResourceBundleKey LBL_WATER_DISTRIBUTION_XZ = K("calibbalatfm.UiFTPA.PopupOptions.waterSection.distributionXZ");
							@IEditableLocalizedString
							public final static IResourceBundleKey LBL_WATER_INTERPOLATION_X = K("calibbalatfm.UiFTPA.PopupOptions.waterSection.interpolationX");
							@IEditableLocalizedString
							public final static IResourceBundleKey LBL_WATER_INTERPOLATION_Z = K("calibbalatfm.UiFTPA.PopupOptions.waterSection.interpolationZ");
							@IEditableLocalizedString
							public final static IResourceBundleKey LBL_MATERIAL_SECTION = K("calibbalatfm.UiFTPA.PopupOptions.materialSection");
							@IEditableLocalizedString
							public final static IResourceBundleKey LBL_MATERIAL_DISTRIBUTION_XZ = K("calibbalatfm.UiFTPA.PopupOptions.materialSection.distributionXZ");
							@IEditableLocalizedString
							public final static IResourceBundleKey LBL_MATERIAL_INTERPOLATION_X = K("calibbalatfm.UiFTPA.PopupOptions.materialSection.interpolationX");
							@IEditableLocalizedString
							public final static IResourceBundleKey LBL_MATERIAL_INTERPOLATION_Z = K("calibbalatfm.UiFTPA.PopupOptions.materialSection.interpolationZ");
							@IEditableLocalizedString
							public final static IResourceBundleKey LBL_MATERIAL_ENVELOP_ENABLED = K("calibbalatfm.UiFTPA.PopupOptions.materialSection.envelopEnabled");
							@IEditableLocalizedString
							public final static IResourceBundleKey LBL_PROFILER_SECTION = K("calibbalatfm.UiFTPA.PopupOptions.profilerSection");
							@IEditableLocalizedString
							public final static IResourceBundleKey LBL_PROFILER_POLYNOM_ORDER = K("calibbalatfm.UiFTPA.PopupOptions.profilerSection.polynomOrder");
							@IEditableLocalizedString
							public final static IResourceBundleKey LBL_PROFILER_POLYNOM_RANGE = K("calibbalatfm.UiFTPA.PopupOptions.profilerSection.polynomRange");
							@IEditableLocalizedString
							public final static IResourceBundleKey LBL_PROFILER_AMPLITUDE_THRESHOLD = K("calibbalatfm.UiFTPA.PopupOptions.profilerSection.amplitudeThreshold");
						}
						
					}
				}
			}
			
			/******************
			 * TOFD
			 *******************/
			public static class TOFD {
				
				/**
				 * Summary.LBL_PCS and Interior.LBL_PCS share a name but use different bundle keys.
				 * Changing one does not change the other.
				 */
				public static class Summary {
					@IEditableLocalizedString
					public final static IResourceBundleKey LBL_TYPE = K("infoCalibrationTofdConvResume.lblType");
					@IEditableLocalizedString
					public final static IResourceBundleKey LBL_TOFD = K("infoCalibrationTofdConvResume.lblTypeTofd");
					@IEditableLocalizedString
					public final static IResourceBundleKey LBL_PCS = K("infoCalibrationTofdConvResume.lblPCS");
					@IEditableLocalizedString
					public final static IResourceBundleKey LBL_CALIBRATION = K("infoCalibrationTofdConvResume.lblCalibration");
					@IEditableLocalizedString
					public final static IResourceBundleKey LBL_CALIBRATION_OK = K("infoCalibrationTofdConvResume.lblCalibrationOK");
					@IEditableLocalizedString
					public final static IResourceBundleKey LBL_CALIBRATION_KO = K("infoCalibrationTofdConvResume.lblCalibrationKO");
				}
				
				public static class Interior {
					@IEditableLocalizedString
					public final static IResourceBundleKey BTN_TOFD_CALIBRATION = K("calibtofd.UiCalibrationTofdConv.btnCalibTofd");
					@IEditableLocalizedString
					public final static IResourceBundleKey BTN_INSTRUCTIONS = K("calibtofd.UiCalibrationTofdConv.btnInstructions");
					
					/********************
					 * Probes
					 ********************/
					@IEditableLocalizedString
					public final static IResourceBundleKey LBL_PROBES = K("calibtofd.UiCalibrationTofdConv.lblTransducer");
					/**
					 * Probe labels use the same screen prefix as the buttons above, so their
					 * bundle entries sit together under that prefix.
					 */
					@IEditableLocalizedString
					public final static IResourceBundleKey LBL_FREQUENCY = K("calibtofd.UiCalibrationTofdConv.lblFreq");
					@IEditableLocalizedString
					public final static IResourceBundleKey LBL_ANGLE = K("calibtofd.UiCalibrationTofdConv.lblAngle");
					@IEditableLocalizedString
					public final static IResourceBundleKey LBL_GEOMETRY = K("calibtofd.UiCalibrationTofdConv.lblGeom");
					/**
					 * This key is separate from the one in TOFD.Summary with the same field name.
					 * The two screens can word it differently.
					 */
					@IEditableLocalizedString
					public final static IResourceBundleKey LBL_PCS = K("calibtofd.UiCalibrationTofdConv.lblPcs");
					
					/**********************
					 * Gates
					 *********************/
					@IEditableLocalizedString
					public final static IResourceBundleKey LBL_RAY_INTERSECTION = K("calibtofd.UiCalibrationTofdConv.lblH");
					@IEditableLocalizedString
					public final static IResourceBundleKey LBL_GATES = K("calibtofd.UiCalibrationTofdConv.lblGate");
					@IEditableLocalizedString
					public final static IResourceBundleKey LBL_LATERAL_WAVE = K("calibtofd.UiCalibrationTofdConv.lblOndeLat");
					@IEditableLocalizedString
					public final static IResourceBundleKey LBL_BACKWALL_ECHO = K("calibtofd.UiCalibrationTofdConv.lblEchoFond");
					@IEditableLocalizedString
					public final static IResourceBundleKey BTN_RESET = K("calibtofd.UiCalibrationTofdConv.btnReset");
					
					/********************
					 * Scan views
					 ********************/
					@IEditableLocalizedString
					public final static IResourceBundleKey LBL_ASCAN = K("calibtofd.UiCalibrationTofdConv.TofdTabScan.Ascan");
					@IEditableLocalizedString
					public final static IResourceBundleKey LBL_BSCAN = K("calibtofd.UiCalibrationTofdConv.TofdTabScan.Bscan");
					@IEditableLocalizedString
					public final static IResourceBundleKey LBL_SCAN3D = K("calibtofd.UiCalibrationTofdConv.TofdTabScan.Scan3D");

					/********************
					 * Thicknesses
					 ********************/
					@IEditableLocalizedString
					public final static IResourceBundleKey LBL_WELD_THICKNESS = K("calibtofd.UiCalibrationTofdConv.piece.lblThickness");
					@IEditableLocalizedString
					public final static IResourceBundleKey LBL_SPECIMEN_THICKNESS = K("calibtofd.UiCalibrationTofdConv.weld.lblThickness");
					
					/********************
					 * Units
					 ********************/
					@IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.Developer)
					public final static IResourceBundleKey LBL_MILLIMETER = K("MM");
					@IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.Developer)
					public final static IResourceBundleKey LBL_MICRO_SECOND = K("US");
					
					
					@IEditableLocalizedString
					public final static IResourceBundleKey TITLE = K("calibtofd.UiCalibrationTofdConv.title");
					@IEditableLocalizedString
					public final static IResourceBundleKey LBL_SALVOS = K("calibbal.UiBalayage.lblRafales");
					
					// Pop up setting Gate
					public static class PopUpGateSettings {
						@IEditableLocalizedString
						public final static IResourceBundleKey LBL_GATE_SETTINGS = K("calibtofd.UiCalibrationTofdConv.UiGatePopup.lblTitleGate");
						@IEditableLocalizedString
						public final static IResourceBundleKey LBL_DETECTION = K("calibtofd.UiCalibrationTofdConv.UiGatePopup.lblDetection");
						@IEditableLocalizedString
						public final static IResourceBundleKey LBL_THRESHOLD_TYPE = K("calibtofd.UiCalibrationTofdConv.UiGatePopup.lblThresholdType");
					}
				}
			}
			
			/******************
			 * Gate
			 *******************/
			public static class Gates {
				
				/**
				 * The class name is used exactly as spelled. Callers refer to it by this name, so
				 * renaming it means updating every caller.
				 */
				public static class Sumary {
					// Summary
					@IEditableLocalizedString
					public final static IResourceBundleKey LBL_GATE = K("infoReglagesPortesResume.lblPorte");
					@IEditableLocalizedString
					public final static IResourceBundleKey LBL_MODE = K("infoReglagesPortesResume.lblType");
					@IEditableLocalizedString
					public final static IResourceBundleKey LBL_THRESHOLD = K("infoReglagesPortesResume.lblSeuil");
					@IEditableLocalizedString
					public final static IResourceBundleKey LBL_LINEARIZE = K("infoReglagesPortesResume.lblLinearize");
					@IEditableLocalizedString
					public final static IResourceBundleKey LBL_ASCAN = K("infoReglagesPortesResume.lblAScanType");
					@IEditableLocalizedString
					public final static IResourceBundleKey LBL_BSCAN = K("infoReglagesPortesResume.lblBScanType");
					/**
					 * This key is a separate entry from the gate labels, so its text can be
					 * translated independently.
					 */
					@IEditableLocalizedString
					public final static IResourceBundleKey LBL_NONE = K("infoReglagesPortesResume.lblAucunePorte");
				}
				
				
				public static class Interior {
					
					// Delete dialog
					@IEditableLocalizedString
					public final static IResourceBundleKey LBL_GATE_DELETION = K("portes.UiPortes.lblDeletePorteTitle");
					@IEditableLocalizedString
					public final static IResourceBundleKey LBL_GATE_MSG = K("portes.UiPortes.lblDeletePorteMessage");
					@IEditableLocalizedString
					public final static IResourceBundleKey LBL_GATE_MSG_SYNCH_WARNING = K("portes.UiPortes.lblDeletePorteMessageSynchWarning");
					
					// List Gate
					@IEditableLocalizedString
					public final static IResourceBundleKey LBL_WIDTH = K("portes.UiPortes.lblWidthDoor");
					@IEditableLocalizedString
					public final static IResourceBundleKey LBL_INSTRUCTIONS = K("portes.UiPortes.lblInstructions");
					@IEditableLocalizedString
					public final static IResourceBundleKey LBL_GATES = K("portes.UiPortes.lblPortes");
					@IEditableLocalizedString
					public final static IResourceBundleKey BTN_INSTRUCTIONS = K("portes.UiPortes.btnInstructions");
					@IEditableLocalizedString
					public final static IResourceBundleKey LBL_GATE_LIMIT_REACHED = K("portes.UiPortes.lblGateLimitRechead");
					@IEditableLocalizedString
					public final static IResourceBundleKey LBL_GATE_LIMIT_REACHED_MSG = K("portes.UiPortes.lblGateLimitRecheadMsg");
					
					/**
					 * Keys in this group are bare uppercase tokens rather than screen-prefixed
					 * paths. The same token can therefore be reached from any class that passes it
					 * to K.
					 */
					@IEditableLocalizedString
					public final static IResourceBundleKey LBL_SYNCHRONISANTE = K("SYNCHRONISANTE");
					@IEditableLocalizedString
					public final static IResourceBundleKey LBL_SYNCHRONISEE = K("SYNCHRONISEE");
					@IEditableLocalizedString
					public final static IResourceBundleKey LBL_NON = K("NON");
					
					/**
					 * Interior.LBL_SIGNAL and LBL_PEAK use bare tokens. NewGate.LBL_SIGNAL and
					 * LBL_PEAK use screen-specific keys, so the two pairs resolve to separate
					 * entries.
					 */
					@IEditableLocalizedString
					public final static IResourceBundleKey LBL_SIGNAL = K("SIGNAL");
					@IEditableLocalizedString
					public final static IResourceBundleKey LBL_PEAK = K("PIC");
					
					// Gate enveloping
					@IEditableLocalizedString
					public final static IResourceBundleKey CHK_ENVELOP = K("portes.UiPortes.chkEnvelop");
					
					// New gate
					public static class NewGate {
						@IEditableLocalizedString
						public final static IResourceBundleKey LBL_GATE = K("portes.UiCreationPorte.lblPorte");
						@IEditableLocalizedString
						public final static IResourceBundleKey LBL_TYPE = K("portes.UiCreationPorte.lblType");
						@IEditableLocalizedString
						public final static IResourceBundleKey RDB_TYPE_SOUNDPATH = K("portes.UiCreationPorte.rdbType_soundpath");
						@IEditableLocalizedString
						public final static IResourceBundleKey RDB_TYPE_TRUEDEPTH = K("portes.UiCreationPorte.rdbType_trueDepth");
						@IEditableLocalizedString
						public final static IResourceBundleKey RDB_TYPE_2D = K("portes.UiCreationPorte.rdbType_2D");
						@IEditableLocalizedString
						public final static IResourceBundleKey LBL_DETECTION = K("portes.UiCreationPorte.lblDetection");
						/**
						 * The detection choices below use bare tokens. Their order here is the
						 * only order shown, and any combo box order is set wherever these fields
						 * are used.
						 */
						@IEditableLocalizedString
						public final static IResourceBundleKey CBO_MAX_ECHO = K("PIC_MAX");
						@IEditableLocalizedString
						public final static IResourceBundleKey CBO_FIRST_PEAK = K("PREMIER_PIC");
						@IEditableLocalizedString
						public final static IResourceBundleKey CBO_LAST_PEAK = K("DERNIER_PIC");
						@IEditableLocalizedString
						public final static IResourceBundleKey CBO_MAX_FRONT = K("FRONT_MAX");
						@IEditableLocalizedString
						public final static IResourceBundleKey CBO_FIRST_FRONT = K("PREMIER_FRONT");
						@IEditableLocalizedString
						public final static IResourceBundleKey CBO_ZERO_MAX = K("ZERO_MAX");
						@IEditableLocalizedString
						public final static IResourceBundleKey CBO_FIRST_ZERO = K("PREMIER_ZERO");
						@IEditableLocalizedString
						public final static IResourceBundleKey LBL_ALTERNANCE = K("portes.UiCreationPorte.lblSeuil");
						/**
						 * The threshold sign choices also use bare tokens, so their bundle entries
						 * are found without a screen prefix.
						 */
						@IEditableLocalizedString
						public final static IResourceBundleKey CBO_ABSOLUTE = K("ABSOLU");
						@IEditableLocalizedString
						public final static IResourceBundleKey CBO_POSITIVE = K("POSITIF");
						@IEditableLocalizedString
						public final static IResourceBundleKey CBO_NEGATIF = K("NEGATIF");
						@IEditableLocalizedString
						public final static IResourceBundleKey LBL_DATA = K("portes.UiCreationPorte.lblEnregistrement");
						@IEditableLocalizedString
						public final static IResourceBundleKey LBL_SYNCHRO = K("portes.UiCreationPorte.lblSynchro");
						@IEditableLocalizedString
						public final static IResourceBundleKey LBL_SYNCHRONIZATION = K("portes.UiCreationPorte.lblSynchronization");
						@IEditableLocalizedString
						public final static IResourceBundleKey LBL_COLOR = K("portes.UiCreationPorte.lblCouleur");
						@IEditableLocalizedString
						public final static IResourceBundleKey LBL_START = K("portes.UiCreationPorte.lblDtStart");
						@IEditableLocalizedString
						public final static IResourceBundleKey LBL_WIDTH = K("portes.UiCreationPorte.lblWidth");
						@IEditableLocalizedString
						public final static IResourceBundleKey LBL_END = K("portes.UiCreationPorte.lblEnd");
						@IEditableLocalizedString
						public final static IResourceBundleKey LBL_SIGNAL = K("portes.UiCreationPorte.lblSignal");
						@IEditableLocalizedString
						public final static IResourceBundleKey LBL_PEAK = K("portes.UiCreationPorte.lblPic");
						@IEditableLocalizedString
						public final static IResourceBundleKey RDBTN_PEAK = K("portes.UiCreationPorte.rdbtnPic");
						@IEditableLocalizedString
						public final static IResourceBundleKey RDBTN_SIGNAL = K("portes.UiCreationPorte.rdbtnSignal");
						@IEditableLocalizedString
						public final static IResourceBundleKey RDB_SYNCHRO_YES = K("portes.UiCreationPorte.rdbtnOui");
						@IEditableLocalizedString
						public final static IResourceBundleKey RDB_SYNCHRO_NO = K("portes.UiCreationPorte.rdbtnNon");
						
						
						/**
						 * SHORT_GATE_NAME and NEW_GATE are separate keys. A change to one does not
						 * alter the other.
						 */
						@IEditableLocalizedString
						public final static IResourceBundleKey SHORT_GATE_NAME = K("portes.UiCreationPorte.shortGateName");
						
						@IEditableLocalizedString
						public final static IResourceBundleKey NEW_GATE = K("portes.UiCreationPorte.newGateName");
						@IEditableLocalizedString
						public final static IResourceBundleKey BTN_GATE_DATA = K("portes.UiCreationPorte.btnPorteData");
						@IEditableLocalizedString
						public final static IResourceBundleKey BTN_GATE_SYNCHRO = K("portes.UiCreationPorte.btnPorteSynchro");
						/**
						 * The Ascan and Bscan button keys carry the Developer user level, unlike
						 * the data and synchro buttons above them.
						 */
						@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
						public final static IResourceBundleKey BTN_ASCAN = K("portes.UiCreationPorte.btnPorteAscan");
						@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
						public final static IResourceBundleKey BTN_BSCAN = K("portes.UiCreationPorte.btnPorteBscan");
						
						
						// Floating
						@IEditableLocalizedString
						public final static IResourceBundleKey FLOATING_LBL = K("portes.UiCreationPorte.lblFloating");
						@IEditableLocalizedString
						public final static IResourceBundleKey FLOATING_LBL_TITLE = K("portes.UiCreationPorte.lblTitle");
						@IEditableLocalizedString
						public final static IResourceBundleKey FLOATING_LBL_MAX_LEVEL = K("portes.UiCreationPorte.lblMaxLevelFloating");
						@IEditableLocalizedString
						public final static IResourceBundleKey FLOATING_LBL_MIN_LEVEL = K("portes.UiCreationPorte.lblMinLevelFloating");
						@IEditableLocalizedString
						public final static IResourceBundleKey FLOATING_LBL_MAX_UNIT = K("portes.UiCreationPorte.lblMaxUnitFloating");
						@IEditableLocalizedString
						public final static IResourceBundleKey FLOATING_LBL_MIN_UNIT = K("portes.UiCreationPorte.lblMinUnitFloating");
						/**
						 * The yes and no labels for floating are separate keys from
						 * RDB_SYNCHRO_YES and RDB_SYNCHRO_NO, so the two radio pairs can be worded
						 * differently.
						 */
						@IEditableLocalizedString
						public final static IResourceBundleKey FLOATING_RDB_YES = K("portes.UiCreationPorte.lblFloatingYes");
						@IEditableLocalizedString
						public final static IResourceBundleKey FLOATING_RDB_NO = K("portes.UiCreationPorte.lblFloatingNo");
					}
				}
			}
		}
	}

}
