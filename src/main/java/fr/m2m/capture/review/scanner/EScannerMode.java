package fr.m2m.capture.review.scanner;

/** Encoder signal modes. */
public enum EScannerMode {
    /**
     * The signal mode of each encoder, from IEncodedAxis.getMode.
     */
    QUADRATURE,
    CLOCK_DIR
}
