package fr.m2m.capture.review;

/** State of an acquisition file as seen by the review API. */
public enum EAcquisitionStatus {
    VALID,
    /**
     * UNKNOWN_FILE, VERSION_NOT_SUPPORTED and CORRUPTED each name a different reason a file is not
     * VALID.
     */
    UNKNOWN_FILE,
    VERSION_NOT_SUPPORTED,
    CORRUPTED
}
