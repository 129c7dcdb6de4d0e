package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enumUnit")
@XmlEnum
public enum EnumUnit {


    /**
     * milimeter (unit of length)
     * 
     */
    @XmlEnumValue("milimeter")
    MILIMETER("milimeter"),

    /**
     * inch (unit of length)
     * 
     */
    @XmlEnumValue("inch")
    INCH("inch"),

    /**
     * megaherz (unit of frequency)
     * 
     */
    @XmlEnumValue("megaherz")
    MEGAHERZ("megaherz"),

    /**
     * kiloherz (unit of frequency)
     * 
     */
    @XmlEnumValue("kiloherz")
    KILOHERZ("kiloherz"),

    /**
     * herz (unit of frequency)
     * 
     */
    @XmlEnumValue("herz")
    HERZ("herz"),

    /**
     * volt (unit of tension)
     * 
     */
    @XmlEnumValue("volt")
    VOLT("volt"),

    /**
     * seconds (unit of time)
     * 
     */
    @XmlEnumValue("seconds")
    SECONDS("seconds"),

    /**
     * micro-second (unit of time)
     * 
     */
    @XmlEnumValue("microseconds")
    MICROSECONDS("microseconds"),

    /**
     * nano-second (unit of time)
     * 
     */
    @XmlEnumValue("nanoseconds")
    NANOSECONDS("nanoseconds"),

    /**
     * (unit of velocity)
     * 
     */
    @XmlEnumValue("meterPerSecond")
    METER_PER_SECOND("meterPerSecond"),

    /**
     * (unit of velocity)
     * 
     */
    @XmlEnumValue("milimeterPerSecond")
    MILIMETER_PER_SECOND("milimeterPerSecond"),

    /**
     * (unit of velocity)
     * 
     */
    @XmlEnumValue("inchPerMicrosecond")
    INCH_PER_MICROSECOND("inchPerMicrosecond"),

    /**
     * (unit of velocity)
     * 
     */
    @XmlEnumValue("inchPerSecond")
    INCH_PER_SECOND("inchPerSecond"),

    /**
     * (unit of density)
     * 
     */
    @XmlEnumValue("grammePerCubicCentimeter")
    GRAMME_PER_CUBIC_CENTIMETER("grammePerCubicCentimeter"),

    /**
     * (unit of density)
     * 
     */
    @XmlEnumValue("poundPerCubicInch")
    POUND_PER_CUBIC_INCH("poundPerCubicInch"),

    /**
     * (unit of sensitivity)
     * 
     */
    @XmlEnumValue("decibel")
    DECIBEL("decibel"),

    /**
     * (unit of percent)
     * 
     */
    @XmlEnumValue("percent")
    PERCENT("percent"),

    /**
     * (number of points)
     * 
     */
    @XmlEnumValue("points")
    POINTS("points"),

    /**
     * (unit of sampling)
     * 
     */
    @XmlEnumValue("pointPerMilimeter")
    POINT_PER_MILIMETER("pointPerMilimeter"),

    /**
     * (unit of sampling)
     * 
     */
    @XmlEnumValue("milimeterPerPoint")
    MILIMETER_PER_POINT("milimeterPerPoint"),

    /**
     * (unit of sampling)
     * 
     */
    @XmlEnumValue("pointPerDegree")
    POINT_PER_DEGREE("pointPerDegree"),

    /**
     * (unit of sampling)
     * 
     */
    @XmlEnumValue("degreePerPoint")
    DEGREE_PER_POINT("degreePerPoint"),

    /**
     * (unit of sampling)
     * 
     */
    @XmlEnumValue("pointPerInch")
    POINT_PER_INCH("pointPerInch"),

    /**
     * (unit of sampling)
     * 
     */
    @XmlEnumValue("inchPerPoint")
    INCH_PER_POINT("inchPerPoint"),

    /**
     * (unit of angle)
     * 
     */
    @XmlEnumValue("degree")
    DEGREE("degree"),

    /**
     * (unit of angle)
     * 
     */
    @XmlEnumValue("radian")
    RADIAN("radian"),

    /**
     * no unit
     * 
     */
    @XmlEnumValue("none")
    NONE("none");
    /**
     * The XML literals keep spellings such as "milimeter", "megaherz" and "gramme"; correcting
     * them would break existing XML documents, since value(), fromValue and the XmlEnumValue
     * annotations must all agree.
     */
    private final String value;

    EnumUnit(String v) {
        value = v;
    }

    public String value() {
        return this.value;
    }

    /**
     * Linear search over every constant, matching the XML literal exactly; "milimeter" is
     * accepted, but "millimeter" or "MILIMETER" throws IllegalArgumentException. Null throws
     * NullPointerException.
     */
    public static EnumUnit fromValue(String v) {
        for (EnumUnit c: EnumUnit.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    protected String getClassName() {
        return "EnumUnit";
    }

}
