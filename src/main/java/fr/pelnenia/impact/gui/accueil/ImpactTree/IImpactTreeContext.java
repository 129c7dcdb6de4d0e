package fr.pelnenia.impact.gui.accueil.ImpactTree;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;

import javax.swing.JComponent;

/**
 * Display state of an {@link ImpactTree}: multiple selection (check boxes), merge selection and
 * compatibility colouring.
 */
public interface IImpactTreeContext {

	/** true while the check boxes of the multiple selection are displayed. */
	IRONode<Boolean> getDisplayMultipleSelectionNode();

	/** true while the tree is used to pick the files of a merge. */
	IRONode<Boolean> getEnableMergeSelectionNode();

	/** true to paint the compatible / incompatible nodes in their colours. */
	INode<Boolean> getEnableColorCompatibilityNode();

	/**
	 * Shows the multiple selection check boxes when they are hidden, hides them otherwise.
	 *
	 * @param mergeSelection true for merge selection along with the shown boxes
	 * @return true if the boxes are now shown
	 */
	boolean switchStateMultipleSelectionNode(boolean mergeSelection);

	/** Repaints the tree and the components attached by {@link #enhanceTreeContextUI}. */
	void forceRepaint();

	/** Attaches the component (usually the scroll pane) that shows the tree. */
	void enhanceTreeContextUI(JComponent treeContainer);
}
