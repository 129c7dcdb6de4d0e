/*
 * Holds the bounds, pixel counts and skew of a TFM image area and derives its top-left point,
 * width, height and pixel steps from them on each call.
 */
package fr.m2m.capture.review;

import fr.m2m.capture.review.geom.LocalPointDTO;
import fr.m2m.capture.review.geometry.ILocalPoint;
import fr.m2m.capture.review.salvo.ITfmArea;

/**
 * Area of TFM images given by its bounds (mm) and pixel counts: a step is the size over the count
 * less one.
 */
class TfmArea implements ITfmArea {

    private final double startDistance;
    private final double endDistance;
    private final double startDepth;
    private final double endDepth;
    private final int columnCount;
    private final int rowCount;
    private final double skew;

    TfmArea(double startDistance, double endDistance, double startDepth, double endDepth, int columnCount, int rowCount, double skew) {
        this.startDistance = startDistance;
        this.endDistance = endDistance;
        this.startDepth = startDepth;
        this.endDepth = endDepth;
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        this.skew = skew;
    }

    @Override
    public ILocalPoint getTopLeftPoint() {
        // Distance becomes x and depth becomes z, with y at 0.
        return new LocalPointDTO(startDistance, 0, startDepth);
    }

    @Override
    public double getWidth() {
        return endDistance - startDistance;
    }

    @Override
    public double getHeight() {
        return endDepth - startDepth;
    }

    @Override
    public double getSkew() {
        return skew;
    }

    @Override
    public double getHorizontalStep() {
        // Steps span the first to the last pixel: 0 to 30 mm over 31 columns gives 1 mm. A single
        // column divides by zero and yields an infinite or NaN double, not an exception.
        return getWidth() / (columnCount - 1);
    }

    @Override
    public double getVerticalStep() {
        return getHeight() / (rowCount - 1);
    }
}
