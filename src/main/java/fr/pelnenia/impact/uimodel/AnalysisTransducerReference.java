/*
 * Holds the transducer reference used for analysis and adds no fields of its own: buildState packs
 * the inherited scanning, increment, scan and index offsets and the orientation into an
 * AnalysisTransducerReferenceState. getState, deepClone and deepEquals defer to
 * TransducerReference, only narrowing the returned type or requiring an exact class match.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.AnalysisTransducerReferenceState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transducteur de référence utilisé pour décaler les axes du système de coordonnées 
 *           servant à l'analyse des résultats partiels du signal (UT).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "analysisTransducerReference")
public class AnalysisTransducerReference
    extends TransducerReference
{


    /**
     * The five doubles are passed in this order: scanningOffset, incrementOffset, scanOffset,
     * indexOffset, orientation. The constructor's parameter order must match it. Because they are
     * primitives, none of them can be null.
     */
    @Override
    protected AnalysisTransducerReferenceState buildState() {
        double scanningOffsetState;
        scanningOffsetState = this.scanningOffset;
        double incrementOffsetState;
        incrementOffsetState = this.incrementOffset;
        double scanOffsetState;
        scanOffsetState = this.scanOffset;
        double indexOffsetState;
        indexOffsetState = this.indexOffset;
        double orientationState;
        orientationState = this.orientation;
        AnalysisTransducerReferenceState result;
        result = new AnalysisTransducerReferenceState(scanningOffsetState, incrementOffsetState, scanOffsetState, indexOffsetState, orientationState);
        return result;
    }

    @Override
    public AnalysisTransducerReferenceState getState() {
        return ((AnalysisTransducerReferenceState) super.getState());
    }

    @Override
    public AnalysisTransducerReference deepClone() {
        AnalysisTransducerReference result;
        result = (AnalysisTransducerReference) super.deepClone();
        return result;
    }

    /**
     * The getClass equality means a plain TransducerReference, or any subclass of this type, never
     * compares equal to an instance of this class, even when the offsets are identical.
     */
    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if (other == null || this.getClass()!= other.getClass()) {
            return false;
        }
        boolean result;
        result = super.deepEquals(other);
        return result;
    }

    /**
     * Retourner le nom de cette classe.
     * 
     */
    @Override
    protected String getClassName() {
        return "AnalysisTransducerReference";
    }

}
