package fr.pelnenia.impact.access.raypath;

import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.Patchwork;
import fr.m2m.capture.collection.list.IntList;

/**
 * Provides access on raypath elements.
 */
public interface IRaypathProvider {
	/**
	 * Returns the transducer position reference.
	 *
	 * @param timer
	 *            the time passing.
	 * @param coders
	 *            the coder values.
	 * @return the transducer position reference.
	 */
	double[] getRepereTransducer(float timer, IntList coders);

	/**
	 * Returns the raw 3D data for the selected raypath.
	 *
	 * @param shotIndex
	 *            the shot index.
	 * @return the raw 3D data for the selected raypath.
	 */
	default double[] getRaypath3DLocal(int shotIndex, double[] raypathCache) {
		return getRaypath3DLocal(shotIndex, raypathCache, false);
	}

	/**
	 * Returns the raw 3D data for the selected raypath.
	 *
	 * @param shotIndex
	 *            the shot index.
	 * @return the raw 3D data for the selected raypath.
	 */
	default double[] getRaypath3DLocal(int shotIndex, double[] raypathCache, boolean direct) {
		// With direct set to false, this fills a packed array with four values per point: x, y, z
		// and time. For example, 3 points give 12 doubles, with point 1 at indices 4 to 7.
		RaypathContainer.Raypath raypath = getRaypathLocal(shotIndex, direct);
		if(raypath == null) return null;

		// The cache is reused when it is large enough, so trailing entries past 4 * pointCount may
		// hold stale values from an earlier path. Callers should use the point count, not the
		// array length.
		if(raypathCache == null || raypathCache.length < 4 * raypath.getPointCount()) {
			raypathCache = new double[4 * raypath.getPointCount()];
		}

		for(int pointIndex : MathUtil.count(raypath.getPointCount())) {
			raypathCache[4 * pointIndex + 0] = raypath.getX(pointIndex);
			raypathCache[4 * pointIndex + 1] = raypath.getY(pointIndex);
			raypathCache[4 * pointIndex + 2] = raypath.getZ(pointIndex);
			raypathCache[4 * pointIndex + 3] = raypath.getTime(pointIndex);
		}
		return raypathCache;
	}

	/**
	 * Returns the selected raypath.
	 *
	 * @param shotIndex
	 *            the shot index.
	 * @return the selected raypath.
	 */
	default RaypathContainer.Raypath getRaypathLocal(int shotIndex) {
		return getRaypathLocal(shotIndex, false);
	}

	/**
	 * Returns the selected raypath.
	 *
	 * @param shotIndex
	 *            the shot index.
	 * @return the selected raypath.
	 */
	RaypathContainer.Raypath getRaypathLocal(int shotIndex, boolean direct);

	/**
	 * Returns the patchwork based on selected raypath container.
	 *
	 * @return the patchwork based on selected raypath container.
	 */
	Patchwork getPatchwork();

	/**
	 * Returns the painter input segment required by the painting.
	 *
	 * @return the painter input segment required by the painting.
	 */
	int getInputSegment();

	/**
	 * Returns the shot count of available raypaths.
	 *
	 * @return the shot count of available raypaths.
	 */
	int getShotCount();
}
