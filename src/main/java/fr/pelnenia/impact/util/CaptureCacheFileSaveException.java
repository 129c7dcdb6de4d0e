package fr.pelnenia.impact.util;

import fr.m2m.resources.IEntry;

import java.io.IOException;

/**
 * Exception thrown when a capture peak cache cannot be saved
 *
 */
public class CaptureCacheFileSaveException extends IOException {

	/**
	 * Constructor
	 * @param peakCacheEntry
	 */
	public CaptureCacheFileSaveException(final IEntry peakCacheEntry) {
		// The entry must be non-null because its name is read to build the message.
		super("Unable to save peak cache " + peakCacheEntry.getEntryName());
	}

	/**
	 * Constructor
	 * @param peakCacheEntry
	 * @param msg
	 */
	public CaptureCacheFileSaveException(final IEntry peakCacheEntry, final String msg) {
		super("Unable to save peak cache " + peakCacheEntry.getEntryName() + " : " + msg);
	}

	/**
	 * Constructor
	 * @param peakCacheEntry
	 * @param cause
	 */
	public CaptureCacheFileSaveException(final IEntry peakCacheEntry, final IOException cause) {
		// The cause is both chained and quoted, so the reason shows even where only getMessage is
		// logged.
		super("Unable to save peak cache " + peakCacheEntry.getEntryName() + " : " + cause.getMessage(), cause);
	}

}
