package fr.pelnenia.impact.gui.accueil.ImpactTree;

/**
 * Items currently selected in an {@link ImpactTree}: the highlighted rows in single selection mode,
 * the checked boxes in multiple selection mode.
 */
public interface IImpactSelectedItem {

	/**
	 * @return the selected nodes, folders included, in tree order.
	 */
	AImpactTreeNode[] getSelectedTreeNodes();

	/**
	 * @return the number of selected items, that is of selected nodes that are not plain folders.
	 */
	int getCountItemSelected();

	/**
	 * @return true when every node of the tree is checked (multiple selection).
	 */
	boolean isAllNodeSelected();
}
