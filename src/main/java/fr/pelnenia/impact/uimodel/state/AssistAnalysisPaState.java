/*
 * Holds three filter doubles, a typeCode with its activation flag and a segmentation consign. It
 * also stores three string lists, algosOuter, algosEmbedded and algosInner, alongside the flags
 * selectOuter, selectEmbedded and selectInner, plus geometry and chamfer flags, a thickness and a
 * MODEL_VERSION string. The constructor copies each argument into a public final field, and the
 * getters hand them back unchanged, with no validation anywhere.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumTypeCode;

import java.util.List;

public class AssistAnalysisPaState implements IState {
    public final double filterAxial;
    public final double filterLength;
    public final double filterWidthArea;
    public final EnumTypeCode typeCode;
    /**
     * activatedTypeCode is stored apart from typeCode. Nothing here clears or ignores typeCode
     * when the flag is false, so readers must check the flag themselves.
     */
    public final boolean activatedTypeCode;
    public final SegmentConsignState segmentationConsign;
    /**
     * All three lists are kept by reference, not copied. The final fields fix only the reference,
     * so changes made through the caller's list or a getter result, where the list allows them,
     * show up in this state; null lists are accepted.
     */
    public final List<String> algosOuter;
    public final List<String> algosEmbedded;
    public final List<String> algosInner;
    public final boolean includedGeometry;
    public final boolean chanferV;
    /**
     * chanferV and chanferX are independent booleans, and nothing here prevents both from being
     * true at once.
     */
    public final boolean chanferX;
    public final double thickness;
    public final boolean selectOuter;
    public final boolean selectEmbedded;
    public final boolean selectInner;
    public final String MODEL_VERSION;

    /**
     * Seventeen parameters include runs of same-typed values, such as chanferV and chanferX and
     * then the three select flags. Transposing any two values within a run compiles without error.
     */
    public AssistAnalysisPaState(
        double filterAxial,
        double filterLength,
        double filterWidthArea,
        EnumTypeCode typeCode,
        boolean activatedTypeCode,
        SegmentConsignState segmentationConsign,
        List<String> algosOuter,
        List<String> algosEmbedded,
        List<String> algosInner,
        boolean includedGeometry,
        boolean chanferV,
        boolean chanferX,
        double thickness,
        boolean selectOuter,
        boolean selectEmbedded,
        boolean selectInner,
        String MODEL_VERSION
    ) {
        this.filterAxial = filterAxial;
        this.filterLength = filterLength;
        this.filterWidthArea = filterWidthArea;
        this.typeCode = typeCode;
        this.activatedTypeCode = activatedTypeCode;
        this.segmentationConsign = segmentationConsign;
        this.algosOuter = algosOuter;
        this.algosEmbedded = algosEmbedded;
        this.algosInner = algosInner;
        this.includedGeometry = includedGeometry;
        this.chanferV = chanferV;
        this.chanferX = chanferX;
        this.thickness = thickness;
        this.selectOuter = selectOuter;
        this.selectEmbedded = selectEmbedded;
        this.selectInner = selectInner;
        this.MODEL_VERSION = MODEL_VERSION;
    }

    public final double getFilterAxial() { return filterAxial; }

    public final double getFilterLength() { return filterLength; }

    public final double getFilterWidthArea() { return filterWidthArea; }

    public final EnumTypeCode getTypeCode() { return typeCode;}

    public final boolean getActivatedTypeCode() { return activatedTypeCode; }

    public final SegmentConsignState getSegmentationConsign() { return segmentationConsign; }

    public final List<String> getAlgosOuter() { return algosOuter; }

    public final List<String> getAlgosEmbedded() { return algosEmbedded; }

    public final List<String> getAlgosInner() { return algosInner; }

    public final boolean getIncludedGeometry() { return includedGeometry; }

    public final boolean getChanferV() { return chanferV; }

    public final boolean getChanferX() { return chanferX; }

    public final double getThickness() { return thickness; }

    public final boolean getSelectOuter() { return selectOuter; }

    public final boolean getSelectEmbedded() { return selectEmbedded; }

    public final boolean getSelectInner() { return selectInner; }

    public final String getMODEL_VERSION() { return MODEL_VERSION; }

}
