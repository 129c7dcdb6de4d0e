package fr.pelnenia.civavisu.us.graph.scale.algo;

/**
 * Array helpers for the scale algorithms.
 */
public final class ArrayHelper {

	private ArrayHelper() {
	}

	/** A new array holding the values in reverse order. */
	public static double[] reverse(final double[] values) {
		// The input is left untouched, and an empty array gives an empty array. For example, {1,
		// 2, 3} gives {3, 2, 1}.
		final double[] res = new double[values.length];
		for (int i = 0; i < values.length; i++) {
			res[i] = values[values.length - 1 - i];
		}
		return res;
	}
}
