/*
 * Lists decimation factors 1 to 32, each a power of two, bound to XML as integers. JAXB reads the
 * @XmlEnumValue text, while value() and fromValue() use the int passed to the constructor, so the
 * two must match.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Gestion decimation
 *
 */
@XmlType(name = "enumDecimation")
@XmlEnum(Integer.class)
public enum EnumDecimation {


    /**
     * decimation = 1
     *
     */
    @XmlEnumValue("1")
    D_1(1),

    /**
     * decimation = 2
     *
     */
    @XmlEnumValue("2")
    D_2(2),

    /**
     * decimation = 4
     *
     */
    @XmlEnumValue("4")
    D_4(4),

    /**
     * decimation = 8
     *
     */
    @XmlEnumValue("8")
    D_8(8),

    /**
     * decimation = 16
     *
     */
    @XmlEnumValue("16")
    D_16(16),

    /**
     * decimation = 32
     *
     */
    @XmlEnumValue("32")
    D_32(32);
    private final int value;

    EnumDecimation(int v) {
        value = v;
    }

    public int value() {
        return value;
    }

    /**
     * Returns the constant whose factor equals v exactly; a factor not in the list, such as 3 or
     * 0, throws IllegalArgumentException with the number as text.
     */
    public static EnumDecimation fromValue(int v) {
        for (EnumDecimation c: EnumDecimation.values()) {
            if (c.value == v) {
                return c;
            }
        }
        throw new IllegalArgumentException(String.valueOf(v));
    }



    protected String getClassName() {
        return "EnumDecimation";
    }
}
