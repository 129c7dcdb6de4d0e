/*
 * Builds hash codes by one step of the form PRIME * seed + h, with PRIME 37 and h derived from the
 * value; passing each result as the next seed combines several fields. The overloads without a
 * seed start from 23, and arrays are hashed by content through java.util.Arrays.
 */
package fr.pelnenia.common.util;

import java.util.Arrays;

/**
 * Classe qui permet d'obtenir l'empreinte (le hash code) d'un objet quelconque.
 */
public final class HashUtil {

	/**
	 * Throwing here also blocks reflective instantiation, not only direct calls.
	 */
	private HashUtil() {
		throw new UnsupportedOperationException();
	}

	/** Valeur de base (seed) par défaut. */
	private static final int SEED = 23;

	/** Nombre premier par défaut. */
	private static final int PRIME = 37;

	public static int seed() {
		return SEED;
	}

	public static int hash(int seed, boolean f) {
		// e.g. hash(23, true) = 37 * 23 + 1 = 852.
		return (PRIME * (seed)) + (f ? 1 : 0);
	}

	public static int hash(int seed, char c) {
		return (PRIME * (seed)) + (int) c;
	}

	public static int hash(int seed, int i) {
		return (PRIME * (seed)) + i;
	}

	public static int hash(int seed, long l) {
		// Folds the upper 32 bits into the lower ones before truncating, the same folding
		// Long.hashCode uses.
		return (PRIME * (seed)) + (int) (l ^ (l >>> 32));
	}

	public static int hash(int seed, float f) {
		return (PRIME * (seed)) + Float.floatToIntBits(f);
	}

	public static int hash(int seed, double d) {
		// Hashes the bit pattern, so 0.0 and -0.0 give different results while every NaN gives the
		// same one.
		final long l = Double.doubleToLongBits(d);
		return hash(seed, l);
	}

	public static int hash(int seed, Object o) {
		int fResult = 0;
		// A null yields 0 whatever the seed, so a chain passing through a null continues from seed
		// 0.
		if (o == null) {
			fResult = 0;
		}
		else {
			// Arrays go to hashArray so their elements, not their identity, decide the result.
			if (o.getClass().isArray()) {
				fResult = hashArray(seed, o);
			}
			else {
				// int arithmetic wraps on overflow here, as in every overload.
				fResult = (PRIME * (seed)) + o.hashCode();
			}
		}
		return fResult;
	}

	// ** les méthodes surchargées avec une valeur de seed par défaut **//
	public static int hash(boolean f) {
		return hash(SEED, f);
	}

	public static int hash(char c) {
		return hash(SEED, c);
	}

	public static int hash(int i) {
		return hash(SEED, i);
	}

	public static int hash(long l) {
		return hash(SEED, l);
	}

	public static int hash(float f) {
		return hash(SEED, f);
	}

	public static int hash(double d) {
		return hash(SEED, d);
	}

	public static int hash(Object o) {
		return hash(SEED, o);
	}

	private static int hashArray(int seed, Object array) {
		assert array.getClass().isArray();
		int result;
		// Object[] matches every array of references; Arrays.hashCode uses each element's
		// hashCode, so nested arrays count by identity.
		if (array instanceof Object[]) {
			result = (PRIME * (seed)) + Arrays.hashCode((Object[]) array);
		}
		else if (array instanceof boolean[]) {
			result = (PRIME * (seed)) + Arrays.hashCode((boolean[]) array);
		}
		else if (array instanceof byte[]) {
			result = (PRIME * (seed)) + Arrays.hashCode((byte[]) array);
		}
		else if (array instanceof char[]) {
			result = (PRIME * (seed)) + Arrays.hashCode((char[]) array);
		}
		else if (array instanceof double[]) {
			result = (PRIME * (seed)) + Arrays.hashCode((double[]) array);
		}
		else if (array instanceof float[]) {
			result = (PRIME * (seed)) + Arrays.hashCode((float[]) array);
		}
		else if (array instanceof int[]) {
			result = (PRIME * (seed)) + Arrays.hashCode((int[]) array);
		}
		else if (array instanceof long[]) {
			result = (PRIME * (seed)) + Arrays.hashCode((long[]) array);
		}
		else if (array instanceof short[]) {
			result = (PRIME * (seed)) + Arrays.hashCode((short[]) array);
		}
		else {
			// Every array type is matched above, so this is reached only for a non-array, which
			// hash(int, Object) never passes.
			throw new UnsupportedOperationException("Unsupported array.");
		}
		return result;
	}
}
