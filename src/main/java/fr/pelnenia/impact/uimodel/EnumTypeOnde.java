/*
 * Selects longitudinal or transverse waves and maps each to its XML string, converting both ways
 * through value() and fromValue().
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumTypeOnde")
@XmlEnum
public enum EnumTypeOnde {


    /**
     * Longitudinal wave
     * 
     */
    @XmlEnumValue("ondeL")
    ONDE_L("ondeL"),

    /**
     * Transverse wave
     * 
     */
    @XmlEnumValue("ondeT")
    ONDE_T("ondeT");
    /**
     * Holds the annotation's literal so value() agrees with JAXB.
     */
    private final String value;

    EnumTypeOnde(String v) {
        value = v;
    }

    public String value() {
        return this.value;
    }

    /**
     * Only "ondeL" and "ondeT" match, case included. Anything else, null too, throws
     * IllegalArgumentException.
     */
    public static EnumTypeOnde fromValue(String v) {
        for (EnumTypeOnde c: EnumTypeOnde.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    protected String getClassName() {
        return "EnumTypeOnde";
    }

}
