package fr.pelnenia.impact.resources;

import fr.m2m.resources.IEditableLocalizedString;
import fr.m2m.resources.IResourceBundleKey;

/**
 * Holds the resource bundle keys as constants. Each field's string is the lookup key, so changing
 * that text changes which bundle entry is read. Renaming the Java field alone does not.
 */
public class LocalizedResources {

	/**
	 * The nesting groups keys by screen for callers only. The key strings do not follow it, and
	 * several keys are not prefixed by their enclosing class names.
	 */
	public static class Specific {
		/**
		 * Groups keys used by the home area: system info, acquisition import and preferences.
		 */
		public static class Home {			
			//Info system resources
			public static class InfoSystem {	
				//Title
				@IEditableLocalizedString
				public static final IResourceBundleKey TITLE					= K("InfoSystem.title");
				
				//Button content
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_OK					= K("InfoSystem.btnOK");
				
				//Licenses
				@IEditableLocalizedString
				public static final IResourceBundleKey LICENSE_TABLE_TITLE		= K("InfoSystem.license.table.title");
				
				//Users
				@IEditableLocalizedString
				public static final IResourceBundleKey USER_TABLE_TITLE			= K("InfoSystem.user.table.title");
				
				//Features
				@IEditableLocalizedString
				public static final IResourceBundleKey FEATURE_TABLE_TITLE		= K("InfoSystem.feature.table.title");
				/**
				 * The table title and column keys share the "InfoSystem.feature.table" prefix.
				 * Entries added here should keep it so they sit with the rest of this table in the
				 * bundle.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey FEATURE_TABLE_COLUMN_FEATURE_NAME = K("InfoSystem.feature.table.column.featureName");
				@IEditableLocalizedString
				public static final IResourceBundleKey FEATURE_TABLE_COLUMN_FEATURE_AVAILABLE = K("InfoSystem.feature.table.column.featureAvailable");
				/**
				 * The enabled, disabled, expired and up-to values also sit under the "column"
				 * segment of the key. Keep that path as written when editing the bundle.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey FEATURE_TABLE_FEATURE_ENABLED = K("InfoSystem.feature.table.column.featureEnabled");
				@IEditableLocalizedString
				public static final IResourceBundleKey FEATURE_TABLE_FEATURE_DISABLED = K("InfoSystem.feature.table.column.featureDisabled");
				
				/**
				 * This and the next two keys give the feature state texts.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey FEATURE_TABLE_FEATURE_EXPIRED = K("InfoSystem.feature.table.column.featureExpired");
				@IEditableLocalizedString
				public static final IResourceBundleKey FEATURE_TABLE_FEATURE_ENABLED_UPTO = K("InfoSystem.feature.table.column.featureUpTo");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_WARNING_FEATURE_TEMPORARY = K("InfoSystem.feature.warningFeatureTemporary");
				
				//Other
				@IEditableLocalizedString
				public static final IResourceBundleKey CHK_HIDE_ITEM_WITHOUT_LICENSE = K("InfoSystem.chkHideItemWithoutLicense");
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_EXPORT_INFO = K("InfoSystem.btnExportInfo");
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_IMPORT_LICENSE = K("InfoSystem.btnImportLicense");
				
				/**
				 * The export result popups use the "ExportInfo" segment, not "btnExportInfo". Key
				 * text must match the bundle exactly, character for character.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_EXPORT_INFO_SUCCESS_TITLE = K("InfoSystem.ExportInfo.sucessPopup.title");
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_EXPORT_INFO_SUCCESS_MESSAGE = K("InfoSystem.ExportInfo.sucessPopup.message");
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_EXPORT_INFO_FAILED_TITLE = K("InfoSystem.ExportInfo.failedPopup.title");
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_EXPORT_INFO_FAILED_MESSAGE = K("InfoSystem.ExportInfo.failedPopup.message");
			
				/**
				 * The import popup keys follow the same title/message and success/failed pattern
				 * as the export popup keys above. Keep the spelling of the segments identical to
				 * the bundle.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_IMPORT_LICENSE_SUCCESS_TITLE = K("InfoSystem.ImportLicense.sucessPopup.title");
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_IMPORT_LICENSE_SUCCESS_MESSAGE = K("InfoSystem.ImportLicense.sucessPopup.message");
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_IMPORT_LICENSE_FAILED_TITLE = K("InfoSystem.ImportLicense.failedPopup.title");
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_IMPORT_LICENSE_FAILED_MESSAGE = K("InfoSystem.ImportLicense.failedPopup.message");
				
				/**
				 * This key and the platform selection keys use a flat "InfoSystem." prefix with
				 * mixed-case segments. Lookups are case sensitive.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_TERMS_OF_USE			= K("InfoSystem.btnTermsOfUse");
				@IEditableLocalizedString
				public static final IResourceBundleKey PLATFORM_SELECTION_TITLE = K("InfoSystem.PlatformSelection.title");
				@IEditableLocalizedString
				public static final IResourceBundleKey PLATFORM_SELECTION_LABEL = K("InfoSystem.PlatformSelection.label");
				@IEditableLocalizedString
				public static final IResourceBundleKey PLATFORM_HIDE_POPUP 		= K("InfoSystem.PlatformHidePopup");
				
				//Summary - System
				@IEditableLocalizedString
				public static final IResourceBundleKey SUMMARY_SYSTEM_TITLE		= K("InfoSystem.summary.system.title");
				/**
				 * These summary rows all share "InfoSystem.summary.system.". Each field maps to
				 * one row label.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey SUMMARY_SYSTEM_NAME		= K("InfoSystem.summary.system.name");
				@IEditableLocalizedString
				public static final IResourceBundleKey SUMMARY_SYSTEM_ETHERNET	= K("InfoSystem.summary.system.ethernet");
				@IEditableLocalizedString
				public static final IResourceBundleKey SUMMARY_SYSTEM_WIFI		= K("InfoSystem.summary.system.wifi");
				/**
				 * The key segment is all lower case, unlike the camel-case field name.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey SUMMARY_SYSTEM_TEAMVIEWER_ID= K("InfoSystem.summary.system.teamviewerid");
				@IEditableLocalizedString
				public static final IResourceBundleKey SUMMARY_SYSTEM_MODEL		= K("InfoSystem.summary.system.model");
				@IEditableLocalizedString
				public static final IResourceBundleKey SUMMARY_SYSTEM_REVISION	= K("InfoSystem.summary.system.revision");
				@IEditableLocalizedString
				public static final IResourceBundleKey SUMMARY_SYSTEM_CALIBRATION	= K("InfoSystem.summary.system.calibration");
				@IEditableLocalizedString
				public static final IResourceBundleKey SUMMARY_SYSTEM_NETWORK	= K("InfoSystem.summary.system.network");
				
				//Summary - Software
				@IEditableLocalizedString
				public static final IResourceBundleKey SUMMARY_SOFTWARE_TITLE	= K("InfoSystem.summary.software.title");
				/**
				 * The release keys repeat "Software" inside the last segment.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey SUMMARY_SOFTWARE_RELEASE_DATE	= K("InfoSystem.summary.software.releaseSoftwareDate");
				@IEditableLocalizedString
				public static final IResourceBundleKey SUMMARY_SOFTWARE_RELEASE_VERSION	= K("InfoSystem.summary.software.releaseSoftwareVersion");
				@IEditableLocalizedString
				public static final IResourceBundleKey SUMMARY_SOFTWARE_LICENSE_TYPE	= K("InfoSystem.summary.software.licenseType");
				/**
				 * Perpetual and until are alternative texts for the license type value.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey SUMMARY_SOFTWARE_LICENSE_TYPE_PERPETUAL	= K("InfoSystem.summary.software.licenseTypePerpetual");
				@IEditableLocalizedString
				public static final IResourceBundleKey SUMMARY_SOFTWARE_LICENSE_TYPE_UNTIL	= K("InfoSystem.summary.software.licenseTypeUntil");
				
				//Summary - Firmware
				@IEditableLocalizedString
				public static final IResourceBundleKey SUMMARY_FIRMWARE_TITLE	= K("InfoSystem.summary.firmware.title");
				/**
				 * The firmware summary uses the same title-then-fields layout as the system and
				 * software sections.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey SUMMARY_FIRMWARE_SLOT	= K("InfoSystem.summary.firmware.slot");
				@IEditableLocalizedString
				public static final IResourceBundleKey SUMMARY_FIRMWARE_CATEGORY= K("InfoSystem.summary.firmware.category");
				@IEditableLocalizedString
				public static final IResourceBundleKey SUMMARY_FIRMWARE_VERSION	= K("InfoSystem.summary.firmware.version");
				@IEditableLocalizedString
				public static final IResourceBundleKey SUMMARY_FIRMWARE_DATE	= K("InfoSystem.summary.firmware.date");
				
				//Version
				@IEditableLocalizedString
				public static final IResourceBundleKey VERSION_TABLE_TITLE	= K("InfoSystem.version.table.title");
				/**
				 * The column keys for the version table, in the order select, name, status, date.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey VERSION_TABLE_COLUMN_SELECT = K("InfoSystem.version.table.column.select");
				@IEditableLocalizedString
				public static final IResourceBundleKey VERSION_TABLE_COLUMN_NAME = K("InfoSystem.version.table.column.name");
				@IEditableLocalizedString
				public static final IResourceBundleKey VERSION_TABLE_COLUMN_STATUS = K("InfoSystem.version.table.column.status");
				@IEditableLocalizedString
				public static final IResourceBundleKey VERSION_TABLE_COLUMN_DATE = K("InfoSystem.version.table.column.date");
				
				//Version delete
				@IEditableLocalizedString
				public static final IResourceBundleKey VERSION_DELETE_VERSION_TITLE = K("InfoSystem.version.delete_title");
				/**
				 * The delete and boot confirmations each pair a title with a message. Their keys
				 * use underscores rather than dots before "title" and "message".
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey VERSION_DELETE_VERSION_MESSAGE = K("InfoSystem.version.delete_message");
			
				//Version boot
				@IEditableLocalizedString
				public static final IResourceBundleKey VERSION_BOOT_TITLE = K("InfoSystem.version.boot_title");
				/**
				 * The boot confirmation uses the same underscore form.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey VERSION_BOOT_MESSAGE = K("InfoSystem.version.boot_message");
				
				//Simulation part
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SIMU_REBOOT 			= K("InfoSystem.LBL_SIMU_REBOOT");
				
				
				
				/**
				 * Keys for the popup shown when no license is found. They give three button
				 * labels: quit, home and retry.
				 */
				public static class LicenseNotDetectedPopup{
					
