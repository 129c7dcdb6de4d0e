/*
 * Stand-in for the device HAL library (fr.m2m.hal.exceptions.HALDataFileMultipleCorruptedException): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.exceptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import fr.m2m.resources.IEntry;

/** Several data files found damaged. */
public class HALDataFileMultipleCorruptedException extends HALException {

	private final List<IEntry> entries;

	private HALDataFileMultipleCorruptedException(List<IEntry> entries, List<HALDataFileCorruptedException> causes) {
		super("Corrupted data: " + entries.size() + " entries", causes.isEmpty() ? null : causes.get(0));
		this.entries = entries;
		for (int i = 1; i < causes.size(); i++)
			addSuppressed(causes.get(i));
	}

	/** One exception for all the given corruptions, keeping their entries. */
	public static HALDataFileMultipleCorruptedException aggregate(List<HALDataFileCorruptedException> exceptions) {
		List<IEntry> entries = new ArrayList<>();
		for (HALDataFileCorruptedException e : exceptions)
			if (e.getEntry() != null)
				entries.add(e.getEntry());
		return new HALDataFileMultipleCorruptedException(Collections.unmodifiableList(entries), exceptions);
	}

	public List<IEntry> getEntries() {
		return entries;
	}
}
