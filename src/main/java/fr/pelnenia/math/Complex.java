/*
 * Mutable complex number. Methods ending in In overwrite their first argument and return it. Their
 * plain twins first copy the argument, then delegate to the In version, leaving the inputs
 * unchanged. Instance methods either forward to the static versions or change this object.
 */
package fr.pelnenia.math;

public class Complex
{
	/**
	 * Imaginary part. r_ holds the real part. Both start at 0.
	 */
	protected double	i_	= 0;
	protected double	r_	= 0;

	public Complex() {
	}

	public Complex(Complex c) {
		r_	= c.r_;
		i_	= c.i_;
	}

	public Complex(double r, double i) {
		r_	= r;
		i_	= i;
	}

	public final double abs() {
		return	 abs(this);
	}

	public final double angle() {
		return	 angle(this);
	}
	
	/*
	 * Transpose conjugate.
	 */
	public Complex conj() {
		i_	= -i_;
		return this;
	}
	
	/**
	 * A Complex whose imaginary part is zero also equals any Number with the same double value.
	 * For example, 2+0i equals Integer 2.
	 */
	public boolean equals(Object o) {
		if (o instanceof Complex) {
			Complex	z	= (Complex)o;
			if (r_ == z.r_ && i_ == z.i_) {
				return	true;
			}
		}
		else if (i_ == 0) {
			if (o instanceof Number) {
				if (r_ == ((Number)o).doubleValue()) {
					return	true;
				}
			}
		}
		return	false;
	}

	/*
	 * New complex object with exponential.
	 */
	public final Complex exp() {
		double	e	= Math.exp(r_);
		return	new Complex(e*Math.cos(i_), e*Math.sin(i_));
	}

	/*
	 * Exponential of this object.
	 */
	public final Complex expIn() {
		double	e	= Math.exp(r_);
		r_	= e*Math.cos(i_);
		i_	= e*Math.sin(i_);
		return	this;
	}

	/**
	 * The constant 0 gives every object the same hash, so objects that are equal, including
	 * Complex and Number pairs, always share a hash.
	 */
	public int hashCode() {
		return	0;
	}

	public final double imag() {
		return	i_;
	}

	/**
	 * Negates both parts in place, so z becomes -z.
	 */
	public void inverse() {
		r_	= -r_;
		i_	= -i_;
	}

	/**
	 * Principal logarithm: ln|z| + i·atan2(im, re), with the angle in (-π, π].
	 */
	public final Complex log() {
		return	new Complex(Math.log(abs(this)), Math.atan2(i_,r_));
	}

	public final double real() {
		return	r_;
	}

	public final Complex sqrt() {
		return	sqrt(this);
	}

	public String toString() {
		return	toString(this);
	}




	/*
	 * Absolute value of a complex number.
	 */
	public final static double abs(Complex c) {
		return	Math.sqrt(c.r_*c.r_ + c.i_*c.i_);
	}

	/*
	 * Absolute value of a complex number.
	 */
	public final static double abs(double r, double i) {
		return	Math.sqrt(r*r + i*i);
	}

	/*
	 * New complex addition object.
	 */
	public final static Complex add(Complex c, Complex other) {
		Complex	tmp	= copy(c);
		return	addIn(tmp, other);
	}

	public final static Complex add(Complex c, double value) {
		Complex	tmp	= copy(c);
		return	addIn(tmp, value);
	}

	public final static Complex addIn(Complex c, Complex other) {
		c.r_	+= other.r_;
		c.i_	+= other.i_;
		return	c;
	}

	public final static Complex addIn(Complex c, double value) {
		c.r_	+= value;
		return	c;
	}

	/*
	 * angle of a complex number (in radian).
	 */
	public final static double angle(Complex c) {
		return	 Math.atan2(c.i_, c.r_);
	}

	/*
	 * angle of a complex number (in radian).
	 */
	public final static double angle(double r, double i) {
		return	Math.atan2(i, r);
	}
	
	/*
	 * New complex conjugate object.
	 */
    public static Complex conj(Complex z)
    {
        return new Complex(z.r_, -z.i_);
    }

	/*
	 * New complex copy object.
	 */
	public final static Complex copy(Complex c) {
		return	new Complex(c.r_, c.i_);
	}

	/*
	 * New complex division object.
	 */
	public final static Complex div(Complex c, Complex other) {
		Complex	tmp	= copy(c);
		return	divIn(tmp, other);
	}

	public final static Complex div(Complex c, double value) {
		Complex	tmp	= copy(c);
		return	divIn(tmp, value);
	}

	/**
	 * Multiplies by the conjugate of other and divides by |other|². For (3+5i)/(7+13i): d = 218,
	 * re = 86/218 ≈ 0.3945, im = -4/218 ≈ -0.0183. A zero divisor gives NaN or infinite parts.
	 */
	public final static Complex divIn(Complex c, Complex other) {
		double	tmp_r, tmp_i;
		double	d	= other.r_*other.r_ + other.i_*other.i_;
		tmp_r	= (c.r_*other.r_ + c.i_*other.i_);
		tmp_i	= (c.i_*other.r_ - c.r_*other.i_);
		c.r_	= tmp_r / d;
		c.i_	= tmp_i / d;
		return	c;
	}

