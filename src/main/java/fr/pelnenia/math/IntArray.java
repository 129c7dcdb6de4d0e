/*
 * Static helpers for int arrays: element-wise arithmetic with broadcasting, comparison masks,
 * simple statistics, selection by mask or index list, parsing and formatting, linear-to-subscript
 * conversion and in-place shuffling. Each plain operation (add, sub, mult, div, abs, sign, neg,
 * sqr) copies its input and passes the copy to the matching In method, so the caller's array is
 * left as is. The In methods write into their first argument and return it, but they return a new
 * array when an operand is null or empty, or when a length-1 left operand is broadcast against a
 * longer one. Callers must therefore use the returned array. Scalar operands are doubles, and each
 * result is truncated back to int.
 */
package fr.pelnenia.math;

import java.util.Arrays;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

public class IntArray extends ArraysEx
{
	/**
	 * Separator used by the one-argument valueOf and toString overloads.
	 */
	public static final String	DEFAULT_SEPARATOR	= " ";

	protected IntArray()
	{
	}
	public static final int[] sub(final int[] t, final double t2)
	{
		// Copying first keeps t unchanged, because subIn writes into the array it is given.
		final int[] tmp = IntArray.copy(t);
		return IntArray.subIn(tmp, t2);
	}
	public static final int[] sub(final int[] t, final int[] t2)
	{
		final int[] tmp = IntArray.copy(t);
		return IntArray.subIn(tmp, t2);
	}
	public static final int[] add(final int[] t, final double t2)
	{
		final int[] tmp = IntArray.copy(t);
		return IntArray.addIn(tmp, t2);

	}
	public static final int[] add(final int[] t, final int[] t2)
	{
		final int[] tmp = IntArray.copy(t);
		return IntArray.addIn(tmp, t2);
	}
	public static final int[] mult(final int[] t, final double t2)
	{
		final int[] tmp = IntArray.copy(t);
		return IntArray.multIn(tmp, t2);
	}

	public static final int[] mult(final int[] t, final int[] t2)
	{
		final int[] tmp = IntArray.copy(t);
		return IntArray.multIn(tmp, t2);

	}
	public static final int[] div(final int[] t, final double t2)
	{
		final int[] tmp = IntArray.copy(t);
		return IntArray.divIn(tmp, t2);
	}

	public static final int[] div(final int[] t, final int[] t2)
	{
		final int[] tmp = IntArray.copy(t);
		return IntArray.divIn(tmp, t2);
	}

	public static final int[] abs(final int[] t)
	{
		final int[] tmp = IntArray.copy(t);
		return IntArray.absIn(tmp);
	}
	public static final int[] sign(final int[] t)
	{
		final int[] tmp = IntArray.copy(t);
		return IntArray.signIn(tmp);
	}
	public static final int[] neg(final int[] t)
	{
		final int[] tmp = IntArray.copy(t);
		return IntArray.negIn(tmp);
	}
	public static final int[] sqr(final int[] t)
	{
		final int[] tmp = IntArray.copy(t);
		return IntArray.sqrIn(tmp);
	}

	/**
	 * Returns 0..n-1; n = 0 gives an empty array, and a negative n throws
	 * NegativeArraySizeException.
	 */
	public static final int[] linspace(final int n)
	{
		final int[] t = new int[n];
		for ( int i = 0 ; i < t.length ; i++ ) t[i] = i;
		return t;
	}
	public static final int[] linspace(final int start, final int end)
	{
		// Both ends are inclusive, so linspace(3, 5) gives {3, 4, 5}; an end below start is
		// clamped to length 0.
		final int[] t = new int[Math.max(0, end - start + 1)];
		for ( int i = 0 ; i < t.length ; i++ ) t[i] = start + i;
		return t;
	}
	public static final int[] absIn(final int[] t)
	{
		if (t != null)
			for ( int i = 0 ; i < t.length ; i++ )
				t[i] = Math.abs(t[i]);
		return t;
	}
	/**
	 * The compound assignment computes in double and then narrows toward zero, so addIn({1, 2},
	 * 0.7) gives {1, 2}. A null or empty t is replaced by a new one-element array holding (int)
	 * t2.
	 */
	public static final int[] addIn(int[] t, double t2)
	{
		int[] t_out = t;
		if (t_out == null || t_out.length < 1) t_out = new int[1];
		for ( int i = 0 ; i < t_out.length ; i++ ) t_out[i] += t2;
		return t_out;
	}

