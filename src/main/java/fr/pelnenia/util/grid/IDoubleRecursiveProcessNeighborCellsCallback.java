/*
 * Callback for the double-grid walk, returning whether to expand from the cell.
 */
package fr.pelnenia.util.grid;

public interface IDoubleRecursiveProcessNeighborCellsCallback {
	public ERecursiveProcessStatus process(final double[][] grid, final int i, final int j);
}
