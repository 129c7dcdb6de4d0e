/*
 * Adds mutators to the read-only camera: position, focal point, parallel scale, view-up, the
 * degree rotations azimuth, elevation and roll, and view-up orthogonalization.
 */
package fr.pelnenia.v3d.basevtk.panel;

import fr.pelnenia.math.geom3d.Direction3D;
import fr.pelnenia.math.geom3d.Point3D;

public interface IV3DCamera extends IV3DConstCamera {

    void setPosition(Point3D position);

    void setFocalPoint(Point3D point);

    void setParallelScale(double scl);

    void azimuth(double deg);

    void elevation(double deg);

    void roll(double deg);

    void orthogonalizeViewUp();

    void setViewUp(Direction3D dir);
}
