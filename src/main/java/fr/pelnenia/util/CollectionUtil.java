package fr.pelnenia.util;

import java.util.Collection;

public final class CollectionUtil
{
    private CollectionUtil()
    {
        throw new UnsupportedOperationException();
    }

    /**
     * A null collection counts as empty.
     */
    public static boolean isNullOrEmpty(Collection<?> col)
    {
        return col == null || col.isEmpty();
    }
}
