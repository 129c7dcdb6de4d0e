/*
 * Lists emitter element combinations, each with one receiving element, and maps them to XML
 * strings. value() and fromValue() convert both ways.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Shares two literals with EnumTypeTestConv, but the two are separate types with a different
 * constant order, so ordinals do not line up.
 */
@XmlType(name = "enumTypeTest")
@XmlEnum
public enum EnumTypeTest {


    /**
     * Emitter: all elements, Receiver: one element
     * 
     */
    @XmlEnumValue("E_All_R_One")
    E_ALL_R_ONE("E_All_R_One"),

    /**
     * Emitter: one element, Receiver: one element
     * 
     */
    @XmlEnumValue("E_One_R_One")
    E_ONE_R_ONE("E_One_R_One"),

    /**
     * Emitter: no element, Receiver: one element
     * 
     */
    @XmlEnumValue("E_None_R_One")
    E_NONE_R_ONE("E_None_R_One");
    private final String value;

    EnumTypeTest(String v) {
        value = v;
    }

    public String value() {
        return this.value;
    }

    /**
     * Exact, case-sensitive lookup: "E_None_R_One" returns E_NONE_R_ONE, while null or any other
     * string throws IllegalArgumentException.
     */
    public static EnumTypeTest fromValue(String v) {
        for (EnumTypeTest c: EnumTypeTest.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    protected String getClassName() {
        return "EnumTypeTest";
    }

}
