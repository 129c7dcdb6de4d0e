package fr.pelnenia.impact.moteur.algo;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.imagerie.IReleaseResources;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;

/**
 * Interface commune à tous les algorithmes : micro-algorithmes et algorithmes imagerie.
 *
 * @param <Acc>
 * @param <R>
 */
public interface IAlgoImpact<Acc extends IAccessor, R> extends IReleaseResources {

    /**
     * Runs the computation; it may be interrupted, and getResult is read afterwards.
     */
    void build() throws InterruptedException;

    R getResult();

    void updateAlgo(CoordContext coordContext);

    void clearCache();
}
