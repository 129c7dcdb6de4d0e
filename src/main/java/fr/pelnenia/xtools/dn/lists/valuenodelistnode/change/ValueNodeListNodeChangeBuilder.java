package fr.pelnenia.xtools.dn.lists.valuenodelistnode.change;

import fr.pelnenia.util.interval.DefaultIntervalOperator;
import fr.pelnenia.util.interval.IInterval;
import fr.pelnenia.util.interval.IIntervalFactory;
import fr.pelnenia.util.interval.IIntervalOperator;
import fr.pelnenia.util.interval.OrderedIntervals;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.lists.listnode.change.IntervalWithElements;
import fr.pelnenia.xtools.dn.lists.listnode.change.IntervalWithElementsFactory;
import fr.pelnenia.xtools.dn.lists.listnode.change.ListNodeChange;
import fr.pelnenia.xtools.dn.lists.listnode.change.ListNodeChangeBuilder;

import java.util.List;

/**
 * The class {@link ValueNodeListNodeChangeBuilder} is the mutable companion of
 * the {@link ValueNodeListNodeChange} class. {@link #build()} builds a
 * immutable {@link ValueNodeListNodeChange}.
 */
public final class ValueNodeListNodeChangeBuilder<N extends IROValueNode<? extends V>, V> extends ListNodeChangeBuilder<N> {

  /**
   * Kept ordered in list 2 indexes and updated on every structural change, so positions stay
   * correct as the list is edited.
   */
  private OrderedIntervals<IntervalWithElements<V>> subNodeChanges;

  /**
   * {@link ValueNodeListNodeChangeBuilder} instantiation for a list 1 with
   * length given by listSize.
   * 
   * @param listSize The length of the source list.
   */
  public ValueNodeListNodeChangeBuilder(int listSize) {
    super(listSize);
    // The same factory is used by the operator, so merged or split intervals keep their element
    // payloads.
    IIntervalFactory<IntervalWithElements<V>> changeIntervalFactory = IntervalWithElementsFactory
        .<V> getInstance();
    IIntervalOperator<IntervalWithElements<V>> changeIntervalOperator = new DefaultIntervalOperator<IntervalWithElements<V>>(
        changeIntervalFactory);
    this.subNodeChanges = OrderedIntervals.build(changeIntervalFactory, changeIntervalOperator);
  }

  public List<IntervalWithElements<V>> getSubNodeChanges() {
    return this.subNodeChanges.getIntervals();
  }

  /**
   * Adds an insertion.
   * 
   * @param insertion
   *          The inserted interval. If length equals 0, the interval is not
   *          taken into account.
   */
  @Override
  public void addInsertion(IInterval insertion) {
    if (insertion == null) {
      throw new IllegalArgumentException("insertion can't be null.");
    }

    // An empty insertion shifts nothing, so it is skipped before the superclass records it.
    if (insertion.isEmpty()) {
      return;
    }

    super.addInsertion(insertion);

    // Sub node changes at or after the insertion point move right by its length. For example, an
    // insertion of 2 at index 3 moves a change at 5 to 7.
    int shiftFrom = insertion.getFrom();
    int shiftLength = insertion.getLength();
    this.subNodeChanges.shift(shiftFrom, shiftLength);
  }

  /**
   * Adds a deletion.
   * 
   * @param deletion
   *          The deletion definition. If the deletion is empty, it is not taken
   *          into account.
   */
  @Override
  public void addDeletion(IntervalWithElements<N> deletion) {
    if (deletion == null) {
      throw new IllegalArgumentException("deletion can't be null.");
    }

    if (deletion.isEmpty()) {
      return;
    }

    super.addDeletion(deletion);

    // Sub node changes inside the deleted range disappear together with the deleted nodes.
    this.subNodeChanges.remove(deletion);
    // Changes after the deletion move left by its length. For example, deleting 3..5 (length 2)
    // moves a change at 7 to 5.
    this.subNodeChanges.shift(deletion.getTo(), -deletion.getLength());
  }

  /**
   * Adds a replacement
   * 
   * @param replacement
   *          The replacement definition. If the replacement is empty, it is not
   *          taken into account.
   */
  @Override
  public void addReplacement(IntervalWithElements<N> replacement) {
    if (replacement == null) {
      throw new IllegalArgumentException("replacement can't be null.");
    }

    if (replacement.isEmpty()) {
      return;
    }

    super.addReplacement(replacement);

    // Replaced nodes are new, so old value changes on them no longer apply. Length is unchanged,
    // so no shift is needed.
    this.subNodeChanges.remove(replacement);
  }

  /**
   * Adds a change on the values of sub nodes. Parts of the change located on
   * inserted intervals are not taken into account.
   * 
   * @param subNodeChange
   *          The changes of the sub node. If an interval has no length that is not
   *          taken into account.
   */
  public void addSubNodeChange(IntervalWithElements<V> subNodeChange) {
    if (subNodeChange == null) {
      throw new IllegalArgumentException("subNodeChange can't be null.");
    }

    if (subNodeChange.isEmpty()) {
      return;
    }

    // The change is built in a separate set so that inserted ranges can be cut out of it alone,
    // before it is merged into the existing changes.
    OrderedIntervals<IntervalWithElements<V>> newChanges = this.subNodeChanges.newEmptyOrderedIntervals();
    newChanges.add(subNodeChange);
    // Value changes on inserted nodes are not reported, because the insertion already covers them.
    newChanges.removeAll(getAllInsertions());
    this.subNodeChanges.addAll(newChanges);
  }

  /**
   * @return true if there are changes, false ortherwise.
   */
  @Override
  public boolean containsChanges() {
    boolean hasChanges = super.containsChanges();
    hasChanges = hasChanges || this.subNodeChanges.getIntervalCount() > 0;
    return hasChanges;
  }

  @Override
  public ValueNodeListNodeChange<N, V> build() {
    ListNodeChange<N> listNodeChange = super.build();
    // Sub node intervals are copied by the constructor, so this builder can keep being modified
    // after build.
    return new ValueNodeListNodeChange<N, V>(listNodeChange.getInsertions(), listNodeChange.getDeletions(),
        listNodeChange.getReplacements(), listNodeChange.getAllInsertions(), listNodeChange.getAllDeletions(),
        this.subNodeChanges.getIntervals());
  }
}
