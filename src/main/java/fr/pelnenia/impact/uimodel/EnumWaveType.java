package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumWaveType")
@XmlEnum
public enum EnumWaveType {


    /**
     * The lateral wave on the B-scan.
     * 
     */
    LATERAL,

    /**
     * The back wall echo on the B-scan.
     * 
     */
    BACKWALL,

    /**
     * Both the lateral wave and the back wall echo on the B-scan.
     * 
     */
    BOTH;

    /**
     * With no XmlEnumValue, the XML text is the constant name.
     */
    public String value() {
        return name();
    }

    /**
     * valueOf requires the exact constant name: "LATERAL", "BACKWALL" or "BOTH". Any other string
     * throws IllegalArgumentException, and null throws NullPointerException.
     */
    public static EnumWaveType fromValue(String v) {
        return valueOf(v);
    }

    protected String getClassName() {
        return "EnumWaveType";
    }

}
