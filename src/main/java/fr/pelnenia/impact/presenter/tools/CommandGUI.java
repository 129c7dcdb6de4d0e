/*
 * Sorts GUI command strings into three kinds: synchronous, asynchronous or timed. A static
 * initializer fills two sorted string sets, one of asynchronous commands and one of timed
 * commands. Before the class can be used, it checks that no string is in both sets. Callers pass a
 * command string to getType, which checks the timed set first, then the asynchronous set, and
 * returns Synchronous for anything in neither. The public string constants name further commands,
 * but only those the initializer adds to a set get a non-synchronous type, so every other constant
 * resolves to Synchronous.
 */
package fr.pelnenia.impact.presenter.tools;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

/**
 * Has no instance state: every field and method is static, and all lookups go through the two sets
 * built in the static block.
 */
public class CommandGUI {

	/**
	 * Holds the exact, case-sensitive command names that getType reports as Asynchronous. It is
	 * filled only in the static block, and no method of the class changes it afterwards.
	 */
	private static final Set<String> AsyncCommands;
	/**
	 * Holds the command names that getType reports as Timer. It must share no entry with
	 * AsyncCommands, or class initialization fails.
	 */
	private static final Set<String> TimedCommands;

	static {
		// TreeSet uses natural String ordering, so lookups compare whole strings exactly. A null
		// lookup throws NullPointerException instead of returning false, so isTimed(null),
		// isAsynchronous(null) and getType(null) all throw.
		AsyncCommands = new TreeSet<>();
		TimedCommands = new TreeSet<>();

		// Adding a string that is already present does nothing to a Set, so the names added twice
		// below (Equipment_Specimen_Validate, Settings_TOFDSettings_Modify_Thickness_Yes and
		// Settings_FocalLaws_Grid_Verification) each end up as a single entry.
		AsyncCommands.add("Analysis_Segmentation_Delete_Message_Popup_OK");
		AsyncCommands.add("Analysis_Segmentation_Settings_Popup_Ok");
		AsyncCommands.add("Home_GeneralSettings_UpgradePopup_ValidateUsb");

		// Save popups
		AsyncCommands.add(CommandGUI.SaveFileAASettingsPopupValid);
		// These constants are declared further down, but as static final Strings with literal
		// values they are compile-time constants. The qualified forward references are therefore
		// allowed and already hold their text when this block runs. Example: _SaveFileChara_Valid
		// becomes Asynchronous, while its sibling SaveFileCharaPopupCancel stays Synchronous.
		AsyncCommands.add(CommandGUI.SaveFileCharaPopupValid);
		AsyncCommands.add("_SaveFilePopup_Validate");
		AsyncCommands.add(CommandGUI.SaveFileAASettingsPopupOverwritePopupValid);
		AsyncCommands.add(CommandGUI.SaveFileCharaPopupOverwritePopupValid);
		AsyncCommands.add("_SaveFilePopup_OverwritePopup_Validate");

		// Home_Start is asynchronous, but Inspection_Start further down is timed; each name is
		// classified on its own, and a shared suffix carries no meaning.
		AsyncCommands.add("Home_Start");
		AsyncCommands.add("Analysis_EndPopup_NewScan");
		AsyncCommands.add("Analysis_EndPopup_Configuration");
		AsyncCommands.add("Analysis_EndPopup_Home");
		AsyncCommands.add("Analysis_EndPopup_SaveOption_No");
		AsyncCommands.add("Equipement");
		AsyncCommands.add("Settings");
		AsyncCommands.add("Configuration");
		AsyncCommands.add("Home");
		AsyncCommands.add("Home_GeneralSettings");
		AsyncCommands.add("Home_GeneralSettings_Validate");
		AsyncCommands.add("Home_GeneralSettings_Cancel");
		AsyncCommands.add("Home_SystemInformationPopup");
		AsyncCommands.add("Home_SystemInformationPopupOK");

		AsyncCommands.add("Inspection_EndPopup_Settings");
		AsyncCommands.add("Inspection_EndPopup_Configuration");
		AsyncCommands.add("Inspection_EndPopup_Home");
		AsyncCommands.add("Inspection_EndPopup_Equipment");
		AsyncCommands.add("_SaveApplicationPopup_Yes");
		AsyncCommands.add("_SaveApplicationPopup_No");

		AsyncCommands.add("Settings_Next");
		AsyncCommands.add("Configuration_Next");
		AsyncCommands.add("Equipment_Next");

		AsyncCommands.add("UiCalibrationBalayage_BtnEnvelope");
		AsyncCommands.add("UiUTEditionBar_CbbSignalForm");
		AsyncCommands.add("Analysis_ViewToolsEdition_AScanSignalForm");

		AsyncCommands.add("UTServiceAScanSignalForm");
		AsyncCommands.add("ScanService_Button_UserConfirmationYes");
		AsyncCommands.add("ScanService_Button");

		// Analysis view tools
		AsyncCommands.add("Analysis_ViewToolsEdition_DataType");
		AsyncCommands.add("Analysis_ViewToolsEdition_FullScreen");
		AsyncCommands.add("Analysis_ViewToolsEdition_Palette");
		AsyncCommands.add("Analysis_ViewToolsEdition_PersistenceActivation");
		AsyncCommands.add("Analysis_ViewToolsEdition_ReflectionDisplay");
		AsyncCommands.add("Analysis_ViewToolsEdition_Rotation");
		AsyncCommands.add("Analysis_ViewToolsEdition_TimeScaleTofd");
		AsyncCommands.add("Analysis_ViewToolsEdition_Zoom_In");
		AsyncCommands.add("Analysis_ViewToolsEdition_Zoom_Out");

		AsyncCommands.add("Analysis_ExportTxt");
		AsyncCommands.add("Home_GeneralSettings_RepositoryEquipementReinitNo");
		AsyncCommands.add("Home_GeneralSettings_RepositoryEquipementReinitYes");
		AsyncCommands.add("Home_Cleanup_Inspection_Valid");
		AsyncCommands.add("Home_Merge");
		AsyncCommands.add("Home_Paste_OverwritePopup_Validate");
		AsyncCommands.add("Settings_AmplitudeCalibration_DGSCalibrationTab_ComputeREF");
		// This name is added here and again with the TOFD group; the set keeps one copy.
		AsyncCommands.add("Settings_TOFDSettings_Modify_Thickness_Yes");
		AsyncCommands.add(CommandGUI.ComputingAllIndications);
		AsyncCommands.add("Analysis_IndicationsPopup_Merge");
		// Only the export-all shortcut is listed. KeyboardShortcutExportCurrentIndicators is in
		// neither set, so getType returns Synchronous for it.
		AsyncCommands.add(CommandGUI.KeyboardShortcutExportAllIndicators);
		AsyncCommands.add("Analysis_SoftGateEditionConfirm_Yes");

		// Home > Equipment
		AsyncCommands.add("Equipment_Specimen_Validate");

		AsyncCommands.add("Home_SystemInformation_Version_Delete_Valid");

		// FocalLaw
		AsyncCommands.add("Settings_FocalLaws_ComputeLaws");

		// ATFM
		AsyncCommands.add("Settings_ATFMSettings_Compute");

		AsyncCommands.add("_ConfirmRestartAnalysisPopup_OK");

		// DXF Specimen
		AsyncCommands.add("Equipment_Specimen_GeometryTab_ImportDXFPopup_Validate");

		// Home
		AsyncCommands.add("Home_ExportOverwritePopup_Validate");
		AsyncCommands.add("Home_ImportOverwritePopup_Validate");
		AsyncCommands.add("Home_ManageScreenshotPopup_ExportOverwritePopup_Validate");
		AsyncCommands.add("Home_ManageScreenshotPopup_ExportScreenshotPopup_Validate");
		AsyncCommands.add("Home_ExportApplicationPopup_Validate");
		AsyncCommands.add("Home_ExportInspectionPopup_Validate");
		AsyncCommands.add("_ImportImagesPopup_Validate");
		AsyncCommands.add("Analysis_IndicationsPopup_ImportImagesPopup_Validate");
		AsyncCommands.add("Application_ImageSelectionPopup_ImportPopup_Validate");
		AsyncCommands.add("Configuration_JobDetails_Logo_ImageSelectionPopup_ImportPopup_Validate");

		AsyncCommands.add("Home_ImportApplicationPopup_ValidateDnD");
		AsyncCommands.add("Home_ImportInspectionPopup_ValidateDnD");
		AsyncCommands.add("Home_ImportApplicationPopup_Validate");
		AsyncCommands.add("Home_ImportInspectionPopup_Validate");
		AsyncCommands.add("Home_ExportCloudErrorLogsPopup_Validate");
		AsyncCommands.add("Home_ExportErrorLogsPopup_Validate");
		AsyncCommands.add("Home_Repair_Application_Validate");
		AsyncCommands.add("Home_GeneralSettings_UpgradePopup_NetworkProceed");
		AsyncCommands.add("Home_GeneralSettings_UpgradePopup_UsbProceed");

		// Config popup
		AsyncCommands.add("Configuration_Motion_Cancel");
		AsyncCommands.add("Configuration_Motion_Validate");
		AsyncCommands.add("Configuration_JobDetails_Cancel");
		AsyncCommands.add("Configuration_JobDetails_Validate");
		AsyncCommands.add("Configuration_Display_Cancel");
		AsyncCommands.add("Configuration_Display_Validate");
		AsyncCommands.add("Configuration_Motion_Edit");
		AsyncCommands.add("Configuration_JobDetails_Edit");
		AsyncCommands.add("Configuration_Display_Edit");
		AsyncCommands.add("Settings_AmplitudeCalibration_BeamBalancing");

		// Settings Popup
		AsyncCommands.add("Settings_SweepCalibration_Cancel");
		AsyncCommands.add("Settings_SweepCalibration_WarningCancelTCGPopup_No");
		AsyncCommands.add("Settings_SweepCalibration_WarningCancelTCGPopup_Validate");
		AsyncCommands.add("Settings_SweepCalibration_Validate");

		// FOCAL LAW
		AsyncCommands.add("Settings_FocalLaws_EnvelopeOn");
		AsyncCommands.add("Settings_FocalLaws_EnvelopeOff");

		// ATFM
		AsyncCommands.add("Settings_ATFMSettings_EnvelopeOn");
		AsyncCommands.add("Settings_ATFMSettings_EnvelopeOff");

		// Grid
		AsyncCommands.add("Settings_FocalLaws_Grid_Verification");
		AsyncCommands.add("Settings_FocalLaws_Grid_Verification_Compute");

		// Sweep ATFM
		AsyncCommands.add("Settings_ATFMSweepCalibration_Cancel");
		AsyncCommands.add("Settings_ATFMSweepCalibration_Validate");

		// TOFD
		AsyncCommands.add("Settings_TOFDSettings_Modify_Thickness_No");
		// Repeats the add made with the analysis entries; only the _No and _Validate TOFD names
		// are new in this group.
		AsyncCommands.add("Settings_TOFDSettings_Modify_Thickness_Yes");
		AsyncCommands.add("Settings_TOFDSettings_Validate");
		// Gates
		AsyncCommands.add("Settings_Gates_Cancel");
		AsyncCommands.add("Settings_Gates_Validate");

		// Equipment Popup
		AsyncCommands.add("Equipment_Probe_Cancel");
		AsyncCommands.add("Equipment_Probe_Validate");
		AsyncCommands.add("Settings_AmplitudeCalibration_BeamBalancing_Cancel");
		AsyncCommands.add("Settings_AmplitudeCalibration_BeamBalancing_Valid");
		AsyncCommands.add("Settings_AmplitudeCalibration_Cancel");
		AsyncCommands.add("Settings_AmplitudeCalibration_TCGMono_Cancel");
		AsyncCommands.add("Settings_AmplitudeCalibration_TCGMono_Validate");
		AsyncCommands.add("Settings_AmplitudeCalibration_Validate");
		AsyncCommands.add("Settings_Bart_Cancel");
		AsyncCommands.add("Settings_Bart_Validate");
		AsyncCommands.add("Equipment_Specimen_VelocityCalibration_Cancel");
		AsyncCommands.add("Equipment_Specimen_VelocityCalibration_Validate");
		AsyncCommands.add("Settings_TOFDSettings_Cancel");
		AsyncCommands.add("Equipment_Scanner_Cancel");
		AsyncCommands.add("Equipment_Scanner_Validate");

		// The bare name Inspection is asynchronous, while Inspection_Start,
		// Inspection_EndPopup_Resume and other Inspection names are timed. Membership is per exact
		// string, so the prefix settles nothing.
		AsyncCommands.add("Inspection");

		// PA Balancing
		AsyncCommands.add("Equipment_ProbePA_AmplitudeBalancing");
		AsyncCommands.add("Equipment_ProbePA_AmplitudeBalancing_Cancel");
		AsyncCommands.add("Equipment_ProbePA_AmplitudeBalancing_Validate");

		/*
		 * Grid verification
		 */
		AsyncCommands.add("Settings_FocalLaws_Grid_Verification");
		AsyncCommands.add("Settings_FocalLaws_Grid_Verification_Cancel");
		AsyncCommands.add("Settings_FocalLaws_Grid_Verification_Valid");
		/*
		 * Settings EDIT
		 */
		AsyncCommands.add("Settings_AmplitudeCalibrationEdit");
		AsyncCommands.add("Settings_SweepCalibrationEdit");
		AsyncCommands.add("Settings_ATFMSettingsEdit");
		AsyncCommands.add("Equipment_Specimen_MaterialTab_VelocityCalibration");
		AsyncCommands.add("Settings_TOFDSettingsEdit");
		/*
		 * Equipment EDIT
		 */
		AsyncCommands.add("Equipment_EditScanner");
		AsyncCommands.add("Equipment_EditSpecimen");
		AsyncCommands.add("Equipment_EditProbe");

		AsyncCommands.add("Equipment_Specimen_Cancel");
		AsyncCommands.add("Equipment_Specimen_Validate");
		AsyncCommands.add("Settings_Gates_WarningLimitReached_Validate");

		AsyncCommands.add("Analysis_Report_End");
		AsyncCommands.add("Analysis_Layouts");

		AsyncCommands.add("Relecture_Layout_Cancel");
		AsyncCommands.add("Relecture_Layout_Validate");

		AsyncCommands.add("Analysis_Report");
		AsyncCommands.add("Settings_BartEdit");
		AsyncCommands.add("Settings_GatesEdit");

		AsyncCommands.add("Equipment_ProbePA_ReferenceTab_AngleHeight");
		AsyncCommands.add("Equipment_ProbePA_ReferenceTab_AngleHeightCheck_Cancel");
		AsyncCommands.add("Equipment_ProbePA_ReferenceTab_AngleHeightCheck_ChangeWedgeType_No");
		AsyncCommands.add("Equipment_ProbePA_ReferenceTab_AngleHeightCheck_ChangeWedgeType_Yes");
		AsyncCommands.add("Equipment_ProbePA_ReferenceTab_AngleHeightCheck_Validate");

		AsyncCommands.add("Equipment_Probe_WedgeTab_Velocity");
		AsyncCommands.add("Equipment_Probe_WedgeTab_WedgeVelocity_Cancel");
		AsyncCommands.add("Equipment_Probe_WedgeTab_WedgeVelocity_Validate");

		AsyncCommands.add("Equipment_ProbeConv_ReferenceTab_ZeroCalibration");
		AsyncCommands.add("Equipment_ProbeConv_ReferenceTab_ZeroCalibration_Cancel");
		AsyncCommands.add("Equipment_ProbeConv_ReferenceTab_ZeroCalibration_Validate");

		AsyncCommands.add("AdvancedTrajectoryAcq_Validate");

		// Entries from here on go to the timed set. getType checks this set before the
		// asynchronous one, so a string here is reported as Timer.
		TimedCommands.add("Settings_AmplitudeCalibration_AdvancedTCGTab_Start");
		TimedCommands.add("Settings_AmplitudeCalibration_BeamBalancing_Start");
		TimedCommands.add("Equipment_Scanner_Configuration_ResolutionCalibrationPopup_Start");
		TimedCommands.add("Inspection_Start");
		TimedCommands.add("Inspection_EndPopup_Resume");
		TimedCommands.add("Inspection_SnapshotStart");
		TimedCommands.add("Inspection_EndPopup_GoAgain");
		TimedCommands.add("Settings_AmplitudeCalibration_BasicTCGTab_Start");
		TimedCommands.add("Settings_AmplitudeCalibration_TCGMono_Start");
		TimedCommands.add("Settings_GatesPA_AddNewGatePopup_Validate");
		TimedCommands.add("Settings_GatesConv_AddNewGatePopup_Validate");
		TimedCommands.add("Settings_Gates_DeleteGatePopup_Validate");
		TimedCommands.add("Settings_TOFDSettings_LateralWave_GateSettingsPopup_Validate");
		TimedCommands.add("Settings_TOFDSettings_BackwallEcho_GateSettingsPopup_Validate");
		TimedCommands.add("UiCalibrationTofdConv_GainRefField");
		TimedCommands.add("UiVerifAngleHeight_GainRefField");
		TimedCommands.add("UiVerifSpeed_GainRefField");
		TimedCommands.add("Settings_TOFDSettings_TOFDCalibration");

		// This is the one timed entry taken from a constant rather than a literal.
		TimedCommands.add(CommandGUI.SLEEP);

		// A command may not be both asynchronous and timed
		if (!Collections.disjoint(AsyncCommands, TimedCommands) == true) {
			// Runs during class initialization. If any string is in both sets, the first use of
			// CommandGUI fails with an ExceptionInInitializerError wrapping this exception, and
			// later uses fail with NoClassDefFoundError.
			throw new UnsupportedOperationException();
		}

	}

