package fr.pelnenia.math.geom3d;

/**
 * Half line in three dimensions.
 * Half lines are defined by an origin and a direction.
 */
public final class HalfLine {
    /** Origin of the half line. */
    private final Point3D origin;

    /** Direction of the half line. */
    private final Direction3D direction;

    /** Constructor.
     * <p>
     * @param origin the origin of the half line.
     * @param direction the direction of the half line.
     */
    public HalfLine(final Point3D origin, final Direction3D direction) {
        // Both parts are checked here so that getters never return null.
        if (origin == null) {
            throw new IllegalArgumentException("origin can't be null.");
        }
        if (direction == null) {
            throw new IllegalArgumentException("direction can't be null.");
        }
        this.origin = origin;
        this.direction = direction;
    }

    /**
     * Get the origin of the half line.
     * <p>
     * @return the origin.
     */
    public Point3D getOrigin() {
        return origin;
    }

    /**
     * Get the direction of the half line.
     * <p>
     * @return the direction.
     */
    public Direction3D getDirection() {
        return direction;
    }
}
