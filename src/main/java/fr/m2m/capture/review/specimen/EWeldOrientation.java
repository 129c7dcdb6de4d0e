package fr.m2m.capture.review.specimen;

/** Orientation of a weld on the specimen. */
public enum EWeldOrientation {
    /**
     * Given by IBasicWeld.getOrientation, ALONG or ACROSS the specimen.
     */
    ALONG,
    ACROSS
}
