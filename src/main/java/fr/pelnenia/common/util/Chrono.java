/*
 * Measures elapsed time with System.nanoTime: start() marks the beginning, which the constructor
 * also does, and stop() marks the end. getTime reports end minus start, and the second-based
 * methods convert that by multiplying by 1e-9.
 */
package fr.pelnenia.common.util;

public class Chrono {

	private long start = 0;
	private long end = 0;

	public Chrono() {
		start();
	}

	public void start() {
		start = System.nanoTime();
	}

	public void stop() {
		end = System.nanoTime();
	}

	public void stopAndPrint() {
		stop();
		printSecond();
	}

	public void stopAndPrint(String label) {
		stop();
		printSecond(label);
	}

	public void stopPrintRestart(String label) {
		stop();
		printSecond(label);
		start();
	}

	public void ticAndPrint(String label) {
		// Measures from the start mark without setting end, so getTime still reports the last
		// stop; e.g. 1500000000 ns prints 1.5 s.
		long tic = (System.nanoTime() - start);
		System.out.println(label + " - Time : " + getTimeSecond(tic) + " s");
	}

	public void printNanoSecond() {
		System.out.println("- Time : " + getTime() + " ns");
	}

	public void printSecond() {
		System.out.println("- Time : " + getTimeSecond() + " s");
	}

	public void printSecond(String label) {
		System.out.println(label + " - Time : " + getTimeSecond() + " s");
	}

	public long getTime() {
		// Until stop() first sets end, it is still 0, so this returns the negated start mark.
		return end - start;
	}

	public double getTimeSecond() {
		return getTimeSecond(getTime());
	}

	/**
	 * Time is given in nanosec
	 */
	public double getTimeSecond(long time) {
		return time * 1e-9;
	}

	@Override
	public String toString() {
		return String.valueOf(getTime());
	}
}
