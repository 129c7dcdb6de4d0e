/*
 * Binds the lowercase XML literals "on" and "off" to enum constants, each keeping its literal for
 * value() and fromValue.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumCleanUpDataFile")
@XmlEnum
public enum EnumCleanUpDataFile {

    @XmlEnumValue("on")
    ON("on"),
    @XmlEnumValue("off")
    OFF("off");
    private final String value;

    EnumCleanUpDataFile(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Only "on" and "off" match exactly; "ON", "true" or null throw IllegalArgumentException, so
     * the caller must supply the literal.
     */
    public static EnumCleanUpDataFile fromValue(String v) {
        for (EnumCleanUpDataFile c: EnumCleanUpDataFile.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    protected String getClassName() {
        return "EnumCleanUpDataFile";
    }
}
