package fr.pelnenia.impact.resources;

import fr.m2m.resources.IEditableLocalizedString;
import fr.m2m.resources.IResourceBundleKey;

/**
 * Holds the bundle keys for localized strings, grouped by screen in nested static classes so a key
 * is reached by its path, such as
 * Specific.Settings.AmplitudeCalibration.Interior.Multi.AVG.LBL_DEPTH. The string passed to K is
 * the text tied to each constant. Renaming a constant leaves that text unchanged, but editing the
 * string changes which bundle entry is used.
 */
public class LocalizedResources {

	/**
	 * Holds only nested classes. Callers must write out the full path, so moving a nested class
	 * changes every reference to its keys.
	 */
	public static class Specific {
		public static class Settings {
			// Amplitude Calibration settings
			public static class AmplitudeCalibration {
				
				/**
				 * Keys for the amplitude calibration screens. Multi and Mono each define their own
				 * BTN_RESET and LBL_AMPLITUDE_CALIBRATION, so the enclosing class decides which
				 * one a caller gets.
				 */
				public static class Interior {
					/**
					 * Without a userLevel, the annotation takes its default level. Only some keys
					 * below set a level explicitly.
					 */
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_TCG_MULTI = K("TCG");
					
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_TCG_MANUAL = K("TCG_MANUAL");
					
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_AVG = K("AVG");
					
					@IEditableLocalizedString
					public static final IResourceBundleKey POPUP_EDIT_POINT_TITLE = K("PopupGain.editTitle");
					
					@IEditableLocalizedString
					public static final IResourceBundleKey POPUP_ADD_POINT_TITLE = K("PopupGain.addTitle");
					
					/**
					 * Keys for the multi-shot calibration pages. The TCG and AVG pages each define
					 * LBL_DEPTH with a different key text, so the two are not interchangeable.
					 */
					public static class Multi {
						@IEditableLocalizedString
						public static final IResourceBundleKey BTN_RESET = K("calibamp.UiCalibrationAmplitude.btnRAZ");
						
						/**
						 * This title is marked Developer, unlike most keys around it, so editing
						 * it is not offered at the default level.
						 */
						@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
						public static final IResourceBundleKey LBL_AMPLITUDE_CALIBRATION = K("calibamp.UiCalibrationAmplitude.lblCalibrationAmplitude");
						
						@IEditableLocalizedString
						public static final IResourceBundleKey MODE_TCG = K("calibamp.Resume.Mode.TCG");
						
						@IEditableLocalizedString
						public static final IResourceBundleKey MODE_AVG = K("calibamp.Resume.Mode.AVG");
						
						@IEditableLocalizedString
						public static final IResourceBundleKey MODE_NONE = K("calibamp.Resume.Mode.None");
						
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_DISABLE = K("calibamp.Resume.Disable");
						
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_INCOMPATIBLE_PCI = K("calibamp.Resume.IncompatiblePCI");
						
						/**
						 * Keys are split by wizard step. Step1 has only the next-step button, and
						 * all zone and compute keys are in Step2.
						 */
						public static class TCG {
							public static class Step1 {
								@IEditableLocalizedString
								public static final IResourceBundleKey BTN_NEXT_STEP = K("calibamp.UiCalibrationAmplitude.btnNextStep");
							}
							
							public static class Step2 {
								@IEditableLocalizedString
								public static final IResourceBundleKey BTN_ADD_ZONE = K("calibamp.UiCalibrationAmplitude.btnZone+");
								
								@IEditableLocalizedString
								public static final IResourceBundleKey BTN_FINE_TUNING = K("calibamp.UiCalibrationAmplitude.btnPreviousStep");
								
								@IEditableLocalizedString
								public static final IResourceBundleKey BTN_COMPUTE = K("calibamp.UiCalibrationAmplitude.btnCalculate");
								
