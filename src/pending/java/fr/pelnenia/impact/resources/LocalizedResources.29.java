package fr.pelnenia.impact.resources;

import fr.m2m.resources.IEditableLocalizedString;
import fr.m2m.resources.IResourceBundleKey;

/**
 * Each constant holds a resource bundle key built by K from a literal string. The string, not the
 * field name, is what has to match an entry in the bundles, so renaming a field is local but
 * editing a string changes which text is looked up. The nesting mirrors screens and panels, so the
 * same field name can carry different keys in different classes.
 */
public class LocalizedResources
{
	public static class Specific
	{
		public static class Configuration
		{	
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
			}
		}
	}
}
