/*
 * Exposes one shot's signal together with a persisted trace read from a grid. Time bounds,
 * sampling period, samples and saturation flags all come from the wrapped accessor, while the
 * cached trace comes from the grid. The constructor sizes the cached trace from the span between
 * the gate numPorte and the synchronisation gate, measured in cached periods and capped at the
 * grid's Y size. getCachedSamples shifts the grid column by the synchronisation peak's sample
 * index, divided down by the max compression factor. When phaseShift is set, it interpolates
 * linearly for the remainder of that division.
 */
package fr.pelnenia.impact.imagerie.algo.ascan.accessor.acq;

import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessor;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanPersistenceAccessor;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.model.data.frame.data.PeakGateData;
import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;
import fr.pelnenia.impact.util.ModelConstants;
import fr.m2m.capture.collection.list.BooleanList;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.collection.list.adapted.FloatAdaptedList;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.hal.settings.data.interfaces.IGate;

public class LinearizedAScanTcgPersistenceAccessor implements IAScanPersistenceAccessor {
    private final IAScanAccessor acc;
    private final IFrameGrid remnentGrid;
    private final FloatList cachedSamples;
    private final int minCompressionFactor;
    private final int maxCompressionFactor;
    private final int shotIndex;
    /**
     * Length of every list returned by getCachedSamples; fixed at construction, so later gate
     * changes do not resize it.
     */
    private final int cachedSampleCount;
    private final IGate synchroGate;
    private final PeakGateData synchroPeakGateData;
    private final int numRafale;
    private final int numPorte;
    private final boolean phaseShift;

    public LinearizedAScanTcgPersistenceAccessor(DataAccessorProvider dataAccesor, IAScanAccessor acc, IFrameGrid remnentGrid, int shotIndex, int numRafale, int numPorte, boolean phaseShift) {
        // Both compression factors default to 1, so the cached period equals the wrapped
        // accessor's time period and the peak index maps one to one onto grid rows.
        this(dataAccesor, acc, remnentGrid, shotIndex, 1, 1, numRafale, numPorte, phaseShift);
    }

    public LinearizedAScanTcgPersistenceAccessor(DataAccessorProvider dataAccesor, IAScanAccessor acc, IFrameGrid remnentGrid, int shotIndex, int minCompressionFactor, int maxCompressionFactor, int numRafale, int numPorte, boolean phaseShift) {
        this.acc = acc;
        this.remnentGrid = remnentGrid;
        this.shotIndex = shotIndex;
        this.minCompressionFactor = minCompressionFactor;
        this.maxCompressionFactor = maxCompressionFactor;
        this.numRafale = numRafale;
        this.numPorte = numPorte;
        this.phaseShift = phaseShift;

        this.cachedSamples = new FloatAdaptedList(remnentGrid.getYSize(), acc.getOffsetIndex(0), (sampleIndex) -> {
            ISampleData sample = remnentGrid.getSampleAt(shotIndex, sampleIndex);

            return sample != null ? sample.getValue() : Float.NaN;
        });
        // gate 31 is the synchronisation gate
        this.synchroGate = dataAccesor.getGateDataAccessor().getGate(numRafale, ModelConstants.SYNCHRO_GATE_ID);
        IGate gate = dataAccesor.getGateDataAccessor().getGate(numRafale, numPorte);
        this.synchroPeakGateData = dataAccesor.getGateDataAccessor().getPeakGateData(numRafale, ModelConstants.SYNCHRO_GATE_ID);
        // Example: gate length 10.0, synchronisation gate length 2.0 and cached period 0.05 give
        // ceil(8.0 / 0.05) = 160 samples, reduced to the grid's Y size if that is smaller.
        this.cachedSampleCount = MathUtil.min((int) Math.ceil((gate.getLength(shotIndex) - synchroGate.getLength(shotIndex)) / this.getCachedTimePeriod()),
                new int[]{remnentGrid.getYSize()});
    }

    @Override
    public void clear() {
        // Only the grid is reset; samples read through the wrapped accessor are not affected.
        this.remnentGrid.reset();
    }

    @Override
    public double getStartTime() {
        return this.acc.getStartTime();
    }

    @Override
    public double getEndTime() {
        return this.acc.getEndTime();
    }

    @Override
    public double getTimePeriod() {
        return this.acc.getTimePeriod();
    }

    @Override
    public FloatList getSamples() {
        return this.acc.getSamples();
    }

    @Override
    public BooleanList getSaturationSampleFlags() {
        return this.acc.getSaturationSampleFlags();
    }

    @Override
    public boolean persistenceRunning() {
        return false;
    }

    @Override
    public double getCachedTimePeriod() {
        // The float cast keeps the ratio fractional: max 3 and min 2 give 1.5 times the period,
        // where integer division would give 1.
        return ((float) this.maxCompressionFactor / this.minCompressionFactor) * this.acc.getTimePeriod();
    }

    @Override
    public int getOffsetIndex(int shotIndex) {
        int offsetIndex;

        // Without a valid synchronisation peak the offset is 0, so the cached trace starts at grid
        // row 0 with no realignment.
        if (this.synchroPeakGateData.isPeakValid(shotIndex)) {
            offsetIndex = this.synchroPeakGateData.getPeakSampleIndex(shotIndex);
        } else {
            offsetIndex = 0;
        }

        return offsetIndex;
    }

    @Override
    public FloatList getCachedSamples() {
        int offsetIndex = this.getOffsetIndex(this.shotIndex);
        // Example: offset index 10 with max compression factor 4 gives whole grid offset 2 and
        // remainder 2.
        int offset0 = offsetIndex / this.maxCompressionFactor;
        int doffset = offsetIndex % this.maxCompressionFactor;

        return new FloatAdaptedList(this.cachedSampleCount, (sampleIndex) -> {
            // An exact multiple, or phaseShift off, reads a single grid cell; with phaseShift off
            // any remainder is simply dropped.
            if (doffset == 0 || !this.phaseShift) {
                ISampleData sample = this.remnentGrid.getSampleAt(this.shotIndex, offset0 + sampleIndex);

                return sample != null ? sample.getValue() : Float.NaN;
            } else {
                // linear interpolation between the two neighbouring compressed samples
                int offset1 = offset0 + 1;
                ISampleData sample0 = this.remnentGrid.getSampleAt(this.shotIndex, offset0 + sampleIndex);
                ISampleData sample1 = this.remnentGrid.getSampleAt(this.shotIndex, offset1 + sampleIndex);

                // If either neighbour is missing, for instance when offset1 plus sampleIndex runs
                // past the grid, the value is NaN rather than a one-sided estimate.
                if (sample0 != null && sample1 != null) {
                    // Example: remainder 2 with factor 4 gives weights a1 = 0.5 and a0 = 0.5, the
                    // mean of the two cells; remainder 1 gives 0.75 and 0.25.
                    float a1 = (float) doffset / this.maxCompressionFactor;
                    float a0 = 1 - a1;

                    return a0 * sample0.getValue() + a1 * sample1.getValue();
                } else {
                    return Float.NaN;
                }
            }
        });
    }

    @Override
    public float[] updateCache() {
        return null;
    }
}
