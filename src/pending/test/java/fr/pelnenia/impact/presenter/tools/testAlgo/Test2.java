/*
 * Loads one recorded A-scan from CSV, runs five peak and flank searches on the same samples with
 * the same threshold and gate, and prints every result's amplitude and time of flight with the
 * elapsed time.
 */
package fr.pelnenia.impact.presenter.tools.testAlgo;

import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.presenter.tools.AlgoAScanPeaks;

import java.io.IOException;
import java.util.List;

import org.junit.Test;

public class Test2 extends ATest {


	/**
	 * This method asserts nothing, so any check is made by reading the printed amplitudes and
	 * times of flight.
	 */
	@Test
	public void test2() throws IOException {

		double ref = 4095;
		double delay = 17.8;
		double startGate = 21.17;
		double endGate = 24.74;
		// The threshold passed below is 0.52 × 4095 ≈ 2129.4, about half of the full-scale sample
		// value.
		double seuil = 0.52;
		double dt = 0.02;
		double freq = 5;
		// Timing starts before the file is read, so the printed time covers the CSV load and all
		// five searches.
		fr.pelnenia.impact.core.LogSettings.chrono.start();
		String fileName = "..//..//TestsAutoEnv//scenarii//perimetre_2//scenarii_service_info//AScans//A-Scan2.csv";
		System.out.println("Test:" + fileName);
		double data[][] = getDataFromCSVFile(fileName);

		// Percent values from row 1 are scaled to the 4095 reference and truncated. Example: 25.0
		// gives 1023.75, which is stored as 1023.0.
		float[] samples = new float[data[1].length];
		for (int i = 0; i < samples.length; i++) {
			samples[i] = (int) (ref * data[1][i] / 100.);
		}

		double deltaTof = 0.8;
		System.out.println("findFirstFlank");
		// Every search gets the same arguments, so the printouts can be compared directly: a 0.8
		// deltaTof, a 17.8 delay, a 0.02 dt, the gate from 21.17 to 24.74, and 2 as the final
		// argument.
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

		fr.pelnenia.impact.core.LogSettings.chrono.stop();
		System.out.println("Compute time:" + fr.pelnenia.impact.core.LogSettings.chrono.getDeltaMsStr() + "ms");

	}
}
