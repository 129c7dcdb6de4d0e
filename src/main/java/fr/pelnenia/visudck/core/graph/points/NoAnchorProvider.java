package fr.pelnenia.visudck.core.graph.points;

import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.geom.g2d.Point2d;

/** Dummy implementation of the anchor provider, which never provides an anchor point. */
public final class NoAnchorProvider implements IAnchorProvider {

    /** Shared unique instance of this anchor provider. */
    private static final NoAnchorProvider INSTANCE = new NoAnchorProvider();

    /** Returns the shared unique instance of this anchor provider. */
    public static NoAnchorProvider getInstance() {
        // The class holds no state, so a single shared instance is enough.
        return INSTANCE;
    }

    /** Constructor. */
    private NoAnchorProvider() {
    }

    /* (non-Javadoc)
     * @see fr.pelnenia.visudck.core.graph.points.IAnchorProvider#getAnchorPoint(fr.pelnenia.xtools.geom.g2d.Point2d)
     */
    @Override
    public IROValueNode<IGenericPoint> getAnchorPoint(Point2d userPt) {
        // Callers must handle a null node here, not merely a node whose value is null.
        return null;
    }
}
