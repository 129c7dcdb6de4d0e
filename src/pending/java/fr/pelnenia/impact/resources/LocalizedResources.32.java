package fr.pelnenia.impact.resources;
import fr.m2m.resources.IEditableLocalizedString;
import fr.m2m.resources.IResourceBundleKey;

/**
 * Holder of static resource-bundle key constants, grouped by nested static classes; nothing here
 * is instantiated or holds state, so every key is reachable by its qualified name alone.
 */
public class LocalizedResources {

	public static class Specific {

		public static class Analysis {
			/**
			 * The five type keys share the "Indications." prefix and end in ".name", one per
			 * indication type: none, flaw, geometry, unknown and gsegment.
			 */
			public static class Indications {
				/**
				 * Each constant is built once, when its enclosing class is first initialised, from
				 * the string passed to K; the field name is only the Java handle, so renaming a
				 * field does not change that string.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey INDICATION_NAME_TYPE_NONE = K("Indications.none.name");;
				@IEditableLocalizedString
				public static final IResourceBundleKey INDICATION_NAME_TYPE_FLAW = K("Indications.flaw.name");;
				@IEditableLocalizedString
				public static final IResourceBundleKey INDICATION_NAME_TYPE_GEOMETRY = K("Indications.geometry.name");;
				@IEditableLocalizedString
				public static final IResourceBundleKey INDICATION_NAME_TYPE_UNKNOWN = K("Indications.unknown.name");;
				@IEditableLocalizedString
				public static final IResourceBundleKey INDICATION_NAME_TYPE_GSEGMENT = K("Indications.gsegment.name");;

			}
			
			/**
			 * Collects keys used around the indication list, whose strings carry several different
			 * prefixes; the grouping follows use, not the prefix, so moving a key between classes
			 * changes only its Java path.
			 */
			static public class PopUpIndications {
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_AUTO = K("IndicationListCellRenderer.lblAuto");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_MANUAL = K("IndicationListCellRenderer.lblManual");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_MANUAL_MERGED = K("IndicationListCellRenderer.lblManualMerged");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_AA_WELD = K("IndicationListCellRenderer.lblAAWeld");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_PROCESSING = K("IndicationListCellRenderer.lblProcessing");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_INDICATIONS = K("UiListeIndications.lblTitle");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_INDICATIONS_SETUP = K("UiListeIndications.lblTitleSetup");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_INDICATION = K("UiListeIndications.lblIndication");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_EXTENSION = K("UiListeIndications.lblExtension");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_MAXIMUM = K("UiListeIndications.lblMaximum");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_TAG = K("UiListeIndications.lblTag");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_REMARKS = K("UiListeIndications.lblRemarques");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LINKED = K("UiListeIndications.lblLier");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_IMAGES = K("UiListeIndications.lblImages");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_UNLINKED_IMAGES = K("UiListeIndications.lblUnlinkedImages");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_NO_INDICATION = K("UiListIndications.lblNoIndications");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_EDIT = K("UiListIndications.lblEdit");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_END_EDIT = K("UiListIndications.lblEndEdit");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_NO_LINK = K("UiListIndications.lblAucunLien");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_GAIN = K("UiListIndications.lblGain");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_END = K("UiRelecture.lblTerminer");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_NO_SIGNAL = K("UiRelecture.lblNoSignal");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_X_MIN = K("Indication.Xmin");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_X_MAX = K("Indication.Xmax");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_Y_MIN = K("Indication.Ymin");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_Y_MAX = K("Indication.Ymax");;
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_MAX_NOT_FOUND = K("Indication.msgMaxNotFound");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_DEPTH_AVERAGE = K("Indication.lblDepthAverage");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_AMP_TCG = K("Indication.lblAmpTcg");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_MAX_ML = K("Indication.lblMaxML");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SALVO = K("Indication.lblSalvo");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_GATE = K("Indication.lblGate");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_VALID_STATE = K("Indication.lblValidState");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_VALID_STATE_ON = K("Indication.lblValidStateOn");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_VALID_STATE_OFF = K("Indication.lblValidStateOff");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LENGTH_ROI = K("Indication.lblLengthRoi");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_WIDTH_ROI = K("Indication.lblWidthRoi");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_HEIGHT_ROI = K("Indication.lblHeightRoi");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SIZING_ROI = K("Indication.lblSizingRoi");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_DELETE_TITLE = K("Indication.lblDeleteTitle");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_DELETE_MESSAGE = K("Indication.lblDeleteMessage");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_MERGE = K("Indication.lblMerge");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_PENDING = K("Indication.lblPending");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_ACCEPTED = K("Indication.lblAccepted");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_REJECTED = K("Indication.lblRected");;
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_UNKNOWN = K("Indication.lblUnknown");;

			}
			
