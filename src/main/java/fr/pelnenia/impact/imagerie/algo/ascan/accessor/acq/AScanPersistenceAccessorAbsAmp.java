/*
 * Wraps another persistence accessor and forwards every call to it unchanged, except the two
 * sample lists. Both the live samples and the cached samples come back through
 * FloatListTools.transform, with TDS::redressage applied to each value. Time bounds, periods,
 * saturation flags and the array from updateCache are the inner accessor's own.
 */
package fr.pelnenia.impact.imagerie.algo.ascan.accessor.acq;

import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanPersistenceAccessor;
import fr.pelnenia.impact.imagerie.algo.common.TDS;
import fr.m2m.capture.collection.list.BooleanList;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.collection.list.tools.FloatListTools;

public class AScanPersistenceAccessorAbsAmp implements IAScanPersistenceAccessor {

	/**
	 * Accesseur de base.
	 */
	private final IAScanPersistenceAccessor acc;

	/**
	 * Constructeur
	 * 
	 * @param acc Accesseur de base.
	 */
	public AScanPersistenceAccessorAbsAmp(IAScanPersistenceAccessor acc) {
		this.acc = acc;
	}

	@Override
	public double getStartTime() {
		return acc.getStartTime();
	}

	@Override
	public double getEndTime() {
		return acc.getEndTime();
	}

	@Override
	public double getTimePeriod() {
		return acc.getTimePeriod();
	}

	@Override
	public FloatList getSamples() {
		// The inner list is fetched anew on each call, so the transform always works on whatever
		// the inner accessor returns at that moment.
		return FloatListTools.transform(acc.getSamples(), TDS::redressage);
	}

	@Override
	public void clear() {
		acc.clear();
	}

	@Override
	public boolean persistenceRunning() {
		return acc.persistenceRunning();
	}

	@Override
	public BooleanList getSaturationSampleFlags() {
		return acc.getSaturationSampleFlags();
	}

	@Override
	public double getCachedTimePeriod() {
		return acc.getCachedTimePeriod();
	}

	@Override
	public FloatList getCachedSamples() {
		// Same transform as getSamples, applied to the cache. getCachedTimePeriod is forwarded as
		// is, so only amplitudes change and timing does not.
		return FloatListTools.transform(acc.getCachedSamples(), TDS::redressage);
	}

	@Override
	public float[] updateCache() {
		return acc.updateCache();
	}

}
