/*
 * Reads echo shots of one frame from an IDataAccess. Amplitude is the gain times the largest
 * absolute sample value, and time is when that sample occurs. When the source stores peaks, the
 * single stored peak sample is used instead of scanning the signal. A frame id the source does not
 * hold gives 0 for both values and an empty shot list. getAmp and getTime each re-query the
 * source, and read IOExceptions are rethrown unchecked.
 */
package fr.pelnenia.impact.imagerie.algo.echody.accessor.shot.relecture;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.shot.base.IEchoShotAccessor;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.collection.list.adapted.IntAdaptedList;
import fr.m2m.capture.collection.list.tools.IntListTools;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;

import java.io.IOException;

/**
 * Accessor for "echo" shot of "Reviewed" files
 */
public class EchoShotAccessorRelecture implements IEchoShotAccessor {

    private final int frameId;
    private final IDataAccess dataAccess;
    private final double gain;

    /**
     * Creates the accessor for a frame.
     *
     * @param frameId the frame to read
     * @param dataAccess the data source
     * @param gain factor applied to amplitudes
     */
    public EchoShotAccessorRelecture(final int frameId, final IDataAccess dataAccess, final double gain) {
        this.frameId = frameId;
        this.dataAccess = dataAccess;
        this.gain = gain;
    }

    @Override
    public double getAmp(final int shotIndex) {
        try {
            // The factory passes Integer.MIN_VALUE when the cursors point outside the index. A
            // frame id missing from the source answers 0 here rather than reading.
            if (!this.dataAccess.getFrameIds().contains(this.frameId))
                return 0.;

            if (this.dataAccess.isPeakDataStored()) {
                final ISampleData sampleData = this.dataAccess.getPeakData(this.frameId, shotIndex);
                return this.gain * Math.abs(sampleData.getValue());
            }
            final ISignalData signalData = this.dataAccess.getSignalData(this.frameId, shotIndex);
            // Starts at negative infinity so any real sample wins: with gain 2 and samples -3 and
            // 1, the result is 6. An empty sample list leaves it unchanged, so the product is
            // negative infinity.
            double maxAmp = Double.NEGATIVE_INFINITY;
            for (final ISampleData sampleData : signalData.getSamples()) {
                final double amp = Math.abs(sampleData.getValue());
                if (amp > maxAmp)
                    maxAmp = amp;
            }
            return this.gain * maxAmp;
        } catch (final IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public double getTime(final int shotIndex) {
        try {
            if (!this.dataAccess.getFrameIds().contains(this.frameId))
                return 0.;

            // The stored peak sample carries its own time, matching the sample getAmp uses in this
            // mode.
            if (this.dataAccess.isPeakDataStored()) {
                final ISampleData sampleData = this.dataAccess.getPeakData(this.frameId, shotIndex);
                return sampleData.getTime();
            }
            final ISignalData signalData = this.dataAccess.getSignalData(this.frameId, shotIndex);
            double maxAmp = Double.NEGATIVE_INFINITY;
            double maxAmpTime = 0;
            for (final ISampleData sampleData : signalData.getSamples()) {
                final double amp = Math.abs(sampleData.getValue());
                // Strict comparison keeps the first sample that reaches the maximum; with no
                // samples the time stays 0.
                if (amp > maxAmp) {
                    maxAmp = amp;
                    maxAmpTime = sampleData.getTime();
                }
            }
            return maxAmpTime;
        } catch (final IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public IntList getShotIds() {
        if (this.dataAccess.getFrameIds().contains(this.frameId)) {
            // Ids run from 0 to shotCount-1, the same indices getAmp and getTime pass to the data
            // source.
            return new IntAdaptedList(this.dataAccess.getShotCount(), i -> i);
        }
        return IntListTools.empty();
    }
}
