/*
 * Holds a closed range of doubles whose bounds are put in order on construction, and answers
 * questions about its width, midpoint, membership and exact equality.
 */
package fr.privenex.impact.roi.math;

public class CaptureInterval1D {
    private final double min;
    private final double max;

    public static CaptureInterval1D buildInvalid() {
        // The invalid marker spans both infinities, and isInvalid only checks that both bounds are
        // infinite.
        return new CaptureInterval1D(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
    }

    /**
     * Bounds may be passed in either order: (5, 2) stores min 2 and max 5.
     */
    public CaptureInterval1D(double min, double max) {
        this.min = Math.min(min, max);
        this.max = Math.max(min, max);
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    public double getDelta() {
        return max - min;
    }

    public double getMiddle() {
        // For (2, 5) this gives 3 / 2 + 2 = 3.5; on the invalid range it gives NaN, since infinity
        // plus negative infinity is NaN.
        return Math.abs(max - min) / 2.0 + min;
    }

    public boolean isInvalid() {
        return Double.isInfinite(min) && Double.isInfinite(max);
    }

    public boolean isIn(final double value) {
        // Both ends count as inside.
        return value >= min && value <= max;
    }

    public boolean isEqualTo(final CaptureInterval1D value) {
        if (value == null) {
            return false;
        }
        // Bounds are compared with ==, with no tolerance.
        return value.getMin() == min && value.getMax() == max;
    }


}
