/*
 * Binds the XML type enumMergeStrategy to three lower-case constants: "max", "mean" and
 * "correlation". value() returns the XML text, and fromValue finds a constant by exact,
 * case-sensitive match, so "Max" or null throws IllegalArgumentException.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumMergeStrategy")
@XmlEnum
public enum EnumMergeStrategy {

    @XmlEnumValue("max")
    MAX("max"),
    @XmlEnumValue("mean")
    MEAN("mean"),
    @XmlEnumValue("correlation")
    CORRELATION("correlation");
    private final String value;

    EnumMergeStrategy(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static EnumMergeStrategy fromValue(String v) {
        for (EnumMergeStrategy c: EnumMergeStrategy.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }


    protected String getClassName() {
return "EnumMergeStrategy";
}

}
