/*
 * Extends the B-scan 2D accessor with 3D geometry, a Repere3D, buffer and image dimensions, and
 * X/Y bounds.
 */
package fr.pelnenia.impact.imagerie.algo.common;

import fr.pelnenia.impact.imagerie.algo.bscan.accessor.base.IBScan2DAccessor;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.nappe.Geometry3D;

public interface IBScan3DAccessor extends IBScan2DAccessor {

    Geometry3D getGeometry();

    Repere3D getRepere();

    int getBufferHeight();

    int getBufferWidth();

    int getImageHeight();

    int getImageWidth();

    double getXMin();

    double getXMax();

    double getYMin();

    double getYMax();

}
