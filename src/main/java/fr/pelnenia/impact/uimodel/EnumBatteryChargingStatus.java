/*
 * Binds the XML literals "OnCharge" and "NotOnCharge" to enum constants, keeping each literal for
 * conversion in both directions.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumBatteryChargingStatus")
@XmlEnum
public enum EnumBatteryChargingStatus {

    @XmlEnumValue("OnCharge")
    ON_CHARGE("OnCharge"),
    @XmlEnumValue("NotOnCharge")
    NOT_ON_CHARGE("NotOnCharge");
    private final String value;

    EnumBatteryChargingStatus(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Uses equals rather than a prefix or contains test, so "OnCharge" resolves only to ON_CHARGE
     * and never to NOT_ON_CHARGE; unmatched text throws IllegalArgumentException.
     */
    public static EnumBatteryChargingStatus fromValue(String v) {
        for (EnumBatteryChargingStatus c: EnumBatteryChargingStatus.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    protected String getClassName() {
        return "EnumBatteryChargingStatus";
    }
}
