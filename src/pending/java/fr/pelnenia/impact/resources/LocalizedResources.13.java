package fr.pelnenia.impact.resources;

import fr.m2m.resources.IEditableLocalizedString;
import fr.m2m.resources.IResourceBundleKey;

/**
 * Every constant below is a static final key built once at class initialisation. Code refers to
 * the Java name, while the bundle entry is found by the quoted text. Renaming a constant is
 * therefore a code-only change, but editing a quoted string needs a matching bundle edit.
 */
public class LocalizedResources
{

	/**
	 * Editable message service resources associated with the Impact specific home settings
	 */
	public static class Specific
	{
		/**
		 * Editable message service resources associated with home settings
		 *
		 */
		public static class Home
		{

			/**
			 * Keys here share the "UiUpgradePopup." prefix, which differs from the class name. A
			 * search for "PopUpUpgrade" in the bundle files will not find them.
			 */
			public static class PopUpUpgrade
			{

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_NOT_FOUND = K("UiUpgradePopup.msgNotFound");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_FOUND = K("UiUpgradePopup.msgFound");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_FOUND_EXTERNAL_REPOSITORY = K(
						"UiUpgradePopup.msgFoundExternalRepository");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_DONE = K("UiUpgradePopup.msgDone");

				/**
				 * The constant is named exactly mSG_IN_PROGRESS, lowercase first letter included.
				 * Callers must use that spelling.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey mSG_IN_PROGRESS = K("UiUpgradePopup.msgInProgress");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_FAIL = K("UiUpgradePopup.msgFail");

				/**
				 * The ".warning.", ".repository.update." and ".warning.extractReleaseNote" keys
				 * use dotted sub-segments rather than the single camel-case suffix used by their
				 * neighbours. The full dotted text is the lookup string.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_WARNING_EXTRACT = K("UiUpgradePopup.warning.extract");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_WARNING_INSTALL = K("UiUpgradePopup.warning.install");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_TITLE_REPOSITORY_UPDATE = K(
						"UiUpgradePopup.repository.update.title");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_REPOSITORY_UPDATE = K(
						"UiUpgradePopup.repository.update.msg");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_NETWORK_NOT_DETECTED = K(
						"UiUpgradePopup.networkNotDetected");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_NOT_COMPATIBLE_VERSION = K(
						"UiUpgradePopup.notCompatibleVersion");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_LAST_VERSION_INSTALLED = K(
						"UiUpgradePopup.lastVersionInstalled");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_ALREADY_VERSION_INSTALLED = K(
						"UiUpgradePopup.alreadyVersionInstalled");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_LASTEST_VERSION_ONLINE = K(
						"UiUpgradePopup.lastestVersionOnline");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_VERSION_AVAILBLE_ONUSB = K(
						"UiUpgradePopup.versionAvailbleOnUsb");

				/**
				 * From this entry on, several key suffixes start with an uppercase letter
				 * ("DownloadInProgress", "InstallInProgress", "UpdateSubscribe"). Key text is
				 * case-sensitive and must keep that case.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_DOWNLOAD_IN_PROGRESS = K(
						"UiUpgradePopup.DownloadInProgress");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_WARNING_EXTRACT_RELEASE_NOTE = K(
						"UiUpgradePopup.warning.extractReleaseNote");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_INSTALL_IN_PROGRESS = K(
						"UiUpgradePopup.InstallInProgress");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_UPDATE_SUBSCRIBE = K(
						"UiUpgradePopup.UpdateSubscribe");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_NOT_COMPATIBLE_NAME_VERSION = K(
						"UiUpgradePopup.notCompatibleNameVersion");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_FREE_SPACE_WARNING = K(
						"UiUpgradePopup.freeSpaceWarning");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_BATTERY_LEVEL_WARNING = K(
						"UiUpgradePopup.batteryLevelWarning");
			}


			/**
			 * The constant names here read "EQUIMENT", while the keys read "EquipmentReinitPopup".
			 * Both spellings must stay as they are, each in its own place.
			 */
			public static class PopUpEquipmentReinit
			{

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_TITLE_EQUIMENT_REINIT = K("EquipmentReinitPopup.title");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_EQUIMENT_REINIT = K("EquipmentReinitPopup.msg");
			}


			/**
			 * This class's keys start with "PopupReinitPopup", not with the class name
			 * "PopUpPopupReinit".
			 */
			public static class PopUpPopupReinit
			{

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_TITLE_POPUP_REINIT = K("PopupReinitPopup.title");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_POPUP_REINIT = K("PopupReinitPopup.msg");
			}


