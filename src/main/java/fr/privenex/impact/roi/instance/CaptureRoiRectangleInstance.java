/*
 * Models a rectangle ROI whose four corners, width, height, half sizes, center and bounding box
 * are computed once at build time and then only read through getters. Every static factory that
 * produces an ICaptureRoiRectangleInstance routes through buildInternal, which orders the
 * coordinates, derives all values from two opposite corners and sets the angle to ANGLE_DEFAULT. A
 * second build overload converts the other way, into a RoiRectInstance described by center and
 * half sizes. intersection tests a 2D interval against each of the four edges in turn and appends
 * accepted hits to the caller's list.
 */
package fr.privenex.impact.roi.instance;

import fr.pelnenia.impact.uimodel.RoiRectInstance;
import fr.privenex.impact.roi.CaptureBoundingBox;
import fr.privenex.impact.roi.CaptureTypeRoi;
import fr.privenex.impact.roi.ICaptureBoundingBox;
import fr.privenex.impact.roi.math.CaptureInterval1D;
import fr.privenex.impact.roi.math.CaptureInterval2D;
import fr.privenex.impact.roi.math.CapturePoint2D;

import java.util.List;

public class CaptureRoiRectangleInstance extends ACaptureRoiInstance implements ICaptureRoiRectangleInstance {
    /**
     * Angle given to every rectangle made by buildInternal; only the public constructor can set
     * another value.
     */
    private static final double ANGLE_DEFAULT = 0d;
    /**
     * "Sup" corners carry the larger y and "inf" corners the smaller; "left" corners carry the
     * smaller x.
     */
    private final CapturePoint2D point2dSupLeft;
    private final CapturePoint2D point2dSupRight;
    private final CapturePoint2D point2dInfLeft;
    private final CapturePoint2D point2dInfRight;
    private final double width;
    private final double height;
    private final double halfWidth;
    private final double halfHeight;
    private final double angle;
    private final ICaptureBoundingBox captureBoundingBox;

    /**
     * Turns center plus half sizes into corner coordinates; for example, center (10,4) with
     * halfWidth 3 and halfHeight 1 gives xMin 7, yMin 3, xMax 13, yMax 5. The angle of the
     * RoiRectInstance is not read, so the result gets angle 0.
     */
    public static ICaptureRoiRectangleInstance build(final RoiRectInstance roiRectInstance) {
        return buildInternal(roiRectInstance.getPosCenterX() - roiRectInstance.getHalfWidth(),
                roiRectInstance.getPosCenterY() - roiRectInstance.getHalfHeight(),
                roiRectInstance.getPosCenterX() + roiRectInstance.getHalfWidth(),
                roiRectInstance.getPosCenterY() + roiRectInstance.getHalfHeight());
    }

    /**
     * Reverse conversion, which copies the angle, the half sizes and the center; the origin fields
     * are set to NaN rather than derived from the rectangle.
     */
    public static RoiRectInstance build(final ICaptureRoiRectangleInstance rectangleRoiInstance) {
        final RoiRectInstance roiRectInstance = new RoiRectInstance();
        roiRectInstance.setAngle(rectangleRoiInstance.getAngle());
        roiRectInstance.setHalfHeight(rectangleRoiInstance.getHalfHeight());
        roiRectInstance.setHalfWidth(rectangleRoiInstance.getHalfWidth());
        roiRectInstance.setPosCenterX(rectangleRoiInstance.getCenterPoint().getX());
        roiRectInstance.setPosCenterY(rectangleRoiInstance.getCenterPoint().getY());
        roiRectInstance.setPosOriginX(Double.NaN);
        roiRectInstance.setPosOriginY(Double.NaN);
        return roiRectInstance;
    }

    /**
     * Accepts the two corners in any order; for example, (5,2,1,8) is passed on as xMin 1, yMin 2,
     * xMax 5, yMax 8.
     */
    public static ICaptureRoiRectangleInstance build(final double xMin, final double yMin, final double xMax, final double yMax) {
        return buildInternal(Math.min(xMin, xMax), Math.min(yMin, yMax),
                            Math.max(xMin, xMax), Math.max(yMin, yMax));
    }

    /**
     * The bounding box is built from the arguments as received, before the min/max steps below, so
     * it matches the corners when the caller passes ordered values, as build(double...) does.
     */
    private static ICaptureRoiRectangleInstance buildInternal(final double xMin, final double yMin, final double xMax, final double yMax) {
        final ICaptureBoundingBox captureBoundingBox = CaptureBoundingBox.build(xMin, yMin, xMax, yMax);
        final double infLeftX = Math.min(xMin, xMax);
        final double infLeftY = Math.min(yMin, yMax);
        final double supRightX = Math.max(xMin, xMax);
        final double supRightY = Math.max(yMin, yMax);
        // Each of the two remaining corners borrows one coordinate from each known corner: inf
        // right takes sup right's x and inf left's y, and sup left takes the reverse.
        final double infRightX = supRightX;
        final double infRightY = infLeftY;
        final double supLeftX = infLeftX;
        final double supLeftY = supRightY;

        // With corners (1,2) and (5,8), width is 4 and height is 6, the half sizes are 2 and 3,
        // and the center becomes (3,5); equal coordinates give a zero size rather than an error.
        final double width = Math.abs(supRightX - infLeftX);
        final double height = Math.abs(supRightY - infLeftY);
        final double halfWidth = width / 2.0;
        final double halfHeight = height / 2.0;

        final CapturePoint2D point2dCenter = new CapturePoint2D(infLeftX + halfWidth, infLeftY + halfHeight);
        final CapturePoint2D point2dSupLeft = new CapturePoint2D(supLeftX, supLeftY);
        final CapturePoint2D point2dSupRight = new CapturePoint2D(supRightX, supRightY);
        final CapturePoint2D point2dInfLeft = new CapturePoint2D(infLeftX, infLeftY);
        final CapturePoint2D point2dInfRight = new CapturePoint2D(infRightX, infRightY);
        return new CaptureRoiRectangleInstance(point2dCenter, point2dSupLeft, point2dSupRight, point2dInfLeft, point2dInfRight,
                width, height,
                halfWidth, halfHeight, ANGLE_DEFAULT, captureBoundingBox);
    }

