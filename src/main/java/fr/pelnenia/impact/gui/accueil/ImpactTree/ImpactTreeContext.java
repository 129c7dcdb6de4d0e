/*
 * Holds three boolean display states of one ImpactTree in observable nodes, all starting false,
 * plus the containers to repaint along with it. Switching multiple selection follows a fixed
 * order: it clears every check box, sets the merge state, flips the display state, re-measures the
 * rows and finally notifies the box listeners.
 */
package fr.pelnenia.impact.gui.accueil.ImpactTree;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.tree.DefaultTreeModel;

/**
 * Display state of one {@link ImpactTree}.
 */
public class ImpactTreeContext implements IImpactTreeContext {

	private final ImpactTree tree;
	private final INode<Boolean> displayMultipleSelectionNode = NodeFactory.getInstance().createExternalNode(Boolean.FALSE);
	private final INode<Boolean> enableMergeSelectionNode = NodeFactory.getInstance().createExternalNode(Boolean.FALSE);
	private final INode<Boolean> enableColorCompatibilityNode = NodeFactory.getInstance().createExternalNode(Boolean.FALSE);
	private final List<JComponent> containers = new ArrayList<>();

	public ImpactTreeContext(ImpactTree tree) {
		this.tree = tree;
		// the tree is painted again whenever one of these display states changes
		displayMultipleSelectionNode.addListener(o -> forceRepaint());
		enableColorCompatibilityNode.addListener(o -> forceRepaint());
	}

	@Override
	public IRONode<Boolean> getDisplayMultipleSelectionNode() {
		return displayMultipleSelectionNode;
	}

	@Override
	public INode<Boolean> getEnableMergeSelectionNode() {
		return enableMergeSelectionNode;
	}

	@Override
	public INode<Boolean> getEnableColorCompatibilityNode() {
		return enableColorCompatibilityNode;
	}

	@Override
	public boolean switchStateMultipleSelectionNode(boolean mergeSelection) {
		boolean multipleSelection = !Boolean.TRUE.equals(displayMultipleSelectionNode.getValue());
		// the boxes start empty each time they are shown or hidden
		AImpactTreeNode root = tree.getImpactTreeModel().getRoot();
		if (root != null) {
			ImpactTreeNodeUtil.selectNodeAndChild(root, false);
		}
		// Merge selection only holds while the boxes are shown, so hiding them always sets it
		// false, whatever mergeSelection is.
		enableMergeSelectionNode.setValue(multipleSelection && mergeSelection);
		// This is set after the boxes are cleared, so the repaint it triggers already shows them
		// empty.
		displayMultipleSelectionNode.setValue(multipleSelection);
		if (root != null) {
			// the rows are measured again, with or without their boxes
			ImpactTreeNodeUtil.attachWorkerNodes(root, ((DefaultTreeModel) tree.getModel())::nodeChanged);
		}
		// Fired last, so box listeners see the cleared boxes and the new display state.
		tree.getImpactTreeModel().getImpactTreeBoxModel().fireListenersSelectedBox();
		return multipleSelection;
	}

	@Override
	public void forceRepaint() {
		tree.revalidate();
		tree.repaint();
		for (JComponent container : containers) {
			container.repaint();
		}
	}

	@Override
	public void enhanceTreeContextUI(JComponent treeContainer) {
		// A container added twice is kept once, so each forceRepaint repaints it only once.
		if (!containers.contains(treeContainer)) {
			containers.add(treeContainer);
		}
	}
}
