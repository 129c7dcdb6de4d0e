/*
 * Distinguishes the A-scan and B-scan kinds by the XML strings JAXB maps to them, converting both
 * ways through value() and fromValue().
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumTypePorte")
@XmlEnum
public enum EnumTypePorte {


    @XmlEnumValue("typePorteAscan")
    TYPE_PORTE_ASCAN("typePorteAscan"),

    @XmlEnumValue("typePorteBscan")
    TYPE_PORTE_BSCAN("typePorteBscan");
    private final String value;

    EnumTypePorte(String v) {
        value = v;
    }

    public String value() {
        return this.value;
    }

    /**
     * Requires the full prefixed literal, such as "typePorteAscan". "Ascan", null or any other
     * string throws IllegalArgumentException.
     */
    public static EnumTypePorte fromValue(String v) {
        for (EnumTypePorte c: EnumTypePorte.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    protected String getClassName() {
        return "EnumTypePorte";
    }

}
