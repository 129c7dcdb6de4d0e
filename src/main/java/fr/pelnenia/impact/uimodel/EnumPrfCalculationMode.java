/*
 * Binds the XML type enumPrfCalculationMode to two constants written "Auto" and "Manual".
 * fromValue needs the exact capitalised text, so "auto", "AUTO" or null throws
 * IllegalArgumentException; neither mode is used as a default.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumPrfCalculationMode")
@XmlEnum
public enum EnumPrfCalculationMode {

    @XmlEnumValue("Auto")
    AUTO("Auto"),
    @XmlEnumValue("Manual")
    MANUAL("Manual");
    private final String value;

    EnumPrfCalculationMode(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static EnumPrfCalculationMode fromValue(String v) {
        for (EnumPrfCalculationMode c: EnumPrfCalculationMode.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }


    protected String getClassName() {
return "EnumPrfCalculationMode";
}

}
