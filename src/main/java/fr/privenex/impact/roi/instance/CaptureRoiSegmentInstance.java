/*
 * Models a straight segment ROI whose length, half-length, midpoint, endpoints and bounding box
 * are computed once by buildInternal. The factories differ in how the endpoints are supplied and
 * in the flags they record: the general builders set both onX and onY, buildOnX sets only onX, and
 * buildOnY sets only onY. intersection intersects the segment's own interval with the given one
 * and keeps the point only when it lies inside the bounding box.
 */
package fr.privenex.impact.roi.instance;

import fr.privenex.impact.roi.CaptureBoundingBox;
import fr.privenex.impact.roi.CaptureTypeRoi;
import fr.privenex.impact.roi.ICaptureBoundingBox;
import fr.privenex.impact.roi.math.CaptureInterval1D;
import fr.privenex.impact.roi.math.CaptureInterval2D;
import fr.privenex.impact.roi.math.CapturePoint2D;

import java.util.List;

public class CaptureRoiSegmentInstance extends ACaptureRoiInstance implements ICaptureRoiSegmentInstance {
    private final CapturePoint2D point2dLeft;
    private final CapturePoint2D point2dRight;
    private final double length;
    private final double halfLength;
    private final ICaptureBoundingBox captureBoundingBox;
    private final boolean onX;
    private final boolean onY;

    /**
     * Sorts x and y separately, so a descending diagonal (0,4)-(4,0) becomes (0,0)-(4,4); the
     * endpoints are then the box corners, not always the points given.
     */
    public static ICaptureRoiSegmentInstance build(final double xMin, final double yMin, final double xMax, final double yMax) {
        return buildInternal(Math.min(xMin, xMax), Math.min(yMin, yMax),
                Math.max(xMin, xMax), Math.max(yMin, yMax), true, true);
    }

    /**
     * Passes the points in the given order without sorting, so point2dLeft is simply the first
     * point, even when its x is larger.
     */
    public static ICaptureRoiSegmentInstance build(final CapturePoint2D point2d1, final CapturePoint2D point2d2) {
        return buildInternal(point2d1.getX(), point2d1.getY(), point2d2.getX(), point2d2.getY(), true, true);
    }

    /**
     * Builds a segment at a fixed x spanning the y interval; x is unboxed, so a null x throws a
     * NullPointerException.
     */
    public static ICaptureRoiSegmentInstance buildOnY(final CaptureInterval1D y, final Double x) {
        return buildInternal(x, Math.min(y.getMin(), y.getMax()), x, Math.max(y.getMin(), y.getMax()), false, true);
    }

    public static ICaptureRoiSegmentInstance buildOnY(final double xMin, final double yMin, final double xMax, final double yMax) {
        return buildInternal(Math.min(xMin, xMax), Math.min(yMin, yMax),
                Math.max(xMin, xMax), Math.max(yMin, yMax), false, true);
    }

    /**
     * Builds a segment at a fixed y spanning the x interval; a null y throws the same way on
     * unboxing.
     */
    public static ICaptureRoiSegmentInstance buildOnX(final CaptureInterval1D x, final Double y) {
        return buildInternal(Math.min(x.getMin(), x.getMax()), y, Math.max(x.getMin(), x.getMax()), y, true, false);
    }

    public static ICaptureRoiSegmentInstance buildOnX(final double xMin, final double yMin, final double xMax, final double yMax) {
        return buildInternal(Math.min(xMin, xMax), Math.min(yMin, yMax),
                Math.max(xMin, xMax), Math.max(yMin, yMax), true, false);
    }

    private static ICaptureRoiSegmentInstance buildInternal(final double xMin, final double yMin, final double xMax, final double yMax,
                                                            final boolean onX, final boolean onY) {
        final ICaptureBoundingBox captureBoundingBox = CaptureBoundingBox.build(xMin, yMin, xMax, yMax);
        // Euclidean distance between the endpoints; for example, (0,0)-(3,4) gives length 5,
        // halfLength 2.5 and center (1.5,2).
        final double length = Math.sqrt((xMax - xMin) * (xMax - xMin) + (yMax - yMin) * (yMax - yMin));
        final double halfLength = length / 2.d;
        final CapturePoint2D point2dCenter = new CapturePoint2D((xMin + xMax) / 2.d, (yMin + yMax) / 2.d);
        // getInfLeftPoint returns the first coordinate pair and getInfRightPoint returns the
        // second.
        final CapturePoint2D point2dLeft = new CapturePoint2D(xMin, yMin);
        final CapturePoint2D point2dRight = new CapturePoint2D(xMax, yMax);
        return new CaptureRoiSegmentInstance(point2dCenter, point2dLeft, point2dRight, length, halfLength, captureBoundingBox, onX, onY);
    }

    public CaptureRoiSegmentInstance(final CapturePoint2D point2d, final CapturePoint2D point2dLeft, final CapturePoint2D point2dRight,
                                     final double length, final double halfLength,
                                     final ICaptureBoundingBox captureBoundingBox, final boolean onX, final boolean onY) {
        super(point2d);
        this.point2dLeft = point2dLeft;
        this.point2dRight = point2dRight;
        this.length = length;
        this.halfLength = halfLength;
        this.captureBoundingBox = captureBoundingBox;
        this.onX = onX;
        this.onY = onY;
    }

    @Override
    public boolean isSegmentOnY() {
        return this.onY;
    }

    @Override
    public boolean isSegmentOnX() {
        return this.onX;
    }

    @Override
    public CaptureTypeRoi getTypeRoi() {
        return CaptureTypeRoi.Segment;
    }

    @Override
    public ICaptureBoundingBox getBoundingBox() {
        return this.captureBoundingBox;
    }

    @Override
    public CapturePoint2D getInfLeftPoint() {
        return this.point2dLeft;
    }

    @Override
    public CapturePoint2D getInfRightPoint() {
        return this.point2dRight;
    }

    @Override
    public double getLength() {
        return this.length;
    }

    @Override
    public double getHalfLength() {
        return halfLength;
    }

    @Override
    public List<CapturePoint2D> intersection(final CaptureInterval2D interval2d, final List<CapturePoint2D> list) {
        final CaptureInterval2D interval2d2 = new CaptureInterval2D(point2dLeft, point2dRight);
        CapturePoint2D pt = interval2d2.intersect(interval2d);
        // The bounding box check limits the candidate point to the segment's extent, so at most
        // one point is added.
        if (pt != null && captureBoundingBox.isIn(pt.getX(), pt.getY())) {
            list.add(pt);
        }
        return list;
    }
}
