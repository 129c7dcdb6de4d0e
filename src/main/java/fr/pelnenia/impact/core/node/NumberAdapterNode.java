/*
 * Presents a number node of any numeric type as a node of type N. Reads convert the wrapped node's
 * value with the Number methods. Writes are converted back to the wrapped node's own type. Writes,
 * like isSettable, need the wrapped node to be a settable INode; otherwise a write does nothing.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.core.utils.validator.BasicIntegerValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;

/**
 * Number node of a given number type over a node of any number type: the value is converted on
 * read (null stays null), and written back to the node when it is settable.
 *
 * @param <N> the number type of this node
 */
public class NumberAdapterNode<N extends Number> extends ANode<N> implements INumberNode<N>
{
    private final IRONode<? extends Number> node;

    public NumberAdapterNode(final Class<N> type, final IRONode<? extends Number> node)
    {
        super(type);
        this.node = node;
        addDependency(node);
    }

    @SuppressWarnings("unchecked")
    private N convert(final Number value)
    {
        if (value == null)
            return null;
        final Class<? extends N> type = getType();
        if (type == Integer.class)
            return (N) Integer.valueOf(value.intValue());
        if (type == Long.class)
            return (N) Long.valueOf(value.longValue());
        if (type == Float.class)
            return (N) Float.valueOf(value.floatValue());
        // Any type other than Integer, Long and Float ends up as Double. For example, an Integer 3
        // read as Double gives 3.0, and a Double 2.7 read as Integer gives 2 because intValue
        // truncates.
        return (N) Double.valueOf(value.doubleValue());
    }

    @Override
    protected IPropertyManager<N> createPropertyManager()
    {
        return new IPropertyManager<N>()
        {
            @Override
            public N getPropertyValue()
            {
                return convert(node.getValue());
            }

            @SuppressWarnings({ "unchecked", "rawtypes" })
            @Override
            public void setPropertyValue(final N value)
            {
                // This is the same test as isSettable, so a read-only wrapped node leaves the
                // write with no effect.
                if (node instanceof INode && ((INode<?>) node).isSettable())
                {
                    final Class<?> nodeType = node.getType();
                    final Number converted;
                    // The target is the wrapped node's type, not N. For example, writing the
                    // Double 2.9 through this node into an Integer node stores 2, and the next
                    // read returns 2.0.
                    if (value == null)
                        converted = null;
                    else if (nodeType == Integer.class)
                        converted = value.intValue();
                    else if (nodeType == Long.class)
                        converted = value.longValue();
                    else if (nodeType == Float.class)
                        converted = value.floatValue();
                    else
                        converted = value.doubleValue();
                    ((INode) node).setValue(converted);
                }
            }
        };
    }

    @Override
    public boolean isSettable()
    {
        return node instanceof INode && ((INode<?>) node).isSettable();
    }

    @SuppressWarnings("unchecked")
    @Override
    public INumberValidator<N> getDefaultValidator()
    {
        if (node instanceof IRONumberNode)
        {
            final INumberValidator<? extends Number> validator = ((IRONumberNode<?>) node).getDefaultValidator();
            // The wrapped validator is reused only when its type is exactly N, so an Integer
            // validator behind a Double adapter is skipped.
            if (validator != null && validator.getType() == getType())
                return (INumberValidator<N>) validator;
        }
        // Otherwise Integer gets the basic integer validator, and any other N, Long and Float
        // included, gets the basic double validator.
        return getType() == Integer.class ? (INumberValidator<N>) BasicIntegerValidator.defaultValidator
                : (INumberValidator<N>) BasicDoubleValidator.defaultValidator;
    }
}
