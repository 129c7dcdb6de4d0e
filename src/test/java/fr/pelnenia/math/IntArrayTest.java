/*
 * Checks std of {1, 2} against sqrt(0.5): mean 1.5, squared deviations summing to 0.5, over n-1.
 */
package fr.pelnenia.math;

import org.junit.Assert;
import org.junit.Test;

public class IntArrayTest {

	@Test
	public void stdKeepsTheFractionOfTheMean() {
		Assert.assertEquals(Math.sqrt(0.5), IntArray.std(new int[] {1, 2}), 1e-12);
	}
}
