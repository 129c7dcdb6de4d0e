package fr.pelnenia.impact.resources;

import fr.m2m.resources.IEditableLocalizedString;
import fr.m2m.resources.IResourceBundleKey;

/*
 * Localized resource bundle keys for generic dialogs, browse dialogs,
 * processing and touch screen popups, display messages and import/export popups.
 */
public class LocalizedResources {

	/** M2M Localized general classes. */
	public static class General {

		/** Impact popups. */
		public static class PopUp {

			/** Generic labels to built Popup. */
			public static class Generic {

				// Title For Existing file
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_FILE_EXISTING = K("ModelImpactPopup.lblFileExistingTitle");

				// Message For Existing file
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_FILE_EXISTING = K("ModelImpactPopup.lblFileExistingMessage");

				// Button Apply
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_APPLY = K("ModelImpactPopup.lblApply");

				// Button OK
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_OK = K("ModelImpactPopup.lblOk");

				// Button Retry
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_RETRY = K("ModelImpactPopup.lblRetry");

				// Button Cancel
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_CANCEL = K("ModelImpactPopup.lblCancel");

				// Button Yes
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_YES = K("ModelImpactPopup.lblYes");

				// Button No
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_NO = K("ModelImpactPopup.lblNo");

				// Button Close
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_CLOSE = K("ModelImpactPopup.lblClose");

				// Button End
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_END = K("ModelImpactPopup.lblEnd");

				// Button Save application or a inspection
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SAVE_APPLICATION = K("ModelImpactPopup.lblSaveApplication");

				// Message the save application or a inspection
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_SAVE_APPLICATION = K("ModelImpactPopup.msgSaveApplication");

				// Title to the add application or a inspection
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_ADD_INSPECTION = K("TextFieldPopup.titleAddApplication");

				// Title to the change inspection name called "Save as.."
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SAVE_AS = K("TextFieldPopup.lblSaveAs");

				// Title to the add folder in browse popup "Dossier inspection"
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_ADD_FOLDER = K("TextFieldPopup.titleAddFolder");

				// Label for the new folder in browse popup "Dossier inspection"
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_NEW_FOLDER = K("TextFieldPopup.lblNewFolder");

				// Title to the rename label
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_RENAME = K("TextFieldPopup.titleRename");

				// Title to the rename to
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_RENAME_TO = K("TextFieldPopup.lblRenameTo");

				// Title to the Name application
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_APPLICATION_NAME = K("TextFieldPopup.ApplicationName.title");

				// Text to the application name
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_APPLICATION_NAME = K("TextFieldPopup.ApplicationName.label");

				// Title to the save application
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SAVE_APPLICATION_OVERRIDE =
					K("TextFieldPopup.SaveApplicationOverride.title");

				// Message to the save application
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_SAVE_APPLICATION_OVERRIDE =
					K("TextFieldPopup.SaveApplicationOverride.label");

				// Button to the save application
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_SAVE_APPLICATION_OVERRIDE =
					K("TextFieldPopup.SaveApplicationOverride.btnOk");

				// Title to the save report
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SAVE_REPORT_OVERRIDE =
					K("TextFieldPopup.SaveReportOverride.title");

				// Message to the save report
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_SAVE_REPORT_OVERRIDE =
					K("TextFieldPopup.SaveReportOverride.label");

				// Title to cancel calibration in YesNoPopup
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_CANCEL_CALIBRATION_AMPLITUDE =
					K("TextFieldPopup.CancelTCGYesNoPopup.title");

				// Message to cancel calibration in YesNoPopup
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_CANCEL_CALIBRATION_AMPLITUDE =
					K("TextFieldPopup.CancelTCGYesNoPopup.label");

				// Label to cancel grid verification AND TCG in YesNoPopup in signal form
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SIGNALFORM_CANCEL_GRID_VERIF_AND_TCG =
				K("TextFieldPopup.SignalForm.CancelGridVerifAndTCGYesNoPopup.title");

				// Message to cancel grid verification AND TCG in YesNoPopup in signal form
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_SIGNALFORM_CANCEL_GRID_VERIF_AND_TCG =
				K("TextFieldPopup.SignalForm.CancelGridVerifAndTCGYesNoPopup.msg");

