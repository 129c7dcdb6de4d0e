package fr.pelnenia.xtools.dn.lists.statechangewatcher.change;

import fr.pelnenia.util.interval.IInterval;
import fr.pelnenia.xtools.dn.lists.listnode.change.IntervalWithElements;
import fr.pelnenia.xtools.dn.lists.listnode.change.ListNodeChange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents an immutable state change (including all the sub-changes like creations, deletions,
 * and replacements).
 * 
 */
public final class StateChange<E> extends ListNodeChange<E>
{
  /**
   * Ordered intervals of elements whose state changed, in the list indices after all the other
   * changes.
   */
  private List<IInterval> stateChanges;

  /**
   * Creates a new {@link StateChange}.
   * 
   * @param insertions
   *          insertions not including the inserted elements
   * @param deletions
   *          deletions including the deleted elements (for resuming the deletions)
   * @param replacements
   *          replacements including the replaced elements (for resuming the replacements)
   * @param allInsertions
   *          all the insertions (de-aggregation of {@link #insertions})
   * @param allDeletions
   *          all the deletions including the deleted elements (for resuming the deletions) (de-aggregation of
   *          {@link #deletions})
   * @param stateChanges
   *          ordered state changes
   */
  public StateChange(List<IInterval> insertions,
                     List<IntervalWithElements<E>> deletions,
                     List<IntervalWithElements<E>> replacements,
                     List<IInterval> allInsertions,
                     List<IntervalWithElements<E>> allDeletions,
                     List<IInterval> stateChanges)
  {
    super(insertions, deletions, replacements, allInsertions, allDeletions);
    if (stateChanges == null)
      throw new IllegalArgumentException("stateChanges can't be null.");
    // The list is copied, so later changes to the caller's list do not reach this change; other
    // lists are handled by the superclass.
    this.stateChanges = new ArrayList<>(stateChanges);
  }

  /**
   * Gets the ordered state changes.
   * 
   * @return the ordered state changes
   */
  public List<IInterval> getStateChanges()
  {
    // Read-only view over the internal copy; callers cannot alter the recorded state changes.
    return Collections.unmodifiableList(this.stateChanges);
  }

  @Override
  public boolean containsChanges()
  {
    boolean hasChanges = super.containsChanges();
    // A change holding only state changes, with no insertion, deletion or replacement, still
    // counts as a change.
    hasChanges = hasChanges || this.stateChanges.size() > 0;
    return hasChanges;
  }
}
