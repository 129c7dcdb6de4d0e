package fr.pelnenia.impact.core;

import fr.m2m.resources.IResourceBundleKey;
import priroVio.gui.dropup.IEnumMode;
import priroVio.gui.lang.LocalizedResources;

/**
 * What the edition bar is editing. The declaration order is the order of the mode selector. As a
 * resource key, a mode names the key of its label.
 */
public enum EditionMode implements IResourceBundleKey, IEnumMode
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

    @Override
    public String getKey()
    {
        // The resource key is the label's key, so modes that share a label also share a key
        // string: Gate and SoftGate give the same getKey().
        return getBundleKey().getKey();
    }

    /**
     * The key of the mode's label. Several modes share a label: both Area modes, Gate with
     * SoftGate, both Offsets modes, and None with OFFSETS; Motion takes the motion screen's title.
     */
    @Override
    public IResourceBundleKey getBundleKey()
    {
        switch (this)
        {
        case AcquisitionArea:
        case AnalysisArea: return LocalizedResources.Specific.Analysis.EditionBar.AREA;

        case UT_Pulser: return LocalizedResources.Specific.Analysis.EditionBar.UT_PULSER;
        case UT_Receiver: return LocalizedResources.Specific.Analysis.EditionBar.UT_RECEIVER;
        case UT_Data: return LocalizedResources.Specific.Analysis.EditionBar.UT_DATA;
        case UTSettings: return LocalizedResources.Specific.Analysis.EditionBar.UT_SETTINGS;
        case Specimen: return LocalizedResources.Specific.Analysis.EditionBar.SPECIMEN;
        case ViewTools: return LocalizedResources.Specific.Analysis.EditionBar.VIEWTOOLS;
        case Gate: case SoftGate: return LocalizedResources.Specific.Analysis.EditionBar.GATES;
        case Cursor: return LocalizedResources.Specific.Analysis.EditionBar.CURSORS;
        case TofdTools: return LocalizedResources.Specific.Analysis.EditionBar.TOFDTOOLS;
        case AcquisitionOffsets:
        case AnalysisOffsets:return LocalizedResources.Specific.Analysis.EditionBar.OFFSETS;
        case Indication:return LocalizedResources.Specific.Analysis.EditionBar.INDICATION;
        case Ind_Creation:return LocalizedResources.Specific.Analysis.EditionBar.INDICATION_CREATION;
        case Ind_Assessment:return LocalizedResources.Specific.Analysis.EditionBar.INDICATION_ASSESSMENT;
        case Analysis:return LocalizedResources.Specific.Analysis.EditionBar.ANALYSIS;
        case Scan:return LocalizedResources.Specific.Analysis.EditionBar.SCAN;
        case Motion: return LocalizedResources.Specific.Configuration.Motion.Interior.LBL_MOTION;
        // None returns the offsets label, not INVALID_KEY.
        case None: return LocalizedResources.Specific.Analysis.EditionBar.OFFSETS;
        // Every constant above has a case, so only a constant added without one reaches this and
        // gets INVALID_KEY as its label.
        default: return IResourceBundleKey.INVALID_KEY;
        }
    }

    /**
     * True for the mode without an edition bar.
     */
    public boolean isNormalMode()
    {
        // None is the only mode for which this holds.
        return this == None;
    }

    /**
     * The mode of the bar that edits this one: the UT sub-modes are edited by the UT settings bar,
     * the indication sub-modes by the indication bar, the area and offsets modes by the motion bar.
     */
    public EditionMode convertedMode()
    {
        // Each result maps to itself, so converting a converted mode gives it back unchanged. Gate
        // and SoftGate are not merged here.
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
        // Unlike convertedMode, this keeps the indication, area and offsets modes: AnalysisArea
        // stays AnalysisArea here but becomes Motion there.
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
