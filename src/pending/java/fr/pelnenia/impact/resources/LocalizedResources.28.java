package fr.pelnenia.impact.resources;
import fr.m2m.resources.IEditableLocalizedString;
import fr.m2m.resources.IEditableLocalizedString.EnumUserLevel;
import fr.m2m.resources.IResourceBundleKey;

/**
 * Registry of localized resource keys, grouped by nested classes that mirror the screens they
 * serve; each constant pairs a code name with the bundle key string passed to K, and the bundle
 * key is what must match the resource files.
 */
public class LocalizedResources {

	/**
	 * Only static nesting is used here, so every constant is reached by its full path, such as
	 * Specific.Settings.Bart.Interior.LBL_TEST_PA, and renaming or moving a nested class changes
	 * every reference to it.
	 */
	public static class Specific {

		public static class Settings {

			public static class Bart {

				public static class Summary {
					/**
					 * The userLevel on each annotation limits which kind of user may edit the
					 * string; this one is only for InternalTester.
					 */
					@IEditableLocalizedString(userLevel= EnumUserLevel.InternalTester)
					public static final IResourceBundleKey LBL_TITLE_EMPTY_TEST = K("infoBartServer.lblTitleEmptyTest");
				}

				public static class Interior {

					/**
					 * The short keys from here to LBL_TEST_PA1CH do not share the
					 * UiCalibrationBart prefix of their neighbours, so the bundle files must hold
					 * them as bare keys.
					 */
					@IEditableLocalizedString(userLevel= EnumUserLevel.InternalTester)
					public static final IResourceBundleKey LBL_TEST_CONV = K("TEST_CONV");

					@IEditableLocalizedString(userLevel= EnumUserLevel.InternalTester)
					public static final IResourceBundleKey LBL_TEST_PA = K("TEST_PA");

					@IEditableLocalizedString(userLevel= EnumUserLevel.InternalTester)
					public static final IResourceBundleKey LBL_TEST_IO = K("TEST_IO");

					@IEditableLocalizedString(userLevel= EnumUserLevel.InternalTester)
					public static final IResourceBundleKey LBL_TEST_EXRY = K("TEST_EXRY");
					
					@IEditableLocalizedString(userLevel= EnumUserLevel.InternalTester)
					public static final IResourceBundleKey LBL_TEST_EMPTY = K("TEST_EMPTY");
					
					@IEditableLocalizedString(userLevel= EnumUserLevel.InternalTester)
					public static final IResourceBundleKey LBL_TEST_PA1CH = K("TEST_PA1CH");

					@IEditableLocalizedString(userLevel= EnumUserLevel.InternalTester)
					public static final IResourceBundleKey LBL_TEST_SEQUENCES = K("UiCalibrationBart.UiTestPA.lblSeqTest");

					/**
					 * The RDB_ constants label radio buttons for the PA test; E and R in the names
					 * follow the One, All and None parts of the bundle keys.
					 */
					@IEditableLocalizedString(userLevel = EnumUserLevel.InternalTester)
					public static final IResourceBundleKey RDB_E1_R1 = K("UiCalibrationBart.UiTestPA.rdBtnTest_E_One_R_One");

					@IEditableLocalizedString(userLevel= EnumUserLevel.InternalTester)
					public static final IResourceBundleKey RDB_Eall_R1 = K("UiCalibrationBart.UiTestPA.rdBtnTest_E_All_R_One");

					@IEditableLocalizedString(userLevel= EnumUserLevel.InternalTester)
					public static final IResourceBundleKey RDB_E0_R1 = K("UiCalibrationBart.UiTestPA.rdBtnTest_E_None_R_One");

					/**
					 * The PE_ keys point to the UiTestPE section, not UiTestPA, although they sit
					 * in the same class.
					 */
					@IEditableLocalizedString(userLevel= EnumUserLevel.InternalTester)
					public static final IResourceBundleKey PE_RDB_E1_R1 = K("UiCalibrationBart.UiTestPE.rdBtnTest_E_One_R_One");

					@IEditableLocalizedString(userLevel= EnumUserLevel.InternalTester)
                    public static final IResourceBundleKey PE_RDB_EX_R1 = K("UiCalibrationBart.UiTestPE.rdBtnTest_E_X_R_One");

					@IEditableLocalizedString(userLevel= EnumUserLevel.InternalTester)
					public static final IResourceBundleKey LBL_EMISSIONDELAYOFFSET = K("UiCalibrationBart.UiTestPA.lblEmissionDelayOffset");

					@IEditableLocalizedString(userLevel= EnumUserLevel.InternalTester)
					public static final IResourceBundleKey LBL_PULSER = K("UiCalibrationBart.UiTestPA.lblPulser");

					@IEditableLocalizedString(userLevel= EnumUserLevel.InternalTester)
					public static final IResourceBundleKey LBL_VOLTAGE = K("UiCalibrationBart.UiTestPA.lblTension");

