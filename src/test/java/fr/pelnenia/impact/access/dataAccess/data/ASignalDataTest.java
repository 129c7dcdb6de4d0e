/*
 * Checks that a regular signal built from 0, 1 and three samples reads, at time 1, exactly the
 * stored value 2, since the tolerance is zero.
 */
package fr.pelnenia.impact.access.dataAccess.data;

import org.junit.Assert;
import org.junit.Test;

/** Linear interpolation of a regularly sampled signal. */
public class ASignalDataTest {

	@Test
	public void valueAtASampleTimeIsThatSample() {
		final float[] samples = { 1f, 2f, 3f };
		final ARegularSignalData signal = new ARegularSignalData(0f, 1f, samples.length) {
			@Override
			protected float getSampleValue(int sampleIndex) {
				return samples[sampleIndex];
			}
		};

		Assert.assertEquals(2f, signal.getValue(1f), 0f);
	}
}
