/*
 * A flat geometry with a length and a width added to its thickness.
 */
package fr.m2m.capture.review.specimen;

/** A plate. */
public interface IPlane extends IGeometry {
    double getLength();

    double getWidth();
}
