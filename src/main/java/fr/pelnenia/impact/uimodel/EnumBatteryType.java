/*
 * Binds the XML literals "NoBattery", "InternalBattery" and "ExternalBattery" to enum constants,
 * storing each literal for round trips.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumBatteryType")
@XmlEnum
public enum EnumBatteryType {

    /**
     * Shares the literal "NoBattery" with EnumBatteryError.NO_BATTERY, but the two are distinct
     * types, and the fromValue of each returns only its own constant.
     */
    @XmlEnumValue("NoBattery")
    NO_BATTERY("NoBattery"),
    @XmlEnumValue("InternalBattery")
    INTERNAL_BATTERY("InternalBattery"),
    @XmlEnumValue("ExternalBattery")
    EXTERNAL_BATTERY("ExternalBattery");
    private final String value;

    EnumBatteryType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Requires an exact match over three constants; anything else throws IllegalArgumentException.
     */
    public static EnumBatteryType fromValue(String v) {
        for (EnumBatteryType c: EnumBatteryType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    protected String getClassName() {
        return "EnumBatteryType";
    }
}
