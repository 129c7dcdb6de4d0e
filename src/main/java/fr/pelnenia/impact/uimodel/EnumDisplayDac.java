/*
 * Selects whether the amplitude curve is shown as DAC or TCG, with the XML text written in mixed
 * case.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Gestion mode courbe DAC/TCG
 *
 */
@XmlType(name = "enumDisplayDac")
@XmlEnum
public enum EnumDisplayDac {


    /**
     * courbe DAC
     *
     */
    @XmlEnumValue("Dac")
    DAC("Dac"),

    /**
     * courbe TCG
     *
     */
    @XmlEnumValue("Tcg")
    TCG("Tcg");
    private final String value;

    EnumDisplayDac(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The stored text is "Dac" and "Tcg", so fromValue("DAC") throws IllegalArgumentException even
     * though the constant is named DAC.
     */
    public static EnumDisplayDac fromValue(String v) {
        for (EnumDisplayDac c: EnumDisplayDac.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }



    protected String getClassName() {
        return "EnumDisplayDac";
    }
}
