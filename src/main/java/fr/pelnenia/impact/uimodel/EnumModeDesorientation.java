/*
 * Binds the XML type enumModeDesorientation to two constants written with a capital initial,
 * "Bigle" and "Skew". value() gives that text. fromValue requires an exact match, so lower-case
 * "skew" or null ends in IllegalArgumentException rather than a default.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumModeDesorientation")
@XmlEnum
public enum EnumModeDesorientation {

    @XmlEnumValue("Bigle")
    BIGLE("Bigle"),
    @XmlEnumValue("Skew")
    SKEW("Skew");
    private final String value;

    EnumModeDesorientation(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static EnumModeDesorientation fromValue(String v) {
        for (EnumModeDesorientation c: EnumModeDesorientation.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }


    protected String getClassName() {
return "EnumModeDesorientation";
}

}
