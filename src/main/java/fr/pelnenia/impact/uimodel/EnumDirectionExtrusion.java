/*
 * Lists the three axes an extrusion can follow; since no @XmlEnumValue is given, the XML text is
 * the constant name itself.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * gestion direction extrusion
 *
 */
@XmlType(name = "enumDirectionExtrusion")
@XmlEnum
public enum EnumDirectionExtrusion {


    /**
     * direction axe X
     *
     */
    AXE_X,

    /**
     * direction axe Y
     *
     */
    AXE_Y,

    /**
     * direction axe Z
     *
     */
    AXE_Z;

    public String value() {
        return name();
    }

    /**
     * Enum.valueOf is case-sensitive: "AXE_Y" works, "axe_y" throws IllegalArgumentException, and
     * null throws NullPointerException.
     */
    public static EnumDirectionExtrusion fromValue(String v) {
        return valueOf(v);
    }



    protected String getClassName() {
        return "EnumDirectionExtrusion";
    }
}