	/**
	 * Adds element-wise, broadcasting a length-1 operand on either side; other unequal lengths
	 * throw ArrayException, and an absent or empty t2 returns t untouched.
	 */
	public static final int[] addIn(int[] t, final int[] t2)
	{
		int[] t_out = t;
		if ((t2 == null) || (t2.length < 1)) return t_out;
		if ((t_out == null) || (t_out.length < 1))
		{
			// An absent left operand makes the result a copy of t2, so t2 itself is not written.
			t_out = IntArray.copy(t2);
			return t_out;
		}
		else
		{
			// A length-1 left operand gives a new array built from t2, e.g. {5} + {1, 2, 3} gives
			// {6, 7, 8}; the caller's one-element array is not modified.
			if ((t_out.length == 1) && (t2.length != 1))
			{
				final int v = t_out[0];
				t_out = IntArray.copy(t2);
				IntArray.addIn(t_out, v);
				return t_out;
			}
			else if ((t_out.length != 1) && (t2.length == 1))
			{
				IntArray.addIn(t_out, t2[0]);
				return t_out;
			}
			if (t_out.length != t2.length) throw new ArrayException("length mismatch");
			for ( int i = 0 ; i < t_out.length ; i++ ) t_out[i] += t2[i];
			return t_out;
		}
	}
	/**
	 * Boxed, so null can signal null or empty input.
	 */
	public static final Integer max(final int[] t)
	{
		if (t == null) return null;
		if (t.length < 1) return null;
		return Integer.valueOf(t[IntArray.maxIndex(t)]);
	}
	/**
	 * The strict comparison keeps the earliest index on ties, so {4, 9, 9} gives 1; null or empty
	 * input gives -1.
	 */
	public static final int maxIndex(final int[] t)
	{
		if (t == null) return -1;
		if (t.length < 1) return -1;

		int idx = 0;
		double valMax = t[idx];
		for ( int i = 1 ; i < t.length ; i++ )
			if (t[i] > valMax)
			{
				idx = i;
				valMax = t[idx];
			}
		return idx;
	}
	public static final int minIndex(final int[] t)
	{
		if (t == null) return -1;
		if (t.length < 1) return -1;

		int idx = 0;
		double valMin = t[idx];
		for ( int i = 1 ; i < t.length ; i++ )
			if (t[i] < valMin)
			{
				idx = i;
				valMin = t[idx];
			}
		return idx;
	}

	/**
	 * The product is computed in int, so it wraps on overflow; null or empty input gives 0.
	 */
	public static final int prod(final int[] t)
	{
		if (t == null) return 0;
		if (t.length < 1) return 0;

		int s = t[0];
		for ( int i = 1 ; i < t.length ; i++ ) s *= t[i];
		return s;
	}
	public static final int[] subIn(int[] t, double t2)
	{
		int[] t_out = t;
		if (t_out == null || t_out.length < 1) t_out = new int[1];
		for ( int i = 0 ; i < t_out.length ; i++ ) t_out[i] -= t2;
		return t_out;
	}
	public static final int[] subIn(int[] t, final int[] t2)
	{
		int[] t_out = t;
		if ((t2 == null) || (t2.length < 1)) return t_out;
		if ((t_out == null) || (t_out.length < 1))
		{
			// A null or empty left operand becomes zeros of t2's length, so the loop below yields
			// -t2.
			t_out = new int[t2.length];
		}
		else
		{
			if ((t_out.length == 1) && (t2.length != 1))
			{
				final int v = t_out[0];
				t_out = IntArray.copy(t2);
				// To broadcast a length-1 left operand, this negates a copy of t2 and adds v, so
				// {10} - {1, 2, 3} gives {9, 8, 7}.
				IntArray.addIn(IntArray.negIn(t_out), v);
				return t_out;
			}
			else if ((t_out.length != 1) && (t2.length == 1))
			{
				IntArray.subIn(t_out, t2[0]);
				return t_out;
			}
			if (t_out.length != t2.length) throw new ArrayException("length mismatch");
		}
		for ( int i = 0 ; i < t_out.length ; i++ ) t_out[i] -= t2[i];
		return t_out;
	}

