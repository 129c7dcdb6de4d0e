package fr.pelnenia.impact.resources;

import fr.m2m.resources.IEditableLocalizedString;
import fr.m2m.resources.IEditableLocalizedString.EnumUserLevel;
import fr.m2m.resources.IResourceBundleKey;

/**
 * Nested static classes group the keys by screen and panel, and the nesting path is how callers
 * refer to each constant. Java initializes each nested class separately, on first use, so the K
 * calls in a class run only when that class is first touched.
 */
public class LocalizedResources {
	public static class Specific {
		public static class Equipment {
			public static class Specimen {
				public static class Interior {
					/**
					 * The key strings here keep the "piece.UiMateriau" prefix, except
					 * BTN_VELOCITY_CALIBRATION, which uses "cale.UiCale". Keys are not required to
					 * share their class's prefix.
					 */
					public static class Material {
						// Panel Materiau
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_MATERIAL = K("piece.UiMateriau.lblMateriau");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_MATERIAL_NAME = K("piece.UiMateriau.lblChoisissezUnMateriau");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_VELOCITY_L = K("piece.UiMateriau.lblVitesseL");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_VELOCITY_T = K("piece.UiMateriau.lblVitesseT");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_DENSITY = K("piece.UiMateriau.lblDensity");
						@IEditableLocalizedString
						public static final IResourceBundleKey BTN_VELOCITY_CALIBRATION = K("cale.UiCale.btnCalibrationVitesse");
						
						/**
						 * The velocity keys here (lblVitesseL, lblVitesseT) are separate strings
						 * from the Material ones, because their prefix differs. Editing the text
						 * of one does not change the other.
						 */
						public static class VelocityCalibration {

							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_VELOCITY_CALIBRATION = K("calibtemps.UiCalibrationTemps.lblCalibrationTemps");
							@IEditableLocalizedString
							public static final IResourceBundleKey BTN_INSTRUCTIONS = K("calibtemps.UiCalibrationTemps.btnInstructions");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_PARAMETERS = K("calibtemps.UiCalibrationTemps.lblParam");							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_APERTURE = K("calibtemps.UiCalibrationTemps.lblOuverture");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_CHANNEL = K("calibtemps.UiCalibrationTemps.lblChannelNumber");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_DEPTH = K("calibtemps.UiCalibrationTemps.lblDistance");
							/**
							 * LBL_D1, LBL_D2 and BTN_80_PERCENT carry userLevel InternalTester.
							 * Every other key in this class uses the annotation's default level.
							 */
							@IEditableLocalizedString(userLevel = EnumUserLevel.InternalTester)
							public static final IResourceBundleKey LBL_D1 = K("calibtemps.UiCalibrationTemps.lblD1");
							@IEditableLocalizedString(userLevel = EnumUserLevel.InternalTester)
							public static final IResourceBundleKey LBL_D2 = K("calibtemps.UiCalibrationTemps.lblD2");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_MEASURE = K("calibtemps.UiCalibrationTemps.lblMesure");
							@IEditableLocalizedString
							public static final IResourceBundleKey BTN_MEASURE = K("calibtemps.UiCalibrationTemps.btnMesurer");							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_PROBE = K("calibtemps.UiCalibrationTemps.lblTranslator");							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_FREQUENCY = K("calibtemps.UiCalibrationTemps.lblFrequency");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_FILTER = K("calibtemps.UiCalibrationTemps.lblFiltre");							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_WITH = K("calibtemps.UiCalibrationTemps.lblAvec");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_WITHOUT = K("calibtemps.UiCalibrationTemps.lblSans");							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_LW_VELOCITY = K("calibtemps.UiCalibrationTemps.lblVitesseL");							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_SW_VELOCITY = K("calibtemps.UiCalibrationTemps.lblVitesseT");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_TRANSDUCER = K("calibtemps.UiCalibrationTemps.lblTransducer");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_WAVE_TYPE = K("calibtemps.UiCalibrationTemps.lblWaveType");							
							/**
							 * LW and SW have no LBL_ or BTN_ prefix, unlike their siblings. Look
							 * them up by these exact names.
							 */
							@IEditableLocalizedString
							public static final IResourceBundleKey LW = K("calibtemps.UiCalibrationTemps.ondesL");							
							@IEditableLocalizedString
							public static final IResourceBundleKey SW = K("calibtemps.UiCalibrationTemps.ondesT");
							@IEditableLocalizedString
							public static final IResourceBundleKey BTN_RESET = K("calibtemps.UiCalibrationTemps.btnRAZ");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_SELECT_ECHO = K("calibtemps.UiCalibrationTemps.lblSelectOneOrManyEcho");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_SELECT_SECOND_ECHO = K("calibtemps.UiCalibrationTemps.lblSelectSecondEcho");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_MEASURE_SUCCESSFUL = K("calibtemps.UiCalibrationTemps.lblMeasureDone");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_MEASURE_FAILED = K("calibtemps.UiCalibrationTemps.lblMeasureFailed");
							@IEditableLocalizedString(userLevel = EnumUserLevel.InternalTester)
							public static final IResourceBundleKey BTN_80_PERCENT = K("calibtemps.UiCalibrationTemps.btnPerCent");
						}
					}
					public static class Thickness {
						//Panel Thickness
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_THICKNESS = K("piece.UiThickness.lblThickness");
					}
					
