package fr.privenex.impact.roi.math;

/**
 * Immutable 2D point of a region of interest. The invalid point (no measure) has NaN
 * coordinates.
 */
public class CapturePoint2D {
    private final double x;
    private final double y;

    /**
     * Test validity with Double.isNaN on a coordinate, since NaN equals nothing, itself included.
     */
    public static CapturePoint2D buildInvalid() {
        return new CapturePoint2D(Double.NaN, Double.NaN);
    }

    public CapturePoint2D(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
