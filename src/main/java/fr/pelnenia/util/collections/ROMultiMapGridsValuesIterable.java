/*
 * Holds the arrays and cell range of a MultiMapGrids so the values can be walked with for-each.
 * Each iterator() call builds a new ROMultiMapGridsValuesIterator over the same arrays, starting
 * again at the first cell of the range.
 */
package fr.pelnenia.util.collections;

import fr.pelnenia.check.ConditionUtil;

import java.util.Iterator;

final class ROMultiMapGridsValuesIterable<E> implements Iterable<E>{
  
  private final Object[] grid; // grid of objects in the cell k=i+j*iCount
  private final int[] cellCounts; // the element count number for each cell k=i+j*iCount
  private final int iCount;
  private final int jCount;
  private final int maxObjectCountByCell;
  
  private final int iFrom;
  private final int jFrom;
  private final int iTo;
  private final int jTo;

  /**
   * @param grid copy reference
   * @param cellCounts copy reference
   */
  public ROMultiMapGridsValuesIterable(Object[] grid, int[] cellCounts, int iCount, int jCount, int maxObjectCountByCell, int iFrom, int jFrom, int iTo, int jTo) {
    // Null arrays are rejected with IllegalArgumentException, while the range checks below run
    // only when assertions are enabled.
    if (grid == null)
      throw new IllegalArgumentException("grid can't be null."); 
    if (cellCounts == null)
      throw new IllegalArgumentException("cellCounts can't be null.");
    assert ConditionUtil.checkRangeInRange(iFrom, "iFrom", iTo, "iTo", 0, "0", iCount, "iCount");
    assert ConditionUtil.checkRangeInRange(jFrom, "jFrom", jTo, "jTo", 0, "0", jCount, "jCount");
    
    // The arrays are kept by reference, so iterators created later see puts and removes made on
    // the grid.
    this.grid = grid;
    this.cellCounts = cellCounts;
    this.iCount = iCount;
    this.jCount = jCount;
    this.maxObjectCountByCell = maxObjectCountByCell;
    this.iFrom = iFrom;
    this.jFrom = jFrom;
    this.iTo = iTo;
    this.jTo = jTo;
  }
  
  @Override
  public Iterator<E> iterator() {
    return new ROMultiMapGridsValuesIterator<E>(grid, cellCounts, iCount, jCount, maxObjectCountByCell, iFrom, jFrom, iTo, jTo);
  }
}
