package fr.pelnenia.impact.resources;

import fr.m2m.resources.IEditableLocalizedString;
import fr.m2m.resources.IResourceBundleKey;

/**
 * Each constant is reached through its nested class path, for example
 * Specific.Home.Preferences.UTParameters.Units.LBL_MM, so moving a constant to another nested
 * class changes every reference to it. The quoted string is what K receives and is kept apart from
 * the Java name, so renaming a constant alone leaves that string unchanged.
 */
public class LocalizedResources {
	public static class Specific {
		/// <summary>
		/// Preferences elements
		/// </summary>
		public static class Home {
			public static class Preferences {
				public static class SystemParameters {
					public static class Screen {
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_BRIGHTNESS = K("preferences.brightness");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_TOUCHSCREEN = K("preferences.touchscreen");
						@IEditableLocalizedString
						public static final IResourceBundleKey BTN_TOUCHSCREEN_TEST = K("preferences.touchscreen.test");
						@IEditableLocalizedString
						public static final IResourceBundleKey BTN_TOUCHSCREEN_CALIBRATION = K("preferences.touchscreen.calibration");
						@IEditableLocalizedString
						public static final IResourceBundleKey BTN_TOUCHSCREEN_LINEARIZATION = K("preferences.touchscreen.linearization");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_SCREENSHOT = K("preferences.screenshots");
					}

					public static class Repository {
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_EQUIPMENT_LABEL = K("preferences.repository.equipment_label");
						@IEditableLocalizedString
						public static final IResourceBundleKey BTN_EQUIPMENT_REINIT = K("preferences.repository.equipment_reinit");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_POPUP_LABEL = K("preferences.repository.popup_label");
						@IEditableLocalizedString
						public static final IResourceBundleKey BTN_POPUP_REINIT = K("preferences.repository.popup_reinit");
					}
				}

				public static class UTParameters {
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_UNITS = K("preferences.units");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_ASCAN = K("preferences.ascan");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_TCG_CALIBRATION = K("preferences.tcg");

