/*
 * Adds a Transducer to the five offset and orientation values of TransducerReferenceState. The
 * doubles go to the superclass in the order they arrive, and only the transducer is stored in this
 * class.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.Transducer;

public class AcquisitionTransducerReferenceState extends TransducerReferenceState {
    public final Transducer transducer;

    public AcquisitionTransducerReferenceState(double scanningOffset, double incrementOffset, double scanOffset, double indexOffset, double orientation, Transducer transducer) {
        super(scanningOffset, incrementOffset, scanOffset, indexOffset, orientation);
        this.transducer = transducer;
    }

    public final Transducer getTransducer() { return transducer; }
}
