/*
 * Chooses between independent and identical element traces, each tied to the capitalised XML
 * string JAXB uses. value() and fromValue() convert between constant and string.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumTypePattern")
@XmlEnum
public enum EnumTypePattern {


    /**
     * Independent elements' trace (not collective action on the elements)
     * 
     */
    @XmlEnumValue("Independant")
    INDEPENDANT("Independant"),

    /**
     * Identical elements' trace (collective action on the elements)
     * 
     */
    @XmlEnumValue("Identical")
    IDENTICAL("Identical");
    /**
     * Keeps the literal, including its capital letter, for value().
     */
    private final String value;

    EnumTypePattern(String v) {
        value = v;
    }

    public String value() {
        return this.value;
    }

    /**
     * Spelling must match exactly: "Independant" resolves, while "Independent", "independant" or
     * null throws IllegalArgumentException.
     */
    public static EnumTypePattern fromValue(String v) {
        for (EnumTypePattern c: EnumTypePattern.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    protected String getClassName() {
        return "EnumTypePattern";
    }

}
