/*
 * Maps the XML strings "along" and "across" to two enum constants and back.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Orientation of a cylinder or trajectory relative to its axis: along it or across it.
 */
@XmlType(name = "enumOrientation")
@XmlEnum
public enum EnumOrientation {

    @XmlEnumValue("along")
    ALONG("along"),
    @XmlEnumValue("across")
    ACROSS("across");
    private final String value;

    EnumOrientation(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * A linear, case-sensitive scan: "Along" or null finds no match and throws
     * IllegalArgumentException with the input as its message.
     */
    public static EnumOrientation fromValue(String v) {
        for (EnumOrientation c: EnumOrientation.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
