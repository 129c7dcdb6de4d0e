/*
 * Turns nanosecond counts into readable strings and times a callback with System.nanoTime;
 * getRunDurationFormatted chains the two.
 */
package fr.m2m.capture;

public class TimeTools {
	public static String formatTime(long nanoTime) {
		// Picks the unit by magnitude, e.g. 1_234_567 ns gives "1.23 ms"; negative values fall
		// into the ns branch.
		if(nanoTime < 1_000L) {
			return "" + nanoTime + " ns";
		} else if(nanoTime < 1_000_000L) {
			return String.format("%.2f µs", ((double)nanoTime)/1e3);
		} else if(nanoTime < 1_000_000_000L) {
			return String.format("%.2f ms", ((double)nanoTime)/1e6);
		} else {
			return String.format("%.3f s", ((double)nanoTime)/1e9);
		}
	}
	
	public static long getRunDuration(Run fct) {
		long t0 = System.nanoTime();
		fct.run();
		long t1 = System.nanoTime();
		return t1 - t0;
	}
	
	public static String getRunDurationFormatted(Run fct) {
		return formatTime(getRunDuration(fct));
	}
	
	@FunctionalInterface
	public interface Run {
		public void run();
	}
}
