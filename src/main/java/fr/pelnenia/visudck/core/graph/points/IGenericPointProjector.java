package fr.pelnenia.visudck.core.graph.points;

import fr.pelnenia.xtools.geom.g2d.Point2d;

/** API which compute the projection of a point on a manager of projection. */
public interface IGenericPointProjector {

    /**
     * Computes and returns the user's projection impacted to this point.
     * 
     * @param genericPt
     *            : generic point implicated in the projection's process.
     * @return the user's projection impacted to this point.
     */
    Point2d getUserProjection(IGenericPoint genericPt);

}
