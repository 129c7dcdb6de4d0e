/*
 * Stands for a rectangle ROI that holds nothing: a shared instance reporting the Rectangle type, a
 * zero width, height and angle, a center at the origin and a default bounding box. Its
 * intersection adds nothing and returns the caller's list as given.
 */
package fr.privenex.impact.roi.instance;

import fr.privenex.impact.roi.CaptureBoundingBox;
import fr.privenex.impact.roi.CaptureTypeRoi;
import fr.privenex.impact.roi.ICaptureBoundingBox;
import fr.privenex.impact.roi.math.CaptureInterval2D;
import fr.privenex.impact.roi.math.CapturePoint2D;

import java.util.List;

public final class CaptureRoiEmptyInstance implements ICaptureRoiRectangleInstance {

    static final public CaptureRoiEmptyInstance EMPTY_INSTANCE =  new CaptureRoiEmptyInstance();

    @Override
    public CaptureTypeRoi getTypeRoi() {
        return CaptureTypeRoi.Rectangle;
    }

    @Override
    public CapturePoint2D getCenterPoint() {
        // A new origin point is returned on each call, so callers never share it.
        return new CapturePoint2D(0,0);
    }

    @Override
    public ICaptureBoundingBox getBoundingBox() {
        return CaptureBoundingBox.buildDefault();
    }

    @Override
    public List<CapturePoint2D> intersection(CaptureInterval2D interval2d,List<CapturePoint2D> list) {
        return list;
    }

    /**
     * Double.MIN_VALUE is the smallest positive double, so each corner lies just above the origin
     * rather than at a large negative value.
     */
    @Override
    public CapturePoint2D getInfLeftPoint() {
        return new CapturePoint2D(Double.MIN_VALUE,Double.MIN_VALUE);
    }

    @Override
    public CapturePoint2D getInfRightPoint() {
        return new CapturePoint2D(Double.MIN_VALUE,Double.MIN_VALUE);
    }

    @Override
    public CapturePoint2D getSupRightPoint() {
        return new CapturePoint2D(Double.MIN_VALUE,Double.MIN_VALUE);
    }

    @Override
    public CapturePoint2D getSupLeftPoint() {
        return new CapturePoint2D(Double.MIN_VALUE,Double.MIN_VALUE);
    }

    @Override
    public double getWidth() {
        return 0;
    }

    @Override
    public double getHalfWidth() {
        return 0;
    }

    @Override
    public double getHeight() {
        return 0;
    }

    @Override
    public double getHalfHeight() {
        return 0;
    }

    @Override
    public double getAngle() {
        return 0;
    }
}
