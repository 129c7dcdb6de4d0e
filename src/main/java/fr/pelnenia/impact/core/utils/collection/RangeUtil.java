package fr.pelnenia.impact.core.utils.collection;

import java.util.List;

/**
 * Checks on inclusive integer ranges (channel numbers).
 */
public final class RangeUtil
{
    /**
     * Inclusive range [min, max].
     */
    public static class Range
    {
        private final int min;
        private final int max;

        public Range(final int min, final int max)
        {
            this.min = min;
            this.max = max;
        }

        /** A range of one value. */
        public Range(final int value)
        {
            this(value, value);
        }

        public int getMin()
        {
            return min;
        }

        public int getMax()
        {
            return max;
        }

        public boolean intersects(final Range other)
        {
            // Ends count: [1, 3] and [3, 5] share 3, while [1, 2] and [3, 4] do not.
            return min <= other.max && other.min <= max;
        }

        @Override
        public String toString()
        {
            return "[" + min + ", " + max + "]";
        }
    }

    private RangeUtil()
    {
        throw new UnsupportedOperationException();
    }

    /** True when no range goes below min. */
    public static boolean checkMins(final List<Range> ranges, final int min)
    {
        // An empty list passes both bound checks.
        for (final Range range : ranges)
        {
            if (range.getMin() < min)
                return false;
        }
        return true;
    }

    /** True when no range goes beyond max. */
    public static boolean checkMaxs(final List<Range> ranges, final int max)
    {
        for (final Range range : ranges)
        {
            if (range.getMax() > max)
                return false;
        }
        return true;
    }

    /** True when two ranges of the list share a value. */
    public static boolean checkOverlap(final List<Range> ranges)
    {
        // Unlike the two bound checks, true here means a conflict; each pair is compared once, so
        // n ranges take n(n-1)/2 tests.
        for (int i = 0; i < ranges.size(); i++)
        {
            for (int j = i + 1; j < ranges.size(); j++)
            {
                if (ranges.get(i).intersects(ranges.get(j)))
                    return true;
            }
        }
        return false;
    }

    /** True when a range of the first list shares a value with a range of the second. */
    public static boolean checkIntersect(final List<Range> ranges, final List<Range> otherRanges)
    {
        // Passing one list as both arguments gives true as soon as it holds a range whose min is
        // not above its max, since such a range meets itself.
        for (final Range range : ranges)
        {
            for (final Range other : otherRanges)
            {
                if (range.intersects(other))
                    return true;
            }
        }
        return false;
    }
}
