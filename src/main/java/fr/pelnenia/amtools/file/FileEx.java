package fr.pelnenia.amtools.file;

import java.io.File;

/**
 * File helpers.
 */
public final class FileEx {

	private FileEx() {
	}

	/**
	 * Deletes a folder and everything in it. Returns true when the folder no longer exists.
	 */
	public static boolean deleteDir(final File dir) {
		// A null or absent folder counts as already deleted.
		if (dir == null || !dir.exists()) {
			return true;
		}
		// Null when dir is not a folder or cannot be listed; then only dir.delete() is tried.
		final File[] children = dir.listFiles();
		if (children != null) {
			for (final File child : children) {
				if (child.isDirectory()) {
					deleteDir(child);
				} else {
					child.delete();
				}
			}
		}
		// Child deletions are not checked; a child left in place keeps the folder non-empty, so
		// this returns false.
		return dir.delete();
	}
}
