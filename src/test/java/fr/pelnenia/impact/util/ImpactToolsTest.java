package fr.pelnenia.impact.util;

import org.junit.Assert;
import org.junit.Test;

/**
 * Rules of the merged ImpactTools used to place the trajectory axes.
 */
public class ImpactToolsTest {

	@Test
	public void axisRunningDownwardsIsInvertedAndItsLengthIsPositive() {
		Assert.assertTrue(ImpactTools.computeInverted(100.0, 20.0));
		Assert.assertFalse(ImpactTools.computeInverted(20.0, 20.0));
		Assert.assertEquals(80.0, ImpactTools.computeDistance(100.0, 20.0), 0.0);
	}
}
