/*
 * Writes a fill of a grid's cells into a result object, using the cells' source values and
 * optional extension cells.
 */
package fr.pelnenia.civavisu.mt.common.filling;

import fr.pelnenia.civavisu.mt.common.algo.Cell;
import fr.pelnenia.civavisu.mt.common.algo.IGrid;

import java.util.List;

public interface IFillingProcessor<R, DA, CELLDATA> {
	void process(R initNumbers, IGrid<DA, CELLDATA> grid, List<Cell<CELLDATA>> cells, byte[] src, Cell<CELLDATA>[] cellsExt, byte[] maxExtTmp) throws InterruptedException;
}
