/*
 * Binds the XML literals "Analog" and "Digital" to enum constants for JAXB, keeping each literal
 * for value() and fromValue.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumDacMode")
@XmlEnum
public enum EnumDacMode {

    @XmlEnumValue("Analog")
    ANALOG("Analog"),
    @XmlEnumValue("Digital")
    DIGITAL("Digital");
    private final String value;

    EnumDacMode(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Requires an exact, case-sensitive match; "ANALOG", the constant name, throws
     * IllegalArgumentException.
     */
    public static EnumDacMode fromValue(String v) {
        for (EnumDacMode c: EnumDacMode.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    protected String getClassName() {
        return "EnumDacMode";
    }
}
