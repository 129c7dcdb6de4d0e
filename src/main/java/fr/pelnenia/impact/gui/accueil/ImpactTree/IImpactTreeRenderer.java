package fr.pelnenia.impact.gui.accueil.ImpactTree;

/**
 * Hit tests used to tell a click on a row's checkbox or information icon apart from a click
 * elsewhere on the row.
 */
public interface IImpactTreeRenderer {
	/**
	 * Test if hit is clicked on the checkbox in the tree.
	 * 
	 * @param row the row
	 * @param column the column. Should be col 0.
	 * @param x the mouse absolute coordinate.
	 * @return true if x is on the checkbox area.
	 */
	boolean isClickOnAreaCheckBox(int row, int column, int x);

	/**
	 * Test if hit is clicked on the information label (icon i) in the tree.
	 * 
	 * @param row the row
	 * @param column the column. Should be col 0.
	 * @param x the mouse absolute coordinate.
	 * @return true if x is on the information label area.
	 */
	boolean isClickOnAreaInformation(int row, int column, int x);
}