			public static class PopUpAppRecovering
			{

				@IEditableLocalizedString
				public static final IResourceBundleKey TITLE = K("PopUpAppRecovering.title");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG = K("PopUpAppRecovering.msg");
			}


			/**
			 * Only TITLE uses the "PopUpLastFile." prefix. MSG_APP and MSG_INSPECTION point to
			 * entries under "PopUpLastApp." and "PopUpLastInspection.", so moving this class does
			 * not move those entries.
			 */
			public static class PopUpLastFile
			{

				@IEditableLocalizedString
				public static final IResourceBundleKey TITLE = K("PopUpLastFile.title");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_APP = K("PopUpLastApp.msg");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_INSPECTION = K("PopUpLastInspection.msg");
			}


			/**
			 * These keys sit under "Login.", apart from the "PopUpLogin." key in the next class.
			 * The two groups are separate bundle entries.
			 */
			public static class Login
			{

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_ADMINISTRATOR = K("Login.lblAdmin");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LEVEL1 = K("Login.lblLevel1");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LEVEL2 = K("Login.lblLevel2");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LOGIN = K("Login.lblLogin");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_PASSWORD = K("Login.lblPassword");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_USER_NAME = K("Login.lblUserName");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_USER_LEVEL = K("Login.lblUserLevel");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_CURRENT_PASSWORD = K("Login.lblCurrentPassword");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_NEW_PASSWORD = K("Login.lblNewPassword");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_CONFIRM_PASSWORD = K("Login.lblConfirmPassword");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_INCORRECT_PASSWORD = K("Login.msgIncorrectPassword");
			}


			public static class PopUpLogin
			{

				@IEditableLocalizedString
				public static final IResourceBundleKey TITLE = K("PopUpLogin.title");
			}


			public static class PopUpUserContact
			{

				@IEditableLocalizedString
				public static final IResourceBundleKey TITLE = K("PopUpUserContact.title");
			}


			/**
			 * LBL_USER_CURRENT_INFO and BTN_USER_EDIT read entries under the "LicenseManager."
			 * prefix, while the other fields use "UserContact.". Changing a "LicenseManager."
			 * entry changes the text shown for these too.
			 */
			public static class UserContact
			{

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_USER_CURRENT_INFO = K(
						"LicenseManager.lblUserCurrentInfo");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_USER_FIRST_NAME = K("UserContact.lblUserFirstName");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_USER_LAST_NAME = K("UserContact.lblUserLastName");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_USER_COMPANY = K("UserContact.lblUserCompany");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_USER_EMAIL = K("UserContact.lblUserEmail");

				/**
				 * The key text is "lblUserPhoneNmber". It must match the bundle entry character
				 * for character, whatever the constant name suggests.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_USER_PHONE_NUMBER = K(
						"UserContact.lblUserPhoneNmber");

				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_USER_EDIT = K("LicenseManager.btnUserEdit");
			}


			public static class PopUpLicenseTrial
			{

				@IEditableLocalizedString
				public static final IResourceBundleKey TITLE = K("PopUpLicenseTrial.title");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_INFORMATION = K("PopUpLicenseTrial.lblInformation");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_INSTRUMENT_SERIAL_NUMBER = K(
						"PopUpLicenseTrial.lblInstrumentSerialNumber");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_COMMENTS = K("PopUpLicenseTrial.lblComments");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_REQUEST_TRIAL = K("PopUpLicenseTrial.lblRequestTrial");
			}


			/**
			 * The keys end in capitalised words ("Authorized", "InTrial", and so on), while the
			 * constant names are single uppercase words. The mapping is one key per constant and
			 * is not derived from the name.
			 */
			public static class LicenseStatus
			{

				@IEditableLocalizedString
				public static final IResourceBundleKey AUTHORIZED = K("LicenseStatus.Authorized");

				@IEditableLocalizedString
				public static final IResourceBundleKey INTRIAL = K("LicenseStatus.InTrial");

				@IEditableLocalizedString
				public static final IResourceBundleKey EXPIRED = K("LicenseStatus.Expired");

				@IEditableLocalizedString
				public static final IResourceBundleKey NOLICENSES = K("LicenseStatus.NoLicenses");

				@IEditableLocalizedString
				public static final IResourceBundleKey COMPUTERIDALREADYACTIVE = K(
						"LicenseStatus.ComputerIdAlreadyActive");

