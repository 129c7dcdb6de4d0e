package fr.pelnenia.impact.resources;
import fr.m2m.resources.IEditableLocalizedString;
import fr.m2m.resources.IResourceBundleKey;

/**
 * Holds resource-bundle keys only; each constant pairs a Java name with the key string passed to
 * K, and only that string ties it to the bundle entries.
 */
public class LocalizedResources {
  
  /**
   * Nesting groups keys by area, so callers refer to them as
   * LocalizedResources.General.Measurements.NAME.
   */
  public static class General {
  
    public static class Measurements {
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
    }
  }
  
}
