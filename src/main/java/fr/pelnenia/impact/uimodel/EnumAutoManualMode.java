/*
 * Binds the XML literals "auto" and "manual" to enum constants, storing each literal so value()
 * and fromValue convert between text and constant.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumAutoManualMode")
@XmlEnum
public enum EnumAutoManualMode {

    @XmlEnumValue("auto")
    AUTO("auto"),
    @XmlEnumValue("manual")
    MANUAL("manual");
    private final String value;

    EnumAutoManualMode(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Runs a case-sensitive scan over the two constants; "Auto" or null throws
     * IllegalArgumentException.
     */
    public static EnumAutoManualMode fromValue(String v) {
        for (EnumAutoManualMode c: EnumAutoManualMode.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    protected String getClassName() {
        return "EnumAutoManualMode";
    }
}