    /**
     * Stores every derived value as given without checking that corners, sizes, center and box
     * agree, so a direct caller must keep them consistent itself.
     */
    public CaptureRoiRectangleInstance(final CapturePoint2D point2dCenter,
                                       final CapturePoint2D point2dSupLeft,
                                       final CapturePoint2D point2dSupRight,
                                       final CapturePoint2D point2dInfLeft,
                                       final CapturePoint2D point2dInfRight,
                                       final double width, final double height,
                                       final double halfWidth, final double halfHeight,
                                       final double angle, final ICaptureBoundingBox captureBoundingBox) {
        super(point2dCenter);
        this.point2dSupLeft = point2dSupLeft;
        this.point2dSupRight = point2dSupRight;
        this.point2dInfLeft = point2dInfLeft;
        this.point2dInfRight = point2dInfRight;
        this.width = width;
        this.height = height;
        this.halfWidth = halfWidth;
        this.halfHeight = halfHeight;
        this.angle = angle;
        this.captureBoundingBox = captureBoundingBox;
    }

    @Override
    public CaptureTypeRoi getTypeRoi() {
        return CaptureTypeRoi.Rectangle;
    }

    @Override
    public ICaptureBoundingBox getBoundingBox() {
        return captureBoundingBox;
    }

    @Override
    public CapturePoint2D getInfRightPoint() {
        return this.point2dInfRight;
    }

    @Override
    public CapturePoint2D getSupLeftPoint() {
        return this.point2dSupLeft;
    }

    @Override
    public CapturePoint2D getInfLeftPoint() {
        return this.point2dInfLeft;
    }

    @Override
    public CapturePoint2D getSupRightPoint() {
        return this.point2dSupRight;
    }

    @Override
    public double getWidth() {
        return this.width;
    }

    @Override
    public double getHalfWidth() {
        return this.halfWidth;
    }

    @Override
    public double getHeight() {
        return this.height;
    }

    @Override
    public double getHalfHeight() {
        return this.halfHeight;
    }

    @Override
    public double getAngle() {
        return this.angle;
    }

    /**
     * Edges are named A=inf left, B=sup left, C=sup right, D=inf right. For each edge a point from
     * CaptureInterval2D.intersect is kept only if its coordinate along that edge lies within the
     * edge's range.
     */
    @Override
    public List<CapturePoint2D> intersection(final CaptureInterval2D interval2d, final List<CapturePoint2D> list) {
        // first check with AB
        CaptureInterval2D intervalAB = new CaptureInterval2D(point2dInfLeft, point2dSupLeft);
        CapturePoint2D capturePoint2D = intervalAB.intersect(interval2d);
        if (capturePoint2D != null) {
            // AB is vertical, so the candidate's y is checked against the edge's y span.
            CaptureInterval1D interval1d = new CaptureInterval1D(point2dInfLeft.getY(), point2dSupLeft.getY());
            if (interval1d.isIn(capturePoint2D.getY())) {
                list.add(capturePoint2D);
            }
        }
        // BC check
        CaptureInterval2D intervalBC = new CaptureInterval2D(point2dSupLeft, point2dSupRight);
        capturePoint2D = intervalBC.intersect(interval2d);
        if (capturePoint2D != null) {
            // BC is horizontal, so the candidate's x is checked against the edge's x span.
            CaptureInterval1D interval1d = new CaptureInterval1D(point2dSupLeft.getX(), point2dSupRight.getX());
            if (interval1d.isIn(capturePoint2D.getX())) {
                list.add(capturePoint2D);
            }
        }
        // CD check
        CaptureInterval2D intervalCD = new CaptureInterval2D(point2dSupRight, point2dInfRight);
        capturePoint2D = intervalCD.intersect(interval2d);
        if (capturePoint2D != null) {
            // The span is built from the inf y to the sup y, the same low-to-high order as on AB.
            CaptureInterval1D interval1d = new CaptureInterval1D(point2dInfRight.getY(), point2dSupRight.getY());
            if (interval1d.isIn(capturePoint2D.getY())) {
                list.add(capturePoint2D);
            }
        }
        // last AD
        CaptureInterval2D intervalDA = new CaptureInterval2D(point2dInfLeft, point2dInfRight);
        capturePoint2D = intervalDA.intersect(interval2d);
        if (capturePoint2D != null) {
            CaptureInterval1D interval1d = new CaptureInterval1D(point2dInfLeft.getX(), point2dInfRight.getX());
            if (interval1d.isIn(capturePoint2D.getX())) {
                list.add(capturePoint2D);
            }
        }
        // The caller's own list is returned, with hits appended in the order AB, BC, CD, DA and no
        // removal of repeated points.
        return list;
    }
}
