package fr.m2m.capture.review.gate;

/** How the peak of a gate is detected. */
public enum EDetectionMode {
    /**
     * The two threshold modes go with the gate threshold; the first three pick a peak.
     */
    MAX_PEAK,
    FIRST_PEAK,
    LAST_PEAK,
    FIRST_THRESHOLD,
    MAX_THRESHOLD
}
