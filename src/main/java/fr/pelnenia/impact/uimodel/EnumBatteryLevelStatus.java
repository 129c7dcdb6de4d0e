/*
 * Binds six XML literals, from "Full" to "Error", to enum constants for JAXB, each constant
 * holding its literal for value() and fromValue.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumBatteryLevelStatus")
@XmlEnum
public enum EnumBatteryLevelStatus {

    /**
     * The constants are declared Full, Normal, Warning, Critical, Shutdown, Error; ordinal() and
     * values() follow this order, so reordering them changes both.
     */
    @XmlEnumValue("Full")
    FULL("Full"),
    @XmlEnumValue("Normal")
    NORMAL("Normal"),
    @XmlEnumValue("Warning")
    WARNING("Warning"),
    @XmlEnumValue("Critical")
    CRITICAL("Critical"),
    @XmlEnumValue("Shutdown")
    SHUTDOWN("Shutdown"),
    @XmlEnumValue("Error")
    ERROR("Error");
    private final String value;

    EnumBatteryLevelStatus(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Performs a linear, case-sensitive search; a string outside the six literals throws
     * IllegalArgumentException rather than returning ERROR.
     */
    public static EnumBatteryLevelStatus fromValue(String v) {
        for (EnumBatteryLevelStatus c: EnumBatteryLevelStatus.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    protected String getClassName() {
        return "EnumBatteryLevelStatus";
    }
}
