/*
 * Names the upper and the lower face, bound to the French lowercase XML texts "superieure" and
 * "inferieure".
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumFace")
@XmlEnum
public enum EnumFace {


    @XmlEnumValue("superieure")
    SUPERIEURE("superieure"),
    @XmlEnumValue("inferieure")
    INFERIEURE("inferieure");
    private final String value;

    EnumFace(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Linear, case-sensitive match on that text; anything else, null included, throws
     * IllegalArgumentException carrying the input.
     */
    public static EnumFace fromValue(String v) {
        for (EnumFace c: EnumFace.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }



    protected String getClassName() {
        return "EnumFace";
    }
}
