/*
 * Kinds of report section; ARapportItem derives its editable flag from these values.
 */
package fr.pelnenia.civavisu.us.common.rapport.model;

public enum RapportItemCategory {
    INSPECTION_CONTEXT,
    SPECIMEN,
    TRANSDUCERS,
    SCANNING_SETUP,
    ULTRASOUND_SETUP,
    SCREENSHOTS,
    INDICATION_TABLE,
    REMARKS
}
