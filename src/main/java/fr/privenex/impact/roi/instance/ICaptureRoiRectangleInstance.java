/*
 * Read access to a rectangle ROI: its four corners, full and half sizes, and rotation angle.
 */
package fr.privenex.impact.roi.instance;

import fr.privenex.impact.roi.math.CapturePoint2D;

public interface ICaptureRoiRectangleInstance extends ICaptureRoiInstance {
    CapturePoint2D getInfLeftPoint();
    CapturePoint2D getInfRightPoint();
    CapturePoint2D getSupRightPoint();
    CapturePoint2D getSupLeftPoint();
    double getWidth();
    double getHalfWidth();
    double getHeight();
    double getHalfHeight();
    double getAngle();
}
