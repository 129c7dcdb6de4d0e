/*
 * Base for ROI instances that stores the center point given at construction and returns that same
 * point from getCenterPoint.
 */
package fr.privenex.impact.roi.instance;

import fr.privenex.impact.roi.math.CapturePoint2D;

public abstract class ACaptureRoiInstance implements ICaptureRoiInstance {

    private final CapturePoint2D point2d;

    public ACaptureRoiInstance( CapturePoint2D point2d ){
        this.point2d = point2d;
    }

    @Override
    public CapturePoint2D getCenterPoint() {
        return this.point2d;
    }
}