								@IEditableLocalizedString
								public static final IResourceBundleKey BTN_INFO = K("calibamp.UiCalibrationAmplitude.lblInfo");
								
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_TCG = K("calibamp.UiCalibrationAmplitude.lblTCG");
								
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_ZONE = K("calibamp.UiCalibrationAmplitude.lblZone");
								
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_COMPUTED = K("calibamp.Resume.Computed");
								
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_NO_ZONE = K("calibamp.UiCalibrationAmplitude.lblNoZone");
								
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_NOT_COMPUTED = K("calibamp.Resume.NotComputed");
								
								/**
								 * Strings for the popup shown after a TCG computation. They are
								 * kept apart from PopUpInformation, which has its own shot and
								 * depth labels.
								 */
								public static class PopUpCompute {
									@IEditableLocalizedString
									public static final IResourceBundleKey LBL_TCG_COMPUTING_SUCCESSFUL = K("calibamp.UiCalibrationAmplitude.lblCalculTCGDone");
									
									@IEditableLocalizedString
									public static final IResourceBundleKey LBL_COMPUTE_POPUP_TITLE = K("calibamp.UiCalibrationAmplitude.calculPopupTitle");
									
									@IEditableLocalizedString
									public static final IResourceBundleKey LBL_SUMMARY = K("calibamp.UiCalibrationAmplitude.lblResume");
									
									@IEditableLocalizedString
									public static final IResourceBundleKey LBL_CURVE_POINT = K("calibamp.UiCalibrationAmplitude.lblPointsParCourbe");
								}
								
								/**
								 * Labels for the information popup of step 2. LBL_SHOTS and
								 * LBL_SHOT use separate keys for the plural and the singular.
								 */
								public static class PopUpInformation {
									
									@IEditableLocalizedString
									public static final IResourceBundleKey LBL_SHOTS = K("calibamp.UiCalibrationAmplitude.lblTirs");
									
									@IEditableLocalizedString
									public static final IResourceBundleKey LBL_SHOT = K("calibamp.UiCalibrationAmplitude.lblTir");
									
									@IEditableLocalizedString
									public static final IResourceBundleKey LBL_TIME = K("calibamp.UiCalibrationAmplitude.lblTemps");
									
									@IEditableLocalizedString
									public static final IResourceBundleKey LBL_DEPTH = K("calibamp.UiCalibrationAmplitude.lblProfondeur");
									
									@IEditableLocalizedString
									public static final IResourceBundleKey LBL_AMPLITUDE = K("calibamp.UiCalibrationAmplitude.lblAmplitude");
								}
								
							}
						}
						
						/**
						 * Keys for the AVG page. The unit labels below are marked Developer, while
						 * the matching value labels keep the default level.
						 */
						public static class AVG{
							
							/**
							 * Marked InternalTester. This is the only key in the class at that
							 * level.
							 */
							@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
							public static final IResourceBundleKey BTN_80_PERCENT = K("calibamp.UiCalibrationAmplitude.btnPerCent");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey RDB_SIDE_DRILLED_HOLE = K("calibamp.UiCalibrationAmplitude.rdbSideDrilledHole");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey RDB_RADIUS_PLANE = K("calibamp.UiCalibrationAmplitude.rdbRadiusPlane");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey BTN_COMPUTE_REF = K("calibamp.UiCalibrationAmplitude.btnComputeRef");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_ANGLE_CONFIGURATION = K("calibamp.UiCalibrationAmplitude.lblAngleConfiguration");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_ANGLE =  K("calibamp.UiCalibrationAmplitude.lblAngle");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_REFLECTOR_CONFIGURATION =K("calibamp.UiCalibrationAmplitude.lblReflectorConfiguration");
							
							/**
							 * Same constant name as TCG.Step2.PopUpInformation.LBL_DEPTH, but a
							 * different key text.
							 */
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_DEPTH = K("calibamp.UiCalibrationAmplitude.lblDepth");
							
							@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
							public static final IResourceBundleKey LBL_DEPTH_UNIT = K("calibamp.UiCalibrationAmplitude.lblDepthUnit");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_DIAMETER = K("calibamp.UiCalibrationAmplitude.lblDiameter");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_COMPUTE_ERF_FINISHED = K("calibamp.UiCalibrationAmplitude.lblComputeERFFinished");
							
