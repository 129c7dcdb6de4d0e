/*
 * Maps the XML strings "Offline" and "Online" to enum constants for JAXB binding, and converts
 * back and forth by the exact, case-sensitive string kept in each constant.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumACPowerStatus")
@XmlEnum
public enum EnumACPowerStatus {

    @XmlEnumValue("Offline")
    OFFLINE("Offline"),
    @XmlEnumValue("Online")
    ONLINE("Online");
    private final String value;

    EnumACPowerStatus(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans the constants in declaration order; an unmatched string such as "offline" throws
     * IllegalArgumentException.
     */
    public static EnumACPowerStatus fromValue(String v) {
        for (EnumACPowerStatus c: EnumACPowerStatus.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    protected String getClassName() {
        return "EnumACPowerStatus";
    }
}
