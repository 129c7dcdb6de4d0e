/*
 * Stand-in for the OneDrive client library (fr.privenex.onedrive), a sign-in and cloud service that
 * is not to be had here and is not rebuilt. Written from the program's callers
 * (fr.privenex.capture.onedrive, UiPrefOneDrivePanelPr).
 */
package fr.privenex.onedrive.models;

/** Storage of the account's drive, in bytes. */
public class DriveInfo {
	public long sizeUsed;
	public long sizeMax;
}
