/*
 * Declares an angled wedge's incident angle, heights, width, longitudinal-wave speed and wave
 * type.
 */
package fr.m2m.capture.review.transducer;

/** An angled wedge. */
public interface IAngledWedge extends IWedge {
    double getIncidentAngle();

    double getHeight();

    double getOrthoHeight();

    double getWidth();

    double getLWSpeed();

    EWaveType getWaveType();
}
