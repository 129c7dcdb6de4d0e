/*
 * Lists the FIR filter kinds low-pass, high-pass and band-pass, each bound to a lowercase XML text
 * without a hyphen.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Gestion type filtre FIR
 *
 */
@XmlType(name = "enumFirFilterType")
@XmlEnum
public enum EnumFirFilterType {


    /**
     * passe-bas
     *
     */
    @XmlEnumValue("lowpass")
    LOWPASS("lowpass"),

    /**
     * passe-haut
     *
     */
    @XmlEnumValue("highpass")
    HIGHPASS("highpass"),

    /**
     * passe-bande
     *
     */
    @XmlEnumValue("bandpass")
    BANDPASS("bandpass");
    private final String value;

    EnumFirFilterType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matches "lowpass", "highpass" or "bandpass" exactly; "low-pass", "LowPass" or null throws
     * IllegalArgumentException.
     */
    public static EnumFirFilterType fromValue(String v) {
        for (EnumFirFilterType c: EnumFirFilterType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }



    protected String getClassName() {
        return "EnumFirFilterType";
    }
}
