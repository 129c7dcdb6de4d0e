/*
 * Lists the trajectory kinds, time-based, single line, raster and paint brush, each tied to its
 * XML string. value() and fromValue() convert both ways.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumTypeTrajectory")
@XmlEnum
public enum EnumTypeTrajectory {


    @XmlEnumValue("time")
    TIME("time"),

    @XmlEnumValue("oneLineScan")
    ONE_LINE_SCAN("oneLineScan"),

    @XmlEnumValue("rasterScan")
    RASTER_SCAN("rasterScan"),

    @XmlEnumValue("paintBrush")
    PAINT_BRUSH("paintBrush");
    private final String value;

    EnumTypeTrajectory(String v) {
        value = v;
    }

    public String value() {
        return this.value;
    }

    /**
     * Scans the four constants with exact String.equals. "rasterScan" returns RASTER_SCAN, while
     * "RasterScan" or null throws IllegalArgumentException.
     */
    public static EnumTypeTrajectory fromValue(String v) {
        for (EnumTypeTrajectory c: EnumTypeTrajectory.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    /**
     * Returns a fixed literal, so renaming the enum leaves this string unchanged.
     */
    protected String getClassName() {
        return "EnumTypeTrajectory";
    }

}
