package fr.pelnenia.v3d.util;

import java.util.Arrays;

/**
 * Immutable colour table of a 3D image: its colours spread over the amplitudes aMin to aMax, and
 * one amplitude (the transparent value) that is not drawn.
 */
public final class V3DColorTable {

	private final V3DColorRGBA[] colors;
	private final double aMin;
	private final double aMax;
	private final double transparentValue;

	public V3DColorTable(V3DColorRGBA[] colors, double aMin, double aMax, double transparentValue) {
		// Copied so later changes to the caller's array do not reach the table. The colours
		// themselves are immutable and shared.
		this.colors = colors.clone();
		this.aMin = aMin;
		this.aMax = aMax;
		this.transparentValue = transparentValue;
	}

	public int getNumberOfColors() {
		return colors.length;
	}

	public V3DColorRGBA getColor(int index) {
		// An index outside 0 to getNumberOfColors() - 1 throws ArrayIndexOutOfBoundsException.
		return colors[index];
	}

	public double getAMin() {
		return aMin;
	}

	public double getAMax() {
		return aMax;
	}

	/** NaN when no amplitude is drawn transparent. */
	public boolean isUsingTransparentValue() {
		return !Double.isNaN(transparentValue);
	}

	public double getTransparentValue() {
		return transparentValue;
	}

	/** Whether the other table draws the same amplitude transparent (or both none). */
	public boolean equalsTransparentValue(V3DColorTable other) {
		// A null table gives false. Double.compare treats NaN as equal to NaN.
		return other != null && Double.compare(transparentValue, other.transparentValue) == 0;
	}

	@Override
	public int hashCode() {
		// Arrays.hashCode on doubles hashes their bits, in line with the Double.compare used by
		// equals.
		return Arrays.hashCode(colors) * 31 + Arrays.hashCode(new double[] { aMin, aMax, transparentValue });
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof V3DColorTable)) {
			return false;
		}
		V3DColorTable other = (V3DColorTable) obj;
		return Arrays.equals(colors, other.colors) && Double.compare(aMin, other.aMin) == 0
				&& Double.compare(aMax, other.aMax) == 0 && Double.compare(transparentValue, other.transparentValue) == 0;
	}
}
