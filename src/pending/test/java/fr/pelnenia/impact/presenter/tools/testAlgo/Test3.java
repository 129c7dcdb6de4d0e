/*
 * Reads one A-scan CSV, scales its second row from percent to ref units, then runs five peak and
 * flank searches with the same threshold, spacing, delay, sample step, gate and final argument 2,
 * printing amplitude and time of flight for each hit. The shared static chrono is started before
 * the file read and stopped after the last search, so the printed time covers both.
 */
package fr.pelnenia.impact.presenter.tools.testAlgo;

import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.presenter.tools.AlgoAScanPeaks;

import java.io.IOException;
import java.util.List;

import org.junit.Test;

public class Test3 extends ATest {

	/**
	 * This method has no assertions; its output is inspected by hand.
	 */
	@Test
	public void test3() throws IOException {

		// Both the samples and the threshold are scaled by ref, so seuil stays a fraction of full
		// scale.
		double ref = 4095;
		double delay = 15.75;
		double startGate = 17.57;
		double endGate = 19.31;
		double seuil = 0.107;
		double dt = 0.01;
		// The freq value is never used by the searches below.
		double freq = 10;
		fr.pelnenia.impact.core.LogSettings.chrono.start();
		// This relative path is resolved against the working directory, so the test only finds the
		// file when run from the matching folder.
		String fileName = "..//..//TestsAutoEnv//scenarii//perimetre_2//scenarii_service_info//AScans//A-Scan3.csv";
		System.out.println("Test:" + fileName);
		// Only data[1] is used below, and its length sets the sample count.
		double data[][] = getDataFromCSVFile(fileName);

		float[] samples = new float[data[1].length];
		for (int i = 0; i < samples.length; i++) {
			// Percent values are scaled to ref and truncated, e.g. 10.7 % gives (int)(438.165) =
			// 438.
			samples[i] = (int) (ref * data[1][i] / 100.);
		}

		// Every search gets the same arguments, so the printed lists differ only by the search
		// chosen.
		double deltaTof = 0.4;
		System.out.println("findFirstFlank");
		// A threshold of 0.107 * 4095 is about 438.2, inside the 17.57 to 19.31 gate.
		List<IPeak> peaks = AlgoAScanPeaks.findFirstFlank(samples, seuil * ref, deltaTof, delay, dt, startGate, endGate, 2);
		for (IPeak peak : peaks) {
			System.out.println("A:" + peak.getAmp() + ", Tof: " + peak.getTof());
		}

		System.out.println("findPeakMax");
		peaks = AlgoAScanPeaks.findMaxPeak(samples, seuil * ref, deltaTof, delay, dt, startGate, endGate, 2);
		for (IPeak peak : peaks) {
			System.out.println("A:" + peak.getAmp() + ", Tof: " + peak.getTof());
		}

		System.out.println("findFirstPeak");
		peaks = AlgoAScanPeaks.findFirstPeak(samples, seuil * ref, deltaTof, delay, dt, startGate, endGate, 2);
		for (IPeak peak : peaks) {
			System.out.println("A:" + peak.getAmp() + ", Tof: " + peak.getTof());
		}

		System.out.println("findLastPeak");
		peaks = AlgoAScanPeaks.findLastPeak(samples, seuil * ref, deltaTof, delay, dt, startGate, endGate, 2);
		for (IPeak peak : peaks) {
			System.out.println("A:" + peak.getAmp() + ", Tof: " + peak.getTof());
		}

		System.out.println("findMaxFlank");
		peaks = AlgoAScanPeaks.findMaxFlank(samples, seuil * ref, deltaTof, delay, dt, startGate, endGate, 2);
		for (IPeak peak : peaks) {
			System.out.println("A:" + peak.getAmp() + ", Tof: " + peak.getTof());
		}

		// getDeltaMsStr is read after stop, so it reports the full timed span.
		fr.pelnenia.impact.core.LogSettings.chrono.stop();
		System.out.println("Compute time:" + fr.pelnenia.impact.core.LogSettings.chrono.getDeltaMsStr() + "ms");

	}
}
