/*
 * Wraps an iterable in a lazy view whose iterators come from IteratorsUtilities.cycle with the
 * given count; both arguments are checked once, when the view is built.
 */
package fr.pelnenia.util.collections;

import fr.pelnenia.check.ConditionUtil;

import java.util.Iterator;

public final class IterablesUtilities
{
    /**
     * Throwing keeps the class static-only, even against reflective construction.
     */
    private IterablesUtilities()
    {
        throw new UnsupportedOperationException();
    }

    public static <T> Iterable<T> cycle(final Iterable<T> iterable, final int cycleCount)
    {
        if(iterable == null)
            throw new IllegalArgumentException("iterable can't be null.");

        ConditionUtil.checkPositive(cycleCount, "cycleCount");
        return new Iterable<T>()
        {
            @Override
            public Iterator<T> iterator()
            {
                // Each call builds a fresh iterator from the wrapped iterable, so the view can be
                // traversed more than once.
                return IteratorsUtilities.cycle(iterable, cycleCount);
            }

            @Override
            public String toString()
            {
                return iterable.toString() + " (cycled)";
            }
        };
    }
}
