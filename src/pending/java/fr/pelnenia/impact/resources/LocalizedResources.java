package fr.pelnenia.impact.resources;

import fr.m2m.resources.IEditableLocalizedString;
import fr.m2m.resources.IResourceBundleKey;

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
    }
}