			/**
			 * Keys for the report screens and report content.
			 */
			public static class Rapport {
				//Les composants des infos à générer  dans le rapport
				public static class Generation {
					/**
					 * Unlike the classes above, these declarations end with a single semicolon;
					 * both forms compile to the same field.
					 */
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_TITLE= K("UiGenerationRapport.lblTitle");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_CONFIGURATION= K("UiGenerationRapport.lblHeaderConfiguration");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_VISUALISATION= K("UiGenerationRapport.lblHeaderVisualisation");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_END = K("UiGenerationRapport.lblTerminer");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_ERASE = K("UiGenerationRapport.lblErase");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_PDF_CREATION = K("UiGenerationRapport.lblCreationPDF");;
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_NO_USB_POPUP = K("NoUSBMessagePopup.lblTitle");;
					@IEditableLocalizedString
					public static final IResourceBundleKey MSG_NO_USB_POPUP = K("NoUSBMessagePopup.lblContent");;
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_COPYRIGHT = K("report.copyright");;
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_FILE_NAME = K("report.lblFileName");;
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_INSPECTION_DATE = K("report.lblInspectionDate");;
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_INSPECTION_REPORT = K("report.title");;

					/**
					 * These category keys use the "RapportItemCategory." prefix followed by the
					 * same upper-case token as the field name; the nested classes below extend
					 * that prefix with the token of their category.
					 */
					@IEditableLocalizedString
					public static final IResourceBundleKey SCANNING_SETUP = K("RapportItemCategory.SCANNING_SETUP");
					@IEditableLocalizedString
					public static final IResourceBundleKey ULTRASOUND_SETUP = K("RapportItemCategory.ULTRASOUND_SETUP");
					@IEditableLocalizedString
					public static final IResourceBundleKey TRANSDUCERS = K("RapportItemCategory.TRANSDUCERS");
					@IEditableLocalizedString
					public static final IResourceBundleKey SPECIMEN = K("RapportItemCategory.SPECIMEN");
					@IEditableLocalizedString
					public static final IResourceBundleKey INDICATION_TABLE = K("RapportItemCategory.INDICATION_TABLE");					
					@IEditableLocalizedString
					public static final IResourceBundleKey INSPECTION_CONTEXT = K("RapportItemCategory.INSPECTION_CONTEXT");
					@IEditableLocalizedString
					public static final IResourceBundleKey INSPECTION_DATA = K("RapportItemCategory.INSPECTION_DATA");		
					@IEditableLocalizedString
					public static final IResourceBundleKey REMARKS= K("RapportItemCategory.REMARKS");	
					@IEditableLocalizedString
					public static final IResourceBundleKey AVG = K("RapportItemCategory.AVG");	

					//IResourceBundleKeyForWidget INSPECTION_CONTEXT
					public static class InspectionContext {
						/**
						 * Marked with the Developer user level, unlike the default-level
						 * annotations used elsewhere in this file; every element key in
						 * InspectionContext and Remarks carries this same level.
						 */
						@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
						public static final IResourceBundleKey ELT_0_DEFAULT_VALUE= K("RapportItemCategory.INSPECTION_CONTEXT.element@0.defaultValue");	
						@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
						public static final IResourceBundleKey ELT_1_DEFAULT_VALUE= K("RapportItemCategory.INSPECTION_CONTEXT.element@1.defaultValue");	
						@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
						public static final IResourceBundleKey ELT_2_DEFAULT_VALUE= K("RapportItemCategory.INSPECTION_CONTEXT.element@2.defaultValue");	
						@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
						public static final IResourceBundleKey ELT_3_DEFAULT_VALUE= K("RapportItemCategory.INSPECTION_CONTEXT.element@3.defaultValue");	
						/**
						 * The name keys repeat the element indices 0 to 3 used by the
						 * default-value keys above; index N here pairs with ELT_N_DEFAULT_VALUE.
						 */
						@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
						public static final IResourceBundleKey ELT_0_NAME= K("RapportItemCategory.INSPECTION_CONTEXT.element@0.name");	
						@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
						public static final IResourceBundleKey ELT_1_NAME= K("RapportItemCategory.INSPECTION_CONTEXT.element@1.name");	
						@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
						public static final IResourceBundleKey ELT_2_NAME= K("RapportItemCategory.INSPECTION_CONTEXT.element@2.name");	
						@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
						public static final IResourceBundleKey ELT_3_NAME= K("RapportItemCategory.INSPECTION_CONTEXT.element@3.name");
					}
					//IResourceBundleKeyForWidget REMARKS
					public static class Remarks {
						@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
						public static final IResourceBundleKey ELT_0_DEFAULT_VALUE= K("RapportItemCategory.REMARKS.element@0.defaultValue");	
						@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
						public static final IResourceBundleKey ELT_1_DEFAULT_VALUE= K("RapportItemCategory.REMARKS.element@1.defaultValue");	
						@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
						public static final IResourceBundleKey ELT_2_DEFAULT_VALUE= K("RapportItemCategory.REMARKS.element@2.defaultValue");	
						/**
						 * Index N here pairs with ELT_N_DEFAULT_VALUE above, for N from 0 to 2.
						 */
						@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
						public static final IResourceBundleKey ELT_0_NAME= K("RapportItemCategory.REMARKS.element@0.name");	
						@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
						public static final IResourceBundleKey ELT_1_NAME= K("RapportItemCategory.REMARKS.element@1.name");	
						@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
						public static final IResourceBundleKey ELT_2_NAME= K("RapportItemCategory.REMARKS.element@2.name");	
					}
				
