/*
 * Declares a grid algorithm producing R results, rebuilt over the whole grid or only a Rectangle,
 * with grid reset and readiness check.
 */
package fr.pelnenia.civavisu.mt.common.algo;

import java.awt.Rectangle;

public interface IGridAlgo<R extends IAlgoGridResult> extends IAlgo<R> {

    @Deprecated
    public void rebuild() throws InterruptedException;

    public R rebuild(R res, Rectangle where) throws InterruptedException;

    public R rebuild(R res) throws InterruptedException;

    public void resetGrid();

    public boolean isGridReady();
}
