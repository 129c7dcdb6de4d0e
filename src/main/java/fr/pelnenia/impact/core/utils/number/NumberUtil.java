package fr.pelnenia.impact.core.utils.number;

/**
 * Arithmetic on boxed numbers keeping the number type of the first argument (Integer, Long,
 * Float or Double; any other type is computed as a Double).
 */
public final class NumberUtil
{
    /**
     * Blocks instantiation, including through reflection.
     */
    private NumberUtil()
    {
        throw new UnsupportedOperationException();
    }

    @SuppressWarnings("unchecked")
    private static <N extends Number> N as(final N template, final double value)
    {
        // Integer and Long results are rounded half up: 2.5 gives 3 and -2.5 gives -2.
        if (template instanceof Integer)
            return (N) Integer.valueOf((int) Math.round(value));
        if (template instanceof Long)
            return (N) Long.valueOf(Math.round(value));
        if (template instanceof Float)
            return (N) Float.valueOf((float) value);
        return (N) Double.valueOf(value);
    }

    /**
     * For an Integer or Long first argument, b is read through longValue, so a fraction in b is
     * dropped before adding: 2 + 1.7 gives 3.
     */
    public static <N extends Number> N add(final N a, final N b)
    {
        if (a instanceof Integer || a instanceof Long)
            return as(a, a.longValue() + b.longValue());
        return as(a, a.doubleValue() + b.doubleValue());
    }

    public static <N extends Number> N sub(final N a, final N b)
    {
        // Same type rule as add: the first argument picks integer or floating arithmetic.
        if (a instanceof Integer || a instanceof Long)
            return as(a, a.longValue() - b.longValue());
        return as(a, a.doubleValue() - b.doubleValue());
    }

    /** The distance between the two values, |a - b|. */
    public static <N extends Number> N delta(final N a, final N b)
    {
        if (a instanceof Integer || a instanceof Long)
            return as(a, Math.abs(a.longValue() - b.longValue()));
        return as(a, Math.abs(a.doubleValue() - b.doubleValue()));
    }

    public static <N extends Number> N min(final N a, final N b)
    {
        // On a tie the first argument is returned. If either value is NaN the comparison is false,
        // so b is returned.
        return a.doubleValue() <= b.doubleValue() ? a : b;
    }
}
