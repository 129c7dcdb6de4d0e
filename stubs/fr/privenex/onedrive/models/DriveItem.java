/*
 * Stand-in for the OneDrive client library (fr.privenex.onedrive), a sign-in and cloud service that
 * is not to be had here and is not rebuilt. Written from the program's callers
 * (fr.privenex.capture.onedrive, UiPrefOneDrivePanelPr).
 */
package fr.privenex.onedrive.models;

import java.time.OffsetDateTime;

/** A file of the drive: name, path ("/drive/root:/..."), size in bytes, last change. */
public class DriveItem {
	public String name;
	public String path;
	public long size;
	public OffsetDateTime dateTime;
}
