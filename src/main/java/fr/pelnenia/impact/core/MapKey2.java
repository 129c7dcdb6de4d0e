package fr.pelnenia.impact.core;

import java.util.Collection;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

/**
 * Immutable map key made of two values, equal when both values are equal.
 */
public class MapKey2<K1, K2>
{
    private final K1 key1;
    private final K2 key2;

    public MapKey2(final K1 key1, final K2 key2)
    {
        // The values are held as given, not copied. Changing a mutable value while the key sits in
        // a hash map loses the entry.
        this.key1 = key1;
        this.key2 = key2;
    }

    public K1 getKey1()
    {
        return key1;
    }

    public K2 getKey2()
    {
        return key2;
    }

    /** The distinct first values of the keys, sorted. */
    public static <K1, K2> Set<K1> buildKey1Set(final Collection<? extends MapKey2<K1, K2>> keys)
    {
        // TreeSet uses natural ordering, so the values must be Comparable and non-null or add
        // throws. Values that compare as 0 collapse into one.
        final Set<K1> result = new TreeSet<>();
        for (final MapKey2<K1, K2> key : keys)
            result.add(key.getKey1());
        return result;
    }

    /** The distinct second values of the keys, sorted. */
    public static <K1, K2> Set<K2> buildKey2Set(final Collection<? extends MapKey2<K1, K2>> keys)
    {
        final Set<K2> result = new TreeSet<>();
        for (final MapKey2<K1, K2> key : keys)
            result.add(key.getKey2());
        return result;
    }

    /** The distinct second values of the keys whose first value is key1, sorted. */
    public static <K1, K2> Set<K2> buildKey21Set(final K1 key1, final Collection<? extends MapKey2<K1, K2>> keys)
    {
        final Set<K2> result = new TreeSet<>();
        for (final MapKey2<K1, K2> key : keys)
        {
            // A null key1 matches the keys whose first value is null.
            if (Objects.equals(key1, key.getKey1()))
                result.add(key.getKey2());
        }
        return result;
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
            return true;
        // Comparing classes means an instance of a subclass never equals a MapKey2 with the same
        // values, which keeps equals symmetric.
        if (obj == null || obj.getClass() != getClass())
            return false;
        final MapKey2<?, ?> other = (MapKey2<?, ?>) obj;
        return Objects.equals(key1, other.key1) && Objects.equals(key2, other.key2);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(key1, key2);
    }

    @Override
    public String toString()
    {
        return "(" + key1 + ", " + key2 + ")";
    }
}
