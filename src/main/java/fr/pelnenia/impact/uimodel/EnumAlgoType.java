/*
 * Binds the XML literals "Peak" and "MaxPeak" to enum constants for JAXB, each constant keeping
 * its literal for value() and fromValue.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumAlgoType")
@XmlEnum
public enum EnumAlgoType {

    @XmlEnumValue("Peak")
    PEAK("Peak"),
    @XmlEnumValue("MaxPeak")
    MAX_PEAK("MaxPeak");
    private final String value;

    EnumAlgoType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Compares v against each stored literal, so "MAX_PEAK", the constant name, does not match and
     * throws IllegalArgumentException.
     */
    public static EnumAlgoType fromValue(String v) {
        for (EnumAlgoType c: EnumAlgoType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    protected String getClassName() {
        return "EnumAlgoType";
    }
}