	/**
	 * Truncation happens per element after the double product, so multIn({3, 5}, 0.5) gives {1,
	 * 2}.
	 */
	public static final int[] multIn(int[] t, double t2)
	{
		int[] t_out = t;
		if (t_out == null || t_out.length < 1) t_out = new int[1];

		for ( int i = 0 ; i < t_out.length ; i++ ) t_out[i] *= t2;
		return t_out;
	}

	public static final int[] multIn(int[] t, int[] t2)
	{
		int[] t_out = t;
		if ((t_out == null) && (t2 == null)) return t_out;
		if ((t2 == null) || (t2.length < 1))
		{
			Arrays.fill(t_out, 0);
			return t_out;
		}
		if ((t_out == null) || (t_out.length < 1))
		{
			// A missing left operand becomes zeros, so the element-wise product below is all zeros
			// of t2's length.
			t_out = new int[t2.length];
		}
		else
		{
			if ((t_out.length == 1) && (t2.length != 1))
			{
				final int v = t_out[0];
				t_out = IntArray.copy(t2);
				IntArray.multIn(t_out, v);
				return t_out;
			}
			else if ((t_out.length != 1) && (t2.length == 1))
			{
				IntArray.multIn(t_out, t2[0]);
				return t_out;
			}
			if (t_out.length != t2.length)
			{
				throw new ArrayException("length mismatch");
			}
		}
		for ( int i = 0 ; i < t_out.length ; i++ ) t_out[i] *= t2[i];
		return t_out;
	}

	/**
	 * Divides in double and truncates toward zero, so divIn({7, -7}, 2) gives {3, -3}.
	 */
	public static final int[] divIn(int[] t, double t2)
	{
		int[] t_out = t;
		if (t_out == null || t_out.length < 1) t_out = new int[1];
		for ( int i = 0 ; i < t_out.length ; i++ ) t_out[i] /= t2;
		return t_out;
	}

	public static final int[] divIn(int[] t, final int[] t2)
	{
		int[] t_out = t;
		if ((t_out == null) && (t2 == null)) return t_out;
		if ((t2 == null) || (t2.length < 1))
		{
			divIn(t_out, 0.0);
			return t_out;
		}
		if ((t_out == null) || (t_out.length < 1))
		{
			t_out = new int[t2.length];
		}
		else
		{
			if ((t_out.length == 1) && (t2.length != 1))
			{
				final int v = t_out[0];
				t_out = IntArray.copy(t2);
				// A length-1 numerator uses integer division v / t2[i], so {7} / {2, 3} gives {3,
				// 2}; copying t2 only sizes the result.
				for ( int i = 0 ; i < t_out.length ; i++ ) t_out[i] = v / t2[i];
				return t_out;
			}
			else if ((t_out.length != 1) && (t2.length == 1))
			{
				// A length-1 divisor is widened to double and applied through the scalar form.
				IntArray.divIn(t_out, t2[0]);
				return t_out;
			}
			if (t_out.length != t2.length) throw new ArrayException("length mismatch");
		}
		// This is int division, truncating toward zero; a zero in t2 throws ArithmeticException.
		for ( int i = 0 ; i < t_out.length ; i++ ) t_out[i] /= t2[i];
		return t_out;
	}

	public static final int[] negIn(int[] t)
	{
		int[] t_out = t;
		if ((t_out == null) || (t_out.length < 1)) return t_out;
		for ( int i = 0 ; i < t_out.length ; i++ ) t_out[i] = -t_out[i];
		return t_out;
	}
	public static boolean egal(final int[] a, final int[] b)
	{
		if (a.length != b.length) return false;
		for ( int i = 0 ; i < b.length ; i++ )
			if (a[i] != b[i]) return false;
		return true;
	}

	public static final int[] sqrIn(int[] t)
	{
		if (t != null)
			for ( int i = 0 ; i < t.length ; i++ )
				t[i] *= t[i];
		return t;
	}

