package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.Pojo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Reads and writes the value a property node stands for in its parent's value: a bean property
 * (String key), a list element (Integer key), a map entry (any other key in a Map) or the parent
 * value itself seen as a subtype (Class key).
 */
public final class NodeUtil
{
    private NodeUtil()
    {
        throw new UnsupportedOperationException();
    }

    public static boolean isEqual(final Object o1, final Object o2)
    {
        return Objects.equals(o1, o2);
    }

    public static <T> T getPropertyValue(final IRONode<?> parentNode, final Object key)
    {
        return parentNode == null ? null : getPropertyValue(parentNode.getValue(), key);
    }

    /**
     * Null when the parent value is null, when the index is outside the list or when the parent
     * value is not of the Class key.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getPropertyValue(final Object bean, final Object key)
    {
        if (bean == null || key == null)
            return null;
        // A Class key is tested first, so it is never looked up in a Map bean.
        if (key instanceof Class)
            return ((Class<?>) key).isInstance(bean) ? (T) bean : null;
        // An Integer key on a bean that is not a list goes on to the Map or getter lookups.
        if (bean instanceof List && key instanceof Integer)
        {
            final List<?> list = (List<?>) bean;
            final int index = (Integer) key;
            return index >= 0 && index < list.size() ? (T) list.get(index) : null;
        }
        if (bean instanceof Map)
            return (T) ((Map<?, ?>) bean).get(key);
        try
        {
            // Any other key names a bean property by its toString; a missing getter throws
            // IllegalArgumentException.
            return (T) getter(bean.getClass(), key.toString()).invoke(bean);
        }
        catch (final IllegalAccessException | InvocationTargetException e)
        {
            throw new IllegalStateException("Cannot read " + key + " on " + bean.getClass().getName(), e);
        }
    }

    /**
     * Writes the value into the parent value. A Pojo parent fires the key's event, which invalidates
     * the property nodes of that key (APropertyNode.propertyChange) and what depends on them, not
     * their siblings; a list, a map or another bean invalidates the parent node. A Class key sets
     * the parent node itself.
     */
    @SuppressWarnings("unchecked")
    public static <T> void setPropertyValue(final IRONode<?> parentNode, final Object key, final T value)
    {
        if (parentNode == null)
            return;
        // A Class key sets the parent node even when its value is null.
        if (key instanceof Class)
        {
            ((INode<Object>) parentNode).setValue(value);
            return;
        }
        final Object bean = parentNode.getValue();
        if (bean == null || key == null)
            return;
        if (bean instanceof List && key instanceof Integer)
        {
            ((List<Object>) bean).set((Integer) key, value);
        }
        else if (bean instanceof Map)
        {
            ((Map<Object, Object>) bean).put(key, value);
        }
        else
        {
            final Method getter = getter(bean.getClass(), key.toString());
            try
            {
                // A bean keeps an equal value without an event (Pojo), so nothing is invalidated.
                if (Objects.equals(getter.invoke(bean), value))
                    return;
                // The setter must take exactly the getter's return type. A null value for a
                // primitive setter throws IllegalArgumentException from invoke, which is not
                // wrapped.
                bean.getClass().getMethod("set" + capitalize(key.toString()), getter.getReturnType()).invoke(bean, value);
                if (bean instanceof Pojo)
                    return;
            }
            catch (final NoSuchMethodException | IllegalAccessException | InvocationTargetException e)
            {
                throw new IllegalStateException("Cannot write " + key + " on " + bean.getClass().getName(), e);
            }
        }
        // Reached by lists, maps and beans that are not Pojo, which fire nothing themselves.
        parentNode.invalidate();
    }

    private static Method getter(final Class<?> beanClass, final String name)
    {
        final String upperName = capitalize(name);
        try
        {
            // The "get" getter is preferred over "is".
            return beanClass.getMethod("get" + upperName);
        }
        catch (final NoSuchMethodException e)
        {
            try
            {
                return beanClass.getMethod("is" + upperName);
            }
            catch (final NoSuchMethodException e2)
            {
                throw new IllegalArgumentException("No property " + name + " on " + beanClass.getName(), e2);
            }
        }
    }

    private static String capitalize(final String name)
    {
        // An empty name throws StringIndexOutOfBoundsException.
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}
