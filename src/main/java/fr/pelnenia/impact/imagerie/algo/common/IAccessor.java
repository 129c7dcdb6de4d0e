/*
 * The minimum accessor contract: an index colour model, a colour threshold range and a per-shot
 * index offset.
 */
package fr.pelnenia.impact.imagerie.algo.common;

import java.awt.image.IndexColorModel;

public interface IAccessor {

    /**
     * By default every shot has an offset of 0.
     */
    default int getOffsetIndex(int shotId) {
        return 0;
    }

    IndexColorModel getIndexColorModel();

    float getMinColorThreshold();

    float getMaxColorThreshold();
}
