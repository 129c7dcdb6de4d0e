/*
 * Exposes a grid still being built elsewhere, held as a Future, to progressive top-echo
 * processing, together with a fixed reference amplitude and a mapping from scan-axis positions to
 * fractional grid indices.
 */
package fr.pelnenia.impact.imagerie.algo.echody.accessor.scan.relecture;

import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.imagerie.algo.progressive.IProgressiveTopEchoAccessor;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class EchoScanRelectureAccessor implements IProgressiveTopEchoAccessor {

    private final IAxisPositionAccessor scanPositionAccessor;
    private final float echRef;
    private final Future<IProgressiveGrid> grid;

    public EchoScanRelectureAccessor(IAxisPositionAccessor scanPositionAccessor, float echRef, Future<IProgressiveGrid> grid) {
        this.scanPositionAccessor = scanPositionAccessor;
        this.echRef = echRef;
        this.grid = grid;
    }

    @Override
    public IProgressiveGrid getProgressiveGrid() throws InterruptedException {
        // Blocks until the future completes; cancellation becomes an InterruptedException, and a
        // failure rethrows its cause wrapped in a RuntimeException.
        try {
            return grid.get();
        } catch (CancellationException e) {
            throw new InterruptedException();
        } catch (ExecutionException e) {
            throw new RuntimeException(e.getCause());
        }
    }

    @Override
    public float getAmpRef() {
        return echRef;
    }

    @Override
    public double getXIndex(double x) {
        // The result is fractional, not rounded: with first position 100 and step 0.5, x = 101.25
        // gives 1.25 / 0.5 = 2.5.
        return (x - scanPositionAccessor.getFirstPosition()) / scanPositionAccessor.getPositionStep();
    }

}
