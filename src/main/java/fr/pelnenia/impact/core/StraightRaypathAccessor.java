/*
 * Serves fixed straight raypaths of three points each through IRaypathAccessor, using raypathIndex
 * as X, so consecutive paths lie one unit apart. Points are kept in cache as (x, y, z, time)
 * quadruples.
 */
package fr.pelnenia.impact.core;

public class StraightRaypathAccessor implements RaypathContainer.IRaypathAccessor {

	/**
	 * MAX_HEIGHT is 1000 and MAX_LENGTH 100000: the first point sits at z = -1000 and the last at
	 * z = 100000, and time equals z.
	 */
	private static final int MAX_HEIGHT = 100 * 10;
	private static final int MAX_LENGTH = 1000 * 100;

	private final int raypathCount;
	private final int currentIndex = -1;
	private final double[] cache = new double[3 * 4];

	public StraightRaypathAccessor(int raypathCount) {
		this.raypathCount = raypathCount;
	}

	@Override
	public int getRaypathCount() {
		return this.raypathCount;
	}

	@Override
	public int getPointCount(int raypathIndex) {
		return 3;
	}

	private void selectRaypath(int raypathIndex) {
		// Index -1 leaves the cache as it is; any other index rewrites all three points on every
		// getter call.
		if (-1 != raypathIndex) {
			// Construction d'un trajet rectiligne
			this.cache[0 * 4 + 0] = raypathIndex;
			this.cache[0 * 4 + 1] = 0;
			this.cache[0 * 4 + 2] = -MAX_HEIGHT;
			this.cache[0 * 4 + 3] = -MAX_HEIGHT;

			this.cache[1 * 4 + 0] = raypathIndex;
			this.cache[1 * 4 + 1] = 0;
			this.cache[1 * 4 + 2] = 0;
			this.cache[1 * 4 + 3] = 0;

			this.cache[2 * 4 + 0] = raypathIndex;
			this.cache[2 * 4 + 1] = 0;
			this.cache[2 * 4 + 2] = MAX_LENGTH;
			this.cache[2 * 4 + 3] = MAX_LENGTH;
		}
	}

	@Override
	public double getX(int raypathIndex, int pointIndex) {
		this.selectRaypath(raypathIndex);
		return this.cache[4 * pointIndex + 0];
	}

	@Override
	public double getY(int raypathIndex, int pointIndex) {
		this.selectRaypath(raypathIndex);
		return this.cache[4 * pointIndex + 1];
	}

	@Override
	public double getZ(int raypathIndex, int pointIndex) {
		this.selectRaypath(raypathIndex);
		return this.cache[4 * pointIndex + 2];
	}

	@Override
	public double getTime(int raypathIndex, int pointIndex) {
		this.selectRaypath(raypathIndex);
		return this.cache[4 * pointIndex + 3];
	}

}
