package fr.pelnenia.util.collections;

import java.util.List;
import java.util.NoSuchElementException;

/** Provide a cyclic list iterator on a subset of a number based parent list.
 * Usually, a cyclic iterator on a entire list can be far simpler than that
 * with a pointer that runs onto the boundaries of the list. However, if several
 * iterators must iterator on disjoint  subset of a given list, trivial approachs
 * fail. In this case, the only solution is to have one pointer that move into the list.
 * This object provides such a service.
 * @param <E> The generic type of the manage list.
 */
public final class SubCyclicListIterator<E> {

  /**
   * NONE means nothing has been returned yet. Otherwise index holds the element last returned.
   */
  private enum EDirection { NONE, NEXT, PREVIOUS }

  /** The parent list of this manager.
   */
  private final List<E> list;

  /** The list of  subIterators of this manager.
   */
  private final List<SubCyclicListIterator<E>> subIterators;

  /** The current index of this iterator into the list.
   *  (or to the nearest previous valid element.)
   */
  private int index;

  /** The object that lets know the direction of traversal on the list for this iterator.
   * This value remembers the last traversal direction, helping to moving along.
   * The value {@link EDirection#NONE} is only on the initial state.
   */
  private EDirection currentDirection;

  /** Create a cyclic list iterator on a list given the initial index of the pointer.
   * @param list
   *          This list must not be manipulated as it because
   *          this iterator monitor the traversal of the elements
   *          on {@link #collides(int)} test.
   * @param subIterators
   *          Parent list of the iterators sharing the list.
   *          This list must not be manipulated as it because
   *          this iterator monitor the traversal of the elements
   *          on {@link #collides(int)} test.
   * @param index
   *          The initial index of the pointer of this iterator.
   * @pre index >= 0 && index < list.size()
   */
  public SubCyclicListIterator(List<E> list, List<SubCyclicListIterator<E>> subIterators, int index) {
    this.list = list;
    this.subIterators = subIterators;
    // The constructor does not register this iterator in subIterators. It blocks the others only
    // once the caller adds it.
    this.index = index;
    this.currentDirection = EDirection.NONE;
  }

  /** The package accessor to allow the comparison of the indexes of
   * the iterators.
   * @return the index of this iterator.
   */
  int getIndex() {
    return index;
  }

  /** Test if there is a previous valid iterable element,
   * i.e. if there isn't a collision defined by {@link #collides(int)}.
   * @return <code>true</code> if {@link #previous()}
   *      will/can successfully compute a value; <code>false</code> in other cases.
   */
  public boolean hasPrevious() {
    // Neither hasPrevious nor hasNext moves the pointer. Both give false when another iterator
    // sits on the target index.
    int newIndex = computePreviousIndex();
    boolean collision = collides(newIndex);
    return !collision;
  }

  /** Test if there is a next valid iterable element,
   * i.e. if there isn't a collision defined by {@link #collides(int)}.
   * @return <code>true</code> if {@link #next()} will/can successfully
   *      compute a value; <code>false</code> in other cases.
   */
  public boolean hasNext() {
    int newIndex = computeNextIndex();
    boolean collision = collides(newIndex);
    return !collision;
  }


  /** Compares the index of this iterator with the previous valid index given
   * the direction of last run and this direction, or throws {@link NoSuchElementException}.
   * @return the new index such as {@link #index} {@literal <} {@link #previousIndex()} for
   *      a forward list {@link #index} {@literal >} {@link #previousIndex()} for a backward list,
   *      or throws {@link NoSuchElementException}.
   * @exception NoSuchElementException
				if the next element is out of traversal boundaries or on
				a collision with an other iterator.
   * @see #collides(int)
   */
  public int previousIndex() {
    // Throws instead of returning -1 as ListIterator does when the target is blocked.
    int newIndex = computePreviousIndex();
    if(collides(newIndex))
      throw new NoSuchElementException();
    return newIndex;
  }

