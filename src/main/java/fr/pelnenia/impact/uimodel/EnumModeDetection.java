/*
 * Binds the XML type enumModeDetection to seven camel-case constants, each spelled in XML as its
 * annotation gives, for example "premierPic" for PREMIER_PIC. value() and fromValue convert
 * between constant and text in opposite directions.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumModeDetection")
@XmlEnum
public enum EnumModeDetection {

    @XmlEnumValue("picMax")
    PIC_MAX("picMax"),
    @XmlEnumValue("premierPic")
    PREMIER_PIC("premierPic"),
    @XmlEnumValue("dernierPic")
    DERNIER_PIC("dernierPic"),
    @XmlEnumValue("frontMax")
    FRONT_MAX("frontMax"),
    @XmlEnumValue("premierFront")
    PREMIER_FRONT("premierFront"),
    @XmlEnumValue("zeroMax")
    ZERO_MAX("zeroMax"),
    @XmlEnumValue("premierZero")
    PREMIER_ZERO("premierZero");
    private final String value;

    EnumModeDetection(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Walks values() in declaration order. Since all seven texts are distinct, at most one can
     * match; an unmatched or null input throws IllegalArgumentException.
     */
    public static EnumModeDetection fromValue(String v) {
        for (EnumModeDetection c: EnumModeDetection.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }


    protected String getClassName() {
return "EnumModeDetection";
}

}
