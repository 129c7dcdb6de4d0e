/*
 * Loads one recorded A-scan from CSV, runs the first-peak and maximum-flank searches on it, and
 * prints each peak's amplitude and time of flight along with the elapsed time.
 */
package fr.pelnenia.impact.presenter.tools.testAlgo;

import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.presenter.tools.AlgoAScanPeaks;

import java.io.IOException;
import java.util.List;

import org.junit.Test;

public class Test1  extends ATest {

	/**
	 * The method only prints peaks and asserts nothing.
	 */
	@Test
	public void test1() throws IOException {

		double ref = 4095;
		double delay = 13.629;
		double startGate = 15.320;
		double endGate = 21.87;
		double seuil = 0.061;
		// The timer starts before the CSV is read, so the printed time includes loading the file.
		fr.pelnenia.impact.core.LogSettings.chrono.start();
		String fileName = "..//..//TestsAutoEnv//scenarii//perimetre_2//scenarii_service_info//AScans//A-Scan1.csv";
		System.out.println("Test:" + fileName);
		double data[][] = getDataFromCSVFile(fileName);

		double dt = 0.01;
		// Row 1 holds percentages, scaled to the 4095 reference and truncated to int. Example:
		// 50.0 gives 2047.5, which is stored as 2047.0.
		float[] samples = new float[data[1].length];
		for (int i = 0; i < samples.length; i++) {
			samples[i] = (int) (ref * data[1][i] / 100.);
		}
		double freq = 10;

		double deltaTof = 0.4;

		// The threshold is seuil times ref, 0.061 × 4095 ≈ 249.8, in the same units as the scaled
		// samples.
		List<IPeak> peaks = AlgoAScanPeaks.findFirstPeak(samples, seuil * ref, deltaTof, delay, dt, startGate, endGate, 2);
		for (IPeak peak : peaks) {
			System.out.println("A:" + peak.getAmp() + ", Tof: " + peak.getTof());
		}

		System.out.println("findMaxFlank");
		peaks = AlgoAScanPeaks.findMaxFlank(samples, seuil * ref, deltaTof, delay, dt, startGate, endGate, 2);
		for (IPeak peak : peaks) {
			System.out.println("A:" + peak.getAmp() + ", Tof: " + peak.getTof());
		}
		fr.pelnenia.impact.core.LogSettings.chrono.stop();
		System.out.println("Compute time:" + fr.pelnenia.impact.core.LogSettings.chrono.getDeltaMsStr() + "ms");

	}
}
