package fr.m2m.capture.review.specimen;

/** Symmetry of a weld. */
public enum EWeldSymmetry {
    /**
     * Given by IBasicWeld.getSymmetry, beside its top and bottom chamfers.
     */
    ONE_SIDED,
    SYMMETRIC
}
