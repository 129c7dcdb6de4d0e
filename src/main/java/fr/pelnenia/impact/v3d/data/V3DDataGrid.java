package fr.pelnenia.impact.v3d.data;

import java.util.Arrays;

/**
 * Amplitude volume over a box: xCount by yCount by zCount values on a regular grid, x varying
 * fastest then y, the first and last values of each axis on the box's faces.
 */
public final class V3DDataGrid implements IV3DData {

	private final int xCount;
	private final int yCount;
	private final int zCount;
	private final double xMin;
	private final double yMin;
	private final double zMin;
	private final double xMax;
	private final double yMax;
	private final double zMax;
	private final float[] values;

	public V3DDataGrid(int xCount, int yCount, int zCount, double xMin, double yMin, double zMin,
			double xMax, double yMax, double zMax) {
		this.xCount = xCount;
		this.yCount = yCount;
		this.zCount = zCount;
		this.xMin = xMin;
		this.yMin = yMin;
		this.zMin = zMin;
		this.xMax = xMax;
		this.yMax = yMax;
		this.zMax = zMax;
		// Holds xCount*yCount*zCount zeros, point (x, y, z) at x + xCount*(y + yCount*z): 10 by 20
		// by 30 gives 6000 floats, (1, 2, 3) at 621. The int product overflows past 2^31 - 1.
		this.values = new float[xCount * yCount * zCount];
	}

	public int getXCount() {
		return xCount;
	}

	public int getYCount() {
		return yCount;
	}

	public int getZCount() {
		return zCount;
	}

	public double getXMin() {
		return xMin;
	}

	public double getYMin() {
		return yMin;
	}

	public double getZMin() {
		return zMin;
	}

	public double getXMax() {
		return xMax;
	}

	public double getYMax() {
		return yMax;
	}

	public double getZMax() {
		return zMax;
	}

	/** Distance between two grid points along x (the whole extent when there is one point). */
	public double getXStep() {
		return step(xMin, xMax, xCount);
	}

	public double getYStep() {
		return step(yMin, yMax, yCount);
	}

	public double getZStep() {
		return step(zMin, zMax, zCount);
	}

	private static double step(double min, double max, int count) {
		// Five points from 0 to 8 give a step of 2; one point gives 8, and so do zero points.
		return count > 1 ? (max - min) / (count - 1) : max - min;
	}

	public float[] getValues() {
		// The live array, not a copy: writes to it change the grid itself.
		return values;
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(values);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof V3DDataGrid)) {
			return false;
		}
		V3DDataGrid other = (V3DDataGrid) obj;
		return xCount == other.xCount && yCount == other.yCount && zCount == other.zCount
				&& xMin == other.xMin && yMin == other.yMin && zMin == other.zMin
				&& xMax == other.xMax && yMax == other.yMax && zMax == other.zMax
				&& Arrays.equals(values, other.values);
	}
}
