package fr.pelnenia.impact.access.dataAccess.data;

import fr.m2m.capture.review.data.tfm.IPixelData;
import fr.pelnenia.impact.core.RaypathContainer;

import java.io.IOException;

import org.junit.Assert;
import org.junit.Test;

/**
 * The distance echo of a gate: each column keeps the strongest sample that the shots' raypaths
 * bring into it, with its depth.
 */
public class ProjectedRowEchoDataTest {

	/** Two vertical raypaths, at distance 0 and 1, going 1 mm deeper per microsecond. */
	private static final RaypathContainer RAYPATHS = RaypathContainer.build(new RaypathContainer.IRaypathAccessor() {
		public int getRaypathCount() {
			return 2;
		}

		public int getPointCount(int raypathIndex) {
			return 2;
		}

		public double getX(int raypathIndex, int pointIndex) {
			return raypathIndex;
		}

		public double getY(int raypathIndex, int pointIndex) {
			return 0;
		}

		// Points at depth 0 and 10 are reached at times 0 and 10: 1 mm per us, so time t maps to
		// depth t.
		public double getZ(int raypathIndex, int pointIndex) {
			return 10 * pointIndex;
		}

		public double getTime(int raypathIndex, int pointIndex) {
			return 10 * pointIndex;
		}
	});

	/**
	 * Shot 0 has its largest magnitude, 0.9, at 2 us. Shot 1 has its largest, 0.7 (negative), at 3
	 * us.
	 */
	private static final float[][] SIGNALS = { { 0f, 0.2f, 0.9f, -0.4f }, { 0f, 0.3f, 0.1f, -0.7f } };

	@Test
	public void eachColumnKeepsItsStrongestSampleAndItsDepth() throws IOException {
		// Two shots, one per raypath. Each signal starts at 0 with a 1 us step over 4 samples, the
		// same time axis as the raypaths.
		ProjectedRowEchoData echo = new ProjectedRowEchoData(0f, 1f, 1f, 2, 2, shot -> RAYPATHS.getRaypath(shot, 2),
				shot -> new ARegularSignalData(0f, 1f, 4) {
					@Override
					protected float getSampleValue(int index) {
						return SIGNALS[shot][index];
					}
				});

		IPixelData column0 = echo.getPixels().get(0);
		Assert.assertEquals(0.9f, column0.getValue(), 0f);
		// at 2 us the first raypath is 2 mm deep, 1 mm below the grid start
		Assert.assertEquals(1f, column0.getVerticalCoord(), 1e-5f);
		IPixelData column1 = echo.getPixels().get(1);
		// the magnitude decides: -0.7 wins over 0.3
		Assert.assertEquals(-0.7f, column1.getValue(), 0f);
		Assert.assertEquals(1f, column1.getHorizontalCoord(), 0f);
		// -0.7 lies at 3 us, so 3 mm deep; 1 mm below the grid start that gives 2.
		Assert.assertEquals(2f, column1.getVerticalCoord(), 1e-5f);
	}
}
