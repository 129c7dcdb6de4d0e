/*
 * Holds a float amplitude array together with its point counts and its min and max along x and z.
 * The array is allocated zero-filled at construction and written by callers through getValues.
 * Equality is split into three static checks, on size, bounds and values, which equals chains.
 */
package fr.pelnenia.impact.v3d.data;

import java.util.Arrays;

/**
 * Amplitude image over a rectangle of the XZ plane: xCount by zCount values, x varying fastest,
 * the first and last values of each row and column at the rectangle's edges.
 */
public final class V3DDataImage implements IV3DData {

	private final int xCount;
	private final int zCount;
	private final double xMin;
	private final double zMin;
	private final double xMax;
	private final double zMax;
	private final float[] values;

	public V3DDataImage(int xCount, int zCount, double xMin, double zMin, double xMax, double zMax) {
		this.xCount = xCount;
		this.zCount = zCount;
		this.xMin = xMin;
		this.zMin = zMin;
		this.xMax = xMax;
		this.zMax = zMax;
		// A count product that comes out negative, as from int overflow, makes this allocation
		// throw NegativeArraySizeException.
		this.values = new float[xCount * zCount];
	}

	public int getXCount() {
		return xCount;
	}

	public int getZCount() {
		return zCount;
	}

	public double getXMin() {
		return xMin;
	}

	public double getZMin() {
		return zMin;
	}

	public double getXMax() {
		return xMax;
	}

	public double getZMax() {
		return zMax;
	}

	/**
	 * Returns the backing array itself, so writes through it change this image and its hash.
	 */
	public float[] getValues() {
		return values;
	}

	public static boolean valueEquals(V3DDataImage a, V3DDataImage b) {
		return a == b || (a != null && b != null && Arrays.equals(a.values, b.values));
	}

	public static boolean sizeEquals(V3DDataImage a, V3DDataImage b) {
		return a == b || (a != null && b != null && a.xCount == b.xCount && a.zCount == b.zCount);
	}

	/**
	 * Bounds are compared with ==, so an image with a NaN bound matches no other image, only
	 * itself through a == b.
	 */
	public static boolean boundsEquals(V3DDataImage a, V3DDataImage b) {
		return a == b || (a != null && b != null && a.xMin == b.xMin && a.zMin == b.zMin && a.xMax == b.xMax && a.zMax == b.zMax);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(values);
	}

	@Override
	public boolean equals(Object obj) {
		// Null fails instanceof and yields false. Hashing the values alone stays consistent with
		// this, because equal images must have equal arrays.
		return obj instanceof V3DDataImage && sizeEquals(this, (V3DDataImage) obj)
				&& boundsEquals(this, (V3DDataImage) obj) && valueEquals(this, (V3DDataImage) obj);
	}
}
