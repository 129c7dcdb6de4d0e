/*
 * Three-part composite key for hash maps and sets. The constructor fixes the three values, and
 * equals and hashCode both cover all three, so keys with equal parts find the same entry. A static
 * helper filters a collection of such keys by their first two parts and collects the sorted third
 * parts.
 */
package fr.pelnenia.impact.core;

import java.util.Collection;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

/**
 * Immutable map key made of three values, equal when all values are equal.
 */
public class MapKey3<K1, K2, K3>
{
    private final K1 key1;
    private final K2 key2;
    private final K3 key3;

    public MapKey3(final K1 key1, final K2 key2, final K3 key3)
    {
        this.key1 = key1;
        this.key2 = key2;
        this.key3 = key3;
    }

    public K1 getKey1()
    {
        return key1;
    }

    public K2 getKey2()
    {
        return key2;
    }

    public K3 getKey3()
    {
        return key3;
    }

    /** The distinct third values of the keys whose first and second values are key1 and key2, sorted. */
    public static <K1, K2, K3> Set<K3> buildKey312Set(final K1 key1, final K2 key2,
            final Collection<? extends MapKey3<K1, K2, K3>> keys)
    {
        final Set<K3> result = new TreeSet<>();
        for (final MapKey3<K1, K2, K3> key : keys)
        {
            // Objects.equals lets a null key1 or key2 match null parts. The third values go into a
            // TreeSet with natural ordering, so they must be non-null and mutually Comparable, or
            // add throws.
            if (Objects.equals(key1, key.getKey1()) && Objects.equals(key2, key.getKey2()))
                result.add(key.getKey3());
        }
        return result;
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
            return true;
        // The exact class is compared rather than instanceof, so an instance of a subclass never
        // equals a plain MapKey3, which keeps equals symmetric.
        if (obj == null || obj.getClass() != getClass())
            return false;
        final MapKey3<?, ?, ?> other = (MapKey3<?, ?, ?>) obj;
        return Objects.equals(key1, other.key1) && Objects.equals(key2, other.key2) && Objects.equals(key3, other.key3);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(key1, key2, key3);
    }

    @Override
    public String toString()
    {
        return "(" + key1 + ", " + key2 + ", " + key3 + ")";
    }
}
