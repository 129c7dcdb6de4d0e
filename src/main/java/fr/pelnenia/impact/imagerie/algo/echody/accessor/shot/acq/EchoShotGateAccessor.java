/*
 * Reads each shot's echo from a gate's stored peak data: the amplitude is the absolute peak value,
 * and the time is the gate start plus the peak's sample offset.
 */
package fr.pelnenia.impact.imagerie.algo.echody.accessor.shot.acq;

import fr.pelnenia.impact.imagerie.algo.echody.accessor.shot.base.IEchoShotAccessor;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.model.data.frame.data.GateDataAccessor;
import fr.pelnenia.impact.model.data.frame.data.PeakGateData;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.collection.list.adapted.IntAdaptedList;
import fr.m2m.hal.settings.data.interfaces.IGate;

public class EchoShotGateAccessor implements IEchoShotAccessor {

    private final IGate gate;
    private final PeakGateData peakGateData;

    private final double dt;

    public EchoShotGateAccessor(FrameReaderManager frameReaderManager, int salveIndex, int gateId, double t0, double dt) {
        GateDataAccessor gateDataAccessor = frameReaderManager.getDataAccessorProvider().getGateDataAccessor();

        gate = gateDataAccessor.getGate(salveIndex, gateId);
        peakGateData = gateDataAccessor.getPeakGateData(salveIndex, gateId);

        this.dt = dt;

    }

    @Override
    public double getAmp(int shotIndex) {
        return Math.abs(peakGateData.getPeakAmplitude(shotIndex));
    }

    @Override
    public double getTime(int shotIndex) {
        // The gate start for that shot plus the peak sample index times dt: start 12.0, index 30
        // and dt 0.1 give 15.0.
        return gate.getStart(shotIndex) + peakGateData.getPeakSampleIndex(shotIndex) * dt;
    }

    @Override
    public IntList getShotIds() {
        // Built fresh on each call from the current shot count, with ids 0 to count-1.
        return new IntAdaptedList(peakGateData.getShotCount(), index -> index);
    }
}
