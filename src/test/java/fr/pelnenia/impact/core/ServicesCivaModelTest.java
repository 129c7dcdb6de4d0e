package fr.pelnenia.impact.core;

import static org.junit.Assert.assertEquals;

import java.util.stream.Stream;

import org.junit.Test;

import fr.pelnenia.apiCivaUT.IRaypathSupportZoneBlock;
import fr.pelnenia.apiCivaUT.IRaypathSupportZonePseudoShot;
import fr.pelnenia.impact.uimodel.Patchwork;
import fr.pelnenia.math.geom3d.Repere3D;

/** The patchwork of a TFM support zone, built from the engine's zones and the shots' ray paths. */
public class ServicesCivaModelTest {

	/** A zone starting between shots 2 and 3 gets the time offset interpolated at its coordinate. */
	@Test
	public void zoneStartBetweenShotsTakesTheInterpolatedTimeOffset() {
		// four shots, the ray of shot i leaving the probe at time i
		RaypathContainer raypaths = RaypathContainer.build(new RaypathContainer.IRaypathAccessor() {
			@Override public int getRaypathCount() { return 4; }
			@Override public int getPointCount(int raypathIndex) { return 3; }
			// Shot i's points lie at x = i and z = 0, 10, 20, with times i, i + 5, i + 10.
			@Override public double getX(int raypathIndex, int pointIndex) { return raypathIndex; }
			@Override public double getY(int raypathIndex, int pointIndex) { return 0; }
			@Override public double getZ(int raypathIndex, int pointIndex) { return 10 * pointIndex; }
			@Override public double getTime(int raypathIndex, int pointIndex) { return raypathIndex + 5 * pointIndex; }
		});
		IRaypathSupportZoneBlock zone = new IRaypathSupportZoneBlock() {
			@Override public int getSkipIndex() { return 0; }
			// Coordinate 2.3 lies between shots 2 and 3, 30 percent of the way from shot 2.
			@Override public IRaypathSupportZonePseudoShot getFirstPseudoShot() { return pseudoShot(2.3); }
			@Override public IRaypathSupportZonePseudoShot getLastPseudoShot() { return pseudoShot(3); }
		};
		Repere3D probe = Repere3D.fromArray(new double[] { 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1 });

		// The offset at 2.3 interpolates probe times 2 and 3: 2 + 0.3 x 1 = 2.3.
		Patchwork patchwork = ServicesCivaModel.computePatchwork(Stream.of(zone), raypaths, probe, 1);

		// first time 2 x 10 less the offset at coordinate 2.3, which is 2.3
		assertEquals(17.7, patchwork.getPatch().get(0).getPseudoShot().get(0).getFirstTime(), 1e-9);
	}

	/**
	 * Pseudo shot at the given coordinate and x, with times fixed at 10 to 20 and z at 10 to 20.
	 */
	private static IRaypathSupportZonePseudoShot pseudoShot(double coord) {
		return new IRaypathSupportZonePseudoShot() {
			@Override public double getCoord() { return coord; }
			@Override public double getFirstTime() { return 10; }
			@Override public double getLastTime() { return 20; }
			@Override public double getFirstX() { return coord; }
			@Override public double getFirstY() { return 0; }
			@Override public double getFirstZ() { return 10; }
			@Override public double getLastX() { return coord; }
			@Override public double getLastY() { return 0; }
			@Override public double getLastZ() { return 20; }
		};
	}
}
