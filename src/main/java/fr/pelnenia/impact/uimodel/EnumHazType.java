/*
 * Chooses whether the HAZ follows the bevel or runs straight, bound to the XML texts "AlongBevel"
 * and "Straight".
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Gestion type HAZ (pente, droit)
 *
 */
@XmlType(name = "enumHazType")
@XmlEnum
public enum EnumHazType {


    /**
     * HAZ le long de la pente
     *
     */
    @XmlEnumValue("AlongBevel")
    ALONG_BEVEL("AlongBevel"),

    /**
     * HAZ droite
     *
     */
    @XmlEnumValue("Straight")
    STRAIGHT("Straight");
    private final String value;

    EnumHazType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Needs the exact camel-case text: "Straight" returns STRAIGHT, while "straight" or
     * "ALONG_BEVEL" throws IllegalArgumentException.
     */
    public static EnumHazType fromValue(String v) {
        for (EnumHazType c: EnumHazType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }



    /**
     * Returns a fixed literal that does not follow a rename of the enum.
     */
    protected String getClassName() {
        return "EnumHazType";
    }
}
