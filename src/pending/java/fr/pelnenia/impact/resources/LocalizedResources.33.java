package fr.pelnenia.impact.resources;

import fr.m2m.resources.IEditableLocalizedString;
import fr.m2m.resources.IResourceBundleKey;

/*
 * Nested classes that group localized resource keys for report and end-of-session labels.
 */
public class LocalizedResources
{

	/**
	 * Constants are reached through the full nesting path, for example
	 * Specific.Analysis.Rapport.PopUpSave.LBL_TITLE. Moving a class changes that path for every
	 * caller.
	 */
	public static class Specific
	{

		public static class Analysis
		{

			public static class Rapport
			{
				/**
				 * Keys for the popup where a report is saved. Every string here starts with
				 * UiSaveReportPopup, while the generation keys below start with
				 * RapportItemCategory.
				 */
				public static class PopUpSave
				{
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_TITLE = K("UiSaveReportPopup.lblTitle");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_NAME = K("UiSaveReportPopup.lblName");
					/**
					 * The Java name LBL_REPORT and the string lblReportDefaultName differ, so
					 * search by the string when matching this constant to its bundle entry.
					 */
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_REPORT = K("UiSaveReportPopup.lblReportDefaultName");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_SELECT_PDF = K("UiSaveReportPopup.lblSelectPdf");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_SELECT_EXCEL = K("UiSaveReportPopup.lblSelectExcel");
				}

				public static class Generation
				{

					/**
					 * Each nested class under Generation pairs with one segment of its strings:
					 * INSPECTION_DATA here, then TRANSDUCERS and ULTRASOUND_SETUP. A new constant
					 * in one of these classes should use the same segment so the names and strings
					 * stay in line.
					 */
					public static class InspectionData
					{
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_SCREENSHOT = K("RapportItemCategory.INSPECTION_DATA.lblScreenshot");
					}

					public static class Transducers
					{
						/**
						 * LBL_ANGLE here and UltrasoundSetup.LBL_ANGLE share a Java name but use
						 * different strings (TRANSDUCERS versus ULTRASOUND_SETUP), so the two can
						 * hold different text.
						 */
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_ANGLE = K("RapportItemCategory.TRANSDUCERS.lblAngle");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_NUMBER_OF_ELEMENTS = K("RapportItemCategory.TRANSDUCERS.lblEltNumber");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_FREQUENCY = K("RapportItemCategory.TRANSDUCERS.lblFrequency");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_GEOMETRY = K("RapportItemCategory.TRANSDUCERS.lblGeometry");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_HEIGHT = K("RapportItemCategory.TRANSDUCERS.lblHeight");
						/**
						 * The Java name and the string suffix are spelled differently here, so
						 * search by the exact string when looking for this key's entry.
						 */
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_LENGTH = K("RapportItemCategory.TRANSDUCERS.lblLengh");
						/**
						 * Transducers, UltrasoundSetup and PopUpSave each declare LBL_NAME, but
						 * each passes a different string, so callers must qualify the constant by
						 * its nested class.
						 */
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_NAME = K("RapportItemCategory.TRANSDUCERS.lblName");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_CONFIGURATION = K("RapportItemCategory.TRANSDUCERS.lblConfiguration");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_OFFSETS = K("RapportItemCategory.TRANSDUCERS.lblOffsets");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_PITCH = K("RapportItemCategory.TRANSDUCERS.lblPitch");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_PITCH_LENGTH = K("RapportItemCategory.TRANSDUCERS.lblPitchLength");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_PITCH_WIDTH = K("RapportItemCategory.TRANSDUCERS.lblPitchWidth");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_PROBE = K("RapportItemCategory.TRANSDUCERS.lblProbe");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_TRANSDUCER = K("RapportItemCategory.TRANSDUCERS.lblTransducer");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_WEDGE = K("RapportItemCategory.TRANSDUCERS.lblWedge");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_CALIBRATION = K("RapportItemCategory.TRANSDUCERS.lblCalibration");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_CALIBRATION_CHANNEL = K("RapportItemCategory.TRANSDUCERS.lblCalibrationChannel");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_CALIBRATION_GAIN = K("RapportItemCategory.TRANSDUCERS.lblCalibrationGain");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_CALIBRATION_ACTIVATED = K("RapportItemCategory.TRANSDUCERS.lblCalibrationActivated");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_WIDTH = K("RapportItemCategory.TRANSDUCERS.lblWidth");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_DIAMETER = K("RapportItemCategory.TRANSDUCERS.lblDiameter");
					}

