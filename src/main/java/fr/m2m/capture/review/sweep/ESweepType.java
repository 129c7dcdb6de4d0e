package fr.m2m.capture.review.sweep;

/** Kinds of sweep. */
public enum ESweepType {
    /**
     * Each value pairs with one as... view of ISweep; CUSTOM pairs with ICustomSweep.
     */
    SECTORIAL,
    LINEAR,
    COMPOUND,
    CUSTOM
}
