/*
 * Binds the XML type enumOrientationSonde to three constants with capitalised XML text, for
 * example "Perpendiculaire" for PERPENDICULAIRE. value() gives that text, and fromValue maps it
 * back by a linear, case-sensitive scan over values(), throwing IllegalArgumentException for any
 * other string, including null.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumOrientationSonde")
@XmlEnum
public enum EnumOrientationSonde {

    @XmlEnumValue("Parallele")
    PARALLELE("Parallele"),
    @XmlEnumValue("Perpendiculaire")
    PERPENDICULAIRE("Perpendiculaire"),
    @XmlEnumValue("Oblique")
    OBLIQUE("Oblique");
    private final String value;

    EnumOrientationSonde(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static EnumOrientationSonde fromValue(String v) {
        for (EnumOrientationSonde c: EnumOrientationSonde.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }


    protected String getClassName() {
return "EnumOrientationSonde";
}

}
