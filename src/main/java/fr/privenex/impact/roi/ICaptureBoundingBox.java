/*
 * Axis-aligned rectangle in x and y, giving extents, half extents and point containment tests, one
 * of which takes an extra flag.
 */
package fr.privenex.impact.roi;

public interface ICaptureBoundingBox {

    double getXMin();

    double getYMin();

    double getXMax();

    double getYMax();

    double getDeltaX();

    double getDeltaY();

    double getHalfDeltaX();

    double getHalfDeltaY();

    boolean isIn(double x, double y);

    boolean isIn(double x, double y, boolean inBoundingBox);
}
