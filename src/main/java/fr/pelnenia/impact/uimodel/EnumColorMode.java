/*
 * Binds the XML literals "discrete" and "gradient" to enum constants; value() returns the stored
 * literal and fromValue maps a literal back.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumColorMode")
@XmlEnum
public enum EnumColorMode {

    @XmlEnumValue("discrete")
    DISCRETE("discrete"),
    @XmlEnumValue("gradient")
    GRADIENT("gradient");
    private final String value;

    EnumColorMode(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The match is case-sensitive; "Gradient" or null throw IllegalArgumentException instead of
     * returning a default.
     */
    public static EnumColorMode fromValue(String v) {
        for (EnumColorMode c: EnumColorMode.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    protected String getClassName() {
        return "EnumColorMode";
    }
}
