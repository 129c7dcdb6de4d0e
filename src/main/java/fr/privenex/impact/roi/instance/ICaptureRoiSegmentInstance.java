/*
 * Read access to a segment ROI: its two endpoints, length, half-length and axis flags.
 */
package fr.privenex.impact.roi.instance;

import fr.privenex.impact.roi.math.CapturePoint2D;

public interface ICaptureRoiSegmentInstance extends ICaptureRoiInstance {
    CapturePoint2D getInfLeftPoint();
    CapturePoint2D getInfRightPoint();
    double getLength();
    double getHalfLength();
    boolean isSegmentOnX();
    boolean isSegmentOnY();
}