				@IEditableLocalizedString
				public static final IResourceBundleKey BACKTIMED = K("LicenseStatus.BackTimed");

				@IEditableLocalizedString
				public static final IResourceBundleKey RETURNEDLICENSE = K("LicenseStatus.ReturnedLicense");

				@IEditableLocalizedString
				public static final IResourceBundleKey ACTIVATIONEXCEEDED = K(
						"LicenseStatus.ActivationExceeded");
			}


			/**
			 * The key suffixes use the spellings "Certificat" and "msgResartApplication".
			 * BTN_OFFLINE_CANCEL_ACTIVATION_CERTICAT is itself spelled differently from the key it
			 * holds. Callers use the constant names as written.
			 */
			public static class PopUpLicenseOfflineManager
			{

				@IEditableLocalizedString
				public static final IResourceBundleKey TITLE = K("PopUpLicenseOfflineManager.title");

				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_OFFLINE_EXPORT_ACTIVATION_CERTIFICAT = K(
						"PopUpLicenseOfflineManager.exportActivationCertificat");

				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_OFFLINE_IMPORT_ACTIVATION_CERTIFICAT = K(
						"PopUpLicenseOfflineManager.importActivationCertificat");

				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_OFFLINE_CANCEL_ACTIVATION_CERTICAT = K(
						"PopUpLicenseOfflineManager.cancelActivationCertificat");

				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_OFFLINE_EXPORT_DEACTIVATION_CERTIFICAT = K(
						"PopUpLicenseOfflineManager.exportDeactivationCertificat");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_WARNING_RESTART_APPLICATION = K(
						"PopUpLicenseOfflineManager.msgResartApplication");
			}


			public static class PopUpLicenseOffline
			{

				@IEditableLocalizedString
				public static final IResourceBundleKey TITLE = K("PopUpLicenseOffline.title");

				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_OK = K("PopUpLicenseOffline.btnOk");
			}


			public static class PopUpLicenseFailure
			{

				@IEditableLocalizedString
				public static final IResourceBundleKey TITLE = K("PopUpLicenseFailure.title");
			}


			public static class PopUpLicenseManager
			{

				@IEditableLocalizedString
				public static final IResourceBundleKey TITLE = K("PopUpLicenseManager.title");
			}


			/**
			 * This is the largest group. Two of its keys are also read through UserContact, via
			 * the "LicenseManager.lblUserCurrentInfo" and "LicenseManager.btnUserEdit" entries
			 * that live outside this class.
			 */
			public static class LicenseManager
			{

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LICENSE_CURRENT_INFO = K(
						"LicenseManager.lblLicenseCurrentInfo");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LICENSE_STATUS = K("LicenseManager.lblLicenseStatus");

				@IEditableLocalizedString
				public static final IResourceBundleKey LICENSE_STATUS_OK = K("LicenseManager.licenseStatusOk");

				@IEditableLocalizedString
				public static final IResourceBundleKey LICENSE_STATUS_KO = K("LicenseManager.licenseStatusKo");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LICENSE_TYPE = K("LicenseManager.lblLicenseType");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LICENSE_LTCO = K("LicenseManager.lblLicenseLTCO");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LICENSE_COMPUTER_ID = K(
						"LicenseManager.lblLicenseComputerID");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LICENSE_COMPANY = K(
						"LicenseManager.lblLicenseCompany");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LICENSE_SERVER = K(
						"LicenseManager.lblLicenseServer");

