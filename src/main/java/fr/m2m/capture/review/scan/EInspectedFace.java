package fr.m2m.capture.review.scan;

/** Face of the geometry a transducer inspects from. */
public enum EInspectedFace {
    /**
     * Given per transducer by IScan.getInspectedFace.
     */
    TOP,
    BOTTOM
}
