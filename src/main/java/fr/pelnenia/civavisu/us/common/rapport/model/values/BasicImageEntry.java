package fr.pelnenia.civavisu.us.common.rapport.model.values;

import fr.pelnenia.civavisu.us.common.rapport.model.IRapportVisitor;

/**
 * Specialized {@link BasicEntry} to display an image instead of its absolute path.
 */
public class BasicImageEntry extends BasicStringEntry {

	/**
	 * @param value the entry value (the absolute path of the image).
	 */
	public BasicImageEntry(String value) {
		// The value is held as a plain string path; only the visitor dispatch differs from a
		// string entry.
		super(value);
	}

	@Override
	public void accept(IRapportVisitor visitor) throws InterruptedException {
		// Overrides string dispatch so visitors render the image rather than its path text.
		visitor.visitBasicEntryImage(this);
	}
}
