/*
 * Node for a ScanSScan model that adds typed access to its enumerated rebound display setting on
 * top of the shared scan-node behaviour.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumDisplayRebond;
import fr.pelnenia.impact.uimodel.ScanSScan;

public class ScanSScanNode extends AScanNode<ScanSScan> {

	public ScanSScanNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ScanSScan> type) {
		super(parentNode, keyProperty, type);
	}

	public final EnumDisplayRebondNode getDisplayRebondNode() {
		// Found by the key "displayRebond" and cast to EnumDisplayRebondNode.
		return (EnumDisplayRebondNode) getChildNode("displayRebond", EnumDisplayRebond.class);
	}

}