					//IResourceBundleKeyForWidget INDICATION_TABLE
					public static class Indications {
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_ANGLE= K("RapportItemCategory.INDICATION_TABLE.lblAngle");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_BOX= K("RapportItemCategory.INDICATION_TABLE.lblBox");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_GEOMETRY= K("RapportItemCategory.INDICATION_TABLE.lblDefaultGeometry");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_IMAGES= K("RapportItemCategory.INDICATION_TABLE.lblImages");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_INDICATION= K("RapportItemCategory.INDICATION_TABLE.lblIndication");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_INDICATION_LEVEL= K("RapportItemCategory.INDICATION_TABLE.lblIndicationLevel");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_LEVEL_REF= K("RapportItemCategory.INDICATION_TABLE.lblLevelRef");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_MAX= K("RapportItemCategory.INDICATION_TABLE.lblMax");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_POSITION= K("RapportItemCategory.INDICATION_TABLE.lblPosition");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_REMARKS= K("RapportItemCategory.INDICATION_TABLE.lblRemarks");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_VALUE= K("RapportItemCategory.INDICATION_TABLE.lblValue");	
						/**
						 * The peak-depth fields use the shorter strings "lblDepthMin" and
						 * "lblDepthMax"; the string, not the field name, is what has to match the
						 * entry.
						 */
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_PEAK_DEPTH_MIN= K("RapportItemCategory.INDICATION_TABLE.lblDepthMin");
						@IEditableLocalizedString					
						public static final IResourceBundleKey LBL_PEAK_DEPTH_MAX= K("RapportItemCategory.INDICATION_TABLE.lblDepthMax");
					}
					//IResourceBundleKeyForWidget SCANNING_SETUP
					public static class ScanningSetup {
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_ENCODER= K("RapportItemCategory.SCANNING_SETUP.lblEncoder");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_INCREMENT= K("RapportItemCategory.SCANNING_SETUP.lblIncrement");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_NAME= K("RapportItemCategory.SCANNING_SETUP.lblName");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_ORIGIN= K("RapportItemCategory.SCANNING_SETUP.lblOrigin");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_RESOLUTION= K("RapportItemCategory.SCANNING_SETUP.lblResolution");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_START= K("RapportItemCategory.SCANNING_SETUP.lblStart");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_STEP= K("RapportItemCategory.SCANNING_SETUP.lblStep");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_STOP= K("RapportItemCategory.SCANNING_SETUP.lblStop");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_SWEEP= K("RapportItemCategory.SCANNING_SETUP.lblSweep");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_TIME= K("RapportItemCategory.SCANNING_SETUP.lblTime");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_SCAN= K("RapportItemCategory.SCANNING_SETUP.lblScan");	
				
					}	
				//IResourceBundleKeyForWidget SPECIMEN
					public static class Specimen {
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_DIMENSIONS= K("RapportItemCategory.SPECIMEN.lblDimensions");	
						@IEditableLocalizedString
						public static final IResourceBundleKey lBL_GEOMETRY= K("RapportItemCategory.SPECIMEN.lblGeometry");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_LENGTH= K("RapportItemCategory.SPECIMEN.lblLength");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_DIAMETER= K("RapportItemCategory.SPECIMEN.lblRadius");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_THICKNESS= K("RapportItemCategory.SPECIMEN.lblThickness");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_WELD= K("RapportItemCategory.SPECIMEN.lblWeld");	
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_WIDTH= K("RapportItemCategory.SPECIMEN.lblWidth");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_DXF_IMAGE= K("RapportItemCategory.SPECIMEN.lblDXFImage");						

					}
				}
					
			}

		}
		
	}
	

}
