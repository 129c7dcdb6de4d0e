/*
 * Reads one shot of a recorded frame for replay, fetching start time, end time, period and samples
 * from the data access on first request and holding them afterwards. A frame id absent from the
 * data access gives negative-infinity times and an empty sample list instead of a read.
 * IOExceptions are rethrown unchecked.
 */
package fr.pelnenia.impact.imagerie.algo.ascan.accessor.relecture;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessor;
import fr.m2m.capture.collection.lazy.DoubleLazy;
import fr.m2m.capture.collection.lazy.Lazy;
import fr.m2m.capture.collection.list.BooleanList;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.collection.list.tools.FloatListTools;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;

import java.io.IOException;
import java.util.List;

public class AScanAccessorRelecture implements IAScanAccessor {
    private final int frameId;
    private final int shotIndex;
    private final IDataAccess dataAccess;
    private final float gain;
    /**
     * Lazy holders keep each value once computed, so repeated calls do not reread the signal data.
     */
    private final DoubleLazy startTime = new DoubleLazy();
    private final DoubleLazy endTime = new DoubleLazy();
    private final DoubleLazy timePeriod = new DoubleLazy();
    private final Lazy<FloatList> samples = new Lazy<>();

    public AScanAccessorRelecture(int frameId, int shotIndex, IDataAccess dataAccess, float gain) {
        this.frameId = frameId;
        this.shotIndex = shotIndex;
        this.dataAccess = dataAccess;
        this.gain = gain;
    }

    @Override
    public double getStartTime() {
        return this.startTime.computeIfAbsent(() -> {
            try {
                // Frame ids not in the data access, such as the Integer.MIN_VALUE the replay
                // factory uses for out-of-range cursors, are answered without calling
                // getSignalData.
                if (!this.dataAccess.getFrameIds().contains(this.frameId)) {
                    return Double.NEGATIVE_INFINITY;
                }
                ISignalData signalData = this.dataAccess.getSignalData(this.frameId, this.shotIndex);

                return signalData.getStartTime();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Override
    public double getEndTime() {
        return this.endTime.computeIfAbsent(() -> {
            try {
                if (!this.dataAccess.getFrameIds().contains(this.frameId)) {
                    return Double.NEGATIVE_INFINITY;
                }
                ISignalData signalData = this.dataAccess.getSignalData(this.frameId, this.shotIndex);

                return signalData.getEndTime();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Override
    public double getTimePeriod() {
        // Unlike the other getters, this one never checks the frame id, because the time step
        // comes from the data access as a whole.
        return this.timePeriod.computeIfAbsent(this.dataAccess::getTimeStep);
    }

    @Override
    public FloatList getSamples() {
        return this.samples.computeIfAbsent(() -> {
            if (this.dataAccess.getFrameIds().contains(this.frameId)) {
                try {
                    ISignalData signalData = this.dataAccess.getSignalData(this.frameId, this.shotIndex);
                    List<ISampleData> sampleList = signalData.getSamples();

                    // Each sample value is multiplied by the gain given at construction: gain 2.0
                    // turns 0.3 into 0.6.
                    return FloatListTools.transform(FloatListTools.extract(sampleList,
                            sample -> sample.getValue()), (value) -> this.gain * value);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            } else {
                return FloatListTools.empty();
            }
        });
    }

    @Override
    public BooleanList getSaturationSampleFlags() {
        // Replay data carries no saturation flags, so callers must not ask for them.
        throw new UnsupportedOperationException();
    }
}
