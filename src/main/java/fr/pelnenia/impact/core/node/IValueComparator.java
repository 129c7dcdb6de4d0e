package fr.pelnenia.impact.core.node;

/**
 * Determine when two values are equivalent (ie when one can be replaced by the other)
 */
public interface IValueComparator<Type> {
    /**
     * Must be usable as an equivalence: two values that return true may replace one another
     * without a visible change.
     */
    public boolean areEquivalent(Type a, Type b);
}
