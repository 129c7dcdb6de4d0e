/*
 * Declares read access to one depth echo-dynamic curve: callers get row ids, then read an
 * amplitude value, a depth and a distance for each row, within the reported depth bounds. By
 * default the color thresholds throw, and the color model comes from the shared curve scan color
 * model node.
 */
package fr.pelnenia.impact.imagerie.algo.echody.accessor.depth.base;

import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.algo.common.ImpactScanTools;
import fr.m2m.capture.collection.list.IntList;

import java.awt.image.IndexColorModel;

public interface IEchoDepthAccessor extends IAccessor {
    float getMinDepth();

    float getMaxDepth();

    IntList getRowIds();

    float getValue(int rowId);

    float getDepth(int rowId);

    float getDistance(int rowId);

    @Override
    default float getMinColorThreshold() {
        throw new UnsupportedOperationException();
    }

    @Override
    default float getMaxColorThreshold() {
        throw new UnsupportedOperationException();
    }

    @Override
    default IndexColorModel getIndexColorModel() {
        return ImpactScanTools.getCurveScanColorModelNode().getValue();
    }
}
