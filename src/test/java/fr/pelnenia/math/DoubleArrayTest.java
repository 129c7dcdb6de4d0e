package fr.pelnenia.math;

import org.junit.Assert;
import org.junit.Test;

/**
 * The default text form of a double array is plain numbers that valueOf reads back unchanged.
 */
public class DoubleArrayTest {

	@Test
	public void toStringReadsBackThroughValueOf() {
		double[] t = { 1234.5678901, -0.125, 3 };
		Assert.assertArrayEquals(t, DoubleArray.valueOf(DoubleArray.toString(t)), 0d);
	}
}
