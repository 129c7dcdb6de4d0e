/*
 * Converts an angle in degrees between the incidence side (wedge) and the refraction side
 * (specimen) by Snell's law: each direction scales the sine by the ratio of the two speeds, then
 * takes the arcsine.
 */
package fr.pelnenia.impact.presenter.tools;

import org.jdesktop.beansbinding.Converter;

/**
 * Convertisseur d'angle d'incidence dans le coin (wedge) vers angle de refraction dans le spécimen, et réciproquement.  */
public class RefractionConverter extends Converter<Double, Double> {

	private final double wedgeSpeed;
	private final double specimenSpeed;

	/**
	 * Sines that pass ±1 only by this margin are set to exactly ±1, so rounding error does not
	 * make Math.asin return NaN.
	 */
	private static final double Tolerance = 2.0E-16;

	public RefractionConverter(double wedgeSpeed, double specimenSpeed) {
		this.wedgeSpeed = wedgeSpeed;
		this.specimenSpeed = specimenSpeed;
	}

	@Override
	public Double convertForward(Double angle) {
		double sinValue = (specimenSpeed / wedgeSpeed)
				* Math.sin(Math.toRadians(angle));
		// With wedge 2330 and specimen 3240, 60° gives a sine of about 1.20, which is outside the
		// margin and returns NaN.
		return Math.toDegrees(Math.asin(roundSin(sinValue, Tolerance)));
	}

	@Override
	public Double convertReverse(Double refraction) {
		double sinValue = (wedgeSpeed / specimenSpeed)
				* Math.sin(Math.toRadians(refraction));
		return Math.toDegrees(Math.asin(roundSin(sinValue, Tolerance)));
	}

	private static double roundSin(double sinValue, double tolerance) {
		double res;
		if (sinValue > 1.0 && sinValue <= 1.0 + tolerance) {
			res = 1.0;
		} else if (sinValue < -1.0 && sinValue >= -1.0 - tolerance) {
			res = -1.0;
		} else {
			res = sinValue;
		}
		return res;
	}

}