					@IEditableLocalizedString(userLevel= EnumUserLevel.InternalTester)
					public static final IResourceBundleKey LBL_CHANNELS = K("UiCalibrationBart.UiTestPA.lblChannels");

					@IEditableLocalizedString(userLevel= EnumUserLevel.InternalTester)
					public static final IResourceBundleKey LBL_EEQUALR = K("UiCalibrationBart.UiTestPA.lblEEqualR");

					/**
					 * The constant says RECEPTION but its bundle key ends in lblConvChEmission, so
					 * editing the text under this key changes the label used wherever
					 * LBL_CONV_CH_RECEPTION is shown.
					 */
					@IEditableLocalizedString(userLevel= EnumUserLevel.InternalTester)
					public static final IResourceBundleKey LBL_CONV_CH_RECEPTION = K("UiCalibrationBart.UiTestPE.lblConvChEmission");

					@IEditableLocalizedString(userLevel= EnumUserLevel.InternalTester)
					public static final IResourceBundleKey LBL_PULSE_WIDTH = K("UiCalibrationBart.UiTestPA.lblLargeurPulse");

					@IEditableLocalizedString(userLevel= EnumUserLevel.InternalTester)
					public static final IResourceBundleKey LBL_ENCODERS = K("UiCalibrationBart.UiTestPA.lblCodeurs");

					/**
					 * From here to the end of Interior, the annotations give no userLevel, so
					 * these strings use the annotation's default level, unlike the InternalTester
					 * keys above.
					 */
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_IIRFILTER = K("UiCalibrationBart.lblIirFilter");

					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_NEWCSV = K("UiCalibrationBart.lblNewCsv");

					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_ADDTOCSV = K("UiCalibrationBart.lblAddToCsv");

					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_CHANNEL_EMISSION = K("UiCalibrationBart.UiTestConv.lblChannelEmission");

					/**
					 * One entry per choice of the emission channel combo box, One to Four plus
					 * All; adding a choice needs both a constant here and a key in every bundle
					 * file.
					 */
					@IEditableLocalizedString
					public static final IResourceBundleKey CBB_CHANNEL_EMISSION_ONE = K("UiCalibrationBart.UiTestConv.cbbChannelEmission.One");

					@IEditableLocalizedString
					public static final IResourceBundleKey CBB_CHANNEL_EMISSION_TWO = K("UiCalibrationBart.UiTestConv.cbbChannelEmission.Two");

					@IEditableLocalizedString
					public static final IResourceBundleKey CBB_CHANNEL_EMISSION_THREE = K("UiCalibrationBart.UiTestConv.cbbChannelEmission.Three");

					@IEditableLocalizedString
					public static final IResourceBundleKey CBB_CHANNEL_EMISSION_FOUR = K("UiCalibrationBart.UiTestConv.cbbChannelEmission.Four");

					@IEditableLocalizedString
					public static final IResourceBundleKey CBB_CHANNEL_EMISSION_ALL = K("UiCalibrationBart.UiTestConv.cbbChannelEmission.All");

					/**
					 * Labels for the emission and reception selection popup of the calibration
					 * screen.
					 */
					public static class Popup{

						@IEditableLocalizedString(userLevel= EnumUserLevel.InternalTester)
						public static final IResourceBundleKey LBL_POPUP_SELECTION_EMISSION = K("UiCalibrationBart.popup.lblSelectionEmission");

						@IEditableLocalizedString(userLevel= EnumUserLevel.InternalTester)
						public static final IResourceBundleKey LBL_POPUP_SELECTION_RECEPTION = K("UiCalibrationBart.popup.lblSelectionReception");

						@IEditableLocalizedString(userLevel= EnumUserLevel.InternalTester)
						public static final IResourceBundleKey LBL_POPUP_OPERATION_EMISSION = K("UiCalibrationBart.popup.lblOperationEmission");

						@IEditableLocalizedString(userLevel= EnumUserLevel.InternalTester)
						public static final IResourceBundleKey LBL_POPUP_OPERATION_RECEPTION = K("UiCalibrationBart.popup.lblOperationReception");
						
						@IEditableLocalizedString(userLevel= EnumUserLevel.InternalTester)
						public static final IResourceBundleKey LBL_POPUP_YES_SELECTION = K("UiCalibrationBart.popup.lblSelection");

						@IEditableLocalizedString(userLevel= EnumUserLevel.InternalTester)
						public static final IResourceBundleKey LBL_POPUP_NO_SELECTION = K("UiCalibrationBart.popup.lblNoSelection");
						
						@IEditableLocalizedString(userLevel= EnumUserLevel.InternalTester)
						public static final IResourceBundleKey LBL_POPUP_STATE_SELECTION = K("UiCalibrationBart.popup.lblStateSelection");
						
					}

					/**
					 * Column headers for the per channel table showing whether emission and
					 * reception are active, and their delays.
					 */
					public static class Table {

						@IEditableLocalizedString(userLevel= EnumUserLevel.InternalTester)
						public static final IResourceBundleKey LBL_TABLE_CHANNEL = K("UiCalibrationBart.table.lblChannel");

