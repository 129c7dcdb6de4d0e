package priroVio.gui.lang;

import fr.m2m.resources.IEditableLocalizedString;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.IEditableLocalizedString.EnumUserLevel;
import fr.pelnenia.impact.core.LogSettings;

/**
 * Holds the localized string keys as static final constants. Each constant is built once when its
 * class is initialized, and the text itself comes from the resource bundle at lookup time.
 */
public class LocalizedResources
{

    /**
     * Builds every key in this file, so a key string must match its bundle entry exactly; each
     * call returns a new ResourceBundleKey wrapping the given string.
     */
    private static IResourceBundleKey K(String key)
    {
        return new ResourceBundleKey(key);
    }

    /**
     * A key built from a key string read elsewhere, such as the string of another key.
     */
    public static class LangResourcePropertyKey extends ResourceBundleKey
    {
        public LangResourcePropertyKey(String key)
        {
            super(key);
        }
    }

    /**
     * Every other group in this file is nested inside General, so callers reach them as
     * LocalizedResources.General.<Group>.<KEY>. Moving a group out of General changes every
     * reference to it.
     */
    public static class General
    {
        /**
         * IEditableLocalizedString marks the key as one whose text can be edited. The empty form
         * and the form with "()" used elsewhere in this file mean the same thing.
         */
        @IEditableLocalizedString
        public static final IResourceBundleKey LBL_SMOOTH_MODE = K("pref.smoothMode");

        @IEditableLocalizedString
        public static final IResourceBundleKey LBL_SMOOTH_MODE_NONE   = K("pref.smoothMode.none");
        @IEditableLocalizedString
        public static final IResourceBundleKey LBL_SMOOTH_MODE_LINEAR = K("pref.smoothMode.linear");

        @IEditableLocalizedString
        public static final IResourceBundleKey LBL_NO_DATA = K("AInfoTool.lblNoData");
        @IEditableLocalizedString
        public static final IResourceBundleKey LBL_DISTANCE = K("cursors.distance");
        @IEditableLocalizedString
        public static final IResourceBundleKey LBL_DIAGONAL = K("cursors.diagonal");
        @IEditableLocalizedString
        public static final IResourceBundleKey LBL_ANGLE = K("cursors.angle");
        /**
         * The key strings keep the suffixes used in the bundle files, such as lblOui and lblNon
         * for LBL_YES and LBL_NO. Only the Java names are in English, so renaming a constant does
         * not require touching the bundles.
         */
        @IEditableLocalizedString
        public static final IResourceBundleKey LBL_YES = K("SelectBoolCustomedGroup.lblOui");
        @IEditableLocalizedString
        public static final IResourceBundleKey LBL_NO = K("SelectBoolCustomedGroup.lblNon");
        @IEditableLocalizedString
        public static final IResourceBundleKey LBL_WITH = K("SelectBoolCustomedGroup.lblAvec");
        @IEditableLocalizedString
        public static final IResourceBundleKey LBL_WITHOUT = K("SelectBoolCustomedGroup.lblSans");
        @IEditableLocalizedString
        public static final IResourceBundleKey LBL_ON = K("SelectBoolCustomedGroup.lblOn");
        @IEditableLocalizedString
        public static final IResourceBundleKey LBL_OFF = K("SelectBoolCustomedGroup.lblOff");
        @IEditableLocalizedString
        public static final IResourceBundleKey LBL_AUTO = K("SelectBoolCustomedGroup.lblAuto");
        @IEditableLocalizedString
        public static final IResourceBundleKey LBL_MANUAL = K("SelectBoolCustomedGroup.lblManual");

        /**
         * userLevel Developer sets this label apart from the plain annotated ones, which use the
         * annotation's default level. Change the level only if it should move into or out of that
         * group.
         */
        @IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.Developer)
        public static final IResourceBundleKey LBL_PREFIX_SALVO = K("Prefix.lblRafalePrefix");
        @IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.Developer)
        public static final IResourceBundleKey LBL_PREFIX_GATE = K("Prefix.lblPortePrefix");
        /**
         * The TOFD gate prefix has the default level, while the salvo and plain gate prefixes
         * above are Developer level.
         */
        @IEditableLocalizedString
        public static final IResourceBundleKey LBL_PREFIX_TOFD_GATE = K("Prefix.lblPortePrefixTOFD");
        @IEditableLocalizedString
        public static final IResourceBundleKey LBL_SUFFIX_GATE_SYNCHRO = K("Prefix.lblPorteSynchroSuffix");
        @IEditableLocalizedString
        public static final IResourceBundleKey LBL_PREFIX_NUM_GATE = K("Prefix.lblPorteNum");
        @IEditableLocalizedString
        public static final IResourceBundleKey LBL_PREFIX_CURRENT_GATE = K("Prefix.lblPorteCurrent");
        @IEditableLocalizedString
        public static final IResourceBundleKey LBL_PREFIX_ALL_GATES = K("Prefix.lblPorteAll");
        @IEditableLocalizedString
        public static final IResourceBundleKey LBL_PREFIX_ALL_PA_SALVO = K("Prefix.lblRafaleAll");
        @IEditableLocalizedString
        public static final IResourceBundleKey LBL_PREFIX_ALL_TFM_SALVO = K("Prefix.lblRafaleAllTfm");
        @IEditableLocalizedString
        public static final IResourceBundleKey LBL_TFM_GATE = K("Prefix.lblPorteTfm");
        @IEditableLocalizedString
        public static final IResourceBundleKey LBL_ATFM_PROFILE_GATE = K("Prefix.lblPorteAtfmProfile");
        @IEditableLocalizedString
        public static final IResourceBundleKey LBL_ATFM_SPECIMEN_GATE = K("Prefix.lblPorteAtfmSpecimen");
        @IEditableLocalizedString
        public static final IResourceBundleKey LBL_TFM_RAW_DATA = K("Prefix.lblTFMRawData");
        /**
         * Among the transducer prefixes only this one has no Developer userLevel, unlike MA, LA,
         * TOFD, TFM and ATFM below. Keep that difference in mind when editing the group as a
         * whole.
         */
        @IEditableLocalizedString
        public static final IResourceBundleKey LBL_PREFIX_TRANSDUCER_MONO = K("Prefix.lblTransducerMono");
        @IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.Developer)
        public static final IResourceBundleKey LBL_PREFIX_TRANSDUCER_MA = K("Prefix.lblTransducerMA");
        @IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.Developer)
        public static final IResourceBundleKey LBL_PREFIX_TRANSDUCER_LA = K("Prefix.lblTransducerLA");
        @IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.Developer)
        public static final IResourceBundleKey LBL_PREFIX_TRANSDUCER_TOFD = K("Prefix.lblTransducerTOFD");
        @IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.Developer)
        public static final IResourceBundleKey LBL_PREFIX_TRANSDUCER_TFM = K("Prefix.lblTransducerTFM");
        @IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.Developer)
        public static final IResourceBundleKey LBL_PREFIX_TRANSDUCER_ATFM = K("Prefix.lblTransducerATFM");

        @IEditableLocalizedString()
        public static final IResourceBundleKey LBL_INSTRUCTIONS = K("UiInstructions.lblInstructions");
        @IEditableLocalizedString()
        public static final IResourceBundleKey BTN_MODIFY_RESUME = K("AResumePanel.btnModifier");
        @IEditableLocalizedString()
        public static final IResourceBundleKey BTN_MODIFY_PARAMETERS = K("FormulairePanelParametre.btnModifier");
        @IEditableLocalizedString
        public static final IResourceBundleKey BTN_CANCEL = K("PanneauEtape.btnAnnuler");
        @IEditableLocalizedString()
        public static final IResourceBundleKey BTN_OK = K("PanneauEtape.btnValider");
        @IEditableLocalizedString()
        public static final IResourceBundleKey LBL_CONFIGURATION = K("UiConfiguration.lblConfiguration");
        @IEditableLocalizedString()
        public static final IResourceBundleKey LBL_OK_INSTRUCTIONS = K("UiInstructions.lblOKInstructions");
        @IEditableLocalizedString
        public static final IResourceBundleKey LBL_COMPUTE = K("General.lblCompute");

        @IEditableLocalizedString
        public static final IResourceBundleKey LBL_NOT_AVAILABLE = K("General.lblNotAvailable");
        @IEditableLocalizedString
        public static final IResourceBundleKey LBL_STANDARD = K("General.lblStandard");
        @IEditableLocalizedString
        public static final IResourceBundleKey LBL_CUSTOM = K("General.lblCustom");
        @IEditableLocalizedString()
        public static final IResourceBundleKey LBL_CALIBRATED = K("General.lblCalibrated");
        @IEditableLocalizedString()
        public static final IResourceBundleKey LBL_READING = K("General.lblReading");
        @IEditableLocalizedString()
        public static final IResourceBundleKey LBL_MEASURE = K("General.lblMeasure");
        @IEditableLocalizedString()
        public static final IResourceBundleKey LBL_UNIT = K("General.lblUnit");
        @IEditableLocalizedString()
        public static final IResourceBundleKey LBL_GATE = K("General.lblGate");
        @IEditableLocalizedString()
        public static final IResourceBundleKey LBL_CURSOR = K("General.lblCursor");
        @IEditableLocalizedString()
        public static final IResourceBundleKey LBL_INDICATION = K("General.lblIndication");


        /**
         * Keys for the display names of the application variants.
         */
        public static class Application
        {

            @IEditableLocalizedString()
            public static final IResourceBundleKey CAPTURE_PC_VIEWER_NAME =
                    K("Application.Viewer");
            @IEditableLocalizedString()
            public static final IResourceBundleKey CAPTURE_PC_GO_NAME =
                    K("Application.Go");
            @IEditableLocalizedString()
            public static final IResourceBundleKey CAPTURE_PC_PRO_NAME =
                    K("Application.Pro");
            @IEditableLocalizedString()
            public static final IResourceBundleKey CAPTURE_PC_DESKTOP_NAME =
                    K("Application.desktop");

            @IEditableLocalizedString
            public static final IResourceBundleKey CAPTURE_GO_NAME = K("General.Application.CAPTURE_GO_NAME");
        }

        /**
         * Keys for configuration messages.
         */
        public static class Configuration
        {

            @IEditableLocalizedString()
            public static final IResourceBundleKey MSG_WARNING_TOO_MANY_DATA =
                    K("configuration.warning.tooManyData");
        }

        /**
         * Keys for license features. Package holds the feature names and Description the matching
         * long texts.
         */
        public static class License
        {

            public static class Package
            {


                /**
                 * The ".description" keys in Description do not always just add a suffix to these
                 * keys. FEATURE_VIEWER uses "license.feature.viewer", while
                 * FEATURE_VIEWER_DESCRIPTION uses "license.feature.CaptureViewer.description".
                 * Check both strings when adding or renaming a feature.
                 */
                @IEditableLocalizedString()
                public static final IResourceBundleKey FEATURE_TESTER_TOOLS =
                        K("license.feature.testerTools");
                @IEditableLocalizedString()
                public static final IResourceBundleKey FEATURE_DEVELOPER_TOOLS =
                        K("license.feature.developerTools");
                @IEditableLocalizedString()
                public static final IResourceBundleKey FEATURE_GEKKO_64x64_BASE =
                        K("license.feature.gekkoGeneral");
                @IEditableLocalizedString()
                public static final IResourceBundleKey FEATURE_CAPTURE_UPDATE =
                        K("license.feature.captureUpdate");
                @IEditableLocalizedString()
                public static final IResourceBundleKey FEATURE_REMOTE_ONLY =
                        K("license.feature.remoteOnly");
                @IEditableLocalizedString()
                public static final IResourceBundleKey FEATURE_VIEWER =
                        K("license.feature.viewer");
                /**
                 * The 64x128 variant takes the bare "salamanderGeneral" key. The 64x64 and 32x128
                 * variants below extend it with a dotted suffix, so the bare key must not be
                 * reused for another size.
                 */
                @IEditableLocalizedString()
                public static final IResourceBundleKey FEATURE_SALAMANDER_64x128_BASE =
                        K("license.feature.salamanderGeneral");
                @IEditableLocalizedString()
                public static final IResourceBundleKey FEATURE_SALAMANDER_64x64_BASE =
                        K("license.feature.salamanderGeneral.64x64");
                @IEditableLocalizedString()
                public static final IResourceBundleKey FEATURE_SALAMANDER_32x128_BASE =
                        K("license.feature.salamanderGeneral.32x128");
                @IEditableLocalizedString()
                public static final IResourceBundleKey FEATURE_ATFM =
                        K("license.feature.atfm");
                @IEditableLocalizedString()
                public static final IResourceBundleKey FEATURE_TFM =
                        K("license.feature.tfm");
                @IEditableLocalizedString()
                public static final IResourceBundleKey FEATURE_BASICS =
                        K("license.feature.basics");
                @IEditableLocalizedString()
                public static final IResourceBundleKey FEATURE_ADEPT =
                        K("license.feature.adept");
                @IEditableLocalizedString()
                public static final IResourceBundleKey FEATURE_EXPERT =
                        K("license.feature.expert");
                @IEditableLocalizedString()
                public static final IResourceBundleKey FEATURE_MASTER =
                        K("license.feature.master");
                @IEditableLocalizedString()
                public static final IResourceBundleKey FEATURE_ANALYZE_PRO =
                        K("license.feature.analyse.pro");
                @IEditableLocalizedString()
                public static final IResourceBundleKey FEATURE_CAPTURE_PC =
                        K("license.feature.capture.pc");
                @IEditableLocalizedString()
                public static final IResourceBundleKey FEATURE_CAPTURE_PRO =
                        K("license.feature.capture.pro");
                @IEditableLocalizedString()
                public static final IResourceBundleKey FEATURE_CAPTURE_DESKTOP =
                        K("license.feature.capture.desktop");
                @IEditableLocalizedString()
                public static final IResourceBundleKey FEATURE_CAPTURE_ADVANCED_ANALYZE =
                        K("license.feature.capture.advancedAnalyze");
                /**
                 * The TFM sizes 16 to 256 each have their own key, and each has a matching
                 * ".description" key in Description. Adding a size means adding both.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey FEATURE_TFM_16 = K("license.feature.TFM_16");
                @IEditableLocalizedString
                public static final IResourceBundleKey FEATURE_TFM_32 = K("license.feature.TFM_32");
                @IEditableLocalizedString
                public static final IResourceBundleKey FEATURE_TFM_64 = K("license.feature.TFM_64");
                @IEditableLocalizedString
                public static final IResourceBundleKey FEATURE_TFM_128 = K("license.feature.TFM_128");
                @IEditableLocalizedString
                public static final IResourceBundleKey FEATURE_TFM_256 = K("license.feature.TFM_256");



                /**
                 * Holds the long texts for the features in Package. It also has entries with no
                 * matching Package constant, such as the expert-and-master and gekkoRevC
                 * descriptions, so the two lists need not be the same length.
                 */
                public static class Description
                {



                    @IEditableLocalizedString()
                    public static final IResourceBundleKey FEATURE_TESTER_TOOLS_DESCRIPTION =
                            K("license.feature.testerTools.description");
                    @IEditableLocalizedString()
                    public static final IResourceBundleKey FEATURE_DEVELOPER_TOOLS_DESCRIPTION =
                            K("license.feature.developerTools.description");
                    @IEditableLocalizedString()
                    public static final IResourceBundleKey FEATURE_CAPTURE_BASE_DESCRIPTION =
                            K("license.feature.gekkoGeneral.description");
                    @IEditableLocalizedString()
                    public static final IResourceBundleKey FEATURE_CAPTURE_REMOTE_ONLY_DESCRIPTION =
                            K("license.feature.remoteOnly.description");
                    @IEditableLocalizedString()
                    public static final IResourceBundleKey FEATURE_CAPTURE_VIEWER_DESCRIPTION =
                            K("license.feature.viewer.description");
                    @IEditableLocalizedString()
                    public static final IResourceBundleKey FEATURE_ATFM_DESCRIPTION =
                            K("license.feature.atfm.description");
                    @IEditableLocalizedString()
                    public static final IResourceBundleKey FEATURE_TFM_DESCRIPTION =
                            K("license.feature.tfm.description");
                    @IEditableLocalizedString()
                    public static final IResourceBundleKey FEATURE_BASICS_DESCRIPTION =
                            K("license.feature.basics.description");
                    @IEditableLocalizedString()
                    public static final IResourceBundleKey FEATURE_ADEPT_DESCRIPTION =
                            K("license.feature.adept.description");
                    @IEditableLocalizedString()
                    public static final IResourceBundleKey FEATURE_EXPERT_DESCRIPTION =
                            K("license.feature.expert.description");
                    @IEditableLocalizedString()
                    public static final IResourceBundleKey FEATURE_MASTER_DESCRIPTION =
                            K("license.feature.master.description");
                    @IEditableLocalizedString()
                    public static final IResourceBundleKey FEATURE_EXPERT_AND_MASTER_DESCRIPTION =
                            K("license.feature.expertAndMaster.description");
                    @IEditableLocalizedString()
                    public static final IResourceBundleKey FEATURE_SALAMANDER_64x128_DESCRIPTION =
                            K("license.feature.64x128.description");
                    @IEditableLocalizedString()
                    public static final IResourceBundleKey FEATURE_SALAMANDER_64x64_DESCRIPTION =
                            K("license.feature.64x64.description");
                    @IEditableLocalizedString()
                    public static final IResourceBundleKey FEATURE_SALAMANDER_32x128_DESCRIPTION =
                            K("license.feature.32x128.description");
                    @IEditableLocalizedString()
                    public static final IResourceBundleKey FEATURE_GEKKO_64x64_REV_C_DESCRIPTION =
                            K("license.feature.gekkoRevC.description");
                    @IEditableLocalizedString()
                    public static final IResourceBundleKey FEATURE_ANALYZE_PRO_DESCRIPTION =
                            K("license.feature.analyse.pro.description");
                    @IEditableLocalizedString()
                    public static final IResourceBundleKey FEATURE_TFM_16_DESCRIPTION =
                            K("license.feature.TFM_16.description");
                    @IEditableLocalizedString()
                    public static final IResourceBundleKey FEATURE_TFM_32_DESCRIPTION =
                            K("license.feature.TFM_32.description");
                    @IEditableLocalizedString()
                    public static final IResourceBundleKey FEATURE_TFM_64_DESCRIPTION =
                            K("license.feature.TFM_64.description");
                    @IEditableLocalizedString()
                    public static final IResourceBundleKey FEATURE_TFM_128_DESCRIPTION =
                            K("license.feature.TFM_128.description");
                    @IEditableLocalizedString()
                    public static final IResourceBundleKey FEATURE_TFM_256_DESCRIPTION =
                            K("license.feature.TFM_256.description");
                    @IEditableLocalizedString()
                    public static final IResourceBundleKey FEATURE_VIEWER_DESCRIPTION =
                            K("license.feature.CaptureViewer.description");
                    @IEditableLocalizedString()
                    public static final IResourceBundleKey FEATURE_CAPTURE_PC_DESCRIPTION =
                            K("license.feature.CapturePC.description");
                    @IEditableLocalizedString()
                    public static final IResourceBundleKey FEATURE_CAPTURE_PRO_DESCRIPTION =
                            K("license.feature.CapturePro.description");
                    @IEditableLocalizedString()
                    public static final IResourceBundleKey FEATURE_CAPTURE_DESKTOP_DESCRIPTION =
                            K("license.feature.CaptureDesktop.description");
                    @IEditableLocalizedString()
                    public static final IResourceBundleKey FEATURE_CAPTURE_UPDATE_DESCRIPTION =
                            K("license.feature.CaptureUpdate.description");
                    @IEditableLocalizedString()
                    public static final IResourceBundleKey FEATURE_CAPTURE_ADVANCED_ANALYZE_DESCRIPTION =
                            K("license.feature.capture.advancedAnalyze.description");

                }
            }
        }

        /**
         * Labels for the screenshot save popup.
         */
        public static class ScreenShot
        {
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_INSERT_PICTURE = K("screenshot.savepopup.insertPicture");
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_ADD_PIC_TO_IND = K("screenshot.savepopup.addPicToInd");
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_EXPORT_PICTURE = K("screenshot.savepopup.exportPicture");

        }

        /**
         * These labels are Developer level only.
         */
        public static class Debug
        {

            @IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.Developer)
            public static final IResourceBundleKey LBL_FPS = K("UIFPS.FPS");
            @IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.Developer)
            public static final IResourceBundleKey LBL_DISPLAY = K("UIFPS.lblAffichage");
        }

        /**
         * Labels for the steps reported while the application loads.
         */
        public static class TaskLoadThread
        {

            @IEditableLocalizedString()
            public static final IResourceBundleKey LBL_LOADING = K("TaskLoadThread.lblLoading");
            @IEditableLocalizedString()
            public static final IResourceBundleKey LBL_LOADING_APPLICATION =
                    K("TaskLoadThread.lblLoadingApplication");
            @IEditableLocalizedString()
            public static final IResourceBundleKey LBL_LOADING_CONTROL =
                    K("TaskLoadThread.lblLoadingControl");
            @IEditableLocalizedString()
            public static final IResourceBundleKey LBL_LOADING_CONTROL_BUILDING =
                    K("TaskLoadThread.lblLoadingControlBuilding");
            @IEditableLocalizedString()
            public static final IResourceBundleKey LBL_LOADING_INTERFACE =
                    K("TaskLoadThread.lblLoadingInterface");
            /**
             * The constant name and the key differ. LBL_OK reads
             * "TaskLoadThread.lblValidatingSettings". Renaming the field leaves the lookup
             * unchanged, but editing the string points it at a different bundle entry.
             */
            @IEditableLocalizedString()
            public static final IResourceBundleKey LBL_OK =
                    K("TaskLoadThread.lblValidatingSettings");

        }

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
		    @IEditableLocalizedString
		    public static final IResourceBundleKey LBL_PALETTE_NAME = K("General.Palette.LBL_PALETTE_NAME");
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

		/** Impact popups. */
		public static class PopUp {

			/** Generic labels to built Popup. */
			public static class Generic {

				// Title For Existing file
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_FILE_EXISTING = K("ModelImpactPopup.lblFileExistingTitle");

				// Message For Existing file
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_FILE_EXISTING = K("ModelImpactPopup.lblFileExistingMessage");

				// Button Apply
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_APPLY = K("ModelImpactPopup.lblApply");

				// Button OK
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_OK = K("ModelImpactPopup.lblOk");

				// Button Retry
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_RETRY = K("ModelImpactPopup.lblRetry");

				// Button Cancel
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_CANCEL = K("ModelImpactPopup.lblCancel");

				// Button Yes
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_YES = K("ModelImpactPopup.lblYes");

				// Button No
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_NO = K("ModelImpactPopup.lblNo");

				// Button Close
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_CLOSE = K("ModelImpactPopup.lblClose");

				// Button End
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_END = K("ModelImpactPopup.lblEnd");

				// Button Save application or a inspection
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SAVE_APPLICATION = K("ModelImpactPopup.lblSaveApplication");

				// Message the save application or a inspection
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_SAVE_APPLICATION = K("ModelImpactPopup.msgSaveApplication");

				// Title to the add application or a inspection
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_ADD_INSPECTION = K("TextFieldPopup.titleAddApplication");

				// Title to the change inspection name called "Save as.."
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SAVE_AS = K("TextFieldPopup.lblSaveAs");

				// Title to the add folder in browse popup "Dossier inspection"
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_ADD_FOLDER = K("TextFieldPopup.titleAddFolder");

				// Label for the new folder in browse popup "Dossier inspection"
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_NEW_FOLDER = K("TextFieldPopup.lblNewFolder");

				// Title to the rename label
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_RENAME = K("TextFieldPopup.titleRename");

				// Title to the rename to
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_RENAME_TO = K("TextFieldPopup.lblRenameTo");

				// Title to the Name application
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_APPLICATION_NAME = K("TextFieldPopup.ApplicationName.title");

				// Text to the application name
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_APPLICATION_NAME = K("TextFieldPopup.ApplicationName.label");

				// Title to the save application
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SAVE_APPLICATION_OVERRIDE =
					K("TextFieldPopup.SaveApplicationOverride.title");

				// Message to the save application
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_SAVE_APPLICATION_OVERRIDE =
					K("TextFieldPopup.SaveApplicationOverride.label");

				// Button to the save application
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_SAVE_APPLICATION_OVERRIDE =
					K("TextFieldPopup.SaveApplicationOverride.btnOk");

				// Title to the save report
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SAVE_REPORT_OVERRIDE =
					K("TextFieldPopup.SaveReportOverride.title");

				// Message to the save report
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_SAVE_REPORT_OVERRIDE =
					K("TextFieldPopup.SaveReportOverride.label");

				// Title to cancel calibration in YesNoPopup
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_CANCEL_CALIBRATION_AMPLITUDE =
					K("TextFieldPopup.CancelTCGYesNoPopup.title");

				// Message to cancel calibration in YesNoPopup
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_CANCEL_CALIBRATION_AMPLITUDE =
					K("TextFieldPopup.CancelTCGYesNoPopup.label");

				// Label to cancel grid verification AND TCG in YesNoPopup in signal form
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SIGNALFORM_CANCEL_GRID_VERIF_AND_TCG =
				K("TextFieldPopup.SignalForm.CancelGridVerifAndTCGYesNoPopup.title");

				// Message to cancel grid verification AND TCG in YesNoPopup in signal form
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_SIGNALFORM_CANCEL_GRID_VERIF_AND_TCG =
				K("TextFieldPopup.SignalForm.CancelGridVerifAndTCGYesNoPopup.msg");

				// Label to cancel grid verification in YesNoPopup in signal form
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SIGNALFORM_CANCEL_GRID_VERIF =
				K("TextFieldPopup.SignalForm.CancelGridVerifYesNoPopup.title");

				// Message to cancel grid verification in YesNoPopup in signal form
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_SIGNALFORM_CANCEL_GRID_VERIF =
				K("TextFieldPopup.SignalForm.CancelGridVerifYesNoPopup.msg");

				// Label to cancel TCG in YesNoPopup in signal form
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SIGNALFORM_CANCEL_TCG =
				K("TextFieldPopup.SignalForm.CancelTCGYesNoPopup.title");

				// Message to cancel TCG in YesNoPopup in signal form
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_SIGNALFORM_CANCEL_TCG =
				K("TextFieldPopup.SignalForm.CancelTCGYesNoPopup.msg");

				// Message to cancel calibration phased array beam balancing in YesNoPopup
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_CANCEL_BEAM_BALANCING =
					K("TextFieldPopup.CancelTCGYesNoPopup.msgBeamBalancing");

				// Message to cancel beam balancing with TCG in YesNoPopup
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_CANCEL_BEAM_BALANCING_TCG =
					K("TextFieldPopup.CancelTCGYesNoPopup.msgBeamBalancingTcg");

				// Message for incompatible averaging
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_INCOMPATIBLE_AVG =
					K("TextFieldPopup.CancelTCGYesNoPopup.msgIncomptableAvg");

				// Title for the TCG creation
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_TCG = K("TextFieldPopup.modeTCG");

				// Select all
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SELECT_ALL = K("popup.generic.label.SelectAll");

				// Label for Overwrite
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_OVERWRITE = K("popup.generic.label.Overwrite");

				// Message for Overwrite of an application
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_OVERWRITE_APPLICATION = K("popup.generic.message.OverwriteApplication");

				// Title for Overwrite the name of an existing screenshot inspection
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_SAVE_SCREENSHOT_OVERWRITE = 
					    K("TextFieldPopup.SaveScreenshotOverwrite.label");

				// Title for Overwrite the name of an existing file inspection
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_SAVE_OVERWRITE = K("TextFieldPopup.SaveFileOverwrite.label");

				// Modify the thickness
				@IEditableLocalizedString
				public static final IResourceBundleKey TITLE_MODIFY_THICKNESS = K("TextFieldPopup.modifThickness.title");

				// Modify the thickness
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_MODIFY_THICKNESS = K("TextFieldPopup.modifThickness.msg");

				// Indications remark show
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_INDICATION_REMARK = K("TextFieldPopup.titleIndicationRemark");

				// Input Pci TCG
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_PCI_TCG_POPUP = K("TextFieldPopup.Pci.Tcg.title");

				// Input Pci TCG
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_PCI_TCG_POPUP = K("TextFieldPopup.Pci.Tcg.msg");
			    @IEditableLocalizedString
			    public static final IResourceBundleKey LBL_CHECKBOX_SAVE_CHANGES = K("General.PopUp.Generic.LBL_CHECKBOX_SAVE_CHANGES");
			}

			/** Browse popups. */
			public static class Browse {
				// Delete field on the setting file
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_DELETE_FIELD = K("DirectoryBrowsePopup.deleteFieldTitle");

				// Delete field on the setting file
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_DELETE_FIELD = K("DirectoryBrowsePopup.deleteFieldMsg");

				// Extension for acquisition
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_ACQUISITION = K("ABrowsePopup.extension.acquisition");

				// Extension for applications
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_APPLICATIONS = K("ABrowsePopup.extension.applications");

				// Extension for CIVA
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_CIVA = K("ABrowsePopup.extension.civa");

				// Extension for CIVA law
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_CIVA_LAW = K("ABrowsePopup.extension.civaLaw");

				// Extension for DXF
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_DXF = K("ABrowsePopup.extension.dxf");

				// Extension for Wizard
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_WIZARD = K("ABrowsePopup.extension.wizards");

				// Extension for Transducer
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_TRANSDUCER = K("ABrowsePopup.extension.transducer");

				// Extension for piece
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SPECIMEN = K("ABrowsePopup.extension.piece");

				// Extension for codeur
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_ENCODER = K("ABrowsePopup.extension.codeur");

				// Extension for sabot
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_WEDGE = K("ABrowsePopup.extension.sabot");

				// Extension for Material
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_MATERIAL = K("ABrowsePopup.extension.material");

				// Title of the TcgPopup
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_TITLE_TCG = K("tcg.UiChoixTcg.lblTitle");

				// Extension for errorReport
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_ERROR_REPORT = K("ABrowsePopup.extension.errorReport");

				// Extension for screenShot
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SCREEN_SHOT = K("ABrowsePopup.extension.screenShot");

				// Extension for layout
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LAYOUT = K("ABrowsePopup.extension.layout");
				
				// Extension for relecture layout
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_RELECTURE_LAYOUT = K("ABrowsePopup.extension.relectureLayout");

				// Extension for characteristics
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_CHARACTERISTICS = K("ABrowsePopup.extension.characteristics");

				// Extension for indications CSV
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_INDICATIONS_CSV = K("ABrowsePopup.extension.indicationsCSV");

				// Extension for indicators
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_INDICATORS = K("ABrowsePopup.extension.indicators");

				// Extension for license
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LICENSE_RELEASE = K("ABrowsePopup.extension.licenseRelease");

				// Extension for AA settings
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_AA_SETTINGS = K("ABrowsePopup.extension.aa_settings");

				// Extension for barT
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_BART = K("ABrowsePopup.extension.bart");
			}

			/** Processing popups. */
			public static class Process {
				// Title for the processing
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_PROCESSING = K("ProcessingWaitingPopup.title");

				// Label Title for the processing compute
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_PROCESSING_COMPUTE = K("ProcessingWaitingPopup.lblCalcul");
			}

			/** Touch screen popups. */
			public static class TouchScreen {
				// Touch screen Label Title
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_TOUCHSCREEN_TITLE = K("TouchScreenPopup.title");

				// Configuration for touch screen enable
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_TOUCHSCREEN_ENABLE = K("TouchScreenPopup.enable");

				// Configuration for touch screen disable
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_TOUCHSCREEN_DISABLE = K("TouchScreenPopup.disable");

				// Touch screen warning
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_TOUCHSCREEN_WARNING = K("TouchScreenPopup.warning");
			}

			/** Display popups. */
			public static class Display {
				// Title for the display error message
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_ERROR = K("ErrorDisplayMessagePopup.title");

				// Message for the display error message
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_ERROR = K("ErrorDisplayMessagePopup.message");

				// Message error for forcing shutdown
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_ERROR_SHUTDOWN = K("ErrorDisplayMessageShutdownPopup.message");

				// Title of the warning display message
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_WARNING = K("WarningDisplayMessagePopup.title");

				// Message of the warning display message
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_WARNING = K("WarningDisplayMessagePopup.message");

				// Details of the message of the warning display message
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_WARNING_DETAILS = K("WarningDisplayMessagePopup.details");

				// Message for the writing impossible message
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_WRITING_IMPOSSIBLE = K("WritingImpossible.message");

				// Message when saving is impossible because of another process
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_SAVE_IMPOSSIBLE_BECAUSE_OTHER_PROCESS =
					K("WritingImpossible.inpection.save.ade");
				/**
				 * This annotation applies to MSG_ANALYSIS_SAVE_AS below. Java attaches an
				 * annotation to the next declaration, even across the blank line and comment in
				 * between. Keep it with that field if the block is reordered, or the key loses its
				 * editable marking.
				 */
				@IEditableLocalizedString

				// Message for save as in analysis impossible
				public static final IResourceBundleKey MSG_ANALYSIS_SAVE_AS =
					K("WritingImpossible.analysis.save.as");
				/**
				 * As above, this annotation belongs to MSG_WARNING_SCAN_ALL despite the blank line
				 * and comment in between. If a field is inserted between them, the annotation
				 * moves onto the inserted field instead.
				 */
				@IEditableLocalizedString

				// Message of the warning display message scan all
				public static final IResourceBundleKey MSG_WARNING_SCAN_ALL = K("WarningDisplayMessagePopupScanAll.message");
			}

			/** Import/export popups. */
			public static class ImportExport {
				// Button Import
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_IMPORT_DATAFILE = K("importDataFileBrowsePopup.btnImport");

				// Label for import CIVA
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_IMPORT_CIVA = K("importCivaBrowsePopup.title");

				// Label for import Application
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_IMPORT_APPLICATION = K("importApplicationBrowsePopup.title");

				// Label for import Inspection
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_IMPORT_INSPECTION = K("importInspectionBrowsePopup.title");

				// Button Export
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_EXPORT_DATAFILE = K("exportDataFileBrowsePopup.btnExport");

				// Label for export Application
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_EXPORT_APPLICATION = K("exportApplicationBrowsePopup.title");

				// Label for export Inspection
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_EXPORT_INSPECTION = K("exportInspectionBrowsePopup.title");

				// Label for export Screenshot
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_EXPORT_SCREENSHOT = K("exportScreenshotBrowsePopup.title");

				// Label for export System Information
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_EXPORT_SYSTEM_INFO = K("exportSystemInfoBrowsePopup.title");

				// Label for manage Screenshot
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_MANAGE_SCREENSHOT = K("manageScreenshotBrowsePopup.title");

				// Rename Screenshot File
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_RENAME_SCREENSHOT = K("renameScreenshotFilePopup.title");

				// Delete Screenshot File
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_DELETE_SCREENSHOT = K("deleteScreenshotFilePopup.message");

				// Label for export Error Log
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_EXPORT_ERROR = K("exportErrorLogBrowsePopup.title");

				// Button directory OK
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_DIRECTORY_OK = K("directoryBrowsePopup.btnOK");

				// New Screenshot File Name
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_NEW_SCREENSHOT = K("screenshot.savepopup.newFileName");

				// Title and message when overriding screenshot
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SCREENSHOT = K("screenshot.overridePopup.lblTitle");
				/**
				 * Body text of the screenshot override popup, paired with LBL_SCREENSHOT above as
				 * its title. The two keys share the "screenshot.overridePopup" prefix and are read
				 * together.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_SCREENSHOT = K("screenshot.overridePopup.lblText");

				// Title for the Label for import image
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_IMPORT_IMAGE = K("importImageBrowsePopup.title");

				// Title for the Import License package
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_IMPORT_LICENSE_TITLE = K("importLicenseBrowsePopup.title");

				// Title for the Import characteristics file
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_IMPORT_CHARACTERISTICS_TITLE = K("importCharacteristicsPopup.title");

				// Title for the Import BART CSV file
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_IMPORT_BART_CSV_TITLE = K("importBartCsvPopup.title");

				// Title for the Import indicators file
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_IMPORT_INDICATORS_TITLE = K("importIndicatorsPopup.title");

				// Title of the Export Error Log Preference Popup
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_EXPORT_ERROR_PREFERENCE = K("exportErrorLogPreferencePopup.title");

				// Button to export Error Log Preference Popup to IMPACT Cloud Instance
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_EXPORT_ERROR_PREFERENCE_CLOUD =
					K("exportErrorLogPreferencePopup.btncloud");

				// Button to export Error Log Preference Popup to local file export
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_EXPORT_ERROR_PREFERENCE_LOCAL =
					K("exportErrorLogPreferencePopup.btnlocal");

				// Label for the connection state to IMPACT Cloud Instance of Error Log Preference Popup
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_EXPORT_ERROR_PREFERENCE_CONNECTION_STATE =
					K("exportErrorLogPreferencePopup.lblconnectionstate");

				// Title for the Label for import of CIVA law
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_IMPORT_CIVA_LAW = K("importCivaLawBrowsePopup.title");

				// Title for the export of the license release
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_EXPORT_LICENSE_RELEASE = K("exportLicenseReleaseBrowsePopup.title");

				// Title for the Acquire version error message
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_ACQUIRE_VERSION = K("importAcquireErrorPopup.version");

				// Message for the Acquire version error message
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_ACQUIRE_VERSION_2 = K("importAcquireErrorPopup.version2");
			    @IEditableLocalizedString
			    public static final IResourceBundleKey LBL_EXPORT_CODER = K("General.PopUp.ImportExport.LBL_EXPORT_CODER");
			    @IEditableLocalizedString
			    public static final IResourceBundleKey LBL_EXPORT_COMPONENT = K("General.PopUp.ImportExport.LBL_EXPORT_COMPONENT");
			    @IEditableLocalizedString
			    public static final IResourceBundleKey LBL_EXPORT_INDICATORS = K("General.PopUp.ImportExport.LBL_EXPORT_INDICATORS");
			    @IEditableLocalizedString
			    public static final IResourceBundleKey LBL_EXPORT_LAYOUT = K("General.PopUp.ImportExport.LBL_EXPORT_LAYOUT");
			    @IEditableLocalizedString
			    public static final IResourceBundleKey LBL_EXPORT_MATERIAL = K("General.PopUp.ImportExport.LBL_EXPORT_MATERIAL");
			    @IEditableLocalizedString
			    public static final IResourceBundleKey LBL_EXPORT_TCG = K("General.PopUp.ImportExport.LBL_EXPORT_TCG");
			    @IEditableLocalizedString
			    public static final IResourceBundleKey LBL_EXPORT_TRANSDUCER = K("General.PopUp.ImportExport.LBL_EXPORT_TRANSDUCER");
			    @IEditableLocalizedString
			    public static final IResourceBundleKey LBL_EXPORT_WEDGE = K("General.PopUp.ImportExport.LBL_EXPORT_WEDGE");
			    @IEditableLocalizedString
			    public static final IResourceBundleKey LBL_IMPORT_CODER = K("General.PopUp.ImportExport.LBL_IMPORT_CODER");
			    @IEditableLocalizedString
			    public static final IResourceBundleKey LBL_IMPORT_COMPONENT = K("General.PopUp.ImportExport.LBL_IMPORT_COMPONENT");
			    @IEditableLocalizedString
			    public static final IResourceBundleKey LBL_IMPORT_INDICATORS = K("General.PopUp.ImportExport.LBL_IMPORT_INDICATORS");
			    @IEditableLocalizedString
			    public static final IResourceBundleKey LBL_IMPORT_LAYOUT = K("General.PopUp.ImportExport.LBL_IMPORT_LAYOUT");
			    @IEditableLocalizedString
			    public static final IResourceBundleKey LBL_IMPORT_MATERIAL = K("General.PopUp.ImportExport.LBL_IMPORT_MATERIAL");
			    @IEditableLocalizedString
			    public static final IResourceBundleKey LBL_IMPORT_TCG = K("General.PopUp.ImportExport.LBL_IMPORT_TCG");
			    @IEditableLocalizedString
			    public static final IResourceBundleKey LBL_IMPORT_TRANSDUCER = K("General.PopUp.ImportExport.LBL_IMPORT_TRANSDUCER");
			    @IEditableLocalizedString
			    public static final IResourceBundleKey LBL_IMPORT_WEDGE = K("General.PopUp.ImportExport.LBL_IMPORT_WEDGE");
			}
            /**
             * Ressources localisées propres au formulaires "GestionImages"
             */
            public static class Image
            {
                /**
                 * Keys in this class use two prefixes: "ImageChooserPopup" for the chooser entries
                 * and "ImageRecorderPopup" for the recorder ones.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_TITLE_CHOOSER = K("ImageChooserPopup.lblTitle");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_NO_ITEMS = K("ImageChooserPopup.lblNoItems");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_IMPORT_IMAGE = K("ImageChooserPopup.lblImportImage");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_COPY_INIT = K("ImageChooserPopup.lblCopyInit");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_IMPORT_ERROR = K("ImageChooserPopup.import.error");

                /**
                 * The recorder title key ends in "lblTitre" rather than the "lblTitle" used by the
                 * chooser.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_TITLE_RECORDER = K("ImageRecorderPopup.lblTitre");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_INSTRUCTIONS = K("ImageRecorderPopup.lblInstruction");

            }

            /**
             * Ressources localisées propres au formulaires "GestionBatterie"
             */
            public static class Battery
            {
                /**
                 * Each popup has a title key (Msg Title) and a description key (Msg Description),
                 * kept in matching pairs.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_CRITICAL_POPUP = K("Battery.CriticalMsgTitle");
                @IEditableLocalizedString
                public static final IResourceBundleKey MSG_CRITICAL_POPUP = K("Battery.CriticalMsgDescription");

                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_WARNING_POPUP = K("Battery.WarningMsgTitle");
                @IEditableLocalizedString
                public static final IResourceBundleKey MSG_WARNING_POPUP = K("Battery.WarningMsgDescription");

                /**
                 * These power status labels sit with the battery popups even though their keys
                 * start with "ACPowerStatus", not "Battery".
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey AC_POWER_OFFLINE = K("ACPowerStatus.Offline");
                @IEditableLocalizedString
                public static final IResourceBundleKey AC_POWER_ONLINE = K("ACPowerStatus.Online");

                @IEditableLocalizedString
                public static final IResourceBundleKey NO_BATTERY = K("EnumBatteryError.NoBattery");
                /**
                 * The Developer user level sets this entry apart from the others in the class,
                 * which use the default annotation.
                 */
                @IEditableLocalizedString(userLevel = EnumUserLevel.Developer)
                public static final IResourceBundleKey UNKNOWN_ERROR = K("EnumBatteryError.UnknownError");
                @IEditableLocalizedString
                public static final IResourceBundleKey MSG_SHUTDOWN_POPUP = K("General.PopUp.Battery.MSG_SHUTDOWN_POPUP");
            }

            /**
             * Ressources localisées propres au formulaires "GestionTemperature"
             */
            public static class Temperature
            {
                /**
                 * LBL_CRITICAL_POPUP and LBL_WARNING_POPUP also exist in Battery with other keys.
                 * A reference is only unambiguous through its nested class.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_CRITICAL_POPUP = K("Temperature.CriticalMsgTitle");
                /**
                 * The critical description has two variants, chosen by mains power state (ACOnline
                 * or ACOffline). Both keys need an entry in every bundle.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey MSG_CRITICAL_ACONLINE_POPUP = K("Temperature.Critical.ACOnline.MsgDescription");
                @IEditableLocalizedString
                public static final IResourceBundleKey MSG_CRITICAL_ACOFFLINE_POPUP = K("Temperature.Critical.ACOffline.MsgDescription");

                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_WARNING_POPUP = K("Temperature.WarningMsgTitle");
                @IEditableLocalizedString
                public static final IResourceBundleKey MSG_SYSTEM_WARNING_POPUP = K("Temperature.SystemWarningMsgDescription");
                @IEditableLocalizedString
                public static final IResourceBundleKey MSG_BATTERIES_WARNING_POPUP = K("Temperature.BatteriesWarningMsgDescription");

                /**
                 * Temperature has its own UNKNOWN_ERROR with a different key from
                 * Battery.UNKNOWN_ERROR. Since several nested classes reuse the same constant
                 * names, callers must qualify them with the class.
                 */
                @IEditableLocalizedString(userLevel = EnumUserLevel.Developer)
                public static final IResourceBundleKey UNKNOWN_ERROR = K("Temperature.UnknownError");
            }

            /**
             * Ressources localisées propres au formulaires "Delete"
             */
            public static class Delete
            {
                /**
                 * This is the only generic confirmation here. The entries below are specific to
                 * each kind of item, and their keys are prefixed with the item's package segment
                 * (traducteur, sabot, piece, codeur, tcg).
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DELETE_CONFIRMATION = K("UiChoixBase.lblDeleteConfirmation");

                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_CONFIRMATION_TRADUCTEUR = K("traducteur.UiChoixTraducteur.lblDeleteConfirmation");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_CONFIRMATION_WEDGE = K("sabot.UiChoixSabot.lblDeleteConfirmation");

                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_CONFIRMATION_SPECIMEN = K("piece.UiChoixPiece.lblDeleteConfirmation");
                /**
                 * The confirmation key uses "UiChoixLayout" (singular), while the title and
                 * delete-title keys for layouts use "UiChoixLayouts". Keep each string as written
                 * rather than aligning them.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_CONFIRMATION_LAYOUT = K("piece.UiChoixLayout.lblDeleteConfirmation");
                /**
                 * Same singular form as the layout confirmation; the relecture title keys below
                 * use "UiChoixRelectureLayouts".
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_CONFIRMATION_RELECTURE_LAYOUT = K("piece.UiChoixRelectureLayout.lblDeleteConfirmation");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_CONFIRMATION_MATERIAL = K("piece.UiChoixMateriau.lblDeleteConfirmation");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_CONFIRMATION_ENCODER = K("codeur.UiChoixCodeur.lblDeleteConfirmation");
                /**
                 * CAD confirmation, title and delete title are all marked for the Developer user
                 * level, unlike the other item kinds.
                 */
                @IEditableLocalizedString(userLevel = EnumUserLevel.Developer)
                public static final IResourceBundleKey LBL_CONFIRMATION_CAD = K("piece.UiChoixPieceCAD.lblDeleteConfirmation");

                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_TITLE_TRADUCTEUR = K("traducteur.UiChoixTraducteur.lblTitle");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_TITLE_WEDGE = K("sabot.UiChoixSabot.lblTitle");

                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_TITLE_SPECIMEN = K("piece.UiChoixPiece.lblTitle");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_TITLE_LAYOUT = K("piece.UiChoixLayouts.lblTitle");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_TITLE_RELECTURE_LAYOUT = K("piece.UiChoixRelectureLayouts.lblTitle");
                /**
                 * The capture measurement group also carries save and load confirmations, not only
                 * the delete ones found for the other item kinds.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_TITLE_CAPTURE_MEASUREMENT_TITLE = K("piece.UiCaptureMeasurementChoix.lblTitle");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DELETE_TITLE_CAPTURE_MEASUREMENT = K("piece.UiCaptureMeasurementChoix.lblDeleteTitle");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_CONFIRMATION_CAPTURE_MEASUREMENT = K("piece.UiCaptureMeasurementChoix.lblDeleteConfirmation");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SAVE_CAPTURE_MEASUREMENT = K("piece.UiCaptureMeasurementChoix.lblSaveConfirmation");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_LOAD_CAPTURE_MEASUREMENT = K("piece.UiCaptureMeasurementChoix.lblLoadConfirmation");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_TITLE_MATERIAL = K("piece.UiChoixMateriau.lblTitle");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_TITLE_ENCODER = K("codeur.UiChoixCodeur.lblTitle");
                @IEditableLocalizedString(userLevel = EnumUserLevel.Developer)
                public static final IResourceBundleKey LBL_TITLE_CAD = K("piece.UiChoixPieceCAD.lblTitle");

                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DELETE_TITLE_TRADUCTEUR = K("traducteur.UiChoixTraducteur.lblDeleteTitle");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DELETE_TITLE_WEDGE = K("sabot.UiChoixSabot.lblDeleteTitle");

                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DELETE_TITLE_SPECIMEN = K("piece.UiChoixPiece.lblDeleteTitle");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DELETE_TITLE_LAYOUT = K("piece.UiChoixLayouts.lblDeleteTitle");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DELETE_TITLE_RELECTURE_LAYOUT = K("piece.UiChoixRelectureLayouts.lblDeleteTitle");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DELETE_TITLE_MATERIAL = K("piece.UiChoixMateriau.lblDeleteTitle");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DELETE_TITLE_ENCODER = K("codeur.UiChoixCodeur.lblDeleteTitle");
                @IEditableLocalizedString(userLevel = EnumUserLevel.Developer)
                public static final IResourceBundleKey LBL_DELETE_TITLE_CAD = K("piece.UiChoixPieceCAD.lblDeleteTitle");

                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_CONFIRMATION_TCG = K("tcg.UiChoixTcg.lblDeleteConfirmation");
                /**
                 * These import characteristics keys have no "Ui" form prefix, unlike the other
                 * entries in this class.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_IMPORT_CHARACTERISTICS_DELETE = K("importCharacteristicsPopup.delete");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_IMPORT_CHARACTERISTICS_CONFIRMATION = K("importCharacteristicsPopup.confirmation");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_CONFIRMATION_CHARACTERISTICS_DELETE = K("UiChoixCharacteristics.lblDeleteConfirmation");

            }

            /**
             * Ressources localisées propres au formulaires "SaveAs"
             */
            public static class SaveAs
            {
                /**
                 * Each constant in this class wraps one key under the "SaveFileFolderPopup"
                 * prefix. The string passed to K must match the bundle entry character for
                 * character.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_FILE_NAME = K("SaveFileFolderPopup.lblFilename");

                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SPECIMEN = K("SaveFileFolderPopup.lblSpecimen");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_MATERIAL = K("SaveFileFolderPopup.lblMaterial");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_TRANSDUCER = K("SaveFileFolderPopup.lblTransducer");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SCANNER = K("SaveFileFolderPopup.lblScanner");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_WEDGE = K("SaveFileFolderPopup.lblWedge");
                /**
                 * This constant and LBL_APPLICATION both use the key
                 * "SaveFileFolderPopup.lblApplication", so editing that one entry changes both
                 * labels; giving this one its own text needs a new key string.
                 */
                @IEditableLocalizedString(userLevel = EnumUserLevel.Developer)
                public static final IResourceBundleKey LBL_ACCUEIL = K("SaveFileFolderPopup.lblApplication");

                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_WIZARD = K("SaveFileFolderPopup.lblWizard");
                /**
                 * Shares its key string with LBL_ACCUEIL; the two constants differ only in the
                 * userLevel of their annotation.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_APPLICATION = K("SaveFileFolderPopup.lblApplication");

                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_INSPECTION = K("SaveFileFolderPopup.lblInspection");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_MERGE = K("SaveFileFolderPopup.lblMerge");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_FILE_NAME_MERGE = K("SaveFileFolderPopup.lblFileNameMerge");

                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_PDF = K("SaveFileFolderPopup.lblPdf");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_CSV = K("SaveFileFolderPopup.lblCSV");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_TCG = K("SaveFileFolderPopup.lblTCG");

                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_LAYOUT = K("SaveFileFolderPopup.lblLayout");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_RELECTURE_LAYOUT = K("SaveFileFolderPopup.lblRelectureLayout");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_CHARACTERISTICS = K("SaveFileFolderPopup.lblCharacteristics");

                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_INDICATIONS_CSV = K("SaveFileFolderPopup.lblIndicationsCSV");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_INDICATORS = K("SaveFileFolderPopup.lblIndicators");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_EXPORT_CSV_CAP = K("SaveFileFolderPopup.lblExportCsvCap");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_EXPORT_CSV_OMNI = K("SaveFileFolderPopup.lblExportCsvOmni");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_AA_SETTINGS = K("SaveFileFolderPopup.lblAASettings");

                /**
                 * The export data type labels come as a set of three (all, zone, cursors).
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_EXPORT_DATA_TYPE_ALL = K("SaveFileFolderPopup.lblExportDataTypeAll");
                /**
                 * The key string says "Date" where the constant name says "DATA". Constant names
                 * can be renamed freely, but the key string has to stay exactly as written to keep
                 * matching the existing entry.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_EXPORT_DATA_TYPE_ZONE = K("SaveFileFolderPopup.lblExportDateTypeZone");
                /**
                 * The key string is spelled "DateType" like the zone entry above, unlike
                 * LBL_EXPORT_DATA_TYPE_ALL.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_EXPORT_DATA_TYPE_CURSORS = K("SaveFileFolderPopup.lblExportDateTypeCursors");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_BART = K("SaveFileFolderPopup.lblBart");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_TITLE_EXPORT = K("SaveFileFolderPopup.lblTitleExport");

                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_EXPORT_DATA = K("General.PopUp.SaveAs.LBL_EXPORT_DATA");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_HEADER_STYLE = K("General.PopUp.SaveAs.LBL_HEADER_STYLE");
            }

            /**
             * Sizing keys in two groups: default sizing first, then advanced sizing, all under the
             * "Sizing" prefix.
             */
            public static class Sizing
            {
                // Default sizing

                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_AUTO_SIZING_POPUP = K("Sizing.lblAutoSizingPopup");

                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SIZING_BASED = K("Sizing.lblSizingBased");

                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SIZING_CRITERIA_SPATIAL = K("Sizing.lblSizingCriteriaSpatial");

                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SIZING_UNIT_SPATIAL = K("Sizing.lblSizingUnitSpatial");

                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SIZING_CRITERIA_DEPTH = K("Sizing.lblSizingCriteriaDepth");

                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SIZING_UNIT_DEPTH = K("Sizing.lblSizingUnitDepth");

                @IEditableLocalizedString
                public static final IResourceBundleKey TYPE_AMPLITUDE_MAX = K("Sizing.lblTypeAmpMax");

                @IEditableLocalizedString
                public static final IResourceBundleKey TYPE_AMPLITUDE_REF = K("Sizing.lblTypeAmpRef");

                @IEditableLocalizedString
                public static final IResourceBundleKey TYPE_DEPTH = K("Sizing.lblTypeDepth");

                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SIZING_REF = K("Sizing.lblSizingRef");

                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SIZING_WALL_THICKNESS = K("Sizing.lblSizingWallThickness");

                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SIZING_DETECTION_THICKNESS = K("Sizing.lblSizingDetectionThickness");

                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SIZING_SIZING_THICKNESS = K("Sizing.lblSizingSizingThickness");


                // Advanced sizing
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_ADVANCED_SIZING_POPUP = K("Sizing.lblAdvancedSizingPopup");

                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_ADVANCED_SIZING_MINIMAL_SCAN = K("Sizing.lblAdvancedSizingMinimalScan");

                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_ADVANCED_SIZING_MINIMAL_INDEX = K("Sizing.lblAdvancedSizingMinimalIndex");

                /**
                 * The three wall thickness steps are separate keys, so each step's text is edited
                 * on its own.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SIZING_WALL_THICKNESS_STEP1 = K("Sizing.lblSizingWallThicknessStep1");

                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SIZING_WALL_THICKNESS_STEP2 = K("Sizing.lblSizingWallThicknessStep2");

                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SIZING_WALL_THICKNESS_STEP3 = K("Sizing.lblSizingWallThicknessStep3");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SIZING_THICKNESS_CRITERIA = K("General.PopUp.Sizing.LBL_SIZING_THICKNESS_CRITERIA");
            }
            /**
             * All literals here share the "Segmentation." prefix, including the AA and filtering
             * entries further down, which keeps them in one group even though the field names use
             * other prefixes.
             */
            public static class Segmentation
            {
                /**
                 * Each annotation here has no arguments, so these entries take the annotation's
                 * default user level, unlike the ParamHard entries that set Developer explicitly.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SEGMENTATION_DELETE_POPUP_MESSAGE =
                        K("Segmentation.lblSegmentationDeletePopupMessage");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SEGMENTATION_POPUP =
                        K("Segmentation.lblSegmentationPopup");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SEGMENTATION_POPUP_Proceed =
                        K("Segmentation.lblSegmentationPopupProceed");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SEGMENTATION_POPUP_Close =
                        K("Segmentation.lblSegmentationPopupClose");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SEGMENTATION_POPUP_Note =
                        K("Segmentation.lblSegmentationPopupNote");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SEGMENTATION_POPUP_Warning =
                        K("Segmentation.lblSegmentationPopupWarning");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SEGMENTATION_NOISE_THRESHOLD =
                        K("Segmentation.lblSegmentationNoiseThreshold");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SEGMENTATION_DETECTION_THRESHOLD =
                        K("Segmentation.lblSegmentationDetectionThreshold");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SEGMENTATION_MAIN_DETECTION_THRESHOLD =
                        K("Segmentation.lblSegmentationMainDetectionThreshold");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SEGMENTATION_CHARACTERIZATION_THRESHOLD =
                        K("Segmentation.lblSegmentationCharacterizationThreshold");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SEGMENTATION_MAIN_CHARACTERIZATION_THRESHOLD =
                        K("Segmentation.lblSegmentationMainCharacterizationThreshold");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SEGMENTATION_AMPLITUDEREF_THRESHOLD =
                        K("Segmentation.lblSegmentationAmplitudeRefThreshold");

                /**
                 * Constants from here on are written on one line; the shorter LBL_SEG_ADV prefix
                 * in the field name still maps to the longer lblSegmentationAdvanced form in the
                 * literal.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SEG_ADV_SETTINGS_POPUP = K("Segmentation.lblSegmentationAdvancedSettingsPopup");

                /**
                 * The 2D and 1D fields sit next to each other, but their literals differ only in
                 * the dimension suffix, so a copy-paste edit must change that suffix too.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SEG_ADV_GATHERING2D = K("Segmentation.lblSegmentationAdvancedGathering2D");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SEG_ADV_GATHERING1D = K("Segmentation.lblSegmentationAdvancedGathering1D");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SEG_ADV_GATHERING2D_DX = K("Segmentation.lblSegmentationAdvancedGathering2DDx");
                /**
                 * The Unit entries are separate keys from the value labels they accompany, so each
                 * label and its unit text are edited independently.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SEG_ADV_GATHERING2D_DX_Unit = K("Segmentation.lblSegmentationAdvancedGathering2DDxUnit");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SEG_ADV_GATHERING2D_DT = K("Segmentation.lblSegmentationAdvancedGathering2DDt");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SEG_ADV_GATHERING2D_Tempo = K("Segmentation.lblSegmentationAdvancedGathering2DTempo");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SEG_ADV_GATHERING3D = K("Segmentation.lblSegmentationAdvancedGathering3D");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SEG_ADV_GATHERING3D_Distance = K("Segmentation.lblSegmentationAdvancedGathering3DDistance");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SEG_ADV_GATHERING3D_Dy = K("Segmentation.lblSegmentationAdvancedGathering3DDy");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SEG_ADV_GATHERING3D_Dy_Unit = K("Segmentation.lblSegmentationAdvancedGathering3DDyUnit");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SEG_ADV_GATHERING3D_SCANNINGTHRESHOLD = K("Segmentation.lblSegmentationAdvancedGathering3DScanningThreshold");

                // AA settings
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_AA_POPUP = K("Segmentation.lblAAPopup");
                /**
                 * Detection, filtering and characterization keys are grouped under AA settings by
                 * the preceding comment, yet they live in the same Segmentation class and share
                 * its prefix.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_AA_DETECTION = K("Segmentation.lblAADetection");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_AA_FILTERING = K("Segmentation.lblAAFiltering");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_AA_CHARACTERIZATION = K("Segmentation.lblAACharacterization");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_AA_POPUP_INFO = K("Segmentation.lblAAPopupInfo");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_FILTERING_CODE = K("Segmentation.lblFilteringCode");
                /**
                 * The field name says WIDTH_AREA while the literal says only FilteringArea; go by
                 * the literal when matching entries.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_FILTERING_WIDTH_AREA = K("Segmentation.lblFilteringArea");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_FILTERING_LENGTH = K("Segmentation.lblFilteringLength");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_FILTERING_AXIAL = K("Segmentation.lblFilteringAxial");
                /**
                 * The numbers in these field names and literals are copied as they stand; the
                 * field and the literal must keep the same number.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_FILTERING_C13588 = K("Segmentation.lblFilteringCode13588");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_FILTERING_C20601 = K("Segmentation.lblFilteringCode20601");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_FILTERING_USER = K("Segmentation.lblFilteringCodeUser");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_CHARACTERIZATION_INFO = K("Segmentation.lblCharaInfo");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_CHARACTERIZATION_GEOMETRIES = K("Segmentation.lblCharaGeo");

                /**
                 * Field-name spellings such as PotentielDefect, OutterGeomEcho and
                 * ExcesOfPenetration match their literals letter for letter, so correcting one
                 * side alone breaks the pairing.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_AA_CHARA_OUTERWALL = K("Segmentation.lblAACharaOuterwall");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_AA_CHARA_EMBEDDED = K("Segmentation.lblAACharaEmbedded");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_AA_CHARA_INNERWALL = K("Segmentation.lblAACharaInnerwall");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_AA_CHARA_PotentielDefect = K("Segmentation.lblAACharaPotentielDefect");

                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_AA_CHARA_OutterGeomEcho = K("Segmentation.lblAACharaOutterGeomEcho");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_AA_CHARA_InnerGeomEcho = K("Segmentation.lblAACharaInnerGeomEcho");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_AA_CHARA_SideWallCrack = K("Segmentation.lblAACharaSideWallCrack");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_AA_CHARA_LackOfSideWallFusion = K("Segmentation.lblAACharaLackOfSideWallFusion");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_AA_CHARA_CenterLineCrack = K("Segmentation.lblAACharaCenterLineCrack");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_AA_CHARA_CrackInTheWeldMetal = K("Segmentation.lblAACharaCrackInTheWeldMetal");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_AA_CHARA_Porosity = K("Segmentation.lblAACharaPorosity");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_AA_CHARA_LackOfInterRunFusion = K("Segmentation.lblAACharaLackOfInterRunFusion");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_AA_CHARA_Slag = K("Segmentation.lblAACharaSlag");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_AA_CHARA_ExcesOfPenetration = K("Segmentation.lblAACharaExcesOfPenetration");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_AA_CHARA_RootCrack = K("Segmentation.lblAACharaRootCrack");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_AA_CHARA_SideWallRoot = K("Segmentation.lblAACharaSideWallRoot");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_AA_CHARA_ToeCrack = K("Segmentation.lblAACharaToeCrack");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_AA_CHARA_IncompleteRootPenetration = K("Segmentation.lblAACharaIncompleteRootPenetration");

                //Load AA Settings
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_LOAD_AA_SETTINGS = K("Segmentation.lblLoadAASettings");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_LOAD_AA_SETTINGS_INFORMATION = K("Segmentation.lblLoadAASettingsInformation");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_LOAD_AA_SETTINGS_CHANFER = K("Segmentation.lblLoadAASettingsChanfer");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_LOAD_AA_SETTINGS_THICKNESS = K("Segmentation.lblLoadAASettingsThickness");

                //AA steps
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_AA_STEP = K("Segmentation.lblAAStep");


            }
		}

        /**
         * Unlike the Segmentation keys, these literals carry no dotted group prefix, so they share
         * one flat namespace with any other unprefixed key.
         */
        public static class ParamHard
        {
            /**
             * Marked for the Developer user level, which sets these entries apart from the
             * default-level entries elsewhere in this file.
             */
            @IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.Developer)
            public static final IResourceBundleKey LBL_AVERAGE_1 = K("M_1");
            @IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.Developer)
            public static final IResourceBundleKey LBL_AVERAGE_2 = K("M_2");
            @IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.Developer)
            public static final IResourceBundleKey LBL_AVERAGE_4 = K("M_4");
            @IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.Developer)
            public static final IResourceBundleKey LBL_AVERAGE_8 = K("M_8");
            @IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.Developer)
            public static final IResourceBundleKey LBL_AVERAGE_16 = K("M_16");
            @IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.Developer)
            public static final IResourceBundleKey LBL_AVERAGE_32 = K("M_32");

            /**
             * Same 1 to 32 doubling series as the averages, with a D_ prefix instead of M_; the
             * two series must stay in step when a value is added.
             */
            @IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.Developer)
            public static final IResourceBundleKey LBL_DECIMATION_1 = K("D_1");
            @IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.Developer)
            public static final IResourceBundleKey LBL_DECIMATION_2 = K("D_2");
            @IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.Developer)
            public static final IResourceBundleKey LBL_DECIMATION_4 = K("D_4");
            @IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.Developer)
            public static final IResourceBundleKey LBL_DECIMATION_8 = K("D_8");
            @IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.Developer)
            public static final IResourceBundleKey LBL_DECIMATION_16 = K("D_16");
            @IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.Developer)
            public static final IResourceBundleKey LBL_DECIMATION_32 = K("D_32");

            /**
             * Nested under ParamHard but back at the default user level, with a dotted
             * UiBarreParamsHardware prefix.
             */
            public static class UiBarre
            {
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_PRF = K("UiBarreParamsHardware.prf");
                /**
                 * The field names are English (OK, CANCEL) while the literals keep btnValider and
                 * btnAnnuler; the literal is what must stay unchanged.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey BTN_OK = K("UiBarreParamsHardware.btnValider");
                @IEditableLocalizedString
                public static final IResourceBundleKey BTN_CANCEL = K("UiBarreParamsHardware.btnAnnuler");
            }
        }

		/**
		 * Donne toutes les resources ayant trait aux views<br/>
		 * par exemple : les libelles des ScanTypes, les titres, descriptions 
		 * de vues, les titres de légendes, etc...
		 */
		public static class Views {

			/**
			 * The string passed to K is the bundle key itself, so renaming the Java constant is
			 * harmless but changing the string means every resource file must be changed to match.
			 */
			@IEditableLocalizedString
	        public static final IResourceBundleKey LBL_AMPLITUDE = K("UiIndicatorDisplay.AMPLITUDE");

			@IEditableLocalizedString
	        public static final IResourceBundleKey LBL_ALARM = K("UiIndicatorDisplay.ALARM");

			@IEditableLocalizedString
	        public static final IResourceBundleKey LBL_TIME_OF_FLIGHT = K("UiIndicatorDisplay.TIME_OF_FLIGHT");

			@IEditableLocalizedString
	        public static final IResourceBundleKey LBL_DEPTH = K("UiIndicatorDisplay.DEPTH");

			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_DISTANCE = K("UiIndicatorDisplay.DISTANCE");

			@IEditableLocalizedString
	        public static final IResourceBundleKey LBL_TRUE_DEPTH = K("UiIndicatorDisplay.TRUE_DEPTH");

			@IEditableLocalizedString
	        public static final IResourceBundleKey LBL_DTE = K("UiIndicatorDisplay.DTE");

			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_ERS = K("UiIndicatorDisplay.ERS");
			
			@IEditableLocalizedString
	        public static final IResourceBundleKey LBL_FPD = K("UiIndicatorDisplay.FPD");

			@IEditableLocalizedString
	        public static final IResourceBundleKey LBL_WCD = K("UiIndicatorDisplay.WCD");

			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_AVERAGE = K("UiIndicatorDisplay.AVERAGE");

			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_DATA_LOSS_RATE = K("UiIndicatorDisplay.DATA_LOSS_RATE");

			
			/**
			 * These keys do not share a naming pattern with the keys above; the pr prefix is part
			 * of the key as written and must match the resource files exactly.
			 */
			@IEditableLocalizedString
	        public static final IResourceBundleKey LBL_SALVO = K("UiIndicatorDisplay.prSalvo");

			@IEditableLocalizedString
	        public static final IResourceBundleKey LBL_GATE = K("UiIndicatorDisplay.prGate");

			@IEditableLocalizedString
	        public static final IResourceBundleKey LBL_SHOT = K("UiIndicatorDisplay.prShot");

			@IEditableLocalizedString
	        public static final IResourceBundleKey LBL_SKEW = K("UiIndicatorDisplay.prSkew");

			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_SOUNDPATH = K("axisName.soundpath");
			
			/**
			 * From here the keys carry no class prefix at all, so their names must stay unique
			 * across the whole bundle without a namespace to separate them.
			 */
			@IEditableLocalizedString
	        public static final IResourceBundleKey LBL_SEQUENCE_NUMBER = K("numsequenceHdr");

			@IEditableLocalizedString
	        public static final IResourceBundleKey LBL_SHOT_NUMBER = K("numtirHdr");

			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_CHANNELS = K("voiesHdr");

			@IEditableLocalizedString
	        public static final IResourceBundleKey LBL_GLOBAL_INCREMENT = K("incrementConcatHdr");

			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_INCREMENT = K("incrementHdr");

			@IEditableLocalizedString
	        public static final IResourceBundleKey LBL_GLOBAL_SCAN = K("balayageConcatHdr");

			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_SCAN = K("balayageHdr");

			@IEditableLocalizedString
	        public static final IResourceBundleKey LBL_TIME = K("tempsHdr");

			/**
			 * Unlike the labels around them, the five displacement labels X, Y, Z, R and THETA are
			 * marked with the InternalTester user level rather than the annotation default, so the
			 * editing rights differ for this group. A label added to the group should carry the
			 * same level.
			 */
			@IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_X = K("deplXHdr");

			@IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_Y = K("deplYHdr");

			@IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_Z = K("deplZHdr");

			@IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_R = K("deplRHdr");

			@IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_THETA = K("deplThetaHdr");

			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_AMPL = K("amplitudeHdr");

			@IEditableLocalizedString
	        public static final IResourceBundleKey LBL_FREQUENCY = K("frequenceHdr");
			
			@IEditableLocalizedString
	        public static final IResourceBundleKey LBL_NOT_AVAILABLE = K("viewNotAvailable");
			
			@IEditableLocalizedString
	        public static final IResourceBundleKey LBL_NOT_ACTIVATED = K("viewNotActivated");

			/**
			 * Keys in this group share the "ScanType." prefix so all scan type labels sit together
			 * in the bundle.
			 */
			public static class ScanType {
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_UNDEFINED = K("ScanType.Undefined");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_ECHO_PROFILE = K("ScanType.EchoProfile");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_ECHO_SCAN = K("ScanType.EchoScan");

				@IEditableLocalizedString
		        public static final IResourceBundleKey LBL_ECHO_H = K("ScanType.EchoH");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_ECHO_V = K("ScanType.EchoV");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_ASCAN = K("ScanType.AScan");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_FFT_SCAN = K("ScanType.FFTScan");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_ESCAN = K("ScanType.EScan");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SSCAN = K("ScanType.SScan");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_BSCAN = K("ScanType.BScan");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_BSCAN_MECA = K("ScanType.BScanMeca");

				@IEditableLocalizedString
		        public static final IResourceBundleKey LBL_BSCAN_INC = K("ScanType.BScanInc");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_CSCAN = K("ScanType.CScan");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_CSCAN_CUMUL = K("ScanType.CScanCumul");

				/**
				 * This key adds a ".RT" segment to the key of LBL_CSCAN_CUMUL, so the two are
				 * separate entries; renaming the shorter key does not rename this one.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_CSCAN_CUMUL_RT = K("ScanType.CScanCumul.RT");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_CSCAN_TIR_FIXE = K("ScanType.CScanTirFixe");

				/**
				 * As with the cumulative C-scan, the ".RT" variant is a separate entry that
				 * extends the key of LBL_CSCAN_TIR_FIXE.
				 */
				@IEditableLocalizedString
		        public static final IResourceBundleKey LBL_CSCAN_TIR_FIXE_RT = K("ScanType.CScanTirFixe.RT");

				@IEditableLocalizedString
		        public static final IResourceBundleKey LBL_CSCAN_PROFILE = K("ScanType.CScanProfile");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_DSCAN = K("ScanType.DScan");

				@IEditableLocalizedString
		        public static final IResourceBundleKey LBL_DSCAN_CUMUL = K("ScanType.DScanCumul");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_FTP_SCAN = K("ScanType.FTPScan");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_VIEW3D = K("ScanType.View3D");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_TOP_VIEW = K("ScanType.TopView");
		        
			    @IEditableLocalizedString
			    public static final IResourceBundleKey LBL_BSCAN_INC_CUMUL = K("General.Views.ScanType.LBL_BSCAN_INC_CUMUL");
			    @IEditableLocalizedString
			    public static final IResourceBundleKey LBL_SIDE_VIEW = K("General.Views.ScanType.LBL_SIDE_VIEW");
			}

			
			/**
			 * Holds only one key; its "View.Indicators." prefix differs from the
			 * "UiIndicatorDisplay." prefix used for the other indicator labels above.
			 */
			public static class Indicators {
				@IEditableLocalizedString
				public static final IResourceBundleKey AVG = K("View.Indicators.AVG");
			}
			
			/**
			 * Resources liees aux services.
			 */
			public static class Services {
				/**
				 * Keys here are prefixed with the name of the service they label, and paired
				 * entries such as on and off, show and hide, or activate and deactivate share the
				 * prefix and differ only in the last segment.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_REFLECTION_DISPLAY_NONE = K("Reflection.Display.Service.None");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_REFLECTION_DISPLAY_REFLEXION = K("Reflection.Display.Service.Reflexion");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_REFLECTION_DISPLAY_MIRROR = K("Reflection.Display.Service.Mirror");

                    @IEditableLocalizedString
                    public static final IResourceBundleKey LBL_ASCAN_PERSISTENCE_ON = K("AScanPersistenceActivationService.lblDescriptionActivate");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_ASCAN_PERSISTENCE_OFF = K("AScanPersistenceActivationService.lblDescriptionDeactivate");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_ASCAN_DESCRIPTION = K("AScanPersistenceResetService.lblDescription");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_ASCAN_RECTIFIED = K("AScanRectifiedModeService.lblAScanRectifiedMode");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_ASCAN_ENVELOPE = K("AScanRectifiedModeService.lblAScanEnvelopeMode");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_ASCAN_HF = K("AScanRectifiedModeService.lblAScanHFMode");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_DAC_SHOW = K("DacGrObjDisplayerScanService.lblShow");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_DAC_HIDE = K("DacGrObjDisplayerScanService.lblHide");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_DB2PERCENT_PERCENT = K("Decibel2PercentScanService.lblPercent");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_DB2PERCENT_DECIBEL = K("Decibel2PercentScanService.lblDB");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_FULLSCREEN_DESCRIPTION = K("FullScreenScanService.lblDescription");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_NORMAL_DESCRIPTION = K("NormalScreenScanService.lblDescription");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SCAN2D_DESCRIPTION = K("Scan2DPaletteService.lblDescription");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_ZOOM_IN_DESCRIPTION = K("ZoomInScanService.lblDescription");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_ZOOM_OUT_DESCRIPTION = K("ZoomOutScanService.lblDescription");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_ZOOM_OUT_SET_DESCRIPTION = K("ZoomOutsetScanService.lblDescription");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_DATA_TYPE_DESCRIPTION = K("DataTypeService.lblDescription");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_GR_OBJ_ON = K("EnableGrObjService.lblOn");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_GR_OBJ_OFF = K("EnableGrObjService.lblOff");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_AVG_SHOW = K("AvgScanService.lblShow");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_AVG_HIDE = K("AvgScanService.lblHide");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_DATA_LOSS_ENABLE = K("DataLossEnableService.lblDataLossEnable");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_DATA_LOSS_DISABLE = K("DataLossEnableService.lblDataLossDisable");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_ISOMETRY_ON = K("IsometryScanService.lblOn");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_ISOMETRY_OFF = K("IsometryScanService.lblOff");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_ROTATE = K("RotateScanService.lblDescription");

		        @IEditableLocalizedString
				public static final IResourceBundleKey LBL_HORIZONTAL_MIRROR = K("HorizontalMirrorScanService.lblDescription");

		        @IEditableLocalizedString
				public static final IResourceBundleKey LBL_VERTICAL_MIRROR = K("VerticalMirrorScanService.lblDescription");

			}
		}


		/**
		 * Concerne toutes les variables qui manipulent les axis (les scanners)
		 */
		public static class Axis {
			/**
			 * Sits directly in Axis, outside the Long and Short groups, so there is one offset
			 * suffix for both label forms.
			 */
			@IEditableLocalizedString
			public static final IResourceBundleKey OFFSET_SUFFIX = K("Scanner.Axis.OffsetSuffix");

			/**
			 * Inside Axis this nested class hides java.lang.Long, so any code added here that
			 * means the boxed number type must write java.lang.Long in full.
			 */
			public static class Long {

				/**
				 * Each key here must keep its ".long" ending and its twin in Axis.Short its
				 * ".short" ending, so the two forms of one axis label stay paired by name.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey TIME_AXIS = K("Scanner.Axis.time.long");

				@IEditableLocalizedString
				public static final IResourceBundleKey FIRST_AXIS = K("Scanner.Axis.first.long");

				@IEditableLocalizedString
				public static final IResourceBundleKey SECOND_AXIS = K("Scanner.Axis.second.long");

				@IEditableLocalizedString
				public static final IResourceBundleKey SCAN_AXIS = K("Scanner.Axis.scan.long");

				@IEditableLocalizedString
				public static final IResourceBundleKey INDEX_AXIS = K("Scanner.Axis.index.long");

				@IEditableLocalizedString
				public static final IResourceBundleKey INC_AXIS = K("Scanner.Axis.inc.long");

				@IEditableLocalizedString
				public static final IResourceBundleKey X_AXIS = K("Scanner.Axis.x.long");

				@IEditableLocalizedString
				public static final IResourceBundleKey Y_AXIS = K("Scanner.Axis.y.long");

				@IEditableLocalizedString
				public static final IResourceBundleKey Z_AXIS = K("Scanner.Axis.z.long");

				@IEditableLocalizedString
				public static final IResourceBundleKey SKEW_AXIS = K("Scanner.Axis.skew.long");

				@IEditableLocalizedString
				public static final IResourceBundleKey RADIUS_AXIS = K("Scanner.Axis.radius.long");

				@IEditableLocalizedString
				public static final IResourceBundleKey THETA_AXIS = K("Scanner.Axis.theta.long");

				@IEditableLocalizedString
				public static final IResourceBundleKey THETA3_AXIS = K("Scanner.Axis.theta3.long");
			}

			/**
			 * Inside Axis this nested class hides java.lang.Short, so any code added here that
			 * means the boxed number type must write java.lang.Short in full. Its constants use
			 * the same names as Axis.Long and differ only by the ".short" ending of the key, so a
			 * caller picks the short or long label by the class it names.
			 */
			public static class Short {

				@IEditableLocalizedString
				public static final IResourceBundleKey TIME_AXIS = K("Scanner.Axis.time.short");

				@IEditableLocalizedString
				public static final IResourceBundleKey FIRST_AXIS = K("Scanner.Axis.first.short");

				@IEditableLocalizedString
				public static final IResourceBundleKey SECOND_AXIS = K("Scanner.Axis.second.short");

				@IEditableLocalizedString
				public static final IResourceBundleKey SCAN_AXIS = K("Scanner.Axis.scan.short");

				@IEditableLocalizedString
				public static final IResourceBundleKey INDEX_AXIS = K("Scanner.Axis.index.short");

				@IEditableLocalizedString
				public static final IResourceBundleKey INC_AXIS = K("Scanner.Axis.inc.short");

				@IEditableLocalizedString
				public static final IResourceBundleKey X_AXIS = K("Scanner.Axis.x.short");

				@IEditableLocalizedString
				public static final IResourceBundleKey Y_AXIS = K("Scanner.Axis.y.short");

				@IEditableLocalizedString
				public static final IResourceBundleKey Z_AXIS = K("Scanner.Axis.z.short");

				@IEditableLocalizedString
				public static final IResourceBundleKey SKEW_AXIS = K("Scanner.Axis.skew.short");

				@IEditableLocalizedString
				public static final IResourceBundleKey RADIUS_AXIS = K("Scanner.Axis.radius.short");

				@IEditableLocalizedString
				public static final IResourceBundleKey THETA_AXIS = K("Scanner.Axis.theta.short");

				@IEditableLocalizedString
				public static final IResourceBundleKey THETA3_AXIS = K("Scanner.Axis.theta3.short");
			}
		}
		/**
		 * Keys for cursor names, cursor modes, link options and the measure panel labels.
		 */
		public static class Cursors
		{
			/**
			 * Long name of each cursor
			 */
			public static class Long
			{
				@IEditableLocalizedString
				public static final IResourceBundleKey Increment = K("cursors.increment.long");
				@IEditableLocalizedString
				public static final IResourceBundleKey Scan = K("cursors.scan.long");
				@IEditableLocalizedString
				public static final IResourceBundleKey Shot = K("cursors.shot.long");
				@IEditableLocalizedString
				public static final IResourceBundleKey TrueShot = K("cursors.trueShot.long");
				@IEditableLocalizedString
				public static final IResourceBundleKey AngleShot = K("cursors.angleShot.long");
				@IEditableLocalizedString
				public static final IResourceBundleKey Channel = K("cursors.channel.long");
				@IEditableLocalizedString
				public static final IResourceBundleKey Depth = K("cursors.depth.long");
				@IEditableLocalizedString
				public static final IResourceBundleKey Amplitude = K("cursors.amplitude.long");
				/**
				 * The Specimen_ prefix exists only in the field name. The key keeps the bare axis
				 * letter, as in "cursors.x.long".
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey Specimen_X = K("cursors.x.long");
				@IEditableLocalizedString
				public static final IResourceBundleKey Specimen_Y = K("cursors.y.long");
				@IEditableLocalizedString
				public static final IResourceBundleKey Specimen_Z = K("cursors.z.long");
				@IEditableLocalizedString
				public static final IResourceBundleKey Distance = K("cursors.distance.long");
				@IEditableLocalizedString
				public static final IResourceBundleKey Soundpath = K("cursors.soundpath.long");
				@IEditableLocalizedString
				public static final IResourceBundleKey Tof = K("cursors.tof.long");
				@IEditableLocalizedString
				public static final IResourceBundleKey Frequency = K("cursors.frequency.long");
			}

			/**
			 * Short name of each cursor
			 */
			public static class Short
			{
				@IEditableLocalizedString
				public static final IResourceBundleKey Increment = K("cursors.increment.short");
				@IEditableLocalizedString
				public static final IResourceBundleKey Scan = K("cursors.scan.short");
				@IEditableLocalizedString
				public static final IResourceBundleKey Shot = K("cursors.shot.short");
				/**
				 * The key keeps the camel case "trueShot" while the other cursor keys are lower
				 * case. The same holds for angleShot.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey TrueShot = K("cursors.trueShot.short");
				@IEditableLocalizedString
				public static final IResourceBundleKey AngleShot = K("cursors.angleShot.short");
				@IEditableLocalizedString
				public static final IResourceBundleKey Channel = K("cursors.channel.short");
				@IEditableLocalizedString
				public static final IResourceBundleKey Depth = K("cursors.depth.short");
				@IEditableLocalizedString
				public static final IResourceBundleKey Amplitude = K("cursors.amplitude.short");
				@IEditableLocalizedString
				public static final IResourceBundleKey Specimen_X = K("cursors.x.short");
				@IEditableLocalizedString
				public static final IResourceBundleKey Specimen_Y = K("cursors.y.short");
				@IEditableLocalizedString
				public static final IResourceBundleKey Specimen_Z = K("cursors.z.short");
				@IEditableLocalizedString
				public static final IResourceBundleKey Distance = K("cursors.distance.short");
				@IEditableLocalizedString
				public static final IResourceBundleKey Soundpath = K("cursors.soundpath.short");
				@IEditableLocalizedString
				public static final IResourceBundleKey Tof = K("cursors.tof.short");
				@IEditableLocalizedString
				public static final IResourceBundleKey Frequency = K("cursors.frequency.short");
			}

            /**
             * Holds a single key, for the accurate mode.
             */
            public static class Mode
			{
				@IEditableLocalizedString
				public static final IResourceBundleKey ACCURATE = K("cursors.mode.accurate");
			}

			/**
			 * One key per link choice: none, with offset, or without offset.
			 */
			public static class Link
			{
				@IEditableLocalizedString
				public static final IResourceBundleKey NO_LINK = K("cursors.link.no_link");
				@IEditableLocalizedString
				public static final IResourceBundleKey WITH_OFFSET = K("cursors.link.with_offset");
				@IEditableLocalizedString
				public static final IResourceBundleKey WITHOUT_OFFSET = K("cursors.link.without_offset");
			}

			public static class Measures
			{
				@IEditableLocalizedString
				public static final IResourceBundleKey DATA = K("cursors.measures.data");
				@IEditableLocalizedString
				public static final IResourceBundleKey MEASURE = K("cursors.measures.measure");
				@IEditableLocalizedString
				public static final IResourceBundleKey REFERENCE = K("cursors.measures.reference");
				@IEditableLocalizedString
				public static final IResourceBundleKey ADD_INDICATION = K("cursors.measures.add_indication");
			}
		}

		/**
		 * Unit labels. The key names keep their own spelling, as in MILIMETER and HERZ, and a
		 * field must pass exactly that text to K.
		 */
		public static class Units
		{
			/**
			 * Only this class passes a userLevel to the annotation. Every other group here uses
			 * the bare form.
			 */
			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_INCH = K("units.INCH");
			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_MILIMETER = K("units.MILIMETER");

			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_MEGAHERZ = K("units.MEGAHERZ");
			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_KILOHERZ = K("units.KILOHERZ");
			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_HERZ = K("units.HERZ");

			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_METER_PER_SECOND = K("units.METER_PER_SECOND");
			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_MILIMETER_PER_SECOND = K("units.MILIMETER_PER_SECOND");
			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_INCH_PER_MICROSECOND = K("units.INCH_PER_MICROSECOND");
			/**
			 * This entry and a few others in this class carry the bare annotation, without the
			 * InternalTester level set on their neighbours. Check that difference before copying
			 * an annotation to a new unit.
			 */
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_INCH_PER_SECOND = K("units.INCH_PER_SECOND");

			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_GRAMME_PER_CUBIC_CENTIMETER = K("units.GRAMME_PER_CUBIC_CENTIMETER");
			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_POUND_PER_CUBIC_INCH = K("units.POUND_PER_CUBIC_INCH");

			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_DEGREE = K("units.DEGREE");
			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_RADIAN = K("units.RADIAN");
			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_SECONDS = K("units.SECONDS");
			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_MICROSECONDS = K("units.MICROSECONDS");
			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_NANOSECONDS = K("units.NANOSECONDS");

			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_DECIBEL = K("units.DECIBEL");
			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_VOLT = K("units.VOLT");
			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_PERCENT = K("units.PERCENT");

			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_POINT_PER_MILIMETER = K("units.POINT_PER_MILIMETER");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_POINT_PER_INCH = K("units.POINT_PER_INCH");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_POINT_PER_DEGREE = K("units.POINT_PER_DEGREE");

			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_MILIMETER_PER_POINT = K("units.MILIMETER_PER_POINT");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_INCH_PER_POINT = K("units.INCH_PER_POINT");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_DEGREE_PER_POINT = K("units.DEGREE_PER_POINT");

			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_POINTS = K("units.POINTS");

			/**
			 * There are four element labels, ELMT, ELMTS, ELEMENT and ELEMENTS, each with its own
			 * key. They are separate entries, not one key reused.
			 */
			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_ELMT = K("units.lblElmt");
			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_ELMTS = K("units.lblElmts");
			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_ELEMENTS = K("units.lblElements");
			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_ELEMENT = K("units.lblElement");

			/**
			 * This is the only entry marked with the Developer user level. The units around it use
			 * InternalTester, and a few use the annotation's default.
			 */
			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
			public static final IResourceBundleKey LBL_NONE = K("units.lblNone");

			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_EFBH = K("units.EFBH");

			/**
			 * The byte units take their keys from the EnumByteUnit prefix, not from "units." like
			 * the rest of this class. Renaming or regrouping them must keep that prefix.
			 */
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_BYTE = K("EnumByteUnit.Byte");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_KBYTE = K("EnumByteUnit.KByte");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MBYTE = K("EnumByteUnit.MByte");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_GBYTE = K("EnumByteUnit.GByte");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_TBYTE = K("EnumByteUnit.TByte");
		}

		/**
		 * Measurement labels, grouped by APP, CAT, CURSOR and the peak families. Several of the
		 * keys keep French words, such as Soudure and Curseur.
		 */
		public static class Measurements
		{
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_NA = K("measurements.lblMeasNa");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_APP = K("measurements.lblMeasApp");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_APP_CORROSION = K("measurements.lblMeasAppCorrosion");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_APP_COMPOSITE = K("measurements.lblMeasAppComposite");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_APP_SOUDURE = K("measurements.lblMeasAppSoudure");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_APP_TOFD = K("measurements.lblMeasAppTofd");

			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_CAT = K("measurements.lblMeasCat");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_CAT_AMPLITUDE = K("measurements.lblMeasCatAmplitude");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_CAT_ASSESSMENT = K("measurements.lblMeasCatAssessment");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_CAT_STATISTICS = K("measurements.lblMeasCatStatistics");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_CAT_CURSEUR = K("measurements.lblMeasCatCurseur");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_CAT_INFORMATION = K("measurements.lblMeasCatInformation");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_CAT_LOCATION_DIMENSION = K("measurements.lblMeasCatLocationDimension");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_CAT_PEAK_FLANK_POSITION = K("measurements.lblMeasCatPeakFlankPosition");

			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_CURSOR_D = K("measurements.lblMeasCursorD");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_CURSOR_R = K("measurements.lblMeasCursorR");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_CURSOR_M = K("measurements.lblMeasCursorM");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_CURSOR_M_R = K("measurements.lblMeasCursorMR");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_CURSOR_M_D = K("measurements.lblMeasCursorMD");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_CURSOR_R_D = K("measurements.lblMeasCursorRD");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_CURSOR_MxR = K("measurements.lblMeasCursorMxR");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_CURSOR_MxD = K("measurements.lblMeasCursorMxD");
			/**
			 * The key uses a dot between M and R where MxR above has an x, so the "s" in the field
			 * name stands for that dot. Keep the two spellings apart when adding similar keys.
			 */
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_CURSOR_MsR = K("measurements.lblMeasCursorM.R");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_CURSOR_MsD = K("measurements.lblMeasCursorM.D");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_CURSOR_RsD = K("measurements.lblMeasCursorR.D");

			/**
			 * Each peak family repeats the same suffixes, MAIN, SEC, TABLE, DESC_INDICATOR and
			 * DESC_TABLE. The scan, index and TCG families carry all six entries.
			 */
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_SCAN_PEAK = K("measurements.lblMeasScanPeak");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_SCAN_PEAK_MAIN = K("measurements.lblMeasScanPeakMain");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_SCAN_PEAK_SEC = K("measurements.lblMeasScanPeakSec");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_SCAN_PEAK_TABLE = K("measurements.lblMeasScanPeakTable");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_SCAN_PEAK_DESC_INDICATOR = K("measurements.lblMeasScanPeakDescIndicator");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_SCAN_PEAK_DESC_TABLE = K("measurements.lblMeasScanPeakDescTable");

			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_INDEX_PEAK = K("measurements.lblMeasIndexPeak");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_INDEX_PEAK_MAIN = K("measurements.lblMeasIndexPeakMain");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_INDEX_PEAK_SEC = K("measurements.lblMeasIndexPeakSec");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_INDEX_PEAK_TABLE = K("measurements.lblMeasIndexPeakTable");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_INDEX_PEAK_DESC_INDICATOR = K("measurements.lblMeasIndexPeakDescIndicator");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_INDEX_PEAK_DESC_TABLE = K("measurements.lblMeasIndexPeakDescTable");

			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_AMP_TCG_PEAK = K("measurements.lblMeasAmpTcgPeak");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_AMP_TCG_PEAK_MAIN = K("measurements.lblMeasAmpTcgPeakMain");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_AMP_TCG_PEAK_SEC = K("measurements.lblMeasAmpTcgPeakSec");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_AMP_TCG_PEAK_TABLE = K("measurements.lblMeasAmpTcgPeakTable");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_AMP_TCG_PEAK_DESC_INDICATOR = K("measurements.lblMeasAmpTcgPeakDescIndicator");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_AMP_TCG_PEAK_DESC_TABLE = K("measurements.lblMeasAmpTcgPeakDescTable");

			/**
			 * The DAC family stops at TABLE and has no DESC_INDICATOR or DESC_TABLE keys, unlike
			 * the three families before it.
			 */
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_AMP_DAC_PEAK = K("measurements.lblMeasAmpDacPeak");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_AMP_DAC_PEAK_MAIN = K("measurements.lblMeasAmpDacPeakMain");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_AMP_DAC_PEAK_SEC = K("measurements.lblMeasAmpDacPeakSec");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_AMP_DAC_PEAK_TABLE = K("measurements.lblMeasAmpDacPeakTable"); // NOSONAR
			/**
			 * Each measurement comes as a base label plus variants whose key text adds the
			 * suffixes Main, Sec, Table, DescIndicator or DescTable. The Java names mirror these
			 * suffixes in upper snake case.
			 */
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_AMP_DAC_PEAK_DESC_INDICATOR =        K("measurements.lblMeasAmpDacPeakDescIndicator");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_AMP_DAC_PEAK_DESC_TABLE =             K("measurements.lblMeasAmpDacPeakDescTable");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_MATERIAL_LOSS_PEAK =                  K("measurements.lblMeasMaterialLossPeak");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_MATERIAL_LOSS_PEAK_MAIN =             K("measurements.lblMeasMaterialLossPeakMain");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_MATERIAL_LOSS_PEAK_SEC =              K("measurements.lblMeasMaterialLossPeakSec");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_MATERIAL_LOSS_PEAK_TABLE =            K("measurements.lblMeasMaterialLossPeakTable");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_MATERIAL_LOSS_PEAK_DESC_INDICATOR =   K("measurements.lblMeasMaterialLossPeakDescIndicator");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_MATERIAL_LOSS_PEAK_DESC_TABLE =       K("measurements.lblMeasMaterialLossPeakDescTable");
			
			/**
			 * The C-scan groups use a single DESC variant and have no Table constant. The area
			 * groups below them have a Table variant and split the description into DESC_INDICATOR
			 * and DESC_TABLE. Code that builds a constant name from the group name and a suffix
			 * must allow for both shapes.
			 */
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_AMP_AVG_CSCAN =        			      K("measurements.lblMeasAmpAvgCScan");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_AMP_AVG_CSCAN_MAIN =  			      K("measurements.lblMeasAmpAvgCScanMain");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_AMP_AVG_CSCAN_SEC =                   K("measurements.lblMeasAmpAvgCScanSec");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_AMP_AVG_CSCAN_DESC =                  K("measurements.lblMeasAmpAvgCScanDesc");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_AMP_AVG_AREA =                  	  K("measurements.lblMeasAmpAvgArea");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_AMP_AVG_AREA_MAIN =              	  K("measurements.lblMeasAmpAvgAreaMain");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_AMP_AVG_AREA_SEC =                    K("measurements.lblMeasAmpAvgAreaSec");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_AMP_AVG_AREA_TABLE =           	  K("measurements.lblMeasAmpAvgAreaTable");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_AMP_AVG_AREA_DESC_INDICATOR =         K("measurements.lblMeasAmpAvgAreaDescIndicator");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_AMP_AVG_AREA_DESC_TABLE =             K("measurements.lblMeasAmpAvgAreaDescTable");
			
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_DEPTH_AVG_CSCAN =        			  K("measurements.lblMeasDepthAvgCScan");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_DEPTH_AVG_CSCAN_MAIN =  			  K("measurements.lblMeasDepthAvgCScanMain");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_DEPTH_AVG_CSCAN_SEC =                 K("measurements.lblMeasDepthAvgCScanSec");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_DEPTH_AVG_CSCAN_DESC =                K("measurements.lblMeasDepthAvgCScanDesc");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_DEPTH_AVG_AREA =                  	  K("measurements.lblMeasDepthAvgArea");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_DEPTH_AVG_AREA_MAIN =              	  K("measurements.lblMeasDepthAvgAreaMain");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_DEPTH_AVG_AREA_SEC =                  K("measurements.lblMeasDepthAvgAreaSec");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_DEPTH_AVG_AREA_TABLE =           	  K("measurements.lblMeasDepthAvgAreaTable");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_DEPTH_AVG_AREA_DESC_INDICATOR =       K("measurements.lblMeasDepthAvgAreaDescIndicator");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_DEPTH_AVG_AREA_DESC_TABLE =           K("measurements.lblMeasDepthAvgAreaDescTable");
			
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_DEPTH_MAX_CSCAN =        			  K("measurements.lblMeasDepthMaxCScan");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_DEPTH_MAX_CSCAN_MAIN =  			  K("measurements.lblMeasDepthMaxCScanMain");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_DEPTH_MAX_CSCAN_SEC =                 K("measurements.lblMeasDepthMaxCScanSec");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_DEPTH_MAX_CSCAN_DESC =                K("measurements.lblMeasDepthMaxCScanDesc");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_DEPTH_MAX_AREA =                  	  K("measurements.lblMeasDepthMaxArea");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_DEPTH_MAX_AREA_MAIN =              	  K("measurements.lblMeasDepthMaxAreaMain");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_DEPTH_MAX_AREA_SEC =                  K("measurements.lblMeasDepthMaxAreaSec");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_DEPTH_MAX_AREA_TABLE =           	  K("measurements.lblMeasDepthMaxAreaTable");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_DEPTH_MAX_AREA_DESC_INDICATOR =       K("measurements.lblMeasDepthMaxAreaDescIndicator");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_DEPTH_MAX_AREA_DESC_TABLE =           K("measurements.lblMeasDepthMaxAreaDescTable");
			
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_DEPTH_MIN_CSCAN =        			  K("measurements.lblMeasDepthMinCScan");
			/**
			 * The key string keeps the same "measurements.lblMeas...CScanMain" shape as the other
			 * groups, despite the wider whitespace before K.
			 */
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_DEPTH_MIN_CSCAN_MAIN =  				  K("measurements.lblMeasDepthMinCScanMain");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_DEPTH_MIN_CSCAN_SEC =                 K("measurements.lblMeasDepthMinCScanSec");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_DEPTH_MIN_CSCAN_DESC =                K("measurements.lblMeasDepthMinCScanDesc");
			
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_SOUNDPATH_AVG_CSCAN =        			   K("measurements.lblMeasSoundpathAvgCScan");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_SOUNDPATH_AVG_CSCAN_MAIN =  			  K("measurements.lblMeasSoundpathAvgCScanMain");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_SOUNDPATH_AVG_CSCAN_SEC =                K("measurements.lblMeasSoundpathAvgCScanSec");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_SOUNDPATH_AVG_CSCAN_DESC =               K("measurements.lblMeasSoundpathAvgCScanDesc");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_SOUNDPATH_AVG_AREA =                  	  K("measurements.lblMeasSoundpathAvgArea");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_SOUNDPATH_AVG_AREA_MAIN =              	  K("measurements.lblMeasSoundpathAvgAreaMain");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_SOUNDPATH_AVG_AREA_SEC =                  K("measurements.lblMeasSoundpathAvgAreaSec");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_SOUNDPATH_AVG_AREA_TABLE =           	  K("measurements.lblMeasSoundpathAvgAreaTable");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_SOUNDPATH_AVG_AREA_DESC_INDICATOR =         K("measurements.lblMeasSoundpathAvgAreaDescIndicator");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_SOUNDPATH_AVG_AREA_DESC_TABLE =             K("measurements.lblMeasSoundpathAvgAreaDescTable");
			
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_TOF_AVG_CSCAN =        			  K("measurements.lblMeasTofAvgCScan");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_TOF_AVG_CSCAN_MAIN =  			  K("measurements.lblMeasTofAvgCScanMain");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_TOF_AVG_CSCAN_SEC =                   K("measurements.lblMeasTofAvgCScanSec");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_TOF_AVG_CSCAN_DESC =                  K("measurements.lblMeasTofAvgCScanDesc");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_TOF_AVG_AREA =                  	  K("measurements.lblMeasTofAvgArea");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_TOF_AVG_AREA_MAIN =              	  K("measurements.lblMeasTofAvgAreaMain");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_TOF_AVG_AREA_SEC =                    K("measurements.lblMeasTofAvgAreaSec");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_TOF_AVG_AREA_TABLE =           	  K("measurements.lblMeasTofAvgAreaTable");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_TOF_AVG_AREA_DESC_INDICATOR =         K("measurements.lblMeasTofAvgAreaDescIndicator");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_TOF_AVG_AREA_DESC_TABLE =             K("measurements.lblMeasTofAvgAreaDescTable");
			
			/**
			 * Unlike the groups above, the depth-min area group is declared after its C-scan
			 * counterpart, with the time-of-flight group in between. Order here has no effect on
			 * the keys, since each field is set independently from its own string.
			 */
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_DEPTH_MIN_AREA =        			  K("measurements.lblMeasDepthMinArea");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_DEPTH_MIN_AREA_MAIN =  			  K("measurements.lblMeasDepthMinAreaMain");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_DEPTH_MIN_AREA_SEC =                   K("measurements.lblMeasDepthMinAreaSec");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_DEPTH_MIN_AREA_TABLE =                  K("measurements.lblMeasDepthMinAreaTable");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_DEPTH_MIN_AREA_DESC_INDICATOR =                  	  K("measurements.lblMeasDepthMinAreaDescIndicator");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_DEPTH_MIN_AREA_DESC_TABLE =              	  K("measurements.lblMeasDepthMinAreaDescTable");
					
			/**
			 * The index and scan depth-min groups below have a single DESC variant for both area
			 * and C-scan. They have no DESC_INDICATOR/DESC_TABLE split.
			 */
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_INDEX_DEPTH_MIN_AREA =        			  K("measurements.lblMeasIndexDepthMinArea");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_INDEX_DEPTH_MIN_AREA_MAIN =  			  K("measurements.lblMeasIndexDepthMinAreaMain");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_INDEX_DEPTH_MIN_AREA_SEC =                K("measurements.lblMeasIndexDepthMinAreaSec");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_INDEX_DEPTH_MIN_AREA_TABLE =                  K("measurements.lblMeasIndexDepthMinAreaTable");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_INDEX_DEPTH_MIN_AREA_DESC =                  	  K("measurements.lblMeasIndexDepthMinAreaDesc");
			
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_INDEX_DEPTH_MIN_CSCAN =        			  K("measurements.lblMeasIndexDepthMinCScan");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_INDEX_DEPTH_MIN_CSCAN_MAIN =  			  K("measurements.lblMeasIndexDepthMinCScanMain");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_INDEX_DEPTH_MIN_CSCAN_SEC =                 K("measurements.lblMeasIndexDepthMinCScanSec");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_INDEX_DEPTH_MIN_CSCAN_DESC =                K("measurements.lblMeasIndexDepthMinCScanDesc");

			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_SCAN_DEPTH_MIN_AREA =        			  K("measurements.lblMeasScanDepthMinArea");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_SCAN_DEPTH_MIN_AREA_MAIN =  			  K("measurements.lblMeasScanDepthMinAreaMain");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_SCAN_DEPTH_MIN_AREA_SEC =                K("measurements.lblMeasScanDepthMinAreaSec");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_SCAN_DEPTH_MIN_AREA_TABLE =                  K("measurements.lblMeasScanDepthMinAreaTable");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_SCAN_DEPTH_MIN_AREA_DESC =                  	  K("measurements.lblMeasScanDepthMinAreaDesc");
			
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_SCAN_DEPTH_MIN_CSCAN =        			  K("measurements.lblMeasScanDepthMinCScan");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_SCAN_DEPTH_MIN_CSCAN_MAIN =  			  K("measurements.lblMeasScanDepthMinCScanMain");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_SCAN_DEPTH_MIN_CSCAN_SEC =                 K("measurements.lblMeasScanDepthMinCScanSec");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_SCAN_DEPTH_MIN_CSCAN_DESC =                K("measurements.lblMeasScanDepthMinCScanDesc");
			
			/**
			 * The diagonal cursor group has Main, Sec and Desc variants but no Table. The diagonal
			 * distance constants that follow form a separate set with Table and a table
			 * description.
			 */
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_DIAGONAL_CURSOR =                  K("measurements.lblMeasDiagonalCursor");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_DIAGONAL_CURSOR_MAIN =             K("measurements.lblMeasDiagonalCursorMain");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_DIAGONAL_CURSOR_SEC =              K("measurements.lblMeasDiagonalCursorSec");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_DIAGONAL_CURSOR_DESC =             K("measurements.lblMeasDiagonalCursorDesc");		
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_DIAGONAL_DISTANCE =                K("measurements.lblMeasDiagonalDistance");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_DIAGONAL_DISTANCE_TABLE =          K("measurements.lblMeasDiagonalDistanceTable");
			/**
			 * The key text ends in "TableDesc", not "DescTable" as the field name and the other
			 * groups' pattern suggest. Searches or bundle entries written from the field name will
			 * not match this key.
			 */
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_DIAGONAL_DISTANCE_DESC_TABLE =          K("measurements.lblMeasDiagonalDistanceTableDesc");
			
			/**
			 * The amplitude peak group has the full set of variants: base, Main, Sec, Table,
			 * DescIndicator and DescTable. The two description fields have no space before "=",
			 * which does not affect the key.
			 */
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_AMP_PEAK =                      K("measurements.lblMeasAmpPeak");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_AMP_PEAK_MAIN =                 K("measurements.lblMeasAmpPeakMain");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_AMP_PEAK_SEC =                  K("measurements.lblMeasAmpPeakSec");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_AMP_PEAK_TABLE =                K("measurements.lblMeasAmpPeakTable");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_AMP_PEAK_DESC_INDICATOR=        K("measurements.lblMeasAmpPeakDescIndicator");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_AMP_PEAK_DESC_TABLE=        	K("measurements.lblMeasAmpPeakDescTable");
							
			/**
			 * This constant has no Main, Sec, Table or description variants.
			 */
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_ANGLE_PEAK =                      K("measurements.lblMeasAnglePeak");
      /**
       * Each constant carries its own annotation. A constant added to this class without the
       * annotation is not marked as editable, unlike its neighbours.
       */
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_ANGLE_PEAK_TABLE          = K("measurements.lblMeasAnglePeakTable"); 
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_ANGLE_PEAK_DESC           = K("measurements.lblMeasAnglePeakDesc");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_DEPTH_PEAK                = K("measurements.lblMeasDepthPeak");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_DEPTH_PEAK_MAIN           = K("measurements.lblMeasDepthPeakMain");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_DEPTH_PEAK_SEC            = K("measurements.lblMeasDepthPeakSec");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_DEPTH_PEAK_TABLE          = K("measurements.lblMeasDepthPeakTable");
      /**
       * Peak measurements pair a DESC_INDICATOR key with a DESC_TABLE key, while some others, such
       * as angle peak, have a single DESC key. Code that builds keys by pattern cannot assume
       * every group has the same suffixes.
       */
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_DEPTH_PEAK_DESC_INDICATOR = K("measurements.lblMeasDepthPeakDescIndicator");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_DEPTH_PEAK_DESC_TABLE     = K("measurements.lblMeasDepthPeakDescTable");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_TOF_PEAK                  = K("measurements.lblMeasTofPeak");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_TOF_PEAK_MAIN             = K("measurements.lblMeasTofPeakMain");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_TOF_PEAK_SEC              = K("measurements.lblMeasTofPeakSec");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_TOF_PEAK_TABLE            = K("measurements.lblMeasTofPeakTable");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_TOF_PEAK_DESC_INDICATOR   = K("measurements.lblMeasTofPeakDescIndicator");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_TOF_PEAK_DESC_TABLE       = K("measurements.lblMeasTofPeakDescTable");
      /**
       * True depth start and end have TABLE and DESC keys but no MAIN or SEC keys, unlike the peak
       * groups.
       */
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_TRUE_DEPTH_START          = K("measurements.lblMeasTrueDepthStart");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_TRUE_DEPTH_START_TABLE    = K("measurements.lblMeasTrueDepthStartTable");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_TRUE_DEPTH_START_DESC     = K("measurements.lblMeasTrueDepthStartDesc");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_TRUE_DEPTH_END            = K("measurements.lblMeasTrueDepthEnd");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_TRUE_DEPTH_END_TABLE      = K("measurements.lblMeasTrueDepthEndTable");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_TRUE_DEPTH_END_DESC       = K("measurements.lblMeasTrueDepthEndDesc");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_DELTA_TOF                 = K("measurements.lblMeasDeltaTof");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_DELTA_TOF_TABLE           = K("measurements.lblMeasDeltaTofTable");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_DELTA_TOF_DESC            = K("measurements.lblMeasDeltaTofDesc");
      /**
       * The alignment of the "=" changes from here on. Spacing has no effect on the values.
       */
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_TRUE_DEPTH_PEAK                    = K("measurements.lblMeasTrueDepthPeak");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_TRUE_DEPTH_PEAK_MAIN               = K("measurements.lblMeasTrueDepthPeakMain");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_TRUE_DEPTH_PEAK_SEC                = K("measurements.lblMeasTrueDepthPeakSec");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_TRUE_DEPTH_PEAK_TABLE              = K("measurements.lblMeasTrueDepthPeakTable");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_TRUE_DEPTH_PEAK_DESC_INDICATOR     = K("measurements.lblMeasTrueDepthPeakDescIndicator");
      /**
       * The key text ends in "Desctable" with a lower-case t, while the other DESC_TABLE keys in
       * this class end in "DescTable". Key text is case sensitive, so the text must be kept
       * exactly as written here.
       */
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_TRUE_DEPTH_PEAK_DESC_TABLE         = K("measurements.lblMeasTrueDepthPeakDesctable");
      /**
       * Cursor groups share the same set of DESC variants: plain, DATA, MEAS, MEAS_DATA, MEAS_REF,
       * REF_DATA and REF. True depth, ERS and amplitude cursors each repeat this set, so a change
       * to one group's set leaves the other groups as they are.
       */
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_TRUE_DEPTH_CURSOR                  = K("measurements.lblMeasTrueDepthCursor");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_TRUE_DEPTH_CURSOR_MAIN             = K("measurements.lblMeasTrueDepthCursorMain");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_TRUE_DEPTH_CURSOR_SEC              = K("measurements.lblMeasTrueDepthCursorSec");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_TRUE_DEPTH_CURSOR_DESC             = K("measurements.lblMeasTrueDepthCursorDesc");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_TRUE_DEPTH_CURSOR_DESC_DATA        = K("measurements.lblMeasTrueDepthCursorDescData");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_TRUE_DEPTH_CURSOR_DESC_MEAS        = K("measurements.lblMeasTrueDepthCursorDescMeas");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_TRUE_DEPTH_CURSOR_DESC_MEAS_DATA   = K("measurements.lblMeasTrueDepthCursorDescMeasData");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_TRUE_DEPTH_CURSOR_DESC_MEAS_REF    = K("measurements.lblMeasTrueDepthCursorDescMeasRef");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_TRUE_DEPTH_CURSOR_DESC_REF_DATA    = K("measurements.lblMeasTrueDepthCursorDescRefData");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_TRUE_DEPTH_CURSOR_DESC_REF         = K("measurements.lblMeasTrueDepthCursorDescRef");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_RPD_PEAK                           = K("measurements.lblMeasRpdPeak");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_RPD_PEAK_MAIN                      = K("measurements.lblMeasRpdPeakMain");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_RPD_PEAK_SEC                       = K("measurements.lblMeasRpdPeakSec");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_RPD_PEAK_TABLE                     = K("measurements.lblMeasRpdPeakTable");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_RPD_PEAK_DESC_INDICATOR            = K("measurements.lblMeasRpdPeakDescIndicator");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_RPD_PEAK_DESC_TABLE                = K("measurements.lblMeasRpdPeakDescTable");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_WCD_PEAK                           = K("measurements.lblMeasWcdPeak");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_WCD_PEAK_MAIN                      = K("measurements.lblMeasWcdPeakMain");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_WCD_PEAK_SEC                       = K("measurements.lblMeasWcdPeakSec");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_WCD_PEAK_TABLE                     = K("measurements.lblMeasWcdPeakTable");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_WCD_PEAK_DESC_INDICATOR            = K("measurements.lblMeasWcdPeakDescIndicator");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_WCD_PEAK_DESC_TABLE                = K("measurements.lblMeasWcdPeakDescTable");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_DTE_PEAK                           = K("measurements.lblMeasDtePeak");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_DTE_PEAK_MAIN                      = K("measurements.lblMeasDtePeakMain");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_DTE_PEAK_SEC                       = K("measurements.lblMeasDtePeakSec");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_DTE_PEAK_TABLE                     = K("measurements.lblMeasDtePeakTable");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_DTE_PEAK_DESC_INDICATOR            = K("measurements.lblMeasDtePeakDescIndicator");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_DTE_PEAK_DESC_TABLE                = K("measurements.lblMeasDtePeakDescTable");
      /**
       * The key text for the base, MAIN and SEC alarm keys starts with "lblMeaAlarm", but the DESC
       * key below starts with "lblMeasAlarm". Each string is used exactly as written, so the two
       * prefixes are separate texts and do not refer to one shared stem.
       */
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_ALARM_PEAK                         = K("measurements.lblMeaAlarmPeak");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_ALARM_PEAK_MAIN                    = K("measurements.lblMeaAlarmPeakMain");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_ALARM_PEAK_SEC                     = K("measurements.lblMeaAlarmPeakSec");
      /**
       * The alarm group has a DESC key but no TABLE key.
       */
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_ALARM_PEAK_DESC                    = K("measurements.lblMeasAlarmPeakDesc");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_ERS_PEAK                           = K("measurements.lblMeasErsPeak");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_ERS_PEAK_MAIN                      = K("measurements.lblMeasErsPeakMain");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_ERS_PEAK_SEC                       = K("measurements.lblMeasErsPeakSec");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_ERS_PEAK_TABLE                     = K("measurements.lblMeasErsPeakTable");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_ERS_PEAK_DESC_INDICATOR            = K("measurements.lblMeasErsPeakDescIndicator");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_ERS_PEAK_DESC_TABLE                = K("measurements.lblMeasErsPeakDescTable");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_ERS_CURSOR                         = K("measurements.lblMeasErsCursor");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_ERS_CURSOR_MAIN                    = K("measurements.lblMeasErsCursorMain");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_ERS_CURSOR_SEC                     = K("measurements.lblMeasErsCursorSec");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_ERS_CURSOR_DESC                    = K("measurements.lblMeasErsCursorDesc");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_ERS_CURSOR_DESC_DATA               = K("measurements.lblMeasErsCursorDescData");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_ERS_CURSOR_DESC_MEAS               = K("measurements.lblMeasErsCursorDescMeas");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_ERS_CURSOR_DESC_MEAS_DATA          = K("measurements.lblMeasErsCursorDescMeasData");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_ERS_CURSOR_DESC_MEAS_REF           = K("measurements.lblMeasErsCursorDescMeasRef");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_ERS_CURSOR_DESC_REF_DATA           = K("measurements.lblMeasErsCursorDescRefData");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_ERS_CURSOR_DESC_REF                = K("measurements.lblMeasErsCursorDescRef");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_SOUNDPATH_PEAK                     = K("measurements.lblMeasSoundpathPeak");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_SOUNDPATH_PEAK_MAIN                = K("measurements.lblMeasSoundpathPeakMain");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_SOUNDPATH_PEAK_SEC                 = K("measurements.lblMeasSoundpathPeakSec");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_SOUNDPATH_PEAK_TABLE               = K("measurements.lblMeasSoundpathPeakTable");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_SOUNDPATH_PEAK_DESC_INDICATOR      = K("measurements.lblMeasSoundpathPeakDescIndicator");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_SOUNDPATH_PEAK_DESC_TABLE          = K("measurements.lblMeasSoundpathPeakDescTable");
      /**
       * Sound path start and end use a DESC_TABLE key with no plain DESC key, unlike true depth
       * start and end, which use DESC.
       */
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_SOUNDPATH_START                    = K("measurements.lblMeasSoundpathStart");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_SOUNDPATH_START_TABLE              = K("measurements.lblMeasSoundpathStartTable");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_SOUNDPATH_START_DESC_TABLE         = K("measurements.lblMeasSoundpathStartDescTable");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_SOUNDPATH_END                      = K("measurements.lblMeasSoundpathEnd");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_SOUNDPATH_END_TABLE                = K("measurements.lblMeasSoundpathEndTable");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_SOUNDPATH_END_DESC_TABLE           = K("measurements.lblMeasSoundpathEndDescTable");
      /**
       * Delta sound path uses DESC_TABLE, while delta TOF above uses DESC. The two groups do not
       * share suffix names.
       */
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_DELTA_SOUNDPATH                    = K("measurements.lblMeasDeltaSoundpath");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_DELTA_SOUNDPATH_TABLE              = K("measurements.lblMeasDeltaSoundpathTable");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_DELTA_SOUNDPATH_DESC_TABLE         = K("measurements.lblMeasDeltaSoundpathDescTable");
      /**
       * The MDR C-scan group has MAIN, SEC and DESC keys and no TABLE key.
       */
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_MDR_CSCAN                          = K("measurements.lblMeasMdrCscan");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_MDR_CSCAN_MAIN                     = K("measurements.lblMeasMdrCscanMain");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_MDR_CSCAN_SEC                      = K("measurements.lblMeasMdrCscanSec");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_MDR_CSCAN_DESC                     = K("measurements.lblMeasMdrCscanDesc");
      /**
       * The amplitude cursor keys repeat the set of DESC variants used by the true depth and ERS
       * cursor groups.
       */
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_AMP_CURSOR                         = K("measurements.lblMeasAmpCursor");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_AMP_CURSOR_MAIN                    = K("measurements.lblMeasAmpCursorMain");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_AMP_CURSOR_SEC                     = K("measurements.lblMeasAmpCursorSec");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_AMP_CURSOR_DESC                    = K("measurements.lblMeasAmpCursorDesc");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_AMP_CURSOR_DESC_DATA               = K("measurements.lblMeasAmpCursorDescData");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_AMP_CURSOR_DESC_MEAS               = K("measurements.lblMeasAmpCursorDescMeas");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_AMP_CURSOR_DESC_MEAS_DATA          = K("measurements.lblMeasAmpCursorDescMeasData");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_AMP_CURSOR_DESC_MEAS_REF           = K("measurements.lblMeasAmpCursorDescMeasRef");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_AMP_CURSOR_DESC_REF_DATA           = K("measurements.lblMeasAmpCursorDescRefData");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_AMP_CURSOR_DESC_REF                = K("measurements.lblMeasAmpCursorDescRef");
      /**
       * Each cursor family below follows one pattern: a base key, then MAIN, SEC, DESC and DESC_
       * variants. The constant suffix maps to a camel-case key suffix, for example DESC_MEAS_REF
       * to "DescMeasRef". Keep that mapping when adding a family.
       */
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_DEPTH_CURSOR = K("measurements.lblMeasDepthCursor");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_DEPTH_CURSOR_MAIN = K("measurements.lblMeasDepthCursorMain");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_DEPTH_CURSOR_SEC = K("measurements.lblMeasDepthCursorSec");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_DEPTH_CURSOR_DESC = K("measurements.lblMeasDepthCursorDesc");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_DEPTH_CURSOR_DESC_DATA = K("measurements.lblMeasDepthCursorDescData");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_DEPTH_CURSOR_DESC_MEAS = K("measurements.lblMeasDepthCursorDescMeas");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_DEPTH_CURSOR_DESC_MEAS_DATA = K("measurements.lblMeasDepthCursorDescMeasData");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_DEPTH_CURSOR_DESC_MEAS_REF = K("measurements.lblMeasDepthCursorDescMeasRef");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_DEPTH_CURSOR_DESC_REF_DATA = K("measurements.lblMeasDepthCursorDescRefData");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_DEPTH_CURSOR_DESC_REF = K("measurements.lblMeasDepthCursorDescRef");
      /**
       * The index cursor family has the same ten keys as the depth cursor family, with "Index" in
       * place of "DepthCursor"'s "Depth".
       */
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_INDEX_CURSOR = K("measurements.lblMeasIndexCursor");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_INDEX_CURSOR_MAIN = K("measurements.lblMeasIndexCursorMain");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_INDEX_CURSOR_SEC = K("measurements.lblMeasIndexCursorSec");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_INDEX_CURSOR_DESC = K("measurements.lblMeasIndexCursorDesc");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_INDEX_CURSOR_DESC_DATA = K("measurements.lblMeasIndexCursorDescData");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_INDEX_CURSOR_DESC_MEAS = K("measurements.lblMeasIndexCursorDescMeas");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_INDEX_CURSOR_DESC_MEAS_DATA = K("measurements.lblMeasIndexCursorDescMeasData");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_INDEX_CURSOR_DESC_MEAS_REF = K("measurements.lblMeasIndexCursorDescMeasRef");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_INDEX_CURSOR_DESC_REF_DATA = K("measurements.lblMeasIndexCursorDescRefData");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_INDEX_CURSOR_DESC_REF = K("measurements.lblMeasIndexCursorDescRef");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_SCAN_CURSOR = K("measurements.lblMeasScanCursor");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_SCAN_CURSOR_MAIN = K("measurements.lblMeasScanCursorMain");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_SCAN_CURSOR_SEC = K("measurements.lblMeasScanCursorSec");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_SCAN_CURSOR_DESC = K("measurements.lblMeasScanCursorDesc");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_SCAN_CURSOR_DESC_DATA = K("measurements.lblMeasScanCursorDescData");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_SCAN_CURSOR_DESC_MEAS = K("measurements.lblMeasScanCursorDescMeas");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_SCAN_CURSOR_DESC_MEAS_DATA = K("measurements.lblMeasScanCursorDescMeasData");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_SCAN_CURSOR_DESC_MEAS_REF = K("measurements.lblMeasScanCursorDescMeasRef");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_SCAN_CURSOR_DESC_REF_DATA = K("measurements.lblMeasScanCursorDescRefData");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_SCAN_CURSOR_DESC_REF = K("measurements.lblMeasScanCursorDescRef");
      /**
       * Here "Tof" in the key is the mixed-case form of TOF in the constant name. Write the key in
       * that case so it matches the bundle entry.
       */
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_TOF_CURSOR = K("measurements.lblMeasTofCursor");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_TOF_CURSOR_MAIN = K("measurements.lblMeasTofCursorMain");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_TOF_CURSOR_SEC = K("measurements.lblMeasTofCursorSec");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_TOF_CURSOR_DESC = K("measurements.lblMeasTofCursorDesc");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_TOF_CURSOR_DESC_DATA = K("measurements.lblMeasTofCursorDescData");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_TOF_CURSOR_DESC_MEAS = K("measurements.lblMeasTofCursorDescMeas");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_TOF_CURSOR_DESC_MEAS_DATA = K("measurements.lblMeasTofCursorDescMeasData");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_TOF_CURSOR_DESC_MEAS_REF = K("measurements.lblMeasTofCursorDescMeasRef");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_TOF_CURSOR_DESC_REF_DATA = K("measurements.lblMeasTofCursorDescRefData");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_TOF_CURSOR_DESC_REF = K("measurements.lblMeasTofCursorDescRef");
      /**
       * SOUNDPATH in the constant becomes "Soundpath" in the key, not "SoundPath". The key text
       * must match the bundle exactly.
       */
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_SOUNDPATH_CURSOR = K("measurements.lblMeasSoundpathCursor");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_SOUNDPATH_CURSOR_MAIN = K("measurements.lblMeasSoundpathCursorMain");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_SOUNDPATH_CURSOR_SEC = K("measurements.lblMeasSoundpathCursorSec");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_SOUNDPATH_CURSOR_DESC = K("measurements.lblMeasSoundpathCursorDesc");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_SOUNDPATH_CURSOR_DESC_DATA = K("measurements.lblMeasSoundpathCursorDescData");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_SOUNDPATH_CURSOR_DESC_MEAS = K("measurements.lblMeasSoundpathCursorDescMeas");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_SOUNDPATH_CURSOR_DESC_MEAS_DATA = K("measurements.lblMeasSoundpathCursorDescMeasData");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_SOUNDPATH_CURSOR_DESC_MEAS_REF = K("measurements.lblMeasSoundpathCursorDescMeasRef");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_SOUNDPATH_CURSOR_DESC_REF_DATA = K("measurements.lblMeasSoundpathCursorDescRefData");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_SOUNDPATH_CURSOR_DESC_REF = K("measurements.lblMeasSoundpathCursorDescRef");
      /**
       * The RPD family has only seven keys. It has no DESC_MEAS_DATA, DESC_MEAS_REF or
       * DESC_REF_DATA, so code that builds every family's full set of variants will not find those
       * three here.
       */
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_RPD_CURSOR = K("measurements.lblMeasRpdCursor");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_RPD_CURSOR_MAIN = K("measurements.lblMeasRpdCursorMain");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_RPD_CURSOR_SEC = K("measurements.lblMeasRpdCursorSec");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_RPD_CURSOR_DESC = K("measurements.lblMeasRpdCursorDesc");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_RPD_CURSOR_DESC_DATA = K("measurements.lblMeasRpdCursorDescData");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_RPD_CURSOR_DESC_MEAS = K("measurements.lblMeasRpdCursorDescMeas");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_RPD_CURSOR_DESC_REF = K("measurements.lblMeasRpdCursorDescRef");
      /**
       * The WCD family carries the full set of ten keys, like depth, index, scan and TOF.
       */
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_WCD_CURSOR = K("measurements.lblMeasWcdCursor");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_WCD_CURSOR_MAIN = K("measurements.lblMeasWcdCursorMain");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_WCD_CURSOR_SEC = K("measurements.lblMeasWcdCursorSec");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_WCD_CURSOR_DESC = K("measurements.lblMeasWcdCursorDesc");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_WCD_CURSOR_DESC_DATA = K("measurements.lblMeasWcdCursorDescData");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_WCD_CURSOR_DESC_MEAS = K("measurements.lblMeasWcdCursorDescMeas");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_WCD_CURSOR_DESC_MEAS_DATA = K("measurements.lblMeasWcdCursorDescMeasData");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_WCD_CURSOR_DESC_MEAS_REF = K("measurements.lblMeasWcdCursorDescMeasRef");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_WCD_CURSOR_DESC_REF_DATA = K("measurements.lblMeasWcdCursorDescRefData");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_WCD_CURSOR_DESC_REF = K("measurements.lblMeasWcdCursorDescRef");
      /**
       * The constant names say FREQUENCY but the keys say "Freq". Renaming a constant leaves its
       * key unchanged; only editing the string changes which bundle entry it points to.
       */
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_FREQUENCY_CURSOR = K("measurements.lblMeasFreqCursor");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_FREQUENCY_CURSOR_MAIN = K("measurements.lblMeasFreqCursorMain");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_FREQUENCY_CURSOR_SEC = K("measurements.lblMeasFreqCursorSec");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_FREQUENCY_CURSOR_DESC = K("measurements.lblMeasFreqCursorDesc");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_FREQUENCY_CURSOR_DESC_DATA = K("measurements.lblMeasFreqCursorDescData");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_FREQUENCY_CURSOR_DESC_MEAS = K("measurements.lblMeasFreqCursorDescMeas");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_FREQUENCY_CURSOR_DESC_MEAS_DATA = K("measurements.lblMeasFreqCursorDescMeasData");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_FREQUENCY_CURSOR_DESC_MEAS_REF = K("measurements.lblMeasFreqCursorDescMeasRef");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_FREQUENCY_CURSOR_DESC_REF_DATA = K("measurements.lblMeasFreqCursorDescRefData");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_FREQUENCY_CURSOR_DESC_REF = K("measurements.lblMeasFreqCursorDescRef");
      /**
       * From here on, fields come in threes: a base key, a _TABLE key and a _DESC key. GROUPE is
       * spelled this way in both the constant and the key, so keep the two spellings together.
       */
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_GROUPE = K("measurements.lblMeasGroupe");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_GROUPE_TABLE = K("measurements.lblMeasGroupeTable");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_GROUPE_DESC = K("measurements.lblMeasGroupeDesc");
      /**
       * GATE follows the same base, _TABLE and _DESC pattern.
       */
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_GATE = K("measurements.lblMeasGate");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_GATE_TABLE = K("measurements.lblMeasGateTable");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_GATE_DESC = K("measurements.lblMeasGateDesc");
      /**
       * MEASUREMENT_TYPE maps to "MeasurementType" in the key.
       */
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_MEASUREMENT_TYPE = K("measurements.lblMeasMeasurementType");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_MEASUREMENT_TYPE_TABLE = K("measurements.lblMeasMeasurementTypeTable");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_MEASUREMENT_TYPE_DESC = K("measurements.lblMeasMeasurementTypeDesc");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_HEIGHT = K("measurements.lblMeasHeight");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_HEIGHT_TABLE = K("measurements.lblMeasHeightTable");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_HEIGHT_DESC = K("measurements.lblMeasHeightDesc");
      /**
       * ID has a second triple, ID_SEC, ID_SEC_TABLE and ID_SEC_DESC, beside its base triple, so
       * it has six keys.
       */
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_ID = K("measurements.lblMeasId");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_ID_TABLE = K("measurements.lblMeasIdTable");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_ID_DESC = K("measurements.lblMeasIdDesc");
      /**
       * The SEC suffix comes before TABLE and DESC in both the constant and the key, for example
       * "lblMeasIdSecTable".
       */
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_ID_SEC = K("measurements.lblMeasIdSec");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_ID_SEC_TABLE = K("measurements.lblMeasIdSecTable");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_ID_SEC_DESC = K("measurements.lblMeasIdSecDesc");
      /**
       * IMAGES, LENGTH, NOTES and WIDTH each follow the three-key pattern.
       */
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_IMAGES = K("measurements.lblMeasImages");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_IMAGES_TABLE = K("measurements.lblMeasImagesTable");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_IMAGES_DESC = K("measurements.lblMeasImagesDesc");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_LENGTH = K("measurements.lblMeasLength");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_LENGTH_TABLE = K("measurements.lblMeasLengthTable");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_LENGTH_DESC = K("measurements.lblMeasLengthDesc");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_NOTES = K("measurements.lblMeasNotes");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_NOTES_TABLE = K("measurements.lblMeasNotesTable");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_NOTES_DESC = K("measurements.lblMeasNotesDesc");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_WIDTH = K("measurements.lblMeasWidth");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_WIDTH_TABLE = K("measurements.lblMeasWidthTable");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_WIDTH_DESC = K("measurements.lblMeasWidthDesc");
      /**
       * TAG has only a base key and a _TABLE key, with no _DESC.
       */
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_TAG = K("measurements.lblMeasTag");
      @IEditableLocalizedString
      public static final IResourceBundleKey LBL_MEAS_TAG_TABLE = K("measurements.lblMeasTagTable");
         /**
          * Each measurement field below has three keys: a plain label, a "Table" variant and a
          * "Desc" variant. The string passed to K is what ties each constant to its bundle entry.
          * Renaming a constant leaves that link alone, but editing the string breaks it unless the
          * bundle entry is renamed too.
          */
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_TAG_DESC = K("measurements.lblMeasTagDesc");
         /**
          * The constant says ACCEPTANCE but the key says "Status". Keep the key string as it is,
          * because bundle entries are looked up by that string, not by the field name.
          */
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_ACCEPTANCE = K("measurements.lblMeasStatus");
         /**
          * This is the Table variant of the acceptance label. It reuses the "lblMeasStatus" stem
          * of the key above, not the constant's name.
          */
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_ACCEPTANCE_TABLE = K("measurements.lblMeasStatusTable");
         /**
          * This is the Desc variant of the acceptance label. It also keeps the "Status" stem, so
          * all three acceptance keys stay aligned with one another in the bundle.
          */
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_ACCEPTANCE_DESC = K("measurements.lblMeasStatusDesc");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_SIZING = K("measurements.lblMeasSizing");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_SIZING_TABLE = K("measurements.lblMeasSizingTable");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_SIZING_DESC = K("measurements.lblMeasSizingDesc");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_SHOT = K("measurements.lblMeasShot");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_SHOT_TABLE = K("measurements.lblMeasShotTable");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_SHOT_DESC = K("measurements.lblMeasShotDesc");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_AUTO_SIZING_CRITERIA = K("measurements.lblMeasAutoSizingCriteria");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_AUTO_SIZING_CRITERIA_TABLE = K("measurements.lblMeasAutoSizingCriteriaTable");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_AUTO_SIZING_CRITERIA_DESC = K("measurements.lblMeasAutoSizingCriteriaDesc");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_X = K("measurements.lblMeasX");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_X_TABLE = K("measurements.lblMeasXTable");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_X_DESC = K("measurements.lblMeasXDesc");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_Y = K("measurements.lblMeasY");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_Y_TABLE = K("measurements.lblMeasYTable");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_Y_DESC = K("measurements.lblMeasYDesc");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_Z = K("measurements.lblMeasZ");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_Z_TABLE = K("measurements.lblMeasZTable");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_Z_DESC = K("measurements.lblMeasZDesc");
         /**
          * The start and end fields (depth, index, scan, time of flight) are declared as separate
          * triples. Adding a new bound means adding all three keys, so it matches its siblings.
          */
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_DEPTH_START = K("measurements.lblMeasDepthStart");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_DEPTH_START_TABLE = K("measurements.lblMeasDepthStartTable");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_DEPTH_START_DESC = K("measurements.lblMeasDepthStartDesc");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_DEPTH_END = K("measurements.lblMeasDepthEnd");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_DEPTH_END_TABLE = K("measurements.lblMeasDepthEndTable");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_DEPTH_END_DESC = K("measurements.lblMeasDepthEndDesc");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_INDEX_START = K("measurements.lblMeasIndexStart");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_INDEX_START_TABLE = K("measurements.lblMeasIndexStartTable");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_INDEX_START_DESC = K("measurements.lblMeasIndexStartDesc");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_INDEX_END = K("measurements.lblMeasIndexEnd");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_INDEX_END_TABLE = K("measurements.lblMeasIndexEndTable");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_INDEX_END_DESC = K("measurements.lblMeasIndexEndDesc");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_SCAN_START = K("measurements.lblMeasScanStart");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_SCAN_START_TABLE = K("measurements.lblMeasScanStartTable");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_SCAN_START_DESC = K("measurements.lblMeasScanStartDesc");
         /**
          * The constant is TOF_START and the key stem is "TofStart". The constant name is kept
          * upper case; only the string decides which bundle entry is used.
          */
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_TOF_START = K("measurements.lblMeasTofStart");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_TOF_START_TABLE = K("measurements.lblMeasTofStartTable");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_TOF_START_DESC = K("measurements.lblMeasTofStartDesc");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_TOF_END = K("measurements.lblMeasTofEnd");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_TOF_END_TABLE = K("measurements.lblMeasTofEndTable");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_TOF_END_DESC = K("measurements.lblMeasTofEndDesc");
         /**
          * SCAN_END is declared after the TOF triples rather than next to SCAN_START. Declaration
          * order does not affect which key each constant holds.
          */
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_SCAN_END = K("measurements.lblMeasScanEnd");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_SCAN_END_TABLE = K("measurements.lblMeasScanEndTable");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_SCAN_END_DESC = K("measurements.lblMeasScanEndDesc");
         /**
          * The constant says SEGMENTATION_NBSEGMENTS but the key is shortened to "SegNbSegments".
          * The shortened stem is the one the bundle must contain.
          */
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_SEGMENTATION_NBSEGMENTS = K("measurements.lblMeasSegNbSegments");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_SEGMENTATION_NBSEGMENTS_TABLE = K("measurements.lblMeasSegNbSegmentsTable");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_SEGMENTATION_NBSEGMENTS_DESC = K("measurements.lblMeasSegNbSegmentsDesc");
         /**
          * The segmentation ellipse keys use the same "Seg" stem and the same three-key pattern
          * for X, Y, Z and tilt.
          */
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_SEGMENTATION_ELLIPSE_X = K("measurements.lblMeasSegEllipseX");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_SEGMENTATION_ELLIPSE_X_TABLE = K("measurements.lblMeasSegEllipseXTable");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_SEGMENTATION_ELLIPSE_X_DESC = K("measurements.lblMeasSegEllipseXDesc");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_SEGMENTATION_ELLIPSE_Y = K("measurements.lblMeasSegEllipseY");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_SEGMENTATION_ELLIPSE_Y_TABLE = K("measurements.lblMeasSegEllipseYTable");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_SEGMENTATION_ELLIPSE_Y_DESC = K("measurements.lblMeasSegEllipseYDesc");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_SEGMENTATION_ELLIPSE_Z = K("measurements.lblMeasSegEllipseZ");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_SEGMENTATION_ELLIPSE_Z_TABLE = K("measurements.lblMeasSegEllipseZTable");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_SEGMENTATION_ELLIPSE_Z_DESC = K("measurements.lblMeasSegEllipseZDesc");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_SEGMENTATION_ELLIPSE_TILT = K("measurements.lblMeasSegEllipseTilt");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_SEGMENTATION_ELLIPSE_TILT_TABLE = K("measurements.lblMeasSegEllipseTiltTable");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_SEGMENTATION_ELLIPSE_TILT_DESC = K("measurements.lblMeasSegEllipseTiltDesc");
         /**
          * From here on, the keys are single labels with no Table or Desc variants.
          */
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_NO_DESC = K("measurements.lblMeasNoDesc");
         /**
          * The constant is LBL_SELECTION, while Home has a separate LBL_SELECTION_MULTIPLE under
          * another key prefix. The two are distinct entries and do not share text.
          */
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_SELECTION = K("measurements.lblSelection");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_ORGANIZED = K("measurements.lblOrganized");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEASUREMENTS = K("measurements.lblMeasurements");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_GATE_CURRENT = K("measurements.lblGateCurrent");
         /**
          * The three order keys (cursor, area, C-scan) differ only in their suffix, so they are
          * declared together.
          */
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_ORDER_CURSOR = K("measurements.lblMeasOrderCursor");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_ORDER_AREA = K("measurements.lblMeasOrderArea");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_MEAS_ORDER_CSCAN = K("measurements.lblMeasOrderCscan");
		}
    }

   /**
    * Specific resources to the application.
    */
   public static class Specific
   {
      /**
       * Home screen controls.
       */
      public static class Home
      {
         /**
          * Several Home keys use stems that differ from the constant names, such as BTN_START with
          * "btnCommencer", BTN_OPEN with "btnLire" and BTN_QUIT with "btnQuitter". Match the
          * bundle against the string, not the constant.
          */
         @IEditableLocalizedString
         public static final IResourceBundleKey BTN_START = K("UiAccueil.btnCommencer");
         @IEditableLocalizedString
         public static final IResourceBundleKey BTN_MERGE = K("UiAccueil.btnMerge");
         /**
          * OPEN maps to "btnLire" and NEW maps to "btnCreate". Swapping the strings between these
          * two constants would swap the button captions.
          */
         @IEditableLocalizedString
         public static final IResourceBundleKey BTN_OPEN = K("UiAccueil.btnLire");
         @IEditableLocalizedString
         public static final IResourceBundleKey BTN_NEW = K("UiAccueil.btnCreate");
         @IEditableLocalizedString
         public static final IResourceBundleKey BTN_QUIT = K("UiAccueil.btnQuitter");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_NO_CONTROLS = K("UiAccueil.lblNoControls");
         /**
          * LBL_DISK_FULL uses the "lbl" prefix and TXT_DISK_FULL uses the "msg" prefix. They are
          * two separate entries, so each needs its own text in the bundle.
          */
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_DISK_FULL = K("UiAccueil.lblDiskFull");
         @IEditableLocalizedString
         public static final IResourceBundleKey TXT_DISK_FULL = K("UiAccueil.msgDiskFull");
         /**
          * This key has a longer dotted path than its neighbours. Every segment, including the
          * exception name, must match the bundle exactly.
          */
         @IEditableLocalizedString
         public static final IResourceBundleKey FILE_EXISTS_EXCEPTION = K("UiAccueil.WarningDisplayMessagePopup.message.FileAlreadyExistsException");

         /**
          * The Home group mixes several key prefixes ("UiAccueil", "UiHome",
          * "UiApplicationInfoPanel", "UiControlInfoPanel"). The nested class only groups the
          * constants; it does not set or constrain the prefix.
          */
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_APPLICATION = K("UiHome.lblApplications");
         /**
          * The constant LBL_INSPECTION maps to the "lblControls" key, and LBL_APPLICATION maps to
          * the plural "lblApplications" key.
          */
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_INSPECTION = K("UiHome.lblControls");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_WIZARD = K("UiHome.lblWizard");
		
         /**
          * These two keys keep the "lblEspace" stems in the string, even though the constants use
          * USED_SPACE and FREE_SPACE.
          */
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_USED_SPACE = K("UiApplicationInfoPanel.lblEspaceUtilise");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_FREE_SPACE = K("UiApplicationInfoPanel.lblEspaceLibre");

         /**
          * LBL_DESTINATION and LBL_NO_DESTINATION are separate entries. The "no destination" text
          * comes from its own key rather than being built from the first.
          */
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_DESTINATION = K("UiControlInfoPanel.lblDestination");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_NO_DESTINATION = K("UiControlInfoPanel.lblNoDestination");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_SELECTION_MULTIPLE = K("UiControlInfoPanel.lblSelectionMultiple");

         /**
          * The preview keys all share the "UiAccueil.preview" prefix, with "EnumTechnique" and
          * "EnumFocalisation" sub-paths. Keep new preview entries under the matching sub-path.
          */
         public static class Preview
         {
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_TECHNIQUE = K("UiAccueil.preview.lblTechnique");
            /**
             * The technique labels from here to the multigroup entry sit under "EnumTechnique",
             * while LBL_TECHNIQUE itself does not.
             */
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_SECTORIAL_SCAN = K("UiAccueil.preview.EnumTechnique.lblSectorialScan");
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_LINEAR_SCAN = K("UiAccueil.preview.EnumTechnique.lblLinearScan");
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_COMPOUND_SCAN = K("UiAccueil.preview.EnumTechnique.lblCompoundScan");
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_CIVA_LAWS = K("UiAccueil.preview.EnumTechnique.lblCivaLaws");
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_TFM = K("UiAccueil.preview.EnumTechnique.lblTFM");
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_ATFM = K("UiAccueil.preview.EnumTechnique.lblATFM");
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_MULTIGROUP_INSPECTION = K("UiAccueil.preview.EnumTechnique.lblMultiGroupInspection");
            /**
             * The focusing and scan/increment labels all sit under "EnumFocalisation", including
             * the distance and step entries that follow.
             */
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_WITH_FOCUSING = K("UiAccueil.preview.EnumFocalisation.lblWithFocusing");
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_WITHOUT_FOCUSING = K("UiAccueil.preview.EnumFocalisation.lblWithoutFocusing");
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_SCAN_DISTANCE = K("UiAccueil.preview.EnumFocalisation.lblScanDistance");
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_SCAN_STEP = K("UiAccueil.preview.EnumFocalisation.lblScanStep");
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_INCREMENT_DISTANCE = K("UiAccueil.preview.EnumFocalisation.lblIncrementDistance");
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_INCREMENT_STEP = K("UiAccueil.preview.EnumFocalisation.lblIncrementStep");
            /**
             * LBL_CREATED_VERSION extends the LBL_CREATED key with a ".Version" segment. The
             * bundle holds two separate entries, one under each full key.
             */
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_CREATED = K("UiAccueil.preview.lblCreated");
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_CREATED_VERSION = K("UiAccueil.preview.lblCreated.Version");
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_MODIFIED = K("UiAccueil.preview.lblModified");
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_CONTAINS_FILES = K("UiAccueil.preview.lblContainsFiles");
            /**
             * The three welded labels differ only in their last dotted segment: plate, pipe and
             * nozzle.
             */
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_WELDED_PLATE = K("UiAccueil.preview.lblWelded.plate");
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_WELDED_PIPE = K("UiAccueil.preview.lblWelded.pipe");
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_WELDED_NOZZLE = K("UiAccueil.preview.lblWelded.nozzle");
            /**
             * The application repair label and its warning are two keys, with ".Warning" appended
             * to the second. The inspection warning below has no plain-label counterpart in this
             * class.
             */
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_REPAIR_APPLICATION = K("UiAccueil.preview.lblRepairApplication");
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_REPAIR_APPLICATION_WARNING = K("UiAccueil.preview.lblRepairApplication.Warning");
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_REPAIR_INSPECTION_WARNING = K("UiAccueil.preview.lblRepairInspection.Warning");
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_MERGED_FILES = K("UiAccueil.preview.lblMergedFiles");
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_CLEANUP_INSPECTION = K("UiAccueil.preview.lblCleanUpInspection");
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_INSPECTION_MADE_WITH = K("UiAccueil.preview.lblInspectionMadeWith");
             @IEditableLocalizedString
             public static final IResourceBundleKey LBL_CONVERT_FILE = K("Specific.Home.Preview.LBL_CONVERT_FILE");
         }

        	/**
        	 * Unlike the other groups under Home, these keys use the "fileTreeView." prefix
        	 * instead of "UiAccueil.", so searching for one prefix will not find all Home keys.
        	 */
        	public static class FileTreeView {

            	@IEditableLocalizedString
    			public static final IResourceBundleKey MSG_NO_LICENSE_AVAILABLE = K("fileTreeView.msgNoLicenseAvailable"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey MSG_CORRUPTED_FILE = K("fileTreeView.msgCorruptedFile"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey MSG_INCOMPATIBLE_FILE = K("fileTreeView.msgIncompatibleFile"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey MSG_INCOMPATIBLE_FILE_INFO_LT = K("fileTreeView.msgIncompatibleFileInfoLT"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey MSG_INCOMPATIBLE_FILE_INFO_GE = K("fileTreeView.msgIncompatibleFileInfoGE"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey MSG_INCOMPATIBLEANALYSIS_FILE = K("fileTreeView.msgIncompatibleAnalysisFile"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey MSG_INCOMPATIBLE_PLATFORM = K("fileTreeView.msgIncompatiblePlatform"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey MSG_MERGED_FILE = K("fileTreeView.msgMergedFile"); //$NON-NLS-1$
        	  }

            public static class PopUpLogOff{

            	@IEditableLocalizedString
    			public static final IResourceBundleKey LBL_LOGOFF_POPUP = K("UiAccueil.lblTitleLogOffPopup"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey TXT_LOGOFF_POPUP = K("UiAccueil.lblTxtLogOffPopup"); //$NON-NLS-1$

            }

            public static class PopUpDelete{

                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DELETE = K("UiAccueil.lblRemove"); //$NON-NLS-1$
                @IEditableLocalizedString
                public static final IResourceBundleKey TXT_DELETE_APP_FILE = K("UiAccueil.lblRemoveAppFileMessage"); //$NON-NLS-1$
                @IEditableLocalizedString
                public static final IResourceBundleKey TXT_DELETE_APP_MULTI_FILE = K("UiAccueil.lblRemoveAppMultiFileMessage"); //$NON-NLS-1$
                @IEditableLocalizedString
                public static final IResourceBundleKey TXT_DELETE_APP_FOLDER = K("UiAccueil.lblRemoveAppFolderMessage"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey TXT_DELETE_INSPECTION_FILE = K("UiAccueil.lblRemoveControlFileMessage"); //$NON-NLS-1$
                @IEditableLocalizedString
                public static final IResourceBundleKey TXT_DELETE_INSPECTION_MULTI_FILE = K("UiAccueil.lblRemoveControlMultiFileMessage"); //$NON-NLS-1$
                @IEditableLocalizedString
                public static final IResourceBundleKey TXT_DELETE_INSPECTION_FOLDER = K("UiAccueil.lblRemoveControlFolderMessage"); //$NON-NLS-1$
            }

            /**
             * The field names here do not always mirror the key strings, for example
             * LBL_COPY_FILE_MSG holds "UiAccueil.lblOverride". Look keys up by their literal text,
             * not by the constant name.
             */
            public static class PopUpCopy{

                @IEditableLocalizedString
    			public static final IResourceBundleKey LBL_FILE_DUPLICATE = K("UiAccueil.lblFileExisting"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey LBL_ERASE_COPY_CONTROL = K("UiAccueil.lblEraseOnCopyControls"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey LBL_COPY_INIT = K("UiAccueil.lblCopyInit"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey LBL_DESTINATION = K("UiListDestinations.lblTitle"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey LBL_NO_DEVICE = K("UiListDestinations.lblNoDeviceConnected"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey LBL_COPY_FILE_MSG = K("UiAccueil.lblOverride"); //$NON-NLS-1$

            }

            public static class PopUpCloud{

                @IEditableLocalizedString
    			public static final IResourceBundleKey LBL_INFORMATION = K("UiAccueil.lblCloudInformation"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey LBL_CLOUD = K("UiAccueil.lblCloudCloud"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey LBL_LOCAL = K("UiAccueil.lblCloudLocal"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey LBL_INIT = K("UiAccueil.lblCloudInit"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey LBL_COPY = K("UiAccueil.lblCloudCopy"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey LBL_TRANSFER_TITLE = K("UiAccueil.lblCloudTitle"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey LBL_TRANSFER_COMPLETED = K("UiAccueil.lblCloudTransferCompleted"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey LBL_TRANSFER_FAILED = K("UiAccueil.lblCloudTransferFailed"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey LBL_TRANSFER_RETRY = K("UiAccueil.lblCloudTransferRetry"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey LBL_NETWORK_DETECTED = K("UiAccueil.lblCloudNetworkDetected"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey LBL_USB_DETECTED = K("UiAccueil.lblCloudUsbDetected"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey LBL_NETWORK_NOT_DETECTED = K("UiAccueil.lblCloudNetworkNotDetected"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey LBL_USB_NOT_DETECTED = K("UiAccueil.lblCloudUsbNotDetected"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey LBL_EMAIL_TITLE = K("UiAccueil.lblCloudEmailTitle"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey LBL_EMAIL_INFORMATION = K("UiAccueil.lblCloudEmailInformation"); //$NON-NLS-1$
            }

            /**
             * Key names here mix two styles: a dotted suffix such as ".confirm" and words appended
             * to the base name. "lblRepairInspection.confirm" and
             * "lblRepairInspectionDetailed.confirm" are distinct keys, so both must exist.
             */
            public static class PopupRepairApplication{

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_REPAIR_INSPECTION = K("UiAccueil.lblRepairInspection"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_REPAIR_INSPECTION_CONFIRM = K("UiAccueil.lblRepairInspection.confirm"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_REPAIR_INSPECTION_DETAILED_CONFIRM = K("UiAccueil.lblRepairInspectionDetailed.confirm"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_REPAIR_INSPECTION_STARTED = K("UiAccueil.lblRepairInspection.started"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_REPAIR_INSPECTION_SUCCEED = K("UiAccueil.lblRepairInspection.succeed"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_REPAIR_INSPECTION_FAILED = K("UiAccueil.lblRepairInspection.failed"); //$NON-NLS-1$
            }

            /**
             * Same mixed style as above: ".confirm" is a dotted suffix, while "Exception" and
             * "MessageException" are appended directly to the base name.
             */
            public static class PopupCleanUpInspection{

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_CLEANUP_INSPECTION = K("UiAccueil.lblCleanUpInspection"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_CLEANUP_INSPECTION_CONFIRM = K("UiAccueil.lblCleanUpInspection.confirm"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_CLEANUP_INSPECTION_EXCEPTION = K("UiAccueil.lblCleanUpInspectionException"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_CLEANUP_INSPECTION_MESSAGE_EXCEPTION = K("UiAccueil.lblCleanUpInspectionMessageException"); //$NON-NLS-1$
            }

            public static class PopUpImport{

                @IEditableLocalizedString
    			public static final IResourceBundleKey LBL_IMPORT_APP = K("UiAccueil.lblImportApplication"); //$NON-NLS-1$
    			@IEditableLocalizedString
                public static final IResourceBundleKey LBL_IMPORT_INSPECTION = K("UiAccueil.lblImportInspection"); //$NON-NLS-1$
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_IMPORT_AA = K("Specific.Home.PopUpImport.LBL_IMPORT_AA");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_IMPORT_CODER = K("Specific.Home.PopUpImport.LBL_IMPORT_CODER");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_IMPORT_COMPONENT = K("Specific.Home.PopUpImport.LBL_IMPORT_COMPONENT");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_IMPORT_INDICATORS = K("Specific.Home.PopUpImport.LBL_IMPORT_INDICATORS");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_IMPORT_LAYOUT = K("Specific.Home.PopUpImport.LBL_IMPORT_LAYOUT");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_IMPORT_MATERIAL = K("Specific.Home.PopUpImport.LBL_IMPORT_MATERIAL");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_IMPORT_TABLE = K("Specific.Home.PopUpImport.LBL_IMPORT_TABLE");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_IMPORT_TCG = K("Specific.Home.PopUpImport.LBL_IMPORT_TCG");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_IMPORT_TRANSDUCER = K("Specific.Home.PopUpImport.LBL_IMPORT_TRANSDUCER");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_IMPORT_WEDGE = K("Specific.Home.PopUpImport.LBL_IMPORT_WEDGE");
            }

            public static class PopUpPanther{

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_GPU_PANTHER_TITLE = K("UiAccueil.lblGpuPantherTitle"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_GPU_PANTHER_MESSAGE = K("UiAccueil.lblGpuPantherMessage"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_GPU_PANTHER_CANCEL = K("UiAccueil.lblGpuPantherCancel"); //$NON-NLS-1$
            }

            /**
             * The key literals in this group spell the word as "Plaform". The text must match the
             * resource entries exactly, so the field names and the strings differ.
             */
            public static class PopUpPlatformSelection{

                @IEditableLocalizedString
    			public static final IResourceBundleKey LBL_PLATFORM_SELECTION_TITLE = K("UiAccueil.lblPlaformSelectionTitle"); //$NON-NLS-1$
    			@IEditableLocalizedString
                public static final IResourceBundleKey LBL_PLATFORM_SELECTION_MESSAGE = K("UiAccueil.lblPlaformSelectionMessage"); //$NON-NLS-1$
    			@IEditableLocalizedString
                public static final IResourceBundleKey LBL_PLATFORM_SELECTION_MESSAGE_2 = K("UiAccueil.lblPlaformSelectionMessage2"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey LBL_PLATFORM_SELECTION_CANCEL = K("UiAccueil.lblPlaformSelectionCancel"); //$NON-NLS-1$
            }

            public static class PopUpPantherConnection{

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_TITLE = K("UiAccueil.lblPantherConnectionTitle"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_MESSAGE = K("UiAccueil.lblPantherConnectionMessage"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_FW_TIMEOUT = K("UiAccueil.lblPantherConnectionFwTimeOut"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_USB = K("UiAccueil.lblPantherConnectionUsb"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_FIBER = K("UiAccueil.lblPantherConnectionFiber"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_CANCEL = K("UiAccueil.lblPantherConnectionCancel"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_VALID = K("UiAccueil.lblPantherConnectionValid"); //$NON-NLS-1$

            }

            /**
             * USB2_DETECT and USB_DETECT point to different keys ("Usb2Detect" and "UsbDetect"),
             * so keep them apart when adding or renaming.
             */
            public static class PopUpPantherUsbConnection{

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_USB_TITLE = K("UiAccueil.lblPantherConnectionUsbTitle"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_USB_NO_DETECT = K("UiAccueil.lblPantherConnectionUsbNoDetect"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_USB2_DETECT = K("UiAccueil.lblPantherConnectionUsb2Detect"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_USB_DETECT_REBOOT = K("UiAccueil.lblPantherConnectionUsbDetectReboot"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_USB_DETECT = K("UiAccueil.lblPantherConnectionUsbDetect"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_USB_ERROR = K("UiAccueil.lblPantherConnectionUsbError"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_USB_RETRY = K("UiAccueil.lblPantherConnectionUsbRetry"); //$NON-NLS-1$

            	/**
            	 * INFO through INFO3 are four separate numbered keys. Adding a step means adding a
            	 * new field and a new entry with the next number.
            	 */
            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_USB_INFO = K("UiAccueil.lblPantherConnectionUsbInfo"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_USB_INFO1 = K("UiAccueil.lblPantherConnectionUsbInfo1"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_USB_INFO2 = K("UiAccueil.lblPantherConnectionUsbInfo2"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_USB_INFO3 = K("UiAccueil.lblPantherConnectionUsbInfo3"); //$NON-NLS-1$

            }

            public static class PopUpPantherFiberConnection{

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_FIBER_TITLE_MAIN = K("UiAccueil.lblPantherConnectionFiberTitleMain"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_FIBER_TITLE = K("UiAccueil.lblPantherConnectionFiberTitle"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_FIBER_RETRY = K("UiAccueil.lblPantherConnectionFiberRetry"); //$NON-NLS-1$

            	/**
            	 * INFO through INFO6 follow the same numbered pattern as the USB group, but with
            	 * more entries.
            	 */
            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_FIBER_INFO = K("UiAccueil.lblPantherConnectionFiberInfo"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_FIBER_INFO1 = K("UiAccueil.lblPantherConnectionFiberInfo1"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_FIBER_INFO2 = K("UiAccueil.lblPantherConnectionFiberInfo2"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_FIBER_INFO3 = K("UiAccueil.lblPantherConnectionFiberInfo3"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_FIBER_INFO4 = K("UiAccueil.lblPantherConnectionFiberInfo4"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_FIBER_INFO5 = K("UiAccueil.lblPantherConnectionFiberInfo5"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_FIBER_INFO6 = K("UiAccueil.lblPantherConnectionFiberInfo6"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_FIBER_SN = K("UiAccueil.lblPantherConnectionFiberSn"); //$NON-NLS-1$

            	/**
            	 * The capitalisation of the suffix differs between these keys: "FiberIP" here,
            	 * "NetworkIp" and "IpError" further down, and "DetectIP" at the end. Copy each key
            	 * as written.
            	 */
            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_FIBER_IP = K("UiAccueil.lblPantherConnectionFiberIP"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_FIBER_NETWORK = K("UiAccueil.lblPantherConnectionFiberNetwork"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_FIBER_NETWORK_IP = K("UiAccueil.lblPantherConnectionFiberNetworkIp"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_FIBER_SCAN = K("UiAccueil.lblPantherConnectionFiberScan"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_FIBER_NO_DETECT = K("UiAccueil.lblPantherConnectionFiberNoDetect"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_FIBER_IP_ERROR = K("UiAccueil.lblPantherConnectionFiberIpError"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_FIBER_DETECT_REBOOT = K("UiAccueil.lblPantherConnectionFiberDetectReboot"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_FIBER_DETECT = K("UiAccueil.lblPantherConnectionFiberDetect"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_FIBER_DETECT_IP = K("UiAccueil.lblPantherConnectionFiberDetectIP"); //$NON-NLS-1$
            }

            public static class PopUpShowHide{
                @IEditableLocalizedString
    			public static final IResourceBundleKey LBL_SHOW_HIDE = K("UiAccueil.lblShowHideInfo"); //$NON-NLS-1$
            }

            public static class PopUpExport{

            	@IEditableLocalizedString
    			public static final IResourceBundleKey LBL_EXPORT_APP = K("UiAccueil.lblExportApplication"); //$NON-NLS-1$

            	@IEditableLocalizedString
                public static final IResourceBundleKey LBL_EXPORT_INSPECTION = K("UiAccueil.lblExportInspection"); //$NON-NLS-1$

            	@IEditableLocalizedString
                public static final IResourceBundleKey LBL_EXPORT_SCREENSHOT = K("UiAccueil.lblExportScreenshot"); //$NON-NLS-1$

            	@IEditableLocalizedString
                public static final IResourceBundleKey LBL_EXPORT_ERROR = K("UiAccueil.lblExportErrorLog"); //$NON-NLS-1$

            	/**
            	 * The two FOLDER_NAME keys drop the "lbl" prefix used by the other keys in this
            	 * group.
            	 */
            	@IEditableLocalizedString
                public static final IResourceBundleKey LBL_EXPORT_SCREENSHOT_FOLDER_NAME = K("UiAccueil.exportScreenshotFolderName"); //$NON-NLS-1$

            	@IEditableLocalizedString
                public static final IResourceBundleKey LBL_EXPORT_ERROR_FOLDER_NAME = K("UiAccueil.exportErrorLogFolderName"); //$NON-NLS-1$
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_EXPORT_AA = K("Specific.Home.PopUpExport.LBL_EXPORT_AA");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_EXPORT_CODER = K("Specific.Home.PopUpExport.LBL_EXPORT_CODER");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_EXPORT_COMPONENT = K("Specific.Home.PopUpExport.LBL_EXPORT_COMPONENT");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_EXPORT_INDICATORS = K("Specific.Home.PopUpExport.LBL_EXPORT_INDICATORS");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_EXPORT_LAYOUT = K("Specific.Home.PopUpExport.LBL_EXPORT_LAYOUT");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_EXPORT_MATERIAL = K("Specific.Home.PopUpExport.LBL_EXPORT_MATERIAL");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_EXPORT_TABLE = K("Specific.Home.PopUpExport.LBL_EXPORT_TABLE");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_EXPORT_TCG = K("Specific.Home.PopUpExport.LBL_EXPORT_TCG");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_EXPORT_TRANSDUCER = K("Specific.Home.PopUpExport.LBL_EXPORT_TRANSDUCER");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_EXPORT_WEDGE = K("Specific.Home.PopUpExport.LBL_EXPORT_WEDGE");
            }

			/**
			 * Keys here share the "UiUpgradePopup." prefix, which differs from the class name. A
			 * search for "PopUpUpgrade" in the bundle files will not find them.
			 */
			public static class PopUpUpgrade
			{

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_NOT_FOUND = K("UiUpgradePopup.msgNotFound");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_FOUND = K("UiUpgradePopup.msgFound");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_FOUND_EXTERNAL_REPOSITORY = K(
						"UiUpgradePopup.msgFoundExternalRepository");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_DONE = K("UiUpgradePopup.msgDone");

				/**
				 * The constant is named exactly mSG_IN_PROGRESS, lowercase first letter included.
				 * Callers must use that spelling.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey mSG_IN_PROGRESS = K("UiUpgradePopup.msgInProgress");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_FAIL = K("UiUpgradePopup.msgFail");

				/**
				 * The ".warning.", ".repository.update." and ".warning.extractReleaseNote" keys
				 * use dotted sub-segments rather than the single camel-case suffix used by their
				 * neighbours. The full dotted text is the lookup string.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_WARNING_EXTRACT = K("UiUpgradePopup.warning.extract");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_WARNING_INSTALL = K("UiUpgradePopup.warning.install");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_TITLE_REPOSITORY_UPDATE = K(
						"UiUpgradePopup.repository.update.title");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_REPOSITORY_UPDATE = K(
						"UiUpgradePopup.repository.update.msg");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_NETWORK_NOT_DETECTED = K(
						"UiUpgradePopup.networkNotDetected");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_NOT_COMPATIBLE_VERSION = K(
						"UiUpgradePopup.notCompatibleVersion");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_LAST_VERSION_INSTALLED = K(
						"UiUpgradePopup.lastVersionInstalled");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_ALREADY_VERSION_INSTALLED = K(
						"UiUpgradePopup.alreadyVersionInstalled");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_LASTEST_VERSION_ONLINE = K(
						"UiUpgradePopup.lastestVersionOnline");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_VERSION_AVAILBLE_ONUSB = K(
						"UiUpgradePopup.versionAvailbleOnUsb");

				/**
				 * From this entry on, several key suffixes start with an uppercase letter
				 * ("DownloadInProgress", "InstallInProgress", "UpdateSubscribe"). Key text is
				 * case-sensitive and must keep that case.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_DOWNLOAD_IN_PROGRESS = K(
						"UiUpgradePopup.DownloadInProgress");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_WARNING_EXTRACT_RELEASE_NOTE = K(
						"UiUpgradePopup.warning.extractReleaseNote");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_INSTALL_IN_PROGRESS = K(
						"UiUpgradePopup.InstallInProgress");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_UPDATE_SUBSCRIBE = K(
						"UiUpgradePopup.UpdateSubscribe");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_NOT_COMPATIBLE_NAME_VERSION = K(
						"UiUpgradePopup.notCompatibleNameVersion");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_FREE_SPACE_WARNING = K(
						"UiUpgradePopup.freeSpaceWarning");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_BATTERY_LEVEL_WARNING = K(
						"UiUpgradePopup.batteryLevelWarning");
			}


			/**
			 * The constant names here read "EQUIMENT", while the keys read "EquipmentReinitPopup".
			 * Both spellings must stay as they are, each in its own place.
			 */
			public static class PopUpEquipmentReinit
			{

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_TITLE_EQUIMENT_REINIT = K("EquipmentReinitPopup.title");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_EQUIMENT_REINIT = K("EquipmentReinitPopup.msg");
			}


			/**
			 * This class's keys start with "PopupReinitPopup", not with the class name
			 * "PopUpPopupReinit".
			 */
			public static class PopUpPopupReinit
			{

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_TITLE_POPUP_REINIT = K("PopupReinitPopup.title");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_POPUP_REINIT = K("PopupReinitPopup.msg");
			}


			public static class PopUpAppRecovering
			{

				@IEditableLocalizedString
				public static final IResourceBundleKey TITLE = K("PopUpAppRecovering.title");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG = K("PopUpAppRecovering.msg");
			}


			/**
			 * Only TITLE uses the "PopUpLastFile." prefix. MSG_APP and MSG_INSPECTION point to
			 * entries under "PopUpLastApp." and "PopUpLastInspection.", so moving this class does
			 * not move those entries.
			 */
			public static class PopUpLastFile
			{

				@IEditableLocalizedString
				public static final IResourceBundleKey TITLE = K("PopUpLastFile.title");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_APP = K("PopUpLastApp.msg");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_INSPECTION = K("PopUpLastInspection.msg");
			}


			/**
			 * These keys sit under "Login.", apart from the "PopUpLogin." key in the next class.
			 * The two groups are separate bundle entries.
			 */
			public static class Login
			{

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_ADMINISTRATOR = K("Login.lblAdmin");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LEVEL1 = K("Login.lblLevel1");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LEVEL2 = K("Login.lblLevel2");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LOGIN = K("Login.lblLogin");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_PASSWORD = K("Login.lblPassword");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_USER_NAME = K("Login.lblUserName");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_USER_LEVEL = K("Login.lblUserLevel");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_CURRENT_PASSWORD = K("Login.lblCurrentPassword");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_NEW_PASSWORD = K("Login.lblNewPassword");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_CONFIRM_PASSWORD = K("Login.lblConfirmPassword");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_INCORRECT_PASSWORD = K("Login.msgIncorrectPassword");
			}


			public static class PopUpLogin
			{

				@IEditableLocalizedString
				public static final IResourceBundleKey TITLE = K("PopUpLogin.title");
			}


			public static class PopUpUserContact
			{

				@IEditableLocalizedString
				public static final IResourceBundleKey TITLE = K("PopUpUserContact.title");
			}


			/**
			 * LBL_USER_CURRENT_INFO and BTN_USER_EDIT read entries under the "LicenseManager."
			 * prefix, while the other fields use "UserContact.". Changing a "LicenseManager."
			 * entry changes the text shown for these too.
			 */
			public static class UserContact
			{

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_USER_CURRENT_INFO = K(
						"LicenseManager.lblUserCurrentInfo");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_USER_FIRST_NAME = K("UserContact.lblUserFirstName");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_USER_LAST_NAME = K("UserContact.lblUserLastName");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_USER_COMPANY = K("UserContact.lblUserCompany");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_USER_EMAIL = K("UserContact.lblUserEmail");

				/**
				 * The key text is "lblUserPhoneNmber". It must match the bundle entry character
				 * for character, whatever the constant name suggests.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_USER_PHONE_NUMBER = K(
						"UserContact.lblUserPhoneNmber");

				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_USER_EDIT = K("LicenseManager.btnUserEdit");
			}


			public static class PopUpLicenseTrial
			{

				@IEditableLocalizedString
				public static final IResourceBundleKey TITLE = K("PopUpLicenseTrial.title");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_INFORMATION = K("PopUpLicenseTrial.lblInformation");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_INSTRUMENT_SERIAL_NUMBER = K(
						"PopUpLicenseTrial.lblInstrumentSerialNumber");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_COMMENTS = K("PopUpLicenseTrial.lblComments");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_REQUEST_TRIAL = K("PopUpLicenseTrial.lblRequestTrial");
			}


			/**
			 * The keys end in capitalised words ("Authorized", "InTrial", and so on), while the
			 * constant names are single uppercase words. The mapping is one key per constant and
			 * is not derived from the name.
			 */
			public static class LicenseStatus
			{

				@IEditableLocalizedString
				public static final IResourceBundleKey AUTHORIZED = K("LicenseStatus.Authorized");

				@IEditableLocalizedString
				public static final IResourceBundleKey INTRIAL = K("LicenseStatus.InTrial");

				@IEditableLocalizedString
				public static final IResourceBundleKey EXPIRED = K("LicenseStatus.Expired");

				@IEditableLocalizedString
				public static final IResourceBundleKey NOLICENSES = K("LicenseStatus.NoLicenses");

				@IEditableLocalizedString
				public static final IResourceBundleKey COMPUTERIDALREADYACTIVE = K(
						"LicenseStatus.ComputerIdAlreadyActive");

				@IEditableLocalizedString
				public static final IResourceBundleKey BACKTIMED = K("LicenseStatus.BackTimed");

				@IEditableLocalizedString
				public static final IResourceBundleKey RETURNEDLICENSE = K("LicenseStatus.ReturnedLicense");

				@IEditableLocalizedString
				public static final IResourceBundleKey ACTIVATIONEXCEEDED = K(
						"LicenseStatus.ActivationExceeded");
			}


			/**
			 * The key suffixes use the spellings "Certificat" and "msgResartApplication".
			 * BTN_OFFLINE_CANCEL_ACTIVATION_CERTICAT is itself spelled differently from the key it
			 * holds. Callers use the constant names as written.
			 */
			public static class PopUpLicenseOfflineManager
			{

				@IEditableLocalizedString
				public static final IResourceBundleKey TITLE = K("PopUpLicenseOfflineManager.title");

				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_OFFLINE_EXPORT_ACTIVATION_CERTIFICAT = K(
						"PopUpLicenseOfflineManager.exportActivationCertificat");

				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_OFFLINE_IMPORT_ACTIVATION_CERTIFICAT = K(
						"PopUpLicenseOfflineManager.importActivationCertificat");

				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_OFFLINE_CANCEL_ACTIVATION_CERTICAT = K(
						"PopUpLicenseOfflineManager.cancelActivationCertificat");

				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_OFFLINE_EXPORT_DEACTIVATION_CERTIFICAT = K(
						"PopUpLicenseOfflineManager.exportDeactivationCertificat");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_WARNING_RESTART_APPLICATION = K(
						"PopUpLicenseOfflineManager.msgResartApplication");
			}


			public static class PopUpLicenseOffline
			{

				@IEditableLocalizedString
				public static final IResourceBundleKey TITLE = K("PopUpLicenseOffline.title");

				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_OK = K("PopUpLicenseOffline.btnOk");
			}


			public static class PopUpLicenseFailure
			{

				@IEditableLocalizedString
				public static final IResourceBundleKey TITLE = K("PopUpLicenseFailure.title");
			}


			public static class PopUpLicenseManager
			{

				@IEditableLocalizedString
				public static final IResourceBundleKey TITLE = K("PopUpLicenseManager.title");
			}


			/**
			 * This is the largest group. Two of its keys are also read through UserContact, via
			 * the "LicenseManager.lblUserCurrentInfo" and "LicenseManager.btnUserEdit" entries
			 * that live outside this class.
			 */
			public static class LicenseManager
			{

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LICENSE_CURRENT_INFO = K(
						"LicenseManager.lblLicenseCurrentInfo");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LICENSE_STATUS = K("LicenseManager.lblLicenseStatus");

				@IEditableLocalizedString
				public static final IResourceBundleKey LICENSE_STATUS_OK = K("LicenseManager.licenseStatusOk");

				@IEditableLocalizedString
				public static final IResourceBundleKey LICENSE_STATUS_KO = K("LicenseManager.licenseStatusKo");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LICENSE_TYPE = K("LicenseManager.lblLicenseType");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LICENSE_LTCO = K("LicenseManager.lblLicenseLTCO");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LICENSE_COMPUTER_ID = K(
						"LicenseManager.lblLicenseComputerID");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LICENSE_COMPANY = K(
						"LicenseManager.lblLicenseCompany");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LICENSE_SERVER = K(
						"LicenseManager.lblLicenseServer");

				/**
				 * The constant names say SERVER_CONNECTED and SERVER_NOT_CONNECTED. The keys drop
				 * "Server" ("lblLicenseConnected", "lblLicenseNotConnected").
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LICENSE_SERVER_CONNECTED = K(
						"LicenseManager.lblLicenseConnected");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LICENSE_SERVER_NOT_CONNECTED = K(
						"LicenseManager.lblLicenseNotConnected");

				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_LICENSE_MANAGE = K(
						"LicenseManager.btnLicenseManage");

				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_LICENSE_REFRESH = K(
						"LicenseManager.btnLicenseRefresh");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LICENSE_CODE = K("LicenseManager.lblLicenseCode");

				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_LICENSE_ACTIVATE = K(
						"LicenseManager.btnLicenseActivate");

				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_LICENSE_RELEASE = K(
						"LicenseManager.btnLicenseRelease");

				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_LICENSE_OFFLINE = K(
						"LicenseManager.btnLicenseOffline");

				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_LICENSE_REQUEST = K(
						"LicenseManager.btnLicenseRequest");

				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_LICENSE_IMPORT = K(
						"LicenseManager.btnLicenseImport");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LICENSE_LAST_REFRESH = K(
						"LicenseManager.lblLicenseLastRefresh");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LICENSE_RENEWALE_DATE = K(
						"LicenseManager.lblLicenseRenewaleDate");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LICENSE_UPDATE_AVAILABLE = K(
						"LicenseManager.lblLicenseUpdateAvailable");

				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_LICENSE_TRIAL_REQUEST = K(
						"LicenseManager.btnLicenseTrialRequest");

				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_LICENSE_TRIAL_REQUEST_VIEWER = K(
						"LicenseManager.btnLicenseTrialRequestViewer");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LICENSE_TRIAL_END_DATE = K(
						"LicenseManager.lblLicenseTrialEndDate");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LICENSE_EXPIRED_END_DATE = K(
						"LicenseManager.lblLicenseExpiredEndDate");

				/**
				 * There are three numbered connection-warning keys, 1 to 3, each its own bundle
				 * entry. Adding a fourth means both a new constant and a new entry.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LICENSE_WARNING_CONNECTION_1 = K(
						"LicenseManager.lblLicenseWarningConnection1");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LICENSE_WARNING_CONNECTION_2 = K(
						"LicenseManager.lblLicenseWarningConnection2");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LICENSE_WARNING_CONNECTION_3 = K(
						"LicenseManager.lblLicenseWarningConnection3");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LICENSE_WARNING_MUX_DEFAULT = K(
						"LicenseManager.lblLicenseWarningMuxDefault");
			    @IEditableLocalizedString
			    public static final IResourceBundleKey LBL_LICENSE_EDIT_USER_INFO = K("Specific.Home.LicenseManager.LBL_LICENSE_EDIT_USER_INFO");
			    @IEditableLocalizedString
			    public static final IResourceBundleKey LBL_LICENSE_MANAGE_LICENCE = K("Specific.Home.LicenseManager.LBL_LICENSE_MANAGE_LICENCE");
			    @IEditableLocalizedString
			    public static final IResourceBundleKey LBL_LICENSE_OPENEND_USER_LICENCE_AGREEMENT = K("Specific.Home.LicenseManager.LBL_LICENSE_OPENEND_USER_LICENCE_AGREEMENT");
			    @IEditableLocalizedString
			    public static final IResourceBundleKey LBL_LICENSE_PACKAGE_DESCRIPTION = K("Specific.Home.LicenseManager.LBL_LICENSE_PACKAGE_DESCRIPTION");
			    @IEditableLocalizedString
			    public static final IResourceBundleKey LBL_LICENSE_REFRESH_ACTIVATION_INFORMATION = K("Specific.Home.LicenseManager.LBL_LICENSE_REFRESH_ACTIVATION_INFORMATION");
			    @IEditableLocalizedString
			    public static final IResourceBundleKey LBL_LICENSE_SOFTWARE_UPDATE = K("Specific.Home.LicenseManager.LBL_LICENSE_SOFTWARE_UPDATE");
			}


			public static class PopUpConfirmRestartAnalysis
			{

				@IEditableLocalizedString
				public static final IResourceBundleKey TITLE = K("PopUpConfirmRestartAnalysis.title");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG = K("PopUpConfirmRestartAnalysis.msg");
			}


			public static class PopUpConfirmResetAnalysis
			{

				@IEditableLocalizedString
				public static final IResourceBundleKey TITLE = K("PopUpConfirmResetAnalysis.title");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG = K("PopUpConfirmResetAnalysis.msg");
			}

			/**
			 * I_AGREE and NOT_AGREE use the bare keys "AGREE" and "NOTAGREE", with no popup
			 * prefix. Any other code asking for those same keys gets the same text.
			 */
			public static class PopUpLicenseAgreement
			{

				@IEditableLocalizedString
				public static final IResourceBundleKey TITLE_LICENSE_AGREEMENT = K(
						"PopUpLicenseAgreement.title");

				@IEditableLocalizedString
				public static final IResourceBundleKey I_AGREE = K("AGREE");

				@IEditableLocalizedString
				public static final IResourceBundleKey NOT_AGREE = K("NOTAGREE");
			    @IEditableLocalizedString
			    public static final IResourceBundleKey LBL_UPDATE = K("Specific.Home.PopUpLicenseAgreement.LBL_UPDATE");
			}

			/**
			 * Here PROCEED and CANCEL have their own "PopUpReleaseNote." entries, unlike the
			 * shared bare keys in PopUpLicenseAgreement.
			 */
			public static class PopUpReleaseNote
			{

				@IEditableLocalizedString
				public static final IResourceBundleKey TITLE_RELEASE_NOTE = K(
						"PopUpReleaseNote.title");

				@IEditableLocalizedString
				public static final IResourceBundleKey PROCEED = K("PopUpReleaseNote.proceed");

				@IEditableLocalizedString
				public static final IResourceBundleKey CANCEL = K("PopUpReleaseNote.cancel");

			    @IEditableLocalizedString
			    public static final IResourceBundleKey LBL_UPDATE = K("Specific.Home.PopUpReleaseNote.LBL_UPDATE");
			}

			public static class PopUpUserManagerAccess
			{

				@IEditableLocalizedString
				public static final IResourceBundleKey TITLE = K("PopUpUserManagerAccess.title");
			}

			/**
			 * The key suffix is spelled "msgActivateAuthentification". It must stay identical to
			 * the bundle entry.
			 */
			public static class PopUpUserManager
			{

				@IEditableLocalizedString
				public static final IResourceBundleKey TITLE = K("PopUpUserManager.title");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_ACTIVATE_AUTHENTIFICATION = K(
						"PopUpUserManager.msgActivateAuthentification");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_EDIT_USER_LEVEL = K("PopUpUserManager.msgEditUserLevel");
			}
            /**
             * Keys for the popup that creates or edits a user account, including its password
             * validation and deletion messages.
             */
            public static class PopUpEditUserAccount {
                @IEditableLocalizedString
                public static final IResourceBundleKey TITLE_CREATE = K("PopUpEditUserAccount.ttlCreate");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey TITLE_EDIT = K("PopUpEditUserAccount.ttlEdit");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey INVALID_CURRENT_PWD = K("PopUpEditUserAccount.invalidCurrentPwd");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey INVALID_CONFIRM_PWD = K("PopUpEditUserAccount.invalidConfirmPwd");
                
                /**
                 * The field name and the key text differ; the key "PopUpEditUserAccount.validPwd"
                 * is what resolves the string, so renaming the field does not change the looked-up
                 * text.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey DISPLAY_NONE = K("PopUpEditUserAccount.validPwd");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey USER_EXISTS = K("PopUpEditUserAccount.userExist");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey DELETE_USER = K("PopUpEditUserAccount.deleteUser");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey MSG_DELETE_USER = K("PopUpEditUserAccount.msgDeleteUser");
            }
            
            /**
             * Keys in this group use the prefix "UiEndPopup." rather than the class name, so new
             * entries must follow that prefix to sit with their siblings in the bundle.
             */
            public static class PopupEnd {
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_WINDOW_ACCESS = K("UiEndPopup.lblWindowAccess");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_LOGOFF = K("UiEndPopup.lblLogOff");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SHUTDOWN = K("UiEndPopup.lblShutdown");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SHUTDOWN_AND_REPORT = K("UiEndPopup.lblShutdownAndReport");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_QUIT = K("UiEndPopup.lblQuit");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_QUIT_AND_REPORT = K("UiEndPopup.lblQuitAndReport");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_CANCEL = K("UiEndPopup.lblCancel");
                
                /**
                 * The key text is "lblProcessingTitle", not a name matching the field; edit the
                 * bundle entry under that key to change this label.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_END_MESSAGE = K("UiEndPopup.lblProcessingTitle");
            }
            
            /**
             * Holds only the instruction text for the application panel.
             */
            public static class Application {
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_INSTRUCTIONS_CONTENT = K("UiHome.Application.lblInstructionsContent");
            }
            
            /**
             * Keys for the inspection panel, including the title, body and detail lines of the
             * merge instructions.
             */
            public static class Inspection {
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_INSTRUCTIONS_CONTENT = K("UiHome.Inspection.lblInstructionsContent");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_MERGE_INSTRUCTIONS_TITLE = K("UiHome.Inspection.lblMergeInstructionsTitle");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_MERGE_INSTRUCTIONS_CONTENT = K("UiHome.Inspection.lblMergeInstructionsContent");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_MERGE_INSTRUCTIONS_COMPATIBLE_CONTENT = K("UiHome.Inspection.lblMergeInstructionsCompatibleContent");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_MERGE_INSTRUCTIONS_SELECTED_FILES = K("UiHome.Inspection.lblMergeInstructionsSelectedFiles");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_MERGE_INSTRUCTIONS_SIZE = K("UiHome.Inspection.lblMergeInstructionsSize");
            }
            
            /**
             * The instruction text plus one label key per wizard, and the lookup from a wizard
             * name to its label key.
             */
            public static class Wizard {
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_INSTRUCTIONS_CONTENT = K("UiHome.Wizard.lblInstructionsContent");
                
                /**
                 * Maps a wizard name to the key of its display label. Matching is exact and
                 * case-sensitive, and every case's string equals the suffix of the key it returns
                 * (for example "ASAP" gives "UiHome.Wizard.lblName.ASAP"). Adding a wizard needs
                 * both a new key field below and a new case here; a field with no case is never
                 * returned by this method. A null name throws NullPointerException from the string
                 * switch rather than reaching the default branch.
                 */
                public static IResourceBundleKey getWizardNameBundleKey(final String wizardName) {
                    switch (wizardName) {
                        case "ASAP": return WIZARD_ASAP;
                        case "ATFM_linear_array": return WIZARD_ATFM_linear_array;
                        case "PA_Automated_corrosion_mapping": return WIZARD_PA_Automated_corrosion_mapping;
                        case "PA_Butt_weld_inspection": return WIZARD_PA_Butt_weld_inspection;
                        case "PA_Composite_inspection": return WIZARD_PA_Composite_inspection;
                        case "PA_Corrosion_mapping": return WIZARD_PA_Corrosion_mapping;
                        case "PA_Fillet_weld_inspection": return WIZARD_PA_Fillet_weld_inspection;
                        case "PA_Girth_weld_inspection": return WIZARD_PA_Girth_weld_inspection;
                        case "PA_Nozzle_inspection": return WIZARD_PA_Nozzle_inspection;
                        case "TFM_Butt_weld_inspection": return WIZARD_TFM_Butt_weld_inspection;
                        case "TFM_Composite_inspection": return WIZARD_TFM_Composite_inspection;
                        case "TFM_Corrosion_mapping": return WIZARD_TFM_Corrosion_mapping;
                        case "TFM_Girth_weld_inspection": return WIZARD_TFM_Girth_weld_inspection;
                        case "UT_Automated_Corrosion_mapping": return WIZARD_UT_Automated_Corrosion_mapping;
                        
                        // From here on the cases cover configuration and probe wizards; the names
                        // above cover inspection wizards. Several names begin with a digit, which
                        // works here only because they are string values and not identifiers.
                        case "Configuration_PA_64_el_5_MHz": return WIZARD_Configuration_PA_64_el_5_MHz;
                        case "Configuration_PA_128": return WIZARD_Configuration_PA_128;
                        case "Dual_linear_array": return WIZARD_Dual_linear_array;
                        case "Dual_matrix_array": return WIZARD_Dual_matrix_array;
                        case "Linear_array": return WIZARD_Linear_array;
                        case "Matrix_array": return WIZARD_Matrix_array;
                        case "Dual_element_transducer": return WIZARD_Dual_element_transducer;
                        case "Single_element_transducer": return WIZARD_Single_element_transducer;
                        case "Time_of_flight_diffraction": return WIZARD_Time_of_flight_diffraction;
                        case "1_PA_TOFD": return WIZARD_1_PA_TOFD;
                        case "1_PA_multi_salvos": return WIZARD_1_PA_multi_salvos;
                        case "2_PA_Dual": return WIZARD_2_PA_Dual;
                        case "2_PA_TOFD": return WIZARD_2_PA_TOFD;
                        case "2_PA_multi_salvos": return WIZARD_2_PA_multi_salvos;
                        case "TFM_dual_linear_array": return WIZARD_TFM_dual_linear_array;
                        case "TFM_dual_matrix_array": return WIZARD_TFM_dual_matrix_array;
                        case "TFM_linear_array": return WIZARD_TFM_linear_array;
                        case "TFM_matrix_array": return WIZARD_TFM_matrix_array;
                        case "TFM_multi_modes": return WIZARD_TFM_multi_modes;
                        
                        // Any name with no case, including an empty string or one differing only
                        // in letter case, is logged and falls through to INVALID_KEY. Callers
                        // therefore never get null back and should compare against INVALID_KEY to
                        // detect an unknown wizard.
                        default: LogSettings.printLn("Unknown wizard name <" + wizardName + "> !");
                            break;
                    }
                    // Reached only from the default branch, since every case returns directly.
                    return IResourceBundleKey.INVALID_KEY;
                }
                
                /**
                 * This key differs from WIZARD_Linear_array only by the case of "Array". The
                 * lookup above returns WIZARD_Linear_array for "Linear_array", and "Linear_Array"
                 * goes to the default branch, so this key is never returned by it.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_Linear_Array = K("UiHome.Wizard.lblName.Linear_Array");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_ASAP = K("UiHome.Wizard.lblName.ASAP");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_ATFM_linear_array = K("UiHome.Wizard.lblName.ATFM_linear_array");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_PA_Automated_corrosion_mapping = K("UiHome.Wizard.lblName.PA_Automated_corrosion_mapping");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_PA_Butt_weld_inspection = K("UiHome.Wizard.lblName.PA_Butt_weld_inspection");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_PA_Composite_inspection = K("UiHome.Wizard.lblName.PA_Composite_inspection");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_PA_Corrosion_mapping = K("UiHome.Wizard.lblName.PA_Corrosion_mapping");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_PA_Fillet_weld_inspection = K("UiHome.Wizard.lblName.PA_Fillet_weld_inspection");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_PA_Girth_weld_inspection = K("UiHome.Wizard.lblName.PA_Girth_weld_inspection");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_PA_Nozzle_inspection = K("UiHome.Wizard.lblName.PA_Nozzle_inspection");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_TFM_Butt_weld_inspection = K("UiHome.Wizard.lblName.TFM_Butt_weld_inspection");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_TFM_Composite_inspection = K("UiHome.Wizard.lblName.TFM_Composite_inspection");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_TFM_Corrosion_mapping = K("UiHome.Wizard.lblName.TFM_Corrosion_mapping");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_TFM_Girth_weld_inspection = K("UiHome.Wizard.lblName.TFM_Girth_weld_inspection");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_UT_Automated_Corrosion_mapping = K("UiHome.Wizard.lblName.UT_Automated_Corrosion_mapping");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_Configuration_PA_64_el_5_MHz = K("UiHome.Wizard.lblName.Configuration_PA_64_el_5_MHz");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_Configuration_PA_128 = K("UiHome.Wizard.lblName.Configuration_PA_128");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_Dual_linear_array = K("UiHome.Wizard.lblName.Dual_linear_array");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_Dual_matrix_array = K("UiHome.Wizard.lblName.Dual_matrix_array");
                
                /**
                 * This is the key returned for "Linear_array"; keep it distinct from
                 * WIZARD_Linear_Array above when renaming either.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_Linear_array = K("UiHome.Wizard.lblName.Linear_array");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_Matrix_array = K("UiHome.Wizard.lblName.Matrix_array");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_Dual_element_transducer = K("UiHome.Wizard.lblName.Dual_element_transducer");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_Single_element_transducer = K("UiHome.Wizard.lblName.Single_element_transducer");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_Time_of_flight_diffraction = K("UiHome.Wizard.lblName.Time_of_flight_diffraction");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_1_PA_TOFD = K("UiHome.Wizard.lblName.1_PA_TOFD");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_1_PA_multi_salvos = K("UiHome.Wizard.lblName.1_PA_multi_salvos");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_2_PA_Dual = K("UiHome.Wizard.lblName.2_PA_Dual");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_2_PA_TOFD = K("UiHome.Wizard.lblName.2_PA_TOFD");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_2_PA_multi_salvos = K("UiHome.Wizard.lblName.2_PA_multi_salvos");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_TFM_dual_linear_array = K("UiHome.Wizard.lblName.TFM_dual_linear_array");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_TFM_dual_matrix_array = K("UiHome.Wizard.lblName.TFM_dual_matrix_array");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_TFM_linear_array = K("UiHome.Wizard.lblName.TFM_linear_array");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_TFM_matrix_array = K("UiHome.Wizard.lblName.TFM_matrix_array");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_TFM_multi_modes = K("UiHome.Wizard.lblName.TFM_multi_modes");
            }			
			//Info system resources
			public static class InfoSystem {	
				//Title
				@IEditableLocalizedString
				public static final IResourceBundleKey TITLE					= K("InfoSystem.title");
				
				//Button content
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_OK					= K("InfoSystem.btnOK");
				
				//Licenses
				@IEditableLocalizedString
				public static final IResourceBundleKey LICENSE_TABLE_TITLE		= K("InfoSystem.license.table.title");
				
				//Users
				@IEditableLocalizedString
				public static final IResourceBundleKey USER_TABLE_TITLE			= K("InfoSystem.user.table.title");
				
				//Features
				@IEditableLocalizedString
				public static final IResourceBundleKey FEATURE_TABLE_TITLE		= K("InfoSystem.feature.table.title");
				/**
				 * The table title and column keys share the "InfoSystem.feature.table" prefix.
				 * Entries added here should keep it so they sit with the rest of this table in the
				 * bundle.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey FEATURE_TABLE_COLUMN_FEATURE_NAME = K("InfoSystem.feature.table.column.featureName");
				@IEditableLocalizedString
				public static final IResourceBundleKey FEATURE_TABLE_COLUMN_FEATURE_AVAILABLE = K("InfoSystem.feature.table.column.featureAvailable");
				/**
				 * The enabled, disabled, expired and up-to values also sit under the "column"
				 * segment of the key. Keep that path as written when editing the bundle.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey FEATURE_TABLE_FEATURE_ENABLED = K("InfoSystem.feature.table.column.featureEnabled");
				@IEditableLocalizedString
				public static final IResourceBundleKey FEATURE_TABLE_FEATURE_DISABLED = K("InfoSystem.feature.table.column.featureDisabled");
				
				/**
				 * This and the next two keys give the feature state texts.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey FEATURE_TABLE_FEATURE_EXPIRED = K("InfoSystem.feature.table.column.featureExpired");
				@IEditableLocalizedString
				public static final IResourceBundleKey FEATURE_TABLE_FEATURE_ENABLED_UPTO = K("InfoSystem.feature.table.column.featureUpTo");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_WARNING_FEATURE_TEMPORARY = K("InfoSystem.feature.warningFeatureTemporary");
				
				//Other
				@IEditableLocalizedString
				public static final IResourceBundleKey CHK_HIDE_ITEM_WITHOUT_LICENSE = K("InfoSystem.chkHideItemWithoutLicense");
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_EXPORT_INFO = K("InfoSystem.btnExportInfo");
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_IMPORT_LICENSE = K("InfoSystem.btnImportLicense");
				
				/**
				 * The export result popups use the "ExportInfo" segment, not "btnExportInfo". Key
				 * text must match the bundle exactly, character for character.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_EXPORT_INFO_SUCCESS_TITLE = K("InfoSystem.ExportInfo.sucessPopup.title");
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_EXPORT_INFO_SUCCESS_MESSAGE = K("InfoSystem.ExportInfo.sucessPopup.message");
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_EXPORT_INFO_FAILED_TITLE = K("InfoSystem.ExportInfo.failedPopup.title");
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_EXPORT_INFO_FAILED_MESSAGE = K("InfoSystem.ExportInfo.failedPopup.message");
			
				/**
				 * The import popup keys follow the same title/message and success/failed pattern
				 * as the export popup keys above. Keep the spelling of the segments identical to
				 * the bundle.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_IMPORT_LICENSE_SUCCESS_TITLE = K("InfoSystem.ImportLicense.sucessPopup.title");
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_IMPORT_LICENSE_SUCCESS_MESSAGE = K("InfoSystem.ImportLicense.sucessPopup.message");
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_IMPORT_LICENSE_FAILED_TITLE = K("InfoSystem.ImportLicense.failedPopup.title");
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_IMPORT_LICENSE_FAILED_MESSAGE = K("InfoSystem.ImportLicense.failedPopup.message");
				
				/**
				 * This key and the platform selection keys use a flat "InfoSystem." prefix with
				 * mixed-case segments. Lookups are case sensitive.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_TERMS_OF_USE			= K("InfoSystem.btnTermsOfUse");
				@IEditableLocalizedString
				public static final IResourceBundleKey PLATFORM_SELECTION_TITLE = K("InfoSystem.PlatformSelection.title");
				@IEditableLocalizedString
				public static final IResourceBundleKey PLATFORM_SELECTION_LABEL = K("InfoSystem.PlatformSelection.label");
				@IEditableLocalizedString
				public static final IResourceBundleKey PLATFORM_HIDE_POPUP 		= K("InfoSystem.PlatformHidePopup");
				
				//Summary - System
				@IEditableLocalizedString
				public static final IResourceBundleKey SUMMARY_SYSTEM_TITLE		= K("InfoSystem.summary.system.title");
				/**
				 * These summary rows all share "InfoSystem.summary.system.". Each field maps to
				 * one row label.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey SUMMARY_SYSTEM_NAME		= K("InfoSystem.summary.system.name");
				@IEditableLocalizedString
				public static final IResourceBundleKey SUMMARY_SYSTEM_ETHERNET	= K("InfoSystem.summary.system.ethernet");
				@IEditableLocalizedString
				public static final IResourceBundleKey SUMMARY_SYSTEM_WIFI		= K("InfoSystem.summary.system.wifi");
				/**
				 * The key segment is all lower case, unlike the camel-case field name.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey SUMMARY_SYSTEM_TEAMVIEWER_ID= K("InfoSystem.summary.system.teamviewerid");
				@IEditableLocalizedString
				public static final IResourceBundleKey SUMMARY_SYSTEM_MODEL		= K("InfoSystem.summary.system.model");
				@IEditableLocalizedString
				public static final IResourceBundleKey SUMMARY_SYSTEM_REVISION	= K("InfoSystem.summary.system.revision");
				@IEditableLocalizedString
				public static final IResourceBundleKey SUMMARY_SYSTEM_CALIBRATION	= K("InfoSystem.summary.system.calibration");
				@IEditableLocalizedString
				public static final IResourceBundleKey SUMMARY_SYSTEM_NETWORK	= K("InfoSystem.summary.system.network");
				
				//Summary - Software
				@IEditableLocalizedString
				public static final IResourceBundleKey SUMMARY_SOFTWARE_TITLE	= K("InfoSystem.summary.software.title");
				/**
				 * The release keys repeat "Software" inside the last segment.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey SUMMARY_SOFTWARE_RELEASE_DATE	= K("InfoSystem.summary.software.releaseSoftwareDate");
				@IEditableLocalizedString
				public static final IResourceBundleKey SUMMARY_SOFTWARE_RELEASE_VERSION	= K("InfoSystem.summary.software.releaseSoftwareVersion");
				@IEditableLocalizedString
				public static final IResourceBundleKey SUMMARY_SOFTWARE_LICENSE_TYPE	= K("InfoSystem.summary.software.licenseType");
				/**
				 * Perpetual and until are alternative texts for the license type value.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey SUMMARY_SOFTWARE_LICENSE_TYPE_PERPETUAL	= K("InfoSystem.summary.software.licenseTypePerpetual");
				@IEditableLocalizedString
				public static final IResourceBundleKey SUMMARY_SOFTWARE_LICENSE_TYPE_UNTIL	= K("InfoSystem.summary.software.licenseTypeUntil");
				
				//Summary - Firmware
				@IEditableLocalizedString
				public static final IResourceBundleKey SUMMARY_FIRMWARE_TITLE	= K("InfoSystem.summary.firmware.title");
				/**
				 * The firmware summary uses the same title-then-fields layout as the system and
				 * software sections.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey SUMMARY_FIRMWARE_SLOT	= K("InfoSystem.summary.firmware.slot");
				@IEditableLocalizedString
				public static final IResourceBundleKey SUMMARY_FIRMWARE_CATEGORY= K("InfoSystem.summary.firmware.category");
				@IEditableLocalizedString
				public static final IResourceBundleKey SUMMARY_FIRMWARE_VERSION	= K("InfoSystem.summary.firmware.version");
				@IEditableLocalizedString
				public static final IResourceBundleKey SUMMARY_FIRMWARE_DATE	= K("InfoSystem.summary.firmware.date");
				
				//Version
				@IEditableLocalizedString
				public static final IResourceBundleKey VERSION_TABLE_TITLE	= K("InfoSystem.version.table.title");
				/**
				 * The column keys for the version table, in the order select, name, status, date.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey VERSION_TABLE_COLUMN_SELECT = K("InfoSystem.version.table.column.select");
				@IEditableLocalizedString
				public static final IResourceBundleKey VERSION_TABLE_COLUMN_NAME = K("InfoSystem.version.table.column.name");
				@IEditableLocalizedString
				public static final IResourceBundleKey VERSION_TABLE_COLUMN_STATUS = K("InfoSystem.version.table.column.status");
				@IEditableLocalizedString
				public static final IResourceBundleKey VERSION_TABLE_COLUMN_DATE = K("InfoSystem.version.table.column.date");
				
				//Version delete
				@IEditableLocalizedString
				public static final IResourceBundleKey VERSION_DELETE_VERSION_TITLE = K("InfoSystem.version.delete_title");
				/**
				 * The delete and boot confirmations each pair a title with a message. Their keys
				 * use underscores rather than dots before "title" and "message".
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey VERSION_DELETE_VERSION_MESSAGE = K("InfoSystem.version.delete_message");
			
				//Version boot
				@IEditableLocalizedString
				public static final IResourceBundleKey VERSION_BOOT_TITLE = K("InfoSystem.version.boot_title");
				/**
				 * The boot confirmation uses the same underscore form.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey VERSION_BOOT_MESSAGE = K("InfoSystem.version.boot_message");
				
				//Simulation part
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SIMU_REBOOT 			= K("InfoSystem.LBL_SIMU_REBOOT");
				
				
				
				/**
				 * Keys for the popup shown when no license is found. They give three button
				 * labels: quit, home and retry.
				 */
				public static class LicenseNotDetectedPopup{
					
					/**
					 * All keys here use the "InfoSystem.licenseNotDetectedPopup." prefix even
					 * though this class is nested.
					 */
					@IEditableLocalizedString
					public static final IResourceBundleKey POPUP_LICENSE_NOT_DETECTED_TITLE = K("InfoSystem.licenseNotDetectedPopup.title");
					@IEditableLocalizedString
					public static final IResourceBundleKey POPUP_LICENSE_NOT_DETECTED_MESSAGE = K("InfoSystem.licenseNotDetectedPopup.message");
					@IEditableLocalizedString
					public static final IResourceBundleKey POPUP_LICENSE_NOT_DETECTED_BTN_QUIT = K("InfoSystem.licenseNotDetectedPopup.btnQuit");
					@IEditableLocalizedString
					public static final IResourceBundleKey POPUP_LICENSE_NOT_DETECTED_BTN_HOME = K("InfoSystem.licenseNotDetectedPopup.btnHome");
					@IEditableLocalizedString
					public static final IResourceBundleKey POPUP_LICENSE_NOT_DETECTED_BTN_RETRY = K("InfoSystem.licenseNotDetectedPopup.btnRetry");
					
				}
				
				/**
				 * One label per product variant. The field suffix and the key's last segment both
				 * carry the two dimensions, for example 64_128 with "64x128".
				 */
				public static class ProductName {
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_GEKKO_REV_C_64_64            = K("InfoSystem.Gekko.RevC.64x64");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_GEKKO_REV_D_64_128           = K("InfoSystem.Gekko.RevD.64x128");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_GEKKO_REV_D_64_64            = K("InfoSystem.Gekko.RevD.64x64");
					/**
					 * From here the indentation differs, but these are still fields of
					 * ProductName.
					 */
					@IEditableLocalizedString
						public static final IResourceBundleKey LBL_GEKKO_REV_D_32_128           = K("InfoSystem.Gekko.RevD.32x128");
					@IEditableLocalizedString
						public static final IResourceBundleKey LBL_MANTIS_16_64                 = K("InfoSystem.Mantis.16x64");
					@IEditableLocalizedString
						public static final IResourceBundleKey LBL_PANTHER_128_128              = K("InfoSystem.Panther.128x128");
					@IEditableLocalizedString
						public static final IResourceBundleKey LBL_PANTHER_64_128               = K("InfoSystem.Panther.64x128");
					@IEditableLocalizedString
						public static final IResourceBundleKey LBL_PANTHER_256_256              = K("InfoSystem.Panther.256x256");
					@IEditableLocalizedString
						public static final IResourceBundleKey LBL_PANTHER_32_128               = K("InfoSystem.Panther.32x128");
					@IEditableLocalizedString
						public static final IResourceBundleKey LBL_PANTHER_128_256              = K("InfoSystem.Panther.128x256");
					@IEditableLocalizedString
						public static final IResourceBundleKey LBL_PANTHER_64_64                = K("InfoSystem.Panther.64x64");
					@IEditableLocalizedString
						public static final IResourceBundleKey LBL_PANTHER_64_256               = K("InfoSystem.Panther.64x256");
					
				    @IEditableLocalizedString
				    public static final IResourceBundleKey LBL_IGUANA_REV_A_64_128 = K("Specific.Home.InfoSystem.ProductName.LBL_IGUANA_REV_A_64_128");
				}
			
				
			    @IEditableLocalizedString
			    public static final IResourceBundleKey REPORT_TABLE_TITLE = K("Specific.Home.InfoSystem.REPORT_TABLE_TITLE");
			    @IEditableLocalizedString
			    public static final IResourceBundleKey SUMMARY_CONNECTIVITY_TITLE = K("Specific.Home.InfoSystem.SUMMARY_CONNECTIVITY_TITLE");
			    @IEditableLocalizedString
			    public static final IResourceBundleKey SUMMARY_PLATFORM_CHOICE_TITLE = K("Specific.Home.InfoSystem.SUMMARY_PLATFORM_CHOICE_TITLE");
			    @IEditableLocalizedString
			    public static final IResourceBundleKey SUMMARY_SYSTEM_ELECTRONICAL_CONFIGURATION = K("Specific.Home.InfoSystem.SUMMARY_SYSTEM_ELECTRONICAL_CONFIGURATION");
			    @IEditableLocalizedString
			    public static final IResourceBundleKey SUMMARY_SYSTEM_SERIALNUMBER = K("Specific.Home.InfoSystem.SUMMARY_SYSTEM_SERIALNUMBER");
			}
			
			/**
			 * This sits beside InfoSystem under Home, not inside it. Its keys use their own
			 * "PopupImportAcquireNotValid." prefix.
			 */
			public static class PopupImportAcquireNotValid {
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_IMPORT_ACQUIRE_NOT_VALID 	= K("PopupImportAcquireNotValid.lblImportNotValid");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_IMPORT_ACQUIRE_TITLE 		= K("PopupImportAcquireNotValid.lblTitle");
			}
			
			//Preferences resources
			public static class Preferences {
				/**
				 * The Preferences keys come from several prefixes: "UiPrefSystem.",
				 * "UiUpgradePopup." and "preferences.". The key text, not the field name, decides
				 * the entry. For example BTN_CANCEL reads "UiPrefSystem.btnAnnuler".
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_GENERAL_SETTINGS 		= K("UiPrefSystem.lblTitre");
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_CANCEL 					= K("UiPrefSystem.btnAnnuler");
				/**
				 * This has the same field name as InfoSystem.BTN_OK but a different key. Callers
				 * pick it by the enclosing class.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_OK 						= K("UiPrefSystem.btnValider");
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_UPGRADE 					= K("UiPrefSystem.btnUpgrade");
				
				//Upgrade popup
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_UPGRADE_POPUP			= K("UiUpgradePopup.lblTitle");
				/**
				 * The upgrade popup keys are grouped with Preferences but read "UiUpgradePopup."
				 * entries.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_UPGRADE_POPUP_OK			= K("UiUpgradePopup.btnValidate");
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_UPGRADE_POPUP_CANCEL		= K("UiUpgradePopup.btnCancel");
				
				
				/**
				 * The section headings for the preference pages.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SYSTEM_PARAMETERS 		= K("preferences.systemParameters");
		
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_UT_PARAMETERS 		= K("preferences.utParameters");
				
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SYSTEM_PACKAGE 			= K("preferences.sys.package");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SYSTEM_VERSION 			= K("preferences.sys.version");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SYSTEM_OVERVIEW 			= K("preferences.sys.overview");
		
				
				/**
				 * These are labels for the system parameter sections. Each nested class below
				 * holds the keys for one section.
				 */
				public static class SystemParameters{
		
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_LOCALIZATION 			= K("preferences.localization"); 
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_SCREEN					= K("preferences.screen");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_REPOSITORY 				= K("preferences.repository");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_DATA_FILE_SAVING 		= K("preferences.dataFileSaving");
					
					/**
					 * The workflow keys are prefixed "preferences.workflow."; standard and
					 * optimized are the two choice labels.
					 */
					public static class Workflow{
						//Workflow tab
						@IEditableLocalizedString
					public static final IResourceBundleKey LBL_SETUP 					= K("preferences.workflow.Setup");
		
						@IEditableLocalizedString
					public static final IResourceBundleKey LBL_WORKFLOW 				= K("preferences.workflow.Workflow");
					
						@IEditableLocalizedString
					public static final IResourceBundleKey LBL_WORKFLOW_STANDARD = K("preferences.workflow.standard");
						@IEditableLocalizedString
					public static final IResourceBundleKey LBL_WORKFLOW_OPTIMIZED = K("preferences.workflow.optimized");
					
						@IEditableLocalizedString
					public static final IResourceBundleKey LBL_WORKFLOW_MSG			= K("preferences.workflow.Message");
		
					}
					
					/**
					 * The cleanup on and off states each have a label and a separate explanation
					 * key, so both pairs are needed.
					 */
					public static class DataFileSaving{
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_CLEAN_UP     = K("preferences.dataFileSaving.cleanUpLabel");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_CLEANUP_ON   = K("preferences.dataFileSaving.cleanUpOn");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_CLEANUP_OFF  = K("preferences.dataFileSaving.cleanUpOff");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_CLEAN_UP_EXPLANATION_ON     = K("preferences.dataFileSaving.cleanUpExplanationOn");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_CLEAN_UP_EXPLANATION_OFF     = K("preferences.dataFileSaving.cleanUpExplanationOff");
					}
					
					/**
					 * These keys are not prefixed "preferences.localization". They read
					 * "preferences.language", "preferences.date" and so on directly.
					 */
					public static class Localization{
						@IEditableLocalizedString
					public static final IResourceBundleKey LBL_LANGUAGE					= K("preferences.language");
						@IEditableLocalizedString
					public static final IResourceBundleKey LBL_DATE						= K("preferences.date");
						@IEditableLocalizedString
					public static final IResourceBundleKey LBL_TIME						= K("preferences.time");
						
						/**
						 * These four keys pass userLevel InternalTester to the annotation. The
						 * other keys use the annotation's default.
						 */
						@IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.InternalTester)
					public static final IResourceBundleKey TGLBTN_12H					= K("preferences.timeMode.12h");
						@IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.InternalTester)
					public static final IResourceBundleKey TGLBTN_24H					= K("preferences.timeMode.24h");
						@IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.InternalTester)
					public static final IResourceBundleKey LBL_AM						= K("preferences.Mode12h.AM");
						@IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.InternalTester)
					public static final IResourceBundleKey LBL_PM						= K("preferences.Mode12h.PM");
						
						/**
						 * This goes back to the default user level.
						 */
						@IEditableLocalizedString
					public static final IResourceBundleKey LBL_TIMEZONE					= K("preferences.timezone");

                        /**
                         * The two button keys sit at Edition level rather than inside Date, Time
                         * or Timezones. Their key prefix UiDateTimeControlPopup is not the prefix
                         * of any single popup below, so all three popups can read one OK and one
                         * Cancel entry. Moving them into a child class changes every reference to
                         * them, but not the key strings.
                         */
                        public static class Edition {
                            /**
                             * Every constant in this file carries this annotation. A key added
                             * without it is not marked the way all the others are, so copy the
                             * annotation along with the declaration.
                             */
                            @IEditableLocalizedString
                            public static final IResourceBundleKey BTN_POPUP_OK = K("UiDateTimeControlPopup.btnValidate");
                            @IEditableLocalizedString
                            public static final IResourceBundleKey BTN_POPUP_CANCEL = K("UiDateTimeControlPopup.btnCancel");

                            /**
                             * Date and Time each hold a title key and a field-label key that
                             * follow the same pattern under different prefixes
                             * (UiDateControlPopup, UiTimeControlPopup). A new popup kind follows
                             * the same shape, with a prefix of its own, so that its entries do not
                             * collide with these.
                             */
                            public static class Date {
                                @IEditableLocalizedString
                                public static final IResourceBundleKey LBL_DATE_POPUP_TITLE = K("UiDateControlPopup.lblTitle");
                                @IEditableLocalizedString
                                public static final IResourceBundleKey LBL_DATE_POPUP = K("UiDateControlPopup.lblDate");
                            }

                            public static class Time {
                                @IEditableLocalizedString
                                public static final IResourceBundleKey LBL_TIME_POPUP_TITLE = K("UiTimeControlPopup.lblTitle");
                                @IEditableLocalizedString
                                public static final IResourceBundleKey LBL_TIME_POPUP = K("UiTimeControlPopup.lblTime");
                            }

                            /**
                             * The Timezones block holds its own title and label keys under the
                             * UiTimezoneControlPopup prefix. The two lists for the combo boxes are
                             * split into the nested classes CboTimezoneGroup and CboTimezone.
                             */
                            public static class Timezones {
                                @IEditableLocalizedString
                                public static final IResourceBundleKey LBL_TIMEZONE_POPUP_TITLE = K("UiTimezoneControlPopup.lblTitle");
                                @IEditableLocalizedString
                                public static final IResourceBundleKey LBL_TIMEZONE_POPUP = K("UiTimezoneControlPopup.lblTimezone");

                                /**
                                 * Group keys use the prefix TimezoneGroup. and zone keys use
                                 * Timezone., so a group and a city with the same spelling (Europe,
                                 * for instance) do not share a bundle entry. Keep the two prefixes
                                 * apart when adding entries.
                                 */
                                public static class CboTimezoneGroup {
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey AFRICA = K("TimezoneGroup.Afrique");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey AMERICA = K("TimezoneGroup.Ameriques");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ANTARCTICA = K("TimezoneGroup.Antarctique");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ASIA = K("TimezoneGroup.Asie");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ATLANTIC = K("TimezoneGroup.Atlantique");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey AUSTRALIA = K("TimezoneGroup.Australie");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey EUROPE = K("TimezoneGroup.Europe");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey INDIA = K("TimezoneGroup.Indien");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey PACIFIC = K("TimezoneGroup.Pacifique");
                                    /**
                                     * UTC is the only group whose key suffix is identical to its
                                     * field name. Only its key string matters to the bundle
                                     * lookup.
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey UTC = K("TimezoneGroup.UTC");
                                }

                                /**
                                 * Field names and key suffixes do not always agree. EL_AAIUN maps
                                 * to Laayoune, CAIRO to Le_Caire, GODTHAB to Nuuk, KOLKATA to
                                 * Calcutta and SCORESBYSUND to Ittoqqortoormiit. When looking up a
                                 * translation, read the string inside K, never the constant name.
                                 */
                                public static class CboTimezone {
                                    /**
                                     * Every key string must stay unique within the Timezone.
                                     * prefix. Two constants given the same string would read the
                                     * same bundle entry and show the same text for two different
                                     * zones.
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ABIDJAN = K("Timezone.Abidjan");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ACCRA = K("Timezone.Accra");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BAMAKO = K("Timezone.Bamako");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BANJUL = K("Timezone.Banjul");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BISSAU = K("Timezone.Bissau");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CASABLANCA = K("Timezone.Casablanca");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CONAKRY = K("Timezone.Conakry");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey DAKAR = K("Timezone.Dakar");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey FREETOWN = K("Timezone.Freetown");
                                    /**
                                     * The field is EL_AAIUN but the key is Timezone.Laayoune. A
                                     * bundle entry written under a key built from the field name
                                     * would never be read here.
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey EL_AAIUN = K("Timezone.Laayoune");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey LOME = K("Timezone.Lome");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MONROVIA = K("Timezone.Monrovia");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey NOUAKCHOTT = K("Timezone.Nouakchott");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey OUAGADOUGOU = K("Timezone.Ouagadougou");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SAO_TOME = K("Timezone.Sao_Tome");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ALGIERS = K("Timezone.Alger");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BANGUI = K("Timezone.Bangui");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BRAZZAVILLE = K("Timezone.Brazzaville");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CEUTA = K("Timezone.Ceuta");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey DOUALA = K("Timezone.Douala");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey KINSHASA = K("Timezone.Kinshasa");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey LAGOS = K("Timezone.Lagos");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey LIBREVILLE = K("Timezone.Libreville");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey LUANDA = K("Timezone.Luanda");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MALABO = K("Timezone.Malabo");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey NDJAMENA = K("Timezone.Ndjamena");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey NIAMEY = K("Timezone.Niamey");
                                    /**
                                     * Some key suffixes contain hyphens, as in Porto-Novo and
                                     * Addis-Abeba. A hyphen is an ordinary character in a
                                     * properties-file key, so it needs no escaping, but the bundle
                                     * entry must spell it exactly the same way.
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey PORTO_NOVO = K("Timezone.Porto-Novo");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey TRIPOLI = K("Timezone.Tripoli");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey TUNIS = K("Timezone.Tunis");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey WINDHOEK = K("Timezone.Windhoek");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BLANTYRE = K("Timezone.Blantyre");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BUJUMBURA = K("Timezone.Bujumbura");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey GABORONE = K("Timezone.Gaborone");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey HARARE = K("Timezone.Harare");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey JOHANNESBURG = K("Timezone.Johannesburg");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey KIGALI = K("Timezone.Kigali");
                                    /**
                                     * The field is CAIRO but the key is the French Le_Caire. Key
                                     * suffixes use underscores where the displayed name would have
                                     * a space.
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CAIRO = K("Timezone.Le_Caire");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey LUBUMBASHI = K("Timezone.Lubumbashi");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey LUSAKA = K("Timezone.Lusaka");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MAPUTO = K("Timezone.Maputo");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MASERU = K("Timezone.Maseru");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MBABANE = K("Timezone.Mbabane");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ADDIS_ABEBA = K("Timezone.Addis-Abeba");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ASMARA = K("Timezone.Asmara");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey DAR_ES_SALAM = K("Timezone.Dar_es_Salam");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey DJIBOUTI = K("Timezone.Djibouti");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey KAMPALA = K("Timezone.Kampala");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey KHARTOUM = K("Timezone.Khartoum");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MOGADISCIO = K("Timezone.Mogadiscio");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey NAIROBI = K("Timezone.Nairobi");
                                    /**
                                     * The key is Ile_Adak although the field is ADAK. Keys for
                                     * island zones often carry Ile or Iles, which the field names
                                     * drop.
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ADAK = K("Timezone.Ile_Adak");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ANCHORAGE = K("Timezone.Anchorage");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey JUNEAU = K("Timezone.Juneau");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey NOME = K("Timezone.Nome");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SITKA = K("Timezone.Sitka");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey YAKUTAT = K("Timezone.Yakutat");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey DAWSON = K("Timezone.Dawson");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey LOS_ANGELES = K("Timezone.Los_Angeles");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey METLAKATLA = K("Timezone.Metlakatla");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SANTA_ISABEL = K("Timezone.Santa_Isabel");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey TIJUANA = K("Timezone.Tijuana");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey VANCOUVER = K("Timezone.Vancouver");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey WHITEHORSE = K("Timezone.Whitehorse");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BOISE = K("Timezone.Boise");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CAMBRIDGE_BAY = K("Timezone.Cambridge_Bay");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CHIHUAHUA = K("Timezone.Chihuahua");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey DAWSON_CREEK = K("Timezone.Dawson_Creek");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey DENVER = K("Timezone.Denver");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey EDMONTON = K("Timezone.Edmonton");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey HERMOSILLO = K("Timezone.Hermosillo");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey INUVIK = K("Timezone.Inuvik");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MAZATLAN = K("Timezone.Mazatlan");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey OJINAGA = K("Timezone.Ojinaga");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey PHOENIX = K("Timezone.Phoenix");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey YELLOWKNIFE = K("Timezone.Yellowknife");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BAHIA_BANDERAS = K("Timezone.Bahia_Banderas");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BELIZE = K("Timezone.Belize");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CANCUN = K("Timezone.Cancun");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CHICAGO = K("Timezone.Chicago");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey COSTA_RICA = K("Timezone.Costa_Rica");
                                    /**
                                     * The three DAKOTA_DU_NORD_* fields use bare place names as
                                     * keys (Center, New_Salem, Beulah), with no state in the key.
                                     * A later entry with the same place name from another region
                                     * would need a different key string to keep its own text.
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey DAKOTA_DU_NORD_CENTER = K("Timezone.Center");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey DAKOTA_DU_NORD_NEW_SALEM = K("Timezone.New_Salem");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey DAKOTA_DU_NORD_BEULAH = K("Timezone.Beulah");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey GUATEMALA = K("Timezone.Guatemala");
                                    /**
                                     * The Indiana and Kentucky fields keep the state in the field
                                     * name but not in the key: INDIANA_KNOX reads Timezone.Knox
                                     * and KENTUCKY_LOUISVILLE reads Timezone.Louisville. The same
                                     * uniqueness rule holds for these keys.
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey INDIANA_KNOX = K("Timezone.Knox");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey TELL_CITY = K("Timezone.Tell_City");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MANAGUA = K("Timezone.Managua");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MATAMOROS = K("Timezone.Matamoros");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MENOMINNEE = K("Timezone.Menominnee");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MEXICO = K("Timezone.Mexico");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MONTERREY = K("Timezone.Monterrey");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MERIDA = K("Timezone.Merida");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey RAINY_RIVER = K("Timezone.Rainy_River");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey RANKIN_INLET = K("Timezone.Rankin_Inlet");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey REGINA = K("Timezone.Regina");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey RESOLUTE = K("Timezone.Resolute");
                                    /**
                                     * The field is EL_SALVADOR but the key is Timezone.Salvador.
                                     * Adding another zone whose name ends in Salvador needs a
                                     * distinct key string, or both would show one translation.
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey EL_SALVADOR = K("Timezone.Salvador");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SWIFT_CURRENT = K("Timezone.Swift_Current");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey TEGUCIGALPA = K("Timezone.Tegucigalpa");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey WINNIPEG = K("Timezone.Winnipeg");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ATIKOKAN = K("Timezone.Atikokan");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BOGOTA = K("Timezone.Bogota");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey DETROIT = K("Timezone.Detroit");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey GRAND_TURK = K("Timezone.Grand_Turk");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey GUAYAQUIL = K("Timezone.Guayaquil");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey INDIANA_INDIANAPOLIS = K("Timezone.Indianapolis");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey INDIANA_MARENGO = K("Timezone.Marengo");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey INDIANA_PETERSBURG = K("Timezone.Petersburg");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey INDIANA_VEVAY = K("Timezone.Vevay");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey INDIANA_VINCENNES = K("Timezone.Vincennes");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey INDIANA_WINAMAC = K("Timezone.Winamac");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey IQALUIT = K("Timezone.Iqaluit");
                                    /**
                                     * This field name contains a non-ASCII letter (Ï), as does
                                     * ILES_CAÏMAN further down. The source file must be compiled
                                     * with the encoding it was saved in, or these identifiers will
                                     * not match across files. The key strings themselves stay
                                     * plain ASCII (Jamaique, Iles_Caiman).
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey JAMAÏQUE = K("Timezone.Jamaique");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey KENTUCKY_LOUISVILLE = K("Timezone.Louisville");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey KENTUCKY_MONTICELLO = K("Timezone.Monticello");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey LA_HAVANE = K("Timezone.La_Havane");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey LIMA = K("Timezone.Lima");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MONTREAL = K("Timezone.Montreal");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey NASSAU = K("Timezone.Nassau");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey NEW_YORK = K("Timezone.New_York");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey NIPIGON = K("Timezone.Nipigon");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey PANAMA = K("Timezone.Panama");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey PANGNIRTUNG = K("Timezone.Pangnirtung");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey PORT_AU_PRINCE = K("Timezone.Port-au-Prince");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey THUNDER_BAY = K("Timezone.Thunder_Bay");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey TORONTO = K("Timezone.Toronto");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ILES_CAÏMAN = K("Timezone.Iles_Caiman");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CARACAS = K("Timezone.Caracas");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ANGUILLA = K("Timezone.Anguilla");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ANTIGUA = K("Timezone.Antigua");
                                    /**
                                     * ARGENTINA_SAN_LUIS sits apart from the other ARGENTINA_*
                                     * constants further down. Declaration order matters only to
                                     * the class initialiser, not to lookups, so this placement has
                                     * no effect on which text is shown.
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ARGENTINA_SAN_LUIS = K("Timezone.San_Luis");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ARUBA = K("Timezone.Aruba");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ASUNCION = K("Timezone.Asuncion");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BARBADOS = K("Timezone.Barbade");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BLANC_SABLON = K("Timezone.Blanc-Sablon");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BOA_VISTA = K("Timezone.Boa_Vista");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CAMPO_GRANDE = K("Timezone.Campo_Grande");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CUIABA = K("Timezone.Cuiaba");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CURACAO = K("Timezone.Curacao");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey DOMINICA = K("Timezone.Dominique");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey EIRUNEPE = K("Timezone.Eirunepe");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey GLACE_BAY = K("Timezone.Glace_Bay");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey GOOSE_BAY = K("Timezone.Goose_Bay");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey GRENADA = K("Timezone.Grenade");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey GUADELOUPE = K("Timezone.Guadeloupe");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey GUYANA = K("Timezone.Guyane");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey HALIFAX = K("Timezone.Halifax");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey LA_PAZ = K("Timezone.La_Paz");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MANAUS = K("Timezone.Manaus");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MARTINIQUE = K("Timezone.Martinique");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MONCTON = K("Timezone.Moncton");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MONTSERRAT = K("Timezone.Montserrat");
                                    /**
                                     * The key suffix Port-d_Espagne mixes a hyphen with an
                                     * underscore standing for the apostrophe. Reproduce that
                                     * spelling exactly in each bundle file.
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey PORT_OF_SPAIN = K("Timezone.Port-d_Espagne");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey PUERTO_RICO = K("Timezone.Porto_Rico");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey PORTO_VELHO = K("Timezone.Porto_Velho");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey RIO_BRANCO = K("Timezone.Rio_Branco");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SANTO_DOMINGO = K("Timezone.Saint_Domingue");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SAINT_KITTS = K("Timezone.Saint-Christophe");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SAINT_LUCIA = K("Timezone.Sainte-Lucie");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SANTIAGO = K("Timezone.Santiago");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SAINT_VINCENT = K("Timezone.Saint_Vincent");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SAINT_THOMAS = K("Timezone.Saint_Thomas");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey THULE = K("Timezone.Thule");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey TORTOLA = K("Timezone.Tortola");
                                    /**
                                     * SAINT_JOHNS maps to Saint-Jean and SANTO_DOMINGO maps to
                                     * Saint_Domingue. These keys keep their own French forms and
                                     * do not follow the field names.
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SAINT_JOHNS = K("Timezone.Saint-Jean");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ARAGUAINA = K("Timezone.Araguaina");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ARGENTINA_BUENOS_AIRES = K("Timezone.Buenos_Aires");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ARGENTINA_CATAMARCA = K("Timezone.Catamarca");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ARGENTINA_CORDOBA = K("Timezone.Cordoba");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ARGENTINA_JUJUY = K("Timezone.Jujuy");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ARGENTINA_LA_RIOJA = K("Timezone.La_Rioja");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ARGENTINA_MENDOZA = K("Timezone.Mendoza");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ARGENTINA_RIO_GALLEGOS = K("Timezone.Rio_Gallegos");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ARGENTINA_SALTA = K("Timezone.Salta");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ARGENTINA_SAN_JUAN = K("Timezone.San_Juan");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ARGENTINA_TUCUMAN = K("Timezone.Tucuman");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ARGENTINA_USHUAIA = K("Timezone.Ushuaia");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BAHIA = K("Timezone.Bahia");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BELEM = K("Timezone.Belem");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CAYENNE = K("Timezone.Cayenne");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey FORTALEZA = K("Timezone.Fortaleza");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MACEIO = K("Timezone.Maceio");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MIQUELON = K("Timezone.Miquelon");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MONTEVIDEO = K("Timezone.Montevideo");
                                    /**
                                     * The field is GODTHAB while the key is Timezone.Nuuk. The two
                                     * names do not line up, so search by the key string.
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey GODTHAB = K("Timezone.Nuuk");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey PARAMARIBO = K("Timezone.Paramaribo");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey RECIFE = K("Timezone.Recife");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SANTAREM = K("Timezone.Santarem");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SAO_PAULO = K("Timezone.Sao_Paulo");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey NORONHA = K("Timezone.Noronha");
                                    /**
                                     * SCORESBYSUND maps to Ittoqqortoormiit, and SYOWA further on
                                     * maps to Showa_Station. In both cases the field name and the
                                     * key do not match.
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SCORESBYSUND = K("Timezone.Ittoqqortoormiit");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey DANMARKSHAVN = K("Timezone.Danmarkshavn");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey PALMER = K("Timezone.Palmer");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ROTHERA = K("Timezone.Rothera");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SYOWA = K("Timezone.Showa_Station");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MAWSON = K("Timezone.Mawson");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey VOSTOK = K("Timezone.Vostok");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey DAVIS = K("Timezone.Davis");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CASEY = K("Timezone.Casey");
                                    /**
                                     * The key Base_Dumont_D_Urville uses underscores for both the
                                     * space and the apostrophe.
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey DUMONT_D_URVILLE = K("Timezone.Base_Dumont_D_Urville");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MACQUARIE = K("Timezone.Macquarie");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MCMURDO = K("Timezone.McMurdo");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey AMMAN = K("Timezone.Amman");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BEIRUT = K("Timezone.Beyrouth");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey DAMASCUS = K("Timezone.Damas");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey GAZA = K("Timezone.Gaza");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey JERUSALEM = K("Timezone.Jerusalem");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey NICOSIA = K("Timezone.Nicosie");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ADEN = K("Timezone.Aden");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BAGHDAD = K("Timezone.Bagdad");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BAHRAIN = K("Timezone.Bahrein");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey KUWEIT = K("Timezone.Koweit");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey QUATAR = K("Timezone.Quatar");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey RIYAD = K("Timezone.Riyad");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey TEHRAN = K("Timezone.Teheran");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BAKU = K("Timezone.Baku");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey DUBAI = K("Timezone.Dubai");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey YEREVAN = K("Timezone.Erevan");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MUSCAT = K("Timezone.Mascate");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey TBILISI = K("Timezone.Tbilissi");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey KABUL = K("Timezone.Kaboul");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ACHGABAT = K("Timezone.Achgabat");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey AQTOBE = K("Timezone.Aktioube");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey AQTAU = K("Timezone.Aqtau");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey DUSHANBE = K("Timezone.Douchanbe");
                                    /**
                                     * The field spelling KARASHI differs from its key Karachi.
                                     * Only the key string is used against the bundle.
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey KARASHI = K("Timezone.Karachi");
                                    /**
                                     * This field name ends in a lowercase l, unlike the
                                     * all-capitals names around it. Java identifiers are
                                     * case-sensitive, so references must use exactly OURAl.
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey OURAl = K("Timezone.Oural");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SAMARKAND = K("Timezone.Samarkand");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey TASHKENT = K("Timezone.Tachkent");
                                    /**
                                     * KOLKATA reads the key Timezone.Calcutta. A translation added
                                     * under Kolkata would not be found through this constant.
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey KOLKATA = K("Timezone.Calcutta");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey COLOMBO = K("Timezone.Colombo");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey KATMANDU = K("Timezone.Katmandou");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ALMATY = K("Timezone.Almaty");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BICHKEK = K("Timezone.Bichkek");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey DHAKA = K("Timezone.Dhaka");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey YEKATERINBURG = K("Timezone.Ekaterinbourg");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey QYZYLORDA = K("Timezone.Kyzylorda");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey THIMPHU = K("Timezone.Thimphu");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey RANGOON = K("Timezone.Rangoun");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BANGKOK = K("Timezone.Bangkok");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey JAKARTA = K("Timezone.Djakarta");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey HOVD = K("Timezone.Hovd");
                                    /**
                                     * The key Ho-Chi-Minh-Ville joins its words with hyphens
                                     * instead of underscores. The bundle entry must match
                                     * character for character.
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey HO_CHI_MINH = K("Timezone.Ho-Chi-Minh-Ville");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey NOVOKUZNETSK = K("Timezone.Novokouznetsk");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey NOVOSSIBIRSK = K("Timezone.Novossibirsk");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey OMSK = K("Timezone.Omsk");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey PHNOM_PENH = K("Timezone.Phnom_Penh");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey PONTIANAK = K("Timezone.Pontianak");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey VIENTIANE = K("Timezone.Vientiane");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BRUNEI = K("Timezone.Brunei");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CHONGQING = K("Timezone.Chongqing");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey HARBIN = K("Timezone.Harbin");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey HONG_KONG = K("Timezone.Hong_Kong");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey KASHGAR = K("Timezone.Kashgar");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey KRASNOIARSK = K("Timezone.Krasnoiarsk");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey KUALA_LUMPUR = K("Timezone.Kuala_Lumpur");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey KUNCHING = K("Timezone.Kunching");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MACAU = K("Timezone.Macao");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MAKASSAR = K("Timezone.Makassar");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MANILA = K("Timezone.Manille");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ULAANBAATAR = K("Timezone.Oulan-Bator");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SHANGHAI = K("Timezone.Shanghai");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SINGAPORE = K("Timezone.Singapour");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey TAIPEI = K("Timezone.Taipei");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CHOIBALSAN = K("Timezone.Tchoibalsan");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey URUMQI = K("Timezone.Urumqi");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey DILI = K("Timezone.Dili");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey IRKUTSK = K("Timezone.Irkoutsk");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey JAYAPURA = K("Timezone.Jayapura");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey PYONGYANG = K("Timezone.Pyongyang");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SEOUL = K("Timezone.Seoul");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey TOKYO = K("Timezone.Tokyo");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey YAKUTSK = K("Timezone.Iakoutsk");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SAKHALIN = K("Timezone.Sakhalin");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey VLADIVOSTOK = K("Timezone.Vladivostok");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ANADYR = K("Timezone.Anadyr");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey KAMTCHATKA = K("Timezone.Kamtchatka");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MAGADAN = K("Timezone.Magadan");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BERMUDA = K("Timezone.Bermudes");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey STANLEY = K("Timezone.Stanley");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SOUTH_GEORGIA = K("Timezone.Georgie_du_Sud");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey AZORES = K("Timezone.Acores");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CAPE_VERDE = K("Timezone.Cap-Vert");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CANARY = K("Timezone.Canarie");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MADEIRA = K("Timezone.Madere");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey REYKJAVIK = K("Timezone.Reykjavik");
                                    /**
                                     * The key Ste_Helene uses an abbreviation that the field
                                     * ST_HELENA does not share.
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ST_HELENA = K("Timezone.Ste_Helene");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey FAROE = K("Timezone.Iles_Feroe");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey PERTH = K("Timezone.Perth");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey EUCLA = K("Timezone.Eucla");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ADELAIDE = K("Timezone.Adelaide");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BROKEN_HILL = K("Timezone.Broken_Hill");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey DARWIN = K("Timezone.Darwin");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BRISBANE = K("Timezone.Brisbane");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CURRIE = K("Timezone.Currie");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey HOBART = K("Timezone.Hobart");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey LINDEMANN = K("Timezone.Lindemann");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MELBOURNE = K("Timezone.Melbourne");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SYDNEY = K("Timezone.Sydney");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey LORD_HOWE = K("Timezone.Lord_Howe");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey DUBLIN = K("Timezone.Dublin");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey LISBON = K("Timezone.Lisbonne");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey LONDON = K("Timezone.Londres");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey AMSTERDAM = K("Timezone.Amsterdam");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ANDORRA = K("Timezone.Andorre");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BELGRADE = K("Timezone.Belgrade");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BERLIN = K("Timezone.Berlin");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BRUSSELS = K("Timezone.Bruxelles");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BUDAPEST = K("Timezone.Budapest");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey COPENHAGUE = K("Timezone.Copenhague");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey GIBRALTAR = K("Timezone.Gibraltar");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey LUXEMBOURG = K("Timezone.Luxembourg");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MADRID = K("Timezone.Madrid");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MALTA = K("Timezone.Malte");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MONACO = K("Timezone.Monaco");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey OSLO = K("Timezone.Oslo");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey PARIS = K("Timezone.Paris");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey PRAGUE = K("Timezone.Prague");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ROME = K("Timezone.Rome");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey STOCKHOLM = K("Timezone.Stockholm");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey TIRANE = K("Timezone.Tirana");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey VADUZ = K("Timezone.Vaduz");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey WARSAW = K("Timezone.Varsovie");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey VIENNA = K("Timezone.Vienne");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ZURICH = K("Timezone.Zurich");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ATHENS = K("Timezone.Athenes");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BUCAREST = K("Timezone.Bucarest");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CHISINAU = K("Timezone.Chisinau");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey HELSINKI = K("Timezone.Helsinki");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ISTANBUL = K("Timezone.Istanbul");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey KIEV = K("Timezone.Kiev");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey UZHGOROD = K("Timezone.Oujhorod");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey RIGA = K("Timezone.Riga");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SIMFERPOOL = K("Timezone.Simferopol");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SOFIA = K("Timezone.Sofia");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey TALLINN = K("Timezone.Tallinn");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey VILNIUS = K("Timezone.Vilnius");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ZAPOROZHYE = K("Timezone.Zaporijia");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MINSK = K("Timezone.Minsk");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MOSCOW = K("Timezone.Moscou");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SAMARA = K("Timezone.Samara");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey VOLGOGRAD = K("Timezone.Volgograd");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ANTANANARIVO = K("Timezone.Antananarivo");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey COMORO = K("Timezone.Comores");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MAYOTTE = K("Timezone.Mayotte");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MAHE = K("Timezone.Mahe");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey REUNION = K("Timezone.Reunion");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MAURITIUS = K("Timezone.Ile_Maurice");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey KERGUELEN = K("Timezone.Kerguelen");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MALDIVES = K("Timezone.Maldives");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CHAGOS = K("Timezone.Archipel_des_Chagos");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey COCOS = K("Timezone.Cocos");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CHRISTMAS = K("Timezone.Ile_Christmas");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MIDWAY = K("Timezone.Midway");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey NIUE = K("Timezone.Niue");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey PAGO_PAGO = K("Timezone.Pago_Pago");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey HONOLULU = K("Timezone.Honolulu");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey JOHNSTON = K("Timezone.Johnston");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey RAROTONGA = K("Timezone.Rarotonga");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey TAHITI = K("Timezone.Tahiti");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MARQUESAS = K("Timezone.Marquises");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey GAMBIER = K("Timezone.Iles_Gambier");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey PITCARIRN = K("Timezone.Pitcairn");
                                    /**
                                     * The key is spelled Galapalos, the same way as the field. A
                                     * bundle entry spelled any other way will not be found by this
                                     * constant.
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey GALAPALOS = K("Timezone.Galapalos");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey EASTER = K("Timezone.Ile_de_Paques");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey PALAU = K("Timezone.Palau");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CHUUK = K("Timezone.Chuuk");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey GUAM = K("Timezone.Guam");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey PORT_MORESBY = K("Timezone.Port_Moresby");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SAIPAN = K("Timezone.Saipan");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey GUADALCANAL = K("Timezone.Guadalcanal");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey KOSRAE = K("Timezone.Kosrae");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey NOUMEA = K("Timezone.Noumea");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey POHNPEI = K("Timezone.Pohnpei");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey EFATE = K("Timezone.Efate");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey NORFOLK = K("Timezone.Norfolk");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey AUCKLAND = K("Timezone.Auckland");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey FIJI = K("Timezone.Fidji");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey FUNAFUTI = K("Timezone.Funafuti");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey KWAJALEIN = K("Timezone.Kwajalein");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MAJURO = K("Timezone.Majuro");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey NAURU = K("Timezone.Nauru");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey TARAWA = K("Timezone.Tarawa");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey WAKE = K("Timezone.Wake");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey WALLIS = K("Timezone.Wallis");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CHATHAM = K("Timezone.Iles_Chatham");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey APIA = K("Timezone.Apia");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ENDERBURY = K("Timezone.Enderbury");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey FAKAOFO = K("Timezone.Fakaofo");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey TONGATAPU = K("Timezone.Tongatapu");
                                    /**
                                     * The class initialiser creates the CboTimezone constants in
                                     * the textual order shown, the first time any of them is used.
                                     * Declaration order does not impose any display order on the
                                     * combo box.
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey KIRITIMATI = K("Timezone.Kiritimati");
                                }
                            }
                        }
		
					}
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
					    @IEditableLocalizedString
					    public static final IResourceBundleKey BTN_TOUCHSCREEN_CLEAR_CALIB = K("Specific.Home.Preferences.SystemParameters.Screen.BTN_TOUCHSCREEN_CLEAR_CALIB");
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
				
				    public static class Connectivity
				    {
				        @IEditableLocalizedString
				        public static final IResourceBundleKey LBL_ACTIVATE_WIFI = K("Specific.Home.Preferences.SystemParameters.Connectivity.LBL_ACTIVATE_WIFI");
				        @IEditableLocalizedString
				        public static final IResourceBundleKey LBL_CHECKBOX_WIFI = K("Specific.Home.Preferences.SystemParameters.Connectivity.LBL_CHECKBOX_WIFI");
				        @IEditableLocalizedString
				        public static final IResourceBundleKey LBL_CONNECTED_WIFI = K("Specific.Home.Preferences.SystemParameters.Connectivity.LBL_CONNECTED_WIFI");
				        @IEditableLocalizedString
				        public static final IResourceBundleKey LBL_CONNECTING_WIFI = K("Specific.Home.Preferences.SystemParameters.Connectivity.LBL_CONNECTING_WIFI");
				        @IEditableLocalizedString
				        public static final IResourceBundleKey LBL_CONNECT_WIFI = K("Specific.Home.Preferences.SystemParameters.Connectivity.LBL_CONNECT_WIFI");
				        @IEditableLocalizedString
				        public static final IResourceBundleKey LBL_DISCONNECT_WIFI = K("Specific.Home.Preferences.SystemParameters.Connectivity.LBL_DISCONNECT_WIFI");
				        @IEditableLocalizedString
				        public static final IResourceBundleKey LBL_FORGET_WIFI = K("Specific.Home.Preferences.SystemParameters.Connectivity.LBL_FORGET_WIFI");
				        @IEditableLocalizedString
				        public static final IResourceBundleKey LBL_INVALID_WIFI = K("Specific.Home.Preferences.SystemParameters.Connectivity.LBL_INVALID_WIFI");
				        @IEditableLocalizedString
				        public static final IResourceBundleKey LBL_LOGIN_WIFI = K("Specific.Home.Preferences.SystemParameters.Connectivity.LBL_LOGIN_WIFI");
				        @IEditableLocalizedString
				        public static final IResourceBundleKey LBL_NOTAVAILABLE_WIFI = K("Specific.Home.Preferences.SystemParameters.Connectivity.LBL_NOTAVAILABLE_WIFI");
				        @IEditableLocalizedString
				        public static final IResourceBundleKey LBL_NOTCONNECTED_WIFI = K("Specific.Home.Preferences.SystemParameters.Connectivity.LBL_NOTCONNECTED_WIFI");
				        @IEditableLocalizedString
				        public static final IResourceBundleKey LBL_ONEDRIVE_DUPLICATE = K("Specific.Home.Preferences.SystemParameters.Connectivity.LBL_ONEDRIVE_DUPLICATE");
				        @IEditableLocalizedString
				        public static final IResourceBundleKey LBL_ONEDRIVE_INFO = K("Specific.Home.Preferences.SystemParameters.Connectivity.LBL_ONEDRIVE_INFO");
				        @IEditableLocalizedString
				        public static final IResourceBundleKey LBL_ONEDRIVE_POPUPEND_MESSAGE_QUIT = K("Specific.Home.Preferences.SystemParameters.Connectivity.LBL_ONEDRIVE_POPUPEND_MESSAGE_QUIT");
				        @IEditableLocalizedString
				        public static final IResourceBundleKey LBL_ONEDRIVE_POPUPEND_MESSAGE_SIGNOUT = K("Specific.Home.Preferences.SystemParameters.Connectivity.LBL_ONEDRIVE_POPUPEND_MESSAGE_SIGNOUT");
				        @IEditableLocalizedString
				        public static final IResourceBundleKey LBL_ONEDRIVE_POPUP_AUTH = K("Specific.Home.Preferences.SystemParameters.Connectivity.LBL_ONEDRIVE_POPUP_AUTH");
				        @IEditableLocalizedString
				        public static final IResourceBundleKey LBL_ONEDRIVE_POPUP_AUTH_CODE = K("Specific.Home.Preferences.SystemParameters.Connectivity.LBL_ONEDRIVE_POPUP_AUTH_CODE");
				        @IEditableLocalizedString
				        public static final IResourceBundleKey LBL_ONEDRIVE_POPUP_AUTH_DESC_METHOD = K("Specific.Home.Preferences.SystemParameters.Connectivity.LBL_ONEDRIVE_POPUP_AUTH_DESC_METHOD");
				        @IEditableLocalizedString
				        public static final IResourceBundleKey LBL_ONEDRIVE_POPUP_AUTH_INTERACTIVE = K("Specific.Home.Preferences.SystemParameters.Connectivity.LBL_ONEDRIVE_POPUP_AUTH_INTERACTIVE");
				        @IEditableLocalizedString
				        public static final IResourceBundleKey LBL_ONEDRIVE_POPUP_AUTH_METHOD = K("Specific.Home.Preferences.SystemParameters.Connectivity.LBL_ONEDRIVE_POPUP_AUTH_METHOD");
				        @IEditableLocalizedString
				        public static final IResourceBundleKey LBL_ONEDRIVE_POPUP_OLDFORMAT_MESSAGE = K("Specific.Home.Preferences.SystemParameters.Connectivity.LBL_ONEDRIVE_POPUP_OLDFORMAT_MESSAGE");
				        @IEditableLocalizedString
				        public static final IResourceBundleKey LBL_ONEDRIVE_SIGN_IN = K("Specific.Home.Preferences.SystemParameters.Connectivity.LBL_ONEDRIVE_SIGN_IN");
				        @IEditableLocalizedString
				        public static final IResourceBundleKey LBL_ONEDRIVE_SIGN_OUT = K("Specific.Home.Preferences.SystemParameters.Connectivity.LBL_ONEDRIVE_SIGN_OUT");
				        @IEditableLocalizedString
				        public static final IResourceBundleKey LBL_ONEDRIVE_STORAGE_INFO = K("Specific.Home.Preferences.SystemParameters.Connectivity.LBL_ONEDRIVE_STORAGE_INFO");
				        @IEditableLocalizedString
				        public static final IResourceBundleKey LBL_ONEDRIVE_STORAGE_TITLE = K("Specific.Home.Preferences.SystemParameters.Connectivity.LBL_ONEDRIVE_STORAGE_TITLE");
				        @IEditableLocalizedString
				        public static final IResourceBundleKey LBL_ONEDRIVE_TITLE = K("Specific.Home.Preferences.SystemParameters.Connectivity.LBL_ONEDRIVE_TITLE");
				        @IEditableLocalizedString
				        public static final IResourceBundleKey LBL_ONEDRIVE_USER_INFO = K("Specific.Home.Preferences.SystemParameters.Connectivity.LBL_ONEDRIVE_USER_INFO");
				        @IEditableLocalizedString
				        public static final IResourceBundleKey LBL_ONEDRIVE_USER_TITLE = K("Specific.Home.Preferences.SystemParameters.Connectivity.LBL_ONEDRIVE_USER_TITLE");
				        @IEditableLocalizedString
				        public static final IResourceBundleKey LBL_PROPERTIES_WIFI = K("Specific.Home.Preferences.SystemParameters.Connectivity.LBL_PROPERTIES_WIFI");
				        @IEditableLocalizedString
				        public static final IResourceBundleKey LBL_SETTINGS_WIFI = K("Specific.Home.Preferences.SystemParameters.Connectivity.LBL_SETTINGS_WIFI");
				        @IEditableLocalizedString
				        public static final IResourceBundleKey LBL_STATUS_WIFI = K("Specific.Home.Preferences.SystemParameters.Connectivity.LBL_STATUS_WIFI");
				    }
				    public static class WlanInfo
				    {
				        @IEditableLocalizedString
				        public static final IResourceBundleKey LBL_WLANINFO_AUTHALGO = K("Specific.Home.Preferences.SystemParameters.WlanInfo.LBL_WLANINFO_AUTHALGO");
				        @IEditableLocalizedString
				        public static final IResourceBundleKey LBL_WLANINFO_CIPHALGO = K("Specific.Home.Preferences.SystemParameters.WlanInfo.LBL_WLANINFO_CIPHALGO");
				        @IEditableLocalizedString
				        public static final IResourceBundleKey LBL_WLANINFO_CONNECTED = K("Specific.Home.Preferences.SystemParameters.WlanInfo.LBL_WLANINFO_CONNECTED");
				        @IEditableLocalizedString
				        public static final IResourceBundleKey LBL_WLANINFO_MACADDRESS = K("Specific.Home.Preferences.SystemParameters.WlanInfo.LBL_WLANINFO_MACADDRESS");
				        @IEditableLocalizedString
				        public static final IResourceBundleKey LBL_WLANINFO_RXRATE = K("Specific.Home.Preferences.SystemParameters.WlanInfo.LBL_WLANINFO_RXRATE");
				        @IEditableLocalizedString
				        public static final IResourceBundleKey LBL_WLANINFO_SECURED = K("Specific.Home.Preferences.SystemParameters.WlanInfo.LBL_WLANINFO_SECURED");
				        @IEditableLocalizedString
				        public static final IResourceBundleKey LBL_WLANINFO_SIGNAL = K("Specific.Home.Preferences.SystemParameters.WlanInfo.LBL_WLANINFO_SIGNAL");
				        @IEditableLocalizedString
				        public static final IResourceBundleKey LBL_WLANINFO_TITLE = K("Specific.Home.Preferences.SystemParameters.WlanInfo.LBL_WLANINFO_TITLE");
				        @IEditableLocalizedString
				        public static final IResourceBundleKey LBL_WLANINFO_TXRATE = K("Specific.Home.Preferences.SystemParameters.WlanInfo.LBL_WLANINFO_TXRATE");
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
				
		
				
			    @IEditableLocalizedString
			    public static final IResourceBundleKey LBL_CONNECTIVITY_PARAMETERS = K("Specific.Home.Preferences.LBL_CONNECTIVITY_PARAMETERS");
			}
          public static class PopupConvertFile
          {
              @IEditableLocalizedString
              public static final IResourceBundleKey LBL_CONVERT_FILE = K("Specific.Home.PopupConvertFile.LBL_CONVERT_FILE");
              @IEditableLocalizedString
              public static final IResourceBundleKey LBL_CONVERT_FILE_CONFIRM = K("Specific.Home.PopupConvertFile.LBL_CONVERT_FILE_CONFIRM");
          }
          public static class ReportManager
          {
              @IEditableLocalizedString
              public static final IResourceBundleKey LBL_REPORT_GENERATE_AUTOTEST_REPORT = K("Specific.Home.ReportManager.LBL_REPORT_GENERATE_AUTOTEST_REPORT");
              @IEditableLocalizedString
              public static final IResourceBundleKey LBL_REPORT_GENERATE_BUG_REPORT = K("Specific.Home.ReportManager.LBL_REPORT_GENERATE_BUG_REPORT");
              @IEditableLocalizedString
              public static final IResourceBundleKey LBL_REPORT_SEND_REPORTS = K("Specific.Home.ReportManager.LBL_REPORT_SEND_REPORTS");
              @IEditableLocalizedString
              public static final IResourceBundleKey LBL_SHUTDOWN_WINDOWS_ACCESS = K("Specific.Home.ReportManager.LBL_SHUTDOWN_WINDOWS_ACCESS");
          }
          public static class VersionManager
          {
              @IEditableLocalizedString
              public static final IResourceBundleKey LBL_VERSION_SEARCH_COMPATIBLE_VERSION = K("Specific.Home.VersionManager.LBL_VERSION_SEARCH_COMPATIBLE_VERSION");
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
		    @IEditableLocalizedString
		    public static final IResourceBundleKey BTN_REF = K("Specific.Navigation.BTN_REF");
		    @IEditableLocalizedString
		    public static final IResourceBundleKey LBL_CONV_ATTENUATOR = K("Specific.Navigation.LBL_CONV_ATTENUATOR");
		    @IEditableLocalizedString
		    public static final IResourceBundleKey LBL_GAIN_COMMON = K("Specific.Navigation.LBL_GAIN_COMMON");
		    @IEditableLocalizedString
		    public static final IResourceBundleKey LBL_GAIN_SPECIMEN = K("Specific.Navigation.LBL_GAIN_SPECIMEN");
		    @IEditableLocalizedString
		    public static final IResourceBundleKey LBL_GAIN_TOTAL = K("Specific.Navigation.LBL_GAIN_TOTAL");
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
					/**
					 * Mainly contains resource keys specific to the geometry section.
					 */
					public static class Geometry {
						
						/**
						 * The key text differs from the constant name. Renaming the constant
						 * leaves the looked-up entry unchanged, and only the quoted string decides
						 * which entry is used.
						 */
						@IEditableLocalizedString
						public static final IResourceBundleKey SHAPE = K("piece.UiPiece.infoTypePiece");
						
						/**
						 * This and the following CBO_ keys use bare uppercase text with no
						 * "piece." prefix, unlike the label keys. The text here has to stay
						 * identical to the matching bundle entry.
						 */
						@IEditableLocalizedString
						public static final IResourceBundleKey CBO_EXTERNAL_CYLINDER = K("CYLINDRE_EXTERNE");
						
						@IEditableLocalizedString
						public static final IResourceBundleKey CBO_PLATE = K("PLAQUE_PLANE");
						
						@IEditableLocalizedString
						public static final IResourceBundleKey CBO_NOZZLE = K("NOZZLE");
						
						@IEditableLocalizedString
						public static final IResourceBundleKey CBO_PIECE_TEEWELD = K("TEEWELD");
						
						/**
						 * Selects the 2D5 CAD shape. Its labels live in the nested Cao2D5 class,
						 * not at this level.
						 */
						@IEditableLocalizedString
						public static final IResourceBundleKey CBO_CAO_2D5 = K("CAO_2D5");
						
						/**
						 * Resource keys specific to the 2D5 CAD draw model.
						 */
						public static class Cao2D5 {
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_IMPORT_DXF = K("piece.UiCao2D5.lblImportDXF");
							
							/**
							 * The title and message keys for a failed DXF import are separate, so
							 * each can be edited on its own.
							 */
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_IMPORT_DXF_FAIL_TITLE = K("piece.UiCao2D5.dxf.failTitle");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_IMPORT_DXF_FAIL_MESSAGE = K("piece.UiCao2D5.dxf.failMessage");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_TYPE_EXTRUSION = K("piece.UiCao2D5.lblTypeExtrusion");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_PLANAR = K("piece.UiCao2D5.lblPlanar");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_REVOLUTION = K("piece.UiCao2D5.lblRevolution");
							
							/**
							 * Resource keys specific to the planar panel.
							 */
							public static class Planar {
								
								/**
								 * Planar and Revolution both sit under Cao2D5 but use different
								 * key stems ("UiCao2D5Plane" and "UiCao2D5Cyl"). The stem is part
								 * of the key, not taken from the class name.
								 */
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_LENGTH = K("piece.UiCao2D5Plane.lblLength");
								
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_DIRECTION = K("piece.UiCao2D5Plane.lblDirection");
							}
							
							/**
							 * Resource keys specific to the revolution panel.
							 */
							public static class Revolution {
								
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_ANGULAR_SECTOR = K("piece.UiCao2D5Cyl.lblAngularSector");
								
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_RADIUS = K("piece.UiCao2D5Cyl.lblRadius");
							}
							
						}
						
						/**
						 * Mainly contains resource keys specific to the external cylinder.
						 */
						public static class ExternalCylinder {
							
							/**
							 * Several external cylinder keys keep French stems (lblLongueur,
							 * lblEpaisseur, lblSecteurAngulaire) even though the constants are in
							 * English. Match the key text, not the constant name, when editing
							 * entries.
							 */
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_LENGTH = K("piece.UiCylindreExterne.lblLongueur");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_DIAMETER = K("piece.UiCylindreExterne.lblDiameter");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_THICKNESS = K("piece.UiCylindreExterne.lblEpaisseur");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_ANGULAR_SECTOR = K("piece.UiCylindreExterne.lblSecteurAngulaire");
						}
						
						/**
						 * Mainly contains resource keys specific to the plate.
						 */
						public static class Plate {
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_LENGTH = K("piece.UiPlaquePlane.lblLongueur");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_WIDTH = K("piece.UiPlaquePlane.lblLargeur");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_THICKNESS = K("piece.UiPlaquePlane.lblEpaisseur");
						}
						
						/**
						 * Mainly contains resource keys specific to the nozzle.
						 */
						public static class Nozzle {
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_FIRST_CYLINDER = K("piece.UiNozzle.lblFirstCylinder");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_SECOND_CYLINDER = K("piece.UiNozzle.lblSecondCylinder");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_CONE_ANGLE = K("piece.UiNozzle.lblAngle");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_CONE_LENGTH = K("piece.UiNozzle.lblLength");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_FILLET = K("piece.UiNozzle.lblFillet");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_CONNECTION_LENGTH = K("piece.UiNozzle.lblConnectionLength");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_NOZZLE_CONFIGURATION = K("piece.UiNozzle.lblNozzleConfiguration");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_NOZZLE_MESSAGE = K("piece.UiNozzle.lblMSG");
							
							/**
							 * The numbered suffixes 1 and 2 pair with the first and second
							 * cylinder keys above. The unsuffixed LBL_LENGTH, LBL_DIAMETER and
							 * LBL_THICKNESS below are separate entries, not aliases of either.
							 */
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_LENGTH_1 = K("piece.UiNozzle.lblLongueur1");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_DIAMETER_1 = K("piece.UiNozzle.lblDiameter1");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_THICKNESS_1 = K("piece.UiNozzle.lblEpaisseur1");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_LENGTH_2 = K("piece.UiNozzle.lblLongueur2");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_DIAMETER_2 = K("piece.UiNozzle.lblDiameter2");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_THICKNESS_2 = K("piece.UiNozzle.lblEpaisseur2");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_LENGTH = K("piece.UiNozzle.lblLongueur");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_DIAMETER = K("piece.UiNozzle.lblDiameter");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_THICKNESS = K("piece.UiNozzle.lblEpaisseur");
							
							/**
							 * Mainly contains resource keys specific to the short nozzle.
							 */
							public static class Short {
								
								/**
								 * Short and Long declare the same three constant names with
								 * different key paths (".Short." and ".Long."), so each
								 * configuration's wording can be edited independently.
								 */
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_INNER_RADIUS = K("piece.UiNozzle.Short.lblInnerRadius");
								
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_OUTER_RADIUS = K("piece.UiNozzle.Short.lblOuterRadius");
								
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_NOZZLE_ANGLE = K("piece.UiNozzle.Short.lblNozzleAngle");
							}
							
							/**
							 * Mainly contains resource keys specific to the long nozzle.
							 */
							public static class Long {
								
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_INNER_RADIUS = K("piece.UiNozzle.Long.lblInnerRadius");
								
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_OUTER_RADIUS = K("piece.UiNozzle.Long.lblOuterRadius");
								
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_NOZZLE_ANGLE = K("piece.UiNozzle.Long.lblNozzleAngle");
							}
						}
						
						/**
						 * Resource keys specific to the tee-weld panel.
						 */
						public static class PieceTeeWeld {
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_LENGTHS = K("piece.UiTeeWeld.lengths");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_ANGLE_THICKNESS = K("piece.UiTeeWeld.angleThickness");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_ROOTFACE = K("piece.UiTeeWeld.rootFace");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_CHAMFER = K("piece.UiTeeWeld.chamfer");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_WITH_CHAMFER1 = K("piece.UiTeeWeld.withChamfer1");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_WITH_CHAMFER2 = K("piece.UiTeeWeld.withChamfer2");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_BACKSTRIP = K("piece.UiTeeWeld.backstrip");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_WITH_BACKSTRIP1 = K("piece.UiTeeWeld.withBackstrip1");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_WITH_BACKSTRIP2 = K("piece.UiTeeWeld.withBackstrip2");
							
							/**
							 * This key belongs to the calibration namespace, not
							 * "piece.UiTeeWeld". Editing that entry also changes the text wherever
							 * the same calibration key is used.
							 */
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_INSPECTION_FACE = K("calibration.UiCalibrationBalayage.inspectionFace");
							
							/**
							 * The P1A, P2A, P1B and P2B constants and the key suffixes match one
							 * to one. Keep the letter and digit order the same on both sides when
							 * adding further points.
							 */
							@IEditableLocalizedString
							public static final IResourceBundleKey P1A = K("piece.UiTeeWeld.P1A");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey P2A = K("piece.UiTeeWeld.P2A");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey P1B = K("piece.UiTeeWeld.P1B");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey P2B = K("piece.UiTeeWeld.P2B");
							

							/**
							 * The single-letter label keys L1 to L4, E1, E2 and A reuse their
							 * constant suffix as the last key segment. For example, LBL_E2 maps to
							 * "piece.UiTeeWeld.E2".
							 */
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_L1 = K("piece.UiTeeWeld.L1");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_L2 = K("piece.UiTeeWeld.L2");

							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_L3 = K("piece.UiTeeWeld.L3");

							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_L4 = K("piece.UiTeeWeld.L4");

							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_E1 = K("piece.UiTeeWeld.E1");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_E2 = K("piece.UiTeeWeld.E2");
							

							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_A = K("piece.UiTeeWeld.A");

							
							
						}
					}
					
					/**
					 * Mainly contains resource keys specific to the weld.
					 */
					public static class Weld {
						
						/**
						 * LBL_DIRECTION maps to "lblType", not to a direction key. The constant
						 * name and the key text do not match here.
						 */
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_DIRECTION = K("piece.UiWeld.lblType");

						
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_THICKNESS = K("piece.UiWeld.lblThickness");
						
						/**
						 * The toggle button keys come in two pairs, circular with longitudinal and
						 * main with second. Each key is its own entry, so the labels of one pair
						 * can change without affecting the other.
						 */
						@IEditableLocalizedString
						public static final IResourceBundleKey TGLBTN_CIRCULAR = K("piece.UiWeld.tglbtnCircular");

						
						@IEditableLocalizedString
						public static final IResourceBundleKey TGLBTN_LONGI = K("piece.UiWeld.tglbtnLongit");
						
						@IEditableLocalizedString
						public static final IResourceBundleKey TGLBTN_MAIN = K("piece.UiWeld.tglbtnMain");
						
						@IEditableLocalizedString
						public static final IResourceBundleKey TGLBTN_SECOND = K("piece.UiWeld.tglbtnSecond");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_PROFILE = K("piece.UiWeld.lblProfile");
						
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_NOZZLE_WELD_TYPE = K("piece.UiWeld.lblNozzleWeldType");

						
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_HEEL_WIDTH = K("piece.UiWeld.lblHeelWidth");
						
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_SPACING = K("piece.UiWeld.lblSpacing");
						
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_CONTROL = K("piece.UiWeld.lblControl");
						
						@IEditableLocalizedString
						public static final IResourceBundleKey BTN_MODIFY_WELD = K("piece.UiWeld.btnModifyWeld");

						
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_HAZ = K("piece.UiWeld.lblHaz");
						
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_HAZ_TYPE = K("piece.UiWeld.lblHazType");
						

						/**
						 * LBL_WIDTH_HAZ maps to the plain "lblWidth" key, with no "Haz" in the key
						 * text.
						 */
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_WIDTH_HAZ = K("piece.UiWeld.lblWidth");
						
						/**
						 * This and CBX_HAZ_TYPE_STRAIGHT use bare uppercase keys, like the shape
						 * combo keys. They sit outside the "piece.UiWeld" prefix used by the other
						 * weld labels.
						 */
						@IEditableLocalizedString
						public static final IResourceBundleKey CBX_HAZ_TYPE_ALONG_BEVEL = K("ALONG_BEVEL");
						

						@IEditableLocalizedString
						public static final IResourceBundleKey CBX_HAZ_TYPE_STRAIGHT = K("STRAIGHT");
						static public class Edition
						{
							/**
							 * Captions for the yes and no choices of the symmetry option.
							 */
							static public class Symmetry
							{
								@IEditableLocalizedString
								static public final IResourceBundleKey RDO_YES = LocalizedResources.K("piece.UiSymmetry.rdoYes");
								
								@IEditableLocalizedString
								static public final IResourceBundleKey RDO_NO = LocalizedResources.K("piece.UiSymmetry.rdoNo");
							}
							
							static public class Profile
							{
								/**
								 * One nested class per chamfer profile. Within each profile, NAME
								 * is built from the bare profile label, such as "K" or "X-VVU",
								 * while the field labels share the prefix
								 * "piece.UiProfile.UiChamfer" plus the profile name without its
								 * hyphen.
								 */
								static public class Chamfer
								{
									static public class Straight
									{
										/**
										 * The name key is the bare profile label, not a prefixed
										 * path, so it shares one entry with any other code that
										 * looks up the same short text.
										 */
										@IEditableLocalizedString
										static public final IResourceBundleKey NAME = LocalizedResources.K("Straight");
										
										/**
										 * This profile names its spacing field LBL_GAP, while
										 * every other profile uses LBL_SPACING for the same
										 * "lblEcartement" suffix. Code that handles profiles
										 * generically cannot assume one field name.
										 */
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_GAP = LocalizedResources.K("piece.UiProfile.UiChamferStraight.lblEcartement");
									}
									
									/**
									 * The key text "K" has the same spelling as the
									 * LocalizedResources.K call used in every initialiser here.
									 * The call is written qualified, which keeps the method
									 * reference readable next to a nested type of the same name.
									 */
									static public class K
									{
										@IEditableLocalizedString
										static public final IResourceBundleKey NAME = LocalizedResources.K("K");
										
										/**
										 * Orientation labels carry the Developer user level,
										 * unlike the other labels of this profile. Only the K,
										 * K-UV, K-VU, K-UU, Y and J profiles have an orientation
										 * key.
										 */
										@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
										static public final IResourceBundleKey LBL_ORIENTATION = LocalizedResources.K("piece.UiProfile.UiChamferK.lblOrientation");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_SPACING = LocalizedResources.K("piece.UiProfile.UiChamferK.lblEcartement");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_HEEL = LocalizedResources.K("piece.UiProfile.UiChamferK.lblTalon");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_1 = LocalizedResources.K("piece.UiProfile.UiChamferK.lblAlpha1");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_2 = LocalizedResources.K("piece.UiProfile.UiChamferK.lblAlpha2");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_H = LocalizedResources.K("piece.UiProfile.UiChamferK.lblH");
									}
									
									/**
									 * The field set grows with the profile letters. K-UV adds one
									 * radius to the K fields, and K-UU needs two numbered radii.
									 */
									static public class K_UV
									{
										@IEditableLocalizedString
										static public final IResourceBundleKey NAME = LocalizedResources.K("K-UV");
										
										@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
										static public final IResourceBundleKey LBL_ORIENTATION = LocalizedResources.K("piece.UiProfile.UiChamferKUV.lblOrientation");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_SPACING = LocalizedResources.K("piece.UiProfile.UiChamferKUV.lblEcartement");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_HEEL = LocalizedResources.K("piece.UiProfile.UiChamferKUV.lblTalon");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_1 = LocalizedResources.K("piece.UiProfile.UiChamferKUV.lblAlpha1");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_2 = LocalizedResources.K("piece.UiProfile.UiChamferKUV.lblAlpha2");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_RADIUS = LocalizedResources.K("piece.UiProfile.UiChamferKUV.lblRayon");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_H = LocalizedResources.K("piece.UiProfile.UiChamferKUV.lblH");
									}
									
									static public class K_VU
									{
										@IEditableLocalizedString
										static public final IResourceBundleKey NAME = LocalizedResources.K("K-VU");
										
										@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
										static public final IResourceBundleKey LBL_ORIENTATION = LocalizedResources.K("piece.UiProfile.UiChamferKVU.lblOrientation");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_SPACING = LocalizedResources.K("piece.UiProfile.UiChamferKVU.lblEcartement");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_HEEL = LocalizedResources.K("piece.UiProfile.UiChamferKVU.lblTalon");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_1 = LocalizedResources.K("piece.UiProfile.UiChamferKVU.lblAlpha1");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_2 = LocalizedResources.K("piece.UiProfile.UiChamferKVU.lblAlpha2");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_RADIUS = LocalizedResources.K("piece.UiProfile.UiChamferKVU.lblRayon");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_H = LocalizedResources.K("piece.UiProfile.UiChamferKVU.lblH");
									}
									
									/**
									 * Two U segments give two numbered radius keys, LBL_RADIUS_1
									 * and LBL_RADIUS_2, instead of a single LBL_RADIUS.
									 */
									static public class K_UU
									{
										@IEditableLocalizedString
										static public final IResourceBundleKey NAME = LocalizedResources.K("K-UU");
										
										@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
										static public final IResourceBundleKey LBL_ORIENTATION = LocalizedResources.K("piece.UiProfile.UiChamferKUU.lblOrientation");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_SPACING = LocalizedResources.K("piece.UiProfile.UiChamferKUU.lblEcartement");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_HEEL = LocalizedResources.K("piece.UiProfile.UiChamferKUU.lblTalon");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_1 = LocalizedResources.K("piece.UiProfile.UiChamferKUU.lblAlpha1");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_2 = LocalizedResources.K("piece.UiProfile.UiChamferKUU.lblAlpha2");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_RADIUS_1 = LocalizedResources.K("piece.UiProfile.UiChamferKUU.lblRayon1");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_RADIUS_2 = LocalizedResources.K("piece.UiProfile.UiChamferKUU.lblRayon2");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_H = LocalizedResources.K("piece.UiProfile.UiChamferKUU.lblH");
									}
									
									/**
									 * The X profiles have no orientation key. The three-letter
									 * variants use numbered heights LBL_H_1 and LBL_H_2 and a
									 * third angle, where the two-letter variants have a single
									 * LBL_H.
									 */
									static public class X_VVV
									{
										@IEditableLocalizedString
										static public final IResourceBundleKey NAME = LocalizedResources.K("X-VVV");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_SPACING = LocalizedResources.K("piece.UiProfile.UiChamferXVVV.lblEcartement");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_HEEL = LocalizedResources.K("piece.UiProfile.UiChamferXVVV.lblTalon");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_1 = LocalizedResources.K("piece.UiProfile.UiChamferXVVV.lblAlpha1");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_2 = LocalizedResources.K("piece.UiProfile.UiChamferXVVV.lblAlpha2");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_3 = LocalizedResources.K("piece.UiProfile.UiChamferXVVV.lblAlpha3");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_H_1 = LocalizedResources.K("piece.UiProfile.UiChamferXVVV.lblH1");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_H_2 = LocalizedResources.K("piece.UiProfile.UiChamferXVVV.lblH2");
									}
									
									static public class X_VVU
									{
										@IEditableLocalizedString
										static public final IResourceBundleKey NAME = LocalizedResources.K("X-VVU");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_SPACING = LocalizedResources.K("piece.UiProfile.UiChamferXVVU.lblEcartement");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_HEEL = LocalizedResources.K("piece.UiProfile.UiChamferXVVU.lblTalon");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_1 = LocalizedResources.K("piece.UiProfile.UiChamferXVVU.lblAlpha1");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_2 = LocalizedResources.K("piece.UiProfile.UiChamferXVVU.lblAlpha2");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_3 = LocalizedResources.K("piece.UiProfile.UiChamferXVVU.lblAlpha3");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_RADIUS = LocalizedResources.K("piece.UiProfile.UiChamferXVVU.lblRayon");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_H_1 = LocalizedResources.K("piece.UiProfile.UiChamferXVVU.lblH1");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_H_2 = LocalizedResources.K("piece.UiProfile.UiChamferXVVU.lblH2");
									}
									
									static public class X_VU
									{
										@IEditableLocalizedString
										static public final IResourceBundleKey NAME = LocalizedResources.K("X-VU");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_SPACING = LocalizedResources.K("piece.UiProfile.UiChamferXVU.lblEcartement");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_HEEL = LocalizedResources.K("piece.UiProfile.UiChamferXVU.lblTalon");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_1 = LocalizedResources.K("piece.UiProfile.UiChamferXVU.lblAlpha1");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_2 = LocalizedResources.K("piece.UiProfile.UiChamferXVU.lblAlpha2");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_RADIUS = LocalizedResources.K("piece.UiProfile.UiChamferXVU.lblRayon");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_H = LocalizedResources.K("piece.UiProfile.UiChamferXVU.lblH");
									}
									
									static public class X_VV
									{
										@IEditableLocalizedString
										static public final IResourceBundleKey NAME = LocalizedResources.K("X-VV");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_SPACING = LocalizedResources.K("piece.UiProfile.UiChamferXVV.lblEcartement");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_HEEL = LocalizedResources.K("piece.UiProfile.UiChamferXVV.lblTalon");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_1 = LocalizedResources.K("piece.UiProfile.UiChamferXVV.lblAlpha1");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_2 = LocalizedResources.K("piece.UiProfile.UiChamferXVV.lblAlpha2");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_H = LocalizedResources.K("piece.UiProfile.UiChamferXVV.lblH");
									}
									
									static public class X_UUV
									{
										@IEditableLocalizedString
										static public final IResourceBundleKey NAME = LocalizedResources.K("X-UUV");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_SPACING = LocalizedResources.K("piece.UiProfile.UiChamferXUUV.lblEcartement");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_HEEL = LocalizedResources.K("piece.UiProfile.UiChamferXUUV.lblTalon");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_1 = LocalizedResources.K("piece.UiProfile.UiChamferXUUV.lblAlpha1");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_2 = LocalizedResources.K("piece.UiProfile.UiChamferXUUV.lblAlpha2");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_3 = LocalizedResources.K("piece.UiProfile.UiChamferXUUV.lblAlpha3");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_RADIUS_1 = LocalizedResources.K("piece.UiProfile.UiChamferXUUV.lblRayon1");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_RADIUS_2 = LocalizedResources.K("piece.UiProfile.UiChamferXUUV.lblRayon2");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_H_1 = LocalizedResources.K("piece.UiProfile.UiChamferXUUV.lblH1");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_H_2 = LocalizedResources.K("piece.UiProfile.UiChamferXUUV.lblH2");
									}
									
									/**
									 * Three U segments give three numbered radii. This is the only
									 * profile with LBL_RADIUS_3.
									 */
									static public class X_UUU
									{
										@IEditableLocalizedString
										static public final IResourceBundleKey NAME = LocalizedResources.K("X-UUU");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_SPACING = LocalizedResources.K("piece.UiProfile.UiChamferXUUU.lblEcartement");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_HEEL = LocalizedResources.K("piece.UiProfile.UiChamferXUUU.lblTalon");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_1 = LocalizedResources.K("piece.UiProfile.UiChamferXUUU.lblAlpha1");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_2 = LocalizedResources.K("piece.UiProfile.UiChamferXUUU.lblAlpha2");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_3 = LocalizedResources.K("piece.UiProfile.UiChamferXUUU.lblAlpha3");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_RADIUS_1 = LocalizedResources.K("piece.UiProfile.UiChamferXUUU.lblRayon1");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_RADIUS_2 = LocalizedResources.K("piece.UiProfile.UiChamferXUUU.lblRayon2");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_RADIUS_3 = LocalizedResources.K("piece.UiProfile.UiChamferXUUU.lblRayon3");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_H_1 = LocalizedResources.K("piece.UiProfile.UiChamferXUUU.lblH1");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_H_2 = LocalizedResources.K("piece.UiProfile.UiChamferXUUU.lblH2");
									}

									static public class X_UV
									{
										@IEditableLocalizedString
										static public final IResourceBundleKey NAME = LocalizedResources.K("X-UV");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_SPACING = LocalizedResources.K("piece.UiProfile.UiChamferXUV.lblEcartement");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_HEEL = LocalizedResources.K("piece.UiProfile.UiChamferXUV.lblTalon");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_1 = LocalizedResources.K("piece.UiProfile.UiChamferXUV.lblAlpha1");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_2 = LocalizedResources.K("piece.UiProfile.UiChamferXUV.lblAlpha2");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_RADIUS = LocalizedResources.K("piece.UiProfile.UiChamferXUV.lblRayon");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_H = LocalizedResources.K("piece.UiProfile.UiChamferXUV.lblH");
									}

									static public class X_UU
									{
										@IEditableLocalizedString
										static public final IResourceBundleKey NAME = LocalizedResources.K("X-UU");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_SPACING = LocalizedResources.K("piece.UiProfile.UiChamferXUU.lblEcartement");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_HEEL = LocalizedResources.K("piece.UiProfile.UiChamferXUU.lblTalon");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_1 = LocalizedResources.K("piece.UiProfile.UiChamferXUU.lblAlpha1");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_2 = LocalizedResources.K("piece.UiProfile.UiChamferXUU.lblAlpha2");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_RADIUS_1 = LocalizedResources.K("piece.UiProfile.UiChamferXUU.lblRayon1");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_RADIUS_2 = LocalizedResources.K("piece.UiProfile.UiChamferXUU.lblRayon2");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_H = LocalizedResources.K("piece.UiProfile.UiChamferXUU.lblH");
									}
									
									/**
									 * Y and J use a single unnumbered LBL_ALPHA. V and U use
									 * LBL_ANGLE instead, so the angle field name differs between
									 * profiles.
									 */
									static public class Y
									{
										@IEditableLocalizedString
										static public final IResourceBundleKey NAME = LocalizedResources.K("Y");
										
										@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
										static public final IResourceBundleKey LBL_ORIENTATION = LocalizedResources.K("piece.UiProfile.UiChamferY.lblOrientation");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_SPACING = LocalizedResources.K("piece.UiProfile.UiChamferY.lblEcartement");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_HEEL = LocalizedResources.K("piece.UiProfile.UiChamferY.lblTalon");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA = LocalizedResources.K("piece.UiProfile.UiChamferY.lblAlpha");
									}
									
									static public class V
									{
										@IEditableLocalizedString
										static public final IResourceBundleKey NAME = LocalizedResources.K("V");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_SPACING = LocalizedResources.K("piece.UiProfile.UiChamferV.lblEcartement");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_HEEL = LocalizedResources.K("piece.UiProfile.UiChamferV.lblTalon");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ANGLE = LocalizedResources.K("piece.UiProfile.UiChamferV.lblAngle");
									}

									
									static public class U
									{
										@IEditableLocalizedString
										static public final IResourceBundleKey NAME = LocalizedResources.K("U");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_SPACING = LocalizedResources.K("piece.UiProfile.UiChamferU.lblEcartement");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_HEEL = LocalizedResources.K("piece.UiProfile.UiChamferU.lblTalon");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ANGLE = LocalizedResources.K("piece.UiProfile.UiChamferU.lblAngle");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_RADIUS = LocalizedResources.K("piece.UiProfile.UiChamferU.lblRayon");
									}

									static public class J					
									{
										@IEditableLocalizedString
										static public final IResourceBundleKey NAME = LocalizedResources.K("J");
						
										@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
										static public final IResourceBundleKey LBL_ORIENTATION = LocalizedResources.K("piece.UiProfile.UiChamferJ.lblOrientation");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_SPACING = LocalizedResources.K("piece.UiProfile.UiChamferJ.lblEcartement");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_HEEL = LocalizedResources.K("piece.UiProfile.UiChamferJ.lblTalon");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA = LocalizedResources.K("piece.UiProfile.UiChamferJ.lblAlpha");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_RADIUS = LocalizedResources.K("piece.UiProfile.UiChamferJ.lblRayon");
									}
									
									/**
									 * Inside Chamfer, the simple name Double refers to this class
									 * rather than java.lang.Double, so numeric code placed in this
									 * scope would have to qualify the boxed type. Its nested U and
									 * V likewise hide the sibling Chamfer.U and Chamfer.V within
									 * Double.
									 */
									static public class Double
									{
										static public class U
										{
											/**
											 * The name text is "DoubleU", written without a
											 * hyphen, unlike the X and K profile names.
											 */
											@IEditableLocalizedString
											static public final IResourceBundleKey NAME = LocalizedResources.K("DoubleU");
											
											@IEditableLocalizedString
											static public final IResourceBundleKey LBL_SPACING = LocalizedResources.K("piece.UiProfile.UiChamferDoubleU.lblEcartement");
											
											@IEditableLocalizedString
											static public final IResourceBundleKey LBL_HEEL = LocalizedResources.K("piece.UiProfile.UiChamferDoubleU.lblTalon");
											
											@IEditableLocalizedString
											static public final IResourceBundleKey LBL_ALPHA_1 = LocalizedResources.K("piece.UiProfile.UiChamferDoubleU.lblAlpha1");
											
											@IEditableLocalizedString
											static public final IResourceBundleKey LBL_ALPHA_2 = LocalizedResources.K("piece.UiProfile.UiChamferDoubleU.lblAlpha2");
											
											@IEditableLocalizedString
											static public final IResourceBundleKey LBL_RADIUS_1 = LocalizedResources.K("piece.UiProfile.UiChamferDoubleU.lblRayon1");
											
											@IEditableLocalizedString
											static public final IResourceBundleKey LBL_RADIUS_2 = LocalizedResources.K("piece.UiProfile.UiChamferDoubleU.lblRayon2");
											
											@IEditableLocalizedString
											static public final IResourceBundleKey LBL_H = LocalizedResources.K("piece.UiProfile.UiChamferDoubleU.lblH");
										}
										
										static public class V
										{
											@IEditableLocalizedString
											static public final IResourceBundleKey NAME = LocalizedResources.K("DoubleV");
											
											@IEditableLocalizedString
											static public final IResourceBundleKey LBL_SPACING = LocalizedResources.K("piece.UiProfile.UiChamferDoubleV.lblEcartement");
											
											@IEditableLocalizedString
											static public final IResourceBundleKey LBL_HEEL = LocalizedResources.K("piece.UiProfile.UiChamferDoubleV.lblTalon");
											
											@IEditableLocalizedString
											static public final IResourceBundleKey LBL_ALPHA_1 = LocalizedResources.K("piece.UiProfile.UiChamferDoubleV.lblAlpha1");
											
											@IEditableLocalizedString
											static public final IResourceBundleKey LBL_ALPHA_2 = LocalizedResources.K("piece.UiProfile.UiChamferDoubleV.lblAlpha2");
											
											@IEditableLocalizedString
											static public final IResourceBundleKey LBL_H = LocalizedResources.K("piece.UiProfile.UiChamferDoubleV.lblH");
										}
									}
									
									// Orientation of chamfer
									@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
									static public final IResourceBundleKey CBO_ORIENTATION_LEFT = LocalizedResources.K("piece.UiProfile.UiChamferJ.cboOrientation.LEFT");
									
									// Orientation of chamfer
									@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
									static public final IResourceBundleKey CBO_ORIENTATION_RIGHT = LocalizedResources.K("piece.UiProfile.UiChamferJ.cboOrientation.RIGHT");
								}
							}
							
							/**
							 * Labels for the nozzle weld editor. These keys use the
							 * "piece.UiNozzleWeld" prefix, and their field suffixes are English,
							 * unlike the chamfer labels.
							 */
							static public class Nozzle
							{
								@IEditableLocalizedString
								static public final IResourceBundleKey LBL_ANGLE_1 = LocalizedResources.K("piece.UiNozzleWeld.lblAngle1");

								@IEditableLocalizedString
								static public final IResourceBundleKey LBL_ANGLE_2 = LocalizedResources.K("piece.UiNozzleWeld.lblAngle2");

								@IEditableLocalizedString
								static public final IResourceBundleKey LBL_GAP = LocalizedResources.K("piece.UiNozzleWeld.lblGap");
								
								@IEditableLocalizedString
								static public final IResourceBundleKey LBL_HEIGHT = LocalizedResources.K("piece.UiNozzleWeld.lblHeight");
								
								@IEditableLocalizedString
								static public final IResourceBundleKey LBL_HEEL = LocalizedResources.K("piece.UiNozzleWeld.lblHeel");
								
								@IEditableLocalizedString
								static public final IResourceBundleKey LBL_PENETRATION = LocalizedResources.K("piece.UiNozzleWeld.lblPenetration");
								
								@IEditableLocalizedString
								static public final IResourceBundleKey LBL_ANGLE = LocalizedResources.K("piece.UiNozzleWeld.lblAngle");

								@IEditableLocalizedString
								static public final IResourceBundleKey LBL_LENGTH = LocalizedResources.K("piece.UiNozzleWeld.lblLength");

								@IEditableLocalizedString
								static public final IResourceBundleKey LBL_THROAT = LocalizedResources.K("piece.UiNozzleWeld.lblThroat");
								
								@IEditableLocalizedString
								static public final IResourceBundleKey LBL_VARIABLE_ANGLE = LocalizedResources.K("piece.UiNozzleWeld.lblVariableAngle");
								
								@IEditableLocalizedString
								static public final IResourceBundleKey LBL_SET_IN_K = LocalizedResources.K("piece.UiNozzleWeld.lblSetInK");
								
								@IEditableLocalizedString
								static public final IResourceBundleKey LBL_SET_ON_V = LocalizedResources.K("piece.UiNozzleWeld.lblSetOnV");
								
								@IEditableLocalizedString
								static public final IResourceBundleKey LBL_SET_IN_V = LocalizedResources.K("piece.UiNozzleWeld.lblSetInV");
								
								@IEditableLocalizedString
								static public final IResourceBundleKey LBL_SET_IN = LocalizedResources.K("piece.UiNozzleWeld.lblSetIn");
								
								@IEditableLocalizedString
								static public final IResourceBundleKey LBL_SET_ON = LocalizedResources.K("piece.UiNozzleWeld.lblSetOn");
								
								/**
								 * The field name is shortened to LBL_WELD_NA, but the key text
								 * spells out "lblWeldNotAvailable". Both names must stay in step
								 * with the entry, not with each other.
								 */
								@IEditableLocalizedString
								static public final IResourceBundleKey LBL_WELD_NA = LocalizedResources.K("piece.UiNozzleWeld.lblWeldNotAvailable");
								
								@IEditableLocalizedString
								static public final IResourceBundleKey LBL_INVALID_WELD = LocalizedResources.K("piece.UiNozzleWeld.lblInvalidWeld");
							}
							
							/**
							 * The field and the key text are both spelled "Symetry" with one m,
							 * which differs from the Symmetry class above. The key text must match
							 * the entry exactly, so it cannot be corrected in the field name
							 * alone.
							 */
							@IEditableLocalizedString
							static public final IResourceBundleKey SYMETRY = LocalizedResources.K("Symetry");
							
							@IEditableLocalizedString
							static public final IResourceBundleKey GEOMETRY = LocalizedResources.K("Geometry");
														
							@IEditableLocalizedString
							static public final IResourceBundleKey PROFILE = LocalizedResources.K("Profile");
						}

					}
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
						    @IEditableLocalizedString
						    public static final IResourceBundleKey LBL_REFLECTORS = K("Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.LBL_REFLECTORS");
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
				    @IEditableLocalizedString
				    public static final IResourceBundleKey LBL_WEDGE_TYPE = K("Specific.Equipment.Probe.Summary.LBL_WEDGE_TYPE");
				    @IEditableLocalizedString
				    public static final IResourceBundleKey LBL_WITH_WEDGE = K("Specific.Equipment.Probe.Summary.LBL_WITH_WEDGE");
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
						
						/**
						 * Keys for the dicing geometry of the probe. The constant names are in
						 * English, while the key strings keep their own older naming
						 * (sonde.UiDecoupage...). Only the string passed in each initializer names
						 * the bundle entry, so a constant can be renamed without touching the
						 * bundles, but editing a string changes which entry is looked up.
						 */
						public static class DicingGeometry
						{						
							
							/**
							 * Every constant in this file carries this annotation. Leaving it off
							 * a new key would set that key apart from all the others here.
							 */
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_FOOTPRINT	                        = K("sonde.UiDecoupage.lblDecoupage");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_CONNECTOR	                        = K("sonde.UiDecoupage.lblConnector");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_CHANNEL                            = K("sonde.UiDecoupage.lblChannelER");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_EMISSION_CHANNEL                   = K("sonde.UiDecoupage.lblChannelE");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_MSG_DIAPHONE                       = K("sonde.UiDecoupage.lblMsgDiaphone");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_MSG_SAME_CHANNEL_NUMBER            = K("sonde.UiDecoupage.lblMsgSameChannelNumber");
							
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_RECEPTION_CHANNEL                  = K("sonde.UiDecoupage.lblChannelR");
							
							/**
							 * These four base keys name the footprint shapes. The groups below
							 * reuse each base and add a suffix for a transducer mode, for example
							 * DecMultiLineaire plus .dual.pulseEcho. A new shape or mode should
							 * follow the same base-plus-suffix form so the groups stay parallel.
							 */
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_LINEAR                              = K("DecMultiLineaire");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_MATRIX                              = K("DecMultiMatriciel");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_CIRCULAR                            = K("DecMonoCirculaire");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_RECTANGULAR                         = K("DecMonoRectangle");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_LINEAR_DUAL_PE                      = K("DecMultiLineaire.dual.pulseEcho");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_MATRIX_DUAL_PE                      = K("DecMultiMatriciel.dual.pulseEcho");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_CIRCULAR_DUAL_PE                    = K("DecMonoCirculaire.dual.pulseEcho");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_RECTANGULAR_DUAL_PE                 = K("DecMonoRectangle.dual.pulseEcho");
							
							/**
							 * Only the linear and matrix shapes have a .PC.phasedArray key. The
							 * circular and rectangular shapes have dual phased-array keys only.
							 */
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_LINEAR_PC_PA                        = K("DecMultiLineaire.PC.phasedArray");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_LINEAR_DUAL_PA                      = K("DecMultiLineaire.dual.phasedArray");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_MATRIX_DUAL_PA                      = K("DecMultiMatriciel.dual.phasedArray");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_MATRIX_PC_PA                        = K("DecMultiMatriciel.PC.phasedArray");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_CIRCULAR_DUAL_PA                    = K("DecMonoCirculaire.dual.phasedArray");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_RECTANGULAR_DUAL_PA                 = K("DecMonoRectangle.dual.phasedArray");
							
							
							/**
							 * These two key strings are the same as their constant names, unlike
							 * the dotted keys around them.
							 */
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_TRANSMISSION_RECEPTION_CHANNELNAME = K("LBL_TRANSMISSION_RECEPTION_CHANNELNAME");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_RECEPTION_CHANNELNAME              = K("LBL_RECEPTION_CHANNELNAME");
							
							
							
							/**
							 * Keys for the connector choices. LBL_CUSTOM is the entry that is not
							 * tied to a named connector.
							 */
							public static class Connector
							{

								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_UT_LEMO_CHANNELS                   = K("sonde.UiDecoupage.connector.UT_Lemo_Channels");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_PAUT_128_LEMO_SPLITTER              = K("sonde.UiDecoupage.connector.PAUT_128_Lemo_Splitter");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_PAUT_64_LEMO_SPLITTER               = K("sonde.UiDecoupage.connector.PAUT_64_Lemo_Splitter");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_PANTHER_LEMO_CHANNELS               = K("sonde.UiDecoupage.connector.PANTHER_Lemo_Channels");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_CUSTOM	                          = K("sonde.UiDecoupage.connector.Custom");

							}
							
							public static class Rectangular
							{
								
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_WIDTH	                        = K("sonde.UiDecoupageMonoRectangulaire.lblLargeur");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_LENGTH	                        = K("sonde.UiDecoupageMonoRectangulaire.lblLongueur");
							}
							
							public static class Circular
							{
								
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_DIAMETER	                        = K("sonde.UiDecoupageMonoCirculaire.lblDiametre");
							}
							
							
							/**
							 * LBL_LENGTH and other simple names appear again in Rectangular,
							 * MultiMatrix and Wedge. Each one is a separate constant with its own
							 * key, so code must qualify it with its enclosing class.
							 */
							public static class Linear
							{
									
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_NUMBER_OF_ELEMENTS	                = K("sonde.UiDecoupageMultiLineaire.lblNbreElmts");
								/**
								 * This key sits under the sabot.UiVerifSpeed prefix, not the
								 * sonde.UiDecoupageMultiLineaire prefix used by its neighbours.
								 * Editing that bundle entry changes the text wherever this key is
								 * used.
								 */
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_DISABLED_ELEMENTS	                = K("sabot.UiVerifSpeed.lblDisabledElements");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_PITCH	                            = K("sonde.UiDecoupageMultiLineaire.lblPitch");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_ELEVATION	                        = K("sonde.UiDecoupageMultiLineaire.lblLargeur");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_LENGTH	                            = K("sonde.UiDecoupageMultiLineaire.lblLongueur");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_GAP	                            	= K("sonde.UiDecoupageMultiLineaire.lblEspaceInterElt");
								
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_CHANNEL_CONFIGURATION	            = K("sonde.UiDecoupageMultiLineaire.lblConfiguration1ereVoie");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_FIRST_CHANNEL	                    = K("sonde.UiDecoupageMultiLineaire.lbl1erElement");
								
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_FIRST_EMISSION_CHANNEL               = K("sonde.UiDecoupageMultiLineaire.lbl1erEmissionElement");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_FIRST_RECEPTION_CHANNEL              = K("sonde.UiDecoupageMultiLineaire.lbl1erReceptionElement");
								
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_INVERT_EMISSION_NUMBERING            = K("sonde.UiDecoupageMultiLineaire.lblInvertEmissionNumbering");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_INVERT_RECEPTION_NUMBERING           = K("sonde.UiDecoupageMultiLineaire.lblInvertReceptionNumbering");
								
								
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_WARNING_SAME_CHANNEL	                = K("sonde.UiDecoupageMultiLineaire.lblWarningSameChannel");
							}
							
							
							/**
							 * Covers matrix probes. Length and width each have their own pitch and
							 * gap key, where Linear has a single pitch and a single gap.
							 */
							public static class MultiMatrix
							{
										
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_NUMBER_OF_ELEMENTS	                = K("sonde.UiDecoupageMultiMatriciel.lblNbElts");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_LENGTH	                            = K("sonde.UiDecoupageMultiMatriciel.lblLongueur");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_WIDTH	                            = K("sonde.UiDecoupageMultiMatriciel.lblLargeur");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_PITCH_LENGTH	                        = K("sonde.UiDecoupageMultiMatriciel.lblPitchLongueur");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_PITCH_WIDTH	                        = K("sonde.UiDecoupageMultiMatriciel.lblPitchLargeur");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_GAP_LENGTH	                        = K("sonde.UiDecoupageMultiMatriciel.lblGapLongueur");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_GAP_WIDTH	                        = K("sonde.UiDecoupageMultiMatriciel.lblGapLargeur");
								
								
								/**
								 * Button text for numbering. The LBL_NUMBERING_* keys below hold
								 * the title, the numbering choices and the modes shown with it.
								 */
								@IEditableLocalizedString
								public static final IResourceBundleKey BTN_NUMBERING	                        = K("probe.numbering");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_NUMBERING_TITLE	            = K("probe.numbering.title");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_NUMBERING_TRL                    = K("probe.numbering.trl");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_NUMBERING_IDENTICAL                    	= K("probe.numbering.identical");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_NUMBERING_SYMMETRIC                       = K("probe.numbering.symmetric");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_NUMBERING_MODE                    	= K("probe.numberung.Mode");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_NUMBERING_MODE_INDEPENDANT                    	= K("probe.numberung.mode.independant");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_NUMBERING_MODE_CONTINUOUS                       = K("probe.numberung.mode.continuous");
								
							}
						}
						
						
						/**
						 * Wedge keys come from the sabot.UiSabot* families. LBL_ANGLED and LBL_L0
						 * use short unprefixed keys.
						 */
						public static class Wedge
						{
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_LENGTH	                        	= K("sabot.UiSabot.lblLongueur");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_WIDTH	                        	= K("sabot.UiSabot.lblLargeur");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_HEIGHT	                        	= K("sabot.UiSabot.lblHauteur");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_VELOCITY	                        	= K("sabot.UiSabot.lblVitesse");
							@IEditableLocalizedString
							public static final IResourceBundleKey BTN_VELOCITY	                        	= K("sonde.UiSonde.btnVitesse");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_ANGLED	                        	= K("INCLINE");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_L0	                        	 	= K("PLAT");
							
							/**
							 * Info appears under Wedge, Angled and L0. Each one is a separate
							 * class with its own keys, so references must name the enclosing
							 * class.
							 */
							public static class Info
							{
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_LENGTH	                        	= K("sabot.UiSabot.info.lblLongueur");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_WIDTH	                        	= K("sabot.UiSabot.info.lblLargeur");
							}
							
							public static class Angled
							{
								
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_REFRACTION	                        = K("sabot.UiSabotIncline.lblRefraction");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_ANGLE	                        	= K("sabot.UiSabotIncline.lblAngle");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_WAVE_TYPE	                        	= K("sabot.UiSabotIncline.lblTypeOnde");
								
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_LW	                        	 			= K("sabot.UiSabotIncline.lblOndeT");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_SW	                        	 			= K("sabot.UiSabotIncline.lblOndeL");
								
								public static class Info
								{
									@IEditableLocalizedString
									public static final IResourceBundleKey LBL_ANGLE_INCIDENT                     = K("sabot.UiSabotIncline.info.lblIncidentAngle");
									@IEditableLocalizedString
									public static final IResourceBundleKey LBL_ANGLE_REFRACTION                   = K("sabot.UiSabotIncline.info.lblRefractionAngle");
								}

							}
							
							public static class L0
							{
								public static class Info
								{
									@IEditableLocalizedString
									public static final IResourceBundleKey LBL_VELOCITY                     = K("sabot.UiSabotPlat.info.lblVitesse");
									@IEditableLocalizedString
									public static final IResourceBundleKey LBL_HEIGHT                   = K("sabot.UiSabotPlat.info.lblHauteur");
								}
							}
							
							/**
							 * Keys for the velocity check. They are grouped by the comments in the
							 * class into parameter labels, display fields and buttons.
							 */
							public static class Velocity
							{
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_PROBE	             		= K("sabot.UiVerifSpeed.lblTranslator");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_TRANSMISSION	         		= K("sabot.UiVerifSpeed.lblEmission");	
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_WEDGE	                		= K("sabot.UiVerifSpeed.lblSabot");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_MEASURE	             		= K("sabot.UiVerifSpeed.lblMesure");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_VELOCITY	             		= K("sabot.UiVerifSpeed.lblSpeed");
							
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_THICKNESS	             	= K("sabot.UiVerifSpeed.lblThickness");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_VOLTAGE	             		= K("sabot.UiVerifSpeed.lblTension");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_WIDTH	             		= K("sabot.UiVerifSpeed.lblWidth");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_FREQUENCY	             	= K("sabot.UiVerifSpeed.lblFrequency");
								
								
								// Champs d'affichage
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_WEDGE_VELOCITY	             	= K("sabot.UiVerifSpeed.lblPropagationSpeed");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_INSTRUCTIONS	             			= K("sabot.UiVerifSpeed.lblInstructions");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_NUMBER_OF_ELEMENTS	             	= K("sabot.UiVerifSpeed.lblNbElements");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_NUMBER_OF_DEAD_ELEMENTS	             	= K("sabot.UiVerifSpeed.lblNbDeadElements");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_CHANNEL	             				= K("sabot.UiVerifSpeed.lblChannelNumber");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_PARAMETERS                           = K("sabot.UiVerifSpeed.lblParam");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_APERTURE                             = K("sabot.UiVerifSpeed.lblOuverture");
								@IEditableLocalizedString
								public static final IResourceBundleKey lBL_ELEMENTS                             = K("sabot.UiVerifSpeed.lblElements");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_SELECT_ECHO                          = K("sabot.UiVerifSpeed.lblSelectOneOrManyEcho");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_SELECT_SECOND_ECHO                   = K("sabot.UiVerifSpeed.lblSelectSecondEcho");
								
								
								
								
								
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_MEASURE_SUCCESSFUL	             			= K("sabot.UiVerifSpeed.lblMeasureDone");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_MEASURE_FAILED	             				= K("sabot.UiVerifSpeed.lblMeasureFailed");
								
								
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_TRANSDUCER              							= K("sabot.UiVerifSpeed.lblTransducer");
								
								// Boutons
								@IEditableLocalizedString
								public static final IResourceBundleKey BTN_RAZ	                        			= K("sabot.UiVerifSpeed.btnRAZ");
								@IEditableLocalizedString
								public static final IResourceBundleKey BTN_MEASURE	                        			= K("sabot.UiVerifSpeed.btnMesurer");
								/**
								 * This is the only key in the file whose annotation sets
								 * userLevel, here to InternalTester. All the other keys use the
								 * annotation's default level.
								 */
								@IEditableLocalizedString(
										userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester
										)
								public static final IResourceBundleKey BTN_80_PERCENT	         							= K("sabot.UiVerifSpeed.btnPerCent");
							}
							
							/**
							 * Keys for the TRL wedge: the roof angle, the gap and the squint.
							 */
							public static class TRL
							{
								
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_ROOF_ANGLE	                        			= K("sabot.UiTRLWedge.lblRoofAngle");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_GAP	                        			= K("sabot.UiTRLWedge.lblGap");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_SQUINT	                        			= K("sabot.UiTRLWedge.lblSquint");
							}
							
						}
               public static class References {
                  /**
                   * Keys for the angle/height check screen. All of them share the
                   * "sabot.UiVerifAngleHeight." prefix. Renaming a field does not change the key
                   * string that lookups use.
                   */
                  public static class Angle_Height {
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_ANGLE_HEIGHT = K("sabot.UiVerifAngleHeight.lblVerifAngleHeight");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_TRANSMISSION = K("sabot.UiVerifAngleHeight.lblTransmition");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_VOLTAGE = K("sabot.UiVerifAngleHeight.lblVoltage");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_PULSE_WIDTH = K("sabot.UiVerifAngleHeight.lblPulseWidth");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_MEASURE = K("sabot.UiVerifAngleHeight.lblMeasure");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_NUMBERING = K("sabot.UiVerifAngleHeight.lblNumerotation");
                     /**
                      * The ".direct" and ".inverted" keys extend the "lblNumerotation" key above
                      * by one dotted segment. Renaming the base key will not rename these two with
                      * it.
                      */
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_NUMBERING_DIRECT = K("sabot.UiVerifAngleHeight.lblNumerotation.direct");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_NUMBERING_INVERTED = K("sabot.UiVerifAngleHeight.lblNumerotation.inverted");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_ANGLE = K("sabot.UiVerifAngleHeight.lblAngle");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_HEIGHT = K("sabot.UiVerifAngleHeight.lblHeight");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_MSG_OK = K("sabot.UiVerifAngleHeight.lblMessageOk");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_MSG_FAIL = K("sabot.UiVerifAngleHeight.lblMessageFail");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey BTN_MEASURE = K("sabot.UiVerifAngleHeight.btnCompute");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey BTN_RESET = K("sabot.UiVerifAngleHeight.btnReset");
                     
                     
                     /**
                      * The field names in this block do not always match the last segment of their
                      * key. For example, LBL_DIAMETER reads the "lblRadius" entry. Bundle entries
                      * must follow the string, not the field name.
                      */
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_WEDGE_RADIUS = K("sabot.UiVerifAngleHeight.lblWedgeRadius");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_DIAMETER = K("sabot.UiVerifAngleHeight.lblRadius");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_NON_CONVERGENCE = K("sabot.UiVerifAngleHeight.lblNonConvergence");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_BIG_RADIUS = K("sabot.UiVerifAngleHeight.lblBigRadius");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_CHANGE_WEDGE_TYPE_FLAT = K("sabot.UiVerifAngleHeight.lblChangeWedgeTypeFlat");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_CHANGE_WEDGE_TYPE_ANGLED = K("sabot.UiVerifAngleHeight.lblChangeWedgeTypeAngled");

                  }
                  /**
                   * Keys for the zero calibration screen, under the "sabot.UiZeroCalibration."
                   * prefix. These are separate from the angle/height keys, even where the field
                   * names match.
                   */
                  public static class ZeroCalibration {
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_ZERO_CALIBRATION = K("sabot.UiZeroCalibration.lblTitle");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_PARAMETERS = K("sabot.UiZeroCalibration.lblParameters");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_HEIGHT = K("sabot.UiZeroCalibration.lblHeight");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_MEASURE = K("sabot.UiZeroCalibration.lblMeasure");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_CHANNEL = K("sabot.UiZeroCalibration.lblChannel");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_SELECT_ECHO = K("sabot.UiZeroCalibration.lblSelectOneOrManyEcho");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_SELECT_SECOND_ECHO = K("sabot.UiZeroCalibration.lblSelectSecondEcho");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_MSG_OK = K("sabot.UiZeroCalibration.lblMeasureDone");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_MSG_FAIL = K("sabot.UiZeroCalibration.lblMeasureFailed");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey BTN_MEASURE = K("sabot.UiZeroCalibration.btnCompute");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey BTN_RESET = K("sabot.UiZeroCalibration.btnReset");
                     /**
                      * This key is tagged for the InternalTester user level, unlike its
                      * neighbours. Keep the attribute if the key moves, so the entry stays at that
                      * level.
                      */
                     @IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.InternalTester)
                     public static final IResourceBundleKey BTN_80_PERCENT = K("sabot.UiZeroCalibration.btnPercent");
                  }
                  /**
                   * These keys sit directly in References rather than in a screen group. They use
                   * two different prefixes, "sonde.UiConfigurationSabot." and
                   * "repere.UiRepereSabotIncline.".
                   */
                  @IEditableLocalizedString
                  public static final IResourceBundleKey BTN_ANGLE_HEIGHT = K("sonde.UiConfigurationSabot.btnAngleHeight");
                  @IEditableLocalizedString
                  public static final IResourceBundleKey BTN_ZERO_CALIBRATION = K("sonde.UiConfigurationSabot.btnZeroCalibration");
                  /**
                   * LBL_H and LBL_L are both restricted to the InternalTester level, while the
                   * other reference labels keep the default.
                   */
                  @IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.InternalTester)
                  public static final IResourceBundleKey LBL_H = K("repere.UiRepereSabotIncline.lblH");
                  @IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.InternalTester)
                  public static final IResourceBundleKey LBL_L = K("repere.UiRepereSabotIncline.lblL");
                  @IEditableLocalizedString
                  public static final IResourceBundleKey LBL_REFERENCE = K("repere.UiRepereSabotIncline.lblRepere");
                  /**
                   * This has the same field name as Angle_Height.LBL_NUMBERING but reads a
                   * different key under "repere.". Changing the text in one place does not change
                   * the other.
                   */
                  @IEditableLocalizedString
                  public static final IResourceBundleKey LBL_NUMBERING = K("repere.UiRepereSabotIncline.lblNumerotation");
                  @IEditableLocalizedString
                  public static final IResourceBundleKey LBL_NUMBERING_DIRECT = K("repere.UiRepereSabotIncline.lblNumerotation.direct");
                  @IEditableLocalizedString
                  public static final IResourceBundleKey LBL_NUMBERING_INVERTED = K("repere.UiRepereSabotIncline.lblNumerotation.inverted");
                  @IEditableLocalizedString
                  public static final IResourceBundleKey LBL_NORMALIZED_HEIGHT = K("repere.UiRepereSabotIncline.lblHauteurNormalise");
                  @IEditableLocalizedString
                  public static final IResourceBundleKey LBL_FRONT = K("repere.UiRepereSabotIncline.lblAvant");
                  @IEditableLocalizedString
                  public static final IResourceBundleKey LBL_MIDDLE = K("repere.UiRepereSabotIncline.lblMilieu");
                  @IEditableLocalizedString
                  public static final IResourceBundleKey LBL_BEAM = K("repere.UiRepereSabotIncline.lblEmergence");
                  @IEditableLocalizedString
                  public static final IResourceBundleKey LBL_BACK = K("repere.UiRepereSabotIncline.lblArriere");
               }
  
               /**
                * Keys for the delete-probe confirmation pop-up. Both share the
                * "sonde.UiDeleteTransducer." prefix.
                */
               public static class DeletePopUp {
                  @IEditableLocalizedString
                  public static final IResourceBundleKey LBL_DELETE_CONFIRMATION = K("sonde.UiDeleteTransducer.lblDeleteConfirmation");
                  @IEditableLocalizedString
                  public static final IResourceBundleKey LBL_DELETE_PROBE = K("sonde.UiDeleteTransducer.lblDeleteTitle");
               }

               /**
                * Keys for the amplitude balancing screen, under "sonde.UiEquilibrage.". The
                * TBLTITLE_ fields are column headers, and LBL_OK, LBL_KO and LBL_NONE are the
                * three result labels.
                */
               public static class AmplitudeBalancing {
                  @IEditableLocalizedString
                  public static final IResourceBundleKey LBL_AMPLITUDE_BALANCING = K("sonde.UiEquilibrage.lblEquilibrage");
                  @IEditableLocalizedString
                  public static final IResourceBundleKey LBL_AMPLITUDE_BALANCING_RESULT = K("sonde.UiEquilibrage.lblEquilibrageRslt");
                  @IEditableLocalizedString
                  public static final IResourceBundleKey BTN_BALANCE = K("sonde.UiEquilibrage.btnEquilibrer");
                  @IEditableLocalizedString
                  public static final IResourceBundleKey BTN_RESET = K("sonde.UiEquilibrage.btnRAZ");
                  @IEditableLocalizedString
                  public static final IResourceBundleKey LBL_CONFIGURATION = K("sonde.UiEquilibrage.lblConfiguration");
                  @IEditableLocalizedString
                  public static final IResourceBundleKey BTN_ACTIVATE_ALL = K("sonde.UiEquilibrage.btnActivateAll");
                  @IEditableLocalizedString
                  public static final IResourceBundleKey BTN_DEACTIVATE_ALL = K("sonde.UiEquilibrage.btnDeactivateAll");
                  @IEditableLocalizedString
                  public static final IResourceBundleKey LBL_CHANNEL_STATUS = K("sonde.UiEquilibrage.lblTitlePopupInfo");
                  @IEditableLocalizedString
                  public static final IResourceBundleKey TBLTITLE_CHANNEL = K("sonde.UiEquilibrage.tableTitleNumVoie");
                  @IEditableLocalizedString
                  public static final IResourceBundleKey TBLTITLE_COEFF = K("sonde.UiEquilibrage.tableTitleCoeff");
                  /**
                   * The field name says "ACTIVED", but the key ends in "tableTitleEnabled". The
                   * key string is what must exist in the bundle.
                   */
                  @IEditableLocalizedString
                  public static final IResourceBundleKey TBLTITLE_ACTIVED = K("sonde.UiEquilibrage.tableTitleEnabled");
                  @IEditableLocalizedString
                  public static final IResourceBundleKey LBL_OK = K("sonde.UiEquilibrage.lblEquilibrageOK");
                  @IEditableLocalizedString
                  public static final IResourceBundleKey LBL_KO = K("sonde.UiEquilibrage.lblEquilibrageKO");
                  @IEditableLocalizedString
                  public static final IResourceBundleKey LBL_NONE = K("sonde.UiEquilibrage.lblEquilibrageNone");
                  /**
                   * Like the zero calibration percent button, this key is restricted to
                   * InternalTester. Note that the key segment is spelt "btnPerCent" here, not
                   * "btnPercent".
                   */
                  @IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.InternalTester)
                  public static final IResourceBundleKey BTN_80_PERCENT = K("sonde.UiEquilibrage.btnPerCent");
                   @IEditableLocalizedString
                   public static final IResourceBundleKey LBL_CALIBRATION = K("Specific.Equipment.Probe.Interior.AmplitudeBalancing.LBL_CALIBRATION");
                   @IEditableLocalizedString
                   public static final IResourceBundleKey LBL_FAIL = K("Specific.Equipment.Probe.Interior.AmplitudeBalancing.LBL_FAIL");
                   @IEditableLocalizedString
                   public static final IResourceBundleKey LBL_PASS = K("Specific.Equipment.Probe.Interior.AmplitudeBalancing.LBL_PASS");
                   @IEditableLocalizedString
                   public static final IResourceBundleKey LBL_UNKOWN = K("Specific.Equipment.Probe.Interior.AmplitudeBalancing.LBL_UNKOWN");
               }
				}										
			}
         /**
          * Scanner-level keys use short, unprefixed names such as "Scanner". A bundle entry named
          * exactly "Scanner" must exist alongside entries that start with "Scanner.".
          */
         public static class Scanner {
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_RESOLUTION = K("Scanner.Resolution");
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_INPUT = K("Scanner.Input");
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_SCANNER = K("Scanner");
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_RESUME_ON = K("Scanner.Resume.lbl_on");
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_RESUME_OFF = K("Scanner.Resume.lbl_off");

            /**
             * Keys for the scanner detail screens. Most use the "coder." prefix, but some reuse
             * "codeur.UiCodeur." and "InfoCodeur." entries. The prefix is not uniform within this
             * group.
             */
            public static class Interior {
             @IEditableLocalizedString
             public static final IResourceBundleKey SCANNER = K("coder.coder");
             @IEditableLocalizedString
             public static final IResourceBundleKey ENCODED_AXIS = K("coder.axisCount");
             @IEditableLocalizedString
             public static final IResourceBundleKey SCANNER_TYPE = K("coder.scannerType");
             @IEditableLocalizedString
             public static final IResourceBundleKey SCANNER_MODE = K("coder.scannerMode");
             @IEditableLocalizedString
             public static final IResourceBundleKey INPUT = K("coder.input");
             /**
              * INPUT_0 to INPUT_2 give one key per input index. Supporting another input needs a
              * new key here and a bundle entry for it.
              */
             @IEditableLocalizedString
             public static final IResourceBundleKey INPUT_0 = K("coder.input.input0");
             @IEditableLocalizedString
             public static final IResourceBundleKey INPUT_1 = K("coder.input.input1");
             @IEditableLocalizedString
             public static final IResourceBundleKey INPUT_2 = K("coder.input.input2");
             @IEditableLocalizedString
             public static final IResourceBundleKey RESOLUTION = K("coder.resolution");
             @IEditableLocalizedString
             public static final IResourceBundleKey INVERTED = K("coder.direction.inverted");
             @IEditableLocalizedString
             public static final IResourceBundleKey BTN_CALIBRATION = K("coder.calibration");
             @IEditableLocalizedString
             public static final IResourceBundleKey BTN_CALIBRATION_SINUS = K("coder.calibrationSinus");
             @IEditableLocalizedString
             public static final IResourceBundleKey BTN_SET_SINUS = K("coder.SetSinus");
             /**
              * LBL_SCANNER here is a separate key from Scanner.LBL_SCANNER in the enclosing class.
              * Only the enclosing class name tells them apart.
              */
             @IEditableLocalizedString
             public static final IResourceBundleKey LBL_CONFIGURATION = K("codeur.UiCodeur.lblConfiguration");
             @IEditableLocalizedString
             public static final IResourceBundleKey LBL_SCANNER = K("codeur.UiCodeur.lblCodeur");
             @IEditableLocalizedString
             public static final IResourceBundleKey LBL_SUMMARY = K("codeur.UiCodeur.panelVisuelCodeur.lblTitre1");
             @IEditableLocalizedString
             public static final IResourceBundleKey SCANNER_INFO = K("InfoCodeur.lblNoData");
             @IEditableLocalizedString
             public static final IResourceBundleKey TRANSLATION = K("coder.translation");
             @IEditableLocalizedString
             public static final IResourceBundleKey ROTATION = K("coder.rotation");
             /**
              * One key per axis type label. Adding a scanner type needs its own key here and a
              * matching bundle entry.
              */
             @IEditableLocalizedString
             public static final IResourceBundleKey ONE_AXIS_TYPE = K("coder.oneAxisType");
             @IEditableLocalizedString
             public static final IResourceBundleKey TWO_AXIS_TYPE = K("coder.twoAxisType");
             @IEditableLocalizedString
             public static final IResourceBundleKey R_THETA_AXIS_TYPE = K("coder.rThetaAxisType");
             @IEditableLocalizedString
             public static final IResourceBundleKey BRAS_SINUS_AXIS_TYPE = K("coder.SinusAxisType");
             @IEditableLocalizedString
             public static final IResourceBundleKey NOZZLE_TYPE = K("coder.nozzleType");
             @IEditableLocalizedString
             public static final IResourceBundleKey ROLL_SCAN_TYPE = K("coder.rollScanType");
             @IEditableLocalizedString
             public static final IResourceBundleKey INFO_AXIS_CALIBRATION = K("coder.infoAxisCalibration");
             /**
              * The INFO_ACTION_* keys add one dotted segment each to "coder.infoAction", which is
              * itself a key. The base entry and each child entry must all be present.
              */
             @IEditableLocalizedString
             public static final IResourceBundleKey INFO_ACTION = K("coder.infoAction");
             @IEditableLocalizedString
             public static final IResourceBundleKey INFO_ACTION_PLAY_PAUSE = K("coder.infoAction.playPause");
             @IEditableLocalizedString
             public static final IResourceBundleKey INFO_ACTION_INCREMENT = K("coder.infoAction.increment");
             @IEditableLocalizedString
             public static final IResourceBundleKey INFO_ACTION_RESET = K("coder.infoAction.reset");
             @IEditableLocalizedString
             public static final IResourceBundleKey INCREMENT_BUTTON = K("coder.incrementButton");

             /**
              * Labels for the two scanner modes, quadrature and clock/direction.
              */
             public static class ScannerMode {
                @IEditableLocalizedString
                public static final IResourceBundleKey QUADRATURE = K("coder.quadrature");
                @IEditableLocalizedString
                public static final IResourceBundleKey CLOCK_DIR = K("coder.clock_dir");
             }
                    
             /**
              * Keys for the axis position initialisation pop-up.
              */
             public static class ScannerPositionCalibration {
                @IEditableLocalizedString
                public static final IResourceBundleKey INIT_AXIS_POPUP_TITLE = K("coder.initAxisTitle");
                @IEditableLocalizedString
                public static final IResourceBundleKey AXIS_POSITION = K("coder.axis.position");
             }
             /**
              * Keys for the scanner calibration screen. All use the
              * "calibcodeur.UiCalibrationCodeur." prefix.
              */
             public static class ScannerCalibration {
                @IEditableLocalizedString
                public static final IResourceBundleKey BTN_RESET = K("calibcodeur.UiCalibrationCodeur.btnRAZ");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SCANNER_CALIBRATION = K("calibcodeur.UiCalibrationCodeur.lblCalibrationCodeur");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_LENGTH = K("calibcodeur.UiCalibrationCodeur.lblLength");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_RESOLUTION = K("calibcodeur.UiCalibrationCodeur.lblResolution");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_CURRENT_VALUE = K("calibcodeur.UiCalibrationCodeur.lblCoderValue");
             }
                @IEditableLocalizedString
                public static final IResourceBundleKey BTN_MOTOR_CONTROLLER = K("Specific.Equipment.Scanner.Interior.BTN_MOTOR_CONTROLLER");
            }
         }
		    @IEditableLocalizedString
		    public static final IResourceBundleKey LBL_ADD_SCANNER = K("Specific.Equipment.LBL_ADD_SCANNER");
		}
      
    
      /**
       * Keys for the calibration summary screen. Most are the "lblTitre1" title of one summary
       * panel per calibration kind, and the panel name is the only part of the key that differs.
       */
      public static class Settings {
         @IEditableLocalizedString
         public static final IResourceBundleKey BTN_NEXT = K("UiResumeCalibration.btnValiderSuivant");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_FOCAL_LAWS = K("UiResumeCalibration.resumePanelCalibrationBalayage.lblTitre1");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_AMPLITUDE_CALIBRATION_MULTI = K("UiResumeCalibration.resumePanelCalibrationAmplitude.lblTitre1");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_AMPLITUDE_CALIBRATION_MONO = K("UiResumeCalibration.resumePanelCalibrationAmplitudeMono.lblTitre1");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_TOFD_CALIBRATION = K("UiResumeCalibration.resumePanelCalibrationTofdConv.lblTitre1");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_TFM_CALIBRATION = K("UiResumeCalibration.resumePanelCalibrationBalayageTFM.lblTitre1");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_ATFM_CALIBRATION = K("UiResumeCalibration.resumePanelCalibrationBalayageATFM.lblTitre1");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_RAY_TRACING = K("UiResumeCalibration.resumePanelCalibrationRayTracing.lblTitre1");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_BART = K("UiResumeCalibration.resumePanelCalibrationBart.lblTitre1");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_GATES = K("UiResumeCalibration.resumePanelPorte.lblTitre1");
         /**
          * The field name says inspection, but the key reads "lblRafales". Bundle entries must
          * match the string.
          */
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_INSPECTION = K("UiResumeCalibration.lblRafales");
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
					    @IEditableLocalizedString
					    public static final IResourceBundleKey CBB_BEAM_NONE = K("Specific.Settings.FocalLaws.Interior.ScanPlanSettings.CBB_BEAM_NONE");
					    @IEditableLocalizedString
					    public static final IResourceBundleKey LBL_INSPECTIONPLAN = K("Specific.Settings.FocalLaws.Interior.ScanPlanSettings.LBL_INSPECTIONPLAN");
					    @IEditableLocalizedString
					    public static final IResourceBundleKey LBL_LENGTHANNOTATION = K("Specific.Settings.FocalLaws.Interior.ScanPlanSettings.LBL_LENGTHANNOTATION");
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
					    @IEditableLocalizedString
					    public static final IResourceBundleKey LBL_PRESS_OK = K("Specific.Settings.FocalLaws.Interior.CIVALaws.LBL_PRESS_OK");
					}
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
				    @IEditableLocalizedString
				    public static final IResourceBundleKey LBL_PARAMETERS = K("Specific.Settings.TOFD.Interior.LBL_PARAMETERS");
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
						    @IEditableLocalizedString
						    public static final IResourceBundleKey LBL_COMPENSATION_DB = K("Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.LBL_COMPENSATION_DB");
						    @IEditableLocalizedString
						    public static final IResourceBundleKey LBL_GAIN = K("Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.LBL_GAIN");
						    @IEditableLocalizedString
						    public static final IResourceBundleKey LBL_SHOT = K("Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.LBL_SHOT");
						    @IEditableLocalizedString
						    public static final IResourceBundleKey LBL_TODO = K("Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.LBL_TODO");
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
				    @IEditableLocalizedString
				    public static final IResourceBundleKey LBL_BTN_ACTIVATE_TCG = K("Specific.Settings.AmplitudeCalibration.Summary.LBL_BTN_ACTIVATE_TCG");
				}

			}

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



				    @IEditableLocalizedString
				    public static final IResourceBundleKey LBL_FIRFILTER = K("Specific.Settings.Bart.Interior.LBL_FIRFILTER");
				    @IEditableLocalizedString
				    public static final IResourceBundleKey LBL_TEST_AUTO = K("Specific.Settings.Bart.Interior.LBL_TEST_AUTO");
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
			public static class Motion
			{
				public static class Interior
				{		
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_MOTION = K("UiDistance.panneauTitle");
					
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_3D_VIEW = K("UiDistance.lblVue3D");
					
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_TRAJECTORY = K("motion.trajectory");
					
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_REFERENCES = K("UiDistance.uiReferences");
							
					/**
					 * Not the same key as Trajectory.LBL_TIME. This one is
					 * "motion.indicator.time", the other is "motion.trajectory.time", so one can't
					 * stand in for the other.
					 */
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_TIME = K("motion.indicator.time");
					
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_C1 = K("motion.indicator.C1");
					
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_C2 = K("motion.indicator.C2");
					
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_C3 = K("motion.indicator.C3");
					
					@IEditableLocalizedString
					public static final IResourceBundleKey BTN_INSTRUCTIONS = K("UiDistance.btnInstructions");
					
					@IEditableLocalizedString
					public static final IResourceBundleKey BTN_CANCEL = K("UiDistance.btnAnnuler");
					
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_PARAM_ACQUISITION = K("UiDistance.uiParamAcquisition");
									
					public static class UiAdvancedTrajectoryPopup
					{
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_TITLE = K("UiAdvancedTrajectoryPopup.lblTitle");
						
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_PRESET_POSITION = K("UiAdvancedTrajectoryPopup.lblPresetPosition");
					}
			
					public static class References
					{
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_PROBES = K("UiReferences.transducers");
					
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_TRANSDUCER_ALL = K("UiReferences.transducerAll");
					
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_TRANSDUCER_OFFSET = K("UiReferences.transducerOffset");
					
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_TRANSDUCER_OFFSETS = K("UiReferences.transducerOffsets");
					
						/**
						 * The field names and keys use different words: LBL_Y_OFFSET reads
						 * "scanningOffset" and LBL_X_OFFSET reads "incrementOffset". Keep each
						 * field on its key when renaming, or the X and Y labels will swap.
						 */
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_Y_OFFSET = K("UiReferences.scanningOffset");
					
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_X_OFFSET = K("UiReferences.incrementOffset");
					
						/**
						 * This reads "UiReferences.skew". It is not Trajectory.LBL_ORIENTATION,
						 * which reads "motion.trajectory.orientation".
						 */
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_ORIENTATION = K("UiReferences.skew");
					
						@IEditableLocalizedString
						public static final IResourceBundleKey BTN_SET_REFERENCE = K("UiReferences.setReference");
					
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_GROUP = K("UiReferences.group");
					
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_SPECIMEN = K("UiReferences.specimen");
					
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_ORIGIN = K("UiReferences.origin");
					
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_SPECIMEN_CORNER = K("UiReferences.specimenCorner");
					
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_SPECIMEN_BORDER = K("UiReferences.specimenBorder");					
					
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_SPECIMEN_CENTER = K("UiReferences.specimenCenter");
					
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_SPECIMEN_CORNER_REVERSE = K("UiReferences.specimenCornerReverse");
											
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_SPECIMEN_BORDER_REVERSE = K("UiReferences.specimenBorderReverse");					
					
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_SPECIMEN_CENTER_REVERSE = K("UiReferences.specimenCenterReverse");
					}
					
					public static class Trajectory
					{
						/**
						 * Four axis type labels, one key each under "motion.trajectory.axisType.".
						 * A new axis type needs its own constant here and a matching bundle entry.
						 */
						public static class AxisType
						{
							@IEditableLocalizedString
							public static final IResourceBundleKey NONE = K("motion.trajectory.axisType.none");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey TIME = K("motion.trajectory.axisType.time");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey MANUAL = K("motion.trajectory.axisType.manual");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey ENCODED = K("motion.trajectory.axisType.encoded");
						}
						
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_TYPE = K("motion.trajectory.type");
						
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_TYPE_SHORT = K("motion.trajectory.typeShort");
					
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_TIME = K("motion.trajectory.time");
					
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_ONE_LINE_SCAN = K("motion.trajectory.oneLineScan");
					
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_RASTER_SCAN = K("motion.trajectory.rasterScan");
					
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_PAINT_BRUSH = K("motion.trajectory.paintBrush");
					
						@IEditableLocalizedString
						public static final IResourceBundleKey CHKBX_AUTO_STOP = K("motion.trajectory.autoStop");
					
						@IEditableLocalizedString
						public static final IResourceBundleKey CHKBX_INVERTED = K("motion.trajectory.inverted");
					
						@IEditableLocalizedString
						public static final IResourceBundleKey CHKBX_RESET = K("motion.trajectory.reset");
					
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_PATTERN = K("motion.trajectory.pattern");
					
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_TRIGGER = K("motion.trajectory.trigger");					
					
						/**
						 * The field is named for the scanner but reads the "mode.encoded" key.
						 * TGLBTN_TIME and TGLBTN_CONTINUOUS follow their key names directly.
						 */
						@IEditableLocalizedString
						public static final IResourceBundleKey TGLBTN_SCANNER = K("motion.trajectory.mode.encoded");
					
						@IEditableLocalizedString
						public static final IResourceBundleKey TGLBTN_TIME = K("motion.trajectory.mode.time");
					
						@IEditableLocalizedString
						public static final IResourceBundleKey TGLBTN_CONTINUOUS = K("motion.trajectory.mode.continuous");
					
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_TIME_AXIS = K("motion.trajectory.timeAxis");
					
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_INPUT = K("motion.trajectory.input");
					
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_DURATION = K("motion.trajectory.duration");
					
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_STEP = K("motion.trajectory.step");
						
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_SPEED = K("motion.trajectory.speed");					
					
						/**
						 * The field says MAIN but the key says "firstAxis". LBL_SECOND_AXIS reads
						 * "secondAxis".
						 */
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_MAIN_AXIS = K("motion.trajectory.firstAxis");
					
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_SECOND_AXIS = K("motion.trajectory.secondAxis");
					
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_ORIENTATION = K("motion.trajectory.orientation");
					
						@IEditableLocalizedString
						public static final IResourceBundleKey RDB_ALONG = K("motion.trajectory.orientation.along");
					
						@IEditableLocalizedString
						public static final IResourceBundleKey RDB_ACROSS = K("motion.trajectory.orientation.across");
					
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_DISTANCE = K("motion.trajectory.distance");
					
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_START = K("motion.trajectory.start");
					
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_END = K("motion.trajectory.end");
										
						/**
						 * The key "brasSinus" is used as it stands. Other code looking it up must
						 * use this exact string.
						 */
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_BRAS_SINUS = K("motion.trajectory.brasSinus");
					}	
				}
			}
			
			public static class Display
			{
				public static class Interior
				{
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_DISPLAY_TITLE = K("UiLayouts.panneauTitle");
					
					/**
					 * LBL_DISPLAY_TITLE and LBL_DISPLAY point at different keys
					 * ("UiLayouts.panneauTitle" and "...ResumeLayout.lblTitle"), so they can show
					 * different texts.
					 */
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_DISPLAY = K("UiResumeReglage.ResumeLayout.lblTitle");
					
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_NAME = K("UiResumeReglage.ResumeLayout.lblLayoutName");
					
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_LAYOUT = K("UiResumeReglage.ResumeLayout.lblTabLayoutName");
					
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_SKEW = K("UiResumeReglage.ResumeLayout.cboItem.Skew");
					
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_LAYOUT_DELETION = K("UiResumeReglage.ResumeLayout.lblDeleteLayoutTitle");
					
					/**
					 * Paired with LBL_LAYOUT_DELETION. One key is the title, this one is the
					 * message of the same deletion prompt.
					 */
					@IEditableLocalizedString
					public static final IResourceBundleKey MSG_LAYOUT_DELETION = K("UiResumeReglage.ResumeLayout.lblDeleteLayoutMessage");
					
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_INFO_LAYOUT = K("infoResumeLayout.lblLayout");
					
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_INFO_PLAN = K("infoResumeLayout.lblPlan");
					
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_GROUP_TITLE = K("UiDisplay.LayoutTab.HeaderTitle.Group");
					
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_VIEW_TITLE = K("UiDisplay.LayoutTab.HeaderTitle.View");
					
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_GATE_TITLE = K("UiDisplay.LayoutTab.HeaderTitle.Gate");
				}
			}
			
			public static class Summary
			{
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SELECT_SALVO = K("infoResumeConfiguration.lblSelectSalvo");
					
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SELECT_MODE = K("infoResumeConfiguration.lblSelectMode");
				
				
				/**
				 * The field is named OPTIMUM but the key is "lblPRFShotMax". LBL_SHOT_MIN below
				 * reads "lblPRFShotMin".
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_PRF_OPTIMUM = K("infoResumeConfiguration.lblPRFShotMax");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SHOT_MIN = K("infoResumeConfiguration.lblPRFShotMin");
				
				/**
				 * This is the only key in this class whose annotation sets a userLevel, and it
				 * sets Developer. All the others keep the default level.
				 */
				@IEditableLocalizedString(userLevel= IEditableLocalizedString.EnumUserLevel.Developer)
				public static final IResourceBundleKey LBL_CURRENT_PRF = K("infoResumeConfiguration.lblPRFCurrent");
				
				/**
				 * The field says SCAN_SPEED but the key is "lblMaxScan". It is separate from
				 * LBL_SPEED_MAX, which reads "lblSpeedMax".
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SCAN_SPEED = K("infoResumeConfiguration.lblMaxScan");
					
									
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SPEED = K("infoResumeConfiguration.lblSpeed");
				
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SPEED_MAX = K("infoResumeConfiguration.lblSpeedMax");
				
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_REFRESH_RATE_MAX = K("infoResumeConfiguration.lblRefreshRateMax");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_MAX_SPEED_PER_SCAN_STEP = K("infoResumeConfiguration.lblMaxSpeedPerScanStep");

				/**
				 * The inch variant has its own key rather than sharing
				 * LBL_MAX_SPEED_PER_SCAN_STEP. Both entries must exist in the bundles.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_MAX_SPEED_PER_SCAN_STEP_INCH = K("infoResumeConfiguration.lblMaxSpeedPerScanStepInch");
			    @IEditableLocalizedString
			    public static final IResourceBundleKey LBL_ACQUISITION_SPEED = K("Specific.Configuration.Summary.LBL_ACQUISITION_SPEED");
			}
            /**
             * Every key here shares the "infoResumeJobDetails." prefix, including those in the
             * nested Interior classes.
             */
            public static class JobDetails {
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_TEST_REPORT = K("infoResumeJobDetails.lblInformation");

                //region "Fields"

                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_OPERATOR_NAME = K("infoResumeJobDetails.lblField1");
                /**
                 * The lblField1 to lblField16 keys are numbered by position, and the constant
                 * names carry the meaning. Keep each number paired with its constant when
                 * reordering, since the key, not the declaration order, selects the text.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_OPERATOR_QUALIFICATION = K("infoResumeJobDetails.lblField2");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_JOB_REFERENCE = K("infoResumeJobDetails.lblField3");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SITE_LOCATION = K("infoResumeJobDetails.lblField4");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_STANDARD_REFERENCE = K("infoResumeJobDetails.lblField5");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_PROCEDURE_REFERENCE = K("infoResumeJobDetails.lblField6");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_COMPONENT_NUMBER = K("infoResumeJobDetails.lblField7");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_COMMENTS = K("infoResumeJobDetails.lblField8");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_COUPLING = K("infoResumeJobDetails.lblField9");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_CALIBRATION_BLOCK_TYPE = K("infoResumeJobDetails.lblField10");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_COMPANY = K("infoResumeJobDetails.lblField11");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_INSPECTION_REPORT_NAME = K("infoResumeJobDetails.lblField12");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_INSPECTION_DATE = K("infoResumeJobDetails.lblField13");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_INSPECTION_TIME = K("infoResumeJobDetails.lblField14");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SYSTEM_SERIAL_NUMBER = K("infoResumeJobDetails.lblField15");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SYSTEM_CALIBRATION_DATE = K("infoResumeJobDetails.lblField16");

                //region "Data file"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DATA_FILE = K("infoResumeJobDetails.lblRecording");
                //endregion

                //region "Inspection file name"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_INSPECTION_FILE_NAME = K("infoResumeJobDetails.lblInspectionFileName");

                /**
                 * The "lblRecording" key belongs to LBL_DATA_FILE, and the recording label below
                 * uses "lblRecording2". The two must not be swapped.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_INCREMENT_TYPE = K("infoResumeJobDetails.lblIncrementType");

                //region "Destination folder"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DESTINATION_FOLDER = K("infoResumeJobDetails.lblDestinationFolder");
                //endregion

                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_NUMBER = K("infoResumeJobDetails.lblIncrementType1");
                /**
                 * LBL_NUMBER and LBL_DATE_TIME reuse the lblIncrementType prefix with a numeric
                 * suffix, which ties them to LBL_INCREMENT_TYPE above.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DATE_TIME = K("infoResumeJobDetails.lblIncrementType2");

                //region "Recording"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_RECORDING = K("infoResumeJobDetails.lblRecording2");
                //endregion

                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_RECORDING_ALL = K("infoResumeJobDetails.lblRecordingAll");
                /**
                 * The All, Signal and Peak variants share the "lblRecording" stem but are separate
                 * keys from "lblRecording" and "lblRecording2".
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_RECORDING_SIGNAL = K("infoResumeJobDetails.lblRecordingSignal");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_RECORDING_PEAK = K("infoResumeJobDetails.lblRecordingPeak");

                //region "Data compression"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DATA_COMPRESSION = K("infoResumeJobDetails.lblDataCompression");
                //endregion

                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DATA_COMPRESSION_INFO = K("infoResumeJobDetails.lblDataCompressionInfo");
                /**
                 * These keys extend "lblDataCompression" with a dotted suffix. They are distinct
                 * bundle entries, not children resolved from the parent key.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DATA_COMPRESSION_OPTIMIZED = K("infoResumeJobDetails.lblDataCompression.optimized");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DATA_FACTOR_COMPRESSION = K("infoResumeJobDetails.lblDataCompression.factorCompression");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DATA_COMPRESSION_HIGH_RESOLUTION = K("infoResumeJobDetails.lblDataCompression.highResolution");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DATA_COMPRESSION_REDUCED_FILE_SIZE = K("infoResumeJobDetails.lblDataCompression.reducedFileSize");

                //region "Manual"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DATA_COMPRESSION_MANUAL = K("infoResumeJobDetails.lblDataCompression.manual");
                //endregion

                //region "LW Resolution"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_LW_RESOLUTION = K("infoResumeJobDetails.lblLWResolution");
                //endregion

                //region "SW Resolution"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SW_RESOLUTION = K("infoResumeJobDetails.lblSWResolution");
                //endregion

                //region "LWRes" short
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_LW_RESOLUTION_SHORT = K("infoResumeJobDetails.lblLWResolutionShort");
                //endregion

                //region "SWRes" short
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SW_RESOLUTION_SHORT = K("infoResumeJobDetails.lblSWResolutionShort");
                //endregion

                //region "Res" short
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_RESOLUTION_SHORT = K("infoResumeJobDetails.lblResolutionShort");
                //endregion

                //region "TFM Recording"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_RECORDING_TFM = K("infoResumeJobDetails.lblRecordingFmc");
                //endregion

                //region "Recording TFM-FMC"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_RECORDING_TFM_FMC = K("infoResumeJobDetails.lblRecordingTfmFmc");
                //endregion

                //region "Données"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DATA_SIZE = K("infoResumeJobDetails.lblDataSize");
                /**
                 * The short form is a separate key, so both texts must be kept in the bundles.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DATA_SIZE_SHORT = K("infoResumeJobDetails.lblDataSizeShort");
                //endregion

                //region "Max Ascan Samples"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_MAX_ASCAN_SAMPLES = K("infoResumeJobDetails.lblMaxAscanSamples");
                //endregion

                //endregion "Fields"

                public static class Interior {
                    /**
                     * Interior reuses the infoResumeJobDetails prefix, so nesting here does not
                     * change the key namespace.
                     */
                    @IEditableLocalizedString
                    public static final IResourceBundleKey LBL_LOGO = K("infoResumeJobDetails.lblLogo");

                    //region "None"
                    @IEditableLocalizedString
                    public static final IResourceBundleKey LBL_NONE = K("infoResumeJobDetails.lblNone");
                    //endregion

                    public static class Recording {
                        /**
                         * These keys are reached through Interior.Recording but still carry the
                         * flat infoResumeJobDetails prefix.
                         */
                        @IEditableLocalizedString
                        public static final IResourceBundleKey LBL_INSERT_TABLE = K("infoResumeJobDetails.lblInsertTable");
                        @IEditableLocalizedString
                        public static final IResourceBundleKey LBL_SAVE_REPORT_AUTO = K("infoResumeJobDetails.lblSaveReportAuto");
                        @IEditableLocalizedString
                        public static final IResourceBundleKey LBL_ENABLE_NUMBERING = K("infoResumeJobDetails.lblEnableNumbering");
                        /**
                         * The constant says NUMERICAL while the key says Numbering. Keep the key
                         * text as written.
                         */
                        @IEditableLocalizedString
                        public static final IResourceBundleKey LBL_AUTO_NAMING_NUMERICAL = K("infoResumeJobDetails.lblAutoNamingNumbering");
                        @IEditableLocalizedString
                        public static final IResourceBundleKey LBL_AUTO_NAMING_DATE = K("infoResumeJobDetails.lblAutoNamingDate");
                        @IEditableLocalizedString
                        public static final IResourceBundleKey LBL_AUTO_NAMING_NONE = K("infoResumeJobDetails.lblAutoNamingNone");

                        /**
                         * This is a single-key holder, nested under Recording for lookup by path
                         * only.
                         */
                        public static class PopUpReportPreview {

                            @IEditableLocalizedString
                            public static final IResourceBundleKey LBL_PREVIEW_REPORT_TITLE = K("infoResumeJobDetails.lblPreviewReportTitle");
                        }
                    }

                    /**
                     * LBL_INFORMATIONS maps to "lblInspectionInformation", not to a key named
                     * after the constant.
                     */
                    public static class PopupsInformations {
                        @IEditableLocalizedString
                        public static final IResourceBundleKey LBL_INFORMATIONS = K("infoResumeJobDetails.lblInspectionInformation");

                        /**
                         * The title and message keys for adding and deleting fields come in pairs.
                         * Each pair should be changed together.
                         */
                        @IEditableLocalizedString
                        public static final IResourceBundleKey LBL_NEW_FIELD_TITLE = K("infoResumeJobDetails.newFieldTitle");

                        @IEditableLocalizedString
                        public static final IResourceBundleKey LBL_NEW_FIELD_MSG = K("infoResumeJobDetails.newFieldMsg");

                        @IEditableLocalizedString
                        public static final IResourceBundleKey LBL_DELETE_FIELD_TITLE = K("infoResumeJobDetails.deleteFieldTitle");

                        @IEditableLocalizedString
                        public static final IResourceBundleKey LBL_DELETE_FIELD_MSG = K("infoResumeJobDetails.deleteFieldMsg");
                    }
                }
            }
		    @IEditableLocalizedString
		    public static final IResourceBundleKey MSG_HW_PROTECTION = K("Specific.Configuration.MSG_HW_PROTECTION");
		    @IEditableLocalizedString
		    public static final IResourceBundleKey MSG_PRF_TOO_HIGH = K("Specific.Configuration.MSG_PRF_TOO_HIGH");
		}

        /**
         * Keys in Inspection mostly use the "UiAcquisitionDepart." prefix. The nested Indicator
         * and End classes draw on other prefixes too.
         */
        public static class Inspection {
            // Common labels
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_ACTIVE = K("UiAcquisitionDepart.lblActive");

            // Specific labels
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_ACTIVE_GATE_PEAKS = K("UiAcquisitionDepart.lblActiveGatePeaks");
            /**
             * The gate peaks, gate signals and signal count labels are distinct keys that share
             * the "lblActive" stem with LBL_ACTIVE.
             */
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_ACTIVE_GATE_SIGNALS = K("UiAcquisitionDepart.lblActiveGateSignals");
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_ACTIVE_NUM_SIGNALS = K("UiAcquisitionDepart.lblActiveNumSignals");

            /**
             * LBL_ACTIVE_TFM_FMC maps to a key ending "TFMMFC", not "TFMFMC". Keep the key text
             * exactly as written.
             */
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_ACTIVE_TFM = K("UiAcquisitionDepart.lblActiveTFM");
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_ACTIVE_TFM_FMC = K("UiAcquisitionDepart.lblActiveTFMMFC");

            // Salvo indicator
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_SALVO = K("UiAcquisitionDepart.lblRafale");

            /**
             * The "notRecMessage" and "gateOnlyMessage" keys end in "Message" rather than starting
             * with "lbl". Key names here follow no single pattern.
             */
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_NOT_RECORDED = K("UiAcquisitionDepart.notRecMessage");

            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_GATE_ONLY = K("UiAcquisitionDepart.gateOnlyMessage");

            /**
             * LBL_NO_SIGNAL sits in Inspection itself, apart from the missing signal gate popup
             * below.
             */
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_NO_SIGNAL = K("UiAcquisitionDepart.lblNoSignal");

            // Popup "MessageMissingMeca".
            public static class MissingMecaPopUp {
                /**
                 * The title and content keys share the "MessageMissingMecaPopup" segment.
                 * LBL_WARNING also exists in OutOfMemoryPopUp with a different key, so callers
                 * must qualify it by class.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_WARNING = K("UiAcquisitionDepart.MessageMissingMecaPopup.lblTitle");

                /**
                 * MSG is the popup body, paired with LBL_WARNING as its title.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey MSG = K("UiAcquisitionDepart.MessageMissingMecaPopup.lblContent");
            }

            // Popup "Missing signal gate".
            public static class MissingSignalGatePopUp {
                /**
                 * LBL_SALVO is declared in Inspection, here and in Indicator, each with its own
                 * key. Always qualify it by the enclosing class.
                 */
                @IEditableLocalizedString(description = "Message appears if, in PE or TOFD case, acquisition is launched without gate signal")
                public static final IResourceBundleKey LBL_SALVO = K("UiAcquisitionDepart.MessageMissingSignalGatePopup.lblSalvo");

                /**
                 * The body text is split over two keys, MSG_1 and MSG_2, so both must exist in
                 * every bundle.
                 */
                @IEditableLocalizedString(description = "Message appears if, in PE or TOFD case, acquisition is launched without gate signal")
                public static final IResourceBundleKey MSG_1 = K("UiAcquisitionDepart.MessageMissingSignalGatePopup.lblContent1");

                /**
                 * This is the second part of the message that MSG_1 starts.
                 */
                @IEditableLocalizedString(description = "Message appears if, in PE or TOFD case, acquisition is launched without gate signal")
                public static final IResourceBundleKey MSG_2 = K("UiAcquisitionDepart.MessageMissingSignalGatePopup.lblContent2");
            }

            // Popup "Out of memory".
            public static class OutOfMemoryPopUp {
                /**
                 * This uses the same constant names as MissingMecaPopUp but different keys under
                 * "MessageOutOfMemoryPopUp".
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_WARNING = K("UiAcquisitionDepart.MessageOutOfMemoryPopUp.lblTitle");

                /**
                 * MSG is the body paired with LBL_WARNING above.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey MSG = K("UiAcquisitionDepart.MessageOutOfMemoryPopUp.lblContent");
            }

            /**
             * Indicator keys use the "UiIndicatorParameterPopup." prefix, not the
             * "UiAcquisitionDepart." prefix of the outer class.
             */
            public static class Indicator {
                /**
                 * LBL_INDICATOR is the popup title key.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_INDICATOR = K("UiIndicatorParameterPopup.lblTitle");

                /**
                 * This is a separate key from the other LBL_SALVO constants in Inspection and
                 * MissingSignalGatePopUp.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SALVO = K("UiIndicatorParameterPopup.lblSalvo");

                //region "Gate label"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_GATE = K("UiIndicatorParameterPopup.lblGate");
                //endregion

                //region "CurrentShot"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_CURRENT_SHOT = K("UiIndicatorParameterPopup.lblCurrentShot");
                //endregion  "CurrentShot"

                //region "Type Libellé"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_TYPE = K("UiIndicatorParameterPopup.lblType");
                //endregion

                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_AMPLITUDE = K("UiIndicatorParameterPopup.AMPLITUDE");

                //region "type"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_ALARM = K("UiIndicatorParameterPopup.ALARM");
                //endregion

                //region "type"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_TIME_OF_FLIGHT = K("UiIndicatorParameterPopup.TIME_OF_FLIGHT");
                //endregion

                //region "type"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DEPTH = K("UiIndicatorParameterPopup.DEPTH");
                //endregion

                //region "type"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DISTANCE = K("UiIndicatorParameterPopup.DISTANCE");
                //endregion

                //region "type"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DTE = K("UiIndicatorParameterPopup.DTE");
                //endregion

                //region "type"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_ERS = K("UiIndicatorParameterPopup.ERS");
                //endregion

                //region "type"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_FPD = K("UiIndicatorParameterPopup.FPD");
                //endregion

                //region "Section WCD"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_WCD = K("UiIndicatorParameterPopup.WCD");
                //endregion

                //region "Section Average"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_AVERAGE = K("UiIndicatorParameterPopup.Average");
                //endregion

                //region "Section DataLossRate"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DATA_LOSS_RATE = K("UiIndicatorParameterPopup.DataLossRate");
                //endregion

                //region "Bouton supprimer"
                @IEditableLocalizedString
                public static final IResourceBundleKey BTN_DELETE = K("UiIndicatorParameterPopup.btnDelete");
                //endregion

                //region "Laser Link Average"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_LINK_AVG = K("UiIndicatorParameterPopup.lblLinkAvg");
                //endregion
            }

            /**
             * End mixes keys from the UiAcquisitionEndPopup, UiAcquisitionDepart and
             * UiAcquisitionStoppedPopup prefixes. The class grouping does not mirror the key
             * prefix.
             */
            public static class End {
                // Message de la popup
                @IEditableLocalizedString
                public static final IResourceBundleKey DATA_RECORDED = K("UiAcquisitionEndPopup.dataRecorded");

                /**
                 * NO_DATA_RECORDED draws from the UiAcquisitionDepart prefix, unlike DATA_RECORDED
                 * above it.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey NO_DATA_RECORDED = K("UiAcquisitionDepart.lblNoDataRecorded");

                /**
                 * The coverage and loss rate keys are separate from Indicator.LBL_DATA_LOSS_RATE,
                 * which uses its own key.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey COVERAGE_RATE = K("UiAcquisitionDepart.coverageRate");

                /**
                 * Keep this distinct from Indicator.LBL_DATA_LOSS_RATE. The two hold different
                 * keys under different prefixes.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey DATA_LOSS_RATE = K("UiAcquisitionDepart.dataLossRate");

                /**
                 * MSG_SAVE and MSG_SAVE_INFO come from different key prefixes despite their shared
                 * name stem.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey MSG_SAVE=K("UiAcquisitionEndPopup.lblEndSavingMessage");
                /**
                 * This key lives under UiAcquisitionDepart, not UiAcquisitionEndPopup.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey MSG_SAVE_INFO = K("UiAcquisitionDepart.saveInfoPopupMsg");
                /**
                 * The Home, Settings and Restart labels share the "UiAcquisitionEndPopup.lbl"
                 * prefix.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_HOME = K("UiAcquisitionEndPopup.lblHome");
                /**
                 * This label shares the UiAcquisitionEndPopup prefix with LBL_HOME and
                 * LBL_RESTART.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SETTINGS = K("UiAcquisitionEndPopup.lblSettings");
                /**
                 * This label shares the UiAcquisitionEndPopup prefix with LBL_HOME and
                 * LBL_SETTINGS.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_RESTART = K("UiAcquisitionEndPopup.lblRestart");

                /**
                 * LBL_ANALYSIS is a different key from the Analysis class further down.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_ANALYSIS = K("UiAcquisitionEndPopup.lblAnalysis");

                /**
                 * The constant drops "Title", but the key "lblProcessingTitle" keeps it.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_PROCESSING = K("UiAcquisitionEndPopup.lblProcessingTitle");

                /**
                 * These three keys come from the UiAcquisitionStoppedPopup prefix, though grouped
                 * under End.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_RESUME = K("UiAcquisitionStoppedPopup.lblResume");
                /**
                 * The constant says ANALYSIS while the key says Inspection. Keep the key text as
                 * written.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SAVE_ANALYSIS = K("UiAcquisitionStoppedPopup.lblSaveInspection");
                /**
                 * This message pairs with LBL_SAVE_ANALYSIS and shares its key stem.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SAVE_ANALYSIS_MESSAGE = K("UiAcquisitionStoppedPopup.lblSaveInspectionMessage");

                /**
                 * LBL_BACK uses the UiAcquisitionDepart prefix.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_BACK = K("UiAcquisitionDepart.lblBack");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_END_MSG = K("Specific.Inspection.End.LBL_END_MSG");
                @IEditableLocalizedString
                public static final IResourceBundleKey MSG_QUIT = K("Specific.Inspection.End.MSG_QUIT");
                @IEditableLocalizedString
                public static final IResourceBundleKey MSG_SHUTDOWN = K("Specific.Inspection.End.MSG_SHUTDOWN");
            }
        }

        /**
         * Analysis holds a single key under its own "Analysis." prefix.
         */
        public static class Analysis {
            //region "Label remise à zéro"
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_ANALYSIS_RAZ_GAIN = K("Analysis.razgain");

			/**
			 * ASAP plugin resources.
			 */
			public static class AsapPlugin {
				/**
				 * Entries in this class carry userLevel InternalTester, while every other entry in
				 * this file uses the annotation's default level. Keep that level on any key added
				 * here so the whole group stays at one level.
				 */
				@IEditableLocalizedString(userLevel = EnumUserLevel.InternalTester)
				public static final IResourceBundleKey BTN_CONFIGURE =  K("Analysis.AsapPlugin.Configure");
				@IEditableLocalizedString(userLevel = EnumUserLevel.InternalTester)
				public static final IResourceBundleKey BTN_LAUNCH =  K("Analysis.AsapPlugin.Launch");
				@IEditableLocalizedString(userLevel = EnumUserLevel.InternalTester)
				public static final IResourceBundleKey LBL_POPUP_SEGMENTATION_TITLE =  K("Analysis.AsapPlugin.PopupSegmentation");
				@IEditableLocalizedString(userLevel = EnumUserLevel.InternalTester)
				public static final IResourceBundleKey LBL_POPUP_SPATIAL_RESOLUTION =  K("Analysis.AsapPlugin.PopupSpatialResolution");
				@IEditableLocalizedString(userLevel = EnumUserLevel.InternalTester)
				public static final IResourceBundleKey LBL_POPUP_TEMPORAL_RESOLUTION =  K("Analysis.AsapPlugin.PopupTemporalResolution");
				@IEditableLocalizedString(userLevel = EnumUserLevel.InternalTester)
				public static final IResourceBundleKey LBL_POPUP_TEMPORISATION =  K("Analysis.AsapPlugin.PopupTemporisation");
				@IEditableLocalizedString(userLevel = EnumUserLevel.InternalTester)
				public static final IResourceBundleKey LBL_POPUP_TREE_TITLE =  K("Analysis.AsapPlugin.PopupTree");
				@IEditableLocalizedString(userLevel = EnumUserLevel.InternalTester)
				public static final IResourceBundleKey LBL_POPUP_CORE_DIAMETER =  K("Analysis.AsapPlugin.PopupCoreDiameter");
				@IEditableLocalizedString(userLevel = EnumUserLevel.InternalTester)
				public static final IResourceBundleKey LBL_POPUP_X_EPSILON =  K("Analysis.AsapPlugin.PopupXEpsilon");
				/**
				 * The key string, not the constant name, decides which bundle entry is read.
				 * Renaming the constant keeps the text, but editing the string needs a matching
				 * entry in every bundle.
				 */
				@IEditableLocalizedString(userLevel = EnumUserLevel.InternalTester)
				public static final IResourceBundleKey LBL_POPUP_Z_EPSILON =  K("Analysis.AsapPlugin.PopupYEpsilon");
				@IEditableLocalizedString(userLevel = EnumUserLevel.InternalTester)
				public static final IResourceBundleKey LBL_POPUP_DEAD_ZONE =  K("Analysis.AsapPlugin.PopupDeadZone");
				@IEditableLocalizedString(userLevel = EnumUserLevel.InternalTester)
				public static final IResourceBundleKey LBL_POPUP_Z_TOLERANCE =  K("Analysis.AsapPlugin.PopupZTolerance");
				@IEditableLocalizedString(userLevel = EnumUserLevel.InternalTester)
				public static final IResourceBundleKey LBL_POPUP_HISTO_AVG =  K("Analysis.AsapPlugin.PopupHistoAvg");
			}
			

			/**
			 * Edition bar resources.
			 */
			public static class EditionBar {
				/**
				 * Each key string here is "EditionBar." plus a name. The outer class names
				 * Analysis and Specific do not appear in it, so moving a class changes nothing at
				 * lookup.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey UT_SETTINGS = K("EditionBar.UTSettings");
				@IEditableLocalizedString
				public static final IResourceBundleKey UT_PULSER = K("EditionBar.UTPulser");
				@IEditableLocalizedString
				public static final IResourceBundleKey UT_RECEIVER = K("EditionBar.UTReceiver");
				@IEditableLocalizedString
				public static final IResourceBundleKey UT_DATA = K("EditionBar.UTData");
				@IEditableLocalizedString
				public static final IResourceBundleKey SPECIMEN = K("EditionBar.Specimen");
				@IEditableLocalizedString
				public static final IResourceBundleKey VIEWTOOLS = K("EditionBar.ViewTools");
				@IEditableLocalizedString
				public static final IResourceBundleKey SCAN = K("EditionBar.Scan");
				@IEditableLocalizedString
				public static final IResourceBundleKey CURSORS = K("EditionBar.Cursors");
				@IEditableLocalizedString
				public static final IResourceBundleKey OFFSETS = K("EditionBar.Offsets");
				@IEditableLocalizedString
				public static final IResourceBundleKey OFFSETS_EDITION = K("EditionBar.OffsetsEdition");
				@IEditableLocalizedString
				public static final IResourceBundleKey TOFDTOOLS = K("EditionBar.TofdTools");
				@IEditableLocalizedString
				public static final IResourceBundleKey ANALYSIS = K("EditionBar.Analysis");
				@IEditableLocalizedString
				public static final IResourceBundleKey INDICATION = K("EditionBar.Indication");
				@IEditableLocalizedString
				public static final IResourceBundleKey INDICATION_CREATION = K("EditionBar.IndicationCreation");
				@IEditableLocalizedString
				public static final IResourceBundleKey INDICATION_ASSESSMENT = K("EditionBar.IndicationAssessment");
				@IEditableLocalizedString
				public static final IResourceBundleKey GATES = K("EditionBar.Gates");
				@IEditableLocalizedString
				public static final IResourceBundleKey AREA = K("EditionBar.Area");
			}
            
            /**
             * Offsets resources.
             */
            public static class Offset {
                
                //Confirmation popup
                @IEditableLocalizedString
                public static final IResourceBundleKey OFFSET_CONFIRMATION_POPUP_TITLE = K("Offset.ConfirmationPopup.title");
                /**
                 * The title and message keys share the "Offset.ConfirmationPopup." prefix. Keep
                 * that prefix in step with the bundle files when adding more lines to this popup.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey OFFSET_CONFIRMATION_POPUP_MSG = K("Offset.ConfirmationPopup.msg");
                
                //Settings popup
                @IEditableLocalizedString
                public static final IResourceBundleKey OFFSET_SETTINGS_POPUP_RESET = K("Offset.SettingsPopup.reset");
            }
            
            
            
            
			/**
			 * Soft gate resources.
			 */
			public static class SoftGate {
				
			    //Soft gate settings popup resources
				@IEditableLocalizedString
				public static final IResourceBundleKey SOFT_GATE_SETTINGS = K("SoftGate.Popup.title");
				
				
				//Confirmation popup
	            @IEditableLocalizedString
	            public static final IResourceBundleKey SOFT_GATE_CONFIRMATION_POPUP_TITLE = K("SoftGate.ConfirmationPopup.title");
	            @IEditableLocalizedString
	            public static final IResourceBundleKey SOFT_GATE_CONFIRMATION_POPUP_MSG = K("SoftGate.ConfirmationPopup.msg");
	            
	            //Settings popup
                @IEditableLocalizedString
                public static final IResourceBundleKey SOFT_GATE_SETTINGS_POPUP_RESET = K("SoftGate.SettingsPopup.reset");
                
                
                //Floating action popup
                @IEditableLocalizedString 
                public static final IResourceBundleKey SOFT_GATE_FLOATING_POPUP_TITLE = K("SoftGate.FloatingPopup.title");
                
			}
            
            /**
             * These keys all start with "ViewTools.Popup.". The dotted parts after that, such as
             * "DAC.Curve.Display", are only part of the key text. Nothing here splits them.
             */
            public static class ViewTools{
                @IEditableLocalizedString 
                public static final IResourceBundleKey VIEW_TOOLS_SETTINGS = K("ViewTools.Popup.title");
                
                @IEditableLocalizedString 
                public static final IResourceBundleKey VIEW_TOOLS_SETTINGS_GATES_DISPLAY = K("ViewTools.Popup.Gates.Display");
                
                @IEditableLocalizedString 
                public static final IResourceBundleKey VIEW_TOOLS_SETTINGS_DAC_CURVE_DISPLAY = K("ViewTools.Popup.DAC.Curve.Display");
                
                @IEditableLocalizedString 
                public static final IResourceBundleKey VIEW_TOOLS_SETTINGS_TCG_CURVE_DISPLAY = K("ViewTools.Popup.TCG.Curve.Display");
                
                @IEditableLocalizedString 
                public static final IResourceBundleKey VIEW_TOOLS_SETTINGS_FFT_INFO_DISPLAY = K("ViewTools.Popup.Fft.Info.Display");
                
                @IEditableLocalizedString 
                public static final IResourceBundleKey VIEW_TOOLS_SETTINGS_DGS_CURVE_DISPLAY = K("ViewTools.Popup.DGS.Curve.Display");
                
                @IEditableLocalizedString 
                public static final IResourceBundleKey VIEW_TOOLS_SETTINGS_AVG_CURVE_DISPLAY = K("ViewTools.Popup.AVG.Curve.Display");
                
                @IEditableLocalizedString 
                public static final IResourceBundleKey VIEW_TOOLS_SETTINGS_CURSORS_INFO_DISPLAY = K("ViewTools.Popup.Cursors.Info.Display");
                
                /**
                 * The constant is spelled "Labels" while the key says "Label". Only the key string
                 * has to match the bundle entry.
                 */
                @IEditableLocalizedString 
                public static final IResourceBundleKey VIEW_TOOLS_SETTINGS_CURSORS_Labels_DISPLAY = K("ViewTools.Popup.Cursors.Label.Display");
                
                @IEditableLocalizedString 
                public static final IResourceBundleKey VIEW_TOOLS_SETTINGS_MISSING_DATA_DISPLAY = K("ViewTools.Popup.Missing.Data.Display");
                
                @IEditableLocalizedString 
                public static final IResourceBundleKey VIEW_TOOLS_SETTINGS_ZOOM_LINK_DISPLAY = K("ViewTools.Popup.Zoom.Link.Display");
                
                @IEditableLocalizedString 
                public static final IResourceBundleKey VIEW_TOOLS_SETTINGS_PALETTE_SHOWED_DISPLAY = K("ViewTools.Popup.Palette.Showed.Display");
            }
            
            
            /**
             * Tofd tools resources.
             */
            public static class TofdTools {
                
                //Settings popup resources
                @IEditableLocalizedString
                public static final IResourceBundleKey TOFD_TOOLS_SETTING_POPUP_TITLE = K("TofdTools.LateralWaveSynchro.PopupTitle");
                
                /**
                 * These labels come in full form. The nested Short class repeats four of these
                 * constant names with keys under "TofdTools.Short.".
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey TOFD_TOOLS_CALIBRATION = K("TofdTools.Calibration");
                @IEditableLocalizedString
                public static final IResourceBundleKey TOFD_TOOLS_STRAIGHTENING = K("TofdTools.Straightening");
                @IEditableLocalizedString
                public static final IResourceBundleKey TOFD_TOOLS_WEDGE_DELAY = K("TofdTools.WedgeDelay");
                @IEditableLocalizedString
                public static final IResourceBundleKey TOFD_TOOLS_WEDGE_DELAY_AND_PCS = K("TofdTools.WedgeDelayAndPCS");
                @IEditableLocalizedString
                public static final IResourceBundleKey TOFD_TOOLS_LATERAL_SYNCHRO = K("TofdTools.LateralSynchro");
                @IEditableLocalizedString
                public static final IResourceBundleKey TOFD_TOOLS_LATERAL_SYNCHRO_REMOVAL = K("TofdTools.LateralSynchroRemoval");
                
                //Settings popup resources
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DETECTION = K("TofdTools.detection");
                /**
                 * These keys use lower-case suffixes, unlike the capitalised ones above. Bundle
                 * lookup treats the key as an exact string, so case must match.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_CURSOR = K("TofdTools.cursor");
                /**
                 * "TofdTools.phase" is a key in its own right and also the prefix of every key in
                 * the Phase class. Renaming it does not move those keys.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_PHASE = K("TofdTools.phase");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DEPTH1 = K("TofdTools.depth1");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DEPTH2 = K("TofdTools.depth2");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_PCS = K("TofdTools.pcs");

                
                /**
                 * The constant names match the outer TofdTools ones. Callers tell them apart only
                 * by qualifying with Short, so an unqualified reference inside this class resolves
                 * to the Short key.
                 */
                public static class Short{
                    @IEditableLocalizedString
                    public static final IResourceBundleKey TOFD_TOOLS_WEDGE_DELAY = K("TofdTools.Short.WedgeDelay");
                    @IEditableLocalizedString
                    public static final IResourceBundleKey TOFD_TOOLS_WEDGE_DELAY_AND_PCS = K("TofdTools.Short.WedgeDelayAndPCS");
                    @IEditableLocalizedString
                    public static final IResourceBundleKey TOFD_TOOLS_LATERAL_SYNCHRO = K("TofdTools.Short.LateralSynchro");
                    @IEditableLocalizedString
                    public static final IResourceBundleKey TOFD_TOOLS_LATERAL_SYNCHRO_REMOVAL = K("TofdTools.Short.LateralSynchroRemoval");
                }
                
                /**
                 * Tofd phase resources.
                 */
                public static class Phase {
                    /**
                     * Each phase option has its own key under "TofdTools.phase.". NA covers the
                     * option that shows no phase value.
                     */
                    @IEditableLocalizedString
                    public static final IResourceBundleKey POSITIVE = K("TofdTools.phase.positive");
                    /**
                     * The key is spelled "necative", and the bundle entry must use that same
                     * spelling to be found.
                     */
                    @IEditableLocalizedString
                    public static final IResourceBundleKey NEGATIVE = K("TofdTools.phase.necative");
                    @IEditableLocalizedString
                    public static final IResourceBundleKey POSITIVE_NEGATIVE = K("TofdTools.phase.positive_negative");
                    @IEditableLocalizedString
                    public static final IResourceBundleKey NEGATIVE_POSITIVE = K("TofdTools.phase.negative_positive");
                    @IEditableLocalizedString
                    public static final IResourceBundleKey NA = K("TofdTools.phase.NA");
                    
                }
            }


            /**
             * Each key follows "Indications.<type>.name", with one key per indication type, from
             * none to gsegment.
             */
            public static class Indications {
                @IEditableLocalizedString
                public static final IResourceBundleKey INDICATION_NAME_TYPE_NONE = K("Indications.none.name");
                @IEditableLocalizedString
                public static final IResourceBundleKey INDICATION_NAME_TYPE_FLAW = K("Indications.flaw.name");
                @IEditableLocalizedString
                public static final IResourceBundleKey INDICATION_NAME_TYPE_GEOMETRY = K("Indications.geometry.name");
                @IEditableLocalizedString
                public static final IResourceBundleKey INDICATION_NAME_TYPE_UNKNOWN = K("Indications.unknown.name");
                @IEditableLocalizedString
                public static final IResourceBundleKey INDICATION_NAME_TYPE_GSEGMENT = K("Indications.gsegment.name");
            }
			
			/**
			 * Collects keys used around the indication list, whose strings carry several different
			 * prefixes; the grouping follows use, not the prefix, so moving a key between classes
			 * changes only its Java path.
			 */
			static public class PopUpIndications {
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_AUTO = K("IndicationListCellRenderer.lblAuto");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_MANUAL = K("IndicationListCellRenderer.lblManual");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_MANUAL_MERGED = K("IndicationListCellRenderer.lblManualMerged");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_AA_WELD = K("IndicationListCellRenderer.lblAAWeld");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_PROCESSING = K("IndicationListCellRenderer.lblProcessing");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_INDICATIONS = K("UiListeIndications.lblTitle");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_INDICATIONS_SETUP = K("UiListeIndications.lblTitleSetup");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_INDICATION = K("UiListeIndications.lblIndication");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_EXTENSION = K("UiListeIndications.lblExtension");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_MAXIMUM = K("UiListeIndications.lblMaximum");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_TAG = K("UiListeIndications.lblTag");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_REMARKS = K("UiListeIndications.lblRemarques");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LINKED = K("UiListeIndications.lblLier");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_IMAGES = K("UiListeIndications.lblImages");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_UNLINKED_IMAGES = K("UiListeIndications.lblUnlinkedImages");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_NO_INDICATION = K("UiListIndications.lblNoIndications");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_EDIT = K("UiListIndications.lblEdit");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_END_EDIT = K("UiListIndications.lblEndEdit");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_NO_LINK = K("UiListIndications.lblAucunLien");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_GAIN = K("UiListIndications.lblGain");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_END = K("UiRelecture.lblTerminer");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_NO_SIGNAL = K("UiRelecture.lblNoSignal");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_X_MIN = K("Indication.Xmin");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_X_MAX = K("Indication.Xmax");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_Y_MIN = K("Indication.Ymin");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_Y_MAX = K("Indication.Ymax");;
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_MAX_NOT_FOUND = K("Indication.msgMaxNotFound");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_DEPTH_AVERAGE = K("Indication.lblDepthAverage");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_AMP_TCG = K("Indication.lblAmpTcg");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_MAX_ML = K("Indication.lblMaxML");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SALVO = K("Indication.lblSalvo");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_GATE = K("Indication.lblGate");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_VALID_STATE = K("Indication.lblValidState");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_VALID_STATE_ON = K("Indication.lblValidStateOn");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_VALID_STATE_OFF = K("Indication.lblValidStateOff");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LENGTH_ROI = K("Indication.lblLengthRoi");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_WIDTH_ROI = K("Indication.lblWidthRoi");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_HEIGHT_ROI = K("Indication.lblHeightRoi");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SIZING_ROI = K("Indication.lblSizingRoi");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_DELETE_TITLE = K("Indication.lblDeleteTitle");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_DELETE_MESSAGE = K("Indication.lblDeleteMessage");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_MERGE = K("Indication.lblMerge");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_PENDING = K("Indication.lblPending");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_ACCEPTED = K("Indication.lblAccepted");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_REJECTED = K("Indication.lblRected");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_UNKNOWN = K("Indication.lblUnknown");;

			}
			
			/**
			 * Keys for the report screens and report content.
			 */
			public static class Rapport {
				//Les composants des infos à générer  dans le rapport
				public static class Generation {
					/**
					 * Unlike the classes above, these declarations end with a single semicolon;
					 * both forms compile to the same field.
					 */
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_TITLE= K("UiGenerationRapport.lblTitle");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_CONFIGURATION= K("UiGenerationRapport.lblHeaderConfiguration");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_VISUALISATION= K("UiGenerationRapport.lblHeaderVisualisation");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_END = K("UiGenerationRapport.lblTerminer");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_ERASE = K("UiGenerationRapport.lblErase");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_PDF_CREATION = K("UiGenerationRapport.lblCreationPDF");;
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_NO_USB_POPUP = K("NoUSBMessagePopup.lblTitle");;
					@IEditableLocalizedString
					public static final IResourceBundleKey MSG_NO_USB_POPUP = K("NoUSBMessagePopup.lblContent");;
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_COPYRIGHT = K("report.copyright");;
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_FILE_NAME = K("report.lblFileName");;
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_INSPECTION_DATE = K("report.lblInspectionDate");;
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_INSPECTION_REPORT = K("report.title");;

					/**
					 * These category keys use the "RapportItemCategory." prefix followed by the
					 * same upper-case token as the field name; the nested classes below extend
					 * that prefix with the token of their category.
					 */
					@IEditableLocalizedString
					public static final IResourceBundleKey SCANNING_SETUP = K("RapportItemCategory.SCANNING_SETUP");
					@IEditableLocalizedString
					public static final IResourceBundleKey ULTRASOUND_SETUP = K("RapportItemCategory.ULTRASOUND_SETUP");
					@IEditableLocalizedString
					public static final IResourceBundleKey TRANSDUCERS = K("RapportItemCategory.TRANSDUCERS");
					@IEditableLocalizedString
					public static final IResourceBundleKey SPECIMEN = K("RapportItemCategory.SPECIMEN");
					@IEditableLocalizedString
					public static final IResourceBundleKey INDICATION_TABLE = K("RapportItemCategory.INDICATION_TABLE");					
					@IEditableLocalizedString
					public static final IResourceBundleKey INSPECTION_CONTEXT = K("RapportItemCategory.INSPECTION_CONTEXT");
					@IEditableLocalizedString
					public static final IResourceBundleKey INSPECTION_DATA = K("RapportItemCategory.INSPECTION_DATA");		
					@IEditableLocalizedString
					public static final IResourceBundleKey REMARKS= K("RapportItemCategory.REMARKS");	
					@IEditableLocalizedString
					public static final IResourceBundleKey AVG = K("RapportItemCategory.AVG");	

					//IResourceBundleKeyForWidget INSPECTION_CONTEXT
					public static class InspectionContext {
						/**
						 * Marked with the Developer user level, unlike the default-level
						 * annotations used elsewhere in this file; every element key in
						 * InspectionContext and Remarks carries this same level.
						 */
						@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
						public static final IResourceBundleKey ELT_0_DEFAULT_VALUE= K("RapportItemCategory.INSPECTION_CONTEXT.element@0.defaultValue");	
						@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
						public static final IResourceBundleKey ELT_1_DEFAULT_VALUE= K("RapportItemCategory.INSPECTION_CONTEXT.element@1.defaultValue");	
						@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
						public static final IResourceBundleKey ELT_2_DEFAULT_VALUE= K("RapportItemCategory.INSPECTION_CONTEXT.element@2.defaultValue");	
						@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
						public static final IResourceBundleKey ELT_3_DEFAULT_VALUE= K("RapportItemCategory.INSPECTION_CONTEXT.element@3.defaultValue");	
						/**
						 * The name keys repeat the element indices 0 to 3 used by the
						 * default-value keys above; index N here pairs with ELT_N_DEFAULT_VALUE.
						 */
						@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
						public static final IResourceBundleKey ELT_0_NAME= K("RapportItemCategory.INSPECTION_CONTEXT.element@0.name");	
						@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
						public static final IResourceBundleKey ELT_1_NAME= K("RapportItemCategory.INSPECTION_CONTEXT.element@1.name");	
						@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
						public static final IResourceBundleKey ELT_2_NAME= K("RapportItemCategory.INSPECTION_CONTEXT.element@2.name");	
						@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
						public static final IResourceBundleKey ELT_3_NAME= K("RapportItemCategory.INSPECTION_CONTEXT.element@3.name");
					}
					//IResourceBundleKeyForWidget REMARKS
					public static class Remarks {
						@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
						public static final IResourceBundleKey ELT_0_DEFAULT_VALUE= K("RapportItemCategory.REMARKS.element@0.defaultValue");	
						@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
						public static final IResourceBundleKey ELT_1_DEFAULT_VALUE= K("RapportItemCategory.REMARKS.element@1.defaultValue");	
						@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
						public static final IResourceBundleKey ELT_2_DEFAULT_VALUE= K("RapportItemCategory.REMARKS.element@2.defaultValue");	
						/**
						 * Index N here pairs with ELT_N_DEFAULT_VALUE above, for N from 0 to 2.
						 */
						@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
						public static final IResourceBundleKey ELT_0_NAME= K("RapportItemCategory.REMARKS.element@0.name");	
						@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
						public static final IResourceBundleKey ELT_1_NAME= K("RapportItemCategory.REMARKS.element@1.name");	
						@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
						public static final IResourceBundleKey ELT_2_NAME= K("RapportItemCategory.REMARKS.element@2.name");	
					}
				
					//IResourceBundleKeyForWidget INDICATION_TABLE
					public static class Indications {
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_ANGLE= K("RapportItemCategory.INDICATION_TABLE.lblAngle");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_BOX= K("RapportItemCategory.INDICATION_TABLE.lblBox");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_GEOMETRY= K("RapportItemCategory.INDICATION_TABLE.lblDefaultGeometry");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_IMAGES= K("RapportItemCategory.INDICATION_TABLE.lblImages");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_INDICATION= K("RapportItemCategory.INDICATION_TABLE.lblIndication");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_INDICATION_LEVEL= K("RapportItemCategory.INDICATION_TABLE.lblIndicationLevel");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_LEVEL_REF= K("RapportItemCategory.INDICATION_TABLE.lblLevelRef");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_MAX= K("RapportItemCategory.INDICATION_TABLE.lblMax");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_POSITION= K("RapportItemCategory.INDICATION_TABLE.lblPosition");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_REMARKS= K("RapportItemCategory.INDICATION_TABLE.lblRemarks");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_VALUE= K("RapportItemCategory.INDICATION_TABLE.lblValue");	
						/**
						 * The peak-depth fields use the shorter strings "lblDepthMin" and
						 * "lblDepthMax"; the string, not the field name, is what has to match the
						 * entry.
						 */
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_PEAK_DEPTH_MIN= K("RapportItemCategory.INDICATION_TABLE.lblDepthMin");
						@IEditableLocalizedString					
						public static final IResourceBundleKey LBL_PEAK_DEPTH_MAX= K("RapportItemCategory.INDICATION_TABLE.lblDepthMax");
					}
					//IResourceBundleKeyForWidget SCANNING_SETUP
					public static class ScanningSetup {
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_ENCODER= K("RapportItemCategory.SCANNING_SETUP.lblEncoder");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_INCREMENT= K("RapportItemCategory.SCANNING_SETUP.lblIncrement");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_NAME= K("RapportItemCategory.SCANNING_SETUP.lblName");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_ORIGIN= K("RapportItemCategory.SCANNING_SETUP.lblOrigin");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_RESOLUTION= K("RapportItemCategory.SCANNING_SETUP.lblResolution");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_START= K("RapportItemCategory.SCANNING_SETUP.lblStart");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_STEP= K("RapportItemCategory.SCANNING_SETUP.lblStep");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_STOP= K("RapportItemCategory.SCANNING_SETUP.lblStop");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_SWEEP= K("RapportItemCategory.SCANNING_SETUP.lblSweep");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_TIME= K("RapportItemCategory.SCANNING_SETUP.lblTime");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_SCAN= K("RapportItemCategory.SCANNING_SETUP.lblScan");	
				
					}	
				//IResourceBundleKeyForWidget SPECIMEN
					public static class Specimen {
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_DIMENSIONS= K("RapportItemCategory.SPECIMEN.lblDimensions");	
						@IEditableLocalizedString
						public static final IResourceBundleKey lBL_GEOMETRY= K("RapportItemCategory.SPECIMEN.lblGeometry");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_LENGTH= K("RapportItemCategory.SPECIMEN.lblLength");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_DIAMETER= K("RapportItemCategory.SPECIMEN.lblRadius");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_THICKNESS= K("RapportItemCategory.SPECIMEN.lblThickness");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_WELD= K("RapportItemCategory.SPECIMEN.lblWeld");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_WIDTH= K("RapportItemCategory.SPECIMEN.lblWidth");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_DXF_IMAGE= K("RapportItemCategory.SPECIMEN.lblDXFImage");						

					}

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
            //endregion
            public static class MergeView
            {
                @IEditableLocalizedString
                public static final IResourceBundleKey MERGED_SALVOS = K("Specific.Analysis.MergeView.MERGED_SALVOS");
                @IEditableLocalizedString
                public static final IResourceBundleKey MERGE_MODE = K("Specific.Analysis.MergeView.MERGE_MODE");
                @IEditableLocalizedString
                public static final IResourceBundleKey MERGE_MODE_CORRELATION = K("Specific.Analysis.MergeView.MERGE_MODE_CORRELATION");
                @IEditableLocalizedString
                public static final IResourceBundleKey MERGE_MODE_MAX = K("Specific.Analysis.MergeView.MERGE_MODE_MAX");
                @IEditableLocalizedString
                public static final IResourceBundleKey MERGE_MODE_MEAN = K("Specific.Analysis.MergeView.MERGE_MODE_MEAN");
                @IEditableLocalizedString
                public static final IResourceBundleKey MERGE_VIEW_SETTINGS = K("Specific.Analysis.MergeView.MERGE_VIEW_SETTINGS");
            }
        }      
   }
}
