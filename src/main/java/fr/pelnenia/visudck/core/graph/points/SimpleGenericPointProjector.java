package fr.pelnenia.visudck.core.graph.points;

import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g3d.Point3d;

import javax.swing.SwingUtilities;

/** Simple implementation of the {@link fr.pelnenia.visudck.core.graph.points.IGenericPointProjector} API. */
public final class SimpleGenericPointProjector implements IGenericPointProjector {

    /** Variable containing the module in charge of the process' use. */
    private final GenericPointProjectionVisitor genericPointProjectionVisitor;


    /** Constructor. */
    public SimpleGenericPointProjector() {

        // The visitor is shared between calls; the assertion below ties its use to the Swing event
        // thread.
        this.genericPointProjectionVisitor = new GenericPointProjectionVisitor();
    }

    // CHECKSTYLE:OFF

    /* (non-Javadoc)
     * @see fr.pelnenia.visudck.core.graph.points.IGenericPointProjector
     *        #getUserProjection(fr.pelnenia.visudck.core.graph.points.IGenericPoint)
     */
    // CHECKSTYLE:ON
    @Override
    public Point2d getUserProjection(IGenericPoint genericPt) {

        if (genericPt == null) {
            throw new IllegalArgumentException("point can't be null.");
        }
        // Checked only when assertions are enabled; otherwise calls from other threads are not
        // detected.
        assert SwingUtilities.isEventDispatchThread();

        genericPointProjectionVisitor.reset();
        genericPt.accept(genericPointProjectionVisitor);
        return genericPointProjectionVisitor.getProjection();
    }


    /** Simple visitor which computes the user projection of the points visited. */
    private class GenericPointProjectionVisitor implements IGenericPointVisitor {

        /** Variable containing the projection's of the visitor's result. */
        private Point2d projection;

        /** Reset the view's result of this visitor. */
        public void reset() {
            projection = null;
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
            // The 2D point is returned as is, not copied.
            projection = pt.getUserPoint();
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

            Point3d point3d = pt.getUserPoint();
            double x = point3d.getX();
            double y = point3d.getY();
            // The projection drops z, so (1,2,5) becomes (1,2).
            projection = new Point2d(x, y);
        }

        /** Returns the projection's of the visitor's result. */
        public Point2d getProjection() {
            return this.projection;
        }
    }
}
