/*
 * Chooses whether recordings keep the RF signal or only peak coordinates, tying each choice to its
 * XML string. value() and fromValue() convert between the two forms.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumTypeEnregistrement")
@XmlEnum
public enum EnumTypeEnregistrement {

    /**
     * To save RF signal rather than peaks.
     * 
     */
    @XmlEnumValue("signal")
    SIGNAL("signal"),

    /**
     * To save peak coordinates.
     * 
     */
    @XmlEnumValue("pic")
    PIC("pic");
    /**
     * Holds the annotation's literal, so value() matches the XML form.
     */
    private final String value;

    EnumTypeEnregistrement(String v) {
        value = v;
    }

    public String value() {
        return this.value;
    }

    /**
     * Exact, case-sensitive lookup: "pic" returns PIC, while "peak" or null throws
     * IllegalArgumentException.
     */
    public static EnumTypeEnregistrement fromValue(String v) {
        for (EnumTypeEnregistrement c: EnumTypeEnregistrement.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    protected String getClassName() {
        return "EnumTypeEnregistrement";
    }

}
