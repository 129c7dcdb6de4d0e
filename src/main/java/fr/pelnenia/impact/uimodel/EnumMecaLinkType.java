/*
 * Binds the XML type enumMecaLinkType to three constants whose text is camel case, for example
 * "withOffset" for WITH_OFFSET. Here "none" is an ordinary listed value and does not mean absence:
 * a missing value is null, which fromValue rejects with IllegalArgumentException like any unlisted
 * text.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumMecaLinkType")
@XmlEnum
public enum EnumMecaLinkType {

    @XmlEnumValue("withOffset")
    WITH_OFFSET("withOffset"),
    @XmlEnumValue("withoutOffset")
    WITHOUT_OFFSET("withoutOffset"),
    @XmlEnumValue("none")
    NONE("none");
    private final String value;

    EnumMecaLinkType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static EnumMecaLinkType fromValue(String v) {
        for (EnumMecaLinkType c: EnumMecaLinkType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }


    protected String getClassName() {
return "EnumMecaLinkType";
}

}
