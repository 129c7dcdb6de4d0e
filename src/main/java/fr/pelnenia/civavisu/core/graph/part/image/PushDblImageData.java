/*
 * Accumulates weighted samples per cell and returns their weighted averages. A sample with
 * infinite weight takes priority over all finite ones. A negative stored weight marks a cell in
 * priority mode, and its magnitude counts the priority samples.
 */
package fr.pelnenia.civavisu.core.graph.part.image;

public class PushDblImageData extends AImageData {

	private double[] values;
	private double[] weights;

	public PushDblImageData() {
		super();
	}

	public PushDblImageData(double xmin, double ymin, double xmax, double ymax, int width, int height) {
		super(xmin, ymin, xmax, ymax, width, height);
	}

	@Override
	public double[] getData() {
		if (values == null)
			return null;
		// Builds a new array on each call. A cell with weight 0 gives NaN. For priority cells, a
		// plain mean is taken: pushes of 3 and 5 give values 8 and weight -2, so the result is 4.
		double[] datas = new double[getWidth() * getHeight()];
		for (int i = 0; i < datas.length; i++) {
			if (weights[i] == 0.0) {
				datas[i] = Double.NaN;
			} else if (weights[i] < 0.0) {
				datas[i] = values[i] / -weights[i];
			} else {
				datas[i] = values[i] / weights[i];
			}
		}
		return datas;
	}

	@Override
	public void setDim(int w, int h) {
		this.values = null;
		this.weights = null;
		super.setDim(w, h);
	}

	public void pushData(int lig, int col, double value, double weight) {
		assert !Double.isNaN(value) && !Double.isInfinite(value) && weight >= 0.0;

		if (values == null) {
			values = new double[getWidth() * getHeight()];
			weights = new double[getWidth() * getHeight()];
		}

		// Row-major index: lig is the row, col the column.
		int idx = lig * getWidth() + col;
		if (Double.isInfinite(weight)) {
			// donnee de priorite max
			if (weights[idx] >= 0.0) {
				// on met la donnee
				values[idx] = value;
				// The first priority sample discards any finite accumulation in the cell.
				weights[idx] = -1.0;
			} else {
				// on moyenne les donnees de poids max (les valeurs peuvent etre infinies ou nan)
				values[idx] += value;
				weights[idx] -= 1.0;
			}
		} else {
			// donnee de priorite pas maximale
			if (weights[idx] >= 0.0) {
				// Finite samples are ignored once a cell is in priority mode. Example: value 2
				// with weight 1, then value 6 with weight 3, gives (2+18)/4 = 5.
				values[idx] += value * weight;
				weights[idx] += weight;
			}
		}
	}

}
