package fr.pelnenia.visudck.core.graph.points;

import fr.pelnenia.xtools.geom.g2d.Point2d;

/** Implementation of a 2D generic point. */
public final class User2dGenericPoint implements IGenericPoint {

    /** Values containing the concrete point which is reproduced in the generic 2D point. */
    private final Point2d userPoint;


    /**
     * Constructor.
     * 
     * @param userPoint
     *            : user's point which must be aggregate in the generic 2D point.
     */
    public User2dGenericPoint(Point2d userPoint) {

        // Rejecting null here lets the visitors and toString rely on a non-null point.
        if (userPoint == null) {
            throw new IllegalArgumentException("userPoint can't be null.");
        }
        this.userPoint = userPoint;
    }

    /** Returns the concrete point which is reproduced in the generic 2D point. */
    public Point2d getUserPoint() {
        return userPoint;
    }

    // CHECKSTYLE:OFF

    /* (non-Javadoc)
     * @see fr.pelnenia.visudck.core.graph.points.IGenericPoint
     *        #accept(fr.pelnenia.visudck.core.graph.points.IGenericPointVisitor)
     */
    // CHECKSTYLE:ON
    @Override
    public void accept(IGenericPointVisitor visitor) {
        // Double dispatch: selects the visitor's 2D overload.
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
