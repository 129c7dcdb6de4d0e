/*
 * Contract for an accessor that supplies FFT magnitudes as a float list with an axis origin and
 * step; it uses the shared curve-scan color model and supports no color thresholds.
 */
package fr.pelnenia.impact.imagerie.algo.fft.accessor.base;

import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.algo.common.ImpactScanTools;
import fr.m2m.capture.collection.list.FloatList;

import java.awt.image.IndexColorModel;

public interface IFFTAccessor extends IAccessor {
    FloatList getSamples();
    double getT0();
    double getDt();

    @Override
    default IndexColorModel getIndexColorModel() {
        return ImpactScanTools.getCurveScanColorModelNode().getValue();
    }

    @Override
    default float getMinColorThreshold() {
        // Either threshold getter always throws on an FFT accessor.
        throw new UnsupportedOperationException();
    }

    @Override
    default float getMaxColorThreshold() {
        throw new UnsupportedOperationException();
    }
}
