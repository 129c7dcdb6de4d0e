package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * types donnees
 *
 */
@XmlType(name = "enumDataType")
@XmlEnum
public enum EnumDataType {


    /**
     * amplitude moyennee dans porte
     *
     */
    @XmlEnumValue("amplitudeAverageArea")
    AMPLITUDE_AVERAGE_AREA("amplitudeAverageArea"),

    /**
     * profondeur moyennee dans porte
     *
     */
    @XmlEnumValue("depthAverageArea")
    DEPTH_AVERAGE_AREA("depthAverageArea"),

    /**
     * profondeur max dans porte
     *
     */
    @XmlEnumValue("depthMaxArea")
    DEPTH_MAX_AREA("depthMaxArea"),

    /**
     * index profondeur min C-Scan
     *
     */
    @XmlEnumValue("indexDepthMinCScan")
    INDEX_DEPTH_MIN_C_SCAN("indexDepthMinCScan"),

    /**
     * numero scan prof. min C-Scan
     *
     */
    @XmlEnumValue("scanDepthMinCScan")
    SCAN_DEPTH_MIN_C_SCAN("scanDepthMinCScan"),

    /**
     * temps trajet moyen dans porte
     *
     */
    @XmlEnumValue("soundpathAverageArea")
    SOUNDPATH_AVERAGE_AREA("soundpathAverageArea"),

    /**
     * temps de vol moyen dans C-Scan
     *
     */
    @XmlEnumValue("tofAverageCScan")
    TOF_AVERAGE_C_SCAN("tofAverageCScan"),

    /**
     * profondeur moyennee C-Scan
     *
     */
    @XmlEnumValue("depthAverageCScan")
    DEPTH_AVERAGE_C_SCAN("depthAverageCScan"),

    /**
     * profondeur max C-Scan
     *
     */
    @XmlEnumValue("depthMaxCScan")
    DEPTH_MAX_C_SCAN("depthMaxCScan"),

    /**
     * profondeur min C-Scan
     *
     */
    @XmlEnumValue("depthMinCScan")
    DEPTH_MIN_C_SCAN("depthMinCScan"),

    /**
     * temps trajet moyen C-Scan
     *
     */
    @XmlEnumValue("soundpathAverageCScan")
    SOUNDPATH_AVERAGE_C_SCAN("soundpathAverageCScan"),

    /**
     * temps de vol moyen dans porte
     *
     */
    @XmlEnumValue("tofAverageArea")
    TOF_AVERAGE_AREA("tofAverageArea"),

    /**
     * temps de vol signal pic
     *
     */
    @XmlEnumValue("tofPeak")
    TOF_PEAK("tofPeak"),

    /**
     * temps de vol curseur
     *
     */
    @XmlEnumValue("tofCursor")
    TOF_CURSOR("tofCursor"),

    /**
     * prof. min dans porte
     *
     */
    @XmlEnumValue("depthMinArea")
    DEPTH_MIN_AREA("depthMinArea"),

    /**
     * index prof min dans porte
     *
     */
    @XmlEnumValue("indexDepthMinArea")
    INDEX_DEPTH_MIN_AREA("indexDepthMinArea"),

    /**
     * scan prof min dans porte
     *
     */
    @XmlEnumValue("scanDepthMinArea")
    SCAN_DEPTH_MIN_AREA("scanDepthMinArea"),

    /**
     * dist. diagonal curseur
     *
     */
    @XmlEnumValue("diagonalCursor")
    DIAGONAL_CURSOR("diagonalCursor"),

    /**
     * perte epaiss. pic
     *
     */
    @XmlEnumValue("materialLossPeak")
    MATERIAL_LOSS_PEAK("materialLossPeak"),

    /**
     * distance vraie h pic
     *
     */
    @XmlEnumValue("trueDepthPeak")
    TRUE_DEPTH_PEAK("trueDepthPeak"),

    /**
     * index signal pic
     *
     */
    @XmlEnumValue("indexPeak")
    INDEX_PEAK("indexPeak"),

    /**
     * distance vraie h curseur
     *
     */
    @XmlEnumValue("trueDepthCursor")
    TRUE_DEPTH_CURSOR("trueDepthCursor"),

    /**
     * scan signal pic
     *
     */
    @XmlEnumValue("scanPeak")
    SCAN_PEAK("scanPeak"),

    /**
     * amplitude TCG signal pic
     *
     */
    @XmlEnumValue("amplitudeTcgPeak")
    AMPLITUDE_TCG_PEAK("amplitudeTcgPeak"),

