package fr.pelnenia.common.util;

/**
 * Null-safe equality tests.
 */
public final class ComparisonUtil {

	private ComparisonUtil() {
	}

	/** True when both are null or o1.equals(o2). */
	public static boolean equals(final Object o1, final Object o2) {
		// With o1 set and o2 null, this is o1.equals(null), which is false under the equals
		// contract.
		return o1 == null ? o2 == null : o1.equals(o2);
	}
}
