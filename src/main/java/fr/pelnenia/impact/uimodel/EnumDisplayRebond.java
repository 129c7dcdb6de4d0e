/*
 * Lists the ways rebound echoes are handled against the profile: symmetric, along the path after
 * reflection, or none. The XML text is mixed case, with an underscore in "Symmetric_Profile", and
 * it must be the same in the annotation and in the constructor argument.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Gestion echos rebonds avec profil
 *
 */
@XmlType(name = "enumDisplayRebond")
@XmlEnum
public enum EnumDisplayRebond {


    /**
     * rebonds avec profil symetrique
     *
     */
    @XmlEnumValue("Symmetric_Profile")
    SYMMETRIC_PROFILE("Symmetric_Profile"),

    /**
     * rebonds sur trajet apres reflexion sur profil (non symetrique)
     *
     */
    @XmlEnumValue("Trajet")
    TRAJET("Trajet"),

    /**
     * sans rebond
     *
     */
    @XmlEnumValue("Aucun")
    AUCUN("Aucun");
    private final String value;

    EnumDisplayRebond(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Needs the exact text: "Aucun" returns AUCUN, while "aucun" throws IllegalArgumentException.
     */
    public static EnumDisplayRebond fromValue(String v) {
        for (EnumDisplayRebond c: EnumDisplayRebond.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }



    protected String getClassName() {
        return "EnumDisplayRebond";
    }
}
