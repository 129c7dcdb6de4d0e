/*
 * Lists the TOFD tool modes with the exact XML strings JAXB uses, converting in both directions
 * through value() and fromValue().
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumTofdToolMode")
@XmlEnum
public enum EnumTofdToolMode {


    /**
     * Allow to start the calibration of the TOFD pattern.
     * 
     */
    @XmlEnumValue("calibration")
    CALIBRATION("calibration"),

    @XmlEnumValue("Straightening")
    STRAIGHTENING("Straightening");
    /**
     * Set once by the constructor from the same literal as the annotation, so value() agrees with
     * JAXB.
     */
    private final String value;

    EnumTofdToolMode(String v) {
        value = v;
    }

    public String value() {
        return this.value;
    }

    /**
     * Matching is case-sensitive and "Straightening" is capitalised, so fromValue("straightening")
     * throws IllegalArgumentException, as does null.
     */
    public static EnumTofdToolMode fromValue(String v) {
        for (EnumTofdToolMode c: EnumTofdToolMode.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    protected String getClassName() {
        return "EnumTofdToolMode";
    }

}
