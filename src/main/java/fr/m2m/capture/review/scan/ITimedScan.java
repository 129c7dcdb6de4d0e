package fr.m2m.capture.review.scan;

/** A scan driven by time. */
public interface ITimedScan extends IScan {
    /**
     * Duration and step stand in for the encoded axes of a timed scan.
     */
    double getDuration();

    double getStep();
}
