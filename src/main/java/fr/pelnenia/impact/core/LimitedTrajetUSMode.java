/*
 * Wraps a delegate raypath source and keeps one computed raypath per position, sequence and shot.
 * Each raypath comes from the delegate, goes through NativeRaypathTools.computeRaypath with
 * argument 2, and is then stored. Later calls copy from the store instead.
 */
package fr.pelnenia.impact.core;

import fr.pelnenia.apiCivaUT.IRaypathMode;
import fr.pelnenia.impact.util.NativeRaypathTools;

/**
 * This provider (Decorator DP) computes a default raypath
 * from the delegate and caches the data
 *
 */
class LimitedTrajetUSMode extends TrajetUSMode {

	/**
	 * Builds the cache with one empty slot per position, sequence and shot, using the counts
	 * reported by nativeTrajet.
	 */
	public static IRaypathMode build(ANativeTrajet nativeTrajet, IRaypathMode delegate) {

		int nbPos = nativeTrajet.getNbPos();
		int nbSeq = nativeTrajet.getNbSeq();
		int nbTir = nativeTrajet.getNbTir();
		return new LimitedTrajetUSMode(delegate, new double[nbPos][nbSeq][nbTir][]);
	}

	private LimitedTrajetUSMode(IRaypathMode delegate, double[][][][] cache) {
		super(delegate, cache, null);
	}

	@Override
	public double[] getTrajet3D(int posIndex, int seqIndex, int tirIndex, double[] trajCache) {
		// On the first request the result is stored as a clone, so a caller refilling the returned
		// buffer cannot alter the cached copy.
		if (cache[posIndex][seqIndex][tirIndex]==null) {
			trajCache = delegate.getTrajet3D(posIndex, seqIndex, tirIndex, trajCache);
			trajCache = NativeRaypathTools.computeRaypath(trajCache, 2);
			cache[posIndex][seqIndex][tirIndex] = trajCache.clone();
		} else {
			int length = cache[posIndex][seqIndex][tirIndex].length;
			// The caller's buffer is reused only when its length matches exactly, so the returned
			// array is always as long as the stored raypath.
			if(trajCache == null ||trajCache.length != length) {
				trajCache = new double[length];
			}
			System.arraycopy(cache[posIndex][seqIndex][tirIndex], 0, trajCache, 0, length);
		}
		return trajCache;
	}

}
