package fr.pelnenia.impact.core.utils.maths;

import java.util.AbstractList;
import java.util.List;

/**
 * Small numeric helpers shared by the model and the presenters: integer ranges to iterate over,
 * clamping, min/max, angle and arc conversions.
 */
public final class MathUtil {

    private MathUtil() {
        // Throwing here also stops instances made through reflection.
        throw new UnsupportedOperationException();
    }

    /**
     * The integers 0, 1, ..., count - 1. A count of zero or less gives an empty range.
     */
    public static List<Integer> count(final int count) {
        // count 3 gives range(0, 2): 0, 1, 2. A count of 0 gives range(0, -1), which is empty.
        return range(0, count - 1, 1);
    }

    /**
     * The integers from first to last, both included, ascending. Empty when last is below first.
     */
    public static List<Integer> range(final int first, final int last) {
        return range(first, last, 1);
    }

    /**
     * The integers first, first + step, ... not beyond last (both ends included when reached).
     * A negative step counts down; a step of zero or one going away from last gives an empty range.
     */
    public static List<Integer> range(final int first, final int last, final int step) {
        final int size;
        if (step > 0) {
            // The difference is not negative here, so integer division floors: range(1, 10, 4) has
            // (9 / 4) + 1 = 3 values, 1, 5 and 9.
            size = last < first ? 0 : (last - first) / step + 1;
        } else if (step < 0) {
            // range(10, 1, -3) has (9 / 3) + 1 = 4 values: 10, 7, 4, 1.
            size = last > first ? 0 : (first - last) / (-step) + 1;
        } else {
            size = 0;
        }
        // Values are computed on demand and nothing is stored. The list is read-only, since
        // AbstractList rejects set and add.
        return new AbstractList<Integer>() {
            @Override
            public Integer get(final int index) {
                if (index < 0 || index >= size) {
                    throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
                }
                // Each value is computed from first, so no error builds up from index to index.
                return first + index * step;
            }

            @Override
            public int size() {
                return size;
            }
        };
    }

    public static int clamp(final int value, final int min, final int max) {
        // When min is above max the result is always min.
        return Math.max(min, Math.min(max, value));
    }

    public static long clamp(final long value, final long min, final long max) {
        return Math.max(min, Math.min(max, value));
    }

    public static float clamp(final float value, final float min, final float max) {
        // A NaN value gives NaN, since Math.min and Math.max return NaN for a NaN argument.
        return Math.max(min, Math.min(max, value));
    }

    public static double clamp(final double value, final double min, final double max) {
        return Math.max(min, Math.min(max, value));
    }

    public static int max(final int a, final int b) {
        return Math.max(a, b);
    }

    public static long max(final long a, final long b) {
        return Math.max(a, b);
    }

    public static float max(final float a, final float b) {
        return Math.max(a, b);
    }

    public static double max(final double a, final double b) {
        return Math.max(a, b);
    }

    public static int min(final int a, final int b) {
        return Math.min(a, b);
    }

    public static long min(final long a, final long b) {
        return Math.min(a, b);
    }

    public static float min(final float a, final float b) {
        return Math.min(a, b);
    }

    public static double min(final double a, final double b) {
        return Math.min(a, b);
    }

    /** Smallest of the values. */
    public static int min(final int first, final int... others) {
        int result = first;
        for (final int v : others) {
            result = Math.min(result, v);
        }
        return result;
    }

    /** Largest of the values. */
    public static double max(final double first, final double... others) {
        double result = first;
        for (final double v : others) {
            result = Math.max(result, v);
        }
        return result;
    }

    /** Smallest of the values. */
    public static double min(final double first, final double... others) {
        double result = first;
        for (final double v : others) {
            result = Math.min(result, v);
        }
        return result;
    }

    /** Largest value of the array; -infinity for an empty array. */
    public static double max(final double[] values) {
        // One NaN in the array makes the result NaN.
        double result = Double.NEGATIVE_INFINITY;
        for (final double v : values) {
            result = Math.max(result, v);
        }
        return result;
    }

    /** Smallest value of the array; +infinity for an empty array. */
    public static double min(final double[] values) {
        double result = Double.POSITIVE_INFINITY;
        for (final double v : values) {
            result = Math.min(result, v);
        }
        return result;
    }

