package fr.privenex.impact.roi.instance;

import fr.privenex.impact.roi.CaptureTypeRoi;
import fr.privenex.impact.roi.ICaptureBoundingBox;
import fr.privenex.impact.roi.math.CaptureInterval2D;
import fr.privenex.impact.roi.math.CapturePoint2D;

import java.util.List;

/**
 * Common view of a region of interest: its type, centre, bounding box and line intersections.
 */
public interface ICaptureRoiInstance {
    CaptureTypeRoi getTypeRoi();

    CapturePoint2D getCenterPoint();

    ICaptureBoundingBox getBoundingBox();

    /**
     * Return all the possible intersection point of roi with the interval 2d
     */
    List<CapturePoint2D> intersection(final CaptureInterval2D interval2d, final List<CapturePoint2D> list);

}
