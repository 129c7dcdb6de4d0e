package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Stage state. In the documented meaning, a stage goes from nonvalide or enattente to valide.
 */
@XmlType(name = "enumEtatEtape")
@XmlEnum
public enum EnumEtatEtape {


    /**
     * etape en cours de parcours non encore validee
     *
     */
    @XmlEnumValue("nonvalide")
    NONVALIDE("nonvalide"),

    /**
     * etape precedemment validee
     *
     */
    @XmlEnumValue("valide")
    VALIDE("valide"),

    /**
     * etape dont le processus est en cours : demarrage a faire, procedure en cours d'execution ou fin a valider
     *
     */
    @XmlEnumValue("enattente")
    ENATTENTE("enattente");
    /**
     * The XML text is lowercase and has no separators.
     */
    private final String value;

    EnumEtatEtape(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact match. "VALIDE" throws IllegalArgumentException, and null throws as well.
     */
    public static EnumEtatEtape fromValue(String v) {
        for (EnumEtatEtape c: EnumEtatEtape.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }



    /**
     * Literal type name.
     */
    protected String getClassName() {
        return "EnumEtatEtape";
    }
}
