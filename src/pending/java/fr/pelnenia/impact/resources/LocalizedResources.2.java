package fr.pelnenia.impact.resources;
import fr.m2m.resources.IEditableLocalizedString;
import fr.m2m.resources.IResourceBundleKey;

/**
 * Translations Management
 *
 */
public class LocalizedResources {

	/***************************************************************************************************************************************************
	 * General Translations relative to buttons etc..
	 ***************************************************************************************************************************************************/
	public static class General {

		/**
		 * EN : Translations used in the 3D Impact tool bar. FR : Translations utilisées dans le barre d'outil 3D sous IMPACT.
		 */
		public static class ImpactToolbar3D {
			/**
			 * Each constant is static final and set once when ImpactToolbar3D is first loaded. The
			 * string passed in is what ties it to a translation entry, so renaming the Java field
			 * is harmless, but changing the string breaks the link unless every bundle is updated
			 * too.
			 */
			@IEditableLocalizedString
			public static final IResourceBundleKey BTN_MOVE = K("ImpactToolBar3D.btnMoveViewDescription");
			@IEditableLocalizedString
			public static final IResourceBundleKey BTN_ROTATE = K("ImpactToolBar3D.btnRotateViewDescription");
			@IEditableLocalizedString
			public static final IResourceBundleKey BTN_RESET = K("ImpactToolBar3D.btnResetViewDescription");
			@IEditableLocalizedString
			public static final IResourceBundleKey BTN_ZOOM = K("ImpactToolBar3D.btnZoomViewDescription");
			/**
			 * The key ends in JumpEnableDescription rather than the ViewDescription used by the
			 * move, rotate, reset and zoom buttons. Match the key as written, not the pattern of
			 * its neighbours.
			 */
			@IEditableLocalizedString	
			public static final IResourceBundleKey BTN_JUMP = K("ImpactToolBar3D.btnJumpEnableDescription");
			@IEditableLocalizedString
			public static final IResourceBundleKey BTN_SIGNAL = K("ImpactToolBar3D.btnSignalDescription");
			@IEditableLocalizedString
			public static final IResourceBundleKey BTN_SCAN_PLAN_SETTINGS = K("ImpactToolBar3D.btnScanPlanSettingsDescription");
			@IEditableLocalizedString			
			public static final IResourceBundleKey BTN_DATA = K("ImpactToolBar3D.btnDataDescription"); 
			@IEditableLocalizedString
			public static final IResourceBundleKey BTN_COLOR_MAP = K("ImpactToolBar3D.btnColorMapDescription");
			/**
			 * The six fixed-view buttons (top, below, front, back, right, left) follow one
			 * pattern, btnXxxViewDescription. A new view button should keep that pattern so its
			 * entry sits with theirs in the bundle.
			 */
			@IEditableLocalizedString
			public static final IResourceBundleKey BTN_TOP = K("ImpactToolBar3D.btnTopViewDescription");
			@IEditableLocalizedString
			public static final IResourceBundleKey BTN_BELOW = K("ImpactToolBar3D.btnBelowViewDescription");
			@IEditableLocalizedString
			public static final IResourceBundleKey BTN_FRONT = K("ImpactToolBar3D.btnFrontViewDescription");
			@IEditableLocalizedString
			public static final IResourceBundleKey BTN_BACK = K("ImpactToolBar3D.btnBackViewDescription");
			@IEditableLocalizedString
			public static final IResourceBundleKey BTN_RIGHT = K("ImpactToolBar3D.btnRightViewDescription");
			@IEditableLocalizedString
			public static final IResourceBundleKey BTN_LEFT = K("ImpactToolBar3D.btnLeftViewDescription");			
		}
		
