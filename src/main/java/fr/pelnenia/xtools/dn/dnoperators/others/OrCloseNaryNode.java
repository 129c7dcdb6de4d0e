/*
 * Closes itself as soon as any one member node is closed. At construction this happens if a member
 * is already closed; otherwise the first "DataNodeClosed" event is passed on to the base handling.
 */
package fr.pelnenia.xtools.dn.dnoperators.others;

import fr.pelnenia.check.ConditionUtil;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.IDataNode;

import java.beans.PropertyChangeEvent;
import java.util.List;

public final class OrCloseNaryNode extends ADataNode {
	

	@SuppressWarnings("synthetic-access")
	public OrCloseNaryNode(final List<IDataNode> nodes) {
		super();
		ConditionUtil.checkDoNotContainNullValue(nodes, "nodes");
		for (IDataNode node : nodes) {
			listenTo(node);
		}
		// The loop stops at the first closed member, so the closing step runs at most once here.
		// An empty list leaves the node open.
		for (IDataNode node : nodes) {
			if (node.isClosed()) {
				super.changeClosed();
				break ;
			}
		}
	}
	@SuppressWarnings("synthetic-access")
	@Override
	protected void handlePropertyChangeEvent(final PropertyChangeEvent evt) {
		// Only close events reach the base handler; all other property changes are ignored.
		if (evt.getPropertyName() == "DataNodeClosed") {
			super.handlePropertyChangeEvent(evt);
		}
	}
}
