/*
 * The XML literals of this enum are "MAIN" and "SECOND", the constant names, converted through
 * name() and valueOf.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumControlType")
@XmlEnum
public enum EnumControlType {

    MAIN,
    SECOND;

    public String value() {
        return name();
    }

    /**
     * Unknown names throw IllegalArgumentException; null throws NullPointerException.
     */
    public static EnumControlType fromValue(String v) {
        return valueOf(v);
    }

    protected String getClassName() {
        return "EnumControlType";
    }
}
