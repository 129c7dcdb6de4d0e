/*
 * Lists axis identifiers by name, plus an UNKNOWN value; the constants carry no data.
 */
package fr.pelnenia.impact.gui.tools;

public enum EnumAxisName {
    FIRST_AXIS,
    SECOND_AXIS,
    SCAN_AXIS,
    INDEX_AXIS,
    INC_AXIS,
    TIME_AXIS,
    X_AXIS,
    Y_AXIS,
    Z_AXIS,
    SKEW_AXIS,
    RADIUS_AXIS,
    THETA_AXIS,
    THETA3_AXIS,
    UNKNOWN
}
