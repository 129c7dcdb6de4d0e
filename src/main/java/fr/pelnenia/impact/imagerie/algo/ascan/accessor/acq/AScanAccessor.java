/*
 * Reads one shot's A-scan for a given acquisition and gate from a DataAccessorProvider once, at
 * construction. It stores the times, sample period, samples and saturation flags as final fields,
 * which the getters return unchanged.
 */
package fr.pelnenia.impact.imagerie.algo.ascan.accessor.acq;

import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessor;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.model.data.frame.data.SaturationAccessor;
import fr.pelnenia.impact.model.data.frame.data.SignalGateData;
import fr.m2m.capture.collection.list.BooleanList;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.collection.list.array.BooleanArrayList;
import fr.m2m.capture.collection.list.array.FloatArrayList;
import fr.m2m.capture.collection.list.tools.BooleanListTools;
import fr.m2m.hal.settings.data.interfaces.IGate;

public class AScanAccessor implements IAScanAccessor {

    private final double startTime;
    private final double endTime;
    private final double timePeriod;
    private final FloatList samples;
    private final BooleanList saturationSampleFlags;

    public AScanAccessor(DataAccessorProvider dataAccesor, int numTir, int numRafale, int numPorte, int decimationFactor) {
        IGate gate = dataAccesor.getGateDataAccessor().getGate(numRafale, numPorte);
        // The decimationFactor selects which decimated sample data is read; the factory passes the
        // model's compression factor here.
        SignalGateData gateData = dataAccesor.getGateDataAccessor().getSignalGateData(numRafale, numPorte, decimationFactor);
        this.startTime = gate.getStart(numTir);
        this.endTime = gate.getEnd(numTir);
        // The gate length is spread over the gaps between samples, so N samples give N - 1
        // intervals; for example, a length of 10 with 11 samples gives a period of 1.
        this.timePeriod = gate.getLength(numTir) / (gateData.getSampleCount(numTir) - 1);
        this.samples = new FloatArrayList(gateData.getSamples(numTir));
        // Without a saturation accessor the flags are an empty list rather than null, so callers
        // get size zero instead of one flag per sample.
        if (dataAccesor.getSaturationAccessor() != null) {
            // The saturation table is indexed first by numRafale, then by numTir.
            SaturationAccessor.Saturation saturation = dataAccesor.getSaturationAccessor().getSaturation()[numRafale][numTir];
            this.saturationSampleFlags = new BooleanArrayList(saturation.statusBitPerSample);
        } else {
            this.saturationSampleFlags = BooleanListTools.empty();
        }
    }

    @Override
    public double getStartTime() {
        return startTime;
    }

    @Override
    public double getEndTime() {
        return endTime;
    }

    @Override
    public double getTimePeriod() {
        return timePeriod;
    }

    @Override
    public FloatList getSamples() {
        return samples;
    }

    @Override
    public BooleanList getSaturationSampleFlags() {
        return saturationSampleFlags;
    }

}
