/*
 * Lists element extrusion shapes with no @XmlEnumValue, so the XML literal equals the constant
 * name. value() returns name() and fromValue() uses valueOf().
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumTypeExtrusion")
@XmlEnum
public enum EnumTypeExtrusion {


    /**
     * Planar element extrusion
     * 
     */
    PLAN,

    /**
     * Cylindrical element extrusion
     * 
     */
    CYLINDRIQUE;

    public String value() {
        return name();
    }

    /**
     * Unknown names throw IllegalArgumentException and null throws NullPointerException, as
     * Enum.valueOf does.
     */
    public static EnumTypeExtrusion fromValue(String v) {
        return valueOf(v);
    }

    protected String getClassName() {
        return "EnumTypeExtrusion";
    }

}
