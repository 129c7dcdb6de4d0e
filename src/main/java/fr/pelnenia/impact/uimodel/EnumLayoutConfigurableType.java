/*
 * Names the view layouts that JAXB binds under the XML type enumLayoutConfigurableType, each
 * constant carrying its exact XML text. value() returns that text, and fromValue turns text back
 * into a constant, throwing on anything not listed.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumLayoutConfigurableType")
@XmlEnum
public enum EnumLayoutConfigurableType {

    @XmlEnumValue("View_1")
    VIEW_1("View_1"),
    @XmlEnumValue("View_2_V")
    VIEW_2_V("View_2_V"),
    @XmlEnumValue("View_2_H")
    VIEW_2_H("View_2_H"),
    /**
     * From here on, constant names add an extra underscore before the digit of a T suffix, so
     * VIEW_2_V_T_1 is written "View_2_V_T1". Persisting name() instead of value() would produce
     * text that fromValue cannot read back.
     */
    @XmlEnumValue("View_2_V_T1")
    VIEW_2_V_T_1("View_2_V_T1"),
    @XmlEnumValue("View_2_H_T1")
    VIEW_2_H_T_1("View_2_H_T1"),
    @XmlEnumValue("View_3_V")
    VIEW_3_V("View_3_V"),
    @XmlEnumValue("View_3_T1")
    VIEW_3_T_1("View_3_T1"),
    @XmlEnumValue("View_3_T2")
    VIEW_3_T_2("View_3_T2"),
    @XmlEnumValue("View_3_T3")
    VIEW_3_T_3("View_3_T3"),
    @XmlEnumValue("View_3_T4")
    VIEW_3_T_4("View_3_T4"),
    @XmlEnumValue("View_3_T5")
    VIEW_3_T_5("View_3_T5"),
    @XmlEnumValue("View_3_T6")
    VIEW_3_T_6("View_3_T6"),
    @XmlEnumValue("View_4")
    VIEW_4("View_4"),
    @XmlEnumValue("View_4_T1")
    VIEW_4_T_1("View_4_T1"),
    @XmlEnumValue("View_4_T2")
    VIEW_4_T_2("View_4_T2"),
    @XmlEnumValue("View_4_T3")
    VIEW_4_T_3("View_4_T3"),
    @XmlEnumValue("View_4_T4")
    VIEW_4_T_4("View_4_T4"),
    @XmlEnumValue("View_4_T5")
    VIEW_4_T_5("View_4_T5"),
    @XmlEnumValue("View_4_T6")
    VIEW_4_T_6("View_4_T6"),
    @XmlEnumValue("View_4_T7")
    VIEW_4_T_7("View_4_T7"),
    @XmlEnumValue("View_4_T8")
    VIEW_4_T_8("View_4_T8"),
    @XmlEnumValue("View_5_T1")
    VIEW_5_T_1("View_5_T1"),
    @XmlEnumValue("View_5_T2")
    VIEW_5_T_2("View_5_T2"),
    @XmlEnumValue("View_5_T3")
    VIEW_5_T_3("View_5_T3"),
    @XmlEnumValue("View_5_T4")
    VIEW_5_T_4("View_5_T4"),
    @XmlEnumValue("View_5_T5")
    VIEW_5_T_5("View_5_T5"),
    @XmlEnumValue("View_5_T6")
    VIEW_5_T_6("View_5_T6"),
    @XmlEnumValue("View_5_T7")
    VIEW_5_T_7("View_5_T7"),
    @XmlEnumValue("View_5_T8")
    VIEW_5_T_8("View_5_T8"),
    @XmlEnumValue("View_5_T9")
    VIEW_5_T_9("View_5_T9"),
    @XmlEnumValue("View_6")
    VIEW_6("View_6"),
    @XmlEnumValue("View_6_T1")
    VIEW_6_T_1("View_6_T1"),
    @XmlEnumValue("View_6_T2")
    VIEW_6_T_2("View_6_T2"),
    @XmlEnumValue("View_6_T3")
    VIEW_6_T_3("View_6_T3"),
    @XmlEnumValue("View_6_T4")
    VIEW_6_T_4("View_6_T4"),
    @XmlEnumValue("View_6_T5")
    VIEW_6_T_5("View_6_T5"),
    @XmlEnumValue("View_7")
    VIEW_7("View_7"),
    @XmlEnumValue("View_8")
    VIEW_8("View_8"),
    @XmlEnumValue("View_9")
    VIEW_9("View_9");
    /**
     * XML text of the constant. It differs from name() in letter case for every constant, for
     * example "View_1" against VIEW_1.
     */
    private final String value;

    EnumLayoutConfigurableType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Linear, case-sensitive scan over values(). An input such as "VIEW_1" or the unlisted
     * "View_3_T7" has no match and raises IllegalArgumentException whose message is the input
     * string.
     */
    public static EnumLayoutConfigurableType fromValue(String v) {
        for (EnumLayoutConfigurableType c: EnumLayoutConfigurableType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }


    /**
     * Returns the type name as a fixed literal, which has to be edited by hand if the enum is
     * renamed.
     */
    protected String getClassName() {
return "EnumLayoutConfigurableType";
}

}
