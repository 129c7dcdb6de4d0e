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
    AnalysisOffsets;

    /**
     * True for the mode without an edition bar.
     */
    public boolean isNormalMode()
    {
        return this == None;
    }

    /**
     * The mode of the bar that edits this one: the UT sub-modes are edited by the UT settings bar,
     * the indication sub-modes by the indication bar, the area and offsets modes by the motion bar.
     */
    public EditionMode convertedMode()
    {
        switch (this)
        {
        case UT_Pulser:
        case UT_Receiver:
        case UT_Data:
            return UTSettings;
        case Ind_Creation:
        case Ind_Assessment:
            return Indication;
        case AcquisitionArea:
        case AcquisitionOffsets:
        case AnalysisArea:
        case AnalysisOffsets:
            return Motion;
        default:
            return this;
        }
    }

    /**
     * The UT sub-modes as the UT settings mode; any other mode as itself.
     */
    public EditionMode convertedUT()
    {
        switch (this)
        {
        case UT_Pulser:
        case UT_Receiver:
        case UT_Data:
            return UTSettings;
        default:
            return this;
        }
    }
}
