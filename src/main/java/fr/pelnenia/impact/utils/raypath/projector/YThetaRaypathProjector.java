package fr.pelnenia.impact.utils.raypath.projector;

import static fr.pelnenia.impact.core.utils.maths.MathUtil.count;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;

/**
 * Projector creating 2D profiles with the X axis expressed as an angle around the Y axis assuming the Y axis is the symmetry axis of the studied geometry. 
 * Angle is defined with zero parallel to the -Z axis. 
 * The axis XYZ are defined by the rep repere.
 * @see RayPath
 * @see RayPath3D
 */
public class YThetaRaypathProjector implements IRaypathProjector
{
	final Repere3D rep;

	public YThetaRaypathProjector(final Repere3D rep)
	{
		this.rep = rep;
	}

	@Override
	public RayPath project(final RayPath3D raypath)
	{
		if (raypath == null) {
			return null;
		} else {
			double[] trajectories = raypath.trajectoires.clone();
			// Cloned so the in-place frame change does not modify the input raypath.
			double[] times = raypath.tps.clone();

			Transformation3D.repereInv(this.rep).applyOnPoints(trajectories, 0, times.length, 3);

			double[] projectedTrajectories = new double[2 * times.length];

			for (final int i:count(times.length)) {
				final double x = trajectories[3 * i + 0];
				final double y = trajectories[3 * i + 1];
				final double z = trajectories[3 * i + 2];

				projectedTrajectories[2 * i + 0] = y;
				// atan2(x, -z) gives an angle in radians in [-pi, pi], zero along -Z. For example,
				// x=1 and z=0 give pi/2. The angle jumps by 2*pi where a ray crosses +Z.
				projectedTrajectories[2 * i + 1] = Math.atan2(x, -z);
			}

			return new RayPath(projectedTrajectories, times);
		}
	}
}
