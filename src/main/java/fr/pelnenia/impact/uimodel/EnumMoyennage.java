/*
 * Binds the XML type enumMoyennage to integers: @XmlEnum(Integer.class) makes the XML form a
 * number, and each constant holds it as an int. Only 1, 2, 4, 8, 16 and 32 exist, so fromValue(3)
 * or fromValue(0) throws IllegalArgumentException with the message "3" or "0".
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumMoyennage")
@XmlEnum(Integer.class)
public enum EnumMoyennage {

    @XmlEnumValue("1")
    M_1(1),
    @XmlEnumValue("2")
    M_2(2),
    @XmlEnumValue("4")
    M_4(4),
    @XmlEnumValue("8")
    M_8(8),
    @XmlEnumValue("16")
    M_16(16),
    @XmlEnumValue("32")
    M_32(32);
    private final int value;

    EnumMoyennage(int v) {
        value = v;
    }

    public int value() {
        return value;
    }

    public static EnumMoyennage fromValue(int v) {
        for (EnumMoyennage c: EnumMoyennage.values()) {
            if (c.value == v) {
                return c;
            }
        }
        throw new IllegalArgumentException(String.valueOf(v));
    }


    protected String getClassName() {
return "EnumMoyennage";
}

}
