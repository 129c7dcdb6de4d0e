/*
 * Lists the allowed data compression settings for XML binding: none, then factors 2 to 32,
 * doubling at each step. Each constant keeps its XML text twice, in @XmlEnumValue for JAXB and in
 * the constructor argument for value() and fromValue(), so both copies must be changed together.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * gestion compression donnees
 *
 */
@XmlType(name = "enumDataCompression")
@XmlEnum
public enum EnumDataCompression {

    /**
     * pas de compression
     *
     */
    @XmlEnumValue("none")
    NONE("none"),

    /**
     * facteur 2
     *
     */
    @XmlEnumValue("x2")
    X_2("x2"),

    /**
     * facteur 4
     *
     */
    @XmlEnumValue("x4")
    X_4("x4"),

    /**
     * facteur 8
     *
     */
    @XmlEnumValue("x8")
    X_8("x8"),

    /**
     * facteur 16
     *
     */
    @XmlEnumValue("x16")
    X_16("x16"),

    /**
     * facteur 32
     *
     */
    @XmlEnumValue("x32")
    X_32("x32");
    private final String value;

    EnumDataCompression(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans the constants in declaration order with a case-sensitive equals: "x4" gives X_4, while
     * "X4" or null throws IllegalArgumentException.
     */
    public static EnumDataCompression fromValue(String v) {
        for (EnumDataCompression c: EnumDataCompression.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }



    protected String getClassName() {
        return "EnumDataCompression";
    }
}
