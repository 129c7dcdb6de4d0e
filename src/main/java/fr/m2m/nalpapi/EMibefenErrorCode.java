/*
 * Names integer error codes and gives each a message: 0 means no error and every other code is
 * negative. ALicensingApi stores one of these in lastError and takes one in getMessageError.
 * getEnum converts a raw code through a map built once and returns null for codes not listed here.
 */
package fr.m2m.nalpapi;

import java.util.HashMap;
import java.util.Map;

public enum EMibefenErrorCode {
    NoError(0),

    NotManaged(-1),
    ReferToStatus(-2, "See Status in Account manager main page"),

    InvalidCertificateOrReceipt(-1055),
    NotLicensed(-1094),
    LicenseCodeNotFound(-1096),
    LicenseIsExpired(-1100, "Capture activation code expired. Please contact your Acme sales specialist."),
    InitializationXMLCorruptedOrInvalid(-1075),
    LicenseFileCorruption(-1089),
    CertificateMissing(-1114),
    CertificateRequestAlreadyMade(-1121),
    LicenseFileVerificationError(-2010),
    InvalidEncryptionMethod(-2023),
    HarddriveSerialNumberLookupTimeout(-3639),
    ServerRespondedToWrongFunction(-4007),
    InvalidRegistrationXml(-4008),
    XmlDocumentMissingOrInvalid(-4009),
    SOAPFailure(-4200),
    SOAPInvalidLicenseCode(-4212),
    SOAPClientHasInvalidDate(-4213),
    SOAPHostCannotBeResolved(-4303),
    SOAPCouldNotConnectToHost(-4304),
    SOAPConnectionTimedOut(-4308),
    SOAPTransmissionError98(-4498),
    TagLookupFailed(-6003),
    XmlFileReadError(-6008),
    LicenseFileMissing(-7088),
    LicenseFileCorrupted(-7089),
    LicenseFileWriteError(-7090),
    LicenseFileInvalid(-7091),
    LicenseFileContentsCorrupted(-7092),
    LicenseBacktimed(-7101),
    LibraryFailedValidation(-7130),
    XmlLookupFailed(-7132),
    ComputerIdAlreadyActive(-990112,"Trial has already been requested once for this PC. Please contact support@acme.example to reset it.");




    /**
     * Keyed by the numeric code. Every value listed is distinct, so each constant gets its own
     * entry.
     */
    private static Map<Integer, EMibefenErrorCode> map = new HashMap<Integer, EMibefenErrorCode>();

    private final int value;
    private final String text;

    static {
        for (EMibefenErrorCode e : EMibefenErrorCode.values()) {
            map.put(e.value, e);
        }
    }

    /**
     * Without a message the text is the constant name, so getText on LicenseFileMissing returns
     * "LicenseFileMissing". Only ReferToStatus, LicenseIsExpired and ComputerIdAlreadyActive carry
     * their own text.
     */
    private EMibefenErrorCode(int value) { this.text = this.name(); this.value = value; }
    private EMibefenErrorCode(int value,String text) { this.text = text; this.value = value; }
    public int getValue() { return this.value; }
    public String getText() { return this.text; }
    /**
     * For example, getEnum(-7101) returns LicenseBacktimed, while a code absent from the list,
     * such as -5, returns null.
     */
    public static EMibefenErrorCode getEnum(int value) { return map.get(value); }
}
