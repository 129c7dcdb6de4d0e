package fr.pelnenia.impact.imagerie.algo.ascan.accessor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import fr.m2m.capture.collection.list.BooleanList;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.collection.list.array.FloatArrayList;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessor;

/**
 * The envelope A-scan: the A-scan view in envelope mode shows, for a signal, the amplitude of its
 * oscillation rather than the signal itself.
 */
public class AScanAccessorEnvelopeTest {

	@Test
	public void aToneOfConstantAmplitudeHasAFlatEnvelope() {
		// 64 samples of a tone of amplitude 2 making 8 whole periods.
		float[] tone = new float[64];
		// 8 whole periods in 64 samples (8 samples each), so the tone ends where a next period
		// would begin.
		for (int i = 0; i < tone.length; i++) {
			tone[i] = (float) (2.0 * Math.cos(2.0 * Math.PI * 8 * i / tone.length));
		}
		IAScanAccessor signal = new IAScanAccessor() {
			@Override public double getStartTime() { return 0.0; }
			@Override public double getEndTime() { return 63.0; }
			@Override public double getTimePeriod() { return 1.0; }
			@Override public FloatList getSamples() { return new FloatArrayList(tone); }
			// Null saturation flags: the envelope's samples must come out without them.
			@Override public BooleanList getSaturationSampleFlags() { return null; }
		};

		FloatList envelope = new AScanAccessorEnvelope(signal).getSamples();

		assertEquals(64, envelope.size());
		for (int i = 0; i < envelope.size(); i++) {
			// Every sample, the first and last included, must be 2 within 1e-4, on the negative
			// half-waves as well as the positive.
			assertEquals("sample " + i, 2.0, envelope.get(i), 1e-4);
		}
	}
}