							@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
							public static final IResourceBundleKey LBL_DIAMETER_UNIT = K("calibamp.UiCalibrationAmplitude.lblDiameterUnit");
	
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_RADIUS = K("calibamp.UiCalibrationAmplitude.lblRadius");
							
							@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
							public static final IResourceBundleKey LBL_RADIUS_UNIT = K("calibamp.UiCalibrationAmplitude.lblRadiusUnit");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_THICKNESS = K("calibamp.UiCalibrationAmplitude.lblThickness");
							
							@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
							public static final IResourceBundleKey LBL_THICKNESS_UNIT = K("calibamp.UiCalibrationAmplitude.lblThicknessUnit");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_WARNING_REFLECTOR = K("calibamp.UiCalibrationAmplitude.warningAvg");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_WARNING_FOCAL_DEPTH = K("calibamp.UiCalibrationAmplitude.warningAvgFocalDepth");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_WARNING_PRF = K("calibamp.UiCalibrationAmplitude.warningAvgPRF");
							
							/**
							 * A second PopUpInformation class, separate from the one under
							 * TCG.Step2. An import of the nested class name resolves to only one
							 * of the two.
							 */
							public static class PopUpInformation {
								
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_AVG_POPUP_INFORMATION = K("calibamp.UiAVG.lblWritingParamPopup");
								
								@IEditableLocalizedString
								public static final IResourceBundleKey MSG_AVG_POPUP_INFORMATION = K("calibamp.UiAVG.msgWritingParamPopup");
								
								/**
								 * The description attribute is the only note in this class stating
								 * when a message is shown, here a saturated peak of 100%.
								 */
								@IEditableLocalizedString(description="This message appears when user runs DGS calibration with a signal saturated (peak == 100%)")
								public static final IResourceBundleKey MSG_AVG_POPUP_SATURATED = K("calibamp.UiAVG.msgSaturatedPopup");
							}
						}
						
						/**
						 * Keys for beam balancing. TTL_ constants are dialog titles, and
						 * TTL_BALANCING_FAILURE goes with MSG_BALANCING_FAILURE.
						 */
						public static class BeamBalancing{
							@IEditableLocalizedString
							public static final IResourceBundleKey TTL_BEAM_BALANCING = K("calibamp.UiBeamBalancing.ttlBeamBalancing");
							@IEditableLocalizedString
							public static final IResourceBundleKey TTL_EDIT_BEAM = K("calibamp.UiBeamBalancing.ttlEditBeam");
							@IEditableLocalizedString
							public static final IResourceBundleKey TTL_ADD_BEAM = K("calibamp.UiBeamBalancing.ttlAddBeam");
							@IEditableLocalizedString
							public static final IResourceBundleKey BTN_BEAM_BALANCING = K("calibamp.UiBeamBalancing.btnBeamBalancing");
							@IEditableLocalizedString
							public static final IResourceBundleKey BTN_BALANCE = K("calibamp.UiBeamBalancing.btnBalance");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_NBEAMS = K("calibamp.UiBeamBalancing.lblNBeams");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_ALLBEAMS = K("calibamp.UiBeamBalancing.lblAllBeams");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_COMPENSATION = K("calibamp.UiBeamBalancing.lblCompensation");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_BEAM_ANGLE = K("calibamp.UiBeamBalancing.lblBeamAngle");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_DETECTED = K("calibamp.UiBeamBalancing.lblDetected");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_NO_ECHO_DETECTED = K("calibamp.UiBeamBalancing.lblNoEchoDetected");
							@IEditableLocalizedString
							public static final IResourceBundleKey TTL_BALANCING_FAILURE = K("calibamp.UiBeamBalancing.ttlBalancingFailure");
							@IEditableLocalizedString
							public static final IResourceBundleKey MSG_BALANCING_FAILURE = K("calibamp.UiBeamBalancing.msgBalancingFailure");
						}
					}
					
