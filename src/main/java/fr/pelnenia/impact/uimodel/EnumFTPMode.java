/*
 * Lists twelve FTP modes, each a sequence of L and T letters; the constant name serves as the XML
 * text because no @XmlEnumValue is given.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Gestion mode FTP
 *
 */
@XmlType(name = "enumFTPMode")
@XmlEnum
public enum EnumFTPMode {

    /**
     * LL
     *
     */
    LL,

    /**
     * TT
     *
     */
    TT,

    /**
     * LLL
     *
     */
    LLL,

    /**
     * TTT
     *
     */
    TTT,

    /**
     * LLLL
     *
     */
    LLLL,

    /**
     * TTTT
     *
     */
    TTTT,

    /**
     * LLLLL
     *
     */
    LLLLL,

    /**
     * TTTTT
     *
     */
    TTTTT,

    /**
     * TLT
     *
     */
    TLT,

    /**
     * TLL
     *
     */
    TLL,

    /**
     * LTT
     *
     */
    LTT,

    /**
     * LLT
     *
     */
    LLT;

    public String value() {
        return name();
    }

    /**
     * Relies on Enum.valueOf, so the match is exact and case-sensitive: "TLT" works, while "tlt"
     * throws IllegalArgumentException.
     */
    public static EnumFTPMode fromValue(String v) {
        return valueOf(v);
    }



    protected String getClassName() {
        return "EnumFTPMode";
    }
}
