/*
 * Chooses the increment kind, none, numbered counters or date/time stamps, bound to the XML texts
 * "none", "number" and "dateTime".
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * gestion increments
 *
 */
@XmlType(name = "enumIncrementType")
@XmlEnum
public enum EnumIncrementType {


    /**
     * aucun increment
     *
     */
    @XmlEnumValue("none")
    NONE("none"),

    /**
     * increments numeroteurs
     *
     */
    @XmlEnumValue("number")
    NUMBER("number"),

    /**
     * increments date/heure
     *
     */
    @XmlEnumValue("dateTime")
    DATE_TIME("dateTime");
    private final String value;

    EnumIncrementType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Case-sensitive lookup: "dateTime" returns DATE_TIME, but "datetime" or the constant name
     * "DATE_TIME" throws IllegalArgumentException.
     */
    public static EnumIncrementType fromValue(String v) {
        for (EnumIncrementType c: EnumIncrementType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }



    protected String getClassName() {
        return "EnumIncrementType";
    }
}
