package fr.pelnenia.util.collections;

import fr.pelnenia.check.ConditionUtil;

import java.util.Iterator;

final class ROMultiMapGridsValuesIterator<E> implements Iterator<E> {
  
  private final Object[] grid;
  private final int[] cellCounts;
  private final int iCount;
  private final int maxObjectCountByCell;
  
  private final int iFrom;
  private final int iTo;
  private final int jTo;

  private int currentI;
  private int currentJ;
  private int currentIndexInIJ;
  private int currentCellCount;
  
  private E next;
  private boolean nextComputed;

  /**
   * @param grid copy reference
   * @param cellCounts copy reference
   */
  public ROMultiMapGridsValuesIterator(Object[] grid, int[] cellCounts, int iCount, int jCount, int maxObjectCountByCell, int iFrom, int jFrom, int iTo, int jTo) {
    assert ConditionUtil.checkRangeInRange(iFrom, "iFrom", iTo, "iTo", 0, "0", iCount, "iCount");
    assert ConditionUtil.checkRangeInRange(jFrom, "jFrom", jTo, "jTo", 0, "0", jCount, "jCount");
    
    this.grid = grid;
    this.cellCounts = cellCounts;
    this.iCount = iCount;
    this.maxObjectCountByCell = maxObjectCountByCell;
    this.iFrom = iFrom;
    this.iTo = iTo;
    this.jTo = jTo;
    
    this.currentI = iFrom;
    this.currentJ = jFrom;
    // Starts one before the first slot so the first findNext lands on slot 0 of the starting cell.
    this.currentIndexInIJ = -1;
    if (iFrom == iTo || jFrom == jTo) {
      // Empty range: position on the last row end so the first findNext ends at once.
      this.currentI = iTo;
      this.currentJ = jTo;
      this.currentCellCount = 0;
    } else {
      final int currentCellCountsIndex = currentJ*iCount + currentI;
      this.currentCellCount = cellCounts[currentCellCountsIndex];
    }
    this.next = null;
    this.nextComputed = false;
  }
  
  @Override
  public boolean hasNext() {
    // findNext does nothing more until next() clears nextComputed, so repeated hasNext calls do
    // not advance.
    findNext();
    return next != null;
  }

  @Override
  public E next() {
    findNext();
    nextComputed = false;
    return next;
  }
  
  /**
   * Find next object while available and put it in next;
   */
  @SuppressWarnings("unchecked")
  private void findNext() {
    if (!nextComputed) {
      next = null;
      
      // Increment to next index in the cell.
      currentIndexInIJ++;
      if (currentIndexInIJ >= currentCellCount) {
        // No more object in this cell find the next cell that is not empty
        currentIndexInIJ = 0;
        // The scan resumes at the cell after the current one. Index 0 then addresses the first
        // element of whatever non-empty cell is found.
        currentI++;
        NEXT_CELL:
        do {
          // At the end of a row, wrap to iFrom on the next j. Leaving the loop with next still
          // null signals the end of the range.
          if (currentI >= iTo) {
            // Far after boundary. Go to the next j.
            currentI = iFrom; 
            currentJ++;
            if (currentJ >= jTo) {
              break; // No other cell.
            }
          }
          // Go to next i.
          for ( ; currentI < iTo ; currentI++) {
            final int cellCountsIndex = currentJ*iCount + currentI;
            currentCellCount = cellCounts[cellCountsIndex];
            if (currentCellCount > 0) { // Next object in this cell
              final int gridIndex = cellCountsIndex*maxObjectCountByCell;
              next = (E) grid[gridIndex];
              break NEXT_CELL;
            }
          }
          
        } while (next == null);
      } else {
        // Next object in this cell
        final int cellCountsIndex = currentJ*iCount + currentI;
        final int gridIndex = cellCountsIndex*maxObjectCountByCell + currentIndexInIJ;
        next = (E) grid[gridIndex];
      }
      nextComputed = true;
    }
  }
  
  @Override
  public void remove() {
    throw new UnsupportedOperationException();
  }

}
