package fr.m2m.capture.review.model.sweep.dto;

import fr.m2m.capture.review.geom.LocalPointDTO;
import fr.m2m.capture.review.sweep.IFocusing;

/**
 * Focusing on a plane given by its distance (mm) and angle (degrees), with the focal point of the
 * shot.
 */
public class ProjectionFocusingDTO implements IFocusing {

    private final double distance;
    private final double angle;
    private final LocalPointDTO focusingPoint;

    /**
     * Values are kept as given with no range check, and a null focusing point is accepted.
     */
    public ProjectionFocusingDTO(double distance, double angle, LocalPointDTO focusingPoint) {
        this.distance = distance;
        this.angle = angle;
        this.focusingPoint = focusingPoint;
    }

    public double getDistance() {
        return distance;
    }

    public double getAngle() {
        return angle;
    }

    public LocalPointDTO getFocusingPoint() {
        return focusingPoint;
    }
}
