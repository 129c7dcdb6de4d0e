/*
 * Binds eleven XML literals to enum constants; constants without XmlEnumValue use their name,
 * which equals the stored literal, and the rest map mixed-case literals such as "MxR".
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumCursorType")
@XmlEnum
public enum EnumCursorType {

    D("D"),
    M("M"),
    R("R"),
    MR("MR"),
    MD("MD"),
    RD("RD"),
    /**
     * The XML text "MxR" differs from the constant name MX_R, so the annotation is what JAXB
     * reads.
     */
    @XmlEnumValue("MxR")
    MX_R("MxR"),
    @XmlEnumValue("MxD")
    MX_D("MxD"),
    @XmlEnumValue("MsR")
    MS_R("MsR"),
    @XmlEnumValue("MsD")
    MS_D("MsD"),
    @XmlEnumValue("RsD")
    RS_D("RsD");
    private final String value;

    EnumCursorType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Compares v against the stored literals, so fromValue("MX_R") throws IllegalArgumentException
     * while fromValue("MxR") returns MX_R.
     */
    public static EnumCursorType fromValue(String v) {
        for (EnumCursorType c: EnumCursorType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    protected String getClassName() {
        return "EnumCursorType";
    }
}
