/*
 * Chooses which peak to keep, the highest, the shallowest or the deepest, each tied to its XML
 * string. value() and fromValue() convert both ways.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumTypePic")
@XmlEnum
public enum EnumTypePic {


    /**
     * The highest peak
     * 
     */
    @XmlEnumValue("peakMax")
    PEAK_MAX("peakMax"),

    /**
     * The shallowest peak
     * 
     */
    @XmlEnumValue("peakDepthMin")
    PEAK_DEPTH_MIN("peakDepthMin"),

    /**
     * The deepest peak
     * 
     */
    @XmlEnumValue("peakDepthMax")
    PEAK_DEPTH_MAX("peakDepthMax");
    private final String value;

    EnumTypePic(String v) {
        value = v;
    }

    public String value() {
        return this.value;
    }

    /**
     * Scans the three constants in declaration order with exact String.equals. "peakDepthMin"
     * returns PEAK_DEPTH_MIN, while null or an unknown string throws IllegalArgumentException.
     */
    public static EnumTypePic fromValue(String v) {
        for (EnumTypePic c: EnumTypePic.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    protected String getClassName() {
        return "EnumTypePic";
    }

}
