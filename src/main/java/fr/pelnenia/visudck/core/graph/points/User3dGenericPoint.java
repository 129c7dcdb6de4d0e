package fr.pelnenia.visudck.core.graph.points;

import fr.pelnenia.xtools.geom.g3d.Point3d;

/** Implementation of a 3D generic point. */
public final class User3dGenericPoint implements IGenericPoint {

    /** Values containing the concrete point which is reproduced in the generic 3D point. */
    private final Point3d userPoint;

    /**
     * Constructor.
     * 
     * @param userPoint
     *            : user's point which must be aggregate in the generic 3D point.
     */
    public User3dGenericPoint(Point3d userPoint) {

        // Rejecting null here lets the visitors and toString rely on a non-null point.
        if (userPoint == null) {
            throw new IllegalArgumentException("userPoint can't be null.");
        }
        this.userPoint = userPoint;
    }

    /** Returns the concrete point which is reproduced in the generic 3D point. */
    public Point3d getUserPoint() {
        return userPoint;
    }

    // CHECKSTYLE:OFF

    /* (non-Javadoc)
     * @see fr.pelnenia.visudck.core.graph.points.IGenericPoint#accept
     * (fr.pelnenia.visudck.core.graph.points.IGenericPointVisitor)
     */
    // CHECKSTYLE:ON
    @Override
    public void accept(IGenericPointVisitor visitor) {
        // Double dispatch: selects the visitor's 3D overload.
        visitor.visit(this);
    }

    // CHECKSTYLE:OFF

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    // CHECKSTYLE:ON
    @Override
    public String toString() {
        return userPoint.toString();
    }
}
