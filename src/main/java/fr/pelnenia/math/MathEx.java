/*
 * Numeric helpers: interval tests, integer and base-10 powers, rounding to significant digits,
 * normal random draws, chord height and clamping.
 */
package fr.pelnenia.math;

public final class MathEx
{
	public static final boolean dansIntervalExclu(double a, double b, double v)
	{
		// The XOR is true when exactly one end exceeds v: with a = 1 and b = 3, v = 1 gives true
		// and v = 3 gives false, in either order of a and b.
		return (a > v) ^ (b > v);
	}

	public static final boolean dansIntervalInclu(double a, double b, double v)
	{
		return (a >= v) ^ (b >= v);
	}
	/**
	 * <b>fonction pour des puissances entières</b>.
	 */
	public static final double pow(double x, int y)
	{
		// Square-and-multiply over the bits of y: for y = 5 (binary 101), z picks up x and x^4; a
		// negative y divides instead.
		double z = 1;
		if (y >= 0) while (true)
		{
			if ((y & 1) != 0) z *= x;
			y >>= 1;
			if (y == 0) break;
			x *= x;
		}
		else
		{
			y = -y;
			while (true)
			{
				if ((y & 1) != 0) z /= x;
				y >>= 1;
				if (y == 0) break;
				x *= x;
			}
		}
		return z;
	}

	public static final double pow10(double y)
	{
		return Math.pow(10, y);
	}

	/**
	 * <b>fonction pour un base 10 de puissances entières</b>.
	 */
	public static final double pow10(int i)
	{
		return pow(10, i);
	}
	public static final double roundNbChifre(double v, final int nbChiffre)
	{
		double v_out = v;
		if (Double.isInfinite(v_out) || Double.isNaN(v_out) || v_out == 0) return v_out;
		// n shifts the value so nbChiffre digits sit left of the point: 1234.5 with 2 digits gives
		// n = -2, 12.345 rounds to 12, and the result is 1200.
		int n = nbChiffre - 1 - (int) Math.floor(Math.log10(Math.abs(v_out)));
		v_out *= MathEx.pow10(n);
		v_out = Math.round(v_out);
		v_out /= MathEx.pow10(n);
		return v_out;
	}
	final static private double	Umax	= Math.pow(1.0D / (2.0D * Math.PI), 0.25D);
	final static private double	Vmax	= Math.pow(0.23419932609727667D, 0.25D);
	final static private double	C1		= Math.log(2.0D * Math.PI);

	/**
	 * @return variable aleatoire selon une loi normal
	 */
	public static final double randomNormale_quotients()
	{
		for ( ;;)
		{
			double u = Math.random() * Umax;
			double v = (2 * Math.random() - 1) * Vmax;
			// Draws (u, v) in a box and returns v / u only when v² < -u²(ln 2π + 4 ln u);
			// otherwise it draws again.
			if (v * v + (C1 + 4 * Math.log(u)) * (u * u) < 0) return v / u;
		}
	}

	public static final double randomNormale_quotients(final double mean, final double std)
	{
		return mean + MathEx.randomNormale_quotients() * std;
	}
	public static final double hauteurSousCorde(double rayon, double longueurCorde)
	{
		double r2 = rayon * rayon;
		double long2 = longueurCorde * longueurCorde;
		double d = 1.0 - long2 / 4.0 / r2;
		// Gives NaN when the chord is longer than the diameter.
		if (d < 0) return Double.NaN;
		double cosTheta = Math.sqrt(d);
		return rayon * (1 - cosTheta);
	}

	public static int adjustValueInMinMax(int value, int min, int max)
	{
		assert min <= max;
		return Math.max(min, Math.min(value, max));
	}

	public static double adjustValueInMinMax(double value, double min, double max)
	{
		assert min <= max;
		return Math.max(min, Math.min(value, max));		
	}
}
