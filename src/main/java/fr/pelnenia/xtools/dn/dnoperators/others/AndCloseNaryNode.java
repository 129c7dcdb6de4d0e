/*
 * Marks itself closed once all of its member nodes are closed. It counts the members still open at
 * construction, and each close event it receives lowers that count by one. The node is closed when
 * the count reaches zero.
 */
package fr.pelnenia.xtools.dn.dnoperators.others;

import fr.pelnenia.check.ConditionUtil;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.IDataNode;

import java.beans.PropertyChangeEvent;
import java.util.List;

public final class AndCloseNaryNode
extends ADataNode {
	
	/**
	 * Number of member nodes not yet closed. It is set from the members that are open at
	 * construction and decremented on each close event.
	 */
	private int openNodesCount;

	@SuppressWarnings("synthetic-access")
	public AndCloseNaryNode(final List<IDataNode> nodes) {
		super();
		ConditionUtil.checkDoNotContainNullValue(nodes, "nodes");
		for (IDataNode node : nodes) {
			listenTo(node);
		}
		this.openNodesCount=0;
		for (IDataNode node : nodes) {
			if (! node.isClosed()) {
				this.openNodesCount++;
			}
		}
		// With an empty list the closing step is skipped here, so a node built from no members
		// stays open.
		if (nodes.size() > 0) {
			updateClosedState();
		}
	}
	@SuppressWarnings("synthetic-access")
	@Override
	protected void handlePropertyChangeEvent(final PropertyChangeEvent evt) {
		// Each "DataNodeClosed" event lowers the count by one. For example, with three open
		// members the third event brings the count to zero and closes this node.
		if (evt.getPropertyName() == "DataNodeClosed") {
			this.openNodesCount--;
			updateClosedState();
		}
	}
	
	private void updateClosedState() {
		if (this.openNodesCount == 0) {
			super.changeClosed();
		}
	}
}