	public static final int[] signIn(int[] t)
	{
		if (t != null)
			for ( int i = 0 ; i < t.length ; i++ )
				t[i] = (t[i] > 0) ? 1 : (t[i] < 0) ? -1 : 0;
		return t;
	}

	/**
	 * Each int is widened to double for the test, so a non-integral val such as 2.5 matches
	 * nothing; null input gives an empty mask.
	 */
	public static final boolean[] egal(int[] t, double val)
	{
		if (t == null) return new boolean[0];
		boolean[] tabBool = new boolean[t.length];
		for ( int i = 0 ; i < t.length ; i++ )
			tabBool[i] = t[i] == val;
		return tabBool;
	}

	public static final boolean[] differentDe(int[] t, double val)
	{
		if (t == null) return new boolean[0];
		boolean[] tabBool = new boolean[t.length];
		for ( int i = 0 ; i < t.length ; i++ )
			tabBool[i] = t[i] != val;
		return tabBool;
	}

	public static final boolean[] plusGrand(int[] t, double val)
	{
		if (t == null) return new boolean[0];
		boolean[] tabBool = new boolean[t.length];
		for ( int i = 0 ; i < t.length ; i++ )
			tabBool[i] = t[i] > val;
		return tabBool;
	}

	public static final boolean[] plusGrandOuEgal(int[] t, double val)
	{
		if (t == null) return new boolean[0];
		boolean[] tabBool = new boolean[t.length];
		for ( int i = 0 ; i < t.length ; i++ )
			tabBool[i] = t[i] >= val;
		return tabBool;
	}

	public static final boolean[] plusPetit(int[] t, double val)
	{
		if (t == null) return new boolean[0];
		boolean[] tabBool = new boolean[t.length];
		for ( int i = 0 ; i < t.length ; i++ )
			tabBool[i] = t[i] < val;
		return tabBool;
	}
	public static final boolean[] plusPetitOuEgal(int[] t, double val)
	{
		if (t == null) return new boolean[0];
		boolean[] tabBool = new boolean[t.length];
		for ( int i = 0 ; i < t.length ; i++ )
			tabBool[i] = t[i] <= val;
		return tabBool;
	}
	public static final boolean[] isPositif(int[] t)
	{
		if (t == null) return new boolean[0];
		boolean[] tabBool = new boolean[t.length];
		for ( int i = 0 ; i < t.length ; i++ )
			tabBool[i] = t[i] > 0;
		return tabBool;
	}
	public static final boolean[] isPositifOrNull(int[] t)
	{
		if (t == null) return new boolean[0];
		boolean[] tabBool = new boolean[t.length];
		for ( int i = 0 ; i < t.length ; i++ )
			tabBool[i] = t[i] >= 0;
		return tabBool;
	}
	public static final boolean[] isNegatif(int[] t)
	{
		if (t == null) return new boolean[0];
		boolean[] tabBool = new boolean[t.length];
		for ( int i = 0 ; i < t.length ; i++ )
			tabBool[i] = t[i] < 0;
		return tabBool;
	}
	public static final boolean[] isNegatifOrNull(int[] t)
	{
		if (t == null) return new boolean[0];
		boolean[] tabBool = new boolean[t.length];
		for ( int i = 0 ; i < t.length ; i++ )
			tabBool[i] = t[i] <= 0;
		return tabBool;
	}

	public static final boolean[] isNull(int[] t)
	{
		if (t == null) return new boolean[0];
		boolean[] tabBool = new boolean[t.length];
		for ( int i = 0 ; i < t.length ; i++ )
			tabBool[i] = t[i] == 0;
		return tabBool;
	}

	/**
	 * Each exponent goes through MathEx.pow10(int), so -2 gives 0.01.
	 */
	public static final double[] pow10(int[] t)
	{
		if (t == null) return new double[0];
		double[] t2 = new double[t.length];
		for ( int i = 0 ; i < t.length ; i++ )
			t2[i] = MathEx.pow10(t[i]);
		return t2;
	}