						@IEditableLocalizedString(userLevel= EnumUserLevel.InternalTester)
						public static final IResourceBundleKey LBL_TABLE_EMISSION_ACTIVE = K("UiCalibrationBart.table.lblEmActive");

						@IEditableLocalizedString(userLevel= EnumUserLevel.InternalTester)
						public static final IResourceBundleKey LBL_TABLE_EMISSION_DELAY = K("UiCalibrationBart.table.lblEmDelay");

						@IEditableLocalizedString(userLevel= EnumUserLevel.InternalTester)
						public static final IResourceBundleKey LBL_TABLE_RECEPTION_ACTIVE = K("UiCalibrationBart.table.lblReActive");

						@IEditableLocalizedString(userLevel= EnumUserLevel.InternalTester)
						public static final IResourceBundleKey LBL_TABLE_RECEPTION_DELAY = K("UiCalibrationBart.table.lblReDelay");

					}

					/**
					 * These view position labels are editable at the Translator level, unlike the
					 * InternalTester keys around them.
					 */
					public static class LayoutEdition {

						@IEditableLocalizedString(userLevel= EnumUserLevel.Translator)
						public static final IResourceBundleKey LBL_VIEWTOP = K("UiCalibrationBart.layoutEdition.lblViewTop");

						@IEditableLocalizedString(userLevel= EnumUserLevel.Translator)
						public static final IResourceBundleKey LBL_VIEWBOTTOM = K("UiCalibrationBart.layoutEdition.lblViewBottom");

						@IEditableLocalizedString(userLevel= EnumUserLevel.Translator)
						public static final IResourceBundleKey LBL_VIEWTOPRIGHT = K("UiCalibrationBart.layoutEdition.lblViewTopRight");

						@IEditableLocalizedString(userLevel= EnumUserLevel.Translator)
						public static final IResourceBundleKey LBL_VIEWBOTTOMRIGHT = K("UiCalibrationBart.layoutEdition.lblViewBottomRight");

						@IEditableLocalizedString(userLevel= EnumUserLevel.Translator)
						public static final IResourceBundleKey LBL_VIEWTOPLEFT = K("UiCalibrationBart.layoutEdition.lblViewTopLeft");

						@IEditableLocalizedString(userLevel= EnumUserLevel.Translator)
						public static final IResourceBundleKey LBL_VIEWBOTTOMLEFT = K("UiCalibrationBart.layoutEdition.lblViewBottomLeft");

					}



				}

			}

		}

		// Resources for the tab Configuration

		public static class Configuration {

			/**
			 * The bundle keys in this class come from older screen names such as UiResumeReglage
			 * and UiPRFPopup, so the key text does not follow the constant names.
			 */
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MOTION = K("UiResumeReglage.resumePanelDistance.lblTitre1");

			@IEditableLocalizedString
			public static final IResourceBundleKey BTN_INSPECTION = K("UiResumeReglage.btnLancerControle");

			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_JOB_DETAILS = K("infoResumeJobDetails.lblTitle");

			@IEditableLocalizedString
			public static final IResourceBundleKey BTN_EDIT = K("UiResumeReglage.resumePanelDistance.btnModifier");

			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_SAVE_AS = K("UiResumeReglage.lblSaveConfig");

			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_OVERWRITE_TITLE = K("UiResumeReglage.lblConfirmEraseTitle");

			@IEditableLocalizedString
			public static final IResourceBundleKey MSG_OVERWRITE = K("UiResumeReglage.lblConfirmErase");
			
			@IEditableLocalizedString
			public static final IResourceBundleKey MSG_OVERWRITE_VERSION = K("UiResumeReglage.lblConfirmEraseVersion");

			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_PRF_EDITION = K("UiPRFPopup.lblTitle");

			@IEditableLocalizedString
			public static final IResourceBundleKey BTN_PRF = K("UiPRFPopup.btnPRF");

			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_PRF = K("UiPRFPopup.lblPRF");
			
			/**
			 * This key extends the LBL_PRF key with one more segment, so both entries exist side
			 * by side in the bundle files.
			 */
			@IEditableLocalizedString
			public static final IResourceBundleKey MSG_NO_LICENSE_AVAILABLE = K("UiPRFPopup.lblPRF.msgNoLicenseAvailable");
			
			//frame too big
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_FRAME_TITLE = K("Acquisition.Information.FrameTooBig.Title");
			
			@IEditableLocalizedString
			public static final IResourceBundleKey MSG_FRAME_TOO_BIG = K("Acquisition.Information.FrameTooBig.Message");
			
			//data speed too high
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_DATA_TITLE = K("Acquisition.Information.DataSpeedToHigh.Title");
		
			//acquisition too big
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_ACQUISITION_TITLE = K("Acquisition.Information.AcquisitionTooBig.Title");
			
			@IEditableLocalizedString
			public static final IResourceBundleKey MSG_ACQUISITION_TOO_BIG = K("Acquisition.Information.AcquisitionTooBig.Message");
		}

	}

}
