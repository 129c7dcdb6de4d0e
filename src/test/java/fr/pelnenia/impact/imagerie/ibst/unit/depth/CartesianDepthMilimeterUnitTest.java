package fr.pelnenia.impact.imagerie.ibst.unit.depth;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import fr.pelnenia.civavisu.core.util.RayPath3D;

/**
 * The depth scale's sections along a ray path straight down, 100 mm in 40 us.
 */
public class CartesianDepthMilimeterUnitTest {

	@Test
	public void windowStartingAfterThePathEndsGivesItsOwnBounds() {
		// Path points (0, 0, 0) and (0, 0, 100), reached at 0 and 40 us; the window below starts
		// 10 us after the last.
		CartesianDepthMilimeterUnit unit = new CartesianDepthMilimeterUnit(
				new RayPath3D(new double[] { 0, 0, 0, 0, 0, 100 }, new double[] { 0, 40 }));
		// A window from 50 to 60 us lies wholly after the last path time: one linear section.
		assertArrayEquals(new double[] { 50, 60 }, unit.getRawSections(50, 60), 1e-9);
	}
}