  /** Compares the index of this iterator with the next valid index given
   * the direction of last run and this direction, or throws {@link NoSuchElementException}.
   * @return the new index such as {@link #index} {@literal <} {@link #nextIndex()} for
   *      a forward  list, {@link #index} {@literal >} {@link #nextIndex()} for a backward list,
   *      or throws {@link NoSuchElementException}.
   * @exception NoSuchElementException
				if the next element is out of traversal boundaries or on
				a collision with an other iterator.
   * @see #collides(int)
   */
  public int nextIndex() {
    int newIndex = computeNextIndex();
    if(collides(newIndex))
      throw new NoSuchElementException();
    return newIndex;
  }

  /** Set the new index of the pointer to the previous position or throws {@link NoSuchElementException}.
   * @return the previous element if {@link #previousIndex()} is valid.
   * @exception NoSuchElementException
				if the previous element is out of traversal on
				a collision with an other iterator.
   * @see #previousIndex()
   */
  public E previous() {
    this.index = previousIndex();
    currentDirection = EDirection.PREVIOUS;
    return list.get(this.index);
  }

  /** Set the new index of the pointer to the next position or throws {@link NoSuchElementException}.
   * @return the next element if {@link #nextIndex()} is valid.
   * @exception NoSuchElementException
				if the next element is out of traversal boundaries or on
				a collision with an other iterator.
   * @see #nextIndex()
   */
  public E next() {
    this.index = nextIndex();
    currentDirection = EDirection.NEXT;
    return list.get(this.index);
  }

  /** Removes this iterator from the subIterators list.
   */
  public void disposeIterator() {
    // Once removed, this iterator's index no longer blocks the others.
    subIterators.remove(this);
  }

  /** Computes the previous possible position depending the
   * direction of run.
   * @return the previous index.
   */
  private int computePreviousIndex() {
    int newIndex;
    switch(currentDirection) {
      // From the initial state, or after next, the first previous returns the element at index
      // itself, as ListIterator does on a change of direction. Example from index 2: next gives 2,
      // next gives 3, previous gives 3, previous gives 2.
      case NONE :
        newIndex = index;
        break;
      case NEXT :
        newIndex = index;
        break;
      case PREVIOUS :
        // Wraps below zero: index 0 on a list of 5 gives 4.
        newIndex = index - 1;
        if(newIndex < 0)
          newIndex += list.size();
        break;
      default :
        throw new UnsupportedOperationException("Unsupported value of currentDirection : " +
            currentDirection + ".");
    }
    return newIndex;
  }

  /** Computes the next possible position depending the
   * direction of run.
   * @return the next index.
   */
  private int computeNextIndex() {
    int newIndex;
    switch(currentDirection) {
      case NONE :
        newIndex = index;
        break;
      case PREVIOUS :
        newIndex = index;
        break;
      case NEXT :
        // Wraps past the end: index 4 on a list of 5 gives 0.
        newIndex = index + 1;
        if(newIndex >0)
          newIndex %= list.size();
        break;
      default :
        throw new UnsupportedOperationException("Unsupported value of currentDirection : " +
            currentDirection + ".");
    }
    return newIndex;
  }

  /** Allows the computing of a possible collision, i.e. a case
   * where there is at least an iterator that have the same index
   * as the one given in the parameter.
   * @param index The index of the valid iteration.
   * @return <i>true</i> if the parameter equals at least an other index from an other iterator;
   *      <i>false</i> otherwise.
   */
  private boolean collides(int index) {
    boolean collides = false;
    for( SubCyclicListIterator<E> subIterator : subIterators) {
      // Only other iterators count, so this iterator's own index never blocks it, which lets the
      // first move from NONE return the starting element. Because no iterator may step onto a
      // position another holds, iterators sharing a list stay on disjoint stretches.
      if(subIterator != this && subIterator.getIndex() == index) {
        collides = true;
        break;
      }
    }
    return collides;
  }
}
