package fr.pelnenia.civa.util;

/**
 * Comparison of floating point values within a tolerance.
 */
public final class FloatComp {

	/** Tolerance: absolute near zero, relative to the larger magnitude otherwise. */
	public static final double EPSILON = 1.0e-9;

	private FloatComp() {
	}

	/** True when a and b differ by at most EPSILON times max(1, |a|, |b|). */
	public static boolean equals(final double a, final double b) {
		// Also covers equal infinities, whose difference would be NaN and fail the test below.
		if (a == b) {
			return true;
		}
		final double scale = Math.max(1., Math.max(Math.abs(a), Math.abs(b)));
		// Example: 1000 and 1000.0000005 give scale 1000 and tolerance 1e-6, so they are equal;
		// near zero the tolerance stays 1e-9.
		return Math.abs(a - b) <= EPSILON * scale;
	}
}
