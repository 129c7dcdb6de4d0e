package fr.pelnenia.util.collections;

import fr.pelnenia.check.ConditionUtil;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * A 2-dimension (i,j) multi-map of object. This class is not intended for big grid.
 * Each cell can contains several objects.
 * @param <E> the type of object element stored in the cells
 */
public final class MultiMapGrids<E> {
  
  /**
   * Cell (i,j) has index k = j*iCount + i. Its elements sit in grid slots k*maxObjectCountByCell
   * up to k*maxObjectCountByCell + cellCounts[k] - 1, packed from the first slot. Example:
   * iCount=3 and max=4 put cell (1,2) at k=7, with slots 28 to 31.
   */
  private final int iCount;
  private final int jCount; 
  
  /** Maximum number of object in a cell */
  private final int maxObjectCountByCell;
  
  /**
   * Grid of objects in the cell k=i+j*iCount
   */
  private Object[] grid;

  /**
   * The element count number for each cell k=i+j*iCount
   */
  private int[] cellCounts;
  
  /**
   * The total number of elements in this cache.
   */
  private int size;

  /**
   * Creates a fixed size cache.
   * @param iCount the number of i dimension
   * @param jCount the number of j dimension
   * @param maxObjectCountByCell the maximum number of objects in each cell
   */
  public MultiMapGrids(int iCount, int jCount, int maxObjectCountByCell) {
    ConditionUtil.checkPositive(iCount, "iCount");
    ConditionUtil.checkPositive(jCount, "jCount");
    ConditionUtil.checkPositiveStrict(maxObjectCountByCell, "maxObjectCountByCell");
    this.iCount = iCount;
    this.jCount = jCount;
    this.maxObjectCountByCell = maxObjectCountByCell;
    // All slots are allocated up front, so memory is iCount*jCount*maxObjectCountByCell references
    // even when the map is empty.
    grid = new Object[iCount*jCount*maxObjectCountByCell];
    cellCounts = new int[iCount*jCount];
    size = 0;
  }

  /**
   * Adds the element to the cell map.
   * @param i the i index of the cell to add the object to
   * @param j the j index of the cell to add the object to
   * @param element the element to add
   */
  public void put(int i, int j, E element) {
    // Index and capacity checks run only with assertions enabled. Callers must keep 0 <= i <
    // iCount, 0 <= j < jCount, and the cell below maxObjectCountByCell.
    assert ConditionUtil.checkInFromTo(i, "i", 0, "0", iCount, "iCount");
    assert ConditionUtil.checkInFromTo(j, "j", 0, "0", jCount, "jCount");

    int cellCountsIndex = j*iCount + i;
    int cellCount = cellCounts[cellCountsIndex];
    assert cellCount < maxObjectCountByCell;

    // Appends after the last occupied slot of the cell, so elements keep insertion order within a
    // cell. Duplicates are stored again.
    int gridIndex = cellCountsIndex*maxObjectCountByCell + cellCount;
    grid[gridIndex] = element;
    cellCounts[cellCountsIndex] = cellCounts[cellCountsIndex] + 1;
    size++;
  }
  
  public int getCount(int i, int j) {
    assert ConditionUtil.checkInFromTo(i, "i", 0, "0", iCount, "iCount");
    assert ConditionUtil.checkInFromTo(j, "j", 0, "0", jCount, "jCount");
    
    int cellCountsIndex = j*iCount + i;
    return cellCounts[cellCountsIndex];
  }

  /*
   * Return the element of the cell (i,j) at index elementIndex. 
   */
  @SuppressWarnings("unchecked")
  public E get(int i, int j, int elementIndex) {
    assert ConditionUtil.checkInFromTo(i, "i", 0, "0", iCount, "iCount");
    assert ConditionUtil.checkInFromTo(j, "j", 0, "0", jCount, "jCount");
 
    int cellCountsIndex = j*iCount + i;
    // elementIndex must be below the cell's current count. Slots at or past the count always hold
    // null.
    assert ConditionUtil.checkInFromTo(elementIndex, "elementIndex", 0, "0", cellCounts[cellCountsIndex], "cellCounts[cellCountsIndex]");

    int gridIndex = cellCountsIndex*maxObjectCountByCell + elementIndex;
    return (E) grid[gridIndex];
  }

