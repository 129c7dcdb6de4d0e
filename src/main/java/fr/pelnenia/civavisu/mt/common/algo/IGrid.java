/*
 * Declares a grid of CELLDATA cells built from DA samples: data is made from a sample and an
 * algorithm output, optionally into a reusable instance, then stored as an internal or an external
 * cell. Cells are read by (i, j), by offset or by external coordinate, and iterated over a
 * rectangle or over external contributors; reset clears the grid.
 */
package fr.pelnenia.civavisu.mt.common.algo;

import java.util.Iterator;

/**
 *
 * @param <CELLDATA>
 *            Type de données de la grille
 */
public interface IGrid<DA, CELLDATA> extends IBasicGrid {

    public Iterator<Cell<CELLDATA>> getIteratorIn(int i1, int j1, int i2, int j2);

    public Iterator<Cell<CELLDATA>> getIteratorContributorExt();

    public CELLDATA createData(DA sample, ABaseGridAlgo.Output output);

    public CELLDATA createData(DA sample, ABaseGridAlgo.Output output, CELLDATA reusable);

    public void putCell(Cell<CELLDATA> cell);

    public void putExternalCell(Cell<CELLDATA> cell);

    public Cell<CELLDATA> getCellAt(int offset);

    public CELLDATA getData(int i, int j);

    public CELLDATA getExternalData(CellCoord cell);

    public int getExternalCellsCount();

    public void reset();

    public Cell<CELLDATA> internalGetCellAt(int i1, int j1);
}
