package fr.pelnenia.util.collections;

import java.util.Iterator;
import java.util.List;

/**
 * A read only cyclic iterable from a given list from [start, end].
 */
public final class ROIntervalCyclicIterable<E> implements Iterable<E> {

  private final List<E> list;
  private final int start;
  private final int end;
  
  public ROIntervalCyclicIterable(List<E> list, int start, int end) {
    if (list == null)
      throw new NullPointerException("list can't be null.");
    this.list = list;
    this.start = start;
    this.end = end;
  }

  public Iterator<E> iterator() {
    // Each call creates a fresh iterator. start and end may be negative or past the size, and the
    // iterator wraps them.
    return new ROIntervalCyclicIterator<E>(list, start, end);
  }
}
