/*
 * Gives the selectable codes, two fixed ones and a user-defined one, with their XML strings.
 * value() and fromValue() convert in both directions.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumTypeCode")
@XmlEnum
public enum EnumTypeCode {

    /**
     * Code 13588
     * 
     */
    @XmlEnumValue("c13588")
    C_13588("c13588"),

    /**
     * Code 20601
     * 
     */
    @XmlEnumValue("c20601")
    C_20601("c20601"),

    /**
     * User defined
     * 
     */
    @XmlEnumValue("user")
    USER("user");
    private final String value;

    EnumTypeCode(String v) {
        value = v;
    }

    public String value() {
        return this.value;
    }

    /**
     * Needs the prefixed form: "c13588" returns C_13588, but "13588" or null throws
     * IllegalArgumentException.
     */
    public static EnumTypeCode fromValue(String v) {
        for (EnumTypeCode c: EnumTypeCode.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    protected String getClassName() {
        return "EnumTypeCode";
    }

}