    /** Largest value of the array; -infinity for an empty array. */
    public static float max(final float[] values) {
        float result = Float.NEGATIVE_INFINITY;
        for (final float v : values) {
            result = Math.max(result, v);
        }
        return result;
    }

    /** Smallest value of the array; +infinity for an empty array. */
    public static float min(final float[] values) {
        float result = Float.POSITIVE_INFINITY;
        for (final float v : values) {
            result = Math.min(result, v);
        }
        return result;
    }

    /** Arithmetic mean; NaN for an empty array. */
    public static double mean(final double[] values) {
        double sum = 0;
        for (final double v : values) {
            sum += v;
        }
        return sum / values.length;
    }

    /** A copy of the array with every value multiplied by factor. */
    public static double[] mult(final double[] values, final double factor) {
        final double[] result = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = values[i] * factor;
        }
        return result;
    }

    /**
     * Brings value into [min, max[ by adding or removing whole periods (max - min); for example
     * modulo(-90, 0, 360) gives 270.
     */
    public static double modulo(final double value, final double min, final double max) {
        final double period = max - min;
        // Java's % keeps the sign of the dividend, hence the correction below. modulo(370, -180,
        // 180): 550 % 360 = 190, then 190 - 180 = 10.
        double result = (value - min) % period;
        if (result < 0) {
            result += period;
        }
        return result + min;
    }

    /** Smallest power of two greater than or equal to value (1 for value <= 1). */
    public static int ceilPow2(final int value) {
        if (value <= 1) {
            return 1;
        }
        // value - 1 keeps an exact power unchanged: 8 gives highestOneBit(7) << 1 = 8, while 9
        // gives 8 << 1 = 16.
        return Integer.highestOneBit(value - 1) << 1;
    }

    /** Largest power of two lower than or equal to value (1 for value <= 1). */
    public static int floorPow2(final int value) {
        if (value <= 1) {
            return 1;
        }
        // 9 gives 8, and 8 gives 8.
        return Integer.highestOneBit(value);
    }

    /** Linear interpolation: from at ratio 0, to at ratio 1. */
    public static double interpolate(final double from, final double to, final double ratio) {
        return from + (to - from) * ratio;
    }

    /** 0 when a and b differ by at most epsilon, else -1 when a is below b and 1 when above. */
    public static int compare(final double a, final double b, final double epsilon) {
        if (Math.abs(a - b) <= epsilon) {
            return 0;
        }
        return a < b ? -1 : 1;
    }

    public static double sinDegree(final double angle) {
        return Math.sin(Math.toRadians(angle));
    }

    public static double cosDegree(final double angle) {
        return Math.cos(Math.toRadians(angle));
    }

    public static double tanDegree(final double angle) {
        return Math.tan(Math.toRadians(angle));
    }

    /** Arc length of an angle in degrees on a circle of the given radius. */
    public static double toDistance(final double angle, final double radius) {
        return Math.toRadians(angle) * radius;
    }

    /** Angle in degrees of an arc length on a circle of the given radius. */
    public static double toDegrees(final double distance, final double radius) {
        // A radius of zero gives an infinite angle, or NaN when the distance is zero as well.
        return Math.toDegrees(distance / radius);
    }

    /** Rotates the point (x, y) held by the first two values of point by the angle of (cos, sin). */
    public static double[] rotate(final double cos, final double sin, final double[] point) {
        // cos and sin must belong to the same angle. Only the first two values are read, and a new
        // array is returned; rotate(0, 1, {1, 0}) gives {0, 1}.
        return new double[] { point[0] * cos - point[1] * sin, point[0] * sin + point[1] * cos };
    }

    /** Normalized sinc: sin(pi x) / (pi x), 1 at 0. */
    public static float sinc(final float x) {
        // The exact-zero test avoids 0 / 0. sinc(0.5) = sin(pi / 2) / (pi / 2), about 0.6366.
        if (x == 0f) {
            return 1f;
        }
        final double px = Math.PI * x;
        return (float) (Math.sin(px) / px);
    }

    public static double squareSum(final double a, final double b) {
        return a * a + b * b;
    }

    public static double hypot(final double a, final double b) {
        return Math.hypot(a, b);
    }

    public static boolean isInteger(final double value) {
        // Infinities are excluded because rint returns them unchanged. NaN gives false because NaN
        // never equals itself.
        return !Double.isInfinite(value) && value == Math.rint(value);
    }
}
