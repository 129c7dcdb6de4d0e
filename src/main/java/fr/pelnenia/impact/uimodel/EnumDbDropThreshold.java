/*
 * Lists dB drop thresholds bound to XML as doubles, from 0.0 down to -100.0. The @XmlEnumValue
 * text and the double passed to the constructor must stay equal, since JAXB uses the first and
 * fromValue() uses the second.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * gestion dbdrop
 *
 */
@XmlType(name = "enumDbDropThreshold")
@XmlEnum(Double.class)
public enum EnumDbDropThreshold {


    /**
     * pas de dbDrop
     *
     */
    @XmlEnumValue("0.0")
    db_none(0.0),

    /**
     * -3 dB
     *
     */
    @XmlEnumValue("-3.0")
    db_3(-3.0),

    /**
     * -6 dB
     *
     */
    @XmlEnumValue("-6.0")
    db_6(-6.0),

    /**
     * -12 dB
     *
     */
    @XmlEnumValue("-12.0")
    db_12(-12.0),

    /**
     * -20 dB
     *
     */
    @XmlEnumValue("-20.0")
    db_20(-20.0),

    /**
     * -100 dB (infini)
     *
     */
    @XmlEnumValue("-100.0")
    db_inf(-100.0);
    private final double value;

    EnumDbDropThreshold(double v) {
        value = v;
    }

    public double value() {
        return value;
    }

    public static EnumDbDropThreshold fromValue(double v) {
        for (EnumDbDropThreshold c: EnumDbDropThreshold.values()) {
            // Exact == match: -6.0 returns db_6 and -6.1 throws; -0.0 equals 0.0 and returns
            // db_none, and NaN never matches.
            if (c.value == v) {
                return c;
            }
        }
        throw new IllegalArgumentException(String.valueOf(v));
    }



    protected String getClassName() {
        return "EnumDbDropThreshold";
    }
}