	/**
	 * Accumulates in double, so large ints do not wrap; null or empty input gives 0.
	 */
	public static final double sum(int[] t)
	{
		if (t == null) return 0;
		if (t.length < 1) return 0;

		double s = t[0];
		for ( int i = 1 ; i < t.length ; i++ ) s += t[i];
		return s;
	}
	/**
	 * Null or empty input gives NaN.
	 */
	public static final double mean(int[] t)
	{
		if (t == null) return Double.NaN;
		if (t.length < 1) return Double.NaN;

		return IntArray.sum(t) / t.length;
	}
	/**
	 * Computes the sample deviation (divisor n - 1) because population is fixed to false, so a
	 * single element gives 0/0, which is NaN. For {2, 4, 6}: the mean is 4, the squared deviations
	 * 4, 0, 4 sum to 8, 8/2 = 4, and the result is 2.
	 */
	public static final double std(int[] t)
	{
		if (t == null) return Double.NaN;
		if (t.length < 1) return Double.NaN;
		final boolean population = false;
		// The mean is subtracted from a double copy, so deviations keep their fraction before
		// squaring.
		double[] xc = DoubleArray.subIn(DoubleArray.valueOf(t), IntArray.mean(t));
		double s;
		if (population)
			s = Math.sqrt(DoubleArray.sum(DoubleArray.sqr(xc)) / (t.length - 0));
		else
			s = Math.sqrt(DoubleArray.sum(DoubleArray.sqr(xc)) / (t.length - 1));
		return s;
	}
	/**
	 * Keeps elements whose mask entry is true, in order, then trims to the count j: {5, 6, 7} with
	 * {true, false, true} gives {5, 7}. A null mask returns null, and the lengths must match.
	 */
	public static final int[] index(int[] t, final boolean[] idx)
	{
		int[] t2 = null;
		int j = 0;
		if (idx != null)
		{
			if (idx.length != t.length) throw new ArrayException("index: length mismatch");
			t2 = new int[idx.length];
			for ( int i = 0 ; i < idx.length ; i++ )
				if (idx[i]) t2[j++] = t[i];
			t2 = Arrays.copyOf(t2, j);
		}
		return t2;
	}

	/**
	 * Gathers t at each listed index, so repeats are allowed and the result has idx's length; a
	 * null idx returns null.
	 */
	public static final int[] index(final int[] t, final int[] idx)
	{
		int[] t2 = null;
		if (idx != null)
		{
			t2 = new int[idx.length];
			for ( int i = 0 ; i < idx.length ; i++ )
				t2[i] = t[idx[i]];
		}
		return t2;
	}

	public static final boolean contains(int[] t, int val)
	{
		if (t == null) return false;
		for ( int i = 0 ; i < t.length ; i++ )
			if (t[i] == val) return true;
		return false;
	}

	public static final double min(int[] t)
	{
		if (t == null) return Double.NaN;
		if (t.length < 1) return Double.NaN;
		return t[IntArray.minIndex(t)];
	}
	public static int nearest(final int[] table, final double val)
	{
		return table[nearestIndex(table, val)];
	}
	/**
	 * Returns the first index with the smallest absolute difference; table must be non-empty,
	 * since table[0] is read first. For {1, 4, 6} and 5 the distances are 4, 1, 1, giving index 1.
	 */
	public static int nearestIndex(final int[] table, final double val)
	{
		int idx = 0;
		double dist = Math.abs(table[idx] - val);
		for ( int i = 1 ; i < table.length ; i++ )
		{
			final double d = Math.abs(table[i] - val);
			if (d < dist)
			{
				idx = i;
				dist = d;
			}
		}
		return idx;
	}
	/**
	 * A null input returns null; otherwise the result is a new array of the same length.
	 */
	public static final int[] copy(int[] t)
	{
		int[] t2 = null;
		if (t != null)
		{
			t2 = new int[t.length];
			System.arraycopy(t, 0, t2, 0, t.length);
		}
		return t2;
	}

	public static final int[] valueOf(String t)
	{
		return valueOf(t, DEFAULT_SEPARATOR);
	}

	/**
	 * StringTokenizer treats each character of delim as a separator and skips runs of them, so "1
	 * 2 3" gives {1, 2, 3}. A non-integer token makes Integer.valueOf throw NumberFormatException.
	 */
	public static final int[] valueOf(String t, final String delim)
	{
		if (t == null) return new int[0];
		final Vector<Integer> v = new Vector<Integer>();
		final StringTokenizer token = new StringTokenizer(t, delim);
		while (token.hasMoreTokens())
			v.add(Integer.valueOf(token.nextToken()));
		return valueOf(v);
	}

