/*
 * Checks that log works in place: 0 becomes negative infinity and 10 becomes 20, the values
 * 20·log10 gives.
 */
package fr.pelnenia.tdsalgo;

import org.junit.Assert;
import org.junit.Test;

public class TdsToolsTest {

	@Test
	public void logMakesZeroTheQuietestPoint() {
		final double[] tab = {0, 10};
		TdsTools.log(tab);
		Assert.assertEquals(Double.NEGATIVE_INFINITY, tab[0], 0);
		Assert.assertEquals(20, tab[1], 1e-12);
	}
}
