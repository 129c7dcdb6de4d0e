/*
 * A plate geometry rolled into a pipe, with its external radius, length and opening angle.
 */
package fr.m2m.capture.review.specimen;

/** A pipe. */
public interface ICylinder extends IGeometry {
    double getExternalRadius();

    double getLength();

    double getOpeningAngle();
}
