package fr.m2m.capture.license;

/**
 * Where the license code comes from: typed by the user, or derived from the host id.
 */
public enum ELicenseCodeMode {
    UserInput,
    FromHostId
}
