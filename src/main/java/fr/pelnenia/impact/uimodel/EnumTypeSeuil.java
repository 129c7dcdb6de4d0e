/*
 * Lists the positif, negatif and absolu choices with the XML strings JAXB maps to them. value()
 * and fromValue() convert both ways.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumTypeSeuil")
@XmlEnum
public enum EnumTypeSeuil {


    @XmlEnumValue("positif")
    POSITIF("positif"),

    @XmlEnumValue("negatif")
    NEGATIF("negatif"),

    @XmlEnumValue("absolu")
    ABSOLU("absolu");
    private final String value;

    EnumTypeSeuil(String v) {
        value = v;
    }

    public String value() {
        return this.value;
    }

    /**
     * Exact, case-sensitive match without accents: "negatif" resolves, while "positive" or null
     * throws IllegalArgumentException.
     */
    public static EnumTypeSeuil fromValue(String v) {
        for (EnumTypeSeuil c: EnumTypeSeuil.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    protected String getClassName() {
        return "EnumTypeSeuil";
    }

}
