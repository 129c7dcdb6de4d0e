/*
 * Chooses whether the FTP size is optimized or entered by hand, with the capitalised XML texts
 * "Optimized" and "Manual".
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Gestion mode taille FTP
 *
 */
@XmlType(name = "enumFTPSizeMode")
@XmlEnum
public enum EnumFTPSizeMode {


    /**
     * taille optimisee
     *
     */
    @XmlEnumValue("Optimized")
    OPTIMIZED("Optimized"),

    /**
     * taille entree manuellement
     *
     */
    @XmlEnumValue("Manual")
    MANUAL("Manual");
    private final String value;

    EnumFTPSizeMode(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Because the stored text is capitalised, fromValue("manual") throws IllegalArgumentException
     * while fromValue("Manual") returns MANUAL.
     */
    public static EnumFTPSizeMode fromValue(String v) {
        for (EnumFTPSizeMode c: EnumFTPSizeMode.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }



    /**
     * Returns a fixed literal, so renaming the enum leaves this text unchanged.
     */
    protected String getClassName() {
        return "EnumFTPSizeMode";
    }
}
