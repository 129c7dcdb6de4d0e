/*
 * Immutable plane given by a normal and a distance.
 */
package fr.m2m.capture.geom;

/**
 * Plane of the points p with normal . p = distance.
 */
public final class GPlane {

    public static final GPlane OXY = new GPlane(GVector.Z, 0);

    /**
     * The normal is not normalized here; with normal (0, 0, 2) and distance 4, the plane is z = 2.
     */
    private final GVector normal;
    private final double distance;

    public GPlane(GVector normal, double distance) {
        this.normal = normal;
        this.distance = distance;
    }

    public GVector getNormal() {
        return normal;
    }

    public double getDistance() {
        return distance;
    }
}