					/**
					 * All keys here use the "InfoSystem.licenseNotDetectedPopup." prefix even
					 * though this class is nested.
					 */
					@IEditableLocalizedString
					public static final IResourceBundleKey POPUP_LICENSE_NOT_DETECTED_TITLE = K("InfoSystem.licenseNotDetectedPopup.title");
					@IEditableLocalizedString
					public static final IResourceBundleKey POPUP_LICENSE_NOT_DETECTED_MESSAGE = K("InfoSystem.licenseNotDetectedPopup.message");
					@IEditableLocalizedString
					public static final IResourceBundleKey POPUP_LICENSE_NOT_DETECTED_BTN_QUIT = K("InfoSystem.licenseNotDetectedPopup.btnQuit");
					@IEditableLocalizedString
					public static final IResourceBundleKey POPUP_LICENSE_NOT_DETECTED_BTN_HOME = K("InfoSystem.licenseNotDetectedPopup.btnHome");
					@IEditableLocalizedString
					public static final IResourceBundleKey POPUP_LICENSE_NOT_DETECTED_BTN_RETRY = K("InfoSystem.licenseNotDetectedPopup.btnRetry");
					
				}
				
				/**
				 * One label per product variant. The field suffix and the key's last segment both
				 * carry the two dimensions, for example 64_128 with "64x128".
				 */
				public static class ProductName {
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_GEKKO_REV_C_64_64            = K("InfoSystem.Gekko.RevC.64x64");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_GEKKO_REV_D_64_128           = K("InfoSystem.Gekko.RevD.64x128");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_GEKKO_REV_D_64_64            = K("InfoSystem.Gekko.RevD.64x64");
					/**
					 * From here the indentation differs, but these are still fields of
					 * ProductName.
					 */
					@IEditableLocalizedString
						public static final IResourceBundleKey LBL_GEKKO_REV_D_32_128           = K("InfoSystem.Gekko.RevD.32x128");
					@IEditableLocalizedString
						public static final IResourceBundleKey LBL_MANTIS_16_64                 = K("InfoSystem.Mantis.16x64");
					@IEditableLocalizedString
						public static final IResourceBundleKey LBL_PANTHER_128_128              = K("InfoSystem.Panther.128x128");
					@IEditableLocalizedString
						public static final IResourceBundleKey LBL_PANTHER_64_128               = K("InfoSystem.Panther.64x128");
					@IEditableLocalizedString
						public static final IResourceBundleKey LBL_PANTHER_256_256              = K("InfoSystem.Panther.256x256");
					@IEditableLocalizedString
						public static final IResourceBundleKey LBL_PANTHER_32_128               = K("InfoSystem.Panther.32x128");
					@IEditableLocalizedString
						public static final IResourceBundleKey LBL_PANTHER_128_256              = K("InfoSystem.Panther.128x256");
					@IEditableLocalizedString
						public static final IResourceBundleKey LBL_PANTHER_64_64                = K("InfoSystem.Panther.64x64");
					@IEditableLocalizedString
						public static final IResourceBundleKey LBL_PANTHER_64_256               = K("InfoSystem.Panther.64x256");
					
				}
			
				
			}
			
