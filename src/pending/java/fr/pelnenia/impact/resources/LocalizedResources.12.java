package fr.pelnenia.impact.resources;

import fr.m2m.resources.IEditableLocalizedString;
import fr.m2m.resources.IResourceBundleKey;

/**
 * Holds the keys as static final fields grouped by nested static classes; each nested class is
 * initialised on its own the first time one of its fields is used. //$NON-NLS-1$ marks each key
 * literal as not meant for translation; it must stay on the same line as the literal it covers.
 */
public class LocalizedResources {

    /** Class specific LocalizedResources */
    public static class Specific {

    	// == Home ========================================
        public static class Home {

        	/**
        	 * Unlike the other groups under Home, these keys use the "fileTreeView." prefix
        	 * instead of "UiAccueil.", so searching for one prefix will not find all Home keys.
        	 */
        	public static class FileTreeView {

            	@IEditableLocalizedString
    			public static final IResourceBundleKey MSG_NO_LICENSE_AVAILABLE = K("fileTreeView.msgNoLicenseAvailable"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey MSG_CORRUPTED_FILE = K("fileTreeView.msgCorruptedFile"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey MSG_INCOMPATIBLE_FILE = K("fileTreeView.msgIncompatibleFile"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey MSG_INCOMPATIBLE_FILE_INFO_LT = K("fileTreeView.msgIncompatibleFileInfoLT"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey MSG_INCOMPATIBLE_FILE_INFO_GE = K("fileTreeView.msgIncompatibleFileInfoGE"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey MSG_INCOMPATIBLEANALYSIS_FILE = K("fileTreeView.msgIncompatibleAnalysisFile"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey MSG_INCOMPATIBLE_PLATFORM = K("fileTreeView.msgIncompatiblePlatform"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey MSG_MERGED_FILE = K("fileTreeView.msgMergedFile"); //$NON-NLS-1$
        	  }

            public static class PopUpLogOff{

            	@IEditableLocalizedString
    			public static final IResourceBundleKey LBL_LOGOFF_POPUP = K("UiAccueil.lblTitleLogOffPopup"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey TXT_LOGOFF_POPUP = K("UiAccueil.lblTxtLogOffPopup"); //$NON-NLS-1$

            }

            public static class PopUpDelete{

                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DELETE = K("UiAccueil.lblRemove"); //$NON-NLS-1$
                @IEditableLocalizedString
                public static final IResourceBundleKey TXT_DELETE_APP_FILE = K("UiAccueil.lblRemoveAppFileMessage"); //$NON-NLS-1$
                @IEditableLocalizedString
                public static final IResourceBundleKey TXT_DELETE_APP_MULTI_FILE = K("UiAccueil.lblRemoveAppMultiFileMessage"); //$NON-NLS-1$
                @IEditableLocalizedString
                public static final IResourceBundleKey TXT_DELETE_APP_FOLDER = K("UiAccueil.lblRemoveAppFolderMessage"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey TXT_DELETE_INSPECTION_FILE = K("UiAccueil.lblRemoveControlFileMessage"); //$NON-NLS-1$
                @IEditableLocalizedString
                public static final IResourceBundleKey TXT_DELETE_INSPECTION_MULTI_FILE = K("UiAccueil.lblRemoveControlMultiFileMessage"); //$NON-NLS-1$
                @IEditableLocalizedString
                public static final IResourceBundleKey TXT_DELETE_INSPECTION_FOLDER = K("UiAccueil.lblRemoveControlFolderMessage"); //$NON-NLS-1$
            }

            /**
             * The field names here do not always mirror the key strings, for example
             * LBL_COPY_FILE_MSG holds "UiAccueil.lblOverride". Look keys up by their literal text,
             * not by the constant name.
             */
            public static class PopUpCopy{

                @IEditableLocalizedString
    			public static final IResourceBundleKey LBL_FILE_DUPLICATE = K("UiAccueil.lblFileExisting"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey LBL_ERASE_COPY_CONTROL = K("UiAccueil.lblEraseOnCopyControls"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey LBL_COPY_INIT = K("UiAccueil.lblCopyInit"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey LBL_DESTINATION = K("UiListDestinations.lblTitle"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey LBL_NO_DEVICE = K("UiListDestinations.lblNoDeviceConnected"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey LBL_COPY_FILE_MSG = K("UiAccueil.lblOverride"); //$NON-NLS-1$

            }

            public static class PopUpCloud{

                @IEditableLocalizedString
    			public static final IResourceBundleKey LBL_INFORMATION = K("UiAccueil.lblCloudInformation"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey LBL_CLOUD = K("UiAccueil.lblCloudCloud"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey LBL_LOCAL = K("UiAccueil.lblCloudLocal"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey LBL_INIT = K("UiAccueil.lblCloudInit"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey LBL_COPY = K("UiAccueil.lblCloudCopy"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey LBL_TRANSFER_TITLE = K("UiAccueil.lblCloudTitle"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey LBL_TRANSFER_COMPLETED = K("UiAccueil.lblCloudTransferCompleted"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey LBL_TRANSFER_FAILED = K("UiAccueil.lblCloudTransferFailed"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey LBL_TRANSFER_RETRY = K("UiAccueil.lblCloudTransferRetry"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey LBL_NETWORK_DETECTED = K("UiAccueil.lblCloudNetworkDetected"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey LBL_USB_DETECTED = K("UiAccueil.lblCloudUsbDetected"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey LBL_NETWORK_NOT_DETECTED = K("UiAccueil.lblCloudNetworkNotDetected"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey LBL_USB_NOT_DETECTED = K("UiAccueil.lblCloudUsbNotDetected"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey LBL_EMAIL_TITLE = K("UiAccueil.lblCloudEmailTitle"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey LBL_EMAIL_INFORMATION = K("UiAccueil.lblCloudEmailInformation"); //$NON-NLS-1$
            }

            /**
             * Key names here mix two styles: a dotted suffix such as ".confirm" and words appended
             * to the base name. "lblRepairInspection.confirm" and
             * "lblRepairInspectionDetailed.confirm" are distinct keys, so both must exist.
             */
            public static class PopupRepairApplication{

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_REPAIR_INSPECTION = K("UiAccueil.lblRepairInspection"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_REPAIR_INSPECTION_CONFIRM = K("UiAccueil.lblRepairInspection.confirm"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_REPAIR_INSPECTION_DETAILED_CONFIRM = K("UiAccueil.lblRepairInspectionDetailed.confirm"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_REPAIR_INSPECTION_STARTED = K("UiAccueil.lblRepairInspection.started"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_REPAIR_INSPECTION_SUCCEED = K("UiAccueil.lblRepairInspection.succeed"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_REPAIR_INSPECTION_FAILED = K("UiAccueil.lblRepairInspection.failed"); //$NON-NLS-1$
            }

            /**
             * Same mixed style as above: ".confirm" is a dotted suffix, while "Exception" and
             * "MessageException" are appended directly to the base name.
             */
            public static class PopupCleanUpInspection{

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_CLEANUP_INSPECTION = K("UiAccueil.lblCleanUpInspection"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_CLEANUP_INSPECTION_CONFIRM = K("UiAccueil.lblCleanUpInspection.confirm"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_CLEANUP_INSPECTION_EXCEPTION = K("UiAccueil.lblCleanUpInspectionException"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_CLEANUP_INSPECTION_MESSAGE_EXCEPTION = K("UiAccueil.lblCleanUpInspectionMessageException"); //$NON-NLS-1$
            }

            public static class PopUpImport{

                @IEditableLocalizedString
    			public static final IResourceBundleKey LBL_IMPORT_APP = K("UiAccueil.lblImportApplication"); //$NON-NLS-1$
    			@IEditableLocalizedString
                public static final IResourceBundleKey LBL_IMPORT_INSPECTION = K("UiAccueil.lblImportInspection"); //$NON-NLS-1$
            }

            public static class PopUpPanther{

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_GPU_PANTHER_TITLE = K("UiAccueil.lblGpuPantherTitle"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_GPU_PANTHER_MESSAGE = K("UiAccueil.lblGpuPantherMessage"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_GPU_PANTHER_CANCEL = K("UiAccueil.lblGpuPantherCancel"); //$NON-NLS-1$
            }

            /**
             * The key literals in this group spell the word as "Plaform". The text must match the
             * resource entries exactly, so the field names and the strings differ.
             */
            public static class PopUpPlatformSelection{

                @IEditableLocalizedString
    			public static final IResourceBundleKey LBL_PLATFORM_SELECTION_TITLE = K("UiAccueil.lblPlaformSelectionTitle"); //$NON-NLS-1$
    			@IEditableLocalizedString
                public static final IResourceBundleKey LBL_PLATFORM_SELECTION_MESSAGE = K("UiAccueil.lblPlaformSelectionMessage"); //$NON-NLS-1$
    			@IEditableLocalizedString
                public static final IResourceBundleKey LBL_PLATFORM_SELECTION_MESSAGE_2 = K("UiAccueil.lblPlaformSelectionMessage2"); //$NON-NLS-1$
    			@IEditableLocalizedString
    			public static final IResourceBundleKey LBL_PLATFORM_SELECTION_CANCEL = K("UiAccueil.lblPlaformSelectionCancel"); //$NON-NLS-1$
            }

            public static class PopUpPantherConnection{

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_TITLE = K("UiAccueil.lblPantherConnectionTitle"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_MESSAGE = K("UiAccueil.lblPantherConnectionMessage"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_FW_TIMEOUT = K("UiAccueil.lblPantherConnectionFwTimeOut"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_USB = K("UiAccueil.lblPantherConnectionUsb"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_FIBER = K("UiAccueil.lblPantherConnectionFiber"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_CANCEL = K("UiAccueil.lblPantherConnectionCancel"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_VALID = K("UiAccueil.lblPantherConnectionValid"); //$NON-NLS-1$

            }

            /**
             * USB2_DETECT and USB_DETECT point to different keys ("Usb2Detect" and "UsbDetect"),
             * so keep them apart when adding or renaming.
             */
            public static class PopUpPantherUsbConnection{

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_USB_TITLE = K("UiAccueil.lblPantherConnectionUsbTitle"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_USB_NO_DETECT = K("UiAccueil.lblPantherConnectionUsbNoDetect"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_USB2_DETECT = K("UiAccueil.lblPantherConnectionUsb2Detect"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_USB_DETECT_REBOOT = K("UiAccueil.lblPantherConnectionUsbDetectReboot"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_USB_DETECT = K("UiAccueil.lblPantherConnectionUsbDetect"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_USB_ERROR = K("UiAccueil.lblPantherConnectionUsbError"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_USB_RETRY = K("UiAccueil.lblPantherConnectionUsbRetry"); //$NON-NLS-1$

            	/**
            	 * INFO through INFO3 are four separate numbered keys. Adding a step means adding a
            	 * new field and a new entry with the next number.
            	 */
            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_USB_INFO = K("UiAccueil.lblPantherConnectionUsbInfo"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_USB_INFO1 = K("UiAccueil.lblPantherConnectionUsbInfo1"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_USB_INFO2 = K("UiAccueil.lblPantherConnectionUsbInfo2"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_USB_INFO3 = K("UiAccueil.lblPantherConnectionUsbInfo3"); //$NON-NLS-1$

            }

            public static class PopUpPantherFiberConnection{

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_FIBER_TITLE_MAIN = K("UiAccueil.lblPantherConnectionFiberTitleMain"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_FIBER_TITLE = K("UiAccueil.lblPantherConnectionFiberTitle"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_FIBER_RETRY = K("UiAccueil.lblPantherConnectionFiberRetry"); //$NON-NLS-1$

            	/**
            	 * INFO through INFO6 follow the same numbered pattern as the USB group, but with
            	 * more entries.
            	 */
            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_FIBER_INFO = K("UiAccueil.lblPantherConnectionFiberInfo"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_FIBER_INFO1 = K("UiAccueil.lblPantherConnectionFiberInfo1"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_FIBER_INFO2 = K("UiAccueil.lblPantherConnectionFiberInfo2"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_FIBER_INFO3 = K("UiAccueil.lblPantherConnectionFiberInfo3"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_FIBER_INFO4 = K("UiAccueil.lblPantherConnectionFiberInfo4"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_FIBER_INFO5 = K("UiAccueil.lblPantherConnectionFiberInfo5"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_FIBER_INFO6 = K("UiAccueil.lblPantherConnectionFiberInfo6"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_FIBER_SN = K("UiAccueil.lblPantherConnectionFiberSn"); //$NON-NLS-1$

            	/**
            	 * The capitalisation of the suffix differs between these keys: "FiberIP" here,
            	 * "NetworkIp" and "IpError" further down, and "DetectIP" at the end. Copy each key
            	 * as written.
            	 */
            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_FIBER_IP = K("UiAccueil.lblPantherConnectionFiberIP"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_FIBER_NETWORK = K("UiAccueil.lblPantherConnectionFiberNetwork"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_FIBER_NETWORK_IP = K("UiAccueil.lblPantherConnectionFiberNetworkIp"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_FIBER_SCAN = K("UiAccueil.lblPantherConnectionFiberScan"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_FIBER_NO_DETECT = K("UiAccueil.lblPantherConnectionFiberNoDetect"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_FIBER_IP_ERROR = K("UiAccueil.lblPantherConnectionFiberIpError"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_FIBER_DETECT_REBOOT = K("UiAccueil.lblPantherConnectionFiberDetectReboot"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_FIBER_DETECT = K("UiAccueil.lblPantherConnectionFiberDetect"); //$NON-NLS-1$

            	@IEditableLocalizedString
            	public static final IResourceBundleKey LBL_PANTHER_CONNECTION_FIBER_DETECT_IP = K("UiAccueil.lblPantherConnectionFiberDetectIP"); //$NON-NLS-1$
            }

            public static class PopUpShowHide{
                @IEditableLocalizedString
    			public static final IResourceBundleKey LBL_SHOW_HIDE = K("UiAccueil.lblShowHideInfo"); //$NON-NLS-1$
            }

            public static class PopUpExport{

            	@IEditableLocalizedString
    			public static final IResourceBundleKey LBL_EXPORT_APP = K("UiAccueil.lblExportApplication"); //$NON-NLS-1$

            	@IEditableLocalizedString
                public static final IResourceBundleKey LBL_EXPORT_INSPECTION = K("UiAccueil.lblExportInspection"); //$NON-NLS-1$

            	@IEditableLocalizedString
                public static final IResourceBundleKey LBL_EXPORT_SCREENSHOT = K("UiAccueil.lblExportScreenshot"); //$NON-NLS-1$

            	@IEditableLocalizedString
                public static final IResourceBundleKey LBL_EXPORT_ERROR = K("UiAccueil.lblExportErrorLog"); //$NON-NLS-1$

            	/**
            	 * The two FOLDER_NAME keys drop the "lbl" prefix used by the other keys in this
            	 * group.
            	 */
            	@IEditableLocalizedString
                public static final IResourceBundleKey LBL_EXPORT_SCREENSHOT_FOLDER_NAME = K("UiAccueil.exportScreenshotFolderName"); //$NON-NLS-1$

            	@IEditableLocalizedString
                public static final IResourceBundleKey LBL_EXPORT_ERROR_FOLDER_NAME = K("UiAccueil.exportErrorLogFolderName"); //$NON-NLS-1$
            }
        }
    }
}
