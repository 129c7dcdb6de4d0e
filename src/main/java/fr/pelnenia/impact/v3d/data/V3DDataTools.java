package fr.pelnenia.impact.v3d.data;

import java.io.IOException;

import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.core.ImpactRaypathTools;

/**
 * Computations behind the 3D data views: the raypaths of the shots, the box or plane they cover,
 * and the amplitudes they carry, put on a grid.
 */
public final class V3DDataTools {

	private V3DDataTools() {
	}

	/**
	 * The raypath of each shot in the transducer's frame, null for a shot without one.
	 *
	 * @param direct the direct raypaths (without reflections) instead of the full ones
	 */
	public static RayPath3D[] computeRaypath(IDataAccess dataAccess, IRaypathProvider raypathProvider, boolean direct) {
		// Sized by dataAccess's shot count; raypathProvider is asked for the same indices, so it
		// needs as many shots.
		RayPath3D[] raypaths = new RayPath3D[dataAccess.getShotCount()];
		for (int shotIndex = 0; shotIndex < raypaths.length; shotIndex++) {
			double[] raw = raypathProvider.getRaypath3DLocal(shotIndex, null, direct);
			raypaths[shotIndex] = raw == null ? null : ImpactRaypathTools.convertTrajetToRayPath3D(raw);
		}
		return raypaths;
	}

	/**
	 * The box holding every point of the raypaths: xMin, yMin, zMin, xMax, yMax, zMax.
	 */
	public static double[] computeGridBounds(RayPath3D[] raypaths) {
		// Starts inverted, so with no points every min stays above its max.
		double[] bounds = { Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE };
		for (RayPath3D raypath : raypaths) {
			if (raypath == null) {
				continue;
			}
			double[] xyz = raypath.trajectoires;
			for (int i = 0; i + 2 < xyz.length; i += 3) {
				for (int axis = 0; axis < 3; axis++) {
					bounds[axis] = Math.min(bounds[axis], xyz[i + axis]);
					bounds[axis + 3] = Math.max(bounds[axis + 3], xyz[i + axis]);
				}
			}
		}
		return bounds;
	}

	/**
	 * The largest distance between the ends of two successive raypaths: how far apart the beams
	 * are where they end, the finest grid step worth building.
	 */
	public static double computeMaxSpacing(RayPath3D[] raypaths) {
		double maxSpacing = 0;
		double[] previous = null;
		for (RayPath3D raypath : raypaths) {
			// previous survives a skipped raypath, so spacing spans the gap; ends (0,0,0) and
			// (3,4,0) give 5.
			if (raypath == null || raypath.trajectoires.length < 3) {
				continue;
			}
			double[] xyz = raypath.trajectoires;
			double[] end = { xyz[xyz.length - 3], xyz[xyz.length - 2], xyz[xyz.length - 1] };
			if (previous != null) {
				double dx = end[0] - previous[0];
				double dy = end[1] - previous[1];
				double dz = end[2] - previous[2];
				maxSpacing = Math.max(maxSpacing, Math.sqrt(dx * dx + dy * dy + dz * dz));
			}
			previous = end;
		}
		return maxSpacing;
	}

	/**
	 * Puts the amplitudes of one frame on the grid: each sample of each shot goes to the grid
	 * point nearest to where its raypath is at the sample's time, as its amplitude over the
	 * reference value divided by the dynamic; a point keeps the largest amplitude it gets.
	 */
	public static void fillGridData(V3DDataGrid grid, IDataAccess dataAccess, float dynamic, RayPath3D[] raypaths, int frameId) throws IOException {
		// A zero ref gives infinite or NaN amplitudes; NaN fails the test below and is never
		// stored.
		float ref = dataAccess.getRefValue();
		float[] values = grid.getValues();
		double[] position = new double[3];
		for (int shotIndex = 0; shotIndex < raypaths.length; shotIndex++) {
			RayPath3D raypath = raypaths[shotIndex];
			if (raypath == null || raypath.isEmpty()) {
				continue;
			}
			ISignalData signalData = dataAccess.getSignalData(frameId, shotIndex);
			if (signalData == null) {
				continue;
			}
			for (ISampleData sample : signalData.getSamples()) {
				if (!raypath.getPosition(sample.getTime(), position)) {
					continue;
				}
				int x = index(position[0], grid.getXMin(), grid.getXStep(), grid.getXCount());
				int y = index(position[1], grid.getYMin(), grid.getYStep(), grid.getYCount());
				int z = index(position[2], grid.getZMin(), grid.getZStep(), grid.getZCount());
				if (x < 0 || y < 0 || z < 0) {
					continue;
				}
				// Sample value -40, ref 80 and dynamic 2 give 0.25.
				float amplitude = Math.abs(sample.getValue() / ref) / dynamic;
				int cell = x + grid.getXCount() * (y + grid.getYCount() * z);
				// Values start at zero; filling several frames into one grid keeps each point's
				// maximum over all of them.
				if (amplitude > values[cell]) {
					values[cell] = amplitude;
				}
			}
		}
	}

