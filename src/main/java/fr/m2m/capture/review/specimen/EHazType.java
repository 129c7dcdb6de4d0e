package fr.m2m.capture.review.specimen;

/** Shapes of a heat affected zone. */
public enum EHazType {
    /**
     * The shape returned by IHaz.getType.
     */
    STRAIGHT,
    CHAMFER
}
