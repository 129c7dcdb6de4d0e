package fr.m2m.capture.review.sweep;

/** An aperture moved along the probe at a fixed angle. */
public interface ILinearSweep extends ISweep {
    /**
     * Every shot has this one angle; only the aperture start moves, by the step.
     */
    double getAngle();

    double getApertureStep();

    int getApertureFirstElement();

    int getApertureLastElement();

    int getApertureElementCount();
}
