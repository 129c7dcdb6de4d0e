/*
 * Signals an unusable data file, keeping the file so handlers can get it back; the message holds
 * its absolute path.
 */
package fr.pelnenia.impact.core;

import java.io.File;
import java.io.IOException;

/**
 * Fichier de données corrompu.
 */
public class DataFileCorruptedException extends IOException {

	private final File file;

	public DataFileCorruptedException(File file) {
		super("File \"" + file.getAbsolutePath() + "\" is corrupted.");
		this.file = file;
	}

	public DataFileCorruptedException(File file, Throwable cause) {
		super("File \"" + file.getAbsolutePath() + "\" is corrupted.", cause);
		this.file = file;
	}

	public File getFile() {
		return file;
	}
}
