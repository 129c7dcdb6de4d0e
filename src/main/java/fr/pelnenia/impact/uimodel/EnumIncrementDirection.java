/*
 * Chooses the horizontal or vertical increment direction, bound to the capitalised XML texts
 * "Horizontal" and "Vertical".
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * direction increment
 *
 */
@XmlType(name = "enumIncrementDirection")
@XmlEnum
public enum EnumIncrementDirection {


    /**
     * increment horizontal
     *
     */
    @XmlEnumValue("Horizontal")
    HORIZONTAL("Horizontal"),

    /**
     * increment vertical
     *
     */
    @XmlEnumValue("Vertical")
    VERTICAL("Vertical");
    private final String value;

    EnumIncrementDirection(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans both constants with a case-sensitive equals; "Vertical" returns VERTICAL, while
     * "vertical" or null reaches the final throw and raises IllegalArgumentException.
     */
    public static EnumIncrementDirection fromValue(String v) {
        for (EnumIncrementDirection c: EnumIncrementDirection.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }



    protected String getClassName() {
        return "EnumIncrementDirection";
    }
}
