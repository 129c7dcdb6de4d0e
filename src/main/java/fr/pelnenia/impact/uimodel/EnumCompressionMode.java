/*
 * Binds four XML literals, "optimized", "highResolution", "reducedFileSize" and "manual", to enum
 * constants, each storing its literal.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumCompressionMode")
@XmlEnum
public enum EnumCompressionMode {

    @XmlEnumValue("optimized")
    OPTIMIZED("optimized"),
    @XmlEnumValue("highResolution")
    HIGH_RESOLUTION("highResolution"),
    @XmlEnumValue("reducedFileSize")
    REDUCED_FILE_SIZE("reducedFileSize"),
    /**
     * Shares the literal "manual" with EnumAutoManualMode.MANUAL; the types are separate, so each
     * fromValue returns its own constant.
     */
    @XmlEnumValue("manual")
    MANUAL("manual");
    private final String value;

    EnumCompressionMode(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Runs a linear scan over the four literals; "HighResolution" or the constant name
     * "HIGH_RESOLUTION" throws IllegalArgumentException.
     */
    public static EnumCompressionMode fromValue(String v) {
        for (EnumCompressionMode c: EnumCompressionMode.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    protected String getClassName() {
        return "EnumCompressionMode";
    }
}
