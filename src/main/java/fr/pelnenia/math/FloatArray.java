package fr.pelnenia.math;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

public class FloatArray extends ArraysEx implements Cloneable
{
	public static final String DEFAULT_SEPARATOR=" ";
	final static float eps = (float) 1.0e-45;
	final static float NaN = (float) 0. / (float) 0.;
	protected final float[] r_;


	public FloatArray(final float re)
	{
		r_ = new float[] { re };
	}


	public FloatArray(final float[] re)
	{
		// The array is copied, so later changes to re do not reach this object.
		r_ = re.clone();
	}


	protected FloatArray(final float[] re, final boolean noClone)
	{
		// With noClone the caller's array is shared; writes through setReal are seen by both
		// sides.
		r_ = noClone ? re : re.clone();
	}


	// Concatenation
	protected FloatArray(final float[] r1, final float[] r2)
	{
		r_ = concat(r1, r2);
	}


	protected FloatArray(final FloatArray r1, final FloatArray r2)
	{
		r_ = concat(r1.r_, r2.r_);
	}


	public FloatArray(final int i)
	{
		r_ = zeros(i);
	}


	@Override
	protected Object clone() throws CloneNotSupportedException
	{
		return new FloatArray(r_);
	}


	public FloatArray index(final int[] idx)
	{
		return new FloatArray(index(this.r_, idx));
	}


	public boolean isEmpty()
	{
		return (r_ == null || r_.length == 0);
	}


	public int length()
	{
		return r_.length;
	}


	public float[] real()
	{
		// Returns a copy, so callers cannot change r_ through it.
		float[] r = new float[r_.length];
		System.arraycopy(r_, 0, r, 0, r.length);
		return r;
	}


	public float real(final int i)
	{
		return r_[i];
	}


	public float[] real(final int i[])
	{
		return index(r_, i);
	}


	public void setReal(final int i, final float v)
	{
		r_[i] = v;
	}


	/**
	 * gives the absolute value of all components
	 */
	static public final float[] abs(final float[] t)
	{
		return absIn(t.clone());
	}


	/**
	 * gives the absolute value of all components
	 */
	static public final float[] absIn(final float[] t)
	{
		if (t != null)
			for (int i = 0; i < t.length; i++)
				t[i] = Math.abs(t[i]);

		return t;
	}


	/**
	 * add one number to vector elements
	 */
	static public final float[] add(final float[] t,final float t2)
	{
		return addIn(t.clone(),t2);
	}


	/**
	 * add a vector to vector elements
	 */
	static public final float[] add(final float[] t,final float[] t2)
	{
		return addIn(t.clone(),t2);
	}


	/**
	 * add one number to vector elements
	 *
	 * @return the input vector
	 */
	static public final float[] addIn(final float[] t,final float t2)
	{
		float[] t_out = t;
		// A null or empty t is replaced by a new one-element array, so the result is [t2] and not
		// an empty array.
		if (t_out==null || t_out.length<1)
			t_out = new float[1];

		for (int i=0;i<t_out.length;i++)
			t_out[i] += t2;

		return t_out;
	}


	/**
	 * add a vector to vector elements (point wize)
	 *
	 */
	static public final float[] addIn(final float[] t,final float[] t2)
	{
		// Broadcast rules shared by the in-place vector operations: an empty or null t2 leaves t
		// as it is; a length-1 side is spread over the other side; otherwise the lengths must
		// match.
		float[] t_out = t;
		if (t2==null || t2.length<1)
			return t_out;
		else if (t_out==null || t_out.length<1)
		{
			// When t is null or empty the result is a copy of t2, so t2 itself is never modified.
			t_out = t2.clone();
			return t_out;
		}
		else if (t_out.length==1 && t2.length!=1)
		{
			// t has one element and t2 has several: the result is a new array, so the caller's t
			// is not updated. Callers must use the returned array.
			final float v = t_out[0];
			t_out = t2.clone();
			addIn(t_out,v);
			return t_out;
		}
		else if (t_out.length!=1 && t2.length==1)
		{
			addIn(t_out,t2[0]);
			return t_out;
		}
		else if (t_out.length!=t2.length)
			throw new ArrayException("length mismatch");

		for (int i=0;i<t_out.length;i++)
			t_out[i] += t2[i];

		return t_out;
	}


	static public final boolean AllEqual(final float[] v,final float val)
	{
		for (int i = 0; i < v.length; i++)
			if (v[i] != val)
				return false;

		return true;
	}


	/**
	 * create an array of zero values
	 */
	static public final float[] angle(final float[] t)
	{
		// The angle of a real value is taken as 0 for every element.
		return zeros(t.length);
	}


	static public final boolean AnyEqual(final float[] v,final float val)
	{
		for (int i=0;i<v.length;i++)
			if (v[i]==val)
				return true;

		return false;
	}


	static public final boolean AnyInferrior(final float[] v,final float val,
			final boolean alowEquality)
	{
		if (alowEquality)
		{
			for (int i = 0; i < v.length; i++)
			{
				if (v[i] <= val)
				{
					return true;
				}
			}
		}
		else
		{
			for (int i = 0; i < v.length; i++)
			{
				if (v[i] < val)
				{
					return true;
				}
			}
		}
		return false;
	}


	static public final boolean AnyNegatif(final float[] v)
	{
		return AnyNegatif(v,false);
	}


	static public final boolean AnyNegatif(final float[] v,
			final boolean alowEquality)
	{
		if (alowEquality)
		{
			for (int i = 0; i < v.length; i++)
			{
				if (v[i] <= 0.0f)
				{
					return true;
				}
			}
		}
		else
		{
			for (int i = 0; i < v.length; i++)
			{
				if (v[i] < 0.0f)
				{
					return true;
				}
			}
		}
		return false;
	}


	static public final boolean AnyNonNull(final float[] v)
	{
		for (int i = 0; i < v.length; i++)
		{
			if (v[i] != 0.)
			{
				return true;
			}
		}

		return false;
	}


	static public final boolean AnyNull(final float[] v)
	{
		for (int i = 0; i < v.length; i++)
		{
			if (v[i] == 0.)
			{
				return true;
			}
		}

		return false;
	}


	static public final boolean AnyPositif(final float[] v)
	{
		return AnyPositif(v,false);
	}


	static public final boolean AnyPositif(final float[] v,
			final boolean alowEquality)