	/**
	 * Lists the three results of getType: Synchronous is the default for unknown strings,
	 * Asynchronous comes from AsyncCommands and Timer from TimedCommands.
	 */
	public enum Type {
		Synchronous, Asynchronous, Timer
	}

	/**
	 * Does a plain membership test with no trimming or case folding, so "inspection_start" returns
	 * false even though Inspection_Start is timed.
	 */
	public static boolean isTimed(String command) {
		return TimedCommands.contains(command);
	}

	/**
	 * Works like isTimed but checks AsyncCommands; any string not added in the static block
	 * returns false.
	 */
	public static boolean isAsynchronous(String command) {
		return AsyncCommands.contains(command);
	}

	public static Type getType(String command) {

		// The static block keeps the two sets disjoint, so the order of the two tests does not
		// change the result. Example: "Inspection_Start" gives Timer, "Home_Start" gives
		// Asynchronous, and "License_Refresh", found in neither set, gives Synchronous.
		Type r;

		if (isTimed(command))
			r = Type.Timer;
		else if (isAsynchronous(command))
			r = Type.Asynchronous;
		else
			r = Type.Synchronous;

		return r;
	}

	/**
	 * Public command names for the context-table and AA-settings file choosers. None of them is
	 * added to either set, so getType reports each as Synchronous.
	 */
	public static final String ChoixContextTableNewFolder = "Settings_LoadContextTable_NewFolder";
	public static final String ChoixContextTableNewFolderValider = "Settings_LoadContextTable_NewFolderPopup_Validate";
	public static final String ChoixContextTableNewFolderAnnuler = "Settings_LoadContextTable_NewFolderPopup_Cancel";
	public static final String ChoixContextTableCut = "Settings_LoadContextTable_Cut";
	public static final String ChoixContextTablePaste = "Settings_LoadContextTable_Paste";
	public static final String ChoixContextTableRename = "Settings_LoadContextTable_Rename";
	public static final String ChoixContextTableRenameValider = "Settings_LoadContextTable_Rename_Validate";
	public static final String ChoixContextTableRenameAnnuler = "Settings_LoadContextTable_Rename_Cancel";
	public static final String ChoixContextAASettingsAnnuler = "Settings_LoadContextAASettings_Cancel";
	public static final String ChoixContextAASettingsValider = "Settings_LoadContextAASettings_Validate";
	public static final String ChoixContextAASettingsSupprimer = "Settings_LoadContextAASettings_Delete";
	public static final String ChoixContextAASettingsSupprimerYes = "Settings_LoadContextAASettings_DeletePopup_Validate";
	public static final String ChoixContextAASettingsSupprimerNo = "Settings_LoadContextAASettings_DeletePopup_Cancel";
	public static final String ChoixContextAASettingsNewFolder = "Settings_LoadContextAASettings_NewFolder";
	public static final String ChoixContextAASettingsNewFolderValider = "Settings_LoadContextAASettings_NewFolderPopup_Validate";
	public static final String ChoixContextAASettingsNewFolderAnnuler = "Settings_LoadContextAASettings_NewFolderPopup_Cancel";
	public static final String ChoixContextAASettingsCut = "Settings_LoadContextAASettings_Cut";
	public static final String ChoixContextAASettingsPaste = "Settings_LoadContextAASettings_Paste";
	public static final String ChoixContextAASettingsRename = "Settings_LoadContextAASettings_Rename";
	public static final String ChoixContextAASettingsRenameValider = "Settings_LoadContextAASettings_Rename_Validate";
	public static final String ChoixContextAASettingsRenameAnnuler = "Settings_LoadContextAASettings_Rename_Cancel";
	/**
	 * Save-dialog command names. Of these, only the two Valid and the two OverwritePopupValid
	 * constants are put in AsyncCommands; the Back, Cancel and NewFolder names classify as
	 * Synchronous.
	 */
	public static final String SaveFileCharaPopupBack = "_SaveFileChara_Back";
	public static final String SaveFileCharaPopupValid = "_SaveFileChara_Valid";
	public static final String SaveFileCharaPopupCancel = "_SaveFileChara_Cancel";
	public static final String SaveFileCharaPopupNewFolderPopup = "_SaveFileChara_NewFolder";
	public static final String SaveFileCharaPopupNewFolderCancel = "_SaveFileChara_NewFolderCancel";
	public static final String SaveFileCharaPopupOverwritePopupValid = "_SaveFileChara_OverValid";
	public static final String SaveFileCharaPopupOverwritePopupCancel = "_SaveFileChara_OverCancel";
	public static final String SaveFileCharaPopupNewFolderAdd = "_SaveFileChara_NewFolderAdd";
	public static final String SaveFileAASettingsPopupBack = "_SaveFileAASettings_Back";
	public static final String SaveFileAASettingsPopupValid = "_SaveFileAASettings_Valid";
	public static final String SaveFileAASettingsPopupCancel = "_SaveFileAASettings_Cancel";
	public static final String SaveFileAASettingsPopupNewFolderPopup = "_SaveFileAASettings_NewFolder";
	public static final String SaveFileAASettingsPopupNewFolderCancel = "_SaveFileAASettings_NewFolderCancel";
	public static final String SaveFileAASettingsPopupOverwritePopupValid = "_SaveFileAASettings_OverValid";
	public static final String SaveFileAASettingsPopupOverwritePopupCancel = "_SaveFileAASettings_OverCancel";
	public static final String SaveFileAASettingsPopupNewFolderAdd = "_SaveFileAASettings_NewFolderAdd";

