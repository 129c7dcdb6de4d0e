/*
 * Finds, for each ray path of a trajet accessor, the largest absolute sample value inside the time
 * window where that path crosses a rectangular 2D zone, read from the salvo and gate's S_SCAN
 * grid. The constructor turns each crossing into a range of sample indices, clips it to the gate,
 * and measures it with the sample spacing of the gate's signal at its maximum decimation factor.
 * Both ends are kept in two parallel arrays. Shot ids start at the first trajet number, and getAmp
 * subtracts that number to index the arrays.
 */
package fr.pelnenia.impact.imagerie.algo.echody.accessor.shot.acq;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.algo.common.UVGateAlgo;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.shot.base.IEchoShotAccessor;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.trajet.base.ITrajetAccessor;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.model.data.frame.data.SignalGateData;
import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.Zone2D;
import fr.pelnenia.xtools.geom.g1d.Interval;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.collection.list.adapted.IntAdaptedList;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.hal.settings.data.interfaces.IGate;

import static fr.pelnenia.impact.core.utils.maths.MathUtil.count;
import static fr.pelnenia.impact.core.utils.maths.MathUtil.range;

public class EchoShotGateTcgAccessor implements IEchoShotAccessor {

    /**
     * The first trajet number; subtracting it from a shot id gives that shot's array slot.
     */
    private final int firstShotIndex;
    private final IntList shotIds;

    private final int[] startSampleIndices;
    private final int[] endSampleIndices;

    private final IFrameGrid remnentGrid;

    public EchoShotGateTcgAccessor(DataAccessorProvider dataAccessorProvider,
                                   int salvoId, int gateId,
                                   ITrajetAccessor trajetAccessor, Zone2D zone) {
        this.firstShotIndex = trajetAccessor.getFirstTrajetNum();
        shotIds = new IntAdaptedList(trajetAccessor.getNbTrajets(), index -> trajetAccessor.getFirstTrajetNum() + index);

        startSampleIndices = new int[trajetAccessor.getNbTrajets()];
        endSampleIndices = new int[trajetAccessor.getNbTrajets()];

        remnentGrid = (IFrameGrid) dataAccessorProvider.getGrid(salvoId, gateId, EnumScanType.S_SCAN);
        IGate gate = dataAccessorProvider.getGateDataAccessor().getGate(salvoId, gateId);
        SignalGateData signalGateData = dataAccessorProvider.getGateDataAccessor().getSignalGateData(salvoId, gateId, gate.getMaxDecimationFactor());

        int offset = trajetAccessor.getFirstTrajetNum();
        for (int shotIndex : count(trajetAccessor.getNbTrajets())) {
            RayPath3D raypath = trajetAccessor.getRayPath3D(offset + shotIndex);
            Interval timeInterval = null;
            if (zone != null) {
                timeInterval = UVGateAlgo.computeTimeIntervalFromUVArea(raypath,
                        zone.getStartX(), zone.getStartX() + zone.getLengthX(),
                        zone.getStartY(), zone.getStartY() + zone.getLengthY());
            }

            // Either there is no zone or the path's crossing gave no interval, so the shot gets
            // the inverted MAX_VALUE/MIN_VALUE pair as its no-window marker.
            if (timeInterval == null) {
                startSampleIndices[shotIndex] = Integer.MAX_VALUE;
                endSampleIndices[shotIndex] = Integer.MIN_VALUE;
                continue;
            }

            int signalSampleCount = signalGateData.getSampleCount(offset + shotIndex);
            // The time between signal samples, spread over sampleCount-1 gaps: a gate length of 10
            // with 11 samples gives 1.0.
            float signalStep = (float) (gate.getLength(offset + shotIndex) / (signalSampleCount - 1));

            double gateStart = gate.getStart(offset + shotIndex);
            double gateEnd = gate.getEnd(offset + shotIndex);
            // A crossing that lies wholly before or after the gate has nothing to read, so it gets
            // the same no-window marker.
            if (timeInterval.getMax() < gateStart || timeInterval.getMin() > gateEnd) {
                startSampleIndices[shotIndex] = Integer.MAX_VALUE;
                endSampleIndices[shotIndex] = Integer.MIN_VALUE;
                continue;
            }
            double readStart = MathUtil.clamp(timeInterval.getMin(), gateStart, gateEnd);
            double readEnd = MathUtil.clamp(timeInterval.getMax(), gateStart, gateEnd);
            // The crossing is clipped to the gate and then turned into indices from the gate
            // start, rounded inward. A gate from 10 to 20 with step 1.0 and an interval from 8.5
            // to 12.4 reads samples 0 to floor(2.4)=2.
            startSampleIndices[shotIndex] = (int) Math.ceil((readStart - gateStart) / signalStep);
            endSampleIndices[shotIndex] = (int) Math.floor((readEnd - gateStart) / signalStep);
        }
    }

    @Override
    public double getAmp(int shotId) {
        int startSampleIndex = startSampleIndices[shotId - firstShotIndex];
        int endSampleIndex = endSampleIndices[shotId - firstShotIndex];

        float result = Float.NaN;
        for (int sampleIndex : range(startSampleIndex, endSampleIndex)) {
            ISampleData s = remnentGrid.getSampleAt(shotId, sampleIndex);
            if (s == null) {
                continue;
            }

            // result stays NaN until the first sample is taken
            float amplitude = Math.abs(s.getValue());
            // The first readable sample is kept, then only strictly larger ones; NaN comes back
            // when no sample in the range can be read.
            if (result == result && !(amplitude > result)) {
                continue;
            }

            result = amplitude;
        }

        return result;
    }

    @Override
    public double getTime(int shotId) {
        // This accessor gives no echo time; only getAmp and getShotIds can be used.
        throw new UnsupportedOperationException();
    }

    @Override
    public IntList getShotIds() {
        return shotIds;
    }
}