				// Label to cancel grid verification in YesNoPopup in signal form
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SIGNALFORM_CANCEL_GRID_VERIF =
				K("TextFieldPopup.SignalForm.CancelGridVerifYesNoPopup.title");

				// Message to cancel grid verification in YesNoPopup in signal form
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_SIGNALFORM_CANCEL_GRID_VERIF =
				K("TextFieldPopup.SignalForm.CancelGridVerifYesNoPopup.msg");

				// Label to cancel TCG in YesNoPopup in signal form
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SIGNALFORM_CANCEL_TCG =
				K("TextFieldPopup.SignalForm.CancelTCGYesNoPopup.title");

				// Message to cancel TCG in YesNoPopup in signal form
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_SIGNALFORM_CANCEL_TCG =
				K("TextFieldPopup.SignalForm.CancelTCGYesNoPopup.msg");

				// Message to cancel calibration phased array beam balancing in YesNoPopup
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_CANCEL_BEAM_BALANCING =
					K("TextFieldPopup.CancelTCGYesNoPopup.msgBeamBalancing");

				// Message to cancel beam balancing with TCG in YesNoPopup
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_CANCEL_BEAM_BALANCING_TCG =
					K("TextFieldPopup.CancelTCGYesNoPopup.msgBeamBalancingTcg");

				// Message for incompatible averaging
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_INCOMPATIBLE_AVG =
					K("TextFieldPopup.CancelTCGYesNoPopup.msgIncomptableAvg");

				// Title for the TCG creation
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_TCG = K("TextFieldPopup.modeTCG");

				// Select all
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SELECT_ALL = K("popup.generic.label.SelectAll");

				// Label for Overwrite
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_OVERWRITE = K("popup.generic.label.Overwrite");

				// Message for Overwrite of an application
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_OVERWRITE_APPLICATION = K("popup.generic.message.OverwriteApplication");

				// Title for Overwrite the name of an existing screenshot inspection
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_SAVE_SCREENSHOT_OVERWRITE = 
					    K("TextFieldPopup.SaveScreenshotOverwrite.label");

				// Title for Overwrite the name of an existing file inspection
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_SAVE_OVERWRITE = K("TextFieldPopup.SaveFileOverwrite.label");

				// Modify the thickness
				@IEditableLocalizedString
				public static final IResourceBundleKey TITLE_MODIFY_THICKNESS = K("TextFieldPopup.modifThickness.title");

				// Modify the thickness
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_MODIFY_THICKNESS = K("TextFieldPopup.modifThickness.msg");

				// Indications remark show
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_INDICATION_REMARK = K("TextFieldPopup.titleIndicationRemark");

				// Input Pci TCG
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_PCI_TCG_POPUP = K("TextFieldPopup.Pci.Tcg.title");

				// Input Pci TCG
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_PCI_TCG_POPUP = K("TextFieldPopup.Pci.Tcg.msg");
			}

			/** Browse popups. */
			public static class Browse {
				// Delete field on the setting file
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_DELETE_FIELD = K("DirectoryBrowsePopup.deleteFieldTitle");

				// Delete field on the setting file
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_DELETE_FIELD = K("DirectoryBrowsePopup.deleteFieldMsg");

				// Extension for acquisition
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_ACQUISITION = K("ABrowsePopup.extension.acquisition");

				// Extension for applications
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_APPLICATIONS = K("ABrowsePopup.extension.applications");

				// Extension for CIVA
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_CIVA = K("ABrowsePopup.extension.civa");

				// Extension for CIVA law
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_CIVA_LAW = K("ABrowsePopup.extension.civaLaw");

				// Extension for DXF
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_DXF = K("ABrowsePopup.extension.dxf");

				// Extension for Wizard
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_WIZARD = K("ABrowsePopup.extension.wizards");

				// Extension for Transducer
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_TRANSDUCER = K("ABrowsePopup.extension.transducer");

				// Extension for piece
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SPECIMEN = K("ABrowsePopup.extension.piece");

