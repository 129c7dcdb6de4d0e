/*
 * Stores an RGB triple with no range check: components are clamped to [0, 1] only when converting
 * to an AWT colour and by the package-level clamp. Equality compares components with
 * Double.compare, so NaN equals NaN and 0.0 differs from -0.0, which agrees with the hash built
 * from the boxed values.
 */
package fr.pelnenia.v3d.util;

import java.awt.Color;

/**
 * Immutable RGB colour of the 3D views, each component between 0 and 1 as VTK takes them.
 */
public final class V3DColorRGB {

	public static final V3DColorRGB BLACK = new V3DColorRGB(0., 0., 0.);
	public static final V3DColorRGB WHITE = new V3DColorRGB(1., 1., 1.);
	public static final V3DColorRGB RED = new V3DColorRGB(1., 0., 0.);
	public static final V3DColorRGB GREEN = new V3DColorRGB(0., 1., 0.);
	public static final V3DColorRGB BLUE = new V3DColorRGB(0., 0., 1.);
	public static final V3DColorRGB YELLOW = new V3DColorRGB(1., 1., 0.);
	public static final V3DColorRGB ORANGE = new V3DColorRGB(1., 0.5, 0.);
	public static final V3DColorRGB BLUE_CYAN = new V3DColorRGB(0., 0.5, 1.);
	public static final V3DColorRGB GREY = new V3DColorRGB(0.5, 0.5, 0.5);
	public static final V3DColorRGB LIGHT_GREY = new V3DColorRGB(0.75, 0.75, 0.75);

	private final double r;
	private final double g;
	private final double b;

	public V3DColorRGB(double r, double g, double b) {
		this.r = r;
		this.g = g;
		this.b = b;
	}

	public double getR() {
		return r;
	}

	public double getG() {
		return g;
	}

	public double getB() {
		return b;
	}

	/**
	 * The same colour in hue (degrees, 0 to 360), saturation and lightness (0 to 1).
	 */
	public V3DColorHSL toHLS() {
		double max = Math.max(r, Math.max(g, b));
		double min = Math.min(r, Math.min(g, b));
		double l = (max + min) / 2.;
		double d = max - min;
		// A zero spread is a grey, which has no hue, so hue and saturation are 0; returning here
		// also avoids the division by zero below for black and white.
		if (d == 0.) {
			return new V3DColorHSL(0., 0., l);
		}
		// Example: (1, 0.5, 0) gives l = 0.5 and d = 1, so s = 1 / (1 - 0) = 1.
		double s = d / (1. - Math.abs(2. * l - 1.));
		double h;
		if (max == r) {
			// The hue sector depends on which component is largest; for (1, 0.5, 0), h = 60 * 0.5
			// = 30. For (1, 0, 0.5), Java's % keeps the sign, so h = -30, which is lifted below to
			// 330.
			h = 60. * (((g - b) / d) % 6.);
		} else if (max == g) {
			h = 60. * ((b - r) / d + 2.);
		} else {
			h = 60. * ((r - g) / d + 4.);
		}
		if (h < 0.) {
			h += 360.;
		}
		return new V3DColorHSL(h, s, l);
	}

	public static double[] toArray(V3DColorRGB color) {
		return new double[] { color.r, color.g, color.b };
	}

	public static V3DColorRGB fromAWTColor(Color color) {
		// AWT components run from 0 to 255; dividing by 255 maps them to 0 to 1.
		return new V3DColorRGB(color.getRed() / 255., color.getGreen() / 255., color.getBlue() / 255.);
	}

	public static Color toAWTColor(V3DColorRGB color) {
		// Components are clamped first because the float Color constructor throws for values
		// outside 0 to 1.
		return new Color((float) clamp(color.r), (float) clamp(color.g), (float) clamp(color.b));
	}

	static double clamp(double v) {
		return Math.max(0., Math.min(1., v));
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(r, g, b);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof V3DColorRGB)) {
			return false;
		}
		V3DColorRGB other = (V3DColorRGB) obj;
		return Double.compare(r, other.r) == 0 && Double.compare(g, other.g) == 0 && Double.compare(b, other.b) == 0;
	}

	@Override
	public String toString() {
		return "V3DColorRGB[" + r + ", " + g + ", " + b + "]";
	}
}
