/*
 * Frame of an origin and three axes, which a transform moves as a whole.
 */
package fr.m2m.capture.geom;

/**
 * Frame: an origin and three axis vectors.
 */
public final class GCoordSystem {

    public static final GCoordSystem OXYZ = new GCoordSystem(GPoint.O, GVector.X, GVector.Y, GVector.Z);

    private final GPoint o;
    private final GVector x;
    private final GVector y;
    private final GVector z;

    public GCoordSystem(GPoint o, GVector x, GVector y, GVector z) {
        this.o = o;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public GPoint getO() {
        return o;
    }

    public GVector getX() {
        return x;
    }

    public GVector getY() {
        return y;
    }

    public GVector getZ() {
        return z;
    }

    /**
     * The origin gets the full affine transform but the axes get only its linear part, so a
     * translation by (1, 2, 3) moves the OXYZ origin to (1, 2, 3) and leaves its axes unchanged.
     */
    public GCoordSystem apply(GTransform t) {
        return new GCoordSystem(o.apply(t), x.apply(t), y.apply(t), z.apply(t));
    }
}
