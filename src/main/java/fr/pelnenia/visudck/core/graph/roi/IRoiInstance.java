package fr.pelnenia.visudck.core.graph.roi;

import fr.pelnenia.xtools.geom.g2d.RectangularArea;

/**
 * Geometry of a region of interest drawn on a view, in the view's axis quantities.
 */
public interface IRoiInstance {

    /**
     * The smallest axis-aligned area holding the region.
     */
    RectangularArea getBoundingBox();
}
