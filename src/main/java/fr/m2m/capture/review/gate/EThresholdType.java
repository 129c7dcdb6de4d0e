package fr.m2m.capture.review.gate;

/** Sign of a gate threshold. */
public enum EThresholdType {
    /**
     * Tells which of the positive and negative threshold values is used.
     */
    POSITIVE,
    NEGATIVE,
    ABSOLUTE
}
