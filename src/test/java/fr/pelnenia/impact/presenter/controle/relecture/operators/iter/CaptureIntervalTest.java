/*
 * Checks that an interval built from 12 and 4 orders them as 4 and 12 with a width of 8, and
 * includes both bounds but not 12.5.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.iter;

import org.junit.Assert;
import org.junit.Test;

public class CaptureIntervalTest {

	@Test
	public void boundsGivenInReverseAreOrderedAndIncluded() {
		CaptureInterval interval = new CaptureInterval(12.0, 4.0);
		Assert.assertEquals(4.0, interval.getMin(), 0.0);
		Assert.assertEquals(12.0, interval.getMax(), 0.0);
		Assert.assertEquals(8.0, interval.deltaAbs(), 0.0);
		Assert.assertTrue(interval.isIn(4.0));
		Assert.assertTrue(interval.isIn(12.0));
		Assert.assertFalse(interval.isIn(12.5));
	}
}
