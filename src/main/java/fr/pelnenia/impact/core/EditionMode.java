package fr.pelnenia.impact.core;

/**
 * What the edition bar is editing. The declaration order is the order of the mode selector.
 */
public enum EditionMode
{
    None,
    Analysis,
    Scan,
    Cursor,
    Gate,
    SoftGate,
    Indication,
    Ind_Creation,
    Ind_Assessment,
    TofdTools,
    ViewTools,
    UTSettings,
    UT_Pulser,
    UT_Receiver,
    UT_Data,
    Specimen,
    Motion,
    AcquisitionArea,
    AcquisitionOffsets,
    AnalysisArea,
    AnalysisOffsets
}
