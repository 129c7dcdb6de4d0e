/*
 * Binds the XML literals "SDH" and "PlaneRadius" to enum constants, with lookup by exact string.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumAVGMode")
@XmlEnum
public enum EnumAVGMode {

    /**
     * This constant has no XmlEnumValue, so JAXB uses the constant name, which matches the stored
     * "SDH".
     */
    SDH("SDH"),
    @XmlEnumValue("PlaneRadius")
    PLANE_RADIUS("PlaneRadius");
    private final String value;

    EnumAVGMode(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Linear, case-sensitive match on the stored string; anything else throws
     * IllegalArgumentException.
     */
    public static EnumAVGMode fromValue(String v) {
        for (EnumAVGMode c: EnumAVGMode.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    protected String getClassName() {
        return "EnumAVGMode";
    }
}
