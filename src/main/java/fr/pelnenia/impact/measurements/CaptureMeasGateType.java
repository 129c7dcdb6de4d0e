/*
 * Enumerates the gate type values a measure reports through getTypeGate.
 */
package fr.pelnenia.impact.measurements;

public enum CaptureMeasGateType {

    Gx,
    Gsynch,
    AllGates,
    Current,
    DeltaG,
    ATFM;

}
