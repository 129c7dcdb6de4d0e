/*
 * Rectangle accessor that also reports whether persistence is running and returns a refreshed
 * float cache.
 */
package fr.pelnenia.impact.imagerie.algo.rectangle.accessor.base;

public interface IRectanglePersistenceAccessor extends IRectangleAccessor {

    boolean persistenceRunning();

    /**
     * Update accessor cache
     */
    float[][] updateCache();

}
