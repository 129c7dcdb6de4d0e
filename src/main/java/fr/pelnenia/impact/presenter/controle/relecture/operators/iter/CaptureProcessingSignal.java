/*
 * Chooses how a raw signal is wrapped before the peak search. Each call returns a new wrapper from
 * CaptureRoiPeakFromSignalIterator, picked by the form given at construction and built from the
 * signal and gain.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.iter;

import fr.pelnenia.civa.util.data.signals.ISignal;
import fr.pelnenia.impact.uimodel.EnumProcessingSignalType;
import fr.m2m.capture.review.data.standard.ISignalData;

public class CaptureProcessingSignal implements ICaptureProcessingSignal
{

    final EnumProcessingSignalType signalForm;

    public CaptureProcessingSignal(EnumProcessingSignalType signalForm) {
        super();
        this.signalForm = signalForm;
    }

    @Override
    public ISignalData processing(ISignal signal, double gain) {

        // Forms outside the four cases throw UnsupportedOperationException; a null signalForm
        // makes the switch itself throw NullPointerException.
        switch (signalForm) {
            case NORMAL:  return new CaptureRoiPeakFromSignalIterator.CaptureSignal(signal, gain);
            case POSITIVE_ALTERNATION: return new CaptureRoiPeakFromSignalIterator.CaptureSegSignalRF(signal, gain);
            case RECTIFIED: return new CaptureRoiPeakFromSignalIterator.CaptureSegSignalRedress(signal, gain);
            case ENVELOPE: return new CaptureRoiPeakFromSignalIterator.CaptureSegSignalEnvelope(signal, gain);
            default: throw new UnsupportedOperationException();
        }
    }
}
