package fr.pelnenia.impact.presenter.tools;

import static org.junit.Assert.assertEquals;

import java.util.List;

import fr.pelnenia.impact.imagerie.algo.pic.IPeak;

import org.junit.Test;

public class AlgoAScanPeaksTest {

	@Test
	public void maxPeakOfAGateStartingBeforeTheDelayKeepsItsTime() {
		// First sample at 2 us, one sample a microsecond: the echo of sample 3 is at 5 us.
		float[] samples = {0, 0, 0, 1, 0, 0, 0, 0, 0, 0};

		// The gate runs from 0 to 10 us, so it opens before the first sample at 2 us.
		List<IPeak> peaks = AlgoAScanPeaks.findMaxPeak(samples, 0.5, 1., 2., 1., 0., 10., 1);

		assertEquals(1, peaks.size());
		// The time includes the delay: 2 us plus 3 samples of 1 us.
		assertEquals(5., peaks.get(0).getTof(), 1e-9);
	}

	@Test
	public void lastPeakGivesNoMorePeaksThanAsked() {
		// Echoes at 2 us and 6 us; the last one alone is asked for.
		float[] samples = {0, 0, 1, 0, 0, 0, 2, 0, 0, 0};

		List<IPeak> peaks = AlgoAScanPeaks.findLastPeak(samples, 0.5, 1., 0., 1., 0., 10., 1);

		assertEquals(1, peaks.size());
		// The 2 us echo is dropped, not returned as well.
		assertEquals(6., peaks.get(0).getTof(), 1e-9);
	}
}
