/*
 * Iterates a list read-only and cyclically from index start to index end, both included, wrapping
 * from the last index back to 0. The constructor reduces both bounds modulo the list size; next
 * and previous then move two cursors kept one step apart, and two flags stop the walk past end or
 * before start.
 */
package fr.pelnenia.util.collections;

import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class ROIntervalCyclicIterator<E> implements ListIterator<E> {

  private final List<E> list;
  private final int start;
  private final int end;
  private int previousIndex;
  private int nextIndex;
  private boolean isBeforeStart;
  private boolean isAfterEnd;
 
	public ROIntervalCyclicIterator(List<E> list, int start, int end) {
  	if (list == null)
  		throw new NullPointerException("list can't be null.");

    // Check and normalize
  	start = start % list.size();
  	if (start < 0)
  		start = start + list.size();
  	end = end % list.size();
    if (end < 0)
      end = end + list.size();
    
    this.list = list;
    this.start = start;
    this.end = end;
    this.previousIndex = (start - 1 + list.size()) % list.size();
    this.nextIndex = start;
    this.isBeforeStart = true;
    this.isAfterEnd = false;
  }
 
  public boolean hasPrevious() {
    return !isBeforeStart;
  }
 
  public boolean hasNext() {
    return !isAfterEnd;
  }
 
  public int previousIndex() {
    return previousIndex;
  }
  
  public int nextIndex() {
    return nextIndex;
  }
 
  public E previous() {
    if (isBeforeStart)
      throw new NoSuchElementException();
    int index = previousIndex;
    if (isAfterEnd) {
      isAfterEnd = false;
    }
    if (index == start) {
      isBeforeStart = true;
    }
    previousIndex = (previousIndex - 1 + list.size()) % list.size();
    nextIndex = (nextIndex - 1 + list.size()) % list.size();
    return list.get(index);
  }
 
  public E next() {
    if (isAfterEnd)
      throw new NoSuchElementException();
    int index = nextIndex;
    if (isBeforeStart) {
      isBeforeStart = false;
    }
    // With start 3, end 1 and 5 elements, next returns 3, 4, 0, 1 and then hasNext is false.
    if (index == end) {
      isAfterEnd = true;
    }
    previousIndex = (previousIndex + 1) % list.size();
    nextIndex = (nextIndex + 1) % list.size();
    return list.get(index);
  }
 
  public void remove() {
    throw new UnsupportedOperationException();
  }
 
  public void set(E e) {
    throw new UnsupportedOperationException();
  }
 
  public void add(E e) {
    throw new UnsupportedOperationException();
  }
}
