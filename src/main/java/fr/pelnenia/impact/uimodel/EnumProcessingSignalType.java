/*
 * Binds the XML type enumProcessingSignalType to four camel-case constants, for example
 * "positiveAlternation" for POSITIVE_ALTERNATION. value() returns that text. No constant's name
 * equals its text, so name() cannot stand in for the XML form.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumProcessingSignalType")
@XmlEnum
public enum EnumProcessingSignalType {

    @XmlEnumValue("normal")
    NORMAL("normal"),
    @XmlEnumValue("positiveAlternation")
    POSITIVE_ALTERNATION("positiveAlternation"),
    @XmlEnumValue("rectified")
    RECTIFIED("rectified"),
    @XmlEnumValue("envelope")
    ENVELOPE("envelope");
    private final String value;

    EnumProcessingSignalType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Case-sensitive scan, so "Normal" or null throws IllegalArgumentException.
     */
    public static EnumProcessingSignalType fromValue(String v) {
        for (EnumProcessingSignalType c: EnumProcessingSignalType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }


    protected String getClassName() {
return "EnumProcessingSignalType";
}

}
