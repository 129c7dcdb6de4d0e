package fr.pelnenia.math.geom3d.containers;

import fr.pelnenia.math.geom3d.Point3D;

/**
 * Anything stored in Point3DLookupOctree exposes its position through this single point.
 */
public interface IPoint3DData {

    /**
     * The position this element is found by in Point3DLookupOctree.
     */
    Point3D getPoint3D();

}
