package fr.pelnenia.impact.resources;

import fr.m2m.resources.IEditableLocalizedString;
import fr.m2m.resources.IResourceBundleKey;

/**
 * Nothing in this class is ever instantiated; it only groups static keys. Each nested class is
 * initialised on its own the first time one of its fields is used, so a failing K call in one
 * group does not stop the others from loading.
 */
public class LocalizedResources {

	/**
	 * Cette classe centralise toutes les resources locales que vous souhaitez importer.
	 */
	public static class General {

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
	}

}
