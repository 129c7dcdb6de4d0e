/*
 * Chooses the optimized or standard workflow and maps each to its XML string, converting both ways
 * through value() and fromValue().
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumWorkflow")
@XmlEnum
public enum EnumWorkflow {


    @XmlEnumValue("optimized")
    OPTIMIZED("optimized"),

    @XmlEnumValue("standard")
    STANDARD("standard");
    private final String value;

    EnumWorkflow(String v) {
        value = v;
    }

    public String value() {
        return this.value;
    }

    /**
     * Exact, case-sensitive lookup. "Standard", null or any other string throws
     * IllegalArgumentException.
     */
    public static EnumWorkflow fromValue(String v) {
        for (EnumWorkflow c: EnumWorkflow.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    protected String getClassName() {
        return "EnumWorkflow";
    }

}
