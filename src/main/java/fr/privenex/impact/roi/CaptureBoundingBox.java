/*
 * Immutable axis-aligned rectangle given by its min and max corners, with width and height helpers
 * and point containment tests. Widths use absolute differences, while containment compares against
 * the bounds exactly as stored.
 */
package fr.privenex.impact.roi;

public class CaptureBoundingBox implements ICaptureBoundingBox {

    /**
     * All four bounds are zero, so inclusive isIn accepts only the point (0, 0) and exclusive isIn
     * accepts no point.
     */
    public static ICaptureBoundingBox buildDefault() {
        return new CaptureBoundingBox(0.0d, 0.0d, 0.0d, 0.0d);
    }

    public static ICaptureBoundingBox build(final double xMin,
                                            final double yMin,
                                            final double xMax,
                                            final double yMax) {
        return new CaptureBoundingBox(xMin, yMin, xMax, yMax);
    }

    final double xMin;
    final double yMin;

    final double xMax;
    final double yMax;

    public CaptureBoundingBox(final double xMin,
                              final double yMin,
                              final double xMax,
                              final double yMax) {
        this.xMin = xMin;
        this.yMin = yMin;
        this.xMax = xMax;
        this.yMax = yMax;
    }

    @Override
    public double getHalfDeltaX() {
        return this.getDeltaX() / 2.0d;
    }

    @Override
    public double getHalfDeltaY() {
        return this.getDeltaY() / 2.0d;
    }

    @Override
    public double getDeltaX() {
        // The absolute value keeps the width non-negative when xMin > xMax; for example xMin 4 and
        // xMax 2 give 2, although isIn then rejects every x.
        return Math.abs(this.xMax - this.xMin);
    }

    @Override
    public double getDeltaY() {
        return Math.abs(this.yMax - this.yMin);
    }

    @Override
    public double getXMin() {
        return this.xMin;
    }

    @Override
    public double getYMin() {
        return this.yMin;
    }

    @Override
    public double getXMax() {
        return this.xMax;
    }

    @Override
    public double getYMax() {
        return this.yMax;
    }

    @Override
    public boolean isIn(final double x,
                        final double y) {
        // Defaults to the inclusive test, so points lying on an edge count as inside.
        return this.isIn(x, y, true);
    }

    @Override
    public boolean isIn(final double x,
                        final double y,
                        final boolean inclusive) {
        if (inclusive) {
            return x >= this.xMin && x <= this.xMax && y >= this.yMin && y <= this.yMax;
        }

        // Strict comparisons leave out the edges; with x bounds 0 and 10, x = 10 passes the
        // inclusive test but fails here.
        return x > this.xMin && x < this.xMax && y > this.yMin && y < this.yMax;
    }

}