		/**
		 * EN : Translations used for palette selector and preferences palette. FR : Translations utilisées pour le selecteur de palette et les préférences de palette.
		 */
		public static class Palette {
			/**
			 * Every key here starts with palette.UiPaletteSelector or
			 * palette.UiPreferencesPalette, so the selector and the preferences panel share one
			 * prefix in the bundle while staying in one Java class.
			 */
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_TITLE = K("palette.UiPaletteSelector.title");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_AMP_TITLE  = K("palette.UiPaletteSelector.ampTitle");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_DEPTH_TITLE  = K("palette.UiPaletteSelector.depthTitle");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_TOF_TITLE  = K("palette.UiPaletteSelector.tofTitle");
			/**
			 * The key spellings btnPaletteNotVisibled and btnPaletteVisibled must match the bundle
			 * exactly as written. Correcting them here alone would leave both buttons without a
			 * translation.
			 */
			@IEditableLocalizedString
			public static final IResourceBundleKey BTN_NOT_VISIBLE  = K("palette.UiPaletteSelector.btnPaletteNotVisibled");
			@IEditableLocalizedString
			public static final IResourceBundleKey BTN_VISIBLE  = K("palette.UiPaletteSelector.btnPaletteVisibled");
			/**
			 * The field is spelled LBL_PEREFERENCES_TITLE. Callers refer to it by that exact name.
			 */
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_PEREFERENCES_TITLE  = K("palette.UiPreferencesPalette.title");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_RESET_TO_DEFAULT  = K("palette.UiPreferencesPalette.btnResetToDefault");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_SAVE_AS_DEFAULT  = K("palette.UiPreferencesPalette.btnSaveAsDefault");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_APPLY_TO  = K("palette.UiPreferencesPalette.lblApplyTo");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_ALL_SALVOES  = K("palette.UiPreferencesPalette.lblAllSalvoes");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_CURRENT_SALVO  = K("palette.UiPreferencesPalette.lblCurrentSalvo");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_CURRENT_GATE  = K("palette.UiPreferencesPalette.lblCurrentGate");
		}
		
		/**
		 * EN : Translations used by the virtual keyboard. FR : Translations utilisées pour le clavier virtuel.
		 */
		public static class Keyboard {
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_NEW_NAME  = K("UiKeyboard.lblNewName");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_NEW_VALUE  = K("UiKeyboard.lblNewValue");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_NEW_PASSWORD  = K("UiKeyboard.lblNewPassword");
			/**
			 * BTN_CANCEL and BTN_OK point to keys named lblCancel and lblValidate. The field
			 * prefix does not have to match the key prefix, and the OK button is stored under
			 * lblValidate.
			 */
			@IEditableLocalizedString
			public static final IResourceBundleKey BTN_CANCEL  = K("UiKeyboard.lblCancel");
			@IEditableLocalizedString
			public static final IResourceBundleKey BTN_OK  = K("UiKeyboard.lblValidate");
		}
		
		/**
		 * EN : Translations used for the splash screen. FR : Translations utilisées pour l'écran de chargement.
		 */
		public static class SplashScreen {
			/**
			 * These keys follow the order of the loading steps, but only their string values
			 * matter. Reordering the fields does not change any key.
			 */
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_LOAD_CSV = K("SplashScreenLoadBar.loadCSV");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_LOAD_DLL = K("SplashScreenLoadBar.loadDLL");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_CREATE_VISUAL_MOTOR = K("SplashScreenLoadBar.createVisualMotor");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_CREATE_GUI = K("SplashScreenLoadBar.createGUI");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_RESOURCES = K("SplashScreenLoadBar.createResources");
		}		
		
		/**
		 * EN : Translations used in the edition bar FR : Translations utilisées dans la barre d'edition.
		 */
		public static class EditionBar {
			
			/**
			 * EN : Common translations used in the EditionBar FR : Translations utilisées de façon commune dans la barre d'édition.
			 */			
			public static class Generic {
				/**
				 * These shared OK, Apply, Cancel and Close labels use the EditionBar prefix. The
				 * Gate and Cursor keys below use the same prefix with no sub-group, so every
				 * EditionBar key string must stay unique across those classes.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_OK  = K("EditionBar.lblOk");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_APPLY  = K("EditionBar.lblApply");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_CANCEL  = K("EditionBar.lblCancel");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_CLOSE   = K("EditionBar.lblClose");
			}
			
			/**
			 * EN : Translations used in EditionBar for Gates FR : Translations utilisées dans la barre d'édition pour le domaine Gates
			 */				
			public static class Gate {
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_GATES = K("EditionBar.lblGates");
				
