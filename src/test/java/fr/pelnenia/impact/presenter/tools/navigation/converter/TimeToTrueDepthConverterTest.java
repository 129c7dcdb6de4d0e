package fr.pelnenia.impact.presenter.tools.navigation.converter;

import static org.junit.Assert.assertEquals;

import fr.pelnenia.impact.core.RaypathContainer;

import org.junit.Test;

/**
 * Plane reverse conversion (true depth to time) along a ray path built from (x, z, time) points.
 */
public class TimeToTrueDepthConverterTest {

	private static RaypathContainer.Raypath raypath(final double[][] points) {
		return RaypathContainer.build(new RaypathContainer.IRaypathAccessor() {
			@Override public int getRaypathCount() { return 1; }
			@Override public int getPointCount(int raypathIndex) { return points.length; }
			@Override public double getX(int raypathIndex, int pointIndex) { return points[pointIndex][0]; }
			@Override public double getY(int raypathIndex, int pointIndex) { return 0; }
			@Override public double getZ(int raypathIndex, int pointIndex) { return points[pointIndex][1]; }
			@Override public double getTime(int raypathIndex, int pointIndex) { return points[pointIndex][2]; }
		}).getRaypath(0, points.length);
	}

	@Test
	public void negativeDepthExtrapolatesFromFirstPoint() {
		// 10 mm of depth in 1 us: half a millimetre above the surface is 0.05 us before the first point.
		TimeToTrueDepthConverter converter = new TimeToTrueDepthConverter(
				raypath(new double[][] {{0, 0, 0}, {0, 10, 1}, {0, 20, 2}}), 0, 0);
		assertEquals(-0.05, converter.convertReverse(-0.5), 1e-9);
	}

	@Test
	public void depthBeyondRaypathGivesLastTime() {
		// The path ends along the surface, so 15 mm is never reached and the last point's time is
		// returned.
		RaypathContainer.Raypath raypath = raypath(new double[][] {{0, 0, 0}, {0, 10, 1}, {10, 10, 2}});
		TimeToTrueDepthConverter converter = new TimeToTrueDepthConverter(raypath, 0, 0);
		assertEquals(raypath.getTime(2), converter.convertReverse(15.), 1e-9);
	}

	@Test
	public void cylinderReverseGivesBackTheAbsoluteTime() {
		// Radius 100; the input segment runs from (0, 0) at 3 us to (30, 40) at 8 us.
		TimeToTrueDepthConverter converter = new TimeToTrueDepthConverter(
				raypath(new double[][] {{-10, -10, 1}, {0, 0, 3}, {30, 40, 8}}), 1, 100);
		assertEquals(5.5, converter.convertReverse(converter.convertForward(5.5)), 1e-9);
	}
}
