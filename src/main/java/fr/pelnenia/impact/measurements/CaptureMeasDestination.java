/*
 * Names the two targets, Indicator and Indication, for which measure applications and priorities
 * are looked up.
 */
package fr.pelnenia.impact.measurements;

public enum CaptureMeasDestination {
    Indicator,
    Indication;
}
