package fr.m2m.capture.review.sweep;

/** Angles swept while the aperture moves along the probe. */
public interface ICompoundSweep extends ISweep {
    /**
     * Unlike a sectorial sweep, both the angle and the aperture start change between shots.
     */
    double getInitialAngle();

    double getFinalAngle();

    double getApertureStep();

    int getApertureFirstElement();

    int getApertureLastElement();

    int getApertureElementCount();
}
