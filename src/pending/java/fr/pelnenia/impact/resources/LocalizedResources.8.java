package fr.pelnenia.impact.resources;
import fr.m2m.resources.IEditableLocalizedString;
import fr.m2m.resources.IResourceBundleKey;

/**
 * Outer holder for bundle key constants. Its only content is the nested General.Measurements
 * class, so every constant is reached through the full nested path.
 */
public class LocalizedResources { //NOSONAR

	/**
	 * Grouping level only. It declares no members of its own besides the nested class.
	 */
	public static class General  {
		public static class Measurements{ // NOSONAR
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
		}
	}
	
}
