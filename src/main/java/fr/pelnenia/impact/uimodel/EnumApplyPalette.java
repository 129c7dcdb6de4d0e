/*
 * Binds three camelCase XML literals, "allSalvoes", "currentSalvo" and "currentGate", to enum
 * constants; value() returns the literal and fromValue maps it back.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumApplyPalette")
@XmlEnum
public enum EnumApplyPalette {

    @XmlEnumValue("allSalvoes")
    ALL_SALVOES("allSalvoes"),
    @XmlEnumValue("currentSalvo")
    CURRENT_SALVO("currentSalvo"),
    @XmlEnumValue("currentGate")
    CURRENT_GATE("currentGate");
    private final String value;

    EnumApplyPalette(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Walks values() in declaration order and returns the first constant whose literal equals v;
     * no match, including null, ends in IllegalArgumentException carrying v as its message.
     */
    public static EnumApplyPalette fromValue(String v) {
        for (EnumApplyPalette c: EnumApplyPalette.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    protected String getClassName() {
        return "EnumApplyPalette";
    }
}
