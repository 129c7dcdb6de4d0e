package fr.pelnenia.impact.resources;

import fr.m2m.resources.IEditableLocalizedString;
import fr.m2m.resources.IResourceBundleKey;

/**
 * Holder of localized-text keys only; every member is a static final constant, so nothing here
 * carries per-instance state.
 */
public class LocalizedResources
{
    /**
     * Nesting mirrors the screen grouping, so a key is referenced as
     * LocalizedResources.General.PopUp.Segmentation.NAME; moving a constant to another nested
     * class changes every such reference.
     */
    public static class General
    {
        public static class PopUp
        {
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
    }
}