			/**
			 * This sits beside InfoSystem under Home, not inside it. Its keys use their own
			 * "PopupImportAcquireNotValid." prefix.
			 */
			public static class PopupImportAcquireNotValid {
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_IMPORT_ACQUIRE_NOT_VALID 	= K("PopupImportAcquireNotValid.lblImportNotValid");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_IMPORT_ACQUIRE_TITLE 		= K("PopupImportAcquireNotValid.lblTitle");
			}
			
			//Preferences resources
			public static class Preferences {
				/**
				 * The Preferences keys come from several prefixes: "UiPrefSystem.",
				 * "UiUpgradePopup." and "preferences.". The key text, not the field name, decides
				 * the entry. For example BTN_CANCEL reads "UiPrefSystem.btnAnnuler".
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_GENERAL_SETTINGS 		= K("UiPrefSystem.lblTitre");
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_CANCEL 					= K("UiPrefSystem.btnAnnuler");
				/**
				 * This has the same field name as InfoSystem.BTN_OK but a different key. Callers
				 * pick it by the enclosing class.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_OK 						= K("UiPrefSystem.btnValider");
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_UPGRADE 					= K("UiPrefSystem.btnUpgrade");
				
				//Upgrade popup
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_UPGRADE_POPUP			= K("UiUpgradePopup.lblTitle");
				/**
				 * The upgrade popup keys are grouped with Preferences but read "UiUpgradePopup."
				 * entries.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_UPGRADE_POPUP_OK			= K("UiUpgradePopup.btnValidate");
				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_UPGRADE_POPUP_CANCEL		= K("UiUpgradePopup.btnCancel");
				
				
				/**
				 * The section headings for the preference pages.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SYSTEM_PARAMETERS 		= K("preferences.systemParameters");
		
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_UT_PARAMETERS 		= K("preferences.utParameters");
				
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SYSTEM_PACKAGE 			= K("preferences.sys.package");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SYSTEM_VERSION 			= K("preferences.sys.version");
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_SYSTEM_OVERVIEW 			= K("preferences.sys.overview");
		
				
				/**
				 * These are labels for the system parameter sections. Each nested class below
				 * holds the keys for one section.
				 */
				public static class SystemParameters{
		
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_LOCALIZATION 			= K("preferences.localization"); 
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_SCREEN					= K("preferences.screen");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_REPOSITORY 				= K("preferences.repository");
					@IEditableLocalizedString
					public static final IResourceBundleKey LBL_DATA_FILE_SAVING 		= K("preferences.dataFileSaving");
					
