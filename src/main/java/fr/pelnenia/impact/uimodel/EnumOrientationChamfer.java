/*
 * Binds the XML type enumOrientationChamfer to two constants written "Left" and "Right". value()
 * returns that text. fromValue is case-sensitive and has no fallback, so "left" or null throws
 * IllegalArgumentException instead of yielding a side.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumOrientationChamfer")
@XmlEnum
public enum EnumOrientationChamfer {

    @XmlEnumValue("Left")
    LEFT("Left"),
    @XmlEnumValue("Right")
    RIGHT("Right");
    private final String value;

    EnumOrientationChamfer(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static EnumOrientationChamfer fromValue(String v) {
        for (EnumOrientationChamfer c: EnumOrientationChamfer.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }


    protected String getClassName() {
return "EnumOrientationChamfer";
}

}
