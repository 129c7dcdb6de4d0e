/*
 * Static helpers for building views, copies and conversions over collections, iterables and
 * arrays. The join and reverse methods return live views that read the passed collections again on
 * every call. The other methods build a new collection or array once, so later changes to the
 * input are not reflected in it. IMatcher is the predicate that filter and find share. The class
 * holds no state, and its constructor throws, so it cannot be instantiated.
 */
package fr.pelnenia.impact.core.utils.collection;

import java.lang.reflect.Array;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.function.Function;

import fr.pelnenia.impact.core.utils.maths.MathUtil;

public final class CollectionUtil
{
    /**
     * Condition on one element, for find and filter.
     */
    @FunctionalInterface
    public interface IMatcher<T>
    {
        boolean match(T element);
    }

    /**
     * Throws even when reached through reflection, so no instance of this class can exist.
     */
    private CollectionUtil()
    {
        throw new UnsupportedOperationException();
    }

    public static boolean isNullOrEmpty(Collection<?> col)
    {
        // A null reference counts as empty, so callers can test a collection before iterating it
        // without a separate null check.
        return col == null || col.isEmpty();
    }

    /**
     * A live read-only view of the lists one after the other: later changes to the lists show
     * through the view.
     */
    @SafeVarargs
    public static <T> List<T> join(final Collection<? extends T>... parts)
    {
        return new AbstractList<T>()
        {
            @Override
            public T get(int index)
            {
                // A negative index skips the loop and goes straight to the exception below.
                if (index >= 0)
                {
                    // Walks the parts and subtracts each part's size from the index until the
                    // index falls inside one. With parts of sizes 2 and 3, index 3 becomes 1 in
                    // the second part. Each call starts again from the first part, so one access
                    // costs time linear in the number of parts.
                    for (final Collection<? extends T> part : parts)
                    {
                        if (index < part.size())
                        {
                            if (part instanceof List)
                                return ((List<? extends T>) part).get(index);
                            // A part that is not a List has no positional access, so it is copied
                            // into an ArrayList on every get. Iterating the view over such a part
                            // therefore costs one copy per element.
                            return new ArrayList<T>(part).get(index);
                        }
                        index -= part.size();
                    }
                }
                // Reached for a negative index and for any index at or past the summed size of the
                // parts.
                throw new IndexOutOfBoundsException();
            }

            @Override
            public int size()
            {
                // Recomputed on every call, so the size follows the parts as they grow or shrink.
                int size = 0;
                for (final Collection<? extends T> part : parts)
                    size += part.size();
                return size;
            }
        };
    }

    /**
     * A live view of the iterables one after the other, for parts that are not all collections.
     */
    @SafeVarargs
    public static <T> Iterable<T> join(final Iterable<? extends T>... parts)
    {
        return () -> new Iterator<T>()
        {
            private int part = 0;
            // Starts from an empty iterator so that the first hasNext call opens the first part.
            private Iterator<? extends T> current = Collections.emptyIterator();

            @Override
            public boolean hasNext()
            {
                // Skips empty parts until one has elements or all parts are used up. This means
                // hasNext itself moves the iterator on to later parts.
                while (!current.hasNext() && part < parts.length)
                    current = parts[part++].iterator();
                return current.hasNext();
            }

            @Override
            public T next()
            {
                // Calling hasNext here lets next work without a prior hasNext call and lets it
                // cross part boundaries.
                if (!hasNext())
                    throw new NoSuchElementException();
                return current.next();
            }
        };
    }

    /**
     * A live read-only view of the list in reverse order.
     */
    public static <T> List<T> reverse(final List<T> list)
    {
        return new AbstractList<T>()
        {
            @Override
            public T get(int index)
            {
                // Index 0 maps to the last element. An out-of-range index maps to a position the
                // underlying list must reject; for size 3, index 3 gives -1.
                return list.get(list.size() - 1 - index);
            }

            @Override
            public int size()
            {
                return list.size();
            }
        };
    }

