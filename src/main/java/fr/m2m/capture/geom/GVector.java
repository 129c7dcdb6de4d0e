/*
 * Immutable 3D vector whose operations return new vectors.
 */
package fr.m2m.capture.geom;

/**
 * Immutable 3D vector.
 */
public final class GVector {

    /**
     * Unit axes, which also serve as the axes of GCoordSystem.OXYZ.
     */
    public static final GVector X = new GVector(1, 0, 0);
    public static final GVector Y = new GVector(0, 1, 0);
    public static final GVector Z = new GVector(0, 0, 1);

    private final double x;
    private final double y;
    private final double z;

    public GVector(double x, double y, double z) {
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

    public GVector mult(double factor) {
        return new GVector(x * factor, y * factor, z * factor);
    }

    /**
     * Sum of the component products: (1, 2, 3) . (4, 5, 6) = 32, and perpendicular vectors give 0.
     */
    public double dot(GVector v) {
        return x * v.x + y * v.y + z * v.z;
    }

    /** The linear part of the transform applied to this vector (translations do not move it). */
    public GVector apply(GTransform t) {
        // Column 3 is skipped, so a translation by (5, 0, 0) leaves (1, 0, 0) as it is.
        return new GVector(t.get(0, 0) * x + t.get(0, 1) * y + t.get(0, 2) * z,
                t.get(1, 0) * x + t.get(1, 1) * y + t.get(1, 2) * z,
                t.get(2, 0) * x + t.get(2, 1) * y + t.get(2, 2) * z);
    }
}
