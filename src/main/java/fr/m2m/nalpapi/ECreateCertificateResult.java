/*
 * Lists the outcomes the certificate-creation methods of ALicensingApi can report.
 */
package fr.m2m.nalpapi;

public enum ECreateCertificateResult {
    Unknown,
    Success,
    RequestAlreadyExist,
    NoActiveLicense,
    LicenseFileError,
    BackTimedDetected
}
