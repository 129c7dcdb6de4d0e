/*
 * Declares the two TOFD units with no @XmlEnumValue, so the XML literal is the constant name
 * itself, "US" or "MM".
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumTofdUnit")
@XmlEnum
public enum EnumTofdUnit {


    /**
     * micro-second (unit of time)
     * 
     */
    US,

    /**
     * millimeter (unit of length)
     * 
     */
    MM;

    public String value() {
        return name();
    }

    /**
     * Uses Enum.valueOf, so "us" throws IllegalArgumentException and null throws
     * NullPointerException.
     */
    public static EnumTofdUnit fromValue(String v) {
        return valueOf(v);
    }

    protected String getClassName() {
        return "EnumTofdUnit";
    }

}
