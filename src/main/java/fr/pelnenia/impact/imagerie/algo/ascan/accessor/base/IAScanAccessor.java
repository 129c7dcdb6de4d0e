/*
 * Read side of an A-scan: start and end time, sampling period, sample values and saturation flags,
 * added to the generic accessor. Colour defaults use the curve-scan colour model from
 * ImpactScanTools and a fixed threshold range.
 */
package fr.pelnenia.impact.imagerie.algo.ascan.accessor.base;

import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.algo.common.ImpactScanTools;
import fr.m2m.capture.collection.list.BooleanList;
import fr.m2m.capture.collection.list.FloatList;

import java.awt.image.IndexColorModel;

public interface IAScanAccessor extends IAccessor {
    public double getStartTime();

    public double getEndTime();

    public double getTimePeriod();

    public FloatList getSamples();

    public BooleanList getSaturationSampleFlags();

    @Override
    default public IndexColorModel getIndexColorModel() {
        return ImpactScanTools.getCurveScanColorModelNode().getValue();
    }

    @Override
    default public float getMinColorThreshold() {
        return 0;
    }

    /**
     * Thresholds 0 and 1 assume values scaled to that range; implementers with other ranges
     * override both.
     */
    @Override
    default public float getMaxColorThreshold() {
        return 1;
    }
}
