/*
 * Binds map resolution choices to the XML type enumMapResolution, where the text is capitalised,
 * for example "High" for HIGH. fromValue compares the text exactly, so "high", "HIGH" or null all
 * throw IllegalArgumentException; value() gives the form written to XML.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumMapResolution")
@XmlEnum
public enum EnumMapResolution {

    @XmlEnumValue("High")
    HIGH("High"),
    @XmlEnumValue("Low")
    LOW("Low"),
    @XmlEnumValue("Optimized")
    OPTIMIZED("Optimized");
    private final String value;

    EnumMapResolution(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static EnumMapResolution fromValue(String v) {
        for (EnumMapResolution c: EnumMapResolution.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }


    protected String getClassName() {
return "EnumMapResolution";
}

}
