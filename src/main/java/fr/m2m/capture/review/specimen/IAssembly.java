/*
 * A geometry built from a main and a secondary geometry, placed by a weld angle and offset.
 */
package fr.m2m.capture.review.specimen;

/** Two geometries welded together. */
public interface IAssembly extends IGeometry {
    IGeometry getMainGeometry();

    IGeometry getSecondaryGeometry();

    double getWeldAngle();

    double getWeldOffset();
}