	/** Nearest grid index of a coordinate, -1 outside the grid. */
	private static int index(double value, double min, double step, int count) {
		// With min 0 and step 1, 2.5 gives 3 and -0.5 gives 0; a zero or NaN step puts everything
		// at 0.
		int i = step > 0 ? (int) Math.round((value - min) / step) : 0;
		return i >= 0 && i < count ? i : -1;
	}

	/**
	 * The frame of the image plane of one skew sector, in the transducer's frame: U is the
	 * horizontal direction the sector's raypaths go in, W the vertical, V = W x U, from the origin.
	 * The shots are split in skewCount equal sectors, in order.
	 */
	public static CoordSystemImm computeCoordSystem(IRaypathProvider raypathProvider, int skewIndex, int skewCount) {
		// 10 shots in 3 sectors give 3 each, leaving shot 9 in none; a skewCount of 0 counts as 1.
		int perSector = raypathProvider.getShotCount() / Math.max(1, skewCount);
		double dx = 0;
		double dy = 0;
		for (int shotIndex = skewIndex * perSector; shotIndex < (skewIndex + 1) * perSector; shotIndex++) {
			double[] raw = raypathProvider.getRaypath3DLocal(shotIndex, null, false);
			// Read as groups of four values, at least two; last starts the final group, 4 for 10
			// values.
			if (raw != null && raw.length >= 8) {
				int last = 4 * (raw.length / 4 - 1);
				dx += raw[last] - raw[0];
				dy += raw[last + 1] - raw[1];
			}
		}
		double norm = Math.sqrt(dx * dx + dy * dy);
		// With no horizontal travel at all, U falls back to the x axis.
		if (norm < 1e-12) {
			dx = 1;
			dy = 0;
		} else {
			dx /= norm;
			dy /= norm;
		}
		return new CoordSystemImm(0, 0, 0, dx, dy, 0, -dy, dx, 0, 0, 0, 1);
	}

	/**
	 * The rectangle of the image plane holding every point of the raypaths projected on it: xMin,
	 * zMin, xMax, zMax in the plane's U and W coordinates.
	 */
	public static double[] computeImageBounds(RayPath3D[] raypaths, CoordSystemImm coordSystem) {
		double[] bounds = { Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE };
		for (RayPath3D raypath : raypaths) {
			if (raypath == null) {
				continue;
			}
			double[] xyz = raypath.trajectoires;
			for (int i = 0; i + 2 < xyz.length; i += 3) {
				double px = xyz[i] - coordSystem.getX0();
				double py = xyz[i + 1] - coordSystem.getY0();
				double pz = xyz[i + 2] - coordSystem.getZ0();
				// The V component is dropped: with U along x and W along z, (3, 5, -2) gives u 3,
				// w -2.
				double u = px * coordSystem.getUx() + py * coordSystem.getUy() + pz * coordSystem.getUz();
				double w = px * coordSystem.getWx() + py * coordSystem.getWy() + pz * coordSystem.getWz();
				bounds[0] = Math.min(bounds[0], u);
				bounds[1] = Math.min(bounds[1], w);
				bounds[2] = Math.max(bounds[2], u);
				bounds[3] = Math.max(bounds[3], w);
			}
		}
		return bounds;
	}
}
