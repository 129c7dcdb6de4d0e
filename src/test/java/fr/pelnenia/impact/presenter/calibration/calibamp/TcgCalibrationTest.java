package fr.pelnenia.impact.presenter.calibration.calibamp;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

import fr.m2m.capture.collection.list.adapted.FloatAdaptedList;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.uimodel.Curve;

/**
 * The single-shot TCG calibration, computed as the TCG screen's Detect computes it from a measured
 * A-scan: echoes above the gate threshold become TCG points whose gain brings each echo to the DAC
 * level (a percentage of the reference amplitude), held within the device's TCG gain range
 * (hardware.properties: -6 to 40 dB).
 */
public class TcgCalibrationTest {

	private static final double DT = 0.01, T0 = 0, REF = 100, DAC_LEVEL = 80, DELTA = 0.5;
	private static final int COUNT_MAX = 16;

	@Test
	public void measuredEchoesGiveTcgPointsBringingThemToTheDacLevel() throws Throwable {
		// The screen detects on the Swing event thread, where its list nodes take their values.
		try {
			SwingUtilities.invokeAndWait(TcgCalibrationTest::detect);
		} catch (InvocationTargetException e) {
			// invokeAndWait wraps a failure of detect; rethrowing the cause reports the assertion
			// itself.
			throw e.getCause();
		}
	}

	private static void detect() {
		// A-scan of 1000 samples: an echo of 50 at 2 us, a negative echo of -0.4 at 6 us, noise of 0.1 elsewhere.
		float[] samples = new float[1000];
		// Alternating noise of ±0.1 stays under the 0.2 threshold.
		for (int i = 0; i < samples.length; i++)
			samples[i] = i % 2 == 0 ? 0.1f : -0.1f;
		// At 0.01 us per sample, sample 200 is 2 us and sample 600 is 6 us.
		pulse(samples, 200, 50f);
		pulse(samples, 600, -0.4f);
		// Gate threshold 0.2 % of the reference amplitude, the gate over 1 to 9 us.
		double threshold = 0.002 * REF;
		// The -0.4 echo is found by its size 0.4 over the 0.2 threshold, while the -0.1 noise is
		// not.
		List<IPeak> peaks = AlgoDACCurve.get().findPeaks(new FloatAdaptedList(samples.length, i -> samples[i]), threshold, DELTA, DT, T0, 0, 1, 9, COUNT_MAX);
		assertEquals(2, peaks.size());
		assertEquals(2.0, peaks.get(0).getTof(), 1e-9);
		assertEquals(6.0, peaks.get(1).getTof(), 1e-9);

		Curve curve = AlgoDACCurve.get().peaksToCurve(peaks, 0, DAC_LEVEL, REF, false);
		Curve merged = AlgoDACCurve.get().mergeCurveMono(null, curve, DT, DELTA, T0, COUNT_MAX);
		ListPropertyNode<IDacPoint> points = NodeFactory.getInstance().createListNode(new ObservableListCore<>(), IDacPoint.class);
		AlgoDACCurve.get().curveToDacPoints(merged, points, T0, Double.MAX_VALUE, 0);

		assertEquals(2, points.size());
		// 50 brought to 80: +4.08 dB.
		assertEquals(20 * Math.log10(80 / 50.0), points.get(0).getGain(), 1e-6);
		// 0.4 would need +46 dB: held at the device's 40 dB limit.
		assertEquals(40.0, points.get(1).getGain(), 1e-9);
		// The held point keeps its own time of flight.
		assertEquals(6.0, points.get(1).getTof(), 1e-9);
	}

	@Test
	public void aSecondDetectionAddsItsGainToTheStoredPointsAndInterpolatesNewOnes() {
		// Stored gains: 4 dB at 2 us and 10 dB at 6 us.
		Curve stored = curve(new double[] { 2, 6 }, new double[] { 4, 10 });
		// Measured again with the stored TCG on: the echo at 2 us still needs 1 dB, a new echo at 4 us 3 dB.
		Curve measured = curve(new double[] { 2, 4 }, new double[] { 1, 3 });
		Curve merged = AlgoDACCurve.get().mergeCurveMono(stored, measured, DT, DELTA, T0, COUNT_MAX);

		assertEquals(3, merged.getNbPoints());
		assertEquals(List.of(2.0, 4.0, 6.0), merged.getTofs());
		// The stored 4 dB at 2 us plus the 1 dB measured again: 5.
		assertEquals(5.0, merged.getGains().get(0), 1e-9);
		// The TCG at 4 us was the stored line between (2, 5) and (6, 10), 7.5 dB: plus the 3 dB measured.
		assertEquals(7.5 + 3, merged.getGains().get(1), 1e-9);
		// 6 us was not measured again, so its 10 dB stays.
		assertEquals(10.0, merged.getGains().get(2), 1e-9);
	}

	@Test
	public void aMergeHeldToTheMaximumCountKeepsTheEndPaddingPoint() {
		// Curves as the advanced TCG merges them: padded with points at the window start (0) and end (10 us).
		Curve stored = curve(new double[] { 0, 2, 6, 10 }, new double[] { 0, 4, 10, 10 });
		Curve measured = curve(new double[] { 0, 4, 10 }, new double[] { 0, 3, 0 });
		// Count limit 2: the end padding at 10 us must survive the cap, which keeps the real
		// points 2 and 4.
		Curve merged = AlgoDACCurve.get().mergeCurve(null, stored, measured, DT, DELTA, 2);

		// Two real points kept between the paddings, which the caller strips afterwards.
		assertEquals(List.of(0.0, 2.0, 4.0, 10.0), merged.getTofs());
		assertEquals(4, merged.getNbPoints());
	}

	private static void pulse(float[] samples, int at, float amplitude) {
		// A triangle over 7 samples: the full amplitude at k = 0, then 3/4, 1/2 and 1/4 at 1, 2
		// and 3 samples off.
		for (int k = -3; k <= 3; k++)
			samples[at + k] = amplitude * (4 - Math.abs(k)) / 4;
	}

	private static Curve curve(double[] tofs, double[] gains) {
		Curve curve = new Curve();
		for (int i = 0; i < tofs.length; i++) {
			curve.getTofs().add(tofs[i]);
			curve.getGains().add(gains[i]);
		}
		// The point count is kept apart from the lists and must match them.
		curve.setNbPoints(tofs.length);
		return curve;
	}
}
