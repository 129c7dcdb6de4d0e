/*
 * Immutable 3D point whose arithmetic and transforms return new points.
 */
package fr.m2m.capture.geom;

/**
 * Immutable 3D point.
 */
public final class GPoint {

    public static final GPoint O = new GPoint(0, 0, 0);

    private final double x;
    private final double y;
    private final double z;

    /**
     * Builds a point of the XY plane, with z set to 0.
     */
    public GPoint(double x, double y) {
        this(x, y, 0);
    }

    public GPoint(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public GPoint add(GVector v) {
        return new GPoint(x + v.getX(), y + v.getY(), z + v.getZ());
    }

    /**
     * Subtracting a vector gives a point, while the sub(GPoint) overload below gives a vector.
     */
    public GPoint sub(GVector v) {
        return new GPoint(x - v.getX(), y - v.getY(), z - v.getZ());
    }

    /** Vector from the given point to this one. */
    public GVector sub(GPoint p) {
        return new GVector(x - p.x, y - p.y, z - p.z);
    }

    /**
     * Applies the full 3x4 matrix, translation column included: a translation by (1, 0, 0) maps
     * (2, 3, 4) to (3, 3, 4), and rotationAroundZ(pi/2) maps (1, 0, 0) to (0, 1, 0) up to
     * rounding.
     */
    public GPoint apply(GTransform t) {
        return new GPoint(t.get(0, 0) * x + t.get(0, 1) * y + t.get(0, 2) * z + t.get(0, 3),
                t.get(1, 0) * x + t.get(1, 1) * y + t.get(1, 2) * z + t.get(1, 3),
                t.get(2, 0) * x + t.get(2, 1) * y + t.get(2, 2) * z + t.get(2, 3));
    }
}
