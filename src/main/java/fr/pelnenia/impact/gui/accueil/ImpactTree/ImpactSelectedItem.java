package fr.pelnenia.impact.gui.accueil.ImpactTree;

import java.util.List;

/**
 * Immutable snapshot of a tree selection.
 */
public class ImpactSelectedItem implements IImpactSelectedItem {

	private final AImpactTreeNode[] nodes;
	private final boolean allNodeSelected;

	/**
	 * @param nodes the selected nodes
	 * @param allNodeSelected true when every node of the tree is checked
	 */
	public ImpactSelectedItem(List<AImpactTreeNode> nodes, boolean allNodeSelected) {
		// Copied, so later changes to the list leave the snapshot unchanged. A null list throws.
		this.nodes = nodes.toArray(new AImpactTreeNode[0]);
		this.allNodeSelected = allNodeSelected;
	}

	@Override
	public boolean isAllNodeSelected() {
		return allNodeSelected;
	}

	@Override
	public AImpactTreeNode[] getSelectedTreeNodes() {
		// A new array on each call; the nodes themselves are shared.
		return nodes.clone();
	}

	@Override
	public int getCountItemSelected() {
		int count = 0;
		for (AImpactTreeNode node : nodes) {
			// a folder that can be expanded is not an item; data files (even stored as folders) are
			if (!node.getAllowsChildren()) {
				count++;
			}
		}
		return count;
	}
}
