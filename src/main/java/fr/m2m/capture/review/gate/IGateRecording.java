package fr.m2m.capture.review.gate;

import fr.m2m.capture.review.dataAccess.IStandardPeakDataAccess;
import fr.m2m.capture.review.dataAccess.IStandardSignalDataAccess;

/** What is recorded for a gate: signals and/or peaks. */
public interface IGateRecording {
    boolean hasSignal();

    boolean hasPeak();

    /**
     * A factor of n keeps one sample in n; hasSignal tells if signals were recorded.
     */
    IStandardSignalDataAccess createSignalDataAccess(int decimationFactor);

    IStandardPeakDataAccess createPeakDataAccess();
}
