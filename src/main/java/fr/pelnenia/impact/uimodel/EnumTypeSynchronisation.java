/*
 * Marks a device as synchronising, synchronised or not synchronised, tying each state to its XML
 * string. value() gives the string and fromValue() turns it back into a constant.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumTypeSynchronisation")
@XmlEnum
public enum EnumTypeSynchronisation {


    /**
     * Synchronising device
     * 
     */
    @XmlEnumValue("synchronisante")
    SYNCHRONISANTE("synchronisante"),

    /**
     * Synchronized device
     * 
     */
    @XmlEnumValue("synchronisee")
    SYNCHRONISEE("synchronisee"),

    /**
     * Not synchronized device
     * 
     */
    @XmlEnumValue("non")
    NON("non");
    private final String value;

    EnumTypeSynchronisation(String v) {
        value = v;
    }

    public String value() {
        return this.value;
    }

    /**
     * Exact match only: "non" returns NON, but "no", "Non" or null throws IllegalArgumentException
     * carrying the input.
     */
    public static EnumTypeSynchronisation fromValue(String v) {
        for (EnumTypeSynchronisation c: EnumTypeSynchronisation.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    protected String getClassName() {
        return "EnumTypeSynchronisation";
    }

}