    /**
     * amplitude moyenne C-Scan
     *
     */
    @XmlEnumValue("amplitudeAverageCScan")
    AMPLITUDE_AVERAGE_C_SCAN("amplitudeAverageCScan"),

    /**
     * amplitude
     *
     */
    @XmlEnumValue("amplitude")
    AMPLITUDE("amplitude"),

    /**
     * alarmes
     *
     */
    @XmlEnumValue("alarm")
    ALARM("alarm"),

    /**
     * temps de vol
     *
     */
    @XmlEnumValue("timeOfFlight")
    TIME_OF_FLIGHT("timeOfFlight"),

    /**
     * profondeur
     *
     */
    @XmlEnumValue("depth")
    DEPTH("depth"),

    /**
     * distance
     *
     */
    @XmlEnumValue("distance")
    DISTANCE("distance"),

    /**
     * ers
     *
     */
    ERS("ERS"),

    /**
     * wcd
     *
     */
    WCD("WCD"),

    /**
     * fpd
     *
     */
    FPD("FPD"),

    /**
     * dte
     *
     */
    DTE("DTE"),

    /**
     * moyenne
     *
     */
    @XmlEnumValue("average")
    AVERAGE("average"),

    /**
     * taux pertes donnees
     *
     */
    @XmlEnumValue("dataLossRate")
    DATA_LOSS_RATE("dataLossRate"),

    /**
     * temps trajet signal pic
     *
     */
    @XmlEnumValue("soundpathPeak")
    SOUNDPATH_PEAK("soundpathPeak"),

    /**
     * amplitude curseur
     *
     */
    @XmlEnumValue("amplitudeCursor")
    AMPLITUDE_CURSOR("amplitudeCursor"),

    /**
     * profondeur curseur
     *
     */
    @XmlEnumValue("depthCursor")
    DEPTH_CURSOR("depthCursor"),

    /**
     * index curseur
     *
     */
    @XmlEnumValue("indexCursor")
    INDEX_CURSOR("indexCursor"),

    /**
     * RPD curseur
     *
     */
    @XmlEnumValue("RPDCursor")
    RPD_CURSOR("RPDCursor"),

    /**
     * RPD pic
     *
     */
    @XmlEnumValue("RPDPeak")
    RPD_PEAK("RPDPeak"),

    /**
     * scan curseur
     *
     */
    @XmlEnumValue("scanCursor")
    SCAN_CURSOR("scanCursor"),

    /**
     * temps trajet curseur
     *
     */
    @XmlEnumValue("soundpathCursor")
    SOUNDPATH_CURSOR("soundpathCursor"),

    /**
     * temps de vol curseur
     *
     */
    @XmlEnumValue("timeOfFlightCursor")
    TIME_OF_FLIGHT_CURSOR("timeOfFlightCursor"),

    /**
     * WCD curseur
     *
     */
    @XmlEnumValue("WCDCursor")
    WCD_CURSOR("WCDCursor"),

    /**
     * ERS curseur
     *
     */
    @XmlEnumValue("ERSCursor")
    ERS_CURSOR("ERSCursor"),

    /**
     * amplitude DAC signal pic
     *
     */
    @XmlEnumValue("amplitudeDacPeak")
    AMPLITUDE_DAC_PEAK("amplitudeDacPeak"),

    /**
     * Valeur frequence curseur
     *
     */
    @XmlEnumValue("freqCursor")
    FREQ_CURSOR("freqCursor");
    private final String value;

    /**
     * Each value must be unique. Otherwise fromValue returns whichever duplicate is declared first
     * and never reaches the later one.
     */
    EnumDataType(String v) {
        value = v;
    }

    /**
     * Returns the serialized text, for example "tofAverageCScan" for TOF_AVERAGE_C_SCAN. This text
     * differs from name().
     */
    public String value() {
        return value;
    }

    /**
     * Linear scan over every constant, with an exact, case-sensitive comparison. "ERS" and
     * "ERSCursor" are distinct values, and no prefix matching takes place. An unknown string
     * throws IllegalArgumentException carrying the input. Null also throws, because equals is
     * called on the stored value and not on the argument.
     */
    public static EnumDataType fromValue(String v) {
        for (EnumDataType c: EnumDataType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }



    /**
     * Literal type name, kept in step with the enum name by hand.
     */
    protected String getClassName() {
        return "EnumDataType";
    }
}