    /**
     * The union of the collections, each element once, in order of first appearance.
     */
    @SafeVarargs
    public static <T> Set<T> unite(final Collection<? extends T>... parts)
    {
        // LinkedHashSet drops duplicates by equals and keeps the order in which elements were
        // first added.
        final Set<T> result = new LinkedHashSet<>();
        for (final Collection<? extends T> part : parts)
            result.addAll(part);
        return result;
    }

    /**
     * The indexes 0 .. size - 1 of the collection.
     */
    public static List<Integer> rangeOver(final Collection<?> collection)
    {
        return MathUtil.count(collection.size());
    }

    /**
     * The indexes 0 .. length - 1 of the array.
     */
    public static List<Integer> rangeOver(final Object[] array)
    {
        return MathUtil.count(array.length);
    }

    /**
     * The elements of the collection that are none of the excluded values, in their order.
     */
    @SafeVarargs
    public static <T> List<T> exclude(final Iterable<? extends T> elements, final T... excluded)
    {
        // Membership is tested with equals, and each test scans all excluded values. A null among
        // the excluded values removes null elements.
        final List<T> excludedList = Arrays.asList(excluded);
        final List<T> result = new ArrayList<>();
        for (final T element : elements)
        {
            if (!excludedList.contains(element))
                result.add(element);
        }
        return result;
    }

    public static <T> List<T> filter(final Iterable<? extends T> elements, final IMatcher<? super T> matcher)
    {
        // Builds a new list of the elements the matcher accepts, in iteration order, and leaves
        // the input untouched.
        final List<T> result = new ArrayList<>();
        for (final T element : elements)
        {
            if (matcher.match(element))
                result.add(element);
        }
        return result;
    }

    public static <T, R> List<R> transform(final Iterable<? extends T> elements,
            final Function<? super T, ? extends R> function)
    {
        // Applies the function once per element, in order. The result list has the same length as
        // the input and keeps any null results.
        final List<R> result = new ArrayList<>();
        for (final T element : elements)
            result.add(function.apply(element));
        return result;
    }

    /**
     * The first element that matches, or null.
     */
    public static <T> T find(final Iterable<? extends T> elements, final IMatcher<? super T> matcher)
    {
        for (final T element : elements)
        {
            if (matcher.match(element))
                return element;
        }
        // Null also comes back when the matching element is itself null, so callers cannot tell
        // the two cases apart.
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] createArray(final Collection<? extends T> elements, final Class<T> type)
    {
        // The array is created with the exact runtime component type and size, so toArray fills it
        // in place and callers get a real T[].
        return elements.toArray((T[]) Array.newInstance(type, elements.size()));
    }

    /**
     * A list holding the element, or an empty list when the element is null.
     */
    public static <T> List<T> optionalList(final T element)
    {
        // Null gives an immutable empty list, and any other value gives an immutable one-element
        // list.
        return element == null ? Collections.<T>emptyList() : Collections.singletonList(element);
    }

    /**
     * A sorted copy of the collection.
     */
    public static <T> List<T> sort(final Collection<? extends T> elements, final Comparator<? super T> comparator)
    {
        // Copies first so the caller's collection keeps its order. List.sort is stable, so equal
        // elements keep their relative order.
        final List<T> result = new ArrayList<>(elements);
        result.sort(comparator);
        return result;
    }

    public static double[] toDoubleArray(final Collection<? extends Number> values)
    {
        // The array is sized from size() before the loop, so the collection must not change while
        // it is read. A null element throws NullPointerException at doubleValue.
        final double[] result = new double[values.size()];
        int i = 0;
        for (final Number value : values)
            result[i++] = value.doubleValue();
        return result;
    }

    public static List<Double> toList(final double[] values)
    {
        // Each double is boxed into a new mutable list of the same length.
        final List<Double> result = new ArrayList<>(values.length);
        for (final double value : values)
            result.add(value);
        return result;
    }
}
