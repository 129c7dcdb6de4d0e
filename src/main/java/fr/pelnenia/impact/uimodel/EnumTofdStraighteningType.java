/*
 * Maps the two TOFD straightening choices to and from the exact strings JAXB writes in XML.
 * value() gives the string, and fromValue() scans the constants to turn a string back into a
 * constant.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumTofdStraighteningType")
@XmlEnum
public enum EnumTofdStraighteningType {

    @XmlEnumValue("lateralWaveSynchro")
    LATERAL_WAVE_SYNCHRO("lateralWaveSynchro"),

    @XmlEnumValue("lateralWaveSynchroAndRemoval")
    LATERAL_WAVE_SYNCHRO_AND_REMOVAL("lateralWaveSynchroAndRemoval");
    private final String value;

    EnumTofdStraighteningType(String v) {
        value = v;
    }

    public String value() {
        return this.value;
    }

    /**
     * Matching is exact and case-sensitive. Null or an unknown string, such as
     * "lateralWaveSynchroRemoval", throws IllegalArgumentException.
     */
    public static EnumTofdStraighteningType fromValue(String v) {
        for (EnumTofdStraighteningType c: EnumTofdStraighteningType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    protected String getClassName() {
        return "EnumTofdStraighteningType";
    }

}
