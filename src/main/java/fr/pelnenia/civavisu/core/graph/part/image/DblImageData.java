/*
 * Image data backed by a row-major double array. The array is created on first read and filled
 * with NaN.
 */
package fr.pelnenia.civavisu.core.graph.part.image;

public class DblImageData extends AImageData {

	private double[] data;

	public DblImageData() {
		super();
	}

	public DblImageData(double xmin, double ymin, double xmax, double ymax, int width, int height) {
		super(xmin, ymin, xmax, ymax, width, height);
	}

	@Override
	public double[] getData() {
		int size = getWidth() * getHeight();
		// The same array is returned on later calls, so callers fill cells in place.
		if (data == null && size != 0) {
			data = new double[size];
			for (int i = 0; i < data.length; i++)
				data[i] = Double.NaN;
		}
		return data;
	}

	public void setData(double[] data, int w) {
		// The length must be a multiple of w, and the height comes from the division. For example,
		// 12 values with w = 4 give height 3.
		if ((data == null && w != 0) || (data != null && (data.length % w != 0)))
			throw new IllegalArgumentException();
		// setDim clears data, so the array is assigned only after it.
		setDim(w, data == null ? 0 : data.length / w);
		this.data = data;
	}

	@Override
	public void setDim(int w, int h) {
		this.data = null;
		super.setDim(w, h);
	}

}
