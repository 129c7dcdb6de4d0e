/*
 * Binds two distinct XML literals, "ER" and "E/R", to separate enum constants, each storing its
 * literal for value() and fromValue.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumAssociationRafaleMode")
@XmlEnum
public enum EnumAssociationRafaleMode {

    /**
     * Without XmlEnumValue, JAXB maps this constant by its name, which equals "ER".
     */
    ER("ER"),
    /**
     * "E/R" is not a legal Java identifier, so the constant is named E_R and the annotation
     * supplies the XML text.
     */
    @XmlEnumValue("E/R")
    E_R("E/R");
    private final String value;

    EnumAssociationRafaleMode(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static EnumAssociationRafaleMode fromValue(String v) {
        for (EnumAssociationRafaleMode c: EnumAssociationRafaleMode.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    protected String getClassName() {
        return "EnumAssociationRafaleMode";
    }
}
