package fr.pelnenia.impact.resources;
import fr.m2m.resources.IEditableLocalizedString;
import fr.m2m.resources.IResourceBundleKey;

// --------------------------------------------------------------------
// For internal resources strings we use constants
// --------------------------------------------------------------------
public class LocalizedResources
{
  // --------------------------------------------------------------------
  // General strings
  // --------------------------------------------------------------------
  static public class General
  {
    /**
     * Label keys for measurements. Each measurement has a group of constants that share a prefix,
     * such as a base label followed by MAIN, SEC, TABLE and DESC variants. Every key string begins
     * with "measurements." and then a camel-case form of the constant name. The constants are
     * static final, so they are set once when the class loads and every caller shares the same
     * instances.
     */
    static public class Measurements
    {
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
    }
  }
}
