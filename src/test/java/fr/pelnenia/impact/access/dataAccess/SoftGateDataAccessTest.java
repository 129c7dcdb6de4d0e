package fr.pelnenia.impact.access.dataAccess;

import fr.m2m.capture.collection.list.array.FloatArrayList;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.dataAccess.data.ARegularSignalData;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.Threshold;

import java.io.IOException;
import java.lang.reflect.Proxy;

import org.junit.Assert;
import org.junit.Test;

/**
 * The soft gate recomputes the peak of each shot from its stored signal, inside the shot's own
 * time window, at its threshold and gain.
 */
public class SoftGateDataAccessTest {

	/** Signal of one shot: a sample every microsecond from 0, the largest (0.9) at 2 us. */
	private static final float[] SAMPLES = { 0f, 0.2f, 0.9f, 0.1f, 0.5f, 0.3f };

	/** Recorded gate access storing the signal above, with a reference amplitude of 1. */
	private static IDataAccess recordedGate() {
		// Start 0 and step 1 over six samples, so sample i lies at i us and the signal ends at 5
		// us.
		ARegularSignalData signal = new ARegularSignalData(0f, 1f, SAMPLES.length) {
			@Override
			protected float getSampleValue(int index) {
				return SAMPLES[index];
			}
		};
		// Only the three calls the soft gate is expected to make are answered. Any other call
		// throws, naming the method, so a new dependency on the recorded gate fails the test
		// visibly.
		return (IDataAccess) Proxy.newProxyInstance(IDataAccess.class.getClassLoader(), new Class<?>[] { IDataAccess.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "isSignalDataStored":
						return true;
					case "getSignalData":
						return signal;
					case "getRefValue":
						return 1f;
					default:
						throw new UnsupportedOperationException(method.getName());
					}
				});
	}

	/**
	 * An absolute threshold, so the level is compared with the sample amplitudes themselves.
	 */
	private static Threshold threshold(double level) {
		Threshold threshold = new Threshold();
		threshold.setType(EnumThresholdType.ABSOLUTE);
		threshold.setLevel(level);
		return threshold;
	}

	@Test
	public void maxPeakIsSearchedInsideTheSoftWindowOnly() throws IOException {
		SoftGateDataAccess softGate = new SoftGateDataAccess(recordedGate());
		// One start and one end per shot, here shot 0 only: window 3 us to 5 us, gain 0 dB.
		softGate.setSoftGate(null, EnumModeDetection.PIC_MAX, threshold(0.1), 0.0, null,
				new FloatArrayList(new float[] { 3f }), new FloatArrayList(new float[] { 5f }));

		// Nothing is computed before this call; the window and threshold set above decide the
		// result.
		ISampleData peak = softGate.getPeakData(0, 0);

		// 0.9 at 2 us lies before the window: the peak is 0.5 at 4 us
		Assert.assertEquals(0.5f, peak.getValue(), 0f);
		Assert.assertEquals(4f, peak.getTime(), 0f);
	}

	@Test
	public void gainInDecibelsLiftsSamplesOverTheThreshold() throws IOException {
		SoftGateDataAccess softGate = new SoftGateDataAccess(recordedGate());
		FloatArrayList start = new FloatArrayList(new float[] { 3f });
		FloatArrayList end = new FloatArrayList(new float[] { 5f });
		// The same start and end lists are passed to both calls, so only the gain differs between
		// them.
		softGate.setSoftGate(null, EnumModeDetection.PREMIER_FRONT, threshold(0.6), 0.0, null, start, end);
		// without gain nothing in the window reaches 0.6: the "nothing found" marker
		Assert.assertTrue(Float.isInfinite(softGate.getPeakData(0, 0).getTime()));

		// +6 dB doubles the amplitudes: 0.5 at 4 us is the first sample over 0.6
		Assert.assertTrue(softGate.setSoftGate(null, EnumModeDetection.PREMIER_FRONT, threshold(0.6), 6.0, null, start, end));
		// +6 dB multiplies by about 1.995. At 3 us, 0.1 becomes about 0.2, still under 0.6. At 4
		// us, 0.5 becomes about 1.0, so the first front is at 4 us.
		Assert.assertEquals(4f, softGate.getPeakData(0, 0).getTime(), 0f);
	}

	@Test(expected = UnsupportedOperationException.class)
	public void accessWithoutStoredSignalIsRefused() {
		// Every call answers false, so isSignalDataStored is false. The refusal must come in the
		// constructor: any later call expecting another return type would fail differently.
		IDataAccess peaksOnly = (IDataAccess) Proxy.newProxyInstance(IDataAccess.class.getClassLoader(),
				new Class<?>[] { IDataAccess.class }, (proxy, method, args) -> false);
		new SoftGateDataAccess(peaksOnly);
	}
}
