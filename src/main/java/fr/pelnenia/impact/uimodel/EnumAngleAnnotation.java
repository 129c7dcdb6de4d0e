/*
 * Binds the lowercase XML literals "simplified" and "advanced" to enum constants, so XML text and
 * constant names differ only in case.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumAngleAnnotation")
@XmlEnum
public enum EnumAngleAnnotation {

    @XmlEnumValue("simplified")
    SIMPLIFIED("simplified"),
    @XmlEnumValue("advanced")
    ADVANCED("advanced");
    private final String value;

    EnumAngleAnnotation(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matching is case-sensitive: fromValue("simplified") returns SIMPLIFIED, while
     * fromValue("SIMPLIFIED") throws IllegalArgumentException; a null argument matches nothing and
     * also throws.
     */
    public static EnumAngleAnnotation fromValue(String v) {
        for (EnumAngleAnnotation c: EnumAngleAnnotation.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    protected String getClassName() {
        return "EnumAngleAnnotation";
    }
}
