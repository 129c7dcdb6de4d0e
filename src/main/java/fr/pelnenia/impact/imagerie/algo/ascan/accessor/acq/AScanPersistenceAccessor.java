package fr.pelnenia.impact.imagerie.algo.ascan.accessor.acq;

import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessor;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanPersistenceAccessor;
import fr.pelnenia.impact.imagerie.algo.common.TDS;
import fr.m2m.capture.collection.list.BooleanList;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.collection.list.array.FloatArrayList;

import java.util.Arrays;

/**
 * Exposes the live signal unchanged and keeps a running per-sample maximum of rectified amplitude
 * in a shared cache array.
 */
public class AScanPersistenceAccessor implements IAScanPersistenceAccessor {

    private final IAScanAccessor acc;
    private final float[] cache;
    private final FloatList cachedSamples;
    private final boolean persistenceRunning;

    /**
     * Build an A-Scan accessor which wraps a signal accessor and keeps an
     * internal samples cache.
     *
     * @param acc the signal A-Scan accessor
     * @param cache pre-allocated cache array
     * @param persistenceRunning true if the cache is currently updated
     */
    public AScanPersistenceAccessor(IAScanAccessor acc, float[] cache, boolean persistenceRunning) {
        this.acc = acc;
        this.cache = cache;
        // The list shares the cache array, so updateCache and clear show through in
        // getCachedSamples without rebuilding it.
        this.cachedSamples = new FloatArrayList(cache);
        this.persistenceRunning = persistenceRunning;
    }

    @Override
    public void clear() {
        // Fills the shared array in place, which also empties the cache held by the factory and by
        // every accessor sharing it.
        Arrays.fill(this.cache, 0.0f);
    }

    @Override
    public double getStartTime() {
        return this.acc.getStartTime();
    }

    @Override
    public double getEndTime() {
        return this.acc.getEndTime();
    }

    @Override
    public double getTimePeriod() {
        return this.acc.getTimePeriod();
    }

    @Override
    public FloatList getSamples() {
        return this.acc.getSamples();
    }

    @Override
    public BooleanList getSaturationSampleFlags() {
        return this.acc.getSaturationSampleFlags();
    }
    
    @Override
    public boolean persistenceRunning() {
        return this.persistenceRunning;
    }

    @Override
    public double getCachedTimePeriod() {
        // Scales the signal period by the ratio of signal samples to cache samples. For example,
        // 200 signal samples, a 100-sample cache and a period of 1 give 2.
        return (float) this.acc.getSamples().size() / this.cachedSamples.size() * this.acc.getTimePeriod();
    }

    @Override
    public FloatList getCachedSamples() {
        return this.cachedSamples;
    }

    /**
     * Updates the cache with each sample whose rectified amplitude is greater
     * than the cached one.
     *
     * @return the samples cache
     */
    @Override
    public float[] updateCache() {
        FloatList samples = this.acc.getSamples();
        for (int index : MathUtil.count(samples.size())) {
            float val = samples.get(index);
            // Comparison uses rectified values but stores the signed sample. The index assumes the
            // signal is no longer than the cache; a longer signal throws
            // ArrayIndexOutOfBoundsException.
            if (TDS.redressage(val) > TDS.redressage(this.cache[index])) {
                this.cache[index] = val;
            }
        }
        return this.cache;
    }

}
