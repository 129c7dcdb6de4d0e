package fr.pelnenia.impact.core.node;

import java.util.HashMap;
import java.util.Map;

/**
 * Boolean counterpart of PropertyTypeNode: maps the runtime class of a node's value to TRUE or
 * FALSE, and setting the boolean swaps in an object of the matching class (or null for the value
 * registered with a null class). The last object seen for each boolean is kept, so switching back
 * restores it instead of building a new one.
 *
 * @param <Property> the type of the node's value
 */
public class PropertyBooleanNode<Property> extends ANode<Boolean>
{
    public interface IBooleanObjectFactory<Property>
    {
        <T extends Property> T createObject(Class<T> cl, Property lastValue);
    }

    private final INode<Property> node;
    private final IBooleanObjectFactory<Property> factory;
    /**
     * Booleans mapped to the class of the object that stands for them. The boolean for null is
     * kept apart in nullType.
     */
    private final Map<Boolean, Class<? extends Property>> classMap = new HashMap<>();
    private final Map<Boolean, Property> lastValueMap = new HashMap<>();
    private Boolean nullType;

    public PropertyBooleanNode(final INode<Property> node, final IBooleanObjectFactory<Property> factory)
    {
        super(Boolean.class);
        this.node = node;
        this.factory = factory;
        addDependency(node);
    }

    /**
     * A null class marks the boolean reported when the node holds null.
     */
    public void addType(final Boolean type, final Class<? extends Property> cl)
    {
        if (cl == null)
            nullType = type;
        else
            classMap.put(type, cl);
    }

    private Boolean findType(final Property value)
    {
        // HashMap order is not defined, so when a value's class matches both registered classes,
        // the boolean returned is not determined.
        for (final Map.Entry<Boolean, Class<? extends Property>> entry : classMap.entrySet())
        {
            if (entry.getValue().isAssignableFrom(value.getClass()))
                return entry.getKey();
        }
        return null;
    }

    @Override
    protected IPropertyManager<Boolean> createPropertyManager()
    {
        return new IPropertyManager<Boolean>()
        {
            @Override
            public Boolean getPropertyValue()
            {
                final Property value = node.getValue();
                if (value == null)
                    return nullType;
                final Boolean type = findType(value);
                // Reading also records the value as the last one of its boolean, so switching back
                // later restores this object.
                if (type != null)
                    lastValueMap.put(type, value);
                return type;
            }

            @Override
            public void setPropertyValue(final Boolean b)
            {
                // A null boolean, or one with no registered class, sets the node to null.
                final Class<? extends Property> cl = b == null ? null : classMap.get(b);
                final Property current = node.getValue();
                // The value about to be replaced is saved first, so switching back restores it.
                if (current != null)
                {
                    final Boolean currentType = findType(current);
                    if (currentType != null)
                        lastValueMap.put(currentType, current);
                }
                if (cl == null)
                {
                    node.setValue(null);
                }
                else if (current == null || !cl.isAssignableFrom(current.getClass()))
                {
                    if (lastValueMap.containsKey(b))
                        node.setValue(lastValueMap.get(b));
                    else
                        node.setValue(factory.createObject(cl, current));
                }
            }
        };
    }

    public Property getLastValue(final Boolean type)
    {
        return lastValueMap.get(type);
    }

    public void clearLastValues()
    {
        // After clearing, switching the boolean builds new objects through the factory.
        lastValueMap.clear();
    }
}
