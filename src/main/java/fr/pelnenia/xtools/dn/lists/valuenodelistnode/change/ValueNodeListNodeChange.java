package fr.pelnenia.xtools.dn.lists.valuenodelistnode.change;

import fr.pelnenia.util.interval.IInterval;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.lists.listnode.change.IntervalWithElements;
import fr.pelnenia.xtools.dn.lists.listnode.change.ListNodeChange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The class {@link ValueNodeListNodeChange} defines changes, from a list 1 to a
 * list 2, as a set of insertions, deletions, replacements and value changes on
 * the list 2. The {@link ValueNodeListNodeChange} is immutable and needs a
 * {@link ListNodeChangeBuilder} in order to be constructed.
 * 
 * Insertions are modeled as {@link IInterval}. Deletions, replacements and sub
 * node changes are modeled as {@link IntervalWithElements}. Deletion
 * {@link IntervalWithElements} contains deleted elements. Replacement
 * {@link IntervalWithElements} contains removed elements.
 * 
 * Note : {@link #getSubNodeChanges()} returns the sub node changes. Sub node
 * changes uses the list 2 indexes.
 */
public final class ValueNodeListNodeChange<N extends IROValueNode<? extends V>, V> extends ListNodeChange<N> {

  /**
   * Positions use list 2 indexes, the same as the sub node change intervals added through the
   * builder.
   */
  private List<IntervalWithElements<V>> subNodeChanges;

  /**
   * 
   * Instantiates and builds a {@link ValueNodeListNodeChange}.
   * 
   * @param insertions
   *          Positions for which an insertion occurs.
   * @param deletions
   *          Position/removed elements for which deletion occurs.
   * @param replacements
   *          Position/replaced elements for which replacement occurs.
   * @param subNodeChanges
   *          These indexes are based on the second list. Can't be null.
   */
  public ValueNodeListNodeChange(List<IInterval> insertions, List<IntervalWithElements<N>> deletions,
      List<IntervalWithElements<N>> replacements, List<IInterval> allInsertions, List<IntervalWithElements<N>> allDeletions,
      List<IntervalWithElements<V>> subNodeChanges) {
    // The superclass stores the structural changes first, so containsChanges can rely on them
    // before the sub node changes are checked.
    super(insertions, deletions, replacements, allInsertions, allDeletions);
    if (subNodeChanges == null) {
      throw new IllegalArgumentException("subNodeChanges can't be null.");
    }

    // The list is copied so that later edits to the caller's list, such as the builder's
    // intervals, cannot change this immutable object.
    this.subNodeChanges = new ArrayList<>(subNodeChanges);
  }

  /**
   * Changes located on the sub nodes, as an unmodifiable list.
   */
  public List<IntervalWithElements<V>> getSubNodeChanges() {
    // Callers get a read-only view, so the copy taken in the constructor stays unchanged.
    return Collections.unmodifiableList(this.subNodeChanges);
  }

  /**
   * @return true if there are changes, false ortherwise.
   */
  @Override
  public boolean containsChanges() {
    boolean hasChanges = super.containsChanges();
    // A change made only inside sub node values still counts as a change, even when no insertion,
    // deletion or replacement exists.
    hasChanges = hasChanges || this.subNodeChanges.size() > 0;
    return hasChanges;
  }

}
