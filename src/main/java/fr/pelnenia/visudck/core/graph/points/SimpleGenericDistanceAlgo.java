package fr.pelnenia.visudck.core.graph.points;

import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g3d.Point3d;

/** Simple implementation of the {@link fr.pelnenia.visudck.core.graph.points.IGenericDistanceAlgo} API. */
public final class SimpleGenericDistanceAlgo implements IGenericDistanceAlgo{
    /** Variable containing the module in charge of the process' use. */
    private final GenericPointVisitor genericPointVisitor;

    /** Constructor. */
    public SimpleGenericDistanceAlgo() {

        // A single visitor is reused across calls, so one instance of this class must not be used
        // by several threads at once.
        this.genericPointVisitor = new GenericPointVisitor();
    }

    // CHECKSTYLE:OFF

    /* (non-Javadoc)
     * @see fr.pelnenia.visudck.core.graph.points.IGenericDistanceAlgo#computeDistance(fr.pelnenia.visudck.core.graph.points
     * .IGenericPoint, fr.pelnenia.visudck.core.graph.points.IGenericPoint)
     */
    // CHECKSTYLE:ON
    @Override
    public double computeDistance(IGenericPoint genericPt1, IGenericPoint genericPt2) {

        if (genericPt1 == null) {
            throw new IllegalArgumentException("genericPt1 can't be null.");
        }
        if (genericPt2 == null) {
            throw new IllegalArgumentException("genericPt2 can't be null.");
        }

        // Convert the first generic point
        Point3d pt1;
        // Reset first so that a result left by a previous call can never be mistaken for this
        // point's conversion.
        genericPointVisitor.reset();
        genericPt1.accept(genericPointVisitor);
        pt1 = genericPointVisitor.getPoint3d();
        // Only holds if every point type sets the result in its visit method.
        assert pt1 != null;

        // Convert the second generic point
        Point3d pt2;
        // The first result is already held in pt1, so the shared visitor can be cleared and
        // reused.
        genericPointVisitor.reset();
        genericPt2.accept(genericPointVisitor);
        pt2 = genericPointVisitor.getPoint3d();
        assert pt2 != null;

        // Finally, computes and return the result.
        return pt1.distance(pt2);
    }

    /**
     * Some utilitary class which allows to convert a given kind of generic point in Point3D object- Could be used for
     * the distance computing algorithms between two points which don't are in a same kind of generic point
     * representation.
     */
    private class GenericPointVisitor implements IGenericPointVisitor {

        /** Variable containing the 3D point conversion. */
        private Point3d point3d;

        /** Reset the view's result of this visitor. */
        public void reset() {
            point3d = null;
        }

        /* (non-Javadoc)
         * @see fr.pelnenia.visudck.core.graph.points.IGenericPointVisitor#visit
         * (fr.pelnenia.visudck.core.graph.points.User2dGenericPoint)
         */
        @Override
        public void visit(User2dGenericPoint pt) {

            if (pt == null) {
                throw new IllegalArgumentException("pt can't be null.");
            }

            Point2d point2d = pt.getUserPoint();
            // A 2D point is lifted onto the z = 0 plane, so the distance between (0,0) and the 3D
            // point (3,4,12) is 13.
            point3d = new Point3d(point2d.getX(), point2d.getY(), 0);
        }

        /* (non-Javadoc)
         * @see fr.pelnenia.visudck.core.graph.points.IGenericPointVisitor#visit
         * (fr.pelnenia.visudck.core.graph.points.User3dGenericPoint)
         */
        @Override
        public void visit(User3dGenericPoint pt) {

            if (pt == null) {
                throw new IllegalArgumentException("pt can't be null.");
            }

            // The point is kept by reference, not copied.
            point3d = pt.getUserPoint();
        }

        /** Returns the 3D point conversion. */
        public Point3d getPoint3d() {
            return this.point3d;
        }
    }
}
