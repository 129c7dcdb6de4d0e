/*
 * Binds the XML literals "NBeams" and "AllBeams" to enum constants; value() and fromValue convert
 * between the literal and the constant.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumBeamBalancingMode")
@XmlEnum
public enum EnumBeamBalancingMode {

    @XmlEnumValue("NBeams")
    N_BEAMS("NBeams"),
    @XmlEnumValue("AllBeams")
    ALL_BEAMS("AllBeams");
    private final String value;

    EnumBeamBalancingMode(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Does a case-sensitive match against each stored literal; "nbeams" or the constant name
     * "N_BEAMS" throws IllegalArgumentException.
     */
    public static EnumBeamBalancingMode fromValue(String v) {
        for (EnumBeamBalancingMode c: EnumBeamBalancingMode.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    protected String getClassName() {
        return "EnumBeamBalancingMode";
    }
}
