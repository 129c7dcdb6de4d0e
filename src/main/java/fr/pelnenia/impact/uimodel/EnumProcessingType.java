/*
 * Binds the XML type enumProcessingType to three camel-case constants such as "allMaxSmooth" and
 * "waveFront". value() gives the XML text. fromValue returns the constant whose text equals the
 * argument and otherwise throws IllegalArgumentException, for example for "ALL_MAX_SMOOTH".
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumProcessingType")
@XmlEnum
public enum EnumProcessingType {

    @XmlEnumValue("allMaxSmooth")
    ALL_MAX_SMOOTH("allMaxSmooth"),
    @XmlEnumValue("smooth")
    SMOOTH("smooth"),
    @XmlEnumValue("waveFront")
    WAVE_FRONT("waveFront");
    private final String value;

    EnumProcessingType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static EnumProcessingType fromValue(String v) {
        for (EnumProcessingType c: EnumProcessingType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }


    protected String getClassName() {
return "EnumProcessingType";
}

}
