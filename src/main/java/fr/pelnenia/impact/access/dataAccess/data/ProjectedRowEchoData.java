package fr.pelnenia.impact.access.dataAccess.data;

import fr.m2m.capture.collection.accessor.indexed.IndexedAccessor;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.pelnenia.impact.core.RaypathContainer;

import java.io.IOException;

/**
 * Echo of each distance column of a gate: every shot's signal is laid along its raypath and each
 * sample falls in the column of its distance; a column keeps the sample of largest magnitude and
 * the depth where it lies. Distances and depths are measured from the grid start; a column no
 * sample reaches holds value 0 at depth 0.
 */
public class ProjectedRowEchoData extends ARegularRowEchoData {

	/** Gives the signal of a shot. */
	@FunctionalInterface
	public interface ShotSignalAccessor {
		ISignalData access(int shotIndex) throws IOException;
	}

	/**
	 * One entry per pixel, both starting at 0, so a pixel no sample reaches reads value 0 at depth
	 * 0.
	 */
	private final float[] values;
	private final float[] depths;

	public ProjectedRowEchoData(float minStartDistance, float minStartDepth, float distanceStep, int pixelCount, int shotCount,
			IndexedAccessor<RaypathContainer.Raypath> raypathAccessor, ShotSignalAccessor signalAccessor) throws IOException {
		super(distanceStep, pixelCount);
		this.values = new float[pixelCount];
		this.depths = new float[pixelCount];
		// The arrays are filled once here; the getters only read them afterwards.
		project(true, minStartDistance, minStartDepth, distanceStep, shotCount, raypathAccessor, signalAccessor, values, depths);
	}

	@Override
	protected float getPixelValue(int pixelIndex) {
		return values[pixelIndex];
	}

	@Override
	protected float getPixelVerticalCoord(int pixelIndex) {
		return depths[pixelIndex];
	}

	/**
	 * Lays every sample of every shot along its raypath (linear between the raypath points, past
	 * the last point along the last segment) and keeps per pixel the value of largest magnitude
	 * (the first of equal ones) with its other coordinate.
	 *
	 * @param alongDistance true for distance pixels (other coordinate: depth), false for depth
	 *        pixels (other coordinate: distance)
	 */
	static void project(boolean alongDistance, float minStartDistance, float minStartDepth, float step, int shotCount,
			IndexedAccessor<RaypathContainer.Raypath> raypathAccessor, ShotSignalAccessor signalAccessor, float[] values,
			float[] otherCoords) throws IOException {
		for (int shotIndex = 0; shotIndex < shotCount; shotIndex++) {
			RaypathContainer.Raypath raypath = raypathAccessor.access(shotIndex);
			ISignalData signal = signalAccessor.access(shotIndex);
			// Two points are the least that make a segment; a shot with no raypath or no signal is
			// skipped.
			if (raypath == null || signal == null || raypath.getPointCount() < 2) {
				continue;
			}
			// The segment index only grows across a shot's samples, which assumes the sample times
			// increase.
			int segment = 0;
			for (ISampleData sample : signal.getSamples()) {
				float time = sample.getTime();
				// The loop stops at the last segment (point count - 2), so later times extrapolate
				// along it with a factor above 1.
				while (time > raypath.getTime(segment + 1) && segment < raypath.getPointCount() - 2) {
					segment++;
				}
				double t0 = raypath.getTime(segment);
				// For example, segment times 10 and 20 and sample time 15 give factor 0.5, halfway
				// between the two points.
				double factor = (time - t0) / (raypath.getTime(segment + 1) - t0);
				float distance = (float) (raypath.getX(segment) + factor * (raypath.getX(segment + 1) - raypath.getX(segment))) - minStartDistance;
				float depth = (float) (raypath.getZ(segment) + factor * (raypath.getZ(segment + 1) - raypath.getZ(segment))) - minStartDepth;
				// For example, distance 7.4 and step 2 give 3.7, which rounds to pixel 4; that
				// pixel covers distances 7 up to 9.
				int pixelIndex = Math.round((alongDistance ? distance : depth) / step);
				// The comparison is strict, so a later sample of equal magnitude keeps the first
				// one; pixels out of range are dropped.
				if (pixelIndex >= 0 && pixelIndex < values.length && Math.abs(sample.getValue()) > Math.abs(values[pixelIndex])) {
					values[pixelIndex] = sample.getValue();
					otherCoords[pixelIndex] = alongDistance ? depth : distance;
				}
			}
		}
	}
}
