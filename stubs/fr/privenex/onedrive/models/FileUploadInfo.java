/*
 * Stand-in for the OneDrive client library (fr.privenex.onedrive), a sign-in and cloud service that
 * is not to be had here and is not rebuilt. Written from the program's callers
 * (fr.privenex.capture.onedrive, UiPrefOneDrivePanelPr).
 */
package fr.privenex.onedrive.models;

import java.io.InputStream;

/** A file to upload: its content, name, length, target folder and progress listener. */
public class FileUploadInfo {

	/** Told the bytes sent so far out of the total. */
	public interface IProgressCallback {
		void progress(long current, long max);
	}

	public final InputStream content;
	public final String name;
	public final long length;
	public final String pathRelativeToDrive;
	public final IProgressCallback progressCallback;

	private FileUploadInfo(Builder builder) {
		content = builder.content;
		name = builder.name;
		length = builder.length;
		pathRelativeToDrive = builder.pathRelativeToDrive;
		progressCallback = builder.progressCallback;
	}

	public static Builder builder(InputStream content, String name, long length) {
		return new Builder(content, name, length);
	}

	public static class Builder {
		private final InputStream content;
		private final String name;
		private final long length;
		private String pathRelativeToDrive = "";
		private IProgressCallback progressCallback;

		Builder(InputStream content, String name, long length) {
			this.content = content;
			this.name = name;
			this.length = length;
		}

		public Builder pathRelativeToDrive(String path) {
			pathRelativeToDrive = path;
			return this;
		}

		public Builder setProgressCallback(IProgressCallback callback) {
			progressCallback = callback;
			return this;
		}

		public FileUploadInfo build() {
			return new FileUploadInfo(this);
		}
	}
}
