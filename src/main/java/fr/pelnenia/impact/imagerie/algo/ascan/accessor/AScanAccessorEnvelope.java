/*
 * Wraps another A-scan accessor and replaces its samples with the output of an EnvelopeComputer,
 * while the start time, end time, period and saturation flags come straight from the wrapped
 * accessor. The computer is sized from the wrapped sample count at construction, so the wrapped
 * accessor must already return its samples then.
 */
package fr.pelnenia.impact.imagerie.algo.ascan.accessor;

import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessor;
import fr.m2m.capture.collection.lazy.Lazy;
import fr.m2m.capture.collection.list.BooleanList;
import fr.m2m.capture.collection.list.DoubleList;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.math.EnvelopeComputer;

public class AScanAccessorEnvelope implements IAScanAccessor {

    private final IAScanAccessor acc;
    private final EnvelopeComputer envelopeComputer;
    private Lazy<FloatList> samples = new Lazy<>();

    public AScanAccessorEnvelope(IAScanAccessor acc) {
        this.acc = acc;
        // The size is fixed here, at the sample count the wrapped accessor reports when this
        // wrapper is built.
        this.envelopeComputer = new EnvelopeComputer(acc.getSamples().size());
    }

    @Override
    public double getStartTime() {
        return acc.getStartTime();
    }

    @Override
    public double getEndTime() {
        return acc.getEndTime();
    }

    @Override
    public double getTimePeriod() {
        return acc.getTimePeriod();
    }

    @Override
    public FloatList getSamples() {
        // The samples field is initialized at declaration, so the envelope is computed on the
        // first call and reused afterwards.
        return samples.computeIfAbsent(() -> {
            // Samples are widened to double for the computation and narrowed back to float for the
            // returned list.
            DoubleList signal = acc.getSamples().asDouble();
            DoubleList envelope = envelopeComputer.compute(signal);
            return envelope.asFloat();
        });
    }

    @Override
    public BooleanList getSaturationSampleFlags() {
        return acc.getSaturationSampleFlags();
    }

}
