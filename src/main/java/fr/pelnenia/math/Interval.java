package fr.pelnenia.math;

/**
 * immutable interval
 * 
 */
public final class Interval
{
	/**
	 * Empty marker; isEmpty compares min == max, which is false for NaN, so U_EMPTY does not
	 * report empty while any degenerate point interval does.
	 */
	public static final Interval	U_EMPTY					= new Interval(Double.NaN, Double.NaN);
	public static final Interval	U_1						= new Interval(0, 1);
	public static final Interval	U_100					= new Interval(0, 100);
	public static final Interval	U_INF		= new Interval(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
	public final double				min;
	public final double				max;

	private Interval(double min, double max)
	{
		assert (Double.isNaN(min) && Double.isNaN(max)) || min <= max;
		this.min = min;
		this.max = max;

	}
	public boolean isEmpty()
	{
		return min == max;
	}
	public Interval pow10()
	{
		return Interval.build(Math.pow(10, min), Math.pow(10, max));
	}
	public Interval log10()
	{
		// Nonpositive bounds give NaN or -Infinity from Math.log10.
		return Interval.build(Math.log10(min), Math.log10(max));
	}

	@Override
	public boolean equals(Object obj)
	{
		// Throws ClassCastException for a non-Interval argument and NullPointerException for null;
		// hashCode is overridden to match.
		return equals((Interval) obj);
	}
	public boolean equals(Interval i)
	{
		return (i == this) || (i.min == min && i.max == max);
	}

	@Override
	public int hashCode()
	{
		long bits = Double.doubleToLongBits(min + 0.0) * 31 + Double.doubleToLongBits(max + 0.0);
		return (int) (bits ^ (bits >>> 32));
	}

	public boolean equals(double min, double max)
	{
		return this.min == min && this.max == max;
	}
	/**
	 * if <code>v</code> is below the interval then return an intervalle with min value=v<br>
	 * in the another case if <code>v</code> is above the interval then return an intervalle with max value=v<br>
	 * else the actual intervalle
	 */
	public Interval add(double v)
	{
		// Widens to include v; NaN compares false both ways and returns this.
		return v < min ? new Interval(v, max) : v > max ? new Interval(min, v) : this;
	}
	public double getCentre()
	{
		return (min + max) / 2D;
	}
	public double getMax()
	{
		return max;
	}
	public double getMin()
	{
		return min;
	}
	public boolean include(double v)
	{
		return v >= min && v <= max;
	}

	public boolean isfinit()
	{
		return !Double.isInfinite(min) && !Double.isInfinite(max);
	}
	public boolean isInfinit()
	{
		return Double.isInfinite(min) || Double.isInfinite(max);
	}

	public double size()
	{
		return max - min;
	}
	/**
	 * Orders the bounds and reuses shared instances for common ranges, so callers may see
	 * identical references.
	 */
	static public Interval build(final double v1, final double v2)
	{
		if (v1 > v2) return Interval.build(v2, v1);
		if (v1 == 0)
		{
			if (v2 == 1) return U_1;
			if (v2 == 100) return U_100;
		}
		if (v1 == Double.NEGATIVE_INFINITY && v2 == Double.POSITIVE_INFINITY) return U_INF;
		if (Double.isNaN(v1) && Double.isNaN(v2)) return U_EMPTY;
		return new Interval(v1, v2);

	}
}
