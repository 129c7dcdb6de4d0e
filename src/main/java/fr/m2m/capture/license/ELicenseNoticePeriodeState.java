package fr.m2m.capture.license;

/**
 * State of a deadline (license or maintenance expiry): QUIET far from it, WARNING within the
 * notice period, DEFAULT once it is passed.
 */
public enum ELicenseNoticePeriodeState {
    QUIET,
    WARNING,
    DEFAULT
}
