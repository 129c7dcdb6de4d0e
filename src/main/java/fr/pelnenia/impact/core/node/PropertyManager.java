package fr.pelnenia.impact.core.node;

/**
 * Property manager that reads and writes through a referenced node: no reference reads as null
 * and drops writes, as does a reference that is not settable.
 */
class PropertyManager<T, N extends IRONode<T>> implements IPropertyManager<T>
{
    private N refNode;

    N getRefNode()
    {
        return refNode;
    }

    /**
     * Replaces the referenced node and returns the one it replaced.
     */
    N changeRefNode(final N newRefNode)
    {
        // The old reference is returned, or null if none was set.
        final N oldRefNode = refNode;
        refNode = newRefNode;
        return oldRefNode;
    }

    @Override
    public T getPropertyValue()
    {
        return refNode == null ? null : refNode.getValue();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setPropertyValue(final T value)
    {
        // The instanceof test is false for null, so a missing, read-only or non-settable reference
        // drops the write silently.
        if (refNode instanceof INode && ((INode<T>) refNode).isSettable())
            ((INode<T>) refNode).setValue(value);
    }
}
