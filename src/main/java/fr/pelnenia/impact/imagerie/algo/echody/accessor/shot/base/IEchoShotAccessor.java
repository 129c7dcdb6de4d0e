/*
 * Contract for reading one value per echo shot: a peak amplitude, a peak time and the list of shot
 * ids to iterate. By default it uses the curve scan colour model, and calling either colour
 * threshold throws.
 */
package fr.pelnenia.impact.imagerie.algo.echody.accessor.shot.base;

import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.algo.common.ImpactScanTools;
import fr.m2m.capture.collection.list.IntList;

import java.awt.image.IndexColorModel;

/**
 * Interface pour accéder aux données de shots d'échographie.
 *
 */
public interface IEchoShotAccessor extends IAccessor {
    /**
     * The argument is one of the values returned by getShotIds.
     */
    double getAmp(int shotId);
    double getTime(int shotIndex);
    IntList getShotIds();

    @Override
    default IndexColorModel getIndexColorModel() {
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
