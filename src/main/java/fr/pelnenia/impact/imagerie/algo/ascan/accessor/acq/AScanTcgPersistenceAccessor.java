/*
 * Adds a persistence view to a plain A-scan accessor. Live samples, times and saturation flags
 * come from the wrapped accessor, while cached samples are read from a remanence frame grid at the
 * shot index fixed at construction, with missing grid samples read as NaN. clear resets the grid.
 * The cached time period is the live period scaled by the ratio of the maximum to the minimum
 * compression factor.
 */
package fr.pelnenia.impact.imagerie.algo.ascan.accessor.acq;

import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessor;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanPersistenceAccessor;
import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;
import fr.m2m.capture.collection.list.BooleanList;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.collection.list.adapted.FloatAdaptedList;
import fr.m2m.capture.review.data.standard.ISampleData;

public class AScanTcgPersistenceAccessor implements IAScanPersistenceAccessor {

	/**
	 * Accesseur de base.
	 */
	private final IAScanAccessor acc;

	/**
	 * Grille des problèmes de remanence.
	 */
	private final IFrameGrid remnentGrid;

	/**
	 * Cache.
	 */
	private final FloatList cachedSamples;

	/**
	 * Denominator of the cached-period ratio; it is 1 when the three-argument constructor is used.
	 */
	private final int minCompressionFactor;

	/**
	 * Numerator of the cached-period ratio; it is 1 when the three-argument constructor is used.
	 */
	private final int maxCompressionFactor;

	/**
	 * Constructeur.
	 * 
	 * @param acc         Accesseur de base.
	 * @param remnentGrid Grille des problèmes de remanence.
	 * @param shotIndex   Index de tir.
	 */
	public AScanTcgPersistenceAccessor(IAScanAccessor acc, IFrameGrid remnentGrid, int shotIndex) {
		// With both factors at 1, getCachedTimePeriod equals the wrapped accessor's period.
		this(acc, remnentGrid, shotIndex, 1, 1);
	}

	/**
	 * Constructeur.
	 * 
	 * @param acc         Accesseur de base.
	 * @param remnentGrid Grille des problèmes de remanence.
	 * @param shotIndex   Index de tir.
	 */
	public AScanTcgPersistenceAccessor(IAScanAccessor acc, IFrameGrid remnentGrid, int shotIndex,
			int minCompressionFactor, int maxCompressionFactor) {
		this.acc = acc;
		this.remnentGrid = remnentGrid;
		this.minCompressionFactor = minCompressionFactor;
		this.maxCompressionFactor = maxCompressionFactor;
		// One cached entry per grid row (getYSize). Each entry is looked up in the grid at the
		// shotIndex captured here, and acc.getOffsetIndex(0) is passed as the adapted list's
		// second argument.
		cachedSamples = new FloatAdaptedList(remnentGrid.getYSize(), acc.getOffsetIndex(0), sampleIndex -> {
			ISampleData sample = remnentGrid.getSampleAt(shotIndex, sampleIndex);
			return (sample != null) ? sample.getValue() : Float.NaN;
		});
	}

	@Override
	public void clear() {
		// Only the grid is reset; the wrapped accessor is left untouched.
		remnentGrid.reset();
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
		return acc.getSamples();
	}

	@Override
	public BooleanList getSaturationSampleFlags() {
		return acc.getSaturationSampleFlags();
	}

	@Override
	public boolean persistenceRunning() {
		// Returns a constant false, whatever the grid holds.
		return false;
	}

	@Override
	public double getCachedTimePeriod() {
		// The float cast makes the division fractional: max 8, min 2 and a period of 0.01 give 8 /
		// 2 × 0.01 = 0.04. A zero minimum yields infinity or NaN rather than an exception.
		return (float) maxCompressionFactor / minCompressionFactor * acc.getTimePeriod();
	}

	@Override
	public FloatList getCachedSamples() {
		return cachedSamples;
	}

	@Override
	public float[] updateCache() {
		return null;
	}

}
