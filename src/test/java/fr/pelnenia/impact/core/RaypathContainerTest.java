package fr.pelnenia.impact.core;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A ray path cut to a time window, as a gate cuts it (GateDataInfoAccessor). */
public class RaypathContainerTest {

	/** A gate that ends before the ray reaches the part (here in the wedge) holds no path. */
	@Test
	public void windowEndingBeforeThePathGivesAnEmptyPath() {
		// one ray: 2 us at the probe, 6 us at the interface, 10 us at the back wall
		double[][] points = { { 0, 0, 0, 2 }, { 0, 0, 10, 6 }, { 0, 0, 20, 10 } };
		// Each point is x, y, z, time; the ray's times run 2, 6, 10.
		RaypathContainer raypaths = RaypathContainer.build(new RaypathContainer.IRaypathAccessor() {
			@Override public int getRaypathCount() { return 1; }
			@Override public int getPointCount(int raypathIndex) { return points.length; }
			@Override public double getX(int raypathIndex, int pointIndex) { return points[pointIndex][0]; }
			@Override public double getY(int raypathIndex, int pointIndex) { return points[pointIndex][1]; }
			@Override public double getZ(int raypathIndex, int pointIndex) { return points[pointIndex][2]; }
			@Override public double getTime(int raypathIndex, int pointIndex) { return points[pointIndex][3]; }
		});

		// The window 0 to 1 ends before the ray's first time of 2, so nothing of the path falls
		// inside it.
		assertTrue(raypaths.getRaypath(0, 3).limit(0, 1).isEmpty());
	}
}
