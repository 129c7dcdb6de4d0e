/*
 * Intervals are built as newInterval(min, max, lower closed, upper closed); the second test shows
 * that false for the upper end leaves 10 out.
 */
package fr.pelnenia.math.func;

import org.junit.Assert;
import org.junit.Test;

/**
 * Inclusion and intersection honour the open and closed ends of both intervals.
 */
public class MathIntervalTest {

	@Test
	public void intervalWithTheSameOpenLowerEndIsIncluded() {
		final MathInterval domain = MathInterval.newInterval(0, 10, false, false);
		// (0, 5) lies within (0, 10) even though both are open at 0, so an equal open lower end
		// counts as included.
		Assert.assertTrue(domain.includes(MathInterval.newInterval(0, 5, false, false)));
	}

	@Test
	public void commonPartKeepsTheArgumentsOpenUpperEnd() {
		final MathInterval closed = MathInterval.newInterval(0, 10, true, true);
		// The common part of [0, 10] and [-1, 10) takes its lower end from the first interval and
		// its open upper end from the argument, giving [0, 10).
		final MathInterval common = closed.common(MathInterval.newInterval(-1, 10, true, false));
		Assert.assertTrue(common.contains(0));
		Assert.assertTrue(common.contains(9.5));
		Assert.assertFalse(common.contains(10));
	}
}
