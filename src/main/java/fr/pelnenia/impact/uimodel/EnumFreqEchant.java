/*
 * Lists sampling frequencies in MHz from 100.0 down to 10.0, bound to XML as doubles. The constant
 * name keeps only the integer part, so F_33 holds 33.3 and F_16 holds 16.6; callers that need the
 * frequency should read value(), not the name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * frequence echantillonnage
 *
 */
@XmlType(name = "enumFreqEchant")
@XmlEnum(Double.class)
public enum EnumFreqEchant {


    /**
     * frequence echantillonnage = 100 MHz
     *
     */
    @XmlEnumValue("100.0")
    F_100(100.0),

    /**
     * frequence echantillonnage = 50 MHz
     *
     */
    @XmlEnumValue("50.0")
    F_50(50.0),

    /**
     * frequence echantillonnage = 33,3 MHz
     *
     */
    @XmlEnumValue("33.3")
    F_33(33.3),

    /**
     * frequence echantillonnage = 25 MHz
     *
     */
    @XmlEnumValue("25.0")
    F_25(25.0),

    /**
     * frequence echantillonnage = 20 MHz
     *
     */
    @XmlEnumValue("20.0")
    F_20(20.0),

    /**
     * frequence echantillonnage = 16,6 MHz
     *
     */
    @XmlEnumValue("16.6")
    F_16(16.6),

    /**
     * frequence echantillonnage = 14,3 MHz
     *
     */
    @XmlEnumValue("14.3")
    F_14(14.3),

    /**
     * frequence echantillonnage = 12,5 MHz
     *
     */
    @XmlEnumValue("12.5")
    F_12(12.5),

    /**
     * frequence echantillonnage = 10 MHz
     *
     */
    @XmlEnumValue("10.0")
    F_10(10.0);
    private final double value;

    EnumFreqEchant(double v) {
        value = v;
    }

    public double value() {
        return value;
    }

    public static EnumFreqEchant fromValue(double v) {
        for (EnumFreqEchant c: EnumFreqEchant.values()) {
            // Exact double comparison: fromValue(33.3) returns F_33 because it is the same
            // literal, but a computed 100.0 / 3 differs from 33.3 and throws
            // IllegalArgumentException; values are checked from 100.0 downward in declaration
            // order.
            if (c.value == v) {
                return c;
            }
        }
        throw new IllegalArgumentException(String.valueOf(v));
    }



    protected String getClassName() {
        return "EnumFreqEchant";
    }
}