  /*
   * Return the elements of the cell (i,j) as a view on the grid. 
   */
  public List<E> get(int i, int j) {
    assert ConditionUtil.checkInFromTo(i, "i", 0, "0", iCount, "iCount");
    assert ConditionUtil.checkInFromTo(j, "j", 0, "0", jCount, "jCount");
 
    int cellCountsIndex = j*iCount + i;
    int cellCount = cellCounts[cellCountsIndex];

    int gridIndex = cellCountsIndex*maxObjectCountByCell;
    // The cast is erased at runtime. The list is backed by the grid array, so it reads live slots,
    // but its length is fixed to the count at call time.
    @SuppressWarnings("unchecked")
    E[] eArray = (E[]) grid;
    return Arrays.asList(eArray).subList(gridIndex, gridIndex + cellCount);
  }

  
  /**
   * Return if the cell (i,j) contains elements.
   */
  public boolean containsKey(int i, int j) {
    assert ConditionUtil.checkInFromTo(i, "i", 0, "0", iCount, "iCount");
    assert ConditionUtil.checkInFromTo(j, "j", 0, "0", jCount, "jCount");
 
    int cellCountsIndex = j*iCount + i;
    int cellCount = cellCounts[cellCountsIndex];
    return cellCount > 0;
  }
  
  /**
   * Returns true if this map contains at least one entry of the cell (i,j) such that element.equals(value).
   */
  public boolean containsEntry(int i, int j, E element) {
    assert ConditionUtil.checkInFromTo(i, "i", 0, "0", iCount, "iCount");
    assert ConditionUtil.checkInFromTo(j, "j", 0, "0", jCount, "jCount");
    assert element != null; // Doesn't throw NullPointerException to deal with nicely strong null check 
    
    int cellCountsIndex = j*iCount + i;
    int cellCount = cellCounts[cellCountsIndex];
    if (cellCount == 0) {
      return false;
    }
    
    // equals is called on the argument, never on the stored slots, so element must be non-null.
    // The first match ends the scan.
    int gridIndexFrom = cellCountsIndex*maxObjectCountByCell;
    boolean contains;
    if (cellCount == 1) {
      int gridIndex = gridIndexFrom;
      contains = element.equals(grid[gridIndex]);
    } else {
      int gridIndexTo = gridIndexFrom + cellCount;
      contains = false;
      for (int k = gridIndexFrom ; k < gridIndexTo ; k++) {
        contains = element.equals(grid[k]);
        if (contains) {
          break;
        }
      }      
    }
    return contains;
  }

  /**
   * Removes all objects from this cell.
   */
  public int removeAll(int i, int j) {
    assert ConditionUtil.checkInFromTo(i, "i", 0, "0", iCount, "iCount");
    assert ConditionUtil.checkInFromTo(j, "j", 0, "0", jCount, "jCount");
 
    int cellCountsIndex = j*iCount + i;
    int cellCount = cellCounts[cellCountsIndex];
    if (cellCount == 0) {
      return 0;
    }
    
    int gridIndexFrom = cellCountsIndex*maxObjectCountByCell;
    if (cellCount == 1) {
      int gridIndex = gridIndexFrom;
      // Slots are cleared so the grid stops referencing removed elements and the cell is empty for
      // the next put.
      grid[gridIndex] = null;
    } else {
      int gridIndexTo = gridIndexFrom + cellCount;
      for (int k = gridIndexFrom ; k < gridIndexTo ; k++) {
        grid[k] = null;
      }      
    }    
    cellCounts[cellCountsIndex] = 0;
    // Returns how many elements were removed, which is 0 for an empty cell.
    size -= cellCount;
    return cellCount;
  }
  
