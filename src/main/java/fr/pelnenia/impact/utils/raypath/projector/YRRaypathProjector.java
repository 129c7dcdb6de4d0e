package fr.pelnenia.impact.utils.raypath.projector;

import static fr.pelnenia.impact.core.utils.maths.MathUtil.count;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;

/**
 * Projector creating 2D profiles in the YR plane, assuming the Y axis is the symmetry axis of the studied geometry. 
 * The axis XYZ are defined by the rep repere.
 * @see RayPath
 * @see RayPath3D
 */
public class YRRaypathProjector implements IRaypathProjector
{
	final Repere3D rep;

	public YRRaypathProjector(final Repere3D rep)
	{
		this.rep = rep;
	}

	@Override
	public RayPath project(final RayPath3D raypath)
	{
		if (raypath == null) {
			return null;
		}

		// The clones keep the in-place frame change below from modifying the input raypath's
		// arrays.
		double[] trajectories = raypath.trajectoires.clone();
		double[] times = raypath.tps.clone();

		// Points are expressed in the local frame so that Y is the symmetry axis before
		// projecting.
		Transformation3D.repereInv(this.rep).applyOnPoints(trajectories, 0, times.length, 3);

		double[] projectedTrajectories = new double[2 * times.length];

		for (final int i:count(times.length)) {
			final double x = trajectories[3 * i + 0];
			final double y = trajectories[3 * i + 1];
			final double z = trajectories[3 * i + 2];

			projectedTrajectories[2 * i + 0] = y;
			// The second coordinate is the distance to the Y axis, always non-negative, so points
			// on opposite sides at the same radius coincide. For example, x=3 and z=4 give 5.
			projectedTrajectories[2 * i + 1] = Math.hypot(x, z);
		}

		return new RayPath(projectedTrajectories, times);
	}
}
