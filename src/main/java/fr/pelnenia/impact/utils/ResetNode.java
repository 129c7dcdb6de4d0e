package fr.pelnenia.impact.utils;

import fr.pelnenia.xtools.dn.ADataNode;

/**
 * Node holding no value: {@link #reset()} tells its listeners (the scan sources of the views) to
 * rebuild their content.
 */
public class ResetNode extends ADataNode {

	/** Fires a content change so that every listening source starts again from scratch. */
	public void reset() {
		// Nothing is stored, so each call notifies again, even twice in a row.
		notifyDataNodeChange();
	}
}