					/**
					 * The workflow keys are prefixed "preferences.workflow."; standard and
					 * optimized are the two choice labels.
					 */
					public static class Workflow{
						//Workflow tab
						@IEditableLocalizedString
					public static final IResourceBundleKey LBL_SETUP 					= K("preferences.workflow.Setup");
		
						@IEditableLocalizedString
					public static final IResourceBundleKey LBL_WORKFLOW 				= K("preferences.workflow.Workflow");
					
						@IEditableLocalizedString
					public static final IResourceBundleKey LBL_WORKFLOW_STANDARD = K("preferences.workflow.standard");
						@IEditableLocalizedString
					public static final IResourceBundleKey LBL_WORKFLOW_OPTIMIZED = K("preferences.workflow.optimized");
					
						@IEditableLocalizedString
					public static final IResourceBundleKey LBL_WORKFLOW_MSG			= K("preferences.workflow.Message");
		
					}
					
					/**
					 * The cleanup on and off states each have a label and a separate explanation
					 * key, so both pairs are needed.
					 */
					public static class DataFileSaving{
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_CLEAN_UP     = K("preferences.dataFileSaving.cleanUpLabel");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_CLEANUP_ON   = K("preferences.dataFileSaving.cleanUpOn");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_CLEANUP_OFF  = K("preferences.dataFileSaving.cleanUpOff");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_CLEAN_UP_EXPLANATION_ON     = K("preferences.dataFileSaving.cleanUpExplanationOn");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_CLEAN_UP_EXPLANATION_OFF     = K("preferences.dataFileSaving.cleanUpExplanationOff");
					}
					
