/*
 * Binds the XML type enumNumberingDual to two constants, "independant" and "continuous". The text
 * is matched exactly, so the spelling "independant" must be kept as listed:
 * fromValue("independent") finds nothing and throws IllegalArgumentException.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumNumberingDual")
@XmlEnum
public enum EnumNumberingDual {

    @XmlEnumValue("independant")
    INDEPENDANT("independant"),
    @XmlEnumValue("continuous")
    CONTINUOUS("continuous");
    private final String value;

    EnumNumberingDual(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static EnumNumberingDual fromValue(String v) {
        for (EnumNumberingDual c: EnumNumberingDual.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }


    protected String getClassName() {
return "EnumNumberingDual";
}

}
