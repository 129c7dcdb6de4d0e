package fr.pelnenia.math.func;

import org.junit.Assert;
import org.junit.Test;

public class PiecewiseLinearFunctionShortTest {

	@Test
	public void domainMaximumGivesTheLastOpacity() {
		// Samples at the ends of the short range: 1 and 65535 (-1 as a short).
		final PiecewiseLinearFunctionShort function = new PiecewiseLinearFunctionShort(
				MathInterval.newInterval(0.0, 100.0, true, true), new short[] {1, (short) 65535}, new double[] {0.2, 0.8});

		// At the domain maximum the last opacity comes back exactly; at 50, halfway, it is (0.2 +
		// 0.8) / 2 = 0.5.
		Assert.assertEquals(0.8, function.getY(100.0), 1e-12);
		Assert.assertEquals(0.5, function.getY(50.0), 1e-4);
	}
}
