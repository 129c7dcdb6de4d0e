/*
 * Stand-in for the OneDrive client library (fr.privenex.onedrive), a sign-in and cloud service that
 * is not to be had here and is not rebuilt. Written from the program's callers
 * (fr.privenex.capture.onedrive, UiPrefOneDrivePanelPr).
 */
package fr.privenex.onedrive;

public interface IOneDriveAuthentification {

	/** Sign-in in a browser window, or with a code entered on another device. */
	enum MethodAuthentification {
		Interactive, Code
	}
}
