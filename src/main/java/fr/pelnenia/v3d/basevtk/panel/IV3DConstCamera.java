/*
 * Read-only camera access: position, focal point, parallel scale, view-up and viewing direction,
 * plus registration of listeners told of camera modifications.
 */
package fr.pelnenia.v3d.basevtk.panel;

import fr.pelnenia.math.geom3d.Direction3D;
import fr.pelnenia.math.geom3d.Point3D;

public interface IV3DConstCamera {
    void addV3DCameraListener(IV3DCameraListener listener);
    void removeV3DCameraListener(IV3DCameraListener listener);

    Point3D getPosition();
    Point3D getFocalPoint();
    double getParallelScale();

    Direction3D getViewUp();
    Direction3D getCameraDirection();
}
