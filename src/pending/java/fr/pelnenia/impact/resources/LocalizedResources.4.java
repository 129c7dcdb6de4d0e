package fr.pelnenia.impact.resources;
import fr.m2m.resources.IEditableLocalizedString;
import fr.m2m.resources.IEditableLocalizedString.EnumUserLevel;
import fr.m2m.resources.IResourceBundleKey;

/**
 * Holds the resource bundle keys, grouped into nested static classes by screen or popup. Every
 * constant is built through K from a literal key string, and all except the CAD entries,
 * LBL_ACCUEIL and the two UNKNOWN_ERROR entries use the default user level of their
 * IEditableLocalizedString annotation.
 */
public class LocalizedResources
{

    // =========================================================================
    // CLASSES
    // =========================================================================

    /**
     * Ressources localisées propres aux "General" (Popups)
     */
    public static class General
    {

        /**
         * Ressources localisées propres aux "PopUps"
         */
        public static class PopUp
        {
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
            }
        }

    }

}
