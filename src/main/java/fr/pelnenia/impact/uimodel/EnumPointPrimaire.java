/*
 * Binds the XML type enumPointPrimaire to three camel-case constants, for example "centreCapteur"
 * for CENTRE_CAPTEUR. value() yields the XML text, and fromValue converts back by exact match,
 * throwing IllegalArgumentException with the rejected string when nothing matches.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumPointPrimaire")
@XmlEnum
public enum EnumPointPrimaire {

    @XmlEnumValue("premierElement")
    PREMIER_ELEMENT("premierElement"),
    @XmlEnumValue("centreCapteur")
    CENTRE_CAPTEUR("centreCapteur"),
    @XmlEnumValue("talonSabot")
    TALON_SABOT("talonSabot");
    private final String value;

    EnumPointPrimaire(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static EnumPointPrimaire fromValue(String v) {
        for (EnumPointPrimaire c: EnumPointPrimaire.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }


    protected String getClassName() {
return "EnumPointPrimaire";
}

}
