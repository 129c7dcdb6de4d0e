/*
 * Binds the XML type enumMode to two constants, "quadrature" and "clock_dir". fromValue inverts
 * value(): it returns the constant whose text equals the argument and otherwise throws
 * IllegalArgumentException, for example for "clockDir" or "CLOCK_DIR".
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumMode")
@XmlEnum
public enum EnumMode {

    @XmlEnumValue("quadrature")
    QUADRATURE("quadrature"),
    @XmlEnumValue("clock_dir")
    CLOCK_DIR("clock_dir");
    private final String value;

    EnumMode(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static EnumMode fromValue(String v) {
        for (EnumMode c: EnumMode.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }


    protected String getClassName() {
return "EnumMode";
}

}
