/*
 * Lists the outcomes that getLicense, importActivationCertificate and cancelActivationRequest
 * return in ALicensingApi.
 */
package fr.m2m.nalpapi;

public enum EGetLicenseResult {
    None,
    Success,
    InvalidLicenseCode,
    BackTimedDetected,
    ActivationExceeded,
    CouldNotConnectToHost,
    LicenseFileError,
    InvalidRegistrationXml,
    ServerError,
    ComputerIdAlreadyActive,
    InvalidCertificate;
}
