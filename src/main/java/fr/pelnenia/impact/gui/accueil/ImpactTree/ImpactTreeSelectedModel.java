package fr.pelnenia.impact.gui.accueil.ImpactTree;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreePath;

/**
 * Publishes the selection of an {@link ImpactTree}: the selected rows, or the checked boxes while the
 * multiple selection is displayed.
 */
public class ImpactTreeSelectedModel {

	private final ImpactTree tree;
	/**
	 * Starts as an empty selection, never null.
	 */
	private final INode<IImpactSelectedItem> selectedItemsNode = NodeFactory.getInstance()
			.createExternalNode((IImpactSelectedItem) new ImpactSelectedItem(new ArrayList<>(), false));

	public ImpactTreeSelectedModel(ImpactTree tree) {
		this.tree = tree;
	}

	public IRONode<IImpactSelectedItem> getSelectedItemsNode() {
		return selectedItemsNode;
	}

	/** Reads the selection again from the tree. */
	public void update() {
		List<AImpactTreeNode> nodes = new ArrayList<>();
		boolean allNodeSelected = false;
		// A null display value counts as row selection.
		if (Boolean.TRUE.equals(tree.getImpactTreeContext().getDisplayMultipleSelectionNode().getValue())) {
			AImpactTreeNode root = tree.getImpactTreeModel().getRoot();
			if (root != null) {
				ImpactTreeNodeUtil.fillNodeSelected(root, nodes);
				// the root (the hidden library folder) is checked with all its content but is no item
				nodes.remove(root);
				// Only checked boxes can make this true; in row mode it stays false.
				allNodeSelected = ImpactTreeNodeUtil.isAllChildNodeSelected(root);
			}
		} else {
			TreePath[] paths = tree.getSelectionPaths();
			// With no selected row, the tree gives null, not an empty array.
			if (paths != null) {
				for (TreePath path : paths) {
					nodes.add((AImpactTreeNode) path.getLastPathComponent());
				}
			}
		}
		// a new snapshot each time, so listeners always see the change
		selectedItemsNode.setValue(new ImpactSelectedItem(nodes, allNodeSelected));
	}
}