				// Extension for codeur
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_ENCODER = K("ABrowsePopup.extension.codeur");

				// Extension for sabot
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_WEDGE = K("ABrowsePopup.extension.sabot");

				// Extension for Material
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_MATERIAL = K("ABrowsePopup.extension.material");

				// Title of the TcgPopup
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_TITLE_TCG = K("tcg.UiChoixTcg.lblTitle");

				// Extension for errorReport
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_ERROR_REPORT = K("ABrowsePopup.extension.errorReport");

				// Extension for screenShot
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SCREEN_SHOT = K("ABrowsePopup.extension.screenShot");

				// Extension for layout
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LAYOUT = K("ABrowsePopup.extension.layout");
				
				// Extension for relecture layout
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_RELECTURE_LAYOUT = K("ABrowsePopup.extension.relectureLayout");

				// Extension for characteristics
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_CHARACTERISTICS = K("ABrowsePopup.extension.characteristics");

				// Extension for indications CSV
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_INDICATIONS_CSV = K("ABrowsePopup.extension.indicationsCSV");

				// Extension for indicators
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_INDICATORS = K("ABrowsePopup.extension.indicators");

				// Extension for license
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LICENSE_RELEASE = K("ABrowsePopup.extension.licenseRelease");

				// Extension for AA settings
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_AA_SETTINGS = K("ABrowsePopup.extension.aa_settings");

				// Extension for barT
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_BART = K("ABrowsePopup.extension.bart");
			}

			/** Processing popups. */
			public static class Process {
				// Title for the processing
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_PROCESSING = K("ProcessingWaitingPopup.title");

				// Label Title for the processing compute
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_PROCESSING_COMPUTE = K("ProcessingWaitingPopup.lblCalcul");
			}

			/** Touch screen popups. */
			public static class TouchScreen {
				// Touch screen Label Title
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_TOUCHSCREEN_TITLE = K("TouchScreenPopup.title");

				// Configuration for touch screen enable
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_TOUCHSCREEN_ENABLE = K("TouchScreenPopup.enable");

				// Configuration for touch screen disable
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_TOUCHSCREEN_DISABLE = K("TouchScreenPopup.disable");

				// Touch screen warning
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_TOUCHSCREEN_WARNING = K("TouchScreenPopup.warning");
			}

			/** Display popups. */
			public static class Display {
				// Title for the display error message
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_ERROR = K("ErrorDisplayMessagePopup.title");

				// Message for the display error message
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_ERROR = K("ErrorDisplayMessagePopup.message");

				// Message error for forcing shutdown
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_ERROR_SHUTDOWN = K("ErrorDisplayMessageShutdownPopup.message");

				// Title of the warning display message
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_WARNING = K("WarningDisplayMessagePopup.title");

				// Message of the warning display message
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_WARNING = K("WarningDisplayMessagePopup.message");

				// Details of the message of the warning display message
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_WARNING_DETAILS = K("WarningDisplayMessagePopup.details");

				// Message for the writing impossible message
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_WRITING_IMPOSSIBLE = K("WritingImpossible.message");

				// Message when saving is impossible because of another process
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_SAVE_IMPOSSIBLE_BECAUSE_OTHER_PROCESS =
					K("WritingImpossible.inpection.save.ade");
				/**
				 * This annotation applies to MSG_ANALYSIS_SAVE_AS below. Java attaches an
				 * annotation to the next declaration, even across the blank line and comment in
				 * between. Keep it with that field if the block is reordered, or the key loses its
				 * editable marking.
				 */
				@IEditableLocalizedString

				// Message for save as in analysis impossible
				public static final IResourceBundleKey MSG_ANALYSIS_SAVE_AS =
					K("WritingImpossible.analysis.save.as");
				/**
				 * As above, this annotation belongs to MSG_WARNING_SCAN_ALL despite the blank line
				 * and comment in between. If a field is inserted between them, the annotation
				 * moves onto the inserted field instead.
				 */
				@IEditableLocalizedString

				// Message of the warning display message scan all
				public static final IResourceBundleKey MSG_WARNING_SCAN_ALL = K("WarningDisplayMessagePopupScanAll.message");
			}

