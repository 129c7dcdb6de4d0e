/*
 * Exposes one shot of a gate as a regular signal with a fixed start, step and count, reading each
 * sample lazily from the gate data on request.
 */
package fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq;

import fr.pelnenia.impact.access.dataAccess.data.ARegularSignalData;
import fr.pelnenia.impact.model.data.frame.data.SignalGateData;

public class PatchWorkRegularSignalData extends ARegularSignalData {

    private final SignalGateData gateData;
    int shotId;

    public PatchWorkRegularSignalData(final float startTime, final float stepTime, final int sampleCount, final int shotId, final SignalGateData gateData) {
        super(startTime, stepTime, sampleCount);
        this.shotId = shotId;
        this.gateData = gateData;
    }

    @Override
    protected float getSampleValue(final int sampleIndex) {
        // The shot's sample array is fetched again on every call and indexed directly, so an index
        // beyond the array throws ArrayIndexOutOfBoundsException.
        return gateData.getSamples(shotId)[sampleIndex];
    }
}
