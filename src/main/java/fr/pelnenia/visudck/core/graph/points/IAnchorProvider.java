package fr.pelnenia.visudck.core.graph.points;

import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.geom.g2d.Point2d;

/** API which defines an algorithm which returns anchor point from a user point. */
public interface IAnchorProvider {

    /**
     * Returns a prospective anchor point from a user point.
     * 
     * @param userPt
     *            : 2D point in user coordinates.
     * @return a prospective anchor point from a user point. The returned value's state
     *         encoded in the ValueNode depends on the implementation. This anchor point
     *         can be modified later time by another event. Consequently, the anchor point
     *         can be equals to null or a point depending on its state's activity.
     */
    IROValueNode<IGenericPoint> getAnchorPoint(Point2d userPt);

}