	public final static Complex divIn(Complex c, double value) {
		c.r_	/= value;
		c.i_	/= value;
		return	c;
	}

	/*
	 * New complex object with exponential.
	 */
	public final static Complex exp(Complex c) {
		double	e	= Math.exp(c.r_);
		return	new Complex(e*Math.cos(c.i_), e*Math.sin(c.i_));
	}

	/*
	 * Exponential of the given object, in place.
	 */
	public final static Complex expIn(Complex c) {
		double	e	= Math.exp(c.r_);
		c.r_	= e*Math.cos(c.i_);
		c.i_	= e*Math.sin(c.i_);
		return	c;
	}

	public static double[] imag(Complex array[]) {
		double	res[]	= new double[array.length];
		for (int i=0 ; i<array.length ; i++) {
			res[i]	= array[i].i_;
		}
		return	res;
	}

	/*
	 * New complex multiplication object.
	 */
	public final static Complex mult(Complex c, double value) {
		Complex	tmp	= copy(c);
		return	multIn(tmp, value);
	}

	public final static Complex mult(Complex c, Complex other) {
		Complex	tmp	= copy(c);
		return	multIn(tmp, other);
	}

	/**
	 * The real result goes into tmp first, because c.r_ is still needed to compute the new c.i_.
	 */
	public final static Complex multIn(Complex c, Complex other) {
		double	tmp;
		tmp 	= c.r_*other.r_ - c.i_*other.i_;
		c.i_	= c.r_*other.i_ + c.i_*other.r_;
		c.r_	= tmp;
		return	c;
	}

	public final static Complex multIn(Complex c, double value) {
		c.r_	*= value;
		c.i_	*= value;
		return	c;
	}

	/*
	 * Squared modulus of a complex number.
	 */
    public static double norm(Complex z)
    {
        return z.r_*z.r_ + z.i_*z.i_;
    }

	public static double[] real(Complex array[]) {
		double	res[]	= new double[array.length];
		for (int i=0 ; i<array.length ; i++) {
			res[i]	= array[i].r_;
		}
		return	res;
	}

	/*
	 * New complex object with square root.
	 */
	public final static Complex sqrt(Complex c) {
		Complex	tmp	= copy(c);
		return	sqrtIn(tmp);
	}

	/*
	 * Square root of the given object, in place.
	 */
	public final static Complex sqrtIn(Complex c) {
		if (c.i_ == 0 && c.r_ >= 0) {
			c.r_	= Math.sqrt(c.r_);
		}
		else {
			double	a	= Math.sqrt(abs(c));
			double	t	= angle(c) / 2;
			c.r_	= a*Math.cos(t);
			c.i_	= a*Math.sin(t);
		}
		return	c;
	}

	/*
	 * New complex subtraction object.
	 */
	public final static Complex sub(Complex c, Complex other) {
		Complex	tmp	= copy(c);
		return	subIn(tmp, other);
	}

	public final static Complex sub(Complex c, double value) {
		Complex	tmp	= copy(c);
		return	subIn(tmp, value);
	}

	public final static Complex subIn(Complex c, Complex other) {
		c.r_	-= other.r_;
		c.i_	-= other.i_;
		return	c;
	}

	public final static Complex subIn(Complex c, double value) {
		c.r_	-= value;
		return	c;
	}

	/*
	 * String of a complex number.
	 */
	public final static String toString(Complex c) {
		// Only a "+" is inserted for a non-negative imaginary part, because a negative one already
		// prints its own minus sign. So 3-2i prints as "3.0-2.0i".
		if (c.i_ == 0) {
			return	""+c.r_;
		}
		return	c.r_+(c.i_>=0 ? "+" : "")+c.i_+"i";
	}

	/**
	 * Prints each result next to its expected value ("Attendu") on standard error, for manual
	 * checking.
	 */
	public static void main(String[] args) {
		Complex	a	= new Complex(3,5);
		Complex	b	= new Complex(7,13);
		System.err.println("a + b = "+add(a, b)+" Attendu : 10.0 +18.0i");
		System.err.println("a - b = "+sub(a, b)+" Attendu : -4.0 - 8.0i");
		System.err.println("a x b = "+mult(a, b)+" Attendu : -44.0 +74.0i");
		System.err.println("a / b = "+div(a, b)+" Attendu : 0.3945 - 0.0183i");
	}
	
	/**
	 * Forwards to the static version, which converts atan2 radians to degrees in (-180, 180].
	 */
	public double angleDegrees() {
		return angleDegrees(this);
	}
	
	/*
	 * angle of a complex number in degrees.
	 */
	public static double angleDegrees(Complex c) {
		return	 Math.toDegrees(Math.atan2(c.i_, c.r_));
	}
}
