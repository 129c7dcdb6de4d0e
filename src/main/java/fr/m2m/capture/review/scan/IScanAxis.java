package fr.m2m.capture.review.scan;

import fr.m2m.capture.review.scanner.IEncodedAxis;

/** An encoded scan axis (mm or degrees). */
public interface IScanAxis {
    double getStart();

    double getEnd();

    /**
     * Values are in mm, or in degrees for an angular axis.
     */
    double getLength();

    double getStep();

    EAxisSign getSign();

    IEncodedAxis getEncodedAxis();
}