	/**
	 * Computing_All_Indications is the only constant in this group added to AsyncCommands; the
	 * battery and temperature popup acknowledgements below it are Synchronous.
	 */
	public static final String ComputingAllIndications = "Computing_All_Indications";
	public static final String BatteryCriticalPopupok = "_BatteryCriticalPopupok";
	public static final String TemperatureCriticalPopupok = "_TemperatureCriticalPopupok";
	public static final String BatteryWarningPopupOk = "_BatteryWarningPopupOk";
	public static final String TemperatureWarningPopupOk = "_TemperatureWarningPopupOk";

	// Keyboard shortcut
	public static final String KeyboardShortcutExportCurrentIndicators = "KeyboardShortcut_ExportCurrentIndicators";
	public static final String KeyboardShortcutExportAllIndicators = "KeyboardShortcut_ExportAllIndicators";

	// User contact
	public static final String UserContactPopupUpdateOk = "UserContact_PopupUpdateOk";
	/**
	 * Neither these user-contact names nor any license name below appear in either set, so each is
	 * reported as Synchronous.
	 */
	public static final String UserContactPopupUpdateCancel = "UserContact_PopupUpdateCancel";
	public static final String UserContactPopupCreateOk = "UserContact_PopupCreateOk";
	public static final String UserContactPopupCreateCancel = "UserContact_PopupCreateCancel";

