package fr.m2m.capture.review.platform;

/** Acquisition platform families. */
public enum EPlatformType {
    /**
     * Every product of EProductType names one of these families.
     */
    PANTHER,
    GEKKO,
    MANTIS
}