				/**
				 * The prefix and suffix are separate keys rather than one full label, so the
				 * pieces can be placed around other text.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_GATE_PREFIX = K("EditionBar.lblGatePrefix");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SYNCHRO_GATE_SUFFIX = K("EditionBar.lblSynchroGateSuffix");

				/**
				 * Start, length and end come in three forms: plain, Depth and Distance. Each form
				 * has its own key, so adding a fourth form means adding all three.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_START = K("EditionBar.lblStart");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LENGTH = K("EditionBar.lblLength");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_END = K("EditionBar.lblEnd");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_DEPTH_START = K("EditionBar.lblDepthStart");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_DEPTH_LENGTH = K("EditionBar.lblDepthLength");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_DEPTH_END = K("EditionBar.lblDepthEnd");
				
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_DISTANCE_START = K("EditionBar.lblDistanceStart");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_DISTANCE_LENGTH = K("EditionBar.lblDistanceLength");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_DISTANCE_END = K("EditionBar.lblDistanceEnd");
				
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_THRESHOLD = K("EditionBar.lblThreshold");
				@IEditableLocalizedString
				public static final IResourceBundleKey GATE_SETTINGS = K("EditionBar.gateSettings");
			}			

			
			/**
			 * EN : Translations used in EditionBar for Cursors FR : Translations utilisées dans la barre d'édition pour les curseurs
			 */				
			public static class Cursor {
				/**
				 * LBL_STEP has no Cursor part in its key, unlike the Tofd and Offset groups. Its
				 * string has to stay distinct from any other EditionBar key.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_CURSORS = K("EditionBar.lblCursors");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_STEP = K("EditionBar.lblStep");
			}			
			
			
			/***************************************************************************************************************************************************
			 * EN : Translations used by the tofd tool FR : Translations utilisées par les outils tofd.
			 ***************************************************************************************************************************************************/			
			public static class Tofd {
				/**
				 * The Tofd keys go one level deeper, under EditionBar.TofdTools, so the short
				 * names mode, type and activate are unique only because of that prefix.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_TOFD = K("EditionBar.TofdTools.lblTofd");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_MODE = K("EditionBar.TofdTools.mode");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_TYPE = K("EditionBar.TofdTools.type");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_ACTIVATE = K("EditionBar.TofdTools.activate");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_CALIBRATE  = K("EditionBar.TofdTools.calibrate");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_ASCANREF  = K("EditionBar.TofdTools.ascanRef");				
			}			

			/***************************************************************************************************************************************************
			 * EN : Translations used by the offset tool FR : Translations utilisées par l'outils offset.
			 ***************************************************************************************************************************************************/			
			public static class Offset {
				/**
				 * This group uses EditionBar.Offset as its key prefix.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_TIME_DELAY = K("EditionBar.Offset.lblTimeDelay");
			}			
			
			/**
			 * EN : Translation used by the indication's creation tool FR : Translations utilisées par l'outils création de signalement.
			 */		
			public static class Indication {
				
