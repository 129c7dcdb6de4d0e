/*
 * Names the three TOFD tool types with the exact strings JAXB reads and writes. value() and
 * fromValue() convert between constant and string, and each reverses the other.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumTofdToolType")
@XmlEnum
public enum EnumTofdToolType {

    @XmlEnumValue("wedgeDelay")
    WEDGE_DELAY("wedgeDelay"),

    @XmlEnumValue("lateralWaveSynchro")
    LATERAL_WAVE_SYNCHRO("lateralWaveSynchro"),

    /**
     * This literal has no "And", unlike the similar straightening constant. Strings from that type
     * therefore do not convert here.
     */
    @XmlEnumValue("lateralWaveSynchroRemoval")
    LATERAL_WAVE_SYNCHRO_REMOVAL("lateralWaveSynchroRemoval");
    private final String value;

    EnumTofdToolType(String v) {
        value = v;
    }

    public String value() {
        return this.value;
    }

    public static EnumTofdToolType fromValue(String v) {
        for (EnumTofdToolType c: EnumTofdToolType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    protected String getClassName() {
        return "EnumTofdToolType";
    }

}
