/*
 * Reads a linearized patch-work from the S-scan persistence grid. A wrapped accessor supplies each
 * shot's time window and sample offset. getSignal builds one regular signal per shot and caches it
 * in a map. The signal's samples are pulled lazily from the grid, starting at the wrapped offset
 * scaled down by the gate's maximum decimation. getSampleCount sizes each signal from the gate
 * length minus the synchronization gate length.
 */
package fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq;

import fr.pelnenia.impact.access.dataAccess.data.ARegularSignalData;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.trajet.base.ITrajetAccessor;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.IPatchWorkAccessor;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;

import java.awt.image.IndexColorModel;
import java.util.HashMap;

public class PatchWorkLinearizedTcgPersistenceAccessor extends LinearizedGatePatchWorkAccessor {

    /**
     * Source of start time, end time and raw offset per shot; this class takes timing from it
     * rather than from its superclass.
     */
    IPatchWorkAccessor patchWorkAccessor;
    private final IFrameGrid persistenceGrid;
    /**
     * Cache keyed by shot number; a shot's signal is built on the first request and then returned
     * unchanged.
     */
    private final HashMap<Integer, ISignalData> signalMap = new HashMap<>();

    public PatchWorkLinearizedTcgPersistenceAccessor(final IPatchWorkAccessor patchWorkAccessor, final ITrajetAccessor trajetAccessor, final IImmutableModelImpact model, final DataAccessorProvider dataAccessorProvider, final int salvoId, final int gateId, float ampRef, final IndexColorModel indexColorModel, final float min, final float max, MagFilter magFilter, boolean phaseShift) {
        super(trajetAccessor, model, dataAccessorProvider.getGateDataAccessor(), salvoId, gateId, ampRef, indexColorModel, min, max, magFilter, phaseShift);
        this.patchWorkAccessor = patchWorkAccessor;
        persistenceGrid = (IFrameGrid) dataAccessorProvider.getGrid(salvoId, gateId, EnumScanType.S_SCAN);
    }

    @Override
    public double getStartTime(final int shot) {
        return patchWorkAccessor.getStartTime(shot);
    }

    @Override
    public double getEndTime(final int shot) {
        return patchWorkAccessor.getEndTime(shot);
    }

    @Override
    public ISignalData getSignal(final int shot) {
        ISignalData signal = signalMap.get(shot);
        if (signal == null) {
            final int sampleCount = getSampleCount(shot);
            final float startTime = (float) getStartTime(shot);
            final float endTime = (float) getEndTime(shot);
            // The step spreads the window evenly over the samples; for example, start 0, end 8 and
            // 8 samples give a step of 1.
            final float stepTime = (endTime - startTime) / sampleCount;

            // The offset from the wrapped accessor counts raw samples; it is divided by the max
            // decimation of the persistence grid. For example, an offset of 40 with factor 8 becomes 5.
            final int offsetIndex = patchWorkAccessor.getOffsetIndex(shot) / gate.getMaxDecimationFactor();
            signal = new ARegularSignalData(startTime, stepTime, sampleCount) {
                @Override
                protected float getSampleValue(final int sampleIndex) {
                    ISampleData sample = null;
                    final int index = offsetIndex + sampleIndex;
                    // An index at or past sampleCount is not read, so with an offset of 5 and 8
                    // samples, sample indices 3 and above return NaN.
                    if (index < sampleCount) {
                        sample = persistenceGrid.getSampleAt(shot, index);
                    }
                    // A missing grid sample also becomes NaN rather than zero.
                    return sample != null ? sample.getValue() : Float.NaN;
                }
            };
            signalMap.put(shot, signal);
        }
        return signal;
    }

    @Override
    public int getSampleCount(final int shot) {
        final int gateDecimationFactor = gate.getMaxDecimationFactor();
        // The usable length is the gate length minus the synchro gate length, in decimated
        // periods; for example, lengths 10 and 2 with period 0.5 and factor 2 give 8 samples.
        final int value = (int) ((gate.getLength(shot) - synchroGate.getLength(shot)) / (samplingPeriod * gateDecimationFactor));
        final int maxValue = (int) (gate.getLength(shot) / (samplingPeriod * gateDecimationFactor));
        // Clamped between 1 and the whole gate length in decimated periods, so a synchro gate
        // longer than the gate still yields 1 sample.
        return MathUtil.clamp(value, 1, maxValue);
    }
}
