/*
 * The XML literals of this enum are the constant names, converted with name() and valueOf.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumChannelNumber")
@XmlEnum
public enum EnumChannelNumber {

    /**
     * The set is not contiguous: it runs 1 to 4, then 31, 32, 63, 64 and 125 to 128, so
     * fromValue("CHANNEL_5") throws IllegalArgumentException.
     */
    CHANNEL_1,
    CHANNEL_2,
    CHANNEL_3,
    CHANNEL_4,
    CHANNEL_31,
    CHANNEL_32,
    CHANNEL_63,
    CHANNEL_64,
    CHANNEL_125,
    CHANNEL_126,
    CHANNEL_127,
    CHANNEL_128;

    public String value() {
        return name();
    }

    public static EnumChannelNumber fromValue(String v) {
        return valueOf(v);
    }

    protected String getClassName() {
        return "EnumChannelNumber";
    }
}
