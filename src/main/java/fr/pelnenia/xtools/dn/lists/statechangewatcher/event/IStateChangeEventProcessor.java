package fr.pelnenia.xtools.dn.lists.statechangewatcher.event;

import fr.pelnenia.xtools.dn.lists.listnode.event.IListNodeChangeEventProcessor;

import java.util.List;

/**
 * Interface for deletion, insertion, and state changes event processors.
 * 
 */
public interface IStateChangeEventProcessor<E> extends IListNodeChangeEventProcessor<E>
{
  /**
   * A continuous interval of elements has change.
   * <ul>
   * <li /> it is called after all the sub-deletions, insertions, and replacements have been processed.
   * <li /> it is called before the state changes of its interval.
   * <li />
   * <li /> the changed elements are contained in the list node and in the list interval
   * [ <tt>changeIndexFrom</tt> .. <tt>changeIndexTo</tt> - 1 ].
   * <li />
   * <li /> the intervals of changes are processed in ascending order.
   * <li />
   * 
   * @param changeIndexFrom
   *          the change index of the 1st changed element
   * @param changeIndexTo
   *          the change index of after the last changed element
   * @param changedElements
   *          the changed elements
   */
  void processIntervalStateChange(int changeIndexFrom,
                                  int changeIndexTo,
                                  List<E> changedElements);

  /**
   * An element has change.
   * <ul>
   * <li /> it is called after all the sub-deletions, insertions, and replacements have been
   * processed.
   * <li /> it is called after the interval state change containing it, in ascending order.
   * <li /> the change index is contained inside the list node and the parent list interval of
   * changes.
   * <li />
   * 
   * @param changeIndex
   *          the change index of the changed element
   * @param changedElement
   *          the changed element
   */
  void processStateChange(int changeIndex, E changedElement);
}
