package fr.pelnenia.xtools.dn.lists.statechangewatcher.event;

import fr.pelnenia.util.interval.IInterval;
import fr.pelnenia.xtools.dn.lists.listnode.IROListNode;
import fr.pelnenia.xtools.dn.lists.listnode.change.IntervalWithElements;
import fr.pelnenia.xtools.dn.lists.statechangewatcher.ListNodeStateChangeWatcher;
import fr.pelnenia.xtools.dn.lists.statechangewatcher.change.StateChange;

import java.util.EventObject;
import java.util.List;

/**
 * Event raised by a {@link ListNodeStateChangeWatcher} when its watched list node changed state.
 * 
 */
public final class StateChangeEvent<E> extends EventObject
{
  /**
   * Kept apart from the event source, which is the watcher that raised the event.
   */
  private IROListNode<E> sourceListNode;
  private final StateChange<E> stateChange;

  /**
   * Creates a new {@link StateChangeEvent}.
   * 
   * @param listNodeStateChangeWatcher
   *          the {@link ListNodeStateChangeWatcher} that raised the event
   * @param sourceListNode
   *          the source {@link IROListNode}
   * @param stateChange
   *          the state change (including all the sub-changes)
   */
  public StateChangeEvent(ListNodeStateChangeWatcher<E> listNodeStateChangeWatcher,
                          IROListNode<E> sourceListNode,
                          StateChange<E> stateChange)
  {
    // The watcher becomes the EventObject source; EventObject rejects a null source.
    super(listNodeStateChangeWatcher);

    if (sourceListNode == null)
      throw new IllegalArgumentException("sourceListNode can't be null.");
    if (stateChange == null)
      throw new IllegalArgumentException("stateChange can't be null.");

    this.sourceListNode = sourceListNode;
    this.stateChange = stateChange;
  }

  /**
   * Gets the source {@link IROListNode}.
   * 
   * @return the source {@link IROListNode}
   */
  public IROListNode<E> getSourceListNode()
  {
    return this.sourceListNode;
  }

  /**
   * Gets the ordered insertions.
   * 
   * @return the ordered insertions
   */
  public List<IInterval> getInsertions()
  {
    // The getters below hand back the lists of the wrapped state change and copy nothing here.
    return this.stateChange.getInsertions();
  }

  /**
   * Gets the ordered deletions including the deleted elements (for resuming the deletions).
   * 
   * @return the ordered deletions including the deleted elements (for resuming the deletions)
   */
  public List<IntervalWithElements<E>> getDeletions()
  {
    return this.stateChange.getDeletions();
  }

  /**
   * Gets the ordered replacements including the replaced elements (for resuming the replacements).
   * 
   * @return the ordered replacements including the replaced elements (for resuming the
   *         replacements)
   */
  public List<IntervalWithElements<E>> getReplacements()
  {
    return this.stateChange.getReplacements();
  }

  /**
   * Gets the ordered state changes.
   * 
   * @return the ordered state changes
   */
  public List<IInterval> getStateChanges()
  {
    // Indices refer to the list node after every insertion, deletion and replacement.
    return this.stateChange.getStateChanges();
  }

  /**
   * Gets the all the ordered insertions (de-aggregation).
   * 
   * @return the all the ordered insertions (de-aggregation)
   */
  public List<IInterval> getAllInsertions()
  {
    // Unlike getInsertions, these are the individual insertions rather than the merged ones.
    return this.stateChange.getAllInsertions();
  }

  /**
   * Gets the all the ordered deletions including the deleted elements (for resuming the deletions) (de-aggregation).
   * 
   * @return all the ordered deletions including the deleted elements (for resuming the deletions)
   *         (de-aggregation)
   */
  public List<IntervalWithElements<E>> getAllDeletions()
  {
    return this.stateChange.getAllDeletions();
  }
}
