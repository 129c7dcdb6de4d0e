/*
 * Stores a grid of short samples together with its x/y extent and amplitude range. The sample
 * array is allocated lazily on the first getData. setDim and setData change the dimensions, and
 * setDim drops the array when the cell count changes. getImageTransform maps grid cells onto the
 * x/y bounds.
 */
package fr.pelnenia.civavisu.core.graph.image;

import java.awt.geom.AffineTransform;

public class ImageData implements IImageData {
	private double xmin;
	private double ymin;
	private double xmax;
	private double ymax;

	private double amin;
	private double amax;

	private short[] data;
	private int width;
	private int height;

	public ImageData() {
	}

	public ImageData(double xmin, double ymin, double xmax, double ymax, int width, int height) {
		this.xmin = xmin;
		this.ymin = ymin;
		this.xmax = xmax;
		this.ymax = ymax;

		this.width = width;
		this.height = height;
	}

	@Override
	public short[] getData() {
		// Allocates width*height samples only on demand; with a zero dimension and no array held,
		// it returns null.
		if (data == null && (width * height) > 0) {
			data = new short[width * height];
		}
		return data;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public double getXmax() {
		return xmax;
	}

	@Override
	public double getXmin() {
		return xmin;
	}

	@Override
	public double getYmax() {
		return ymax;
	}

	@Override
	public double getYmin() {
		return ymin;
	}

	@Override
	public double getAmax() {
		return amax;
	}

	@Override
	public void setAmax(double amax) {
		this.amax = amax;
	}

	@Override
	public double getAmin() {
		return amin;
	}

	@Override
	public void setAmin(double amin) {
		this.amin = amin;
	}

	public void setData(short[] data, int w) {
		// The array length must be a multiple of w; for example, 12 samples with w = 4 give height
		// 3. A null array is accepted only with w = 0.
		if ((data == null && w != 0) || (data != null && (data.length % w) != 0)) {
			throw new IllegalArgumentException();
		}
		this.data = data;
		this.width = w;
		// A null array leaves width 0 and height 0, which isEmpty reports as empty.
		this.height = data == null ? 0 : data.length / w;
	}

	public void setDim(int w, int h) {
		if ((w * h) == 0) {
			data = null;
			width = 0;
			height = 0;
		} else {
			// An equal cell count keeps the array; for example, going from 4x3 to 6x2 reuses the
			// 12 samples in a new layout. Otherwise the array is reallocated on the next getData.
			if (w * h != width * height) {
				data = null;
			}
			width = w;
			height = h;
		}
	}

	@Override
	public AffineTransform getImageTransform(AffineTransform tr) {
		if (tr == null) {
			tr = new AffineTransform();
		}
		// Scales each cell to (xmax-xmin)/width by (ymax-ymin)/height and shifts it by (xmin,
		// ymin). For example, x from 0 to 10 over width 5 gives cells 2 units wide starting at 0.
		tr.setTransform((xmax - xmin) / width, 0, 0, (ymax - ymin) / height, xmin, ymin);
		return tr;
	}

	@Override
	public boolean isEmpty() {
		return (width * height) == 0;
	}

	@Override
	public void setXmax(double d) {
		xmax = d;
	}

	@Override
	public void setXmin(double d) {
		xmin = d;
	}

	@Override
	public void setYmax(double d) {
		ymax = d;
	}

	@Override
	public void setYmin(double d) {
		ymin = d;
	}
}
