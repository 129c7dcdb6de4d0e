/*
 * Holds an image's extent in user coordinates and its size in pixels, and maps the pixel grid onto
 * that extent. Subclasses supply the pixel values. setDim is the place where the size changes
 * after construction, and the subclasses override it to drop their buffers.
 */
package fr.pelnenia.civavisu.core.graph.part.image;

import java.awt.geom.AffineTransform;

public abstract class AImageData implements IImageData {

	private double xmin;
	private double ymin;
	private double xmax;
	private double ymax;

	private int width;

	private int height;

	public AImageData() {
		super();
	}

	public AImageData(double xmin, double ymin, double xmax, double ymax, int width, int height) {
		super();
		this.xmin = xmin;
		this.ymin = ymin;
		this.xmax = xmax;
		this.ymax = ymax;
		this.width = width;
		this.height = height;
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

	/**
	 * A zero in either dimension sets both to 0, so isEmpty is true. For example, setDim(5, 0)
	 * gives a 0x0 image.
	 */
	public void setDim(int w, int h) {
		if (w * h == 0) {
			width = 0;
			height = 0;
		} else {
			width = w;
			height = h;
		}
	}

	@Override
	public AffineTransform getImageTransform(AffineTransform tr) {
		if (tr == null)
			tr = new AffineTransform();
		// Any transform passed in is overwritten, not combined. The scale is extent divided by
		// pixel count. With xmin 0, xmax 10 and width 5, each pixel is 2 user units wide, and
		// pixel (0,0) starts at (xmin, ymin).
		tr.setTransform(
				(xmax - xmin) / width, 0, 0, (ymax - ymin) / height, xmin, ymin);
		return tr;
	}

	@Override
	public boolean isEmpty() {
		return width * height == 0;
	}
	
	public void setXmax(double xmax) {
		this.xmax = xmax;
	}
	
	public void setXmin(double xmin) {
		this.xmin = xmin;
	}
	
	public void setYmax(double ymax) {
		this.ymax = ymax;
	}
	
	public void setYmin(double ymin) {
		this.ymin = ymin;
	}
}
