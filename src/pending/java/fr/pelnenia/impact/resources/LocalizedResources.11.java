package fr.pelnenia.impact.resources;
import fr.m2m.resources.IEditableLocalizedString;
import fr.m2m.resources.IResourceBundleKey;

/**
 * Resource keys for the localized strings of the application.
 */
public class LocalizedResources
{
   /**
    * General resources to the application.
    */
   public static class General
   {
      /**
       * Measurement labels.
       */
      public static class Measurements
      {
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
         }
      }      
   }
}
