/*
 * Accessor that gives a progressive grid, whose retrieval can be interrupted, along with a
 * reference amplitude and a conversion from a real Y value to a double index.
 */
package fr.pelnenia.impact.imagerie.algo.progressive;

import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;

public interface IProgressiveSideEchoAccessor extends IAccessor {

    IProgressiveGrid getProgressiveGrid() throws InterruptedException;

    float getAmpRef();

     double getYIndex(double realYValue);
}