					/**
					 * These keys are not prefixed "preferences.localization". They read
					 * "preferences.language", "preferences.date" and so on directly.
					 */
					public static class Localization{
						@IEditableLocalizedString
					public static final IResourceBundleKey LBL_LANGUAGE					= K("preferences.language");
						@IEditableLocalizedString
					public static final IResourceBundleKey LBL_DATE						= K("preferences.date");
						@IEditableLocalizedString
					public static final IResourceBundleKey LBL_TIME						= K("preferences.time");
						
						/**
						 * These four keys pass userLevel InternalTester to the annotation. The
						 * other keys use the annotation's default.
						 */
						@IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.InternalTester)
					public static final IResourceBundleKey TGLBTN_12H					= K("preferences.timeMode.12h");
						@IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.InternalTester)
					public static final IResourceBundleKey TGLBTN_24H					= K("preferences.timeMode.24h");
						@IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.InternalTester)
					public static final IResourceBundleKey LBL_AM						= K("preferences.Mode12h.AM");
						@IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.InternalTester)
					public static final IResourceBundleKey LBL_PM						= K("preferences.Mode12h.PM");
						
						/**
						 * This goes back to the default user level.
						 */
						@IEditableLocalizedString
					public static final IResourceBundleKey LBL_TIMEZONE					= K("preferences.timezone");
		
					}
				
				}
				
		
				
			}
			
		}	
	}

}
