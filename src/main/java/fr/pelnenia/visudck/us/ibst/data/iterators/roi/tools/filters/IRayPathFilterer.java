/*
 * Fills the caller's queue with sample numbers for the ray path parts passing a filter.
 */
package fr.pelnenia.visudck.us.ibst.data.iterators.roi.tools.filters;

import fr.pelnenia.civavisu.core.util.RayPath3D;

import java.util.Queue;

public interface IRayPathFilterer {
		
		Queue<Integer> filterRayPath(final RayPath3D rayPath,
															final Queue<Integer> toReturn) throws InterruptedException;
}