				/**
				 * The constant names say SERVER_CONNECTED and SERVER_NOT_CONNECTED. The keys drop
				 * "Server" ("lblLicenseConnected", "lblLicenseNotConnected").
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LICENSE_SERVER_CONNECTED = K(
						"LicenseManager.lblLicenseConnected");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LICENSE_SERVER_NOT_CONNECTED = K(
						"LicenseManager.lblLicenseNotConnected");

				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_LICENSE_MANAGE = K(
						"LicenseManager.btnLicenseManage");

				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_LICENSE_REFRESH = K(
						"LicenseManager.btnLicenseRefresh");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LICENSE_CODE = K("LicenseManager.lblLicenseCode");

				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_LICENSE_ACTIVATE = K(
						"LicenseManager.btnLicenseActivate");

				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_LICENSE_RELEASE = K(
						"LicenseManager.btnLicenseRelease");

				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_LICENSE_OFFLINE = K(
						"LicenseManager.btnLicenseOffline");

				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_LICENSE_REQUEST = K(
						"LicenseManager.btnLicenseRequest");

				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_LICENSE_IMPORT = K(
						"LicenseManager.btnLicenseImport");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LICENSE_LAST_REFRESH = K(
						"LicenseManager.lblLicenseLastRefresh");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LICENSE_RENEWALE_DATE = K(
						"LicenseManager.lblLicenseRenewaleDate");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LICENSE_UPDATE_AVAILABLE = K(
						"LicenseManager.lblLicenseUpdateAvailable");

				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_LICENSE_TRIAL_REQUEST = K(
						"LicenseManager.btnLicenseTrialRequest");

				@IEditableLocalizedString
				public static final IResourceBundleKey BTN_LICENSE_TRIAL_REQUEST_VIEWER = K(
						"LicenseManager.btnLicenseTrialRequestViewer");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LICENSE_TRIAL_END_DATE = K(
						"LicenseManager.lblLicenseTrialEndDate");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LICENSE_EXPIRED_END_DATE = K(
						"LicenseManager.lblLicenseExpiredEndDate");

				/**
				 * There are three numbered connection-warning keys, 1 to 3, each its own bundle
				 * entry. Adding a fourth means both a new constant and a new entry.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LICENSE_WARNING_CONNECTION_1 = K(
						"LicenseManager.lblLicenseWarningConnection1");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LICENSE_WARNING_CONNECTION_2 = K(
						"LicenseManager.lblLicenseWarningConnection2");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LICENSE_WARNING_CONNECTION_3 = K(
						"LicenseManager.lblLicenseWarningConnection3");

				@IEditableLocalizedString
				public static final IResourceBundleKey LBL_LICENSE_WARNING_MUX_DEFAULT = K(
						"LicenseManager.lblLicenseWarningMuxDefault");
			}


			public static class PopUpConfirmRestartAnalysis
			{

				@IEditableLocalizedString
				public static final IResourceBundleKey TITLE = K("PopUpConfirmRestartAnalysis.title");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG = K("PopUpConfirmRestartAnalysis.msg");
			}


			public static class PopUpConfirmResetAnalysis
			{

				@IEditableLocalizedString
				public static final IResourceBundleKey TITLE = K("PopUpConfirmResetAnalysis.title");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG = K("PopUpConfirmResetAnalysis.msg");
			}

			/**
			 * I_AGREE and NOT_AGREE use the bare keys "AGREE" and "NOTAGREE", with no popup
			 * prefix. Any other code asking for those same keys gets the same text.
			 */
			public static class PopUpLicenseAgreement
			{

				@IEditableLocalizedString
				public static final IResourceBundleKey TITLE_LICENSE_AGREEMENT = K(
						"PopUpLicenseAgreement.title");

				@IEditableLocalizedString
				public static final IResourceBundleKey I_AGREE = K("AGREE");

				@IEditableLocalizedString
				public static final IResourceBundleKey NOT_AGREE = K("NOTAGREE");
			}

			/**
			 * Here PROCEED and CANCEL have their own "PopUpReleaseNote." entries, unlike the
			 * shared bare keys in PopUpLicenseAgreement.
			 */
			public static class PopUpReleaseNote
			{

				@IEditableLocalizedString
				public static final IResourceBundleKey TITLE_RELEASE_NOTE = K(
						"PopUpReleaseNote.title");

				@IEditableLocalizedString
				public static final IResourceBundleKey PROCEED = K("PopUpReleaseNote.proceed");

				@IEditableLocalizedString
				public static final IResourceBundleKey CANCEL = K("PopUpReleaseNote.cancel");

			}

			public static class PopUpUserManagerAccess
			{

				@IEditableLocalizedString
				public static final IResourceBundleKey TITLE = K("PopUpUserManagerAccess.title");
			}

			/**
			 * The key suffix is spelled "msgActivateAuthentification". It must stay identical to
			 * the bundle entry.
			 */
			public static class PopUpUserManager
			{

				@IEditableLocalizedString
				public static final IResourceBundleKey TITLE = K("PopUpUserManager.title");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_ACTIVATE_AUTHENTIFICATION = K(
						"PopUpUserManager.msgActivateAuthentification");

				@IEditableLocalizedString
				public static final IResourceBundleKey MSG_EDIT_USER_LEVEL = K("PopUpUserManager.msgEditUserLevel");
			}
		}

	}

}
