/*
 * Callback for the int-grid walk, returning whether to expand from the cell.
 */
package fr.pelnenia.util.grid;

public interface IIntRecursiveProcessNeighborCellsCallback {
	public ERecursiveProcessStatus process(final int[][] grid, final int i, final int j);
}