			/** Import/export popups. */
			public static class ImportExport {
				// Button Import
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_IMPORT_DATAFILE = K("importDataFileBrowsePopup.btnImport");

				// Label for import CIVA
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_IMPORT_CIVA = K("importCivaBrowsePopup.title");

				// Label for import Application
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_IMPORT_APPLICATION = K("importApplicationBrowsePopup.title");

				// Label for import Inspection
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_IMPORT_INSPECTION = K("importInspectionBrowsePopup.title");

				// Button Export
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_EXPORT_DATAFILE = K("exportDataFileBrowsePopup.btnExport");

				// Label for export Application
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_EXPORT_APPLICATION = K("exportApplicationBrowsePopup.title");

				// Label for export Inspection
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_EXPORT_INSPECTION = K("exportInspectionBrowsePopup.title");

				// Label for export Screenshot
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_EXPORT_SCREENSHOT = K("exportScreenshotBrowsePopup.title");

				// Label for export System Information
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_EXPORT_SYSTEM_INFO = K("exportSystemInfoBrowsePopup.title");

				// Label for manage Screenshot
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_MANAGE_SCREENSHOT = K("manageScreenshotBrowsePopup.title");

				// Rename Screenshot File
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_RENAME_SCREENSHOT = K("renameScreenshotFilePopup.title");

				// Delete Screenshot File
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_DELETE_SCREENSHOT = K("deleteScreenshotFilePopup.message");

				// Label for export Error Log
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_EXPORT_ERROR = K("exportErrorLogBrowsePopup.title");

				// Button directory OK
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_DIRECTORY_OK = K("directoryBrowsePopup.btnOK");

				// New Screenshot File Name
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_NEW_SCREENSHOT = K("screenshot.savepopup.newFileName");

				// Title and message when overriding screenshot
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SCREENSHOT = K("screenshot.overridePopup.lblTitle");
				/**
				 * Body text of the screenshot override popup, paired with LBL_SCREENSHOT above as
				 * its title. The two keys share the "screenshot.overridePopup" prefix and are read
				 * together.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_SCREENSHOT = K("screenshot.overridePopup.lblText");

				// Title for the Label for import image
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_IMPORT_IMAGE = K("importImageBrowsePopup.title");

				// Title for the Import License package
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_IMPORT_LICENSE_TITLE = K("importLicenseBrowsePopup.title");

				// Title for the Import characteristics file
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_IMPORT_CHARACTERISTICS_TITLE = K("importCharacteristicsPopup.title");

				// Title for the Import BART CSV file
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_IMPORT_BART_CSV_TITLE = K("importBartCsvPopup.title");

				// Title for the Import indicators file
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_IMPORT_INDICATORS_TITLE = K("importIndicatorsPopup.title");

				// Title of the Export Error Log Preference Popup
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_EXPORT_ERROR_PREFERENCE = K("exportErrorLogPreferencePopup.title");

				// Button to export Error Log Preference Popup to IMPACT Cloud Instance
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_EXPORT_ERROR_PREFERENCE_CLOUD =
					K("exportErrorLogPreferencePopup.btncloud");

				// Button to export Error Log Preference Popup to local file export
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_EXPORT_ERROR_PREFERENCE_LOCAL =
					K("exportErrorLogPreferencePopup.btnlocal");

				// Label for the connection state to IMPACT Cloud Instance of Error Log Preference Popup
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_EXPORT_ERROR_PREFERENCE_CONNECTION_STATE =
					K("exportErrorLogPreferencePopup.lblconnectionstate");

				// Title for the Label for import of CIVA law
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_IMPORT_CIVA_LAW = K("importCivaLawBrowsePopup.title");

				// Title for the export of the license release
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_EXPORT_LICENSE_RELEASE = K("exportLicenseReleaseBrowsePopup.title");

				// Title for the Acquire version error message
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_ACQUIRE_VERSION = K("importAcquireErrorPopup.version");

				// Message for the Acquire version error message
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_ACQUIRE_VERSION_2 = K("importAcquireErrorPopup.version2");
			}
		}
	}

}
