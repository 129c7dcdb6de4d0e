package fr.m2m.capture.review.scan;

/** Directions of the scan axes. */
public enum EAxisDirection {
    X,
    Y,
    /**
     * An axis along THETA is angular; the other directions measure lengths.
     */
    THETA,
    RADIUS
}
