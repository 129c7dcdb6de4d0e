/*
 * Chooses whether the FTP origin sits at the center or at the top, bound to the lowercase XML
 * texts "center" and "top".
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * gestion origine ftp
 *
 */
@XmlType(name = "enumFTPOrigin")
@XmlEnum
public enum EnumFTPOrigin {


    /**
     * center origin
     *
     */
    @XmlEnumValue("center")
    CENTER("center"),

    /**
     * top origin
     *
     */
    @XmlEnumValue("top")
    TOP("top");
    private final String value;

    EnumFTPOrigin(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive lookup over both constants; any other text, including "Center" or
     * null, throws IllegalArgumentException.
     */
    public static EnumFTPOrigin fromValue(String v) {
        for (EnumFTPOrigin c: EnumFTPOrigin.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }



    protected String getClassName() {
        return "EnumFTPOrigin";
    }
}
