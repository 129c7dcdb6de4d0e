/*
 * Lists the movement kinds translation, rotation and increment, each bound to a lowercase XML
 * text. JAXB uses the @XmlEnumValue strings and fromValue() uses the constructor strings, so a
 * change to one needs the same change to the other.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * gestion type deplacement
 *
 */
@XmlType(name = "enumDisplacement")
@XmlEnum
public enum EnumDisplacement {


    /**
     * deplacement par translation
     *
     */
    @XmlEnumValue("translation")
    TRANSLATION("translation"),

    /**
     * deplacement par rotation
     *
     */
    @XmlEnumValue("rotation")
    ROTATION("rotation"),

    /**
     * deplacement par increment
     *
     */
    @XmlEnumValue("increment")
    INCREMENT("increment");
    private final String value;

    EnumDisplacement(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Case-sensitive scan: "rotation" returns ROTATION, while "Rotation" or null throws
     * IllegalArgumentException.
     */
    public static EnumDisplacement fromValue(String v) {
        for (EnumDisplacement c: EnumDisplacement.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }



    protected String getClassName() {
        return "EnumDisplacement";
    }
}