					/**
					 * Every key in Trimming is annotated with userLevel Developer, and so is every
					 * key in CAD.
					 */
					public static class Trimming {
						//Panel Trimming
						@IEditableLocalizedString(userLevel = EnumUserLevel.Developer)
						public static final IResourceBundleKey LBL_TRIMMING = K("piece.UiTrimming.lblTrimming");
						@IEditableLocalizedString(userLevel = EnumUserLevel.Developer)
						public static final IResourceBundleKey LBL_TRIMMING_HEIGHT = K("piece.UiTrimming.lblTrimmingHeight");
						@IEditableLocalizedString(userLevel = EnumUserLevel.Developer)
						public static final IResourceBundleKey LBL_TRIMMING_LENGTH = K("piece.UiTrimming.lblTrimmingLength");
						@IEditableLocalizedString(userLevel = EnumUserLevel.Developer)
						public static final IResourceBundleKey LBL_NO_TRIMMING = K("piece.UiTrimming.lblNoTrimming");
					}
					
					public static class CAD {
						//Panel CAD
						@IEditableLocalizedString(userLevel = EnumUserLevel.Developer)
						public static final IResourceBundleKey LBL_CIVA_CAD_FILE = K("piece.UiCAD.lblCivaCadFile");
						@IEditableLocalizedString(userLevel = EnumUserLevel.Developer)
						public static final IResourceBundleKey LBL_CARD_FILENAME = K("piece.UiCAD.lblCadFilename");
						@IEditableLocalizedString(userLevel = EnumUserLevel.Developer)
						public static final IResourceBundleKey LBL_LOAD = K("piece.UiCAD.lblLoad");						
					}
				}
			}
			/**
			 * The keys in this block are bare words such as "Configuration" or "Repere", with no
			 * screen prefix. Any other bundle entry with the same word is therefore the same
			 * entry.
			 */
			public static class Probe {
				// Configuration tab
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_TOFD = K("Balayage.Type.TOFD");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_CONFIGURATION = K("Configuration");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_DICING = K("Decoupe");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_WEDGE = K("SabotConfiguration");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_REFERENCE = K("Repere");
				
