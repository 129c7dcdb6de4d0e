package fr.m2m.capture.geom;

/**
 * Half line from an origin along a direction; its points are origin + t * direction.
 */
public final class GRay {

    private final GPoint origin;
    private final GVector direction;

    public GRay(GPoint origin, GVector direction) {
        this.origin = origin;
        this.direction = direction;
    }

    public GPoint getOrigin() {
        return origin;
    }

    public GVector getDirection() {
        return direction;
    }

    public GPoint getPoint(double t) {
        return origin.add(direction.mult(t));
    }

    /**
     * @return t where the ray line crosses the plane (infinite when parallel to it)
     */
    public double intersect(GPlane plane) {
        final GVector n = plane.getNormal();
        final double originSide = n.dot(new GVector(origin.getX(), origin.getY(), origin.getZ()));
        // A negative t means the plane lies behind the origin. A direction parallel to the plane
        // divides by zero, giving NaN when the origin lies in the plane. For example, origin (0,
        // 0, 5) with direction (0, 0, -1) against OXY gives t = 5.
        return (plane.getDistance() - originSide) / n.dot(direction);
    }

    /**
     * @return t of the orthogonal projection of the point on the ray line
     */
    public double project(GPoint point) {
        // For example, origin O, direction (2, 0, 0) and point (4, 3, 0) give 8 / 4 = 2. A zero
        // direction gives NaN.
        return point.sub(origin).dot(direction) / direction.dot(direction);
    }
}