	{
		if (alowEquality)
		{
			for (int i = 0; i < v.length; i++)
			{
				if (v[i] >= 0.0f)
				{
					return true;
				}
			}
		}
		else
		{
			for (int i = 0; i < v.length; i++)
			{
				if (v[i] > 0.0f)
				{
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * Reel inclue dans l'interval
	 */
	static public final boolean AnySupperior(final float[] v,final float val,
			final boolean alowEquality)

	{
		if (alowEquality)
		{
			for (int i = 0; i < v.length; i++)
				if (v[i] >= val)
				{
					return true;
				}
		}
		else
			for (int i = 0; i < v.length; i++)
				if (v[i] > val)
				{
					return true;
				}

		return false;
	}


	// Concatenate 2 tables
	public static float[] concat(final float[] t1,final float[] t2)
	{
		final float[] t = new float[t1.length + t2.length];
		System.arraycopy(t1, 0, t, 0, t1.length);
		System.arraycopy(t2, 0, t, t1.length, t2.length);
		return t;
	}


	// Concatenate 3 tables
	public static float[] concat(final float[] t1,final float[] t2, final float[] t3)
	{
		final float[] t = new float[t1.length + t2.length + t3.length];
		System.arraycopy(t1, 0, t, 0, t1.length);
		System.arraycopy(t2, 0, t, t1.length, t2.length);
		System.arraycopy(t3, 0, t, t1.length + t2.length, t3.length);
		return t;
	}


	/**
	 * diff of a vector elements vector(i+1)-vector(i)
	 */
	static public float[] diff(final ArrayList<Float> v)
	{
		if (v==null)
			return new float[0];

		if (v.size()==0)
			return new float[0];

		// A single element gives {0} rather than an empty array, so the result never has length 0
		// for non-empty input.
		if (v.size()==1)
			return new float[]{0.0f};

		final float[] r = new float[v.size()-1];

		for (int i=0;i<r.length;i++)
			r[i] = v.get(i+1)-v.get(i);

		return r;
	}


	/**
	 * diff of a vector elements vector(i+1)-vector(i), done in the input list
	 */
	static public void diffIn(final ArrayList<Float> v)
	{
		if (v==null)
			return;

		if (v.size()==0)
			return;

		if (v.size()==1)
		{
			v.set(0,0.0f);
			return;
		}

		// Runs front to back in place: slot i+1 is read before it is overwritten, so each
		// difference uses original values.
		for (int i=0;i<v.size()-1;i++)
			v.set(i, v.get(i+1)-v.get(i));

		// The last slot still holds the original last value; removing it leaves size-1
		// differences.
		v.remove(v.size()-1);
	}


	/**
	 * diff of a vector elements vector(i+1)-vector(i)
	 */
	static public final float[] diff(final float[] v)
	{
		if (v==null)
			return new float[0];

		if (v.length==0)
			return new float[0];

		// A single element gives {0}, matching the list version.
		if (v.length==1)
			return new float[]{0.0f};

		final float[] r = new float[v.length-1];
		for (int i=0;i<r.length;i++)
			r[i] = v[i+1]-v[i];

		return r;
	}


	/**
	 * true si t[i]!=val (renvoie un tableau de boolean)
	 */
	public static final boolean[] differentDe(final float[] t,final float val)
	{
		if (t == null)
		{
			return new boolean[0];
		}

		final boolean[] tabBool = new boolean[t.length];

		for (int i = 0; i < t.length; i++)
		{
			tabBool[i] = t[i] != val;
		}

		return tabBool;
	}


	/**
	 * Divide a vector elements by one number
	 */
	static public final float[] div(final float[] t,final float t2)
	{
		return divIn(t.clone(),t2);
	}


	/**
	 * Divide a vector elements by a vector
	 */
	static public final float[] div(final float[] t,final float[] t2)
	{
		return divIn(t.clone(),t2);
	}


	/**
	 * Divide a vector elements by one number
	 *
	 * @return the input vector
	 */
	static public final float[] divIn(final float[] t,final float t2)
	{
		float[] t_out = t;
		// Same replacement as addIn: a null or empty t gives a one-element array [0/t2].
		if (t_out==null || t_out.length<1)
			t_out = new float[1];

		for (int i=0;i<t_out.length;i++)
			t_out[i] /= t2;

		return t_out;
	}


	/**
	 * Divide a vector elements by another vector
	 *
	 * @return the input vector
	 */
	static public final float[] divIn(final float[] t,final float[] t2)
	{
		// Unlike addIn, a missing divisor divides t by zero, giving infinities, or NaN where t was
		// 0.
		float[] t_out = t;
		if (t==null && t2==null)
			return t;

		if (t2==null || t2.length<1)
		{
			// divIn on a null or empty t yields a new one-element array [0/0]. That array is
			// returned by divIn but dropped here, and t_out is returned as passed.
			divIn(t_out,0f);
			return t_out;
		}
		else if (t==null || t.length<1)
			t_out = new float[t2.length];
		else if (t.length==1 && t2.length!=1)
		{
			// Scalar dividend over a vector: each result is v/t2[i].
			final float v = t[0];
			t_out = t2.clone();
			for (int i=0;i<t_out.length;i++)
				t_out[i] = v/t2[i];
			return t_out;
		}
		else if (t.length!=1 && t2.length==1)
		{
			divIn(t_out,t2[0]);
			return t_out;
		}
		else if (t.length!=t2.length)
			throw new ArrayException("length mismatch");

		for (int i=0;i<t_out.length;i++)
			t_out[i] /= t2[i];

		return t_out;
	}


	/**
	 * Compare each table's item to a value
	 */
	static public final boolean[] egal(final float[] t,final float val)
	{
		if (t == null)
		{
			return new boolean[0];
		}

		final boolean[] tabBool = new boolean[t.length];

		for (int i = 0; i < t.length; i++)
		{
			tabBool[i] = t[i] == val;
		}

		return tabBool;
	}


	/**
	 * replace all table elements by one number
	 */
	static public final float[] fill(final float[] t,final float t2)
	{
		return fillIn(t.clone(),t2);
	}


	/**
	 * replace all table elements by one number
	 *
	 * @return the input vector
	 */
	static public final float[] fillIn(final float[] t,final float t2)
	{
		Arrays.fill(t,t2);
		return t;
	}


	/**
	 * Indexes where the slope of the vector changes its sign
	 */
	public static int[] findIndexesOfMaxisAbs(final float t[])
	{
		// Fewer than three samples cannot show a slope change; the array length is returned as a
		// single index instead.
		if (t.length<3)
		{
			return new int[]{t.length};
		}

		// Sign of the first difference, then differenced again: a nonzero entry at k marks a slope
		// sign change between samples k and k+1. For {0,2,1}: diff {2,-1}, sign {1,-1}, diff {-2},
		// giving index 0+1 = 1, the peak.
		float[] t1 = diff(t);
		t1 = signIn(t1);
		t1 = diff(t1);

		// The +1 shifts each hit back onto the position in t where the slope changes.
		return IntArray.addIn(ArraysEx.find(isNonNull(t1)),1.0);
	}


	/**
	 * return the elements belonging to idx
	 */
	static public final float[] index(final float[] t,final boolean[] idx)
	{
		// A null mask selects nothing and gives an empty array.
		float[] t2 = null;

		int j = 0;

		if (idx != null)
		{
			t2 = new float[idx.length];
			// The mask must be exactly as long as t. The output is sized for the worst case, then
			// trimmed to the j selected elements.
			if (idx.length != t.length)
			{
				throw new ArrayException("index: length mismatch");
			}

			for (int i = 0; i < idx.length; i++)
			{
				if (idx[i])
				{
					t2[j++] = t[i];
				}
			}

			t2 = Arrays.copyOf(t2, j);
		}
		else
		{
			t2 = new float[0];
		}

		return t2;
	}


	/**
	 * return the elements belonging to idx
	 */
	static public final float[] index(final float[] t,final int[] idx)
	{
		// A null index array gives an empty array rather than throwing.
		float[] t2 = null;

		if (idx != null)
		{
			t2 = new float[idx.length];

			for (int i = 0; i < idx.length; i++)
			{
				// Indices may repeat or come in any order; each one must lie in [0, t.length).
				t2[i] = t[idx[i]];
			}
		}
		else
		{
			t2 = new float[0];
		}

		return t2;
	}


	// Insert 1 element inside a table
	public static float[] insert(final float[] t1,final int index, final float t2)
	{
		// index must be in [0, t1.length]; index == t1.length appends at the end.
		final float[] t = new float[t1.length + 1];
		if (index > 0)
		{
			System.arraycopy(t1, 0, t, 0, index);
		}

		if (index < t1.length)
		{
			System.arraycopy(t1, index, t, index + 1, t1.length - index);
		}

		t[index] = t2;
		return t;
	}


	// Insert x element inside a table
	public static float[] insert(final float[] t1,final int index, final float[] t2)
	{
		// Elements from index onward move right by t2.length to make room for t2.
		final float[] t = new float[t1.length + t2.length];
		if (index > 0)
		{
			System.arraycopy(t1, 0, t, 0, index);
		}

		if (index < t1.length)
		{
			System.arraycopy(t1, index, t, index + t2.length, t1.length - index);
		}

		System.arraycopy(t2, 0, t, index, t2.length);
		return t;
	}


	/**
	 * Interpole lineairement la valeur en xi sur une grille reguliere
	 *
	 * @param x0
	 *            (abscisse du premier point)
	 * @param dx
	 *            (pas de la grille)
	 * @param tabY
	 *            (ordonnees Y)
	 * @param xi
	 *            (abscisse a interpoler)
	 * @return valeur interpolee en xi
	 */
	static public float interp1(final float x0, final float dx, final float[] tabY,final float xi)
	{
		// With a negative dx the grid runs downward, so min and max of the two end abscissae give
		// the allowed range whatever the sign of dx.
		final float xmin = Math.min(x0, x0 + (tabY.length - 1) * dx);
		final float xmax = Math.max(x0, x0 + (tabY.length - 1) * dx);
		if (xi < xmin || xi > xmax)
			throw new ArrayException("La valeur doit n'etre dans l'interval");

		// tmp is the fractional grid position: x0=0, dx=0.5, xi=1.25 gives tmp=2.5, so idx1=2,
		// idx2=3 and the result is tabY[2] + 0.5*(tabY[3]-tabY[2]).
		final float tmp = (xi - x0) / dx;

		final int idx1 = (int) Math.floor(tmp);
		final int idx2 = (int) Math.ceil(tmp);
		float valnterp = tabY[idx1];

		// When xi falls exactly on a node, floor and ceil agree and the node value is returned
		// unchanged, which also keeps idx2 from reading past the last node.
		if (idx1 != idx2)
			valnterp += (tmp - idx1) * (tabY[idx2] - valnterp);

		return valnterp;
	}


	/**
	 * Interpole lineairement les valeurs en tabXi sur une grille reguliere
	 *
	 * @param x0
	 *            (abscisse du premier point)
	 * @param dx
	 *            (pas de la grille)
	 * @param tabY
	 *            (ordonnees Y)
	 * @param tabXi
	 *            (abscisses a interpoler)
	 * @return valeurs interpolees en tabXi
	 */
	static public float[] interp1(final float x0, final float dx, final float[] tabY,final float[] tabXi)
	{
		final float xmin = Math.min(x0, x0 + (tabY.length - 1) * dx);
		final float xmax = Math.max(x0, x0 + (tabY.length - 1) * dx);
		final float[] valnterp = new float[tabXi.length];
		for (int i = 0; i < tabXi.length; i++)
		{
			if (tabXi[i] < xmin || tabXi[i] > xmax)
				throw new ArrayException("La valeur doit n'etre dans l'interval");

			// Same fractional grid position as the single-point version; every abscissa is
			// range-checked before it is used, so one point outside the grid aborts the whole
			// call.
			final float tmp = (tabXi[i] - x0) / dx;
			final int idx1 = (int) Math.floor(tmp);
			final int idx2 = (int) Math.ceil(tmp);
			valnterp[i] = tabY[idx1];
			if (idx1 != idx2)
				valnterp[i] += (tmp - idx1) * (tabY[idx2] - valnterp[i]);
		}
		return valnterp;
	}


	private static float interpolationCubique(float y0,float y1,float y2,float y3,float mu)
	{
	   float mu2 = mu*mu;
	   float a0 = y3 - y2 - y0 + y1;
	   float a1 = y0 - y1 - a0;
	   float a2 = y2 - y0;
	   float a3 = y1;

	   return(a0*mu*mu2+a1*mu2+a2*mu+a3);
	}


	private static float interpolationLineaire(float v1,float v2,float mu)
	{
	   return(v1*(1-mu)+v2*mu);
	}


	/**
	 * true si t[i]&lt;0.0f (renvoie un tableau de boolean)
	 */
	public static final boolean[] isNegatif(final float[] t)
	{
		if (t == null)
		{
			return new boolean[0];
		}

		final boolean[] tabBool = new boolean[t.length];

		for (int i = 0; i < t.length; i++)
		{
			tabBool[i] = t[i] < 0.0;
		}

		return tabBool;
	}


	/**
	 * true si t[i]&lt;=0.0f (renvoie un tableau de boolean)
	 */
	public static final boolean[] isNegatifOrNull(final float[] t)
	{
		if (t == null)
		{
			return new boolean[0];
		}

		final boolean[] tabBool = new boolean[t.length];

		for (int i = 0; i < t.length; i++)
		{
			tabBool[i] = t[i] <= 0.0;
		}

		return tabBool;
	}


	/**
	 * true si t[i]!=0.0f (renvoie un tableau de boolean)
	 */
	public static final boolean[] isNonNull(final float[] t)
	{
		if (t == null)
		{
			return new boolean[0];
		}

		final boolean[] tabBool = new boolean[t.length];

		for (int i = 0; i < t.length; i++)
		{
			tabBool[i] = t[i] != 0.0;
		}

		return tabBool;
	}


	/**
	 * true si t[i]==0.0f (renvoie un tableau de boolean)
	 */
	public static final boolean[] isNull(final float[] t)
	{
		if (t == null)
		{
			return new boolean[0];
		}

		final boolean[] tabBool = new boolean[t.length];

		for (int i = 0; i < t.length; i++)
		{
			tabBool[i] = t[i] == 0.0;
		}

		return tabBool;
	}


	/**
	 * true si t[i]&gt;0.0f (renvoie un tableau de boolean)
	 */
	public static final boolean[] isPositif(final float[] t)
	{
		if (t == null)
		{
			return new boolean[0];
		}

		final boolean[] tabBool = new boolean[t.length];

		for (int i = 0; i < t.length; i++)
		{
			tabBool[i] = t[i] > 0.0;
		}

		return tabBool;
	}


	/**
	 * true si t[i]&gt;=0.0f (renvoie un tableau de boolean)
	 */
	public static final boolean[] isPositifOrNull(final float[] t)
	{
		if (t == null)
		{
			return new boolean[0];
		}

		final boolean[] tabBool = new boolean[t.length];

		for (int i = 0; i < t.length; i++)
		{
			tabBool[i] = t[i] >= 0.0;
		}

		return tabBool;
	}


	public static final int lenght(final float[] t)
	{
		return t.length;
	}


	public static final float[] linspace(final float xmin,final float xmax)
	{
		return FloatArray.linspace(xmin, xmax, 100);
	}


	/**
	 * Create a linearly spaced vector (In MATLAB sense)
	 */
	public static final float[] linspace(final float xmin,final float xmax,
			final int nbpts)
	{
		final int nbp = Math.max(nbpts, 1);

		final float[] t = new float[nbp];

		// With one point the step is 0 and the result is {xmin}; nbpts below 1 is raised to 1. For
		// xmin=0, xmax=1, nbpts=5 the step is 0.25.
		final float dx = nbp >= 2 ? (xmax - xmin) / (nbp - 1) : 0.f;

		for (int i = 0; i < t.length; i++)
		{
			t[i] = xmin + i * dx;
		}

		return t;
	}


	/**
	 * Create a linearly spaced vector with a fixed space
	 */
	public static final float[] linspace(final float xmin,final int nbpts,
			final float dx)
	{
		// Derives xmax from the step so the spacing equals dx: xmin=1, nbpts=4, dx=2 gives xmax=7
		// and {1,3,5,7}.
		final float xmax = (nbpts - 1) * dx + xmin;
		return linspace(xmin, xmax, nbpts);
	}


	public static void main(final String[] args)
	{
		float[] t = {0,1,2,3,4,5,6,7,8,9,10};
		float[] t2 = {0,1,2,3,4,5,6,7,8,9,10};
		multIn(t,t2);
		System.err.println(FloatArray.toString(t));
	}


	/*****************************************************************************
	 *
	 * gives maximum value of the elements of the argument
	 *
	 */
	static public final float max(final float[] t)
	{
		// NaN signals empty or null input, or an array with no comparable value.
		if (t==null || t.length<1)
			return Float.NaN;

		int idx = maxIndex(t);
		return idx>=0? t[idx] : Float.NaN;
	}


	/*****************************************************************************
	 *
	 * gives maximum value of the absolute values of the elements of the argument
	 *
	 */
	static public final float maxAbs(final float[] t)
	{
		if (t==null || t.length<1)
			return Float.NaN;

		int idx = maxAbsIndex(t);
		return idx>=0? Math.abs(t[idx]) : Float.NaN;
	}


	/*****************************************************************************
	 *
	 * gives index of maximum absolute value of the elements of the argument
	 *
	 */
	static public final int maxAbsIndex(final float[] t)
	{
		return maxAbsIndex(t,0,t.length-1);
	}


	/*****************************************************************************
	 *
	 * gives index of maximum absolute value of the elements of the argument
	 *
	 */
	static public final int maxAbsIndex(final float[] t,final int iStart,final int iStop)
	{
		if (t==null || t.length<1)
			return -1;

		// The start is -infinity, so the first non-NaN value always wins. NaN never compares
		// greater, so an all-NaN range gives -1, and callers then return NaN.
		int idx = -1;
		float valMax = Float.NEGATIVE_INFINITY;
		// iStart and iStop are inclusive and must lie inside t; they are not checked against
		// t.length.
		for (int i=iStart;i<=iStop;i++)
		{
			final float abs = Math.abs(t[i]);
			if (abs>valMax)
			{
				idx = i;
				valMax = abs;
			}
		}
		return idx;
	}


	/*****************************************************************************
	 *
	 * gives index of max value of the elements of the argument
	 *
	 */
	static public final int maxIndex(final float[] t)
	{
		return maxIndex(t,0,t.length-1);
	}


	/*****************************************************************************
	 *
	 * gives index of max value of the elements of the argument
	 *
	 */
	static public final int maxIndex(final float[] t,final int iStart,final int iStop)
	{
		if (t==null || t.length<1)
			return -1;

		// Strict > keeps the first index of equal maxima. NaN entries are skipped, and an all-NaN
		// range returns -1.
		int idx = -1;
		float valMax = Float.NEGATIVE_INFINITY;
		for (int i=iStart;i<=iStop;i++)
		{
			if (t[i]>valMax)
			{
				idx = i;
				valMax = t[idx];
			}
		}
		return idx;
	}


	/*****************************************************************************
	 *
	 * gives average value of the elements of the argument
	 *
	 */
	static public final float mean(final float[] t)
	{
		return mean(t,0,t.length-1);
	}


	/*****************************************************************************
	 *
	 * gives average value of the elements of the argument
	 *
	 */
	static public final float mean(final float[] t,final int iStart,final int iStop)
	{
		if (t==null || t.length<1)
			return Float.NaN;

		// The divisor counts the inclusive range: iStart=1, iStop=2 divides by 2. The empty-array
		// check must run before sum so that mean of an empty array is NaN rather than 0/0.
		return sum(t,iStart,iStop)/(iStop-iStart+1);
	}


	/*****************************************************************************
	 *
	 * gives minimal value of the elements of the argument
	 *
	 */
	static public final float min(final float[] t)
	{
		if (t==null || t.length<1)
			return Float.NaN;

		int idx = minIndex(t);
		return idx>=0? t[idx] : Float.NaN;
	}


	/*****************************************************************************
	 *
	 * gives minimum value of the absolute values of the elements of the argument
	 *
	 */
	static public final float minAbs(final float[] t)
	{
		if (t==null || t.length<1)
			return Float.NaN;

		int idx = minAbsIndex(t);
		return idx>=0? Math.abs(t[idx]) : Float.NaN;
	}


	/*****************************************************************************
	 *
	 * gives index of minimum absolute value of the elements of the argument
	 *
	 */
	static public final int minAbsIndex(final float[] t)
	{
		return minAbsIndex(t,0,t.length-1);
	}


	/*****************************************************************************
	 *
	 * gives index of minimum absolute value of the elements of the argument
	 *
	 */
	static public final int minAbsIndex(final float[] t,final int iStart,final int iStop)
	{
		if (t==null || t.length<1)
			return -1;

		// Starts at +infinity; an all-NaN range leaves idx at -1.
		int idx = -1;
		float valMin = Float.POSITIVE_INFINITY;
		for (int i=iStart;i<=iStop;i++)
		{
			final float abs = Math.abs(t[i]);
			if (abs<valMin)
			{
				idx = i;
				valMin = abs;
			}
		}
		return idx;
	}


	/*****************************************************************************
	 *
	 * gives index of minimal value of the elements of the argument
	 *
	 */
	static public final int minIndex(final float[] t)
	{
		return minIndex(t,0,t.length-1);
	}


	/*****************************************************************************
	 *
	 * gives index of minimal value of the elements of the argument
	 *
	 */
	static public final int minIndex(final float[] t,final int iStart,final int iStop)
	{
		if (t==null || t.length<1)
			return -1;

		// Strict < keeps the first index of equal minima; NaN entries are never chosen.
		int idx = -1;
		float valMin = Float.POSITIVE_INFINITY;
		for (int i=iStart;i<=iStop;i++)
		{
			if (t[i]<valMin)
			{
				idx = i;
				valMin = t[idx];
			}
		}
		return idx;
	}


	/**
	 * Mult a vector elements by one number
	 */
	static public final float[] mult(final float[] t,final float t2)
	{
		return multIn(t.clone(),t2);
	}


	/**
	 * Mult a vector by a vector (point wize)
	 */
	static public final float[] mult(final float[] t,final float[] t2)
	{
		return multIn(t.clone(),t2);
	}


	/**
	 * Mult a vector elements by one number
	 *
	 * @return the input vector
	 */
	static public final float[] multIn(final float[] t,final float t2)
	{
		float[] t_out = t;

		// A null or empty t gives a new one-element array [0] and never multiplies.
		if (t==null || t.length<1)
		{
			t_out = new float[1];
			return t_out;
		}

		for (int i=0;i<t_out.length;i++)
			t_out[i] *= t2;

		return t_out;
	}


	/**
	 * Mult a vector by a vector (point wize)
	 *
	 * @return the input vector
	 */
	static public final float[] multIn(final float[] t,final float[] t2)
	{
		float[] t_out = t;

		if (t==null && t2==null)
			return t_out;

		// Multiplying by a missing vector zeroes t in place. If t is also null here this throws,
		// since the case where both are null has already returned.
		if (t2==null || t2.length<1)
		{
			Arrays.fill(t_out, 0f);
			return t_out;
		}
		else if (t==null || t.length<1)
		{
			// A null or empty t gives zeros of t2's length, returned directly.
			t_out = new float[t2.length];
			return t_out;
		}
		else if (t.length==1 && t2.length!=1)
		{
			final float v = t[0];
			t_out = t2.clone();
			multIn(t_out,v);
			return t_out;
		}
		else if (t.length!=1 && t2.length==1)
		{
			multIn(t_out,t2[0]);
			return t_out;
		}
		else if (t.length!=t2.length)
			throw new ArrayException("length mismatch");

		for (int i=0;i<t_out.length;i++)
			t_out[i] *= t2[i];

		return t_out;
	}


	/**
	 * Create a vector filled by NaN values.
	 */
	public static final float[] NaN(final int nbp)
	{
		// The length must be non-negative.
		final float[] t = new float[nbp];
		Arrays.fill(t, Float.NaN);
		return t;
	}


	/**
	 * Gives the element of table nearest to val
	 *
	 * @param table
	 *            : values
	 * @param val
	 *            : searched value
	 *
	 */
	public static float nearest(final float[] table,final float val)
	{
		final int idx = nearestIndex(table,val);
		// A null or empty table reaches sub and throws on clone, so the NaN branch is used only
		// when minAbsIndex returns -1.
		return idx>=0? table[idx] : Float.NaN;
	}


	/**
	 * Gives the index of the element of table nearest to val
	 *
	 * @param table
	 *            : values
	 * @param val
	 *            : searched value
	 *
	 */
	public static int nearestIndex(final float[] table,final float val)
	{
		// The element nearest to val has the smallest |t[i]-val|; on a tie the first index wins
		// because the comparison is strict.
		return minAbsIndex(sub(table,val));
	}


	/**
	 * negate all elements to vector elements
	 */
	static public final float[] neg(final float[] t)
	{
		return negIn(t.clone());
	}


	/**
	 * negate all elements to vector elements
	 *
	 * @return the input vector
	 */
	static public final float[] negIn(final float[] t)
	{
		if (t==null || t.length<1)
			return t;

		for (int i=0;i<t.length;i++)
			t[i] = -t[i];

		return t;
	}


	/**
	 * Create a vector filled by ones
	 */
	public static final float[] ones(final int nbp)
	{
		final float[] t = new float[nbp];
		Arrays.fill(t, 1.0f);
		return t;
	}


	/**
	 * Compare each elements to a value of a vector
	 */
	static public final boolean[] plusGrand(final float[] t,final float val)
	{
		if (t == null)
		{
			return new boolean[0];
		}

		final boolean[] tabBool = new boolean[t.length];

		for (int i = 0; i < t.length; i++)
		{
			tabBool[i] = t[i] > val;
		}

		return tabBool;
	}


	/**
	 * Compare each elements to a value of a vector
	 */
	static public final boolean[] plusGrandOuEgal(final float[] t,final float val)
	{
		if (t == null)
		{
			return new boolean[0];
		}

		final boolean[] tabBool = new boolean[t.length];

		for (int i = 0; i < t.length; i++)
		{
			tabBool[i] = t[i] >= val;
		}

		return tabBool;
	}


	/**
	 * Compare each elements to a value of a vector
	 */
	static public final boolean[] plusPetit(final float[] t,final float val)
	{
		if (t == null)
		{
			return new boolean[0];
		}

		final boolean[] tabBool = new boolean[t.length];

		for (int i = 0; i < t.length; i++)
		{
			tabBool[i] = t[i] < val;
		}

		return tabBool;
	}


	/**
	 * Compare each elements to a value of a vector
	 */
	static public final boolean[] plusPetitOuEgal(final float[] t,final float val)
	{
		if (t == null)
		{
			return new boolean[0];
		}

		final boolean[] tabBool = new boolean[t.length];

		for (int i = 0; i < t.length; i++)
		{
			tabBool[i] = t[i] <= val;
		}

		return tabBool;
	}


	/**
	 * Product of elements
	 */
	static public final float prod(final float[] t)
	{
		if (t==null || t.length<1)
			return 0;

		float s = t[0];
		for (int i=1;i<t.length;i++)
			s *= t[i];
		return s;
	}


	/**
	 * Linear regression a.x+b with y=a*x+b a = (n.sum(xi.yi)-sum(xi)*sum(yi))/(n.sum(xi2) - sum(xi)*sum(xi)) b = (sum(yi)*sum(xi2) - sum(xi)*sum(xi.yi))/(n.sum(xi2) - sum(xi)*sum(xi))
	 *
	 * @param xi
	 * @param yi
	 * @return a.x+b => (a,b)
	 */
	static public final float[] regLineaire(final float[] xi,final float[] yi)
	{
		final float somXi = sum(xi);
		// mult(xi, yi) pairs elements point by point, so xi and yi must have the same length
		// unless one of them has length 1.
		final float somXi2 = sum(mult(xi, xi));
		final float somYi = sum(yi);
		final float somXiYi = sum(mult(xi, yi));

		// Both coefficients share the denominator n*sum(x^2) - sum(x)^2, which is 0 when all xi
		// are equal or xi has one element, giving an infinite or NaN slope. For x={0,1,2},
		// y={1,3,5}: a=(3*13-3*9)/(3*5-9)=2, b=(9*5-3*13)/6=1.
		final float a = (xi.length * somXiYi - somXi * somYi) / (xi.length * somXi2 - somXi * somXi);
		final float b = (somYi * somXi2 - somXi * somXiYi) / (xi.length * somXi2 - somXi * somXi);

		return new float[] { a, b };
	}


	/**
	 * Keeps only the elements strictly between borneMin and borneMax
	 */
	private static float[] removeHorsBorn(final float[] t, final float borneMin, final float borneMax)
	{
		// Both comparisons are strict, so values equal to either bound are dropped.
		final boolean[] b1 = plusPetit(t, borneMax);
		final boolean[] b2 = plusGrand(t, borneMin);

		final boolean[] b = BoolArray.and(b1, b2);

		final int[] tabIdx = ArraysEx.find(b);

		// When nothing is removed the input array itself is returned, not a copy.
		if (tabIdx.length == t.length)
		{
			return t;
		}

		final float tmp[] = new float[tabIdx.length];

		int k = 0;
		for (final int i : tabIdx)
		{
			tmp[k++] = t[i];
		}
		return tmp;
	}


	/**
	 * round a vector
	 */
	static public final float[] round(final float[] t)
	{
		return roundIn(t.clone());
	}


	/**
	 * round a vector
	 *
	 * @return the input vector
	 */
	static public final float[] roundIn(final float[] t)
	{
		if (t!=null)
			for (int i=0;i<t.length;i++)
				t[i] = Math.round(t[i]);

		return t;
	}


	/**
	 * obtain the sign of all components
	 */
	static public final float[] sign(final float[] t)
	{
		return signIn(t.clone());
	}


	/**
	 * Obtain the sign of all components
	 */
	static public final float[] signIn(final float[] t)
	{
		if (t!=null)
			for (int i=0;i<t.length;i++)
				t[i]=t[i]>0? 1 : t[i]<0? -1 : 0;

		return t;
	}


	/**
	 * Size of a vector (lenght)
	 */
	static public final int size(final float[] t)
	{
		return t.length;
	}


	/**
	 * sort a vector
	 */
	static public final void sort(float[] t)
	{
		Arrays.sort(t);;
	}


	/**
	 * Gives the Max value of a vector
	 * 
	 * @param tab
	 * @return the Max Value
	 */
	static public final float SortMaxToMin(final float[] tab)
	{
		int n = tab.length;
		// Starts from the last element and also compares it with itself. An empty array throws
		// ArrayIndexOutOfBoundsException.
		float max = tab[--n];

		for (; n >= 0; n--)
		{
			if (tab[n] > max)
			{
				max = tab[n];
			}
		}
		return max;
	}


	/***************************************************************************
	 * <p>
	 * Gives the Max of the absolute values of a vector
	 * </p>
	 * 
	 * @param tab
	 * @return the Max Value
	 */
	static public final float SortMaxtoMin_Abs(final float[] tab)
	{
		int n = tab.length;
		// Scans from the last element down to index 0; an empty array throws.
		float max = Math.abs(tab[--n]);
		float abs;

		for (; n >= 0; n--)
		{
			abs = Math.abs(tab[n]);
			if (abs > max)
			{
				max = abs;
			}
		}
		return max;
	}


	/**
	 * Gives the Min value of a vector
	 * 
	 * @param tab
	 * @return the Min Value
	 */
	static public final float SortMinToMax(final float[] tab)
	{
		int n = tab.length;
		// Scans from the last element down to index 0; an empty array throws.
		float min = tab[--n];

		for (; n >= 0; n--)
		{
			if (tab[n] < min)
			{
				min = tab[n];
			}
		}
		return min;
	}


	/***************************************************************************
	 * <p>
	 * Gives the Min of the absolute values of a vector
	 * </p>
	 * 
	 * @param tab
	 * @return the Min Value
	 */
	static public final float SortMintoMax_Abs(final float[] tab)
	{
		int n = tab.length;
		// Scans from the last element down to index 0; an empty array throws.
		float min = Math.abs(tab[--n]);
		float abs;

		for (; n >= 0; n--)
		{
			abs = Math.abs(tab[n]);
			if (abs < min)
			{
				min = abs;
			}
		}
		return min;
	}


	/**
	 * Spline interpolation of y=f(x) at the points u; returns an empty array.
	 */
	private static float[] spline(final float[] x,final float y[], final float[] u)
	{
		// Inputs are ignored; the result always has length 0.
		return new float[0];
	}


	/**
	 * square a vector elements
	 */
	static public final float[] sqr(final float[] t)
	{
		return sqrIn(t.clone());
	}


	/**
	 * square a vector elements
	 *
	 * @return the input vector
	 */
	static public final float[] sqrIn(final float[] t)
	{
		if (t!=null)
			for (int i=0;i<t.length;i++)
				t[i] *= t[i];

		return t;
	}


	/**
	 * substract one number to vector elements
	 */
	static public final float[] sub(final float[] t,final float t2)
	{
		return subIn(t.clone(),t2);
	}


	/**
	 * substract an array to an array
	 */
	static public final float[] sub(final float[] t,final float[] t2)
	{
		return subIn(t.clone(),t2);
	}


	/**
	 * substract one number to vector elements
	 *
	 * @return the input vector
	 */
	static public final float[] subIn(final float[] t,final float t2)
	{
		float[] t_out = t;

		// A null or empty t gives the one-element array [-t2].
		if (t_out==null || t_out.length<1)
			t_out = new float[1];

		for (int i=0;i<t_out.length;i++)
			t_out[i] -= t2;

		return t_out;
	}


	/**
	 * substract t2 to t
	 *
	 * @return the input vector
	 */
	static public final float[] subIn(final float[] t,final float[] t2)
	{
		float[] t_out = t;

		if (t2==null || t2.length<1)
			return t_out;
		else if (t_out==null || t_out.length<1)
			t_out = new float[t2.length];
		else if (t_out.length==1 && t2.length!=1)
		{
			// Scalar minus vector: each result is v-t2[i].
			final float v = t_out[0];
			t_out = t2.clone();
			negIn(t_out);
			addIn(t_out,v);
			return t_out;
		}
		else if (t_out.length!=1 && t2.length==1)
		{
			subIn(t_out,t2[0]);
			return t_out;
		}
		else if (t_out.length!=t2.length)
			throw new ArrayException("length mismatch");

		for (int i=0;i<t_out.length;i++)
			t_out[i] -= t2[i];

		return t_out;
	}


	/*****************************************************************************
	 *
	 * <p>
	 * sum all elements from the vector t and return it.
	 * </p>
	 *
	 * <b>Exemple:</b>
	 * <p>
	 * <ul>
	 * <li><b> float t[] = {1.0f,2.0f,3.0f}; float s = sum(t); // s = 6.0f</b></li>
	 * </ul>
	 * </p>
	 *
	 * @param t
	 *            a float vector
	 * @return a float that is a sum of each elements of vector
	 */
	static public final float sum(final float[] t)
	{
		return sum(t,0,t.length-1);
	}


	/*****************************************************************************
	 *
	 * <p>
	 * sum all elements from the vector t and return it.
	 * </p>
	 *
	 * <b>Exemple:</b>
	 * <p>
	 * <ul>
	 * <li><b> float t[] = {1.0f,2.0f,3.0f}; float s = sum(t,1,2); // s = 5.0f</b></li>
	 * </ul>
	 * </p>
	 *
	 * @param t
	 *            a float vector
	 * @param iStart
	 *            the index of the first element in float vector
	 * @param iStop
	 *            the index of the last element in the float vector
	 * @return a float that is a sum of each elements of vector
	 */
	static public final float sum(final float[] t,final int iStart,final int iStop)
	{
		// A null or empty array sums to 0; the range is not checked otherwise.
		if (t==null || t.length<1)
			return 0;

		// Sums t[iStart..iStop] inclusive, seeded with t[iStart]; a null or empty t gives 0. When
		// iStop < iStart the loop does not run and t[iStart] alone is returned, so
		// sum({1,2,3},2,1) is 3, not 0.
		float s = t[iStart];
		for (int i=1+iStart;i<=iStop;i++)
			s += t[i];

		return s;
	}


	/**
	 * @param t
	 *            Le tableau
	 * @return t.toString
	 */
	static public final String toString(final float[] t)
	{
		return toString(t, DEFAULT_SEPARATOR);
	}


	/**
	 * @param t
	 *            Un tableau de Float
	 * @return Une chaine de caractere avec les elements du tableau separes par separator
	 */
	static public final String toString(final Float[] t, final String separator)
	{
		final StringBuffer tabString = new StringBuffer();
		if (t != null)
		{
			for (int i = 0; i < t.length; i++)
			{
				// The separator goes only between elements: {1,2} gives "1.0 2.0".
				if (i != 0)
				{
					tabString.append(separator);
				}
				tabString.append(t[i]);
			}
		}
		return tabString.toString();
	}


	/**
	 * @param t
	 *            Un tableau de float
	 * @return Une chaine de caractere avec les elements du tableau separes par separator
	 */
	static public final String toString(final float[] t, final String separator)
	{
		final StringBuffer tabString = new StringBuffer();
		if (t != null)
		{
			for (int i = 0; i < t.length; i++)
			{
				if (i != 0)
				{
					tabString.append(separator);
				}
				tabString.append(t[i]);
			}
		}
		return tabString.toString();
	}


	/**
	 * @param t
	 *            Le tableau
	 * @param form
	 *            Le formatage a appliquer
	 * @return t.toString
	 */
	static public final String toString(final float[] t, final NumberFormat form, final String separator)
	{
		final StringBuffer tabString = new StringBuffer();
		if (t != null)
		{
			for (int i = 0; i < t.length; i++)
			{
				if (i != 0)
				{
					tabString.append(separator);
				}
				tabString.append(form.format(t[i]));
			}
		}
		return tabString.toString();
	}


	/**
	 * @param t
	 *            Le tableau
	 * @param form
	 *            Le formatage a appliquer
	 * @return t.toString
	 */
	static public final String toString(final Float[] t, final NumberFormat form, final String separator)
	{
		final StringBuffer tabString = new StringBuffer();
		if (t != null)
		{
			for (int i = 0; i < t.length; i++)
			{
				if (i != 0)
				{
					tabString.append(separator);
				}
				// A null Float element is passed to NumberFormat.format, which rejects it.
				tabString.append(form.format(t[i]));
			}
		}
		return tabString.toString();
	}


	/**
	 * Transformation vers du float
	 *
	 * @param t
	 *            Un tableau de Float
	 * @return Un tableau de float
	 */
	static public final float[] valueOf(final Float[] t)
	{
		float[] d = null;
		if (t != null)
		{
			d = new float[t.length];
			for (int i = 0; i < t.length; i++)
				d[i] = t[i];
		}
		return d;
	}


	/**
	 * Transformation vers du float
	 *
	 * @param t
	 *            Un tableau de int
	 * @return Un tableau de float
	 */
	static public final float[] valueOf(final int[] t)
	{
		float[] d = null;
		if (t != null)
		{
			d = new float[t.length];
			for (int i = 0; i < t.length; i++)
				d[i] = (t[i]);
		}
		return d;
	}


	/**
	 * Transformation vers du float
	 *
	 * @param t
	 *            Un tableau de long
	 * @return Un tableau de float
	 */
	static public final float[] valueOf(final long[] t)
	{
		float[] d = null;
		if (t != null)
		{
			d = new float[t.length];
			for (int i = 0; i < t.length; i++)
				d[i] = (t[i]);
		}
		return d;
	}


	/**
	 * Traduit une chaine d'elements numerique en un tableau de float
	 *
	 * @param t
	 *            Chaine d'elements numeriques
	 * @return Un tableau de float
	 */
	static public final float[] valueOf(final String t)
	{
		if (t == null)
		{
			return new float[0];
		}

		final Vector<Float> v = new Vector<Float>();
		// Splits on default whitespace; any token that is not a number makes Float.valueOf throw
		// NumberFormatException.
		final StringTokenizer token = new StringTokenizer(t);
		while (token.hasMoreTokens())
		{
			v.add(Float.valueOf(token.nextToken()));
		}
		return valueOf(v);
	}


	/**
	 * Traduit un vecteur en un tableau de float
	 *
	 * @param t
	 *            Vecteur en entree
	 * @return Un tableau de float
	 */
	static public final float[] valueOf(final Vector<? extends Number> t)
	{

		if (t == null)
		{
			return new float[0];
		}

		final float[] d = new float[t.size()];
		for (int i = 0; i < t.size(); i++)
		{
			d[i] = t.get(i).floatValue();
		}
		return d;
	}


	/**
	 * Create a vector filled with zero values
	 */
	public static final float[] zeros(final int nbp)
	{
		final float[] t = new float[nbp];
		Arrays.fill(t, 0.f);
		return t;
	}


	/**
	 * Remove elements with index idx
	 *
	 * @param tabVals
	 * @param indx
	 * @return the remaining elements
	 */
	public static final float[] remove(final float[] tabVals, final int[] indx)
	{
		// Builds a keep-mask; duplicate indices in indx are harmless, but any index outside t
		// throws.
		final boolean[] tabBool = new boolean[tabVals.length];
		Arrays.fill(tabBool, true);
		for (int i = 0; i < indx.length; i++)
		{
			tabBool[indx[i]] = false;
		}

		return index(tabVals, tabBool);
	}


	/**
	 * Find float values in String
	 *
	 * @param txt
	 * @return num table
	 */
	public static float[] fromString(final String txt)
	{
		return fromString(txt, DEFAULT_SEPARATOR);
	}


	/**
	 * Find float values in String separated by separator
	 *
	 * @param txt
	 * @param separator
	 * @return num table
	 */
	public static float[] fromString(final String txt, final String separator)
	{
		int k = 0;
		final ArrayList<Float> ar = new ArrayList<Float>();

		// Splitting assumes a one-character separator, since k advances by 1. Two adjacent
		// separators make an empty token, and Float.parseFloat throws on it.
		while (k < txt.length())
		{
			final int i = txt.indexOf(separator, k);
			if (i >= 0)
			{
				final String s = txt.substring(k, i);
				ar.add(Float.parseFloat(s));
				// A trailing separator ends the loop with no extra value, because k then equals
				// the text length.
				k = i + 1;
			}
			else
			{
				if (k < txt.length())
				{
					final String s = txt.substring(k);
					ar.add(Float.parseFloat(s));
				}
				break;
			}
		}

		final float[] tab = new float[ar.size()];
		for (int i = 0; i < tab.length; i++)
		{
			tab[i] = ar.get(i);
		}
		return tab;
	}


	/**
	 * cumsum of a vector
	 */
	static public final float[] cumsum(final float[] t)
	{
		return cumsumIn(t.clone());
	}


	/**
	 * cumsum of a vector
	 *
	 * @return the input vector
	 */
	static public final float[] cumsumIn(final float[] t)
	{
		if (t!=null)
			for (int i=1;i<t.length;i++)
				t[i] += t[i-1];

		return t;
	}


	public static String toString(final Float[] t)
	{
		return toString(t, DEFAULT_SEPARATOR);
	}
}
