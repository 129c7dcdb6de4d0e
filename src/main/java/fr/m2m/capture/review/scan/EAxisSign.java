package fr.m2m.capture.review.scan;

/** Sign of a scan axis. */
public enum EAxisSign {
    /**
     * Sign of the axis relative to its direction.
     */
    POSITIVE,
    NEGATIVE
}
