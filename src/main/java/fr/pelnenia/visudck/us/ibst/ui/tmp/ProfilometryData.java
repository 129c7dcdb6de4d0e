package fr.pelnenia.visudck.us.ibst.ui.tmp;

import fr.pelnenia.civavisu.core.graph.IGraphicData;

/**
 * Profile built column by column over an image of width x height pixels covering
 * [xmin, xmax] x [ymin, ymax]: each column keeps the value v of its strongest sample and that
 * amplitude, within the amplitude range [amin, amax] found.
 */
public class ProfilometryData implements IGraphicData {

	/** Value of one column; a column not yet reached is null in the array. */
	public static class Data {
		/** Amplitude (absolute value) of the retained sample. */
		public double amp;
		/** Value (position) of the retained sample. */
		public double v;
		/** Weight accumulated when columns are merged. */
		public double weight;
	}

	private final double xmin;
	private final double xmax;
	private final double ymin;
	private final double ymax;
	private final int width;
	private final int height;
	private final Data[] data;
	/**
	 * amin and amax start at 0 and change only through the setters; nothing here derives them from
	 * the columns.
	 */
	private double amin;
	private double amax;

	public ProfilometryData(final double xmin, final double xmax, final double ymin, final double ymax,
			final int width, final int height) {
		this.xmin = xmin;
		this.xmax = xmax;
		this.ymin = ymin;
		this.ymax = ymax;
		this.width = width;
		this.height = height;
		// A negative width gives an empty array rather than a NegativeArraySizeException. Every
		// column starts null until it is filled.
		this.data = new Data[Math.max(0, width)];
	}

	/** One entry per column. */
	public Data[] getData() {
		// This is the array itself, not a copy, so callers fill and read the columns in place.
		return data;
	}

	public double getXmin() {
		return xmin;
	}

	public double getXmax() {
		return xmax;
	}

	public double getYmin() {
		return ymin;
	}

	public double getYmax() {
		return ymax;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public double getAmin() {
		return amin;
	}

	public double getAmax() {
		return amax;
	}

	public void setAmin(final double amin) {
		this.amin = amin;
	}

	public void setAmax(final double amax) {
		this.amax = amax;
	}
}
