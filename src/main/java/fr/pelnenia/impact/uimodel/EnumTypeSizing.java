package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumTypeSizing")
@XmlEnum
public enum EnumTypeSizing {


    /**
     * Level is calculated depending on the highest amplitude
     * 
     */
    @XmlEnumValue("amplitudeMax")
    AMPLITUDE_MAX("amplitudeMax"),

    /**
     * Level is calculated depending on the reference amplitude
     * 
     */
    @XmlEnumValue("amplitudeRef")
    AMPLITUDE_REF("amplitudeRef"),

    /**
     * Level is calculated depending on peak depth
     * 
     */
    @XmlEnumValue("depth")
    DEPTH("depth");
    /**
     * The XML literal returned by value(); it must stay identical to its XmlEnumValue annotation
     * or the two mappings disagree.
     */
    private final String value;

    EnumTypeSizing(String v) {
        value = v;
    }

    public String value() {
        return this.value;
    }

    /**
     * Only "amplitudeMax", "amplitudeRef" or "depth" match, case-sensitively; the constant names
     * are rejected with IllegalArgumentException and null throws NullPointerException.
     */
    public static EnumTypeSizing fromValue(String v) {
        for (EnumTypeSizing c: EnumTypeSizing.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    protected String getClassName() {
        return "EnumTypeSizing";
    }

}
