/*
 * Binds the XML type enumOrientationWeld to two lower-case constants, "axial" and "circular".
 * fromValue compares with equals over values() and returns the match or throws
 * IllegalArgumentException, for example for "Axial". value() gives the text JAXB writes.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumOrientationWeld")
@XmlEnum
public enum EnumOrientationWeld {

    @XmlEnumValue("axial")
    AXIAL("axial"),
    @XmlEnumValue("circular")
    CIRCULAR("circular");
    private final String value;

    EnumOrientationWeld(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static EnumOrientationWeld fromValue(String v) {
        for (EnumOrientationWeld c: EnumOrientationWeld.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }


    protected String getClassName() {
return "EnumOrientationWeld";
}

}
