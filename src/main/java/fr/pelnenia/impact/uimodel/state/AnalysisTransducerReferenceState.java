/*
 * Forwards the five offset and orientation values to TransducerReferenceState and, unlike the
 * acquisition variant, adds no transducer.
 */
package fr.pelnenia.impact.uimodel.state;

public class AnalysisTransducerReferenceState extends TransducerReferenceState {
    public AnalysisTransducerReferenceState(double scanningOffset, double incrementOffset, double scanOffset, double indexOffset, double orientation) {
        super(scanningOffset, incrementOffset, scanOffset, indexOffset, orientation);
    }
}