				// Construction Panel
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_CONFIG_SIMPLE = K("ConfigSondeSimple");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_CONFIG_TOFD = K("ConfigSondeTOFD");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_CONFIG_TRL = K("ConfigSondeTRL");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_CONFIG_PITCH_CATCH = K("ConfigSondePitchCatch");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_CONFIG_PA = K("ConfigSondePA");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_CONFIG_PE = K("ConfigSondePE");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_CONFIG_PE_DUAL_TOFD = K("ConfigSondePEDualTofd");
				/**
				 * These two DXF keys come from the geometry and popup groups, not the
				 * "ConfigSonde" family above them.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_IMPORT_DXF = K("piece.UiGeometrie.lblImportDXF");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_IMPORT_DXF_BROWSE = K("importDXFBrowsePopup.title");
				
				// Summary Panel
				public static class Summary {
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_WITHOUT_WEDGE = K("infoTransducers.sansSabot");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_FLAT_WEDGE = K("infoTransducers.sabotPlat");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_ANGLED_WEDGE = K("infoTransducers.sabotIncline");
				}
								
				//Panel Probe
				public static class Interior {
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_PROBE = K("sonde.UiSonde.lblSonde");
					/**
					 * The key string here is identical to the one for SelectProbe.LBL_TITLE_1.
					 * Both constants name one entry, so changing its text changes both labels.
					 */
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_SUMMARY = K("sonde.UiSonde.panelVisuelSonde.lblTitre1");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_DICING = K("sonde.UiSonde.lblDecoupe");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_GEOMETRY = K("sonde.UiSonde.lblGeometrie");
					@IEditableLocalizedString
					public static final IResourceBundleKey BTN_AMPLITUDE_BALANCING = K("sonde.UiSonde.btnEquilibrage");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_WELD = K("sonde.UiSonde.lblSoudure");
					/**
					 * LBL_FIR_INFO_TWO uses key "fir.info", while LBL_FIR_INFO_ONE uses
					 * "fir.infoOne". The constant names do not follow the key suffixes one-to-one.
					 */
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_FIR_INFO_TWO =  K("sonde.UiSonde.fir.info");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_FIR_INFO_ONE = K("sonde.UiSonde.fir.infoOne");
					
					//Select Probe Panel
					public static class SelectProbe {
						/**
						 * The key string here is the same as Interior.LBL_SUMMARY, but this
						 * constant is annotated with userLevel Developer while that one keeps the
						 * default. The two annotations disagree about one shared entry.
						 */
						@IEditableLocalizedString(userLevel = EnumUserLevel.Developer)
						public static final IResourceBundleKey LBL_TITLE_1 = K("sonde.UiSonde.panelVisuelSonde.lblTitre1");												
					}
					
					//Configuration Probe Panel
					public static class Configuration {
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_TITLE_PULSE_CHANGED_POPUP =K("sonde.UiConfigurationSonde.lblTitlePulseChangedPopup");	
						/**
						 * The constant name keeps its spelling as written, and callers reference
						 * it by that exact name.
						 */
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_CENTRAL_FRENQUENCY = K("sonde.UiSonde.lblFrequenceCentrale");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_FILTER = K("sonde.UiSonde.labelFiltre");
						/**
						 * LBL_FILTER_DISABLED_TFM and LBL_FILTER_DISABLED_ATFM are separate keys,
						 * one per mode name.
						 */
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_FILTER_DISABLED_TFM = K("sonde.UiSonde.labelFilterDisableTFM");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_FILTER_DISABLED_ATFM = K("sonde.UiSonde.labelFilterDisableATFM");															
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_CONFIG_PROBE = K("sonde.UiConfigurationSonde.lblConfigSonde");
						/**
						 * The digitizer, sampling, averaging, pulser, voltage and pulse-width keys
						 * come from "UiReglageHardTransducer", although they sit in Configuration.
						 */
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_DIGITIZER = K("sonde.UiReglageHardTransducer.numeriseur");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_SAMPLING_FREQUENCY = K("sonde.UiReglageHardTransducer.freqEch");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_AVERAGING = K("sonde.UiReglageHardTransducer.moyennage");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_PULSER = K("sonde.UiReglageHardTransducer.emetteur");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_VOLTAGE = K("sonde.UiReglageHardTransducer.tension");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_PULSE_WIDTH = K("sonde.UiReglageHardTransducer.largeurPic");					
						@IEditableLocalizedString
						public static final IResourceBundleKey BTN_INIT = K("sonde.UiReglageHardTransducer.btnInit");
						/**
						 * The CBO_F constants use bare keys "F_<suffix>", each at userLevel
						 * InternalTester. Each constant name mirrors its key suffix, so a new
						 * entry needs matching names on both sides.
						 */
						@IEditableLocalizedString(userLevel = EnumUserLevel.InternalTester)
						public static final IResourceBundleKey CBO_F100 = K("F_100");		
						@IEditableLocalizedString(userLevel = EnumUserLevel.InternalTester)
						public static final IResourceBundleKey CBO_F50 = K("F_50");		
						@IEditableLocalizedString(userLevel = EnumUserLevel.InternalTester)
						public static final IResourceBundleKey CBO_F33 = K("F_33");		
						@IEditableLocalizedString(userLevel = EnumUserLevel.InternalTester)
						public static final IResourceBundleKey CBO_F25 = K("F_25");		
						@IEditableLocalizedString(userLevel = EnumUserLevel.InternalTester)
						public static final IResourceBundleKey CBO_F20 = K("F_20");		
						@IEditableLocalizedString(userLevel = EnumUserLevel.InternalTester)
						public static final IResourceBundleKey CBO_F16 = K("F_16");		
						@IEditableLocalizedString(userLevel = EnumUserLevel.InternalTester)
						public static final IResourceBundleKey CBO_F14 = K("F_14");		
						@IEditableLocalizedString(userLevel = EnumUserLevel.InternalTester)
						public static final IResourceBundleKey CBO_F12 = K("F_12");		
						@IEditableLocalizedString(userLevel = EnumUserLevel.InternalTester)
						public static final IResourceBundleKey CBO_F10 = K("F_10");		
						@IEditableLocalizedString(userLevel = EnumUserLevel.InternalTester)
						public static final IResourceBundleKey CBO_F125 = K("F_125");		
						@IEditableLocalizedString(userLevel = EnumUserLevel.InternalTester)
						public static final IResourceBundleKey CBO_F62 = K("F_62");		
						@IEditableLocalizedString(userLevel = EnumUserLevel.InternalTester)
						public static final IResourceBundleKey CBO_F31 = K("F_31");		
						/**
						 * CBO_F16_125 is a distinct key from CBO_F16 and CBO_F125, not a
						 * combination of them.
						 */
						@IEditableLocalizedString(userLevel = EnumUserLevel.InternalTester)
						public static final IResourceBundleKey CBO_F16_125 = K("F_16_125");	
						
