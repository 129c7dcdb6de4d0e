/*
 * Binds the XML literals "Codeur" and "Temps" to enum constants for JAXB; each constant stores its
 * literal, which value() returns and fromValue looks up.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumBalayageTrigger")
@XmlEnum
public enum EnumBalayageTrigger {

    @XmlEnumValue("Codeur")
    CODEUR("Codeur"),
    @XmlEnumValue("Temps")
    TEMPS("Temps");
    private final String value;

    EnumBalayageTrigger(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Only the exact capitalised forms match; "codeur" or "CODEUR" throws
     * IllegalArgumentException.
     */
    public static EnumBalayageTrigger fromValue(String v) {
        for (EnumBalayageTrigger c: EnumBalayageTrigger.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    protected String getClassName() {
        return "EnumBalayageTrigger";
    }
}
