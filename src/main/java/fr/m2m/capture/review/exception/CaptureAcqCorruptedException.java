package fr.m2m.capture.review.exception;

import java.io.IOException;

/**
 * The data file of an acquisition is corrupted (see ICaptureReviewAPI#repairAcquisition).
 */
public class CaptureAcqCorruptedException extends IOException {

    private static final long serialVersionUID = 1L;

    public CaptureAcqCorruptedException(Throwable cause) {
        // Being an IOException, this is caught by callers that already handle read failures.
        super("Corrupted acquisition file", cause);
    }
}
