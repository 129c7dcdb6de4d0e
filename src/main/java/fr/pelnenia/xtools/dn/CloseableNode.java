package fr.pelnenia.xtools.dn;

/**
 * A closeable node represents a data that can be closed
 * and then which can't be used anymore.
 */
public final class CloseableNode extends ADataNode {
	public CloseableNode() {
		super();
	}
}
