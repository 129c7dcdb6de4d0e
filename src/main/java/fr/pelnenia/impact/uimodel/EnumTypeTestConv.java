/*
 * Lists emitter choices, one element, all or X, each with one receiver, mapped to XML strings.
 * value() and fromValue() convert between the two.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Declares E_ONE_R_ONE first, the reverse of EnumTypeTest, so ordinal() gives different numbers
 * for the same literal.
 */
@XmlType(name = "enumTypeTestConv")
@XmlEnum
public enum EnumTypeTestConv {


    /**
     * Emitter: One element
     * 
     */
    @XmlEnumValue("E_One_R_One")
    E_ONE_R_ONE("E_One_R_One"),

    /**
     * Emitter: All
     * 
     */
    @XmlEnumValue("E_All_R_One")
    E_ALL_R_ONE("E_All_R_One"),

    /**
     * Emitter: X
     * 
     */
    @XmlEnumValue("E_X_R_One")
    E_X_R_ONE("E_X_R_One");
    private final String value;

    EnumTypeTestConv(String v) {
        value = v;
    }

    public String value() {
        return this.value;
    }

    /**
     * Matches case-sensitively with String.equals. "e_x_r_one", null or any other unknown string
     * throws IllegalArgumentException.
     */
    public static EnumTypeTestConv fromValue(String v) {
        for (EnumTypeTestConv c: EnumTypeTestConv.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    protected String getClassName() {
        return "EnumTypeTestConv";
    }

}
