package fr.pelnenia.xtools.dn.lists.statechangewatcher.change;

import fr.pelnenia.util.interval.IInterval;
import fr.pelnenia.util.interval.OrderedIntervals;
import fr.pelnenia.xtools.dn.lists.listnode.change.IntervalWithElements;
import fr.pelnenia.xtools.dn.lists.listnode.change.ListNodeChange;
import fr.pelnenia.xtools.dn.lists.listnode.change.ListNodeChangeBuilder;

import java.util.List;

/**
 * Accumulates changes for one list node, keeping the state change intervals in step with each
 * insertion, deletion and replacement.
 */
public final class StateChangeBuilder<E> extends ListNodeChangeBuilder<E>
{
  private OrderedIntervals<IInterval> stateChanges;

  /**
   * Creates a new {@link StateChangeBuilder} for a list node with a given size.
   * 
   * @param listSize
   *          the list node size
   */
  public StateChangeBuilder(int listSize)
  {
    super(listSize);
    this.stateChanges = OrderedIntervals.build();
  }

  /**
   * Gets the ordered state changes.
   * 
   * @return the ordered state changes
   */
  public List<IInterval> getStateChanges()
  {
    return this.stateChanges.getIntervals();
  }

  @Override
  public void addInsertion(final IInterval insertion)
  {
    if (insertion == null)
      throw new IllegalArgumentException("insertion can't be null.");
    if (insertion.isEmpty())
      return;

    // Process the insertion
    super.addInsertion(insertion);

    // Shift the state changes
    final int shiftFrom = insertion.getFrom();
    final int shiftLength = insertion.getLength();
    // State changes at or after the insertion point move right by its length, so they still cover
    // the same elements.
    this.stateChanges.shift(shiftFrom, shiftLength);
  }

  @Override
  public void addDeletion(final IntervalWithElements<E> deletion)
  {
    if (deletion == null)
      throw new IllegalArgumentException("deletion can't be null.");
    if (deletion.isEmpty())
      return;

    // Process the deletion
    super.addDeletion(deletion);

    // Remove the deleted state changes, then shift the following ones back
    this.stateChanges.remove(deletion);
    // Removal must come first; shifting from the deletion end by minus its length, e.g. deleting
    // [2..5) moves a change at 7 to 4.
    this.stateChanges.shift(deletion.getTo(), -deletion.getLength());
  }

  @Override
  public void addReplacement(final IntervalWithElements<E> replacement)
  {
    if (replacement == null)
      throw new IllegalArgumentException("replacement can't be null.");
    if (replacement.isEmpty())
      return;

    // Process the replacement
    super.addReplacement(replacement);

    // A replaced interval is already reported as a replacement, so state changes inside it are
    // dropped and no shift is needed, as the length stays the same.
    this.stateChanges.remove(replacement);
  }

  /**
   * Adds a state change.
   * 
   * @param stateChange
   *          the state change to add
   */
  public void addStateChange(final IInterval stateChange)
  {
    if (stateChange == null)
      throw new IllegalArgumentException("stateChange can't be null.");
    if (stateChange.isEmpty())
      return;

    // Remove the conflicts with the insertions
    OrderedIntervals<IInterval> newChanges = this.stateChanges.newEmptyOrderedIntervals();
    newChanges.add(stateChange);
    // Parts of the state change that fall on inserted elements are dropped, since new elements are
    // reported as insertions only.
    newChanges.removeAll(this.getAllInsertions());

    // Process the good state changes
    this.stateChanges.addAll(newChanges);
  }

  @Override
  public boolean containsChanges()
  {
    boolean hasChanges = super.containsChanges();
    // Pending state changes alone are enough for the builder to report changes.
    hasChanges = hasChanges || this.stateChanges.getIntervalCount() > 0;
    return hasChanges;
  }

  @Override
  public StateChange<E> build()
  {
    // Get the other changes
    ListNodeChange<E> listNodeChange = super.build();

    // Create the state change
    return new StateChange<>(listNodeChange.getInsertions(), listNodeChange.getDeletions(),
                             listNodeChange.getReplacements(), listNodeChange.getAllInsertions(),
                             listNodeChange.getAllDeletions(), this.stateChanges.getIntervals());
  }
}
