/*
 * Binds the XML literals "symmetric", "antisymmetric" and "asymmetric" to enum constants for JAXB,
 * each constant storing its literal.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumColorMapType")
@XmlEnum
public enum EnumColorMapType {

    @XmlEnumValue("symmetric")
    SYMMETRIC("symmetric"),
    @XmlEnumValue("antisymmetric")
    ANTISYMMETRIC("antisymmetric"),
    @XmlEnumValue("asymmetric")
    ASYMMETRIC("asymmetric");
    private final String value;

    EnumColorMapType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Tests whole-string equality, so "symmetric" matches only SYMMETRIC even though it is a
     * substring of the other two literals; unmatched text throws IllegalArgumentException.
     */
    public static EnumColorMapType fromValue(String v) {
        for (EnumColorMapType c: EnumColorMapType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    protected String getClassName() {
        return "EnumColorMapType";
    }
}
