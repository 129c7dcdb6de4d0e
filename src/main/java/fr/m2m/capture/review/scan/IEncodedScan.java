package fr.m2m.capture.review.scan;

/** A scan driven by encoders. */
public interface IEncodedScan extends IScan {
    /**
     * The main and second axes each carry start, end, step and encoder.
     */
    IScanAxis getMainAxis();

    IScanAxis getSecondAxis();
}
