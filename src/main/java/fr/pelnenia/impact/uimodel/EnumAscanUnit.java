/*
 * Binds the XML literals "truedepth", "soundpath" and "tof" to enum constants for JAXB, keeping
 * each literal for round trips through value() and fromValue.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumAscanUnit")
@XmlEnum
public enum EnumAscanUnit {

    @XmlEnumValue("truedepth")
    TRUEDEPTH("truedepth"),
    @XmlEnumValue("soundpath")
    SOUNDPATH("soundpath"),
    @XmlEnumValue("tof")
    TOF("tof");
    private final String value;

    EnumAscanUnit(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The match is exact, so "TOF" or "Tof" throw IllegalArgumentException; only the lowercase
     * forms resolve.
     */
    public static EnumAscanUnit fromValue(String v) {
        for (EnumAscanUnit c: EnumAscanUnit.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    protected String getClassName() {
        return "EnumAscanUnit";
    }
}
