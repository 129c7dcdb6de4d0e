/*
 * Binds the XML type enumOrigin to six camel-case constants. Each corner, border or center choice
 * also has a Reverse variant, for example "specimenCornerReverse". value() returns the XML text
 * and fromValue maps text back.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumOrigin")
@XmlEnum
public enum EnumOrigin {

    @XmlEnumValue("specimenCorner")
    SPECIMEN_CORNER("specimenCorner"),
    @XmlEnumValue("specimenBorder")
    SPECIMEN_BORDER("specimenBorder"),
    @XmlEnumValue("specimenCenter")
    SPECIMEN_CENTER("specimenCenter"),
    @XmlEnumValue("specimenCornerReverse")
    SPECIMEN_CORNER_REVERSE("specimenCornerReverse"),
    @XmlEnumValue("specimenBorderReverse")
    SPECIMEN_BORDER_REVERSE("specimenBorderReverse"),
    @XmlEnumValue("specimenCenterReverse")
    SPECIMEN_CENTER_REVERSE("specimenCenterReverse");
    private final String value;

    EnumOrigin(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matching is exact, not by prefix: "specimenCorner" returns only SPECIMEN_CORNER, while
     * "specimenCornerreverse" or null throws IllegalArgumentException.
     */
    public static EnumOrigin fromValue(String v) {
        for (EnumOrigin c: EnumOrigin.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }


    protected String getClassName() {
return "EnumOrigin";
}

}
