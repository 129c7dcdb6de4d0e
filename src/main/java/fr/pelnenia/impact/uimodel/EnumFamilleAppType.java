/*
 * Lists ten application families, from weld inspection and standard mode through matrix, linear
 * array, pulse echo, TOFD, mapping, FTP and ATFM to data acquisition. Each constant carries its
 * XML text twice, in @XmlEnumValue for JAXB and in the constructor for value() and fromValue(),
 * and the two copies must stay identical.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumFamilleAppType")
@XmlEnum
public enum EnumFamilleAppType {


    /**
     * controle de soudure
     *
     */
    @XmlEnumValue("controleSoudure")
    CONTROLE_SOUDURE("controleSoudure"),

    /**
     * mode standard
     *
     */
    @XmlEnumValue("standard")
    STANDARD("standard"),

    /**
     * matrice
     *
     */
    @XmlEnumValue("matrix")
    MATRIX("matrix"),

    /**
     * barrette lineaire
     *
     */
    @XmlEnumValue("linear")
    LINEAR("linear"),

    /**
     * pulse echo
     *
     */
    @XmlEnumValue("pe")
    PE("pe"),

    /**
     * TOFD
     *
     */
    @XmlEnumValue("tofd")
    TOFD("tofd"),

    /**
     * cartographie
     *
     */
    @XmlEnumValue("cartographie")
    CARTOGRAPHIE("cartographie"),

    /**
     * FTP
     *
     */
    @XmlEnumValue("ftp")
    FTP("ftp"),

    /**
     * ATFM
     *
     */
    @XmlEnumValue("atfm")
    ATFM("atfm"),

    /**
     * acquisition donnees
     *
     */
    @XmlEnumValue("acquire")
    ACQUIRE("acquire");
    private final String value;

    EnumFamilleAppType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans in declaration order with a case-sensitive equals; short codes must match exactly, so
     * "tofd" returns TOFD while "TOFD" throws IllegalArgumentException.
     */
    public static EnumFamilleAppType fromValue(String v) {
        for (EnumFamilleAppType c: EnumFamilleAppType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }



    protected String getClassName() {
        return "EnumFamilleAppType";
    }
}
