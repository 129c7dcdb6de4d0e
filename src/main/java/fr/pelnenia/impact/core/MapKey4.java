/*
 * Four-part composite key for hash maps and sets. Its equals and hashCode both cover all four
 * values, so keys that are equal by equals also hash alike.
 */
package fr.pelnenia.impact.core;

import java.util.Objects;

/**
 * Immutable map key made of four values, equal when all values are equal.
 */
public class MapKey4<K1, K2, K3, K4>
{
    private final K1 key1;
    private final K2 key2;
    private final K3 key3;
    private final K4 key4;

    public MapKey4(final K1 key1, final K2 key2, final K3 key3, final K4 key4)
    {
        this.key1 = key1;
        this.key2 = key2;
        this.key3 = key3;
        this.key4 = key4;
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

    public K4 getKey4()
    {
        return key4;
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
            return true;
        // Exact class match, so a subclass instance and a MapKey4 never compare equal, which keeps
        // equals symmetric.
        if (obj == null || obj.getClass() != getClass())
            return false;
        final MapKey4<?, ?, ?, ?> other = (MapKey4<?, ?, ?, ?>) obj;
        return Objects.equals(key1, other.key1) && Objects.equals(key2, other.key2) && Objects.equals(key3, other.key3)
                && Objects.equals(key4, other.key4);
    }

    @Override
    public int hashCode()
    {
        // Objects.hash accepts nulls, so any part may be null; for example, (null, 1, 2, 3) hashes
        // without error and equals another (null, 1, 2, 3).
        return Objects.hash(key1, key2, key3, key4);
    }

    @Override
    public String toString()
    {
        return "(" + key1 + ", " + key2 + ", " + key3 + ", " + key4 + ")";
    }
}
