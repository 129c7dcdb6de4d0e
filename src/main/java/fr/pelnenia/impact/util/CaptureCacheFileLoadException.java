package fr.pelnenia.impact.util;

import fr.m2m.resources.IEntry;

import java.io.File;
import java.io.IOException;

/**
 * Exception thrown when a capture peak cache cannot be loaded
 *
 */
public class CaptureCacheFileLoadException extends IOException {

	/**
	 * Constructor
	 * @param peakCacheEntry
	 */
	public CaptureCacheFileLoadException(final IEntry peakCacheEntry) {
		// All constructors prefix the same text so load failures read alike. The entry or file
		// must be non-null because its name is read here.
		super("Unable to load peak cache " + peakCacheEntry.getEntryName());
	}

	/**
	 * Constructor
	 * @param peakCacheFile
	 * @param msg
	 */
	public CaptureCacheFileLoadException(final File peakCacheFile, final String msg) {
		super("Unable to load peak cache " + peakCacheFile.getName() + " : " + msg);
	}

	/**
	 * Constructor
	 * @param peakCacheEntry
	 * @param msg
	 */
	public CaptureCacheFileLoadException(final IEntry peakCacheEntry, final String msg) {
		super("Unable to load peak cache " + peakCacheEntry.getEntryName() + " : " + msg);
	}

	/**
	 * Constructor
	 * @param peakCacheEntry
	 * @param cause
	 */
	public CaptureCacheFileLoadException(final IEntry peakCacheEntry, final IOException cause) {
		// The cause is kept for the stack trace and its message is copied into this one.
		super("Unable to load peak cache " + peakCacheEntry.getEntryName() + " : " + cause.getMessage(), cause);
	}

}