	// License manager
	public static final String LicenseManagerPopupOk = "License_PopupOk";
	public static final String LicenseManagerPopupCancel = "License_PopupCancel";
	/**
	 * License_Refresh and License_Failure_Refresh are separate strings, and neither is classified;
	 * only exact names in a set change the type.
	 */
	public static final String LicenseManagerRefresh = "License_Refresh";
	public static final String LicenseManagerActivate = "License_Activate";
	public static final String LicenseManagerReleaseLicense = "License_Release";
	public static final String LicenseManagerTrialRequest = "License_TrialRequest";
	public static final String LicenseManagerTrialRequestViewer = "License_TrialRequestViewer";

	// License failure
	public static final String LicenseFailurePopupOk = "License_Failure_PopupOk";
	public static final String LicenseFailurePopupCancel = "License_Failure_PopupCancel";
	public static final String LicenseFailureManage = "License_Failure_Manage";
	public static final String LicenseFailureRefresh = "License_Failure_Refresh";

	// Offline License manager
	public static final String LicenseManagerOfflineInformation = "License_Offline_Information";
	public static final String LicenseManagerOfflineManager = "License_Offline_Manager";

	// License offline manager information
	public static final String LicenseOfflineManagerPopupOk = "License_Offline_Manager_PopupOk";
	public static final String LicenseOfflineManagerActivation = "License_Offline_Manager_Request";
	public static final String LicenseOfflineManagerImportCertificate = "License_Offline_Manager_Import";
	public static final String LicenseOfflineManagerRelease = "License_Offline_Manager_Release";
	public static final String LicenseOfflineManagerCancelRequest = "License_Offline_Manager_Cancel";
	public static final String LicenseOfflineManagerBrowsePopup = "License_Offline_Manager_BrowsePopup";

	// Offline license information
	public static final String LicenseOfflineInformationPopupOk = "License_Offline_Information_PopupOk";

	// License trial request
	public static final String LicenseTrialRequest = "License_Trial_Request";

	// License trial request popup
	public static final String LicenseTrialRequestPopupCancel = "License_Trial_Request_PopupCancel";
	/**
	 * This is the last public command name, and like the other license entries getType returns
	 * Synchronous for it.
	 */
	public static final String LicenseTrialRequestExportValid = "License_Trial_Request_ExportValid";

	/**
	 * Kept private and used only in the timed set, so other code can reach this command only by
	 * its literal text, and getType("SLEEP") yields Timer.
	 */
	private static final String SLEEP = "SLEEP";

}
