package fr.m2m.capture.license;

/**
 * Whether a trial license may be requested: not at all, or on the user's request.
 */
public enum ETrialMode {
    NoTrial,
    Manual
}
