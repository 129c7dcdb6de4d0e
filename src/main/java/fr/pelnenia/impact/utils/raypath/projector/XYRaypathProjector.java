/*
 * Projects a 3D raypath onto the XY plane of a given frame: each point is expressed in the frame's
 * coordinates, then its Z is dropped while the time samples are kept. A null raypath returns null.
 */
package fr.pelnenia.impact.utils.raypath.projector;

import static fr.pelnenia.impact.core.utils.maths.MathUtil.count;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;

/**
 * Projector creating 2D profiles parallel to an arbitrary XY plane.
 * @see RayPath
 * @see RayPath3D
 */
public class XYRaypathProjector implements IRaypathProjector
{
	final Repere3D rep;

	public XYRaypathProjector(final Repere3D rep)
	{
		this.rep = rep;
	}

	@Override
	public RayPath project(final RayPath3D raypath)
	{
		if (raypath != null) {
			double[] trajectories = raypath.trajectoires.clone();
			double[] times = raypath.tps.clone();

			// Transforms the cloned x,y,z triples in place, one per time sample, leaving the input
			// raypath's arrays unchanged.
			Transformation3D.repereInv(this.rep).applyOnPoints(trajectories, 0, times.length, 3);

			double[] projectedTrajectories = new double[2 * times.length];

			for (final int i:count(times.length)) {
				projectedTrajectories[2 * i + 0] = trajectories[3 * i + 0];
				projectedTrajectories[2 * i + 1] = trajectories[3 * i + 1];
			}
			return new RayPath(projectedTrajectories, times);
		} else {
			return null;
		}
	}
}