					/**
					 * LBL_WIDTH, LBL_HEIGHT, LBL_FREQUENCY and LBL_OFFSETS also appear in
					 * Transducers, but with the ULTRASOUND_SETUP segment, so they are separate
					 * keys.
					 */
					public static class UltrasoundSetup
					{
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_ACTIVE_APERTURE = K("RapportItemCategory.ULTRASOUND_SETUP.lblActiveAperture");
						/**
						 * The Java name says ADD_GAIN while the string says lblAddedGain.
						 */
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_ADD_GAIN = K("RapportItemCategory.ULTRASOUND_SETUP.lblAddedGain");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_ANGLE = K("RapportItemCategory.ULTRASOUND_SETUP.lblAngle");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_AVERAGING = K("RapportItemCategory.ULTRASOUND_SETUP.lblAveraging");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_COLOR = K("RapportItemCategory.ULTRASOUND_SETUP.lblColor");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_DELAY = K("RapportItemCategory.ULTRASOUND_SETUP.lblDelay");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_DELAY_LAWS = K("RapportItemCategory.ULTRASOUND_SETUP.lblDelayLaws");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_TFM_SETTINGS = K("RapportItemCategory.ULTRASOUND_SETUP.lblTfmSettings");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_DEPTH = K("RapportItemCategory.ULTRASOUND_SETUP.lblDepth");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_DEPTH_START = K("RapportItemCategory.ULTRASOUND_SETUP.lblDepthStart");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_DEPTH_STOP = K("RapportItemCategory.ULTRASOUND_SETUP.lblDepthStop");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_SOUNDPATH = K("RapportItemCategory.ULTRASOUND_SETUP.lblSoundpath");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_DISTANCE_START = K("RapportItemCategory.ULTRASOUND_SETUP.lblDistanceStart");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_DISTANCE_TILT = K("RapportItemCategory.ULTRASOUND_SETUP.lblDistanceTilt");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_DETECTION = K("RapportItemCategory.ULTRASOUND_SETUP.lblDetection");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_E_PROBE = K("RapportItemCategory.ULTRASOUND_SETUP.lblEProbe");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_FIR = K("RapportItemCategory.ULTRASOUND_SETUP.lblFIR");
						/**
						 * The _OFF and _ON constants come in pairs beside their base label: FIR
						 * here, then SYNCHRO and TCG. Add or remove both members of a pair
						 * together.
						 */
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_FIR_OFF = K("RapportItemCategory.ULTRASOUND_SETUP.lblFIROff");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_FIR_ON = K("RapportItemCategory.ULTRASOUND_SETUP.lblFIROn");
						/**
						 * The string abbreviates element as Elt, as do LBL_LAST_ELEMENT and
						 * Transducers.LBL_NUMBER_OF_ELEMENTS.
						 */
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_FIRST_ELEMENT = K("RapportItemCategory.ULTRASOUND_SETUP.lblFirstElt");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_FREQUENCY = K("RapportItemCategory.ULTRASOUND_SETUP.lblFrequency");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_GAIN = K("RapportItemCategory.ULTRASOUND_SETUP.lblGain");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_GATE = K("RapportItemCategory.ULTRASOUND_SETUP.lblGate");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_GATE_TYPE = K("RapportItemCategory.ULTRASOUND_SETUP.lblGateType");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_GATES = K("RapportItemCategory.ULTRASOUND_SETUP.lblGates");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_HARDWARE_SETUP = K("RapportItemCategory.ULTRASOUND_SETUP.lblHardwareSetup");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_HEIGHT = K("RapportItemCategory.ULTRASOUND_SETUP.lblHeight");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_LAST_ELEMENT = K("RapportItemCategory.ULTRASOUND_SETUP.lblLastElt");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_MODE = K("RapportItemCategory.ULTRASOUND_SETUP.lblMode");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_NAME = K("RapportItemCategory.ULTRASOUND_SETUP.lblName");
						/**
						 * The Java name LBL_SHOTS and the string lblNbShots differ; the string is
						 * what is passed to K.
						 */
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_SHOTS = K("RapportItemCategory.ULTRASOUND_SETUP.lblNbShots");
						/**
						 * The constant is plural (LBL_OFFSETS) but the string ends in lblOffset,
						 * while Transducers.LBL_OFFSETS uses lblOffsets; the two strings are not
						 * interchangeable.
						 */
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_OFFSETS = K("RapportItemCategory.ULTRASOUND_SETUP.lblOffset");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_PRF = K("RapportItemCategory.ULTRASOUND_SETUP.lblPRF");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_POSITION = K("RapportItemCategory.ULTRASOUND_SETUP.lblPosition");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_POSITION_MAX = K("RapportItemCategory.ULTRASOUND_SETUP.lblPositionMax");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_POSITION_MAX_X = K("RapportItemCategory.ULTRASOUND_SETUP.lblPositionMaxX");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_POSITION_MAX_Y = K("RapportItemCategory.ULTRASOUND_SETUP.lblPositionMaxY");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_POSITION_MIN = K("RapportItemCategory.ULTRASOUND_SETUP.lblPositionMin");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_POSITION_MIN_X = K("RapportItemCategory.ULTRASOUND_SETUP.lblPositionMinX");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_POSITION_MIN_Y = K("RapportItemCategory.ULTRASOUND_SETUP.lblPositionMinY");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_PROBES = K("RapportItemCategory.ULTRASOUND_SETUP.lblProbes");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_PULSE_WIDTH = K("RapportItemCategory.ULTRASOUND_SETUP.lblPulseWidth");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_R_PROBE = K("RapportItemCategory.ULTRASOUND_SETUP.lblRProbe");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_RECORDING = K("RapportItemCategory.ULTRASOUND_SETUP.lblRecording");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_SALVO = K("RapportItemCategory.ULTRASOUND_SETUP.lblSalvo");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_START_ANGLE = K("RapportItemCategory.ULTRASOUND_SETUP.lblStartAngle");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_STEP = K("RapportItemCategory.ULTRASOUND_SETUP.lblStep");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_STEP_ANGLE = K("RapportItemCategory.ULTRASOUND_SETUP.lblStepAngle");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_STOP_ANGLE = K("RapportItemCategory.ULTRASOUND_SETUP.lblStopAngle");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_SYNCHRO = K("RapportItemCategory.ULTRASOUND_SETUP.lblSynchro");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_SYNCHRO_OFF = K("RapportItemCategory.ULTRASOUND_SETUP.lblSynchroOff");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_SYNCHRO_ON = K("RapportItemCategory.ULTRASOUND_SETUP.lblSynchroOn");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_TCG = K("RapportItemCategory.ULTRASOUND_SETUP.lblTCG");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_TCG_OFF = K("RapportItemCategory.ULTRASOUND_SETUP.lblTCGOff");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_TCG_ON = K("RapportItemCategory.ULTRASOUND_SETUP.lblTCGOn");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_THRESHOLD = K("RapportItemCategory.ULTRASOUND_SETUP.lblThreshold");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_TYPE = K("RapportItemCategory.ULTRASOUND_SETUP.lblType");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_VOLTAGE = K("RapportItemCategory.ULTRASOUND_SETUP.lblVoltage");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_WIDTH = K("RapportItemCategory.ULTRASOUND_SETUP.lblWidth");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_WIDTH_X = K("RapportItemCategory.ULTRASOUND_SETUP.lblWidthX");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_WIDTH_Y = K("RapportItemCategory.ULTRASOUND_SETUP.lblWidthY");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_ZONE = K("RapportItemCategory.ULTRASOUND_SETUP.lblZone");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_ZONE_PROFILE = K("RapportItemCategory.ULTRASOUND_SETUP.lblZoneProfile");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_ZONE_INSPECTION = K("RapportItemCategory.ULTRASOUND_SETUP.lblZoneInspection");
					}
				}
			}

			/**
			 * Labels for the end-of-session popup. This class sits directly under Analysis, beside
			 * Rapport, not inside it.
			 */
			public static class End
			{
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_HOME = K("UiRelectureEndPopup.lblHome");
				/**
				 * This key is the only one in End whose string starts with UiAcquisitionEndPopup
				 * rather than UiRelectureEndPopup, so keep that prefix when editing it.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_HOME_AND_SAVE = K("UiAcquisitionEndPopup.lblHomeAndSave");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SETTINGS = K("UiRelectureEndPopup.lblSettings");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_RESTART = K("UiRelectureEndPopup.lblRestart");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_CANCEL = K("UiRelectureEndPopup.lblCancel");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_END_MSG = K("UiRelectureEndPopup.lblEndMsg");
			}
		}
	}
}
