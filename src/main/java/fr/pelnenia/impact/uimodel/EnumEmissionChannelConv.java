/*
 * Picks which channel emits in convergent mode: one of four, or all of them. Channels are written
 * in XML as the digits "1" to "4"; All carries no @XmlEnumValue, so JAXB writes its constant name,
 * which matches the "All" text that fromValue() compares with.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * gestion voie en emission convergente
 *
 */
@XmlType(name = "enumEmissionChannelConv")
@XmlEnum
public enum EnumEmissionChannelConv {


    /**
     * emission voie 1
     *
     */
    @XmlEnumValue("1")
    One("1"),

    /**
     * emission voie 2
     *
     */
    @XmlEnumValue("2")
    Two("2"),

    /**
     * emission voie 3
     *
     */
    @XmlEnumValue("3")
    Three("3"),

    /**
     * emission voie 4
     *
     */
    @XmlEnumValue("4")
    Four("4"),

    /**
     * emission toutes voies
     *
     */
    All("All");
    private final String value;

    EnumEmissionChannelConv(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Takes the channel as text, not as a number: fromValue("2") returns Two, while "0", "5" or
     * "all" throw IllegalArgumentException.
     */
    public static EnumEmissionChannelConv fromValue(String v) {
        for (EnumEmissionChannelConv c: EnumEmissionChannelConv.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }



    protected String getClassName() {
        return "EnumEmissionChannelConv";
    }
}
