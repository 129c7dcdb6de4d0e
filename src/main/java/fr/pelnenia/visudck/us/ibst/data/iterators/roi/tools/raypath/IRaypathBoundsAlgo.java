package fr.pelnenia.visudck.us.ibst.data.iterators.roi.tools.raypath;

import fr.pelnenia.civavisu.core.util.RayPath3D;

import java.util.List;

/**
 * Computes where a ray path crosses the boundary of a region.
 */
public interface IRaypathBoundsAlgo {

	/**
	 * Times at which the ray path of the position (numIncMec, numBalMec) enters and leaves the
	 * region, in increasing order: each [start, end] pair is a stretch inside it.
	 */
	List<Double> computeBounds(RayPath3D rayPath, int numIncMec, int numBalMec) throws InterruptedException;
}
