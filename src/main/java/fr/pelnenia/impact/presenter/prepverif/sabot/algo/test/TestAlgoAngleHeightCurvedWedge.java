/*
 * Standalone driver that replays recorded B-scan files through AlgoAngleHeightCurvedWedge. Each
 * file is read as semicolon-separated rows, one per sample with one column per element.
 * getEchoTime picks each element's peak inside a sample gate, and testAlgo seeds and runs
 * computeAngleHeight, whose results appear only in printed output. The algorithm is built with
 * null collaborators, and its result is not checked.
 */
package fr.pelnenia.impact.presenter.prepverif.sabot.algo.test;

import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.presenter.prepverif.sabot.algo.AlgoAngleHeightCurvedWedge;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TestAlgoAngleHeightCurvedWedge {

	private List<double[]> getDataFromFile(String fileName) throws IOException {
		// Each line becomes one row of parsed doubles; a non-numeric field throws
		// NumberFormatException, and rows may differ in length.
		FileReader fileReader = new FileReader(fileName);

		BufferedReader reader = new BufferedReader(fileReader);
		String line;
		List<double[]> data = new ArrayList<>();
		while ((line = reader.readLine()) != null) {
			String[] values = line.split(";");
			double[] row = new double[values.length];
			int i = 0;
			for (String v : values) {
				row[i] = Double.parseDouble(v);
				i++;
			}
			data.add(row);
		}
		reader.close();

		return data;
	}

	private double[][] getEchoTime(double freq, double startGate, double endGate, double maxGate, int N, List<double[]> data) {
		double[][] echoTime = new double[N][2];
		// Gate bounds become sample indices by truncation, e.g. freq 100 and gates 8 to 14 scan
		// rows 800 to 1399.
		int startI = (int) (startGate * freq);
		int endI = (int) (endGate * freq);

		for (int j = 0; j < N; j++) {
			echoTime[j][0] = j;
			// A peak must exceed maxGate to count, otherwise the element's time stays 0; the
			// strict comparison keeps the first of equal peaks.
			double maxAmp = maxGate;
			for (int i = startI; i < endI; i++) {
				// Needs at least endI rows and at least N columns per row, or the list or array
				// access throws.
				double[] row = data.get(i);
				double absAmp = Math.abs(row[j]);
				if (absAmp > maxAmp) {
					maxAmp = absAmp;
					// Dividing the sample index by freq gives a time in the same unit as the
					// gates.
					echoTime[j][1] = i / freq;
				}
			}
		}

		return echoTime;
	}

	public void testAlgo(String fileName, double angle, double height, double Freq, double startGate, double endGate,
			double maxGate, double c, double R, double p, int N) throws IOException {
		System.out.println("Test:" + fileName);
		// Fixed settings: 20 iterations, epsilon 1e-2 and a maximum radius of 2500.
		AlgoAngleHeightCurvedWedge algo = new AlgoAngleHeightCurvedWedge(null, null, null, 20, 1e-2, 2500);

		List<double[]> data = getDataFromFile(fileName);

		double[][] echoTime = getEchoTime(Freq, startGate, endGate, maxGate, N, data);

		// The height passed here is replaced by the mean echo depth inside computeAngleHeight, so
		// only angle and R shape the start.
		algo.initCurvedWedgeParameters(angle, height, R);
		// Arguments are element count, speed c and pitch p; the returned result is discarded.
		algo.computeAngleHeight(N, c, p, echoTime);

	}

	/**
	 * The locals repeat the literals passed to testAlgo but are never passed themselves, so
	 * editing one alone changes nothing.
	 */
	void test1() throws IOException {
		// Sabot courbe FRE
		double Freq = 100;
		double Gate_start = 8;
		double Gate_end = 14;
		double Gate_max = 0.0;
		double c = 2.35;
		double R = 66;
		double p = 0.6;
		int N = 32;

		// The chrono spans file reading, peak picking and the fit, because computeAngleHeight does
		// not use it itself.
		LogSettings.chrono.start();

		// The angle is given in degrees and converted to radians for the initial guess.
		testAlgo(
				"..//..//TestsAutoEnv//scenarii//perimetre_2//scenarii_service_info//Bscans//Sabot courbe FRE//acq_BscanElec.txt",
				Math.toRadians(36), 12, 100, 8, 14, 0., 2.35, 66, 0.6, 32);

		LogSettings.chrono.stop();
		System.out.println("Compute time:" + LogSettings.chrono.getDeltaMsStr() + "ms");
	}

	/**
	 * Same pattern as test1: the locals only mirror the literal arguments below.
	 */
	void test2() throws IOException {
		double Freq = 100;
		double Gate_start = 2;
		double Gate_end = 10;
		double Gate_max = 1965.6;
		double c = 2.35;
		double R = 25.1;
		double p = 0.31;
		int N = 32;

		LogSettings.chrono.start();

		testAlgo(
				"..//..//TestsAutoEnv//scenarii//perimetre_2//scenarii_service_info//Bscans//Sabot courbe ABE//acq_BscanElec.txt",
				Math.toRadians(34), 7, 100, 2, 10, 1965.6, 2.35, 25.1, 0.31, 32);

		LogSettings.chrono.stop();
		System.out.println("Compute time:" + LogSettings.chrono.getDeltaMsStr() + "ms");
	}

	void test3() throws IOException {
		double Freq = 100;
		double Gate_start = 17;
		double Gate_end = 24;
		double Gate_max = 0.0;
		double c = 1.483;
		double R = 66;
		double p = 0.6;
		int N = 64;

		LogSettings.chrono.start();

		testAlgo(
				"..//..//TestsAutoEnv//scenarii//perimetre_2//scenarii_service_info//Bscans//Sabot eau tube 87mm//acq_BscanElec_angle.txt",
				Math.toRadians(0), 15, 100, 17, 24, 0., 1.483, 66, 0.6, 64);

		LogSettings.chrono.stop();
		System.out.println("Compute time:" + LogSettings.chrono.getDeltaMsStr() + "ms");
	}

	void test4() throws IOException {
		double Freq = 100;
		double Gate_start = 17;
		double Gate_end = 24;
		double Gate_max = 0.0;
		double c = 1.483;
		double R = 66;
		double p = 0.6;
		int N = 64;

		LogSettings.chrono.start();

		testAlgo(
				"..//..//TestsAutoEnv//scenarii//perimetre_2//scenarii_service_info//Bscans//Sabot eau tube 87mm//acq_BscanElec_droit.txt",
				Math.toRadians(-1.7), 14.3, 100, 17, 24, 0., 1.483, 66, 0.6, 64);

		LogSettings.chrono.stop();
		System.out.println("Compute time:" + LogSettings.chrono.getDeltaMsStr() + "ms");
	}

	void test5() throws IOException {
		double Freq = 100;
		double Gate_start = 17;
		double Gate_end = 24;
		double Gate_max = 0.0;
		double c = 1.483;
		double R = 66;
		double p = 0.6;
		int N = 64;

		LogSettings.chrono.start();

		testAlgo(
				"..//..//TestsAutoEnv//scenarii//perimetre_2//scenarii_service_info//Bscans//Sabot eau tube cladde KA28CW08//acq_BscanElec_angle.txt",
				Math.toRadians(-4.2), 15.7, 100, 17, 24, 0., 1.483, 66, 0.6, 64);

		LogSettings.chrono.stop();
		System.out.println("Compute time:" + LogSettings.chrono.getDeltaMsStr() + "ms");
	}

	void test6() throws IOException {
		double Freq = 100;
		double Gate_start = 17;
		double Gate_end = 24;
		double Gate_max = 0.0;
		double c = 1.483;
		double R = 66;
		double p = 0.6;
		int N = 64;

		LogSettings.chrono.start();

		testAlgo(
				"..//..//TestsAutoEnv//scenarii//perimetre_2//scenarii_service_info//Bscans//Sabot eau tube cladde KA28CW08//acq_BscanElec_droit.txt",
				Math.toRadians(0), 15.7, 100, 17, 24, 0., 1.483, 66, 0.6, 64);

		LogSettings.chrono.stop();
		System.out.println("Compute time:" + LogSettings.chrono.getDeltaMsStr() + "ms");
	}

	/**
	 * Runs the six cases in order; an IOException stops the remaining ones.
	 */
	public void test() throws IOException {

		test1();
		test2();
		test3();
		test4();
		test5();
		test6();
	}

	public static void main(String[] args) {
		TestAlgoAngleHeightCurvedWedge test = new TestAlgoAngleHeightCurvedWedge();

		try {
			test.test();
		} catch (IOException e) {
			// Wraps the checked IOException so a missing file aborts main with its cause attached.
			throw new RuntimeException(e);
		}
	}

}