				// Indication creation
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_CREATION_INDICATION_CREATED_BY = K("EditionBar.Indication.lblCreationIndicationCreatedBy");
				/**
				 * All Indication keys sit under EditionBar.Indication.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_INDICATION_CREATION_TYPE_MANUAL = K("EditionBar.Indication.lblIndicationCreationTypeManual");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_INDICATION_CREATION_TYPE_CURSOR = K("EditionBar.Indication.lblIndicationCreationTypeCursor");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_INDICATION_CREATION_TYPE_AUTOSIZING = K("EditionBar.Indication.lblIndicationCreationTypeAutoSizing");
				
				/**
				 * Each creation type has its description split into first, second and third line
				 * keys, so each line gets its own translation.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_INDICATION_CREATION_TYPE_MANUAL_DESC_FIRST_LINE = K("EditionBar.Indication.lblIndicationCreationTypeManualDescFirstLine");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_INDICATION_CREATION_TYPE_MANUAL_DESC_SECOND_LINE = K("EditionBar.Indication.lblIndicationCreationTypeManualDescSecondLine");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_INDICATION_CREATION_TYPE_MANUAL_DESC_THIRD_LINE = K("EditionBar.Indication.lblIndicationCreationTypeManualDescThirdLine");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_INDICATION_CREATION_TYPE_CURSOR_DESC_FIRST_LINE = K("EditionBar.Indication.lblIndicationCreationTypeCursorDescFirstLine");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_INDICATION_CREATION_TYPE_CURSOR_DESC_SECOND_LINE = K("EditionBar.Indication.lblIndicationCreationTypeCursorDescSecondLine");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_INDICATION_CREATION_TYPE_CURSOR_DESC_THIRD_LINE = K("EditionBar.Indication.lblIndicationCreationTypeCursorDescThirdLine");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_INDICATION_CREATION_TYPE_AUTOSIZING_DESC_FIRST_LINE = K("EditionBar.Indication.lblIndicationCreationTypeAutoSizingDescFirstLine");
				/**
				 * In the AutoSizing type, the second and third description lines each have two
				 * alternatives, length or detect and height or Siz. A maintainer adding a
				 * criterion needs a key for the matching line.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_INDICATION_CREATION_TYPE_AUTOSIZING_DESC_SECOND_LINE_LENGTH_CRITERIA = K("EditionBar.Indication.lblIndicationCreationTypeAutoSizingDescSecondLineLengthCriteria");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_INDICATION_CREATION_TYPE_AUTOSIZING_DESC_SECOND_LINE_DETECT_CRITERIA = K("EditionBar.Indication.lblIndicationCreationTypeAutoSizingDescSecondLineDetectCriteria");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_INDICATION_CREATION_TYPE_AUTOSIZING_DESC_THIRD_LINE_HEIGHT_CRITERIA = K("EditionBar.Indication.lblIndicationCreationTypeAutoSizingDescThirdLineHeightCriteria");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_INDICATION_CREATION_TYPE_AUTOSIZING_DESC_THIRD_LINE_SIZ_CRITERIA = K("EditionBar.Indication.lblIndicationCreationTypeAutoSizingDescThirdLineSizCriteria");
				
				// Indication acceptance
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_INDICATION_ASSESSMENT_TYPE = K("EditionBar.Indication.lblIndicationAssessmentType");
				/**
				 * These assessment keys sit under the acceptance heading. The AutoSizing FirstLine
				 * Max, Ref and RWT keys that follow still belong to the creation description
				 * family, despite where they are placed.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_INDICATION_ASSESSMENT_ACCEPTANCE = K("EditionBar.Indication.lblIndicationAssessmentAcceptance");
				
				/**
				 * Max, Ref and RWT are variants of the AutoSizing first description line. Together
				 * with the plain FirstLine key above, that makes four keys for that line.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_INDICATION_CREATION_TYPE_AUTOSIZING_DESC_FIRST_LINE_MAX = K("EditionBar.Indication.lblIndicationCreationTypeAutoSizingDescFirstLineMax");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_INDICATION_CREATION_TYPE_AUTOSIZING_DESC_FIRST_LINE_REF = K("EditionBar.Indication.lblIndicationCreationTypeAutoSizingDescFirstLineRef");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_INDICATION_CREATION_TYPE_AUTOSIZING_DESC_FIRST_LINE_RWT = K("EditionBar.Indication.lblIndicationCreationTypeAutoSizingDescFirstLineRWT");
				/**
				 * NoChoice and Multiple complete the assessment keys alongside AssessmentType and
				 * AssessmentAcceptance.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_INDICATION_ASSESSMENT_NO_CHOICE = K("EditionBar.Indication.lblIndicationAssessmentNoChoice");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_INDICATION_ASSESSMENT_MULTIPLE = K("EditionBar.Indication.lblIndicationAssessmentMultiple");
			}
		}
	}
}
