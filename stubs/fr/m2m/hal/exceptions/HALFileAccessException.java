/*
 * Stand-in for the device HAL library (fr.m2m.hal.exceptions.HALFileAccessException): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.exceptions;

import java.io.File;
import fr.m2m.resources.IEntry;

/** A data file that cannot be read or written. */
public class HALFileAccessException extends HALException {

	private final File file;
	private final IEntry entry;

	public HALFileAccessException(File file) {
		this(file, null);
	}

	public HALFileAccessException(File file, Throwable cause) {
		super("Cannot access: " + file, cause);
		this.file = file;
		this.entry = null;
	}

	public HALFileAccessException(IEntry entry) {
		this(entry, null);
	}

	public HALFileAccessException(IEntry entry, Throwable cause) {
		super("Cannot access: " + (entry != null ? entry.getEntryName() : null), cause);
		this.entry = entry;
		this.file = entry != null && entry.getRootPath() != null ? entry.getRootPath().resolve(entry.getEntryName()).toFile() : null;
	}

	/** The file in question (for an entry, the entry's file under its root). */
	public File getFile() {
		return file;
	}

	/** The entry in question, null when built from a file. */
	public IEntry getEntry() {
		return entry;
	}
}
