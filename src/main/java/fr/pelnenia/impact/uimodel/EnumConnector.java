/*
 * The XML literals of this enum are the constant names, such as "PAUT_128_LEMO_SPLITTER",
 * converted through name() and valueOf.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumConnector")
@XmlEnum
public enum EnumConnector {

    UT_LEMO_CHANNELS,
    PANTHER_LEMO_CHANNELS,
    PAUT_128_LEMO_SPLITTER,
    PAUT_64_LEMO_SPLITTER,
    CUSTOM;

    public String value() {
        return name();
    }

    /**
     * Enum.valueOf needs the exact name; an unknown one throws IllegalArgumentException and null
     * throws NullPointerException.
     */
    public static EnumConnector fromValue(String v) {
        return valueOf(v);
    }

    protected String getClassName() {
        return "EnumConnector";
    }
}