  /**
   * Removes a given objet from this cell .
   * @param i the i index of the cell
   * @param j the j index of the cell
   * @param element the element to remove
   * @return true if this cell is changed as a result of the call
   */
  public boolean remove(int i, int j, E element) {
    assert ConditionUtil.checkInFromTo(i, "i", 0, "0", iCount, "iCount");
    assert ConditionUtil.checkInFromTo(j, "j", 0, "0", jCount, "jCount");
 
    int cellCountsIndex = j*iCount + i;
    int cellCount = cellCounts[cellCountsIndex];
    if (cellCount == 0) {
      return false;
    }
    
    int gridIndexFrom = cellCountsIndex*maxObjectCountByCell;
    boolean removed;
    if (cellCount == 1) {
      // Only the first element equal to the argument is removed.
      if (element.equals(grid[gridIndexFrom])) {
        grid[gridIndexFrom] = null;
        cellCounts[cellCountsIndex] = 0;
        size--;
        removed = true;
      } else {
        removed = false;
      }
    } else {
      int gridIndexTo = gridIndexFrom + cellCount;
      int indexRemoved = -1; // not found 
      for (int k = gridIndexFrom ; k < gridIndexTo ; k++) {
        if (element.equals(grid[k])) {
          indexRemoved = k;
          break;
        }
      }

      removed = indexRemoved >= 0;  
      if (removed) {
        // Shift grid cell
        int elementRemovedCount = gridIndexTo - indexRemoved - 1;
        System.arraycopy(grid, indexRemoved + 1, grid, indexRemoved, elementRemovedCount);
        grid[gridIndexTo - 1] = null;

        cellCounts[cellCountsIndex]--;
        size--;
      }
    }
    return removed;
  }
  
  /**
   * Returns true if the cache is empty; false otherwise.
   */
  public boolean isEmpty() {
    return size == 0;
  }

  /**
   * Returns the number of values in this cache.
   */
  public int size() {
    return size;
  }

  /**
   * Creates and returns an {@link Iterator} of the elements stored in this cache. 
   * Mind that iteration are not in the order of insertion.
   * @return an iterator of the elements stored in this cache
   */
  public Iterator<E> valuesIterator() {
    // The iterator reads the shared arrays directly, so puts or removes during iteration show
    // through. Order is j outer, i inner, then slot order within each cell.
    return new ROMultiMapGridsValuesIterator<E>(grid, cellCounts, iCount, jCount, maxObjectCountByCell, 0, 0, iCount, jCount); 
  }

  /**
   * Creates and returns an {@link Iterator} of the elements stored in this cache. 
   * Mind that iteration are not in the order of insertion.
   * See {@link #valuesIterator()}.
   * @return an iterator of the elements stored in this cache
   */
  public Iterator<E> valuesIterator(int iFrom, int jFrom, int iTo, int jTo) { 
    // iTo and jTo are exclusive bounds.
    return new ROMultiMapGridsValuesIterator<E>(grid, cellCounts, iCount, jCount, maxObjectCountByCell, iFrom, jFrom, iTo, jTo); 
  }

  /**
   * Create and returns an {@link Iterable} of the elements stored in this cache. 
   * @return an iterable of the elements stored in this cache
   */
  public Iterable<E> valuesIterable() {
    return new ROMultiMapGridsValuesIterable<E>(grid, cellCounts, iCount, jCount, maxObjectCountByCell, 0, 0, iCount, jCount); 
  }

  /**
   * Create and returns an {@link Iterable} of the elements stored in this cache. 
   * See {@link #valuesIterable()}
   * @return an iterable of the elements stored in this cache
   */
  public Iterable<E> valuesIterable(int iFrom, int jFrom, int iTo, int jTo) {
    return new ROMultiMapGridsValuesIterable<E>(grid, cellCounts, iCount, jCount, maxObjectCountByCell, iFrom, jFrom, iTo, jTo); 
  }
}
