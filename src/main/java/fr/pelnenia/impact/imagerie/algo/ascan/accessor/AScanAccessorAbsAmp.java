/*
 * Wraps another A-scan accessor and passes its times, period and saturation flags through
 * unchanged, replacing only the samples with each one mapped through TDS.redressage. The factory
 * in this package applies it when the signal form is RECTIFIED.
 */
package fr.pelnenia.impact.imagerie.algo.ascan.accessor;

import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessor;
import fr.pelnenia.impact.imagerie.algo.common.TDS;
import fr.m2m.capture.collection.list.BooleanList;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.collection.list.tools.FloatListTools;

public class AScanAccessorAbsAmp implements IAScanAccessor {

    private final IAScanAccessor acc;

    public AScanAccessorAbsAmp(IAScanAccessor acc) {
        this.acc = acc;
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
        // Nothing is cached here, so every call runs acc.getSamples and FloatListTools.transform
        // again.
        return FloatListTools.transform(acc.getSamples(), TDS::redressage);
    }

    @Override
    public BooleanList getSaturationSampleFlags() {
        return acc.getSaturationSampleFlags();
    }

}
