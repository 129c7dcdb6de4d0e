package fr.pelnenia.impact.resources;
import fr.m2m.resources.IEditableLocalizedString;
import fr.m2m.resources.IEditableLocalizedString.EnumUserLevel;
import fr.m2m.resources.IResourceBundleKey;

/**
 * Localized resources.
 */
public class LocalizedResources {
	/**
	 * Specific resources.
	 */
	public static class Specific {
		/**
		 * Analysis resources.
		 */
		public static class Analysis {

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

		}
	}

 

}
