/*
 * Elementwise arithmetic, math functions, comparisons, reductions, interpolation, formatting and
 * parsing for plain double arrays, plus a small wrapper object around one such array. Most
 * transforms come in pairs: the plain form clones its argument and hands the copy to the matching
 * "In" form, which rewrites the array in place and returns it so calls can be chained. The
 * comparison methods build boolean masks that index(double[], boolean[]) and remove turn back into
 * shorter arrays. The binary "In" operations broadcast a one-element array against a longer one
 * and reject other length mismatches. Text output uses TF_DOUBLE and a separator, and valueOf
 * parses such text back into an array.
 */
package fr.pelnenia.math;

import fr.pelnenia.math.geom2d2.Droite;

import java.io.IOException;
import java.io.Writer;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Instances wrap one double array in r_; the static methods never read or write an instance.
 */
public class DoubleArray extends ArraysEx implements Cloneable {

	public static final String DEFAULT_SEPARATOR = " ";

	/**
	 * Plain number with a dot, no grouping and every digit of the value, so every toString and
	 * write that does not take a format prints values that valueOf reads back.
	 */
	private static final NumberFormat TF_DOUBLE = new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US));
	static { TF_DOUBLE.setMaximumFractionDigits(340); }
	/**
	 * Double.MIN_VALUE is the smallest positive subnormal double, not the gap between 1.0 and the
	 * next double.
	 */
	static final double eps = Double.MIN_VALUE;
	/**
	 * Short alias for Double.NaN, returned by several reductions when they have no element to work
	 * on.
	 */
	static final double NaN = Double.NaN;

	/**
	 * A zero-length array has no slots to write, so this single instance can be handed out to any
	 * caller.
	 */
	public static final double[] EMPTY_ARRAY = new double[0];

	/**
	 * The clone keeps the caller's array unchanged; a null argument throws NullPointerException at
	 * clone, before absIn's null check is reached.
	 */
	public static final double[] abs(double t[]) {
		return absIn(t.clone());
	}

	/**
	 * Modulus of complex numbers given as separate real and imaginary parts, e.g. real 3 and imag
	 * 4 give 5; the result length follows real, so imag must be at least as long.
	 */
	public static double[] abs(double real[], double[] imag) {
		final double tmp[] = new double[real.length];
		for (int i = 0; i < tmp.length; i++) {
			tmp[i] = Math.sqrt(real[i] * real[i] + imag[i] * imag[i]);

		}
		return tmp;
	}

	/**
	 * Rewrites t in place and returns the same reference; null goes through unchanged.
	 */
	public static final double[] absIn(final double t[]) {
		if (t != null) {
			for (int i = 0; i < t.length; i++)
				t[i] = Math.abs(t[i]);
		}
		return t;
	}

	public static final double[] acos(double t[]) {
		return acosIn(t.clone());
	}

	public static final double[] acosIn(final double t[]) {
		if (t != null) {
			for (int i = 0; i < t.length; i++)
				t[i] = Math.acos(t[i]);
		}
		return t;
	}

	public static final double[] add(double t[], double t2) {
		return addIn(t.clone(), t2);
	}

	public static final double[] add(double t[], double t2[]) {
		return addIn(t.clone(), t2);
	}

	/**
	 * A null or empty t is replaced by a new one-element array of zero, so addIn(null, 3) returns
	 * {3}; callers must use the return value because it can be a different array.
	 */
	public static final double[] addIn(final double t[], final double t2) {
		double t_out[] = t;
		if (t_out == null || t_out.length < 1) {
			t_out = new double[1];
		}

		for (int i = 0; i < t_out.length; i++)
			t_out[i] += t2;
		return t_out;
	}

	/**
	 * Broadcasting rules: empty t2 leaves t untouched, empty t yields a copy of t2, a one-element
	 * t with a longer t2 yields a new array, e.g. {1} + {2, 3} = {3, 4}, a one-element t2 is added
	 * in place to t, equal lengths add in place, and any other pair throws ArrayException.
	 */
	public static final double[] addIn(final double t[], final double t2[]) {
		double t_out[] = t;
		if (t2 == null || t2.length < 1) {
			return t_out;
		}
		if (t_out == null || t_out.length < 1) {
			return t_out = t2.clone();
		}

		if (t_out.length == 1 && t2.length != 1) {
			double v = t_out[0];
			t_out = t2.clone();
			addIn(t_out, v);
			return t_out;
		} else if (t_out.length != 1 && t2.length == 1) {
			addIn(t_out, t2[0]);
			return t_out;
		} else if (t_out.length != t2.length) {
			throw new ArrayException("length mismatch " + t_out.length + "<>" + t2.length);
		} else {
			for (int i = 0; i < t_out.length; i++)
				t_out[i] += t2[i];
			return t_out;
		}
	}

	/**
	 * NaN never equals itself under !=, so a NaN target goes to AllAreNaN; an empty array returns
	 * true.
	 */
	public static final boolean AllEqual(double[] v, double val) {
		if (Double.isNaN(val)) {
			return AllAreNaN(v);
		}

		for (int i = 0; i < v.length; i++)
			if (v[i] != val)
				return false;
		return true;
	}

	/**
	 * Returns true for an empty array as well, since no element fails the test.
	 */
	public static boolean AllAreNaN(double[] v) {
		for (int i = 0; i < v.length; i++)
			if (!Double.isNaN(v[i]))
				return false;
		return true;
	}

	public static final double[] angle(double t[]) {
		return zeros(t.length);
	}

	/**
	 * Phase of each complex number from atan2(imag, real), in the range -pi to pi; for example
	 * real -1, imag 0 gives pi.
	 */
	public static double[] angle(double real[], double[] imag) {
		double tmp[] = new double[real.length];
		for (int i = 0; i < tmp.length; i++) {
			tmp[i] = Math.atan2(imag[i], real[i]);
		}
		return tmp;
	}

	/**
	 * Same phase in degrees, so real -1, imag 0 gives 180.
	 */
	public static double[] angleDegre(double real[], double[] imag) {
		return toDegreesIn(angle(real, imag));
	}

	public static final boolean AnyEqual(double[] v, double val) {
		for (int i = 0; i < v.length; i++)
			if (v[i] == val)
				return true;
		return false;
	}

	/**
	 * alowEquality switches the test from < to <=; an empty array returns false.
	 */
	public static final boolean AnyInferrior(double[] v, double val, boolean alowEquality) {
		if (alowEquality) {
			for (int i = 0; i < v.length; i++)
				if (v[i] <= val)
					return true;
		} else {
			for (int i = 0; i < v.length; i++)
				if (v[i] < val)
					return true;
		}
		return false;
	}

	/**
	 * Strict test, so zero does not count as negative.
	 */
	public static final boolean AnyNegatif(double[] v) {
		return AnyNegatif(v, false);
	}

	public static final boolean AnyNegatif(double[] v, boolean alowEquality) {
		if (alowEquality) {
			for (int i = 0; i < v.length; i++)
				if (v[i] <= 0)
					return true;
		} else {
			for (int i = 0; i < v.length; i++)
				if (v[i] < 0)
					return true;
		}
		return false;
	}

	/**
	 * NaN compares unequal to 0, so a NaN element counts as nonzero here.
	 */
	public static final boolean AnyNonNull(double[] v) {
		for (int i = 0; i < v.length; i++)
			if (v[i] != 0)
				return true;
		return false;
	}

	/**
	 * NaN never equals 0, so NaN elements do not count here.
	 */
	public static final boolean AnyNull(double[] v) {
		for (int i = 0; i < v.length; i++)
			if (v[i] == 0)
				return true;
		return false;
	}

	public static final boolean AnyPositif(double[] v) {
		return AnyPositif(v, false);
	}

	/**
	 * With alowEquality a zero element counts as positive.
	 */
	public static final boolean AnyPositif(double[] v, boolean alowEquality) {
		if (alowEquality) {
			for (int i = 0; i < v.length; i++)
				if (v[i] >= 0)
					return true;
		} else {
			for (int i = 0; i < v.length; i++)
				if (v[i] > 0)
					return true;
		}

		return false;
	}

	/**
	 * alowEquality switches the test from > to >=; an empty array returns false.
	 */
	public static final boolean AnySupperior(double[] v, double val, boolean alowEquality) {
		if (alowEquality) {
			for (int i = 0; i < v.length; i++)
				if (v[i] >= val)
					return true;
		} else {
			for (int i = 0; i < v.length; i++)
				if (v[i] > val)
					return true;
		}
		return false;
	}

	public static final double[] asin(double t[]) {
		return asinIn(t.clone());
	}

	public static final double[] asinIn(double t[]) {
		if (t != null) {
			for (int i = 0; i < t.length; i++)
				t[i] = Math.asin(t[i]);
		}
		return t;
	}

	public static final double[] atan(double t[]) {
		return atanIn(t.clone());
	}

	/**
	 * t supplies the y values and t2 the x values of atan2; t2 must have at least t.length
	 * elements.
	 */
	public static final double[] atan2(double t[], double t2[]) {
		return atan2In(t.clone(), t2);
	}

	/**
	 * The result is written over t, and nothing happens when either array is null.
	 */
	public static final double[] atan2In(final double t[], final double t2[]) {
		if (t != null && t2 != null) {
			for (int i = 0; i < t.length; i++)
				t[i] = Math.atan2(t[i], t2[i]);
		}
		return t;
	}

	public static final double[] atanIn(double t[]) {
		if (t != null) {
			for (int i = 0; i < t.length; i++)
				t[i] = Math.atan(t[i]);
		}
		return t;
	}

	public static final double[] ceil(double t[]) {
		return ceilIn(t.clone());
	}

	public static final double[] ceilIn(double t[]) {
		if (t != null) {
			for (int i = 0; i < t.length; i++)
				t[i] = Math.ceil(t[i]);
		}
		return t;
	}

	/**
	 * First pass sizes the result, second pass copies each array in argument order, so {1, 2} and
	 * {3} give {1, 2, 3}; a null entry throws NullPointerException.
	 */
	public static double[] concat(double[]... tab) {
		int size = 0;
		for (int i = 0; i < tab.length; i++)
			size += tab[i].length;

		final double t[] = new double[size];
		int pos = 0;
		for (int i = 0; i < tab.length; i++) {
			System.arraycopy(tab[i], 0, t, pos, tab[i].length);
			pos += tab[i].length;
		}
		return t;
	}

	public static final double[] cos(double t[]) {
		return cosIn(t.clone());
	}

	public static final double[] cosIn(double t[]) {
		if (t != null) {
			for (int i = 0; i < t.length; i++)
				t[i] = Math.cos(t[i]);
		}
		return t;
	}

	public static double[] cumsum(final double[] t) {
		return cumsumIn(t.clone());
	}


	/**
	 * Each element becomes itself plus the already summed element before it, so {1, 2, 3} becomes
	 * {1, 3, 6}.
	 */
	public static double[] cumsumIn(final double[] t) {
		if (t != null) {
			for (int i = 1; i < t.length; i++)
				t[i] = t[i] + t[i - 1];
		}
		return t;
	}

	/**
	 * Forward differences, one shorter than the input: {1, 4, 9} gives {3, 5}; a single element
	 * gives {0} rather than an empty array.
	 */
	public static double[] diff(ArrayList<Double> v) {
		if (v == null)
			return new double[0];
		else if (v.size() == 0)
			return new double[0];
		else if (v.size() == 1)
			return new double[] { 0 };

		final double[] r = new double[v.size() - 1];
		for (int i = 0; i < r.length; i++)
			r[i] = v.get(i + 1) - v.get(i);

		return r;
	}

	public static final double[] diff(double v[]) {
		if (v == null)
			return new double[0];
		else if (v.length == 0)
			return new double[0];
		else if (v.length == 1)
			return new double[] { 0 };

		final double r[] = new double[v.length - 1];
		for (int i = 0; i < r.length; i++)
			r[i] = v[i + 1] - v[i];

		return r;
	}

	/**
	 * NaN never equals anything, so a NaN val marks every element true.
	 */
	public static final boolean[] differentDe(double t[], double val) {
		if (t == null)
			return new boolean[0];

		boolean tabBool[] = new boolean[t.length];
		for (int i = 0; i < t.length; i++)
			tabBool[i] = t[i] != val;
		return tabBool;
	}

	/**
	 * Walks upward, so when slot i is rewritten slot i + 1 still holds its original value; the now
	 * stale last element is then removed, leaving size - 1 differences.
	 */
	public static void diffIn(ArrayList<Double> v) {
		if (v == null)
			return;
		else if (v.size() == 0)
			return;
		else if (v.size() == 1) {
			v.set(0, 0.0);
			return;
		}

		for (int i = 0; i < v.size() - 1; i++)
			v.set(i, v.get(i + 1) - v.get(i));

		v.remove(v.size() - 1);
	}

	public static final double[] div(double t[], double t2) {
		return divIn(t.clone(), t2);
	}

	public static final double[] div(double t[], double[] t2) {
		return divIn(t.clone(), t2);
	}

	/**
	 * A null or empty t becomes a one-element zero array, so the result is {0 / t2}; division by
	 * zero gives infinities or NaN rather than an exception.
	 */
	public static final double[] divIn(double t[], final double t2) {
		double t_out[] = t;
		if (t_out == null || t_out.length < 1) {
			t_out = new double[1];
		}

		for (int i = 0; i < t_out.length; i++)
			t_out[i] /= t2;
		return t_out;
	}

	/**
	 * Without a usable t2, t is divided in place by zero; a null or empty t is replaced by zeros
	 * of t2's length, and a one-element t with a longer t2 gives v / t2[i], e.g. {6} / {2, 3} =
	 * {3, 2}.
	 */
	public static final double[] divIn(double t[], final double[] t2) {
		if (t == null && t2 == null)
			return t;

		if (t2 == null || t2.length < 1) {
			divIn(t, 0.0);
			return t;
		}

		if (t == null || t.length < 1) {
			t = new double[t2.length];
		}

		if (t.length == 1 && t2.length != 1) {
			double v = t[0];
			t = t2.clone();
			for (int i = 0; i < t.length; i++)
				t[i] = v / t2[i];
			return t;
		} else if (t.length != 1 && t2.length == 1) {
			divIn(t, t2[0]);
			return t;
		} else if (t.length != t2.length) {
			throw new ArrayException("length mismatch");
		} else {
			for (int i = 0; i < t.length; i++)
				t[i] /= t2[i];
			return t;
		}
	}

	/**
	 * Mask of elements exactly equal to val; a null array gives an empty mask.
	 */
	public static final boolean[] egal(double t[], double val) {
		if (t == null)
			return new boolean[0];

		boolean tabBool[] = new boolean[t.length];
		for (int i = 0; i < t.length; i++)
			tabBool[i] = t[i] == val;
		return tabBool;
	}

	public static final double[] exp(double t[]) {
		return expIn(t.clone());
	}

	public static final double[] expIn(double t[]) {
		if (t != null) {
			for (int i = 0; i < t.length; i++)
				t[i] = Math.exp(t[i]);
		}
		return t;
	}

	public static final double[] fill(double t[], final double t2) {
		return fillIn(t.clone(), t2);
	}

	/**
	 * Arrays.fill throws NullPointerException on a null array.
	 */
	public static final double[] fillIn(final double t[], final double t2) {
		Arrays.fill(t, t2);
		return t;
	}

	/**
	 * Takes the difference, reduces it to signs, then differences again, so a nonzero entry at k
	 * marks a change of slope at sample k + 1; with {0, 2, 1} the signs are {1, -1} and the second
	 * difference {-2} is nonzero at 0, the peak at sample 1.
	 */
	public static int[] findIndexesOfMaxisAbs(double t[]) {

		// Fewer than three samples give no second difference, so the call returns a one-element
		// array holding the length.
		if (t.length < 3)
			return new int[] { t.length };
		double t1[] = diff(t);
		t1 = signIn(t1);
		t1 = diff(t1);
		return IntArray.addIn(ArraysEx.find(isNonNull(t1)), 1.0);
	}

	public static final double[] floor(double t[]) {
		return floorIn(t.clone());
	}

	public static final double[] floorIn(double t[]) {
		if (t != null) {
			for (int i = 0; i < t.length; i++)
				t[i] = Math.floor(t[i]);
		}
		return t;
	}

	/**
	 * Zero counts as neither positive nor negative, so an all-zero array gives false.
	 */
	public static boolean havePositiveAndNegative(double[] yData) {
		return havePositive(yData) && haveNegative(yData);
	}

	public static boolean havePositive(double[] yData) {
		for (int i = 0; i < yData.length; i++)
			if (yData[i] > 0)
				return true;
		return false;
	}

	public static boolean haveNegative(double[] yData) {
		for (int i = 0; i < yData.length; i++)
			if (yData[i] < 0)
				return true;
		return false;
	}

	/**
	 * Keeps the values whose mask entry is true, in their original order, then trims the buffer to
	 * the count kept: {5, 6, 7} with {true, false, true} gives {5, 7}.
	 */
	public static final double[] index(double t[], boolean idx[]) {
		double t2[] = null;
		int j = 0;
		if (idx != null) {
			t2 = new double[idx.length];
			// Mask and data must line up one to one; a null mask instead gives an empty result.
			if (idx.length != t.length) {
				throw new ArrayException("index: length mismatch");
			}
			for (int i = 0; i < idx.length; i++)
				if (idx[i])
					t2[j++] = t[i];
			t2 = Arrays.copyOf(t2, j);
		} else {
			t2 = new double[0];
		}
		return t2;
	}

	/**
	 * Gathers t[idx[i]] in the order of idx, so repeated indices repeat values; an index out of
	 * range throws ArrayIndexOutOfBoundsException.
	 */
	public static final double[] index(double t[], int[] idx) {
		double t2[] = null;
		if (idx != null) {
			t2 = new double[idx.length];
			for (int i = 0; i < idx.length; i++)
				t2[i] = t[idx[i]];
		} else {
			t2 = new double[0];
		}
		return t2;
	}

	/**
	 * Copies the head before index, shifts the tail up by one, then places the new value; index
	 * must lie in 0..t1.length, so {1, 2} with index 1 and 9 gives {1, 9, 2}.
	 */
	public static double[] insert(final double t1[], final int index, final double t2) {
		final double t[] = new double[t1.length + 1];
		if (index > 0)
			System.arraycopy(t1, 0, t, 0, index);
		if (index < t1.length)
			System.arraycopy(t1, index, t, index + 1, t1.length - index);

		t[index] = t2;
		return t;
	}

	/**
	 * Same as the scalar insert, except the tail shifts by t2.length and the whole of t2 is placed
	 * at index.
	 */
	public static double[] insert(final double t1[], final int index, final double t2[]) {
		final double t[] = new double[t1.length + t2.length];
		if (index > 0)
			System.arraycopy(t1, 0, t, 0, index);
		if (index < t1.length)
			System.arraycopy(t1, index, t, index + t2.length, t1.length - index);

		System.arraycopy(t2, 0, t, index, t2.length);
		return t;
	}

	/**
	 * Samples are evenly spaced: x_k = x0 + k*dx, and dx may be negative. The stretch (tmp -
	 * idx1)*(...) gives a linear interpolation between the two neighbouring samples. For example
	 * x0=0, dx=2, tabY={0,10}, xi=1 gives tmp=0.5 and returns 5.
	 */
	public static double interp1(final double x0, final double dx, final double tabY[], final double xi) {
		// Taking min and max of both ends lets a negative dx describe a descending grid.
		final double xmin = Math.min(x0, x0 + (tabY.length - 1) * dx);
		final double xmax = Math.max(x0, x0 + (tabY.length - 1) * dx);
		if (xi < xmin || xi > xmax)
			throw new ArrayException("La valeur doit n'etre dans l'interval");

		final double tmp = (xi - x0) / dx;
		// floor and ceil agree when xi falls exactly on a sample, and then the sample is returned
		// without reading a neighbour.
		final int idx1 = (int) Math.floor(tmp), idx2 = (int) Math.ceil(tmp);
		double valnterp = tabY[idx1];
		if (idx1 != idx2)
			valnterp += (tmp - idx1) * (tabY[idx2] - valnterp);
		return valnterp;
	}

	/**
	 * Same interpolation for each point; the first point outside the grid throws and no partial
	 * result is returned.
	 */
	public static double[] interp1(final double x0, final double dx, final double tabY[], final double tabXi[]) {
		final double xmin = Math.min(x0, x0 + (tabY.length - 1) * dx);
		final double xmax = Math.max(x0, x0 + (tabY.length - 1) * dx);
		final double[] valnterp = new double[tabXi.length];
		for (int i = 0; i < tabXi.length; i++) {
			if (tabXi[i] < xmin || tabXi[i] > xmax)
				throw new ArrayException("La valeur doit n'etre dans l'interval");

			final double tmp = (tabXi[i] - x0) / dx;
			final int idx1 = (int) Math.floor(tmp), idx2 = (int) Math.ceil(tmp);
			valnterp[i] = tabY[idx1];
			if (idx1 != idx2)
				valnterp[i] += (tmp - idx1) * (tabY[idx2] - valnterp[i]);
		}
		return valnterp;
	}


	private static double interpolationCubique(final double y0, final double y1, final double y2, final double y3, final double mu) {
		final double mu2 = mu * mu;
		final double a0 = y3 - y2 - y0 + y1;
		final double a1 = y0 - y1 - a0;
		final double a2 = y2 - y0;
		final double a3 = y1;
		return (a0 * mu * mu2 + a1 * mu2 + a2 * mu + a3);
	}

	private static double interpolationLineaire(final double v1, final double v2, final double mu) {
		return v1 * (1 - mu) + v2 * mu;
	}

	/**
	 * Built from the smallest and largest element; an empty array gives null.
	 */
	public static Interval interval(final double t[]) {
		final int idx[] = minmaxIndex(t);
		return idx == null ? null : Interval.build(t[idx[0]], t[idx[1]]);
	}

	/**
	 * Strict test, so zero is marked false; a null array gives an empty mask.
	 */
	public static final boolean[] isNegatif(double t[]) {
		if (t == null)
			return new boolean[0];

		boolean tabBool[] = new boolean[t.length];
		for (int i = 0; i < t.length; i++)
			tabBool[i] = t[i] < 0;
		return tabBool;
	}

	public static final boolean[] isNegatifOrNull(double t[]) {
		if (t == null)
			return new boolean[0];

		boolean tabBool[] = new boolean[t.length];
		for (int i = 0; i < t.length; i++)
			tabBool[i] = t[i] <= 0;
		return tabBool;
	}

	/**
	 * NaN compares unequal to 0, so it is marked true.
	 */
	public static final boolean[] isNonNull(double t[]) {
		if (t == null)
			return new boolean[0];

		boolean tabBool[] = new boolean[t.length];
		for (int i = 0; i < t.length; i++)
			tabBool[i] = t[i] != 0;
		return tabBool;
	}

	public static final boolean[] isNull(double t[]) {
		if (t == null)
			return new boolean[0];

		boolean tabBool[] = new boolean[t.length];
		for (int i = 0; i < t.length; i++)
			tabBool[i] = t[i] == 0;
		return tabBool;
	}

	public static final boolean[] isPositif(double t[]) {
		if (t == null)
			return new boolean[0];

		boolean tabBool[] = new boolean[t.length];
		for (int i = 0; i < t.length; i++)
			tabBool[i] = t[i] > 0;
		return tabBool;
	}

	public static final boolean[] isPositifOrNull(double t[]) {
		if (t == null)
			return new boolean[0];

		boolean tabBool[] = new boolean[t.length];
		for (int i = 0; i < t.length; i++)
			tabBool[i] = t[i] >= 0;
		return tabBool;
	}

	/**
	 * Checks for non-decreasing order; comparisons with NaN are false, so a NaN never makes this
	 * return false, and empty or one-element arrays return true.
	 */
	public static boolean isSort(double[] tabVals) {
		for (int i = 0; i < tabVals.length - 1; i++)
			if (tabVals[i] > tabVals[i + 1])
				return false;

		return true;
	}

	public static final int lenght(double t[]) {
		return t.length;
	}

	/**
	 * 100 points from xmin to xmax inclusive.
	 */
	public static final double[] linspace(final double xmin, final double xmax) {
		return linspace(xmin, xmax, 100);
	}

	/**
	 * The point count is 1 + floor((xmax - xmin) / step), so the last point may fall short of
	 * xmax: 0 to 1 by 0.3 gives 0, 0.3, 0.6, 0.9; the int count selects the (double, int, double)
	 * overload.
	 */
	public static final double[] linspace(final double xmin, final double xmax, double step) {
		final int nbp = 1 + (int) Math.floor((xmax - xmin) / step);
		return linspace(xmin, nbp, step);
	}

	public static final double[] linspace(final double xmin, final double xmax, int nbpts) {
		// At least one point; a single point is xmin because dx is then 0.
		nbpts = Math.max(nbpts, 1);
		final double t[] = new double[nbpts];
		final double dx = nbpts >= 2 ? (xmax - xmin) / (nbpts - 1) : 0;
		for (int i = 0; i < t.length; i++) {
			// Each point is xmin + i * dx rather than a running sum, so rounding error does not
			// pile up; 0 to 1 with 3 points gives 0, 0.5, 1.
			t[i] = xmin + i * dx;
		}
		return t;
	}

	public static final double[] logspace(final double xmin, final double xmax, final int nbpts) {
		// An xmax equal to Math.PI is replaced by its base-10 logarithm before spacing; any other
		// xmax is spaced as given.
		final double x = xmax == Math.PI ? Math.log10(xmax) : xmax;
		final double tmp[] = linspace(xmin, x, nbpts);

		pow10In(tmp);
		return tmp;
	}

	/**
	 * The end point is xmin + (nbpts - 1) * dx, so 1, 3, 0.5 gives 1, 1.5, 2.
	 */
	public static final double[] linspace(final double xmin, final int nbpts, final double dx) {
		final double xmax = ((nbpts - 1) * dx) + xmin;
		return linspace(xmin, xmax, nbpts);
	}

	public static final double[] log(double t[]) {
		return logIn(t.clone());
	}

	public static final double[] log10(double t[]) {
		return log10In(t.clone());
	}

	public static final double[] log10In(double t[]) {
		if (t != null && t.length >= 1) {
			for (int i = 0; i < t.length; i++)
				t[i] = Math.log10(t[i]);
		}
		return t;
	}

	public static final double[] logIn(double t[]) {
		if (t != null) {
			for (int i = 0; i < t.length; i++)
				t[i] = Math.log(t[i]);
		}
		return t;
	}

	/**
	 * Demonstration: multiplies the array by itself in place, squaring each value, and prints the
	 * result to standard error.
	 */
	public static void main(String args[]) {
		double[] t = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
		double[] t2 = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
		multIn(t, t2);
		System.err.println(toString(t));
	}

	/**
	 * NaN for a null or empty array; otherwise the value at maxIndex.
	 */
	public static final double max(final double t[]) {
		if (t == null || t.length < 1)
			return Double.NaN;

		int idx = maxIndex(t);
		return idx >= 0 ? t[idx] : Double.NaN;
	}

	/**
	 * Returns the magnitude, not the signed value, of the element with the largest absolute value.
	 */
	public static final double maxAbs(final double t[]) {
		if (t == null || t.length < 1)
			return Double.NaN;

		int idx = maxAbsIndex(t);
		return idx >= 0 ? Math.abs(t[idx]) : Double.NaN;
	}

	public static final int maxAbsIndex(final double t[]) {
		return maxAbsIndex(t, 0, t.length - 1);
	}

	/**
	 * Scans iStart..iStop inclusive and keeps the first of equal magnitudes because the test is
	 * strict, so {-5, 3, 5} gives 0; returns -1 when iStart is past the end.
	 */
	public static final int maxAbsIndex(double t[], final int iStart, final int iStop) {
		if (t == null || t.length <= iStart)
			return -1;

		int idx = iStart;
		double valMax = Math.abs(t[iStart]);
		double abs;
		for (int i = iStart; i <= iStop; i++)
			if ((abs = Math.abs(t[i])) > valMax) {
				idx = i;
				valMax = abs;
			}
		return idx;
	}

	/**
	 * Same search over the wrapped array r_.
	 */
	public final int maxIndex() {
		return maxIndex(r_);
	}

	public static final int maxIndex(double t[]) {
		return maxIndex(t, 0, t.length - 1);
	}

	/**
	 * Inclusive range, first index of equal maxima kept; -1 when iStart is past the end.
	 */
	public static final int maxIndex(final double t[], final int iStart, final int iStop) {
		if (t == null || t.length <= iStart)
			return -1;

		int idx = iStart;
		double valMax = t[idx];
		for (int i = iStart; i <= iStop; i++)
			if (t[i] > valMax) {
				idx = i;
				valMax = t[idx];
			}
		return idx;
	}

	public static final double mean(final double t[]) {
		return mean(t, 0, t.length - 1);
	}

	/**
	 * The sum covers iStart..iStop, and it is divided by the number of elements in that range.
	 */
	public static final double mean(final double t[], final int iStart, final int iStop) {
		// NaN for a null or empty array.
		if (t == null || t.length < 1)
			return NaN;

		return sum(t, iStart, iStop) / (iStop - iStart + 1);
	}

	/**
	 * NaN for a null or empty array; otherwise the value at minIndex.
	 */
	public static final double min(double t[]) {
		if (t == null || t.length < 1)
			return NaN;

		final int idx = minIndex(t);
		return idx >= 0 ? t[idx] : NaN;
	}

	/**
	 * Returns the smallest magnitude, not the signed value.
	 */
	public static final double minAbs(double t[]) {
		if (t == null || t.length < 1)
			return NaN;

		final int idx = minAbsIndex(t);
		return idx >= 0 ? Math.abs(t[idx]) : NaN;
	}

	public static final int minAbsIndex(final double t[]) {
		return minAbsIndex(t, 0, t.length - 1);
	}

	/**
	 * Inclusive range, first of equal magnitudes kept; -1 when iStart is past the end.
	 */
	public static final int minAbsIndex(double t[], final int iStart, final int iStop) {
		if (t == null || t.length <= iStart)
			return -1;

		int idx = iStart;
		double valMin = Math.abs(t[iStart]);
		double abs;
		for (int i = iStart; i <= iStop; i++)
			if ((abs = Math.abs(t[i])) < valMin) {
				idx = i;
				valMin = abs;
			}
		return idx;
	}

	public static final int minIndex(double t[]) {
		return minIndex(t, 0, t.length - 1);
	}

	/**
	 * Inclusive range, first index of equal minima kept; -1 when iStart is past the end.
	 */
	public static final int minIndex(final double t[], final int iStart, final int iStop) {
		if (t == null || t.length <= iStart)
			return -1;

		int idx = iStart;
		double valMin = t[idx];
		for (int i = iStart; i <= iStop; i++)
			if (t[i] < valMin) {
				idx = i;
				valMin = t[idx];
			}
		return idx;
	}

	/**
	 * Returns {min, max} as values, or null for an empty array.
	 */
	public static double[] minmax(final double t[]) {
		final int idx[] = minmaxIndex(t);
		return idx == null ? null : new double[] { t[idx[0]], t[idx[1]] };
	}

	public static final int[] minmaxIndex(final double t[]) {
		return minmaxIndex(t, 0, t.length - 1);
	}

	/**
	 * One pass tracks both ends; starting from the infinities lets the first finite element set
	 * both, and the result is {index of min, index of max}.
	 */
	public static final int[] minmaxIndex(final double t[], final int iStart, final int iStop) {
		if (t == null || t.length <= iStart)
			return null;
		// Both slots start at iStart, so an all-NaN range still returns valid indices.
		final int[] minmax = { iStart, iStart };
		double valMin = Double.POSITIVE_INFINITY;
		double valMax = Double.NEGATIVE_INFINITY;
		for (int i = iStart; i <= iStop; i++) {
			if (t[i] < valMin) {
				minmax[0] = i;
				valMin = t[i];
			}
			if (t[i] > valMax) {
				minmax[1] = i;
				valMax = t[i];
			}
		}
		return minmax;
	}

	public static final double[] mult(double t[], double t2) {
		return multIn(t.clone(), t2);
	}

	public static final double[] mult(double t[], double t2[]) {
		return multIn(t.clone(), t2);
	}

	/**
	 * A null or empty t yields a fresh one-element array holding 0, without multiplying.
	 */
	public static final double[] multIn(double t[], final double t2) {
		double t_out[] = t;
		if (t_out == null || t_out.length < 1) {
			t_out = new double[1];
			return t_out;
		}

		for (int i = 0; i < t_out.length; i++)
			t_out[i] *= t2;
		return t_out;
	}

	/**
	 * A missing t2 zeroes t in place, a null or empty t becomes zeros of t2's length, and a
	 * one-element side is broadcast: {2} * {3, 4} = {6, 8}; any other length mismatch throws
	 * ArrayException.
	 */
	public static final double[] multIn(double t[], final double t2[]) {
		double t_out[] = t;
		if (t_out == null && t2 == null)
			return t_out;
		if (t2 == null || t2.length < 1) {
			Arrays.fill(t_out, 0);
			return t_out;
		}
		if (t_out == null || t_out.length < 1) {
			t_out = new double[t2.length];
			return t_out;
		}

		if (t_out.length == 1 && t2.length != 1) {
			double v = t_out[0];
			t_out = t2.clone();
			multIn(t_out, v);
			return t_out;
		} else if (t_out.length != 1 && t2.length == 1) {
			multIn(t_out, t2[0]);
			return t_out;
		} else if (t_out.length != t2.length) {
			throw new ArrayException("length mismatch");
		} else {
			for (int i = 0; i < t_out.length; i++)
				t_out[i] *= t2[i];
			return t_out;
		}
	}

	/**
	 * Array of nbp NaN values.
	 */
	public static final double[] NaN(final int nbp) {
		final double t[] = new double[nbp];
		Arrays.fill(t, Double.NaN);
		return t;
	}

	public static double nearest(double[] table, double val) {
		final int idx = nearestIndex(table, val);
		return idx >= 0 ? table[idx] : NaN;
	}

	/**
	 * Subtracts val from a copy of the table and picks the smallest absolute difference: {1, 4, 6}
	 * with 5 gives differences {-4, -1, 1} and index 1, the first of the tie.
	 */
	public static int nearestIndex(double[] table, double val) {
		return minAbsIndex(sub(table, val));
	}

	public static final double[] neg(double t[]) {
		return negIn(t.clone());
	}

	/**
	 * Null and empty arrays come back unchanged.
	 */
	public static final double[] negIn(double t[]) {
		if (t == null || t.length < 1)
			return t;
		for (int i = 0; i < t.length; i++)
			t[i] = -t[i];
		return t;
	}

	public static double norm(double[] x, double positive_infinity) {
		return 0;
	}

	public static final double[] ones(final int nbp) {
		final double t[] = new double[nbp];
		Arrays.fill(t, 1);
		return t;
	}

	private static double[] pchip(double x[], double y[], double u[]) {
		return new double[0];
	}

	/**
	 * Strict greater-than mask; plusGrandOuEgal uses >=, plusPetit < and plusPetitOuEgal <=.
	 */
	public static final boolean[] plusGrand(double t[], double val) {
		if (t == null)
			return new boolean[0];

		boolean tabBool[] = new boolean[t.length];
		for (int i = 0; i < t.length; i++)
			tabBool[i] = t[i] > val;
		return tabBool;
	}

	public static final boolean[] plusGrandOuEgal(double t[], double val) {
		if (t == null)
			return new boolean[0];

		boolean tabBool[] = new boolean[t.length];
		for (int i = 0; i < t.length; i++)
			tabBool[i] = t[i] >= val;
		return tabBool;
	}

	public static final boolean[] plusPetit(double t[], double val) {
		if (t == null)
			return new boolean[0];

		boolean tabBool[] = new boolean[t.length];
		for (int i = 0; i < t.length; i++)
			tabBool[i] = t[i] < val;
		return tabBool;
	}

	public static final boolean[] plusPetitOuEgal(double t[], double val) {
		if (t == null)
			return new boolean[0];

		boolean tabBool[] = new boolean[t.length];
		for (int i = 0; i < t.length; i++)
			tabBool[i] = t[i] <= val;
		return tabBool;
	}

	public static final double[] pow(double t[], double y) {
		return powIn(t.clone(), y);
	}

	public static final double[] pow(double t[], double y[]) {
		return powIn(t.clone(), y);
	}

	public static final double[] pow10(double t[]) {
		return pow10In(t.clone());
	}

	/**
	 * Converts an int array to a new double array through MathEx.pow10; null gives an empty array.
	 */
	public static final double[] pow10(int t[]) {
		if (t == null)
			return new double[0];

		final double t2[] = new double[t.length];
		for (int i = 0; i < t.length; i++)
			t2[i] = MathEx.pow10(t[i]);

		return t2;
	}

	public static final double[] pow10In(double t[]) {
		if (t == null || t.length < 1)
			return t;
		for (int i = 0; i < t.length; i++)
			t[i] = MathEx.pow10(t[i]);
		return t;
	}

	public static final double[] powIn(double t[], double y) {
		if (t == null || t.length < 1)
			return t;

		for (int i = 0; i < t.length; i++)
			t[i] = Math.pow(t[i], y);
		return t;
	}

	/**
	 * y supplies one exponent per element and must have at least t.length entries.
	 */
	public static final double[] powIn(double t[], double y[]) {
		if (t == null || t.length < 1)
			return t;

		for (int i = 0; i < t.length; i++)
			t[i] = Math.pow(t[i], y[i]);
		return t;
	}

	/**
	 * A null or empty array returns 0 rather than 1.
	 */
	public static final double prod(double[] t) {
		if (t == null || t.length < 1)
			return 0;

		double s = t[0];
		for (int i = 1; i < t.length; i++)
			s *= t[i];
		return s;
	}

	/**
	 * Each value comes from Math.random, in the range [0, 1).
	 */
	public static final double[] random(int length) {
		final double t[] = new double[length];
		for (int i = 0; i < t.length; i++)
			t[i] = Math.random();
		return t;
	}

	/**
	 * Least-squares fit from the four sums; x {0, 1, 2} and y {1, 3, 5} give sums 3, 5, 9 and 13,
	 * so a = (39 - 27) / (15 - 9) = 2 and b = (45 - 39) / 6 = 1; when all x are equal the shared
	 * denominator is 0.
	 */
	public static final Droite regLineaire(final double[] xi, final double[] yi) {
		final double somXi = sum(xi);
		final double somXi2 = sum(mult(xi, xi));
		final double somYi = sum(yi);
		final double somXiYi = sum(mult(xi, yi));
		final double a = (xi.length * somXiYi - somXi * somYi) / (xi.length * somXi2 - somXi * somXi);
		final double b = (somYi * somXi2 - somXi * somXiYi) / (xi.length * somXi2 - somXi * somXi);

		return new Droite(a, b);
	}

	/**
	 * Marks the listed positions false and compacts the rest in order, so {5, 6, 7} without {1}
	 * gives {5, 7}; repeated indices are harmless.
	 */
	public static final double[] remove(final double tabVals[], final int indx[]) {
		final boolean tabBool[] = new boolean[tabVals.length];
		Arrays.fill(tabBool, true);
		for (int i = 0; i < indx.length; i++)
			tabBool[indx[i]] = false;

		return index(tabVals, tabBool);
	}

	private static double[] removeHorsBorn(final double t[], final double borneMin, final double borneMax) {
		final boolean b1[] = plusPetit(t, borneMax);
		final boolean b2[] = plusGrand(t, borneMin);
		final boolean b[] = BoolArray.and(b1, b2);
		final int[] tabIdx = ArraysEx.find(b);

		if (tabIdx.length == t.length)
			return t;

		final double tmp[] = new double[tabIdx.length];
		int k = 0;
		for (final int i : tabIdx)
			tmp[k++] = t[i];

		return tmp;
	}

	public static final double[] round(double t[]) {
		return roundIn(t.clone());
	}

	/**
	 * Math.round rounds halves up, so 2.5 becomes 3 and -2.5 becomes -2, and values beyond the
	 * long range clamp to its limits.
	 */
	public static final double[] roundIn(double t[]) {
		if (t != null) {
			for (int i = 0; i < t.length; i++)
				t[i] = Math.round(t[i]);
		}
		return t;
	}

	public static final double[] sign(double t[]) {
		return signIn(t.clone());
	}

	/**
	 * NaN fails both comparisons and becomes 0.
	 */
	public static final double[] signIn(double t[]) {
		if (t != null) {
			for (int i = 0; i < t.length; i++)
				t[i] = t[i] > 0 ? 1 : (t[i] < 0 ? -1 : 0);
		}
		return t;
	}

	public static final double[] sin(double t[]) {
		return sinIn(t.clone());
	}

	public static final double[] sinIn(double t[]) {
		if (t != null) {
			for (int i = 0; i < t.length; i++)
				t[i] = Math.sin(t[i]);
		}
		return t;
	}

	public static final int size(double t[]) {
		return t.length;
	}

	public static final void sort(double t[]) {
		Arrays.sort(t);
	}

	/**
	 * Returns the permutation that sorts t ascending, so {3, 1, 2} gives {1, 2, 0};
	 * Collections.sort is stable, so equal values keep their original order.
	 */
	public static final int[] sortIndex(final double t[]) {

		class Comp implements Comparable<Comp> {

			final int idx;

			public Comp(int idx) {
				this.idx = idx;
			}

			@Override
			public int compareTo(Comp o) {
				// Compares the values the two wrapped indices point at in the captured array t.
				return (t[idx] == t[o.idx]) ? 0 : (t[idx] > t[o.idx]) ? 1 : -1;
			}
		}

		final ArrayList<Comp> list = new ArrayList<Comp>(t.length);
		for (int i = 0; i < t.length; i++)
			list.add(new Comp(i));

		Collections.sort(list);

		final int tabIndex[] = new int[t.length];
		for (int i = 0; i < t.length; i++)
			tabIndex[i] = list.get(i).idx;

		return tabIndex;
	}

	/**
	 * Returns the largest value, scanning from the last index down; an empty array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final double SortMaxToMin(double[] tab) {
		int n = tab.length;
		double max = tab[--n];
		for (; n >= 0; n--)
			if (tab[n] > max)
				max = tab[n];

		return max;
	}

	/**
	 * Largest absolute value, scanned from the end; an empty array throws.
	 */
	public static final double SortMaxtoMin_Abs(double[] tab) {
		int n = tab.length;
		double max = Math.abs(tab[--n]), abs;

		for (; n >= 0; n--)
			if ((abs = Math.abs(tab[n])) > max)
				max = abs;

		return max;
	}

	/**
	 * Smallest value, scanned from the end; an empty array throws.
	 */
	public static final double SortMinToMax(double[] tab) {
		int n = tab.length;
		double min = tab[--n];
		for (; n >= 0; n--)
			if (tab[n] < min)
				min = tab[n];

		return min;
	}

	/**
	 * Smallest absolute value, scanned from the end; an empty array throws.
	 */
	public static final double SortMintoMax_Abs(double[] tab) {
		int n = tab.length;
		double min = Math.abs(tab[--n]), abs;
		for (; n >= 0; n--)
			if ((abs = Math.abs(tab[n])) < min)
				min = abs;

		return min;
	}

	private static double[] spline(double x[], double y[], double u[]) {
		return new double[0];
	}

	public static final double[] sqr(double t[]) {
		return sqrIn(t.clone());
	}

	public static final double[] sqrIn(double t[]) {
		if (t != null) {
			for (int i = 0; i < t.length; i++)
				t[i] *= t[i];
		}
		return t;
	}

	public static final double[] sqrt(double t[]) {
		return sqrtIn(t.clone());
	}

	public static final double[] sqrtIn(double t[]) {
		if (t != null) {
			for (int i = 0; i < t.length; i++)
				t[i] = Math.sqrt(t[i]);
		}
		return t;
	}

	public static final double std(double t[]) {
		return std(t, false);
	}

	/**
	 * Square root of the variance; useNmoins1 selects the n - 1 divisor instead of n.
	 */
	public static final double std(double t[], boolean useNmoins1) {
		final double variance = variance(t, useNmoins1);
		return Math.sqrt(variance);
	}

	public static final double[] sub(double t[], double t2) {
		return subIn(t.clone(), t2);
	}

	public static final double[] sub(double t[], double[] t2) {
		return subIn(t.clone(), t2);
	}

	/**
	 * A null or empty t becomes a one-element zero array, so the result is {-t2}.
	 */
	public static final double[] subIn(double t[], final double t2) {
		double t_out[] = t;
		if (t_out == null || t_out.length < 1) {
			t_out = new double[1];
		}
		for (int i = 0; i < t_out.length; i++)
			t_out[i] -= t2;
		return t_out;
	}

	/**
	 * Mirrors addIn's broadcasting; a one-element t with a longer t2 negates a copy of t2 and adds
	 * v, so {10} - {1, 2} = {9, 8}.
	 */
	public static final double[] subIn(double t[], double[] t2) {
		double t_out[] = t;
		if (t2 == null || t2.length < 1)
			return t_out;
		if (t_out == null || t_out.length < 1) {
			t_out = new double[t2.length];
		}

		if (t_out.length == 1 && t2.length != 1) {
			double v = t_out[0];
			t_out = t2.clone();
			addIn(negIn(t_out), v);
			return t_out;
		} else if (t_out.length != 1 && t2.length == 1) {
			subIn(t_out, t2[0]);
			return t_out;
		} else if (t_out.length != t2.length) {
			throw new ArrayException("length mismatch");
		} else {
			for (int i = 0; i < t_out.length; i++)
				t_out[i] -= t2[i];
			return t_out;
		}
	}

	public static final double sum(double[] t) {
		return sum(t, 0, t.length - 1);
	}

	/**
	 * Seeds the sum with t[iStart] and adds up to iStop inclusive; a null or empty array sums to
	 * 0.
	 */
	public static final double sum(double[] t, final int iStart, final int iStop) {
		if (t == null || t.length < 1)
			return 0;

		double s = t[iStart];
		for (int i = 1 + iStart; i <= iStop; i++)
			s += t[i];

		return s;
	}

	public static final double[] tan(double t[]) {
		return tanIn(t.clone());
	}

	public static final double[] tanIn(double t[]) {
		if (t != null) {
			for (int i = 0; i < t.length; i++)
				t[i] = Math.tan(t[i]);
		}
		return t;
	}

	public static final double[] toDegrees(double t[]) {
		return toDegreesIn(t.clone());
	}

	public static final double[] toDegreesIn(double t[]) {
		if (t != null) {
			for (int i = 0; i < t.length; i++)
				t[i] = Math.toDegrees(t[i]);
		}
		return t;
	}

	public static final double[] toRadians(double t[]) {
		return toRadiansIn(t.clone());
	}

	public static final double[] toRadiansIn(double t[]) {
		if (t != null) {
			for (int i = 0; i < t.length; i++)
				t[i] = Math.toRadians(t[i]);
		}
		return t;
	}

	public static final String toString(final double t[]) {
		return toString(t, DEFAULT_SEPARATOR);
	}

	/**
	 * The separator goes only between values, never after the last, and a null or empty array
	 * gives an empty string.
	 */
	public static final String toString(final double t[], final NumberFormat form, final String separator) {
		final StringBuffer tabString = new StringBuffer();
		if (t != null && t.length > 0) {
			tabString.append(form.format(t[0]));

			for (int i = 1; i < t.length; i++) {
				tabString.append(separator);
				tabString.append(form.format(t[i]));
			}
		}
		return tabString.toString();
	}

	public static final String toString(final double t[], final String separator) {
		return toString(t, TF_DOUBLE, separator);
	}

	public static String toString(final Double t[]) {
		return toString(t, TF_DOUBLE, DEFAULT_SEPARATOR);
	}

	public static final String toString(final Double t[], final NumberFormat form, final String separator) {
		final StringBuffer tabString = new StringBuffer();
		if (t != null && t.length > 0) {
			tabString.append(form.format(t[0]));

			for (int i = 1; i < t.length; i++) {
				tabString.append(separator);
				tabString.append(form.format(t[i]));
			}
		}
		return tabString.toString();
	}

	public static void write(Writer writer, final double[] t) throws IOException {
		write(writer, t, TF_DOUBLE, DEFAULT_SEPARATOR);
	}

	/**
	 * Nothing is written for a null or empty array, and the writer is neither flushed nor closed.
	 */
	public static void write(Writer writer, final double t[], final NumberFormat form, final String separator) throws IOException {
		if (t != null && t.length > 0) {
			writer.append(form.format(t[0]));
			for (int i = 1; i < t.length; i++) {
				writer.append(separator);
				writer.append(form.format(t[i]));
			}
		}
	}

	/**
	 * A null array gives null, unlike the String and Vector forms; a null element throws
	 * NullPointerException on unboxing.
	 */
	public static final double[] valueOf(final Double t[]) {
		double d[] = null;
		if (t != null) {
			d = new double[t.length];
			for (int i = 0; i < t.length; i++)
				d[i] = t[i];
		}
		return d;
	}

	public static final double[] valueOf(final int t[]) {
		double d[] = null;
		if (t != null) {
			d = new double[t.length];
			for (int i = 0; i < t.length; i++)
				d[i] = t[i];
		}
		return d;
	}

	public static final double[] valueOf(final long t[]) {
		double d[] = null;
		if (t != null) {
			d = new double[t.length];
			for (int i = 0; i < t.length; i++)
				d[i] = t[i];
		}
		return d;
	}

	public static final double[] valueOf(final String t) {
		return valueOf(t, " ");
	}

	/**
	 * StringTokenizer treats each character of delim as a separator and skips empty tokens, so "1
	 * 2" gives {1, 2}; a token that is not a number throws NumberFormatException.
	 */
	public static final double[] valueOf(final String t, final String delim) {
		if (t == null)
			return new double[0];

		Vector<Double> v = new Vector<Double>();
		final StringTokenizer token = new StringTokenizer(t, delim);
		while (token.hasMoreTokens()) {
			v.add(Double.valueOf(token.nextToken()));
		}
		return valueOf(v);
	}

	/**
	 * Each element is read through Number.doubleValue, so integer and float vectors convert too.
	 */
	public static final double[] valueOf(final Vector<? extends Number> t) {
		if (t == null)
			return new double[0];

		final double[] d = new double[t.size()];
		for (int i = 0; i < t.size(); i++)
			d[i] = t.get(i).doubleValue();
		return d;
	}

	public static final double variance(double[] t) {
		return variance(t, false);
	}

	/**
	 * Centres a copy on the mean so t is untouched; {1, 3} has mean 2 and squared deviations
	 * summing to 2, giving 1 with divisor n and 2 with n - 1.
	 */
	public static final double variance(double[] t, boolean useNmoins1) {
		if (t == null || t.length < 1)
			return Double.NaN;

		final double xc[] = subIn(t.clone(), DoubleArray.mean(t));
		if (useNmoins1)
			return sum(sqr(xc)) / (t.length - 1);
		return sum(sqr(xc)) / t.length;
	}

	public static final double[] zeros(final int nbp) {
		final double t[] = new double[nbp];
		Arrays.fill(t, 0);
		return t;
	}

	/**
	 * Needs another DoubleArray whose array has equal contents, where Arrays.equals counts NaN as
	 * equal to NaN, and then also the ArraysEx equality.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof DoubleArray))
			return false;
		final DoubleArray o = (DoubleArray) obj;
		return Arrays.equals(r_, o.r_) && super.equals(obj);
	}

	/**
	 * The reference is fixed but the contents are not, since setReal writes into it.
	 */
	protected final double[] r_;

	/**
	 * Copies the r_ array of the given ComplexArray.
	 */
	public DoubleArray(ComplexArray c) {
		r_ = c.r_.clone();
	}

	public DoubleArray(double re) {
		r_ = new double[] { re };
	}

	public DoubleArray(double re[]) {
		r_ = re.clone();
	}

	/**
	 * With noClone the caller's array is shared, so later writes on either side are seen by both.
	 */
	protected DoubleArray(double re[], boolean noClone) {
		r_ = noClone ? re : re.clone();
	}

	protected DoubleArray(double r1[], double r2[]) {
		r_ = concat(r1, r2);
	}

	protected DoubleArray(final DoubleArray r1, final DoubleArray r2) {
		r_ = concat(r1.r_, r2.r_);
	}

	public DoubleArray(int i) {
		r_ = zeros(i);
	}

	/**
	 * Returns a new wrapper over a copy of r_ without calling Object.clone.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return new DoubleArray(r_.clone());
	}

	public DoubleArray index(int[] idx) {
		return new DoubleArray(index(r_, idx));
	}

	public boolean isEmpty() {
		return r_ == null || r_.length == 0;
	}

	public int length() {
		return r_.length;
	}

	/**
	 * Returns a copy, so changes to the result do not reach r_.
	 */
	public double[] real() {
		double r[] = new double[r_.length];
		System.arraycopy(r_, 0, r, 0, r.length);
		return r;
	}

	public double real(int i) {
		return r_[i];
	}

	public double[] real(int i[]) {
		return DoubleArray.index(r_, i);
	}

	/**
	 * Writes straight into the backing array, which is shared when built with noClone.
	 */
	public void setReal(int i, double v) {
		r_[i] = v;
	}

	public static List<Double> toList(final double[] array) {
		if (array == null) {
			throw new IllegalArgumentException("array can't be null.");
		}
		List<Double> list = new ArrayList<Double>();
		// Each double is boxed to Double as the loop variable is assigned.
		for (Double value : array) {
			list.add(value);
		}
		return list;
	}

	/**
	 * Fisher-Yates shuffle: each step swaps slot i with a random slot in 0..i, walking down from
	 * the end, so every ordering is equally likely for a uniform nextInt.
	 */
	public static void shuffleArray(double[] ar) {
		Random rnd = new Random();
		for (int i = ar.length - 1; i > 0; i--) {
			int index = rnd.nextInt(i + 1);
			double a = ar[index];
			ar[index] = ar[i];
			ar[i] = a;
		}
	}

}