						//ProbeSE
						public static class ProbeSE {
							/**
							 * Both ProbeSE keys are annotated with userLevel Developer.
							 * ProbeTOFD.LBL_DISTANCE below keeps the default level, even though it
							 * shares the constant name LBL_DISTANCE.
							 */
							@IEditableLocalizedString(userLevel = EnumUserLevel.Developer)
							public static final IResourceBundleKey LBL_ROOF_ANGLE = K("sonde.UiConfigSondeSE.lblAngleToit");
							@IEditableLocalizedString(userLevel = EnumUserLevel.Developer)
							public static final IResourceBundleKey LBL_DISTANCE = K("sonde.UiConfigSondeSE.lblDistance");	
						}
						//ProbeTOFD
						public static class ProbeTOFD {
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_DISTANCE = K("sonde.UiConfigSondeTOFD.lblDistance");
						}						
						
						//FIR and Filter selection
						public static class FirFilter {
							/**
							 * These keys all sit under "sonde.UiFirPopup". LBL_FILTER here is a
							 * separate key from Configuration.LBL_FILTER
							 * ("sonde.UiSonde.labelFiltre") and from
							 * VelocityCalibration.LBL_FILTER.
							 */
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_POPUP_TITLE = K("sonde.UiFirPopup.lblTitle");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_AUTO_FILTER = K("sonde.UiFirPopup.lblAutoFilter");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_FILTER = K("sonde.UiFirPopup.lblFilter");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_FILTER_TYPE = K("sonde.UiFirPopup.lblFilterType");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_FREQ_MIN = K("sonde.UiFirPopup.lblFreqMin");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_FREQ_MAX = K("sonde.UiFirPopup.lblFreqMax");
							/**
							 * The LBL_FIR_AUTO and LBL_ENUM_ keys hold the option labels for the
							 * filter type choice.
							 */
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_FIR_AUTO = K("sonde.UiFirPopup.lblEnumAuto");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_ENUM_BANDPASS = K("sonde.UiFirPopup.lblEnumBandpass");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_ENUM_LOWPASS = K("sonde.UiFirPopup.lblEnumLowpass");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_ENUM_HIGHPASS = K("sonde.UiFirPopup.lblEnumHighpass");						
						}						
						
					}
				}										
			}			
		}
	}	
}
