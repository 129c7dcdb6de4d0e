/*
 * Adds a second, cached trace with its own period, plus persistence state and reset, to an A-scan
 * accessor.
 */
package fr.pelnenia.impact.imagerie.algo.ascan.accessor.base;

import fr.m2m.capture.collection.list.FloatList;

public interface IAScanPersistenceAccessor extends IAScanAccessor {
    boolean persistenceRunning();

    double getCachedTimePeriod();

    FloatList getCachedSamples();

    float[] updateCache();

    void clear();
}
