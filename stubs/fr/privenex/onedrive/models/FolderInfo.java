/*
 * Stand-in for the OneDrive client library (fr.privenex.onedrive), a sign-in and cloud service that
 * is not to be had here and is not rebuilt. Written from the program's callers
 * (fr.privenex.capture.onedrive, UiPrefOneDrivePanelPr).
 */
package fr.privenex.onedrive.models;

/** A folder of the drive, by name and folder path relative to the drive root. */
public class FolderInfo {

	public final String name;
	public final String pathRelativeToDrive;

	private FolderInfo(Builder builder) {
		name = builder.name;
		pathRelativeToDrive = builder.pathRelativeToDrive;
	}

	public static Builder builder(String name) {
		return new Builder(name);
	}

	public static class Builder {
		private final String name;
		private String pathRelativeToDrive = "";

		Builder(String name) {
			this.name = name;
		}

		public Builder pathRelativeToDrive(String path) {
			pathRelativeToDrive = path;
			return this;
		}

		public FolderInfo build() {
			return new FolderInfo(this);
		}
	}
}
