/*
 * Binds the XML literals "NoBattery" and "UnknownError" to enum constants; value() returns a
 * constant's literal and fromValue finds the constant for a literal.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumBatteryError")
@XmlEnum
public enum EnumBatteryError {

    @XmlEnumValue("NoBattery")
    NO_BATTERY("NoBattery"),
    @XmlEnumValue("UnknownError")
    UNKNOWN_ERROR("UnknownError");
    private final String value;

    EnumBatteryError(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Unknown text is not mapped to UNKNOWN_ERROR; it throws IllegalArgumentException like any
     * other mismatch.
     */
    public static EnumBatteryError fromValue(String v) {
        for (EnumBatteryError c: EnumBatteryError.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    protected String getClassName() {
        return "EnumBatteryError";
    }
}
