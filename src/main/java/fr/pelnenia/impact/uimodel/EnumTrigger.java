/*
 * Lists the trigger modes (manual, automatic, encoder) with the strings JAXB maps to them. value()
 * and fromValue() convert between a constant and that string.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumTrigger")
@XmlEnum
public enum EnumTrigger {


    /**
     * Manual trigger
     * 
     */
    @XmlEnumValue("manuel")
    MANUEL("manuel"),

    /**
     * Automatic trigger
     * 
     */
    @XmlEnumValue("auto")
    AUTO("auto"),

    /**
     * Encoder trigger
     * 
     */
    @XmlEnumValue("codeur")
    CODEUR("codeur");
    private final String value;

    EnumTrigger(String v) {
        value = v;
    }

    public String value() {
        return this.value;
    }

    /**
     * Scans the three constants with exact String.equals. "Manuel", null or any other string
     * throws IllegalArgumentException carrying the input.
     */
    public static EnumTrigger fromValue(String v) {
        for (EnumTrigger c: EnumTrigger.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    protected String getClassName() {
        return "EnumTrigger";
    }

}
