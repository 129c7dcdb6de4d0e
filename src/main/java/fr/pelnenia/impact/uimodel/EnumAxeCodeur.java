/*
 * The XML literals of this enum are the constant names themselves, so value() and fromValue go
 * through name() and valueOf.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumAxeCodeur")
@XmlEnum
public enum EnumAxeCodeur {

    NONE,
    AXE_X,
    AXE_Y;

    public String value() {
        return name();
    }

    /**
     * Enum.valueOf throws IllegalArgumentException for an unknown name and NullPointerException
     * for null.
     */
    public static EnumAxeCodeur fromValue(String v) {
        return valueOf(v);
    }

    protected String getClassName() {
        return "EnumAxeCodeur";
    }
}