					public static class Units {
						/**
						 * The Units keys are flat ("preferences.distance", not
						 * "preferences.units.distance"). Keep any new string distinct from all
						 * other "preferences.*" keys, because the class nesting does not namespace
						 * them.
						 */
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_DISTANCE = K("preferences.distance");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_MM = K("preferences.mm");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_INCH = K("preferences.inch");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_SOUNDPATH = K("preferences.soundpath");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_AMPLITUDE = K("preferences.amplitude");
					}
					public static class ASCAN {
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_REPRESENTATION = K("preferences.representation");
						@IEditableLocalizedString
						public static final IResourceBundleKey TGLBTN_REPRESENTATION_SOUNDPATH = K("preferences.representation.soundpath");
						@IEditableLocalizedString
						public static final IResourceBundleKey TGLBTN_REPRESENTATION_TRUEDEPTH = K("preferences.representation.truedepth");
						@IEditableLocalizedString
						public static final IResourceBundleKey TGLBTN_REPRESENTATION_TOF = K("preferences.representation.tof");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_SIGNAL = K("preferences.signal");
						@IEditableLocalizedString
						public static final IResourceBundleKey TGLBTN_SIGNAL_RECTIFIED = K("preferences.signal.rectified");
						@IEditableLocalizedString
						public static final IResourceBundleKey TGLBTN_SIGNAL_RF = K("preferences.signal.rf");
						@IEditableLocalizedString
						public static final IResourceBundleKey TGLBTN_SIGNAL_ENVELOPE = K("preferences.signal.envelope");
					}
					public static class TCGCalibration {
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_LEVEL = K("preferences.level");
						/**
						 * "preferences.levelUnitSufix" is spelled as it stands. The string has to
						 * match the bundle entry exactly, and so does the constant name
						 * LBL_UNIT_SUFIX wherever it is used.
						 */
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_UNIT_SUFIX = K("preferences.levelUnitSufix");
						/**
						 * This sets userLevel to InternalTester explicitly. LBL_PREC therefore
						 * carries a different editing level from its neighbours, which use the
						 * bare annotation.
						 */
						@IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.InternalTester)
						public static final IResourceBundleKey LBL_PREC= K("preferences.prec");
					}
				}
			}
		}
		/// <summary>
		/// Navigation elements
		/// </summary>
		public static class Navigation {
			/**
			 * The quoted key strings do not have to match the constant names. LBL_MATERIAL here
			 * uses "UIImpact.PrepVerif" and LBL_SETTINGS uses "UIImpact.Calibration". Change the
			 * string only together with the matching bundle entry.
			 */
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MATERIAL = K("UIImpact.PrepVerif");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_SETTINGS = K("UIImpact.Calibration");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_CONFIGURATION = K("UIImpact.Reglages");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_INSPECTION = K("UIImpact.Controle");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_ANALYSIS = K("UIImpact.Analyse");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_DELAY = K("UiNavigation.lblT0");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_RANGE = K("UiNavigation.lblProfondeur");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_GAIN_REF = K("UiNavigation.lblGainRef");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_GAIN = K("UiNavigation.lblGain");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_GAIN_ANALOG = K("UiNavigation.lblGainAnalog");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_GAIN_DIGITAL = K("UiNavigation.lblGainSum");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_GAIN_ADJUSTMENT = K("UiNavigation.lblGainAjustement");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_GAIN_ANALYSIS = K("UiNavigation.lblGainAnalysis");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_GAIN_PROFIL = K("UiNavigation.lblGainProfil");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_PRF = K("UiNavigation.lblPRF");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_CURRENT_PRF = K("UiNavigation.lblCurrentPRF");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_DYNAMIC = K("UiNavigation.lblDynamic");
			/**
			 * The TTL_ and MSG_ prefixes sit alongside LBL_, BTN_ and TGLBTN_ in this file. All of
			 * them hold the same type, IResourceBundleKey.
			 */
			@IEditableLocalizedString
			public static final IResourceBundleKey TTL_NAVIGATION_POPUP = K("UiNavigation.ttlNavigationPopup");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_GAIN_MANAGEMENT = K("UiNavigation.lblGainManagement");
			@IEditableLocalizedString
			public static final IResourceBundleKey MSG_NO_LICENSE_AVAILABLE = K("UiNavigation.msgNoLicenseAvailable");
			@IEditableLocalizedString
			public static final IResourceBundleKey MSG_MODIFIED_PRF = K("UiNavigation.msgModifiedPRF");
		}
		/// <summary>
		/// Summary elements
		/// </summary>
		public static class Equipment {
			/**
			 * Equipment reuses the "lblTitre1" ending under different parent keys. Only the full
			 * string identifies each entry.
			 */
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_SCANNER = K("UiResumePrepVerif.resumePanelCodeur.lblTitre1");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_PROBE = K("UiResumePrepVerif.resumePanelSonde.lblTitre1");
			@IEditableLocalizedString
			public static final IResourceBundleKey BTN_NEXT = K("UiResumePrepVerif.btnValiderSuivant");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_SPECIMEN = K("UiResumePrepVerif.resumePanelPiece.lblTitre1");

			public static class Specimen {
				/// <summary>
				/// Specimen elements
				/// </summary>
				public static class Summary {
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_MATERIAL = K("infoPiece.lblMaterial");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_LW_VELOCITY = K("infoPiece.lblVitesseOndeL");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_SW_VELOCITY = K("infoPiece.lblVitesseOndeT");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_DENSITY = K("infoPiece.lblDensity");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_LENGTH = K("infoPiece.lblLength");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_THICKNESS = K("infoPiece.lblEpaisseur");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_WIDTH = K("infoPiece.lblLargeur");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_EXTERNAL_DIAMETER = K("infoPiece.lblRayonExterne");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_WELD = K("infoPiece.lblSoudure");
					@IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.Developer)
					public static final IResourceBundleKey LBL_CIVA_CAD_FILE = K("infoPiece.lblCivaCADFile");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_OVERLAY_COLOR = K("infoPiece.overlayColor");
				}

				/// <summary>
				/// Interior elements
				/// </summary>
				public static class Interior {
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_SPECIMEN = K("piece.UiPiece.lblPice");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_SUMMARY = K("piece.UiPiece.visuelPiece.lblTitre1");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_GEOMETRY = K("piece.UiPiece.lblGeometrie");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_MATERIAL = K("piece.UiPiece.lblMateriau");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_WELD = K("piece.UiPiece.lblWeld");

					public static class DXF {
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_COPY_INIT = K("UiPiece.lblCopyInit");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_IMPORT_DXF = K("UiPiece.lblOverride");
						@IEditableLocalizedString
						public static final IResourceBundleKey FAIL_TITLE = K("UiPiece.dxf.failTitle");
						@IEditableLocalizedString
						public static final IResourceBundleKey FAIL_MESSAGE = K("UiPiece.dxf.failMessage");
					}
				}
			}
		}
	}
}
