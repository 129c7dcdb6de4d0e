/*
 * Binds six XML literals, "codeur1" to "codeur6", to enum constants; the constant names add an
 * underscore that the literals lack.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumCodeur")
@XmlEnum
public enum EnumCodeur {

    /**
     * The underscore in CODEUR_1 is only in the Java name; the XML text stays "codeur1".
     */
    @XmlEnumValue("codeur1")
    CODEUR_1("codeur1"),
    @XmlEnumValue("codeur2")
    CODEUR_2("codeur2"),
    @XmlEnumValue("codeur3")
    CODEUR_3("codeur3"),
    @XmlEnumValue("codeur4")
    CODEUR_4("codeur4"),
    @XmlEnumValue("codeur5")
    CODEUR_5("codeur5"),
    @XmlEnumValue("codeur6")
    CODEUR_6("codeur6");
    private final String value;

    EnumCodeur(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans in declaration order; fromValue("codeur_1") or fromValue("codeur7") finds no literal
     * and throws IllegalArgumentException.
     */
    public static EnumCodeur fromValue(String v) {
        for (EnumCodeur c: EnumCodeur.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    protected String getClassName() {
        return "EnumCodeur";
    }
}
