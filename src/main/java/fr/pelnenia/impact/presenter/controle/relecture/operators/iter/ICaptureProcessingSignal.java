/*
 * Turns a raw signal, scaled by a gain, into signal data; CaptureRoiSignalIterator calls it for
 * each acquisition it accepts.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.iter;

import fr.pelnenia.civa.util.data.signals.ISignal;
import fr.m2m.capture.review.data.standard.ISignalData;

public interface ICaptureProcessingSignal {

    ISignalData processing(ISignal signal, double gain);
    
}
