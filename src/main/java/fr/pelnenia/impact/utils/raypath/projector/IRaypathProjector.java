package fr.pelnenia.impact.utils.raypath.projector;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.core.util.RayPath3D;

/**
 * Interface for raypath projection
 * @see RayPath
 * @see RayPath3D
 */
public interface IRaypathProjector 
{
	/**
	 * Project the given {@link RayPath3D} into a {@link RayPath}
	 * @param raypath3d
	 * 			raypath to project
	 * @return
	 * 			projected raypath
	 */
	public RayPath project(final RayPath3D raypath3d);
}
