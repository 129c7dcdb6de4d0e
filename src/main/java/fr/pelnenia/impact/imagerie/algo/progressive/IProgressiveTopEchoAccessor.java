/*
 * Accessor that gives a progressive grid, whose retrieval can be interrupted, along with a
 * reference amplitude and a conversion from a real X value to a double index. It also supplies
 * IAccessor defaults: a shared color model, and color thresholds that are not supported.
 */
package fr.pelnenia.impact.imagerie.algo.progressive;

import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.algo.common.ImpactScanTools;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;

import java.awt.image.IndexColorModel;

public interface IProgressiveTopEchoAccessor extends IAccessor {

    IProgressiveGrid getProgressiveGrid() throws InterruptedException;

    float getAmpRef();

     double getXIndex(double realXValue);

    /**
     * Reads the shared curve-scan color model node on each call, so implementations follow its
     * current value unless they override this.
     */
    @Override
    default IndexColorModel getIndexColorModel() {
        return ImpactScanTools.getCurveScanColorModelNode().getValue();
    }

    /**
     * Both color thresholds throw UnsupportedOperationException by default, so an implementation
     * whose callers ask for them must override these.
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
