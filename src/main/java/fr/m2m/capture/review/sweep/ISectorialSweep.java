package fr.m2m.capture.review.sweep;

/** Angles swept with a fixed aperture. */
public interface ISectorialSweep extends ISweep {
    /**
     * The aperture stays fixed, so there is no aperture step and no last element.
     */
    double getInitialAngle();

    double getFinalAngle();

    double getAngleStep();

    int getApertureFirstElement();

    int getApertureElementCount();
}
