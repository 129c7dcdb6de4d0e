/*
 * Lists the job fields that JAXB binds under the XML type enumJobFieldType, each constant holding
 * its camel-case XML text. value() gives that text and fromValue does the reverse lookup, so both
 * stay tied to the XmlEnumValue annotations.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumJobFieldType")
@XmlEnum
public enum EnumJobFieldType {

    @XmlEnumValue("operatorName")
    OPERATOR_NAME("operatorName"),
    @XmlEnumValue("operatorQualification")
    OPERATOR_QUALIFICATION("operatorQualification"),
    @XmlEnumValue("jobReference")
    JOB_REFERENCE("jobReference"),
    @XmlEnumValue("siteLocation")
    SITE_LOCATION("siteLocation"),
    @XmlEnumValue("standardReference")
    STANDARD_REFERENCE("standardReference"),
    @XmlEnumValue("procedureReferences")
    PROCEDURE_REFERENCES("procedureReferences"),
    @XmlEnumValue("componentNumber")
    COMPONENT_NUMBER("componentNumber"),
    @XmlEnumValue("comments")
    COMMENTS("comments"),
    @XmlEnumValue("coupling")
    COUPLING("coupling"),
    @XmlEnumValue("calibrationBlockType")
    CALIBRATION_BLOCK_TYPE("calibrationBlockType"),
    @XmlEnumValue("company")
    COMPANY("company"),
    @XmlEnumValue("reportName")
    REPORT_NAME("reportName"),
    @XmlEnumValue("inspectionDate")
    INSPECTION_DATE("inspectionDate"),
    @XmlEnumValue("inspectionTime")
    INSPECTION_TIME("inspectionTime"),
    @XmlEnumValue("systemSerialNumber")
    SYSTEM_SERIAL_NUMBER("systemSerialNumber"),
    @XmlEnumValue("userDefined")
    USER_DEFINED("userDefined"),
    @XmlEnumValue("systemCalibrationDate")
    SYSTEM_CALIBRATION_DATE("systemCalibrationDate");
    /**
     * Holds the exact XML spelling, for example "systemCalibrationDate" for
     * SYSTEM_CALIBRATION_DATE, which never equals name(). Each constant's text is distinct, so at
     * most one constant can match a lookup.
     */
    private final String value;

    EnumJobFieldType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans values() in declaration order and compares with equals, so matching is case-sensitive.
     * "OperatorName" or null finds nothing, and the method throws IllegalArgumentException with
     * the input as its message.
     */
    public static EnumJobFieldType fromValue(String v) {
        for (EnumJobFieldType c: EnumJobFieldType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }


    /**
     * Returns a fixed literal rather than reading it from getClass().
     */
    protected String getClassName() {
return "EnumJobFieldType";
}

}
