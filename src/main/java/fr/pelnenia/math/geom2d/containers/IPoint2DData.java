/*
 * Supplies the 2D point by which Point2DLookupQuadtree stores and finds an item.
 */
package fr.pelnenia.math.geom2d.containers;

import fr.pelnenia.math.geom2d.Point2DImm;

public interface IPoint2DData {

    Point2DImm getPoint2D();

}
