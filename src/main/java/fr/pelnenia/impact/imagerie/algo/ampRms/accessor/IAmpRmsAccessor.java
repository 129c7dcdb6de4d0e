/*
 * Gives the samples of a gate signal and its peak amplitude and time of flight. The colour model
 * comes from the shared curve scan colour model node. Both colour thresholds are unsupported and
 * throw UnsupportedOperationException.
 */
package fr.pelnenia.impact.imagerie.algo.ampRms.accessor;

import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.algo.common.ImpactScanTools;
import fr.m2m.capture.collection.list.FloatList;

import java.awt.image.IndexColorModel;

/**
 * Interface de l'accesseur à la valeur Amplitude RMS.
 * 
 */
public interface IAmpRmsAccessor extends IAccessor {
	public FloatList getSamples();

	public double getPeakAmp();

	public double getPeakTof();

	@Override
    default IndexColorModel getIndexColorModel() {
        // Read from the node on each call, so it follows the node's current value.
        return ImpactScanTools.getCurveScanColorModelNode().getValue();
    }

	@Override
    default float getMinColorThreshold() {
        throw new UnsupportedOperationException();
    }

	@Override
    default float getMaxColorThreshold() {
        throw new UnsupportedOperationException();
    }
}
