/*
 * Pairs each constant with the text JAXB reads and writes for the XML type enumInspectionFace.
 * Constant names differ from that text (P_1_A is written "P1A"), so XML needs value() rather than
 * name().
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumInspectionFace")
@XmlEnum
public enum EnumInspectionFace {

    @XmlEnumValue("P1A")
    P_1_A("P1A"),
    @XmlEnumValue("P1B")
    P_1_B("P1B"),
    @XmlEnumValue("P2A")
    P_2_A("P2A"),
    @XmlEnumValue("P2B")
    P_2_B("P2B");
    private final String value;

    EnumInspectionFace(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Case-sensitive search in declaration order; "p1a" or null matches nothing and throws
     * IllegalArgumentException.
     */
    public static EnumInspectionFace fromValue(String v) {
        for (EnumInspectionFace c: EnumInspectionFace.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }


    protected String getClassName() {
return "EnumInspectionFace";
}

}