					/**
					 * Keys for the single-shot calibration page, which defines its own reset and
					 * title keys.
					 */
					public static class Mono {
						/**
						 * This key text differs from Multi.BTN_RESET, so the two reset buttons can
						 * be translated on their own.
						 */
						@IEditableLocalizedString
						public static final IResourceBundleKey BTN_RESET = K("calibamp.UiCalibrationAmplitude.lblRAZ");
						
						@IEditableLocalizedString
						public static final IResourceBundleKey BTN_APPLY = K("calibamp.UiCalibrationAmplitude.btnApply");
						
						@IEditableLocalizedString
						public static final IResourceBundleKey BTN_DETECT = K("calibamp.UiCalibrationAmplitude.btnDetect");

						@IEditableLocalizedString
						public static final IResourceBundleKey BTN_DAC = K("calibamp.UiCalibrationAmplitude.btnDac");
						
						@IEditableLocalizedString
						public static final IResourceBundleKey BTN_TCG = K("calibamp.UiCalibrationAmplitude.btnTCG");
						
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_AMPLITUDE_CALIBRATION = K("calibamp.UiCalibrationAmplitude.lblTitleMono");
						
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_POINT = K("calibamp.UiCalibrationAmplitude.lblPoint");
						
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_WITHOUT_DAC = K("calibamp.UiCalibrationAmplitude.lblNoDAC");
						
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_WITH_DAC = K("calibamp.UiCalibrationAmplitude.lblDACComputed");
					}
				}
				
				/**
				 * Keys for the calibration summary, under a different key prefix from the Interior
				 * keys. LBL_ZONE here and Interior.Multi.TCG.Step2.LBL_ZONE are separate entries.
				 */
				public static class Summary {
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_ZONE = K("infoCalibrationAmplitudeResume.lblZone");

					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_TCG_COMPUTED = K("infoCalibrationAmplitudeResume.lblTCGCalcule");

					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_TCG_NOT_COMPUTED = K("infoCalibrationAmplitudeResume.lblTCGNonCalcule");

					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_SHOTS = K("infoCalibrationAmplitudeResume.lblTirs");

					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_CURVES = K("infoCalibrationAmplitudeResume.lblCurves");

					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_ZONES = K("infoCalibrationAmplitudeResume.lblZones");
					
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_SELECTED_SHOT = K("infoCalibrationAmplitudeResume.lblShotComputed");

					
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_CURVE_POINTS = K("infoCalibrationAmplitudeResume.lblPointsParCourbe");

					/**
					 * The key text differs from the constant name. The text is what selects the
					 * bundle entry.
					 */
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_UNAVAILABLE_FOR_TCG = K("infoCalibrationAmplitudeResume.lblUnavaibleForTFM");

					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_BTN_ON = K("infoCalibrationAmplitudeResume.lblBtnOn");

					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_BTN_OFF = K("infoCalibrationAmplitudeResume.lblBtnOff");

					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_MODE_TCG_ADVANCED = K("infoCalibrationAmplitudeResume.lblModeTcgAdvanced");

					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_MODE_TCG_BASIC = K("infoCalibrationAmplitudeResume.lblModeTcgBasic");

					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_MODE_TCG_MONO = K("infoCalibrationAmplitudeResume.lblModeTcgMono");

					/**
					 * The LBL_NON_COMPATIBLE_TCG and LBL_DIFFERENT_ keys are summary labels. Each
					 * one has its own key, so they can be worded on their own.
					 */
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_NON_COMPATIBLE_TCG = K("infoCalibrationAmplitudeResume.lblNonCompatibleTcg");

					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_DIFFERENT_SALVO_TYPE = K("infoCalibrationAmplitudeResume.lblDifferentSalvoType");

					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_DIFFERENT_GATE_SYNCHRO = K("infoCalibrationAmplitudeResume.lblDifferentGateSynchro");

					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_DIFFERENT_APERTURE = K("infoCalibrationAmplitudeResume.lblDifferentAperture");

					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_DIFFERENT_ANGLES = K("infoCalibrationAmplitudeResume.lblDifferentAngles");

					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_DIFFERENT_NB_SHOT = K("infoCalibrationAmplitudeResume.lblDifferentNbShot");
				}

			}
		}

	}

}