	/**
	 * Truncates each Double through intValue; a null element throws NullPointerException.
	 */
	public static final int[] valueOf(final Double[] t)
	{
		int[] d = null;
		if (t != null)
		{
			d = new int[t.length];
			for ( int i = 0 ; i < t.length ; i++ )
				d[i] = t[i].intValue();
		}
		return d;
	}

	/**
	 * Any Number is narrowed with intValue, so 2.9 becomes 2.
	 */
	public static final int[] valueOf(final Vector<? extends Number> t)
	{
		if (t == null) return new int[0];
		final int[] d = new int[t.size()];

		if (t.size() == 0) return d;

		for ( int i = 0 ; i < t.size() ; i++ )
		{
			Number o = (Number) t.get(i);
			d[i] = o.intValue();
		}
		return d;
	}

	public static final String toString(int[] t)
	{
		return toString(t, DEFAULT_SEPARATOR);
	}
	/**
	 * The separator goes only between elements; null or empty input gives an empty string.
	 */
	public static final String toString(int[] t, final String separator)
	{
		final StringBuffer tabString = new StringBuffer();
		if (t != null)
		{
			for ( int i = 0 ; i < t.length ; i++ )
			{
				if (i != 0) tabString.append(separator);
				tabString.append(t[i]);
			}
		}
		return tabString.toString();
	}

	public static String toString(final Integer[] t)
	{
		return toString(t, DEFAULT_SEPARATOR);
	}
	public static final String toString(final Integer[] t, final String separator)
	{
		final StringBuffer tabString = new StringBuffer();
		if (t != null)
		{
			for ( int i = 0 ; i < t.length ; i++ )
			{
				if (i != 0) tabString.append(separator);
				tabString.append(t[i]);
			}
		}
		return tabString.toString();
	}

	/**
	 * Convertit un indice lineaire en indices par dimension.
	 * 
	 * @param ndx
	 *            indice lineaire
	 * @param siz
	 *            taille de chaque dimension
	 * @return les indices pour chaque dimension
	 */
	public static int[] ind2sub(int ndx, int... siz)
	{
		// Subscripts use column-major order: the first dimension varies fastest.
		int[] tabInt = new int[siz.length];
		final int n = siz.length;
		if (n == 2)
		{
			// With two dimensions, the remainder is the first subscript and the quotient the
			// second, so ndx 7 with siz {3, 4} gives {1, 2}.
			int vi = ndx % siz[0];
			int vj = (ndx - vi) / siz[0];
			tabInt[1] = vj;
			tabInt[0] = vi;
		}
		else
		{
			// k holds each dimension's stride: k[0] = 1, and k[i] is the product of the earlier
			// sizes, so the last size is never read.
			final int[] k = new int[n];
			k[0] = 1;
			for ( int i = 1 ; i < k.length ; i++ )
			{
				k[i] = siz[i - 1] * k[i - 1];
			}
			// The highest dimension is peeled off first. For siz {2, 3, 4} and ndx 17, k is {1, 2,
			// 6}: 17/6 = 2 rem 5, then 5/2 = 2 rem 1, then 1/1 = 1, giving {1, 2, 2}.
			for ( int i = n - 1 ; i >= 0 ; i-- )
			{
				int vi = ndx % k[i];
				int vj = (ndx - vi) / k[i];
				tabInt[i] = vj;
				ndx = vi;
			}
		}
		return tabInt;
	}

	// Implementing Fisher–Yates shuffle
	public static void shuffleArray(int[] ar)
	{
		// A new unseeded Random is made per call, so shuffles cannot be repeated from a seed.
		Random rnd = new Random();
		for ( int i = ar.length - 1 ; i > 0 ; i-- )
		{
			// Position i is swapped with a uniform pick from 0..i, which includes i itself.
			int index = rnd.nextInt(i + 1);
			// Simple swap
			int a = ar[index];
			ar[index] = ar[i];
			ar[i] = a;
		}
	}

}
