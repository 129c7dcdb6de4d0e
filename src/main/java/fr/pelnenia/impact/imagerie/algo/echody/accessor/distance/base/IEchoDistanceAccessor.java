/*
 * Describes a per-column curve of echo values, each column with a value, a distance and a depth,
 * bounded by a min and max distance; it supplies the shared curve colour map and rejects colour
 * thresholds.
 */
package fr.pelnenia.impact.imagerie.algo.echody.accessor.distance.base;

import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.algo.common.ImpactScanTools;
import fr.m2m.capture.collection.list.IntList;

import java.awt.image.IndexColorModel;

public interface IEchoDistanceAccessor extends IAccessor {

	float getMinDistance();
	
	float getMaxDistance();
	
	IntList getColumnIds();

	float getValue(int index);

	float getDistance(int index);

	float getDepth(int index);

	@Override
	default IndexColorModel getIndexColorModel() {
		return ImpactScanTools.getCurveScanColorModelNode().getValue();
	}
	
	/**
	 * Colour thresholds are not supported for distance curves, so callers must not ask for them.
	 */
	@Override
	default float getMinColorThreshold() {
		throw new UnsupportedOperationException(); 
	}

	@Override
	default float getMaxColorThreshold() {
		throw new UnsupportedOperationException(); 
	}
}
