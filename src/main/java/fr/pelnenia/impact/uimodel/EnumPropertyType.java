/*
 * Binds the XML strings "integer" and "double" to two enum constants and converts between them.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Type of the value held by a constraint.
 */
@XmlType(name = "enumPropertyType")
@XmlEnum
public enum EnumPropertyType {

    @XmlEnumValue("integer")
    INTEGER("integer"),
    @XmlEnumValue("double")
    DOUBLE("double");
    private final String value;

    EnumPropertyType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matches by exact equals on the stored text, so "Double" or " double" throws
     * IllegalArgumentException; null also throws, because equals(null) is false.
     */
    public static EnumPropertyType fromValue(String v) {
        for (EnumPropertyType c: EnumPropertyType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
