package fr.pelnenia.impact.segmentation.ellipse;

import org.apache.commons.math3.geometry.euclidean.twod.Vector2D;

/**
 * Define an Ellipse 2D
 */
public class CaptureEllipse2D {

    /**
     * Shared instance returned for an empty point set: center at the origin, zero axes and zero
     * angle, so callers can compare against it instead of testing for null.
     */
    public static final CaptureEllipse2D EMPTY = new CaptureEllipse2D(new Vector2D(0,0),0,0,0);

    /**
     * Central pos of the ellipse
     */
    private final Vector2D center;

    /**
     * Length of the long axis
     */
    private final double longAxisLength;

    /**
     * Length of the short axis
     */
    private final double shortAxislength;

    /**
     * Angle between the {@code (1,0)} and the long axis
     */
    private final double angle;

    /**
     * Fields are stored as given; no check that the long axis is at least the short one or that
     * the angle lies in a given range.
     */
    public CaptureEllipse2D(Vector2D center, double longAxisLength, double shortAxislength, double angleTilt) {
        this.center = center;
        this.longAxisLength = longAxisLength;
        this.shortAxislength = shortAxislength;
        this.angle = angleTilt;
    }

    /**
     * Central pos of the ellipse
     * @return Central pos of the ellipse
     */
    public Vector2D getCenter() {
        return center;
    }

    /**
     * Length of the long axis
     * @return Length of the long axis
     */
    public double getLongAxisLength() {
        return longAxisLength;
    }

    /**
     * Length of the short axis
     * @return Length of the short axis
     */
    public double getShortAxislength() {
        return shortAxislength;
    }

    /**
     * Angle between the {@code (1,0)} and the long axis
     * @return Angle between the {@code (1,0)} and the long axis
     */
    public double getAngleTilt() {
        // The factory returns this in radians in [0, 2*PI), measured counterclockwise from (1,0).
        return angle;
    }
}
