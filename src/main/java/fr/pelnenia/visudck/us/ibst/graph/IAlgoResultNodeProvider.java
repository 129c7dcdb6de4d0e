/*
 * Exposes a read-only node that holds the current algorithm result.
 */
package fr.pelnenia.visudck.us.ibst.graph;

import fr.pelnenia.xtools.dn.IROValueNode;

public interface IAlgoResultNodeProvider {

	public IROValueNode<IAlgoResult> getAlgoResultNode();
}
