package fr.pelnenia.impact.core.node;

/**
 * Read-only node giving the value of another node, or a default value when there is no such node
 * or when its value is null.
 */
public class OptionalRONode<T> extends AComputeNode<T>
{
    private final IRONode<? extends T> node;
    private final T defaultValue;

    public OptionalRONode(final Class<? extends T> type, final IRONode<? extends T> node, final T defaultValue)
    {
        super(type);
        this.node = node;
        this.defaultValue = defaultValue;
        // With no node, no dependency is added and the value is always the default.
        if (node != null)
            addDependency(node);
    }

    @Override
    protected T computePropertyValue()
    {
        final T value = node == null ? null : node.getValue();
        // A null value also falls back to the default, so a null value cannot be told from a
        // missing node.
        return value == null ? defaultValue : value;
    }
}
