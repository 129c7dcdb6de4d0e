package fr.pelnenia.v3d.util;

/**
 * Immutable colour as hue (degrees, 0 to 360), saturation and lightness (0 to 1).
 */
public final class V3DColorHSL {

	private final double h;
	private final double s;
	private final double l;

	public V3DColorHSL(double h, double s, double l) {
		this.h = h;
		this.s = s;
		this.l = l;
	}

	public double getH() {
		return h;
	}

	public double getS() {
		return s;
	}

	public double getL() {
		return l;
	}

	/**
	 * Each component multiplied by its factor; saturation and lightness stay between 0 and 1, the
	 * hue wraps around the circle.
	 */
	public V3DColorHSL mult(double hFactor, double sFactor, double lFactor) {
		// % keeps the sign of the dividend, so a negative result is moved up by 360: -30 becomes
		// 330.
		double hue = (h * hFactor) % 360.;
		return new V3DColorHSL(hue < 0. ? hue + 360. : hue, V3DColorRGB.clamp(s * sFactor), V3DColorRGB.clamp(l * lFactor));
	}

	public V3DColorRGB toRGB() {
		// Example: h 30, s 1, l 0.5 give c 1, hp 0.5, x 0.5, m 0, so (1, 0.5, 0). A hue of 360 or
		// more falls in the last branch.
		double c = (1. - Math.abs(2. * l - 1.)) * s;
		double hp = h / 60.;
		double x = c * (1. - Math.abs(hp % 2. - 1.));
		double r1, g1, b1;
		if (hp < 1.) {
			r1 = c; g1 = x; b1 = 0.;
		} else if (hp < 2.) {
			r1 = x; g1 = c; b1 = 0.;
		} else if (hp < 3.) {
			r1 = 0.; g1 = c; b1 = x;
		} else if (hp < 4.) {
			r1 = 0.; g1 = x; b1 = c;
		} else if (hp < 5.) {
			r1 = x; g1 = 0.; b1 = c;
		} else {
			r1 = c; g1 = 0.; b1 = x;
		}
		double m = l - c / 2.;
		return new V3DColorRGB(r1 + m, g1 + m, b1 + m);
	}
}
