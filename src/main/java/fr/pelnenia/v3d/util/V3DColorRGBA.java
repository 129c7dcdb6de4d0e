package fr.pelnenia.v3d.util;

/**
 * Immutable RGB colour with an opacity (alpha), each component between 0 and 1.
 */
public final class V3DColorRGBA {

	private final V3DColorRGB rgb;
	private final double a;

	/**
	 * Components are not clamped.
	 */
	public V3DColorRGBA(double r, double g, double b, double a) {
		this(new V3DColorRGB(r, g, b), a);
	}

	public V3DColorRGBA(V3DColorRGB rgb, double a) {
		this.rgb = rgb;
		this.a = a;
	}

	/**
	 * @param rgba red, green, blue and alpha, as {@link java.awt.Color#getComponents} gives them
	 */
	public static V3DColorRGBA fromArray(float[] rgba) {
		// Reads the first four entries. A shorter array throws ArrayIndexOutOfBoundsException, and
		// extra entries are ignored.
		return new V3DColorRGBA(rgba[0], rgba[1], rgba[2], rgba[3]);
	}

	public V3DColorRGB getRGB() {
		return rgb;
	}

	public double getR() {
		return rgb.getR();
	}

	public double getG() {
		return rgb.getG();
	}

	public double getB() {
		return rgb.getB();
	}

	public double getA() {
		return a;
	}

	@Override
	public int hashCode() {
		// Double.hashCode and Double.compare treat NaN and -0.0 the same way, so equal colours
		// hash alike.
		return 31 * rgb.hashCode() + Double.hashCode(a);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof V3DColorRGBA)) {
			return false;
		}
		V3DColorRGBA other = (V3DColorRGBA) obj;
		return rgb.equals(other.rgb) && Double.compare(a, other.a) == 0;
	}
}
